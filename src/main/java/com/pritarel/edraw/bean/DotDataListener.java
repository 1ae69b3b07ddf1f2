package com.pritarel.edraw.bean;

/**
 * Receives each live dot from the board.
 */
public interface DotDataListener {
    void enqueueDot(AFDot dot);
}
