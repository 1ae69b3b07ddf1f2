/*
 * Declares an empty final class, holding no state and no methods.
 */
package com.pritarel.edraw.ui.draw;

public final class ReservedDrawMarkerC {
}
