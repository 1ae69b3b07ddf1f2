/*
 * Holds a name, a title and a description as plain strings with getters and setters; an instance
 * is built either empty or with all three at once.
 */
package com.pritarel.edraw.bean;

public class NameInfo {
    private String name;
    private String title;
    /**
     * 描述
     */
    private String desc;

    public NameInfo(String name, String title, String desc) {
        this.name = name;
        this.title = title;
        this.desc = desc;
    }

    public NameInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
