package com.pritarel.edraw.util;

import android.content.Intent;
import android.net.Uri;

import com.pritarel.edraw.ui.AppContext;

/**
 * File paths of picked and captured images.
 */
public class ImagePathUtils {

    public static String uriToPath(Uri uri) {
        return FileUtils.getPathFromUri(AppContext.getInstance(), uri);
    }

    /**
     * Path of the image an album pick returned (copied into the app directory where needed).
     */
    public static String getPath(Intent data) {
        return uriToPath(ImagePicker.getResultUri(ImagePicker.REQUEST_PICK, data));
    }

    public static String resolvePath(String path) {
        return ImagePicker.stripFilePrefix(path);
    }
}
