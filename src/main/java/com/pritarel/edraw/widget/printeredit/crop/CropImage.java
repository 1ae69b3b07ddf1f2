/*
 * Static helpers for the crop screens. From API 23 on, they check whether the camera permission is
 * declared but not granted, and whether a content uri needs the storage permission to be read.
 * They also start a chooser for any openable image and read the picked uri from the returned
 * intent. ActivityResult carries a crop outcome between activities as a Parcelable. Its Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and the platform
 * rebuilds it through CREATOR.
 */
package com.pritarel.edraw.widget.printeredit.crop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.InputStream;

/**
 * Helpers of the crop screens: picking an image, permission checks and the result handed back.
 */
public final class CropImage {

    /**
     * Request code of startPickImageActivity.
     */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    /**
     * The constructor is private and the class final, so the class is used only through its static
     * members.
     */
    private CropImage() {
    }

    /**
     * True when the app declares the camera permission and it is not granted yet.
     */
    public static boolean isCameraPermissionRequired(Context context) {
        // Runtime permission checks exist from API 23; below that, permissions are granted at
        // install and nothing needs requesting.
        if (Build.VERSION.SDK_INT < 23) return false;
        // Both conditions must hold: the camera permission is listed in the app's manifest and is
        // not granted yet.
        return hasPermissionInManifest(context, Manifest.permission.CAMERA)
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the storage permission is missing and the uri cannot be read without it.
     */
    public static boolean isStoragePermissionRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < 23) return false;
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return false;
        // Opening the stream is a probe: if the resolver can open the uri, for example one granted
        // by the picker, no storage permission is needed. Try-with-resources closes the stream at
        // once.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return stream == null;
        } catch (Exception e) {
            // Any failure to open the uri, such as a SecurityException, counts as needing the
            // permission.
            return true;
        }
    }

    /**
     * Opens the system picker for an image; the answer comes to onActivityResult with request
     * code 200.
     */
    public static void startPickImageActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A null chooser title lets the system use its own. The request code lets onActivityResult
        // tell this reply apart.
        activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static Uri getPickImageResultUri(Context context, Intent data) {
        // A null data intent gives a null uri instead of throwing.
        return data != null ? data.getData() : null;
    }

    private static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            // GET_PERMISSIONS makes requestedPermissions hold the app's manifest entries; without
            // that flag the array is not filled.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    // The match ignores case.
                    if (p.equalsIgnoreCase(permission)) return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be looked up, the permission counts as undeclared.
            return false;
        }
        return false;
    }

    /**
     * What a crop screen hands back ("CROP_IMAGE_EXTRA_RESULT").
     */
    public static final class ActivityResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final Rect wholeImageRect;
        private final int sampleSize;

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }

        /**
         * A Parcel has no field names, so this must read in the same order and with the same types
         * as writeToParcel. Changing one without the other shifts every later field.
         */
        protected ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            // The error travels by Java serialization, and a null written by writeSerializable
            // reads back as null.
            error = (Exception) in.readSerializable();
            cropPoints = in.createFloatArray();
            cropRect = in.readParcelable(Rect.class.getClassLoader());
            rotation = in.readInt();
            wholeImageRect = in.readParcelable(Rect.class.getClassLoader());
            sampleSize = in.readInt();
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(sampleSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable framework looks up this static field by name to rebuild an
         * ActivityResult.
         */
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
