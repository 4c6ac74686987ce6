package com.symbol.PSFLib;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device's product-specific features library (a device is not rebuilt). The
 * service makes it itself, so the device's powered ports and auto power settings are held here,
 * where the host sets them up and reads them back.
 */
public class ProductSpecificFeatures {
    /** The device's powered ports, by name, and whether each is powered. */
    public static final Map<String, Boolean> PORTS = new LinkedHashMap<>();
    public static Boolean autoIgnitionPowerOff;
    public static Integer autoIgnitionPowerOffTimeout;
    public static Boolean autoIgnitionPowerOn;

    private boolean connected;

    public ProductSpecificFeatures(Context context) {
    }

    public void bindPSFService() {
        connected = true;
    }

    public void unbindPSFService() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public String[] getPoweredPortList() {
        return PORTS.keySet().toArray(new String[0]);
    }

    public void setPortPower(String port, boolean on) {
        if (!PORTS.containsKey(port)) {
            throw new IllegalArgumentException("No powered port " + port);
        }
        PORTS.put(port, on);
    }

    public void setAutoIgnitionPowerOff(boolean enable) {
        autoIgnitionPowerOff = enable;
    }

    public void setAutoIgnitionPowerOffTimeout(int minutes) {
        autoIgnitionPowerOffTimeout = minutes;
    }

    public void setAutoIgnitionPowerOn(boolean enable) {
        autoIgnitionPowerOn = enable;
    }
}
