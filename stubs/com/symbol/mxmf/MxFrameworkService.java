package com.symbol.mxmf;

import java.util.Map;

/**
 * Stand-in for the framework's service com.symbol.mxmf/com.symbol.mxmf.MxFrameworkService (a host
 * program is not rebuilt): the binder it hands out, which keeps the XML it receives and answers
 * with it unchanged.
 */
public class MxFrameworkService extends MxFrameworkServiceStub {
    public String receivedXml;

    @Override
    public String processXML(String xml) {
        return processXmlRequest(xml, null);
    }

    @Override
    public String processXmlRequest(String xml, Map map) {
        receivedXml = xml;
        return xml;
    }
}
