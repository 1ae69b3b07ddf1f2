package com.pritarel.edraw.widget;

/**
 * Listener an adapter keeps for changes of its items.
 */
public interface ItemChangeListener {
}
