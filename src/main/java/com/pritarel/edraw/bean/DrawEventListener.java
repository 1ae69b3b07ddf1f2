/*
 * Listener notified at the start, on each batch of dots with a bounding rectangle and clear flag,
 * and at the end.
 */
package com.pritarel.edraw.bean;

import java.util.Queue;

public interface DrawEventListener {
    void onStart();
    void onDotsUpdated(boolean clear, int left, int top, int right, int bottom, Queue<AFDot> dots);
    void onEnd();
}
