package com.symbol.osx.proxyframework;

/**
 * Stand-in for the device's system-information reporting service: it reports the MX version
 * string that the host gives it.
 */
public class SystemInformationService extends ISystemInformationReporting.Stub {
    private final String mxVersionInfo;

    public SystemInformationService(String mxVersionInfo) {
        this.mxVersionInfo = mxVersionInfo;
    }

    @Override
    public String getMXVersionInfo() {
        return mxVersionInfo;
    }
}
