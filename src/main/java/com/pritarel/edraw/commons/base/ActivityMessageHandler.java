/*
 * Wraps an Android Handler on the activity's main looper so callers can post runnables and send
 * messages through the MessageHandler interface. Delivered messages go to
 * BaseActivity.handleMessage. The activity is held only through a WeakReference. release() drops
 * pending work, clears that reference and nulls the handler, after which every posting method does
 * nothing because each one checks for null first.
 */
package com.pritarel.edraw.commons.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.pritarel.edraw.commons.base.MessageHandler;

public class ActivityMessageHandler implements MessageHandler<Message> {

    private WeakActivityHandler handler;

    public ActivityMessageHandler(BaseActivity activity) {
        handler = new WeakActivityHandler(activity);
    }

    @Override
    public void release() {
        // A second call finds the handler already null and does nothing.
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing already queued
            // can reach the activity after release.
            handler.removeCallbacksAndMessages(null);
            handler.activityRef.clear();
            handler = null;
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Messages are delivered by WeakActivityHandler straight to the activity, so this path is
        // not used for delivery and always throws.
        throw new RuntimeException("\u8fd9\u4e2a\u8fd9\u91cc\u4e0d\u80fd\u8c03\u7528\uff0c\u8981\u5728\u672cActivity\u91cc\u9762\u5b9e\u73b0\u56de\u8c03");
    }

    @Override
    public void removeCallbacks(Runnable r) {
        if (handler == null) return;
        handler.removeCallbacks(r);
    }

    @Override
    public void postAtTime(Runnable r, long uptimeMillis) {
        if (handler == null) return;
        handler.postAtTime(r, uptimeMillis);
    }

    @Override
    public void post(Runnable r) {
        if (handler == null) return;
        handler.post(r);
    }

    @Override
    public void sendMessageAtTime(Message msg, long uptimeMillis) {
        if (handler == null) return;
        handler.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (handler == null) return;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void postDelayed(Runnable r, long delayMillis) {
        if (handler == null) return;
        handler.postDelayed(r, delayMillis);
    }

    @Override
    public void sendEmptyMessage(int what) {
        if (handler == null) return;
        handler.sendEmptyMessage(what);
    }

    @Override
    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (handler == null) return;
        // obtainMessage takes a Message from the pool with its target already set to this handler,
        // and the delay counts from now on the uptime clock.
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    @Override
    public void sendMessage(Message msg) {
        if (handler == null) return;
        handler.sendMessage(msg);
    }

    @Override
    public void removeAll() {
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Declared static so it holds no implicit reference to an outer instance; the activity is
     * reachable only through activityRef.
     */
    public static class WeakActivityHandler extends Handler {

        WeakReference<BaseActivity> activityRef;

        WeakActivityHandler(BaseActivity act) {
            super(act.getMainLooper());
            activityRef = new WeakReference<BaseActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected, or while it is finishing, are
            // dropped instead of delivered.
            if (activityRef.get() != null) {
                if (activityRef.get().isFinishing()) {
                    return;
                }
                activityRef.get().handleMessage(msg);
            }
        }

    }
}
