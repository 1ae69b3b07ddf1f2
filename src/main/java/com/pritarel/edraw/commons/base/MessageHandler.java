/*
 * Mirrors the post, send and remove calls of an Android Handler, generic in the message type, so
 * screens schedule work through one interface.
 */
package com.pritarel.edraw.commons.base;

/**
 * Handler facade of activities and fragments.
 *
 * @param <T> the message type
 */
public interface MessageHandler<T> {

    void release();

    void onMessage(T msg);

    void removeCallbacks(Runnable r);

    void postAtTime(Runnable r, long uptimeMillis);

    void post(Runnable r);

    void sendMessageAtTime(T msg, long uptimeMillis);

    void sendMessageDelayed(T msg, long delayMillis);

    void postDelayed(Runnable r, long delayMillis);

    void sendEmptyMessage(int what);

    void sendEmptyMessageDelayed(int what, long delayMillis);

    void sendMessage(T msg);

    /**
     * Removes every pending callback and message.
     */
    void removeAll();

    /**
     * Both defaults only forward: runDelayed to postDelayed and sendDelayed to
     * sendEmptyMessageDelayed, so implementers need not override them.
     */
    default void runDelayed(Runnable r, long delayMillis) {
        postDelayed(r, delayMillis);
    }

    default void sendDelayed(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }
}
