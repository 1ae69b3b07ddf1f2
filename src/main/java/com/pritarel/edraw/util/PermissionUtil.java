package com.pritarel.edraw.util;

/**
 * The other spelling of {@link PermissionUtils}: the same statics and callbacks.
 */
public final class PermissionUtil extends PermissionUtils {

    private PermissionUtil() {
    }
}
