package com.symbol.heatercontrol;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's heater control library (a device is not rebuilt). The service makes it
 * itself, so the device's heaters and what was applied to them are held here, where the host sets
 * them up and reads them back.
 */
public class HeaterControl {
    /** The device's heaters. */
    public static final List<HCDevice> DEVICES = new ArrayList<>();
    /** Heater id to whether it was last enabled. */
    public static final Map<Integer, Boolean> ENABLED = new HashMap<>();
    /** Heater id to the {on, off} thresholds last set. */
    public static final Map<Integer, int[]> THRESHOLDS = new HashMap<>();

    private boolean connected;

    public HeaterControl(Context context) {
    }

    public void bindHeaterControlService() {
        connected = true;
    }

    public void unbindHeaterControlService() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public List<HCDevice> getDevices() {
        return new ArrayList<>(DEVICES);
    }

    public boolean enableHeater(int heaterId, boolean enable) {
        if (!exists(heaterId)) {
            return false;
        }
        ENABLED.put(heaterId, enable);
        return true;
    }

    public boolean setHeaterThreshold(int heaterId, int onThreshold, int offThreshold) {
        if (!exists(heaterId)) {
            return false;
        }
        THRESHOLDS.put(heaterId, new int[] {onThreshold, offThreshold});
        return true;
    }

    private static boolean exists(int heaterId) {
        for (HCDevice device : DEVICES) {
            if (device.m_HeaterId == heaterId) {
                return true;
            }
        }
        return false;
    }
}
