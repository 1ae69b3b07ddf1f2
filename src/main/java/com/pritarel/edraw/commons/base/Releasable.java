package com.pritarel.edraw.commons.base;

/**
 * Implemented by BaseActivity: loads the screen data and finishes without throwing.
 */
public interface Releasable {

    void finishSafely();

    void initData();
}
