/*
 * Holds one device list entry as a plain mutable bean with no checks: a key, a name, a count, an
 * icon resource name and icon bytes. It has three constructors: an empty one, a three-value one
 * that leaves the key and count unset, and one that sets every field.
 */
package com.pritarel.edraw.bean;

/**
 * A device entry of the device list, stored by SubjectTableDao in table vson_subject_entity.
 */
public class DeviceItem {
    /**
     * Boxed Long, so the key can be null, unlike the primitive count.
     */
    private Long id;
    /**
     * 设备名称
     */
    private String errorSubjectName;
    /**
     * 数量
     */
    private int errorSubjectNum;
    /**
     * 图标资源名
     */
    private String errorSubjectPicResStr;
    /**
     * 图标数据
     */
    private byte[] errorSubjectPicData;

    public DeviceItem() {
    }

    /**
     * Leaves id null and errorSubjectNum at 0; WriterSubject builds its default entries through
     * this constructor.
     */
    public DeviceItem(String name, String picResName, byte[] picData) {
        this.errorSubjectName = name;
        this.errorSubjectPicResStr = picResName;
        this.errorSubjectPicData = picData;
    }

    /**
     * Sets every field; the picture array is kept as passed, not copied.
     */
    public DeviceItem(Long id, String errorSubjectName, int errorSubjectNum, String errorSubjectPicResStr, byte[] errorSubjectPicData) {
        this.id = id;
        this.errorSubjectName = errorSubjectName;
        this.errorSubjectNum = errorSubjectNum;
        this.errorSubjectPicResStr = errorSubjectPicResStr;
        this.errorSubjectPicData = errorSubjectPicData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getErrorSubjectName() {
        return errorSubjectName;
    }

    public void setErrorSubjectName(String errorSubjectName) {
        this.errorSubjectName = errorSubjectName;
    }

    public int getErrorSubjectNum() {
        return errorSubjectNum;
    }

    public void setErrorSubjectNum(int errorSubjectNum) {
        this.errorSubjectNum = errorSubjectNum;
    }

    public String getErrorSubjectPicResStr() {
        return errorSubjectPicResStr;
    }

    public void setErrorSubjectPicResStr(String errorSubjectPicResStr) {
        this.errorSubjectPicResStr = errorSubjectPicResStr;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this item too.
     */
    public byte[] getErrorSubjectPicData() {
        return errorSubjectPicData;
    }

    public void setErrorSubjectPicData(byte[] errorSubjectPicData) {
        this.errorSubjectPicData = errorSubjectPicData;
    }
}
