package com.symbol.a.b;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * Stand-in for the maker's XML library (not served by any registry): one parsed request document,
 * on the JDK's own DOM. c holds the helpers that read and change it.
 */
public class b {
    final Document document;

    public b(String xml) {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not an XML document: " + xml, e);
        }
    }

    b(Document document) {
        this.document = document;
    }

    /** The document's XML text, without a declaration. */
    @Override
    public String toString() {
        return text(document);
    }

    /** The XML text of a document or element, without a declaration. */
    static String text(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
