/*
 * Turns a view's detachment from its window into Observable events. On subscription it registers
 * an attach-state listener on the view, and every detach emits the shared marker object.
 * Subscribing must happen on the main thread. Disposing the subscription removes the listener, so
 * the view stops holding the emitter.
 */
package com.trello.rxlifecycle3.android;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class d_2 implements ObservableOnSubscribe<Object> {
    /**
     * One shared object is emitted for every detach, so subscribers react to the event, not to the
     * value.
     */
    static final Object b = new Object();
    final View a;

    public d_2(View view) {
        this.a = view;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Throws if called off the main thread, because view listeners must be added there.
        MainThreadDisposable.verifyMainThread();
        a_2 listener = new a_2(emitter);
        // Making the listener the emitter's disposable means disposal runs onDispose, which
        // unregisters it from the view.
        emitter.setDisposable(listener);
        this.a.addOnAttachStateChangeListener(listener);
    }

    class a_2 extends MainThreadDisposable implements View.OnAttachStateChangeListener {
        final ObservableEmitter<Object> d;

        public a_2(ObservableEmitter<Object> emitter) {
            this.d = emitter;
        }

        @Override
        protected void onDispose() {
            d_2.this.a.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            this.d.onNext(d_2.b);
        }
    }
}
