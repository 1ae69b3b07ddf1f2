/*
 * Stores one drawing record: type, layer, time, text content, name, size, a uuid, display density
 * and status. The full constructor copies every value as given, which fits rebuilding a stored
 * record. The shorter constructors remove every '#' from content, read the density from the app
 * context, and all but one take the uuid from AppUtils.getDeviceInfo. Any field a constructor does
 * not set stays null or zero until its setter is called.
 */
package com.pritarel.edraw.bean;

import com.pritarel.edraw.ui.AppContext;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.DensityUtil;

public class DrawItem {
    /**
     * id
     */
    private Long id;
    /**
     * 绘画类型
     */
    private int typeId;
    /**
     * 序号
     */
    private int layer;
    /**
     * 时间戳
     */
    private long time;
    /**
     * 内容
     */
    private String content;
    /**
     * 绘画名称
     */
    private String name;
    /**
     * 绘画高度
     */
    private int height;

    /**
     * 绘画宽度
     */
    private int width;

    /**
     * 唯一标识id
     */
    private String uuid;

    /**
     * 设备密度
     */
    private float scale;

    /**
     * 状态
     */
    private int status;
    public DrawItem() {}
    /**
     * Copies every argument unchanged; unlike the other constructors it neither strips '#' from
     * content nor reads the density.
     */
    public DrawItem(Long id, int typeId, int layer, long time, String content, String name, int height, int width, String uuid,float scale,int status) {
        this.id = id;
        this.typeId = typeId;
        this.layer = layer;
        this.time = time;
        this.content = content;
        this.name = name;
        this.height = height;
        this.width = width;
        this.uuid = uuid;
        this.scale = scale;
        this.status = status;
    }
    /**
     * Sets width but not height, which stays 0; the uuid comes from the device info rather than a
     * parameter.
     */
    public DrawItem(int typeId, int layer, long time, String content, String name, int width,int status) {
        this.uuid = AppUtils.getDeviceInfo();
        this.typeId = typeId;
        this.layer = layer;
        this.time = time;
        this.status = status;
        // Removes every '#', so for example "#a#b" becomes "ab"; a null content throws
        // NullPointerException at contains.
        this.content = content.contains("#")?content.replace("#",""):content;
        this.name = name;
        this.width = width;
        this.scale = DensityUtil.getDensity(AppContext.getInstance());
    }

    /**
     * Takes the uuid from the caller instead of the device info; id, width and height stay at
     * their defaults.
     */
    public DrawItem(String uuid, int typeId, int layer, long time, String content, String name,int status) {
        this.uuid = uuid;
        this.typeId = typeId;
        this.layer = layer;
        this.time = time;
        this.status = status;
        this.content = content.contains("#")?content.replace("#",""):content;
        this.name = name;
        this.scale = DensityUtil.getDensity(AppContext.getInstance());
    }

    /**
     * Like the width-taking constructor but leaves both width and height at 0.
     */
    public DrawItem(int typeId, int layer, long time, String content, String name,int status) {
        this.uuid = AppUtils.getDeviceInfo();
        this.typeId = typeId;
        this.layer = layer;
        this.time = time;
        this.status = status;
        this.content = content.contains("#")?content.replace("#",""):content;
        this.name = name;
        this.scale = DensityUtil.getDensity(AppContext.getInstance());
    }

    /**
     * Builds a record without a name, so name stays null along with id, while width and height
     * stay 0.
     */
    public DrawItem(int typeId, int layer, long time, String content, int status) {
        this.uuid = AppUtils.getDeviceInfo();
        this.typeId = typeId;
        this.layer = layer;
        this.time = time;
        this.status = status;
        this.content = content.contains("#")?content.replace("#",""):content;
        this.scale = DensityUtil.getDensity(AppContext.getInstance());
    }
    public String getUuid() {
        return uuid;
    }

    public int getLayer() {
        return layer;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public float getScale() {
        return scale;
    }

    public long getTime() {
        return time;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public void setWidth(int width) {
        this.width = width;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setScale(float scale) {
        this.scale = scale;
    }


    public void setTime(long time) {
        this.time = time;
    }


    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
