package com.pritarel.edraw.bean;

/**
 * A board found by scanning or picked by hand: its MAC address, name and model type (e.g. "WP30").
 */
public class DeviceInfo {
    private String mac;
    private String name;
    private String type;

    public DeviceInfo() {
    }

    public DeviceInfo(String mac, String name, String type) {
        this.mac = mac;
        this.name = name;
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
