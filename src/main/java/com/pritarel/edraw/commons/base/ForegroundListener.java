package com.pritarel.edraw.commons.base;

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
public interface ForegroundListener {

    void onBecameForeground();

    void onBecameBackground();
}
