/*
 * Mutable holder for one BLE device. It keeps the address, name, model and version given at
 * construction, an RSSI stored as text, and four UUID strings for the service and its notify, read
 * and write characteristics. BleBaseViewModel reads the address to connect and overwrites the
 * version after connection.
 */
package com.pritarel.edraw.ui.bt;

public class BleDeviceInfo {
    private String name;       // BLE 设备名称
    private String address;    // BLE MAC 地址
    private String version;
    /**
     * Kept as text, and "-1" until setRssi is called.
     */
    private String rssi = "-1";
    private String model;

    private String serviceUuid;//服务的uuid
    private String notifyUuid;//notify读的uuid
    private String readUuid;//普通读的uuid
    private String writeUuid;//写uuid

    /**
     * Takes the address first and the name second, unlike the field order; the UUID fields start
     * as null.
     */
    public BleDeviceInfo(String address, String name, String model, String version) {
        this.name = name;
        this.address = address;
        this.version = version;
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getVersion() {
        return version;
    }

    public String getRssi() {
        return rssi;
    }

    public String getModel() {
        return model;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getNotifyUuid() {
        return notifyUuid;
    }

    public String getReadUuid() {
        return readUuid;
    }

    public String getWriteUuid() {
        return writeUuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setNotifyUuid(String notifyUuid) {
        this.notifyUuid = notifyUuid;
    }

    public void setReadUuid(String readUuid) {
        this.readUuid = readUuid;
    }

    public void setWriteUuid(String writeUuid) {
        this.writeUuid = writeUuid;
    }
}
