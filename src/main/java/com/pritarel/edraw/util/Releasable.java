package com.pritarel.edraw.util;

/**
 * Callback registered in ActivityCollector2 and run by destroyAll.
 */
public interface Releasable {

    void release();
}
