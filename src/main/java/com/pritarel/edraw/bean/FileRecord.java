/*
 * Holds one stored file record: an optional id, a creation timestamp, a path, a name, the raw
 * bytes, a url and a hash string. It is a plain holder with getters and setters. The byte array is
 * kept and returned by reference, so a caller who changes it changes the record.
 */
package com.pritarel.edraw.bean;

public class FileRecord {

    /**
     * Boxed so that it can stay null until an id is assigned.
     */
    private Long id;
    /**
     * 创建日期
     */
    private long timestamp;

    /**
     * 文件路径
     */
    private String path;
    /**
     * 文件名称
     */
    private String name;
    /**
     * 文件数据
     */
    private byte[] data;

    private String url;

    /**
     * 文件的哈希
     */
    private String hash;

    public FileRecord() {
    }


    /**
     * Leaves id, url and hash null.
     */
    public FileRecord(long timestamp, String path, String name, byte[] data) {
        this.timestamp = timestamp;
        this.path = path;
        this.name = name;
        this.data = data;
    }

    public FileRecord(Long id, long timestamp, String path, String name, byte[] data, String url, String hash) {
        this.id = id;
        this.timestamp = timestamp;
        this.path = path;
        this.name = name;
        this.data = data;
        this.url = url;
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
