/*
 * Returns the file path of an album pick by passing the result Intent to ImagePathUtils.getPath.
 */
package com.pritarel.edraw.util;

import android.content.Intent;

/**
 * Paths from picker results.
 */
public class UriUtils {

    public static String getPickedPath(Intent data) {
        return ImagePathUtils.getPath(data);
    }
}
