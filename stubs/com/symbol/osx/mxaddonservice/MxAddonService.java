package com.symbol.osx.mxaddonservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's add-on service behind IMxAddonServiceManager: it records the resets
 * and wipes it was asked for and keeps the doze state.
 */
public class MxAddonService extends IMxAddonServiceManager.Stub {
    public final List<String> requests = new ArrayList<>();
    public boolean dozeMode;

    @Override
    public void enterpriseReset() {
        requests.add("enterpriseReset");
    }

    @Override
    public void factoryReset() {
        requests.add("factoryReset");
    }

    @Override
    public void fullDeviceWipe() {
        requests.add("fullDeviceWipe");
    }

    @Override
    public boolean getDozeModeFuncState() {
        return dozeMode;
    }

    @Override
    public boolean setDozeModeFunc(boolean enable) {
        dozeMode = enable;
        return true;
    }
}
