package com.symbol.heatercontrol;

/**
 * Stand-in for the device library's heater description: its id and its device name.
 */
public class HCDevice {
    public int m_HeaterId;
    public String m_DevName;

    public HCDevice(int heaterId, String devName) {
        m_HeaterId = heaterId;
        m_DevName = devName;
    }
}
