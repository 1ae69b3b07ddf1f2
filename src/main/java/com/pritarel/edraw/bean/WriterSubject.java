package com.pritarel.edraw.bean;

/**
 * A default writer subject; stored as a DeviceItem row (table vson_subject_entity).
 */
public class WriterSubject extends DeviceItem {

    public WriterSubject(String name, String picResName, byte[] picData) {
        super(name, picResName, picData);
    }
}
