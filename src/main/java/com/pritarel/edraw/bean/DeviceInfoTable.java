/*
 * Holds one device record with an optional id, name, model, address, creation and update times and
 * a status, and can travel between components as a Parcelable. writeToParcel fixes the layout: the
 * id as a nullable value, three strings, two longs, then the status. The protected constructor and
 * readFromParcel both read that same order, so a new field must go into the same spot in all three
 * places.
 */
package com.pritarel.edraw.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfoTable implements Parcelable {
    /**
     * Boxed so that a record can exist without an id; writeValue and readValue carry a null id
     * through a parcel unchanged.
     */
    public Long id;
    public String name;
    public String model;
    public String address;
    public long createTime;
    public long updateTime;
    public int status;
 
    public DeviceInfoTable() {
    }
 
    /**
     * Leaves id null.
     */
    public DeviceInfoTable(String name, String model, String address, long createTime, long updateTime) {
        this.name = name;
        this.model = model;
        this.address = address;
        this.createTime = createTime;
        this.updateTime = updateTime;
        // status = 0 is Default
    }
 
    /**
     * Takes status before the two times, unlike the field and parcel order.
     */
    public DeviceInfoTable(Long id, String name, String model, String address, int status, long createTime, long updateTime) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.address = address;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
 
    public void setAddress(String address) {
        this.address = address;
    }
 
    public void setModel(String model) {
        this.model = model;
    }
 
    public void setId(Long id) {
        this.id = id;
    }
 
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
 
    public void setName(String name) {
        this.name = name;
    }
 
    public void setStatus(int status) {
        this.status = status;
    }
 
    public long getCreateTime() {
        return createTime;
    }
 
    public String getAddress() {
        return address;
    }
 
    public String getModel() {
        return model;
    }
 
    @Override
    public int describeContents() {
        return 0;
    }
 
    public Long getId() {
        return id;
    }
 
    public long getUpdateTime() {
        return updateTime;
    }
 
    public String getName() {
        return name;
    }
 
    public int getStatus() {
        return status;
    }
 
    /**
     * Refills an existing instance from a parcel, matching the constructor's read order field for
     * field.
     */
    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.name = source.readString();
        this.model = source.readString();
        this.address = source.readString();
        this.createTime = source.readLong();
        this.updateTime = source.readLong();
        this.status = source.readInt();
    }
 
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeLong so that a null id survives the round trip.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.model);
        dest.writeString(this.address);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.status);
    }
 
    public static final Creator<DeviceInfoTable> CREATOR = new Creator<DeviceInfoTable>() {
        @Override
        public DeviceInfoTable createFromParcel(Parcel source) {
            return new DeviceInfoTable(source);
        }
 
        @Override
        public DeviceInfoTable[] newArray(int size) {
            return new DeviceInfoTable[size];
        }
    };
 
    protected DeviceInfoTable(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.model = in.readString();
        this.address = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.status = in.readInt();
    }
 
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
