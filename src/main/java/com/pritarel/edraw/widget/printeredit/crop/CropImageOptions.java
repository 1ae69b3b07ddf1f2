/*
 * Holds every setting a crop screen reads, with defaults on the fields, and sends them across
 * activities as a Parcelable. writeToParcel and the Parcel constructor must list the fields in the
 * same order and with matching types, since a Parcel carries no field names. Enums travel by
 * ordinal, except the compress format, which travels by name.
 */
package com.pritarel.edraw.widget.printeredit.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of a crop screen, passed in the intent bundle ("CROP_IMAGE_EXTRA_OPTIONS").
 */
public class CropImageOptions implements Parcelable {

    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    /**
     * Share of the image left free around the initial crop window, on each side.
     */
    public float cropWindowPaddingRatio = 0.1f;
    public boolean autoZoomEnabled = true;
    public boolean multiTouchEnabled = false;
    public boolean allowRotation = true;
    public boolean allowFlipping = true;
    public boolean allowCounterRotation = false;
    /**
     * This is the angle of one rotation step; with the default of 90, four steps make a full turn.
     */
    public int rotationDegrees = 90;
    public Rect initialCropWindowRectangle;
    /**
     * -1: no initial rotation.
     */
    public int initialRotation = -1;
    public boolean noOutputImage = false;
    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;
    public int outputRequestWidth = 0;
    public int outputRequestHeight = 0;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        // values()[i] indexes the declared order, so reordering or inserting constants in
        // CropShape, Guidelines or RequestSizeOptions changes what a stored ordinal means. An
        // out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        cropShape = CropImageView.CropShape.values()[in.readInt()];
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        cropWindowPaddingRatio = in.readFloat();
        // Each boolean is one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        autoZoomEnabled = in.readByte() != 0;
        multiTouchEnabled = in.readByte() != 0;
        allowRotation = in.readByte() != 0;
        allowFlipping = in.readByte() != 0;
        allowCounterRotation = in.readByte() != 0;
        rotationDegrees = in.readInt();
        // readParcelable gives null where null was written, so an unset initial rectangle stays
        // null.
        initialCropWindowRectangle = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();
        noOutputImage = in.readByte() != 0;
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        // valueOf matches the constant's name, for example JPEG written by name(), and throws
        // IllegalArgumentException for a name the enum lacks.
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputRequestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ordinal() needs a non-null value here and for guidelines and outputRequestSizeOptions.
        dest.writeInt(cropShape.ordinal());
        dest.writeInt(guidelines.ordinal());
        dest.writeFloat(cropWindowPaddingRatio);
        dest.writeByte((byte) (autoZoomEnabled ? 1 : 0));
        dest.writeByte((byte) (multiTouchEnabled ? 1 : 0));
        dest.writeByte((byte) (allowRotation ? 1 : 0));
        dest.writeByte((byte) (allowFlipping ? 1 : 0));
        dest.writeByte((byte) (allowCounterRotation ? 1 : 0));
        dest.writeInt(rotationDegrees);
        dest.writeParcelable(initialCropWindowRectangle, flags);
        dest.writeInt(initialRotation);
        dest.writeByte((byte) (noOutputImage ? 1 : 0));
        dest.writeParcelable(outputUri, flags);
        // The format is written by name so that it pairs with valueOf in the Parcel constructor.
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(outputRequestSizeOptions.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework looks up CREATOR by name to rebuild options from a bundle.
     */
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
