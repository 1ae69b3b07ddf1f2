/*
 * Static list helper where a null list counts as empty, like a list of size zero.
 */
package com.pritarel.edraw.commons.base;

import java.util.List;

public class CommonUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
