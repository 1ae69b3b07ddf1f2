/*
 * Declares an empty final class with no constants or methods.
 */
package com.pritarel.edraw.util;

public final class UtilConstants {
}
