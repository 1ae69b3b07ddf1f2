/*
 * Declares an empty final class with no fields or methods.
 */
package com.pritarel.edraw.ui.bt;

public final class PlaceholderUtil {
}
