/*
 * Gives a fragment the same message and runnable routing as the activity variant: a Handler on the
 * main looper forwards messages to BaseFragment.handleMessage through a WeakReference. The handler
 * field is final, so release() clears queued work and the reference but leaves the handler in
 * place, and the posting methods call it without a null check.
 */
package com.pritarel.edraw.commons.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.pritarel.edraw.commons.base.MessageHandler;

public class FragmentMessageHandler implements MessageHandler<Message> {

    public final WeakFragmentHandler handler;

    public FragmentMessageHandler(BaseFragment fragment) {
        handler = new WeakFragmentHandler(fragment);
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.fragmentRef.clear();
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Delivery goes through WeakFragmentHandler, so this method always throws.
        throw new RuntimeException("\u8fd9\u4e2a\u4e0d\u80fd\u8c03\u7528\uff0c\u8981\u5728\u672cFragment\u91cc\u9762\u5b9e\u73b0\u56de\u8c03");
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void postAtTime(Runnable runnable, long uptimeMillis) {
        handler.postAtTime(runnable, uptimeMillis);
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void sendMessageAtTime(Message msg, long uptimeMillis) {
        handler.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void sendMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        // obtainMessage pulls a pooled Message already targeted at this handler, and the delay
        // counts from now.
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    @Override
    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    @Override
    public void removeAll() {
        handler.removeCallbacksAndMessages(null);
    }

    public static class WeakFragmentHandler extends Handler {

        WeakReference<BaseFragment> fragmentRef;

        WeakFragmentHandler(BaseFragment act) {
            // Looper.getMainLooper is static, so building the handler needs no context from the
            // fragment.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<BaseFragment>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once release() has cleared the reference, or the fragment has been collected, get()
            // returns null and the message is ignored.
            if (fragmentRef.get() != null) {
                fragmentRef.get().handleMessage(msg);
            }
        }
    }
}
