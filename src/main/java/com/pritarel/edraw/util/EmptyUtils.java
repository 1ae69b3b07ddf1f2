/*
 * Declares an empty final class with no fields or methods.
 */
package com.pritarel.edraw.util;

public final class EmptyUtils {
}
