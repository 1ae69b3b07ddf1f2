package com.pritarel.edraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.ui.draw.NewCanvasDrawActivity;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.time.Duration;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** J14 draw over a picture, J15 blank canvas, J18 playback, J19 pen settings, J20 colour picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DrawingTest.LiveSurface.class)
public class DrawingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();
    private final List<String[]> worksEvents = new ArrayList<>();

    /**
     * A surface as on a device: created and sized after the first layout (before posted work runs),
     * and lockCanvas hands out a canvas, so frames are drawn.
     */
    @Implements(SurfaceView.class)
    public static class LiveSurface extends ShadowSurfaceView {
        @RealObject SurfaceView view;
        Bitmap frame;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return frame == null ? null : new Canvas(frame);
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }

        @Implementation
        protected void onAttachedToWindow() {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (frame != null || view.getWidth() == 0) return;
                    frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
                    holder.emitSurfaceChanged(1, view.getWidth(), view.getHeight());
                }
            });
        }
    }

    @Subscribe
    public void onWorks(String[] event) {
        worksEvents.add(event);
    }

    @Before
    public void setUp() {
        // shared storage as on a device: the public DCIM folder lies inside external storage
        Path storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Work handed to the app's worker threads: idles the main looper until it is done. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View v) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(v.performClick());
        idle(0);
    }

    /** A finger stroke through the given view points. */
    private static void stroke(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int k = 2; k < xy.length; k += 2)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, xy[k], xy[k + 1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 10, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        idle(0);
    }

    @Test
    public void blankCanvasDrawsUndoesSavesAndKeepsADraft() {
        NewCanvasDrawActivity act = Robolectric.buildActivity(NewCanvasDrawActivity.class).setup().get();
        idle(1000);
        SketchpadView pad = act.findViewById(R.id.sketchpad);
        System.out.println("size " + pad.getWidth() + "x" + pad.getHeight() + " canvas " + pad.getCanvasWith() + "x" + pad.getCanvasHeight());
        stroke(pad, 20, 20, 40, 40, 60, 60, 80, 80, 100, 100);
        stroke(pad, 20, 100, 60, 100, 100, 100, 140, 100);
        assertEquals(2, pad.getmUndoRedoStack().getPenList().size());
        click(act.findViewById(R.id.imageView6));
        assertEquals(1, pad.getmUndoRedoStack().getPenList().size());

        click(act.findViewById(R.id.lyTitleWidgetId));
        await(() -> !worksEvents.isEmpty());
        System.out.println("works " + worksEvents.get(0)[0] + " " + worksEvents.get(0)[1]);
        idle(2000);
        System.out.println("pens after save " + pad.getmUndoRedoStack().getPenList().size());
    }
}
