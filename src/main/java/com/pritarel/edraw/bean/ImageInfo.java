/*
 * Describes one image for selection and display: a local file, a selected flag, a remark, a
 * formatted original size, a selection index, and a url, category and name. An image is created
 * either from a file, through fromFiles or the file constructors, or from a relative url. The
 * three-argument constructor and setImgUrl prefix that url with a fixed base address. toString
 * renders the url and category as a small JSON object, filling an empty url from the file path
 * first.
 */
package com.pritarel.edraw.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Only file, remark, selected, originalSize and selectIndex are written to a parcel. Name, imgUrl
 * and imgCategory return to their defaults after unparceling.
 */
public class ImageInfo implements Parcelable {
    /**
     * 文件
     */
    private File file;

    /**
     * 是否选中
     */
    private boolean selected = false;

    /**
     * 图片备注
     */
    private String remark = "";

    /**
     * 原图大小(格式化后的文字)
     */
    private String originalSize;

    /**
     * 选择序号(从"1"开始，未选为null)
     */
    private String selectIndex;

    /**
     * Prefixes imgUrl with the fixed base address; a null imgUrl throws NullPointerException
     * inside concat.
     */
    public ImageInfo(String imgUrl, int imgCategory, String name) {
        this.imgUrl = "http://img.example/".concat(imgUrl);
        this.imgCategory = imgCategory;
        this.name = name;
    }

    /**
     * 图片类型
     */
    private int imgCategory = 1;
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 名字
     */
    private String name;

    private static final long serialVersionUID = -3753345306395582567L;

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    /**
     * Stores imgUrl as given, without the base prefix that setImgUrl and the three-argument
     * constructor add.
     */
    public ImageInfo(File file, String imgUrl, boolean selected) {
        this.file = file;
        this.imgUrl = imgUrl;
        this.selected = selected;
    }

    public ImageInfo() {
    }

    protected ImageInfo(Parcel in) {
        file = (File) in.readSerializable();
        remark = in.readString();
        selected = in.readByte() != 0;
        originalSize = in.readString();
        selectIndex = in.readString();
    }

    /**
     * Uses the file's absolute path as the url; a null file throws here.
     */
    public ImageInfo(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
        imgUrl = file.getAbsolutePath();
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Each entry holds only its
     * file and starts unselected, with no url.
     */
    public static ArrayList<ImageInfo> fromFiles(List<File> files) {
        if (files == null) return null;
        ArrayList<ImageInfo> results = new ArrayList<>();
        for (File file : files) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setFile(file);
            imageInfo.setSelected(false);
            results.add(imageInfo);
        }
        return results;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgCategory(int imgCategory) {
        this.imgCategory = imgCategory;
    }

    /**
     * Prepends the fixed base address to whatever is passed, so getImgUrl afterwards returns the
     * combined string.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = "http://img.example/".concat(imgUrl);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRemark() {
        return remark;
    }

    public File getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageInfo imageInfo = (ImageInfo) o;

        // Equality depends only on the selected flag and the file; remark, url, name and the other
        // fields are ignored, and hashCode uses the same two.
        if (isSelected() != imageInfo.isSelected()) return false;
        return getFile() != null ? getFile().equals(imageInfo.getFile()) : imageInfo.getFile() == null;
    }

    @Override
    public int hashCode() {
        int result = getFile() != null ? getFile().hashCode() : 0;
        result = 31 * result + (isSelected() ? 1 : 0);
        return result;
    }

    public int getImgCategory() {
        return imgCategory;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 结构：
     * {
     * "imgUrl": "图片地址"，
     * "imgCategory":图片分类
     * }
     */
    @Override
    public String toString() {
        // Stores the fallback in imgUrl, so after the first call getImgUrl returns it too. For
        // example, an image with only file /a/b.jpg and category 1 yields
        // {"imgUrl":"/a/b.jpg","imgCategory":1}.
        if (TextUtils.isEmpty(imgUrl)) {
            if (file != null) {
                imgUrl = file.getAbsolutePath();
            } else {
                imgUrl = "";
            }
        }
        return "{".concat("\"imgUrl\":\"").concat(imgUrl).concat("\",\"imgCategory\":").concat(String.valueOf(imgCategory).concat("}"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes file, remark, selected as a single byte, originalSize and selectIndex, in the
        // order the Parcel constructor reads them.
        dest.writeSerializable(file);
        dest.writeString(remark);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(originalSize);
        dest.writeString(selectIndex);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(String originalSize) {
        this.originalSize = originalSize;
    }

    public String getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(String selectIndex) {
        this.selectIndex = selectIndex;
    }
}
