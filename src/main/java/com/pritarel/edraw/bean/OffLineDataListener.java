package com.pritarel.edraw.bean;

import java.util.Queue;

/**
 * Receives the board's offline data: progress with the queued dots, the end of one picture and of
 * all pictures.
 */
public interface OffLineDataListener {
    void onViewReady();

    void onOffLineDataProgress(boolean isPause, int progress, int dotProgress, int lineProgress, int offDotTotalCount, Queue<AFDot> queue);

    void onOnePicSent();

    void onAllPicSent();

    void startDotConsumer();

    void postEvent(PenDataEvent event);
}
