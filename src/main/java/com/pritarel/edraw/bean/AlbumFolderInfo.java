/*
 * Groups a folder name, its file and the images inside it into one Parcelable value. Parceling
 * writes the name, then the image list through ImageInfo's own parceling, then the file as a
 * Serializable, and the protected constructor reads them back in that order. Equality and hashing
 * cover all three fields, so two folders match only when name, image list and file all match.
 */
package com.pritarel.edraw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;

public class AlbumFolderInfo implements Parcelable {
    private String name;
    private ArrayList<ImageInfo> images;
    private File file;

    public AlbumFolderInfo() {
    }

    public static final Creator<AlbumFolderInfo> CREATOR = new Creator<AlbumFolderInfo>() {
        @Override
        public AlbumFolderInfo createFromParcel(Parcel in) {
            return new AlbumFolderInfo(in);
        }

        @Override
        public AlbumFolderInfo[] newArray(int size) {
            return new AlbumFolderInfo[size];
        }
    };

    protected AlbumFolderInfo(Parcel in) {
        name = in.readString();
        // Each image is rebuilt through ImageInfo.CREATOR, so it keeps only the fields that
        // ImageInfo itself writes to a parcel.
        images = in.createTypedArrayList(ImageInfo.CREATOR);
        file = (File) in.readSerializable();
    }

    /**
     * Leaves file null until setFile is called.
     */
    public AlbumFolderInfo(String name, ArrayList<ImageInfo> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumFolderInfo that = (AlbumFolderInfo) o;

        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        // Compares the lists element by element through ImageInfo.equals, so the order of images
        // matters.
        if (getImages() != null ? !getImages().equals(that.getImages()) : that.getImages() != null)
            return false;
        return getFile() != null ? getFile().equals(that.getFile()) : that.getFile() == null;
    }

    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        // Uses the usual multiply-by-31 combination with 0 for a null field, which keeps hashCode
        // consistent with equals over the same three fields.
        result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
        result = 31 * result + (getFile() != null ? getFile().hashCode() : 0);
        return result;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(images);
        dest.writeSerializable(file);
    }
}
