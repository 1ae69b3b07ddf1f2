/*
 * Robolectric tests that drive the drawing screens on a simulated device. They cover drawing on a
 * blank canvas or a shared picture, undo and redo, drafts, saving, playback, pen settings, the
 * colour picker and the stroke JSON format. The LiveSurface shadow gives each SurfaceView a real
 * bitmap after its first layout, so frames are actually drawn and pixels can be checked. RxJava's
 * computation scheduler is replaced by a TestScheduler that only moves when click advances it. The
 * test registers itself on the default EventBus to collect the String[] save events and the stroke
 * lists the app posts. Work on background threads is waited for with await, which keeps running
 * the paused main looper until a condition holds.
 */
package com.pritarel.edraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.draw.DrawAddColorHSVActivity;
import com.pritarel.edraw.ui.draw.DrawPenSetActivity;
import com.pritarel.edraw.ui.draw.FlipDrawActivity;
import com.pritarel.edraw.ui.draw.NewCanvasDrawActivity;
import com.pritarel.edraw.ui.draw.PlayDrawActivity;
import com.pritarel.edraw.util.FileUtils;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;
import com.pritarel.edraw.widget.drawpadview.MarkePenSizeChangeView;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** Draw over a picture, blank canvas, playback, pen settings, colour picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DrawingTest.LiveSurface.class)
public class DrawingTest {
    /**
     * The Robolectric application, used for starting intents, preferences and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stands in for RxJava's computation scheduler from setUp on, so timed Rx work only runs when
     * the test advances this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * String[] events received from EventBus, in arrival order; the tests read index 0 as the
     * action and index 1 as the saved picture's path.
     */
    private final List<String[]> worksEvents = new ArrayList<>();

    /**
     * A surface as on a device: created and sized after the first layout (before posted work runs),
     * and lockCanvas hands out a canvas, so frames are drawn.
     */
    @Implements(SurfaceView.class)
    public static class LiveSurface extends ShadowSurfaceView {
        /**
         * The SurfaceView this shadow belongs to; its size is read once layout has happened.
         */
        @RealObject SurfaceView view;
        /**
         * Backing bitmap for the surface; null until the first layout with a non-zero width, so
         * lockCanvas returns null before then, as a device does before the surface exists.
         */
        Bitmap frame;
        /**
         * A single holder per view, returned by both getHolder and getFakeSurfaceHolder, so
         * callbacks the app registers are the ones fired on layout.
         */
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

        /**
         * Defers surface creation to the first global layout so the surface has the view's
         * measured size before the app's posted work runs.
         */
        @Implementation
        protected void onAttachedToWindow() {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs only once per view: a frame that already exists, or a zero width
                    // meaning no layout yet, returns early, so later layouts do not recreate the
                    // surface or fire the callbacks again.
                    if (frame != null || view.getWidth() == 0) return;
                    frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    // Each registered callback gets surfaceCreated first and then surfaceChanged
                    // with the view's size, the same order a device uses.
                    for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
                    holder.emitSurfaceChanged(1, view.getWidth(), view.getHeight());
                }
            });
        }
    }

    /**
     * Every List delivered by EventBus, including the stroke list startPlayback posts itself; the
     * first test that opens playback reads the entry at index 0.
     */
    private final List<List<?>> posted = new ArrayList<>();

    /**
     * EventBus delivers here any posted String[], such as the save notification holding an action
     * name and a file path.
     */
    @Subscribe
    public void onWorks(String[] event) {
        worksEvents.add(event);
    }

    /**
     * EventBus matches events by their class and the interfaces it implements, so any List posted
     * on the default bus ends up here whatever its element type.
     */
    @Subscribe
    public void onStrokes(List<?> strokes) {
        posted.add(strokes);
    }

    /**
     * External storage and the public DCIM directory both point to one temporary folder, so
     * pictures saved under DCIM can be read back through their returned paths.
     */
    @Before
    public void setUp() {
        // shared storage as on a device: the public DCIM folder lies inside external storage
        Path storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Every request for the computation scheduler now gets the test clock; without this, timed
        // Rx work would run on real threads outside the test's control.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering and resetting the Rx plugins stop this instance and its scheduler from
        // reaching the next test.
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    /**
     * Runs the paused main looper, advancing its clock by ms and running every task that falls
     * due; idle(0) runs only the work that is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Work handed to the app's worker threads: runs the main looper on until it is done. */
    private static void await(BooleanSupplier done) {
        // Ten seconds of wall-clock time before the loop fails with "timed out", because the
        // waited-for work runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the main looper 10 ms of simulated time ahead and then sleeps 5 ms
            // of real time, so posted work and worker threads can both make progress.
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever the worker posted back to the main thread just before the
        // condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the Rx test clock one second ahead before clicking, so work timed on the computation
     * scheduler within that second is due. The assertion needs performClick to return true, which
     * means a click listener handled it.
     */
    private void click(View v) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(v.performClick());
        idle(0);
    }

    /** A finger stroke through the given view points. */
    private static void stroke(View v, float... xy) {
        // Events share one down time t and are spaced by the index: for eight coordinates the down
        // is at t, the moves at t+20, t+40 and t+60, and the up at t+80 on the last point. Two
        // coordinates give only a down and an up.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int k = 2; k < xy.length; k += 2)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, xy[k], xy[k + 1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 10, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        idle(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * The pad's current stroke list, taken from its undo/redo stack; undo shortens it and redo or
     * a new stroke lengthens it.
     */
    private static List<DrawPerPen> pens(SketchpadView pad) {
        return pad.getmUndoRedoStack().getPenList();
    }

    /**
     * The most recent dialog must be showing; the button with the given id is clicked and the
     * follow-up work on the main looper is run.
     */
    private static void answer(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(buttonId).performClick();
        idle(0);
    }

    /** Whether some pixel within 3 px of (x, y) passes the test. */
    private static boolean near(Bitmap b, int x, int y, java.util.function.IntPredicate test) {
        for (int dx = -3; dx <= 3; dx++)
            for (int dy = -3; dy <= 3; dy++) {
                int px = x + dx, py = y + dy;
                if (px >= 0 && py >= 0 && px < b.getWidth() && py < b.getHeight() && test.test(b.getPixel(px, py)))
                    return true;
            }
        return false;
    }

    /**
     * Nearly opaque with every channel below 80, which covers black strokes and their antialiased
     * cores but not white paper or light blending.
     */
    private static boolean dark(int c) {
        return Color.alpha(c) > 200 && Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80;
    }

    /**
     * queryAll may return null when nothing is stored; that case becomes an empty list so size
     * checks still work.
     */
    private static List<DrawItem> rows() {
        List<DrawItem> rows = DaoUtils.queryAll(DrawItem.class);
        return rows == null ? new ArrayList<>() : rows;
    }

    /** A stroke as the board or a finger records it: points in canvas coordinates with pressure. */
    private static DrawPerPen pen(int type, int mode, int width, int color, int pressure, float... xy) {
        DrawPerPen p = new DrawPerPen(type, mode, width, DrawPerPen.int2HexColor(color), 1000);
        p.touchDown(xy[0], xy[1], pressure);
        for (int k = 2; k < xy.length - 2; k += 2) p.touchMove(xy[k], xy[k + 1], pressure);
        p.touchUp(xy[xy.length - 2], xy[xy.length - 1], pressure);
        return p;
    }

    /**
     * The preference key that holds the blank canvas's draft.
     */
    private static final String DRAFT = "edraw_DRAW_CACHE_NEW_CANVAS_FILE";

    /**
     * Two strokes and one undo leave a single pen. The line button then turns on straight lines
     * (type 5), and pressing it again goes back to type 1.
     */
    @Test
    public void blankCanvasDrawsUndoesSavesAndKeepsADraft() throws Exception {
        ActivityController<NewCanvasDrawActivity> first = Robolectric.buildActivity(NewCanvasDrawActivity.class).setup();
        NewCanvasDrawActivity act = first.get();
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        SketchpadView pad = act.findViewById(R.id.sketchpad);
        stroke(pad, 20, 20, 60, 60, 100, 100, 140, 140);
        stroke(pad, 20, 200, 80, 200, 140, 200, 200, 200);
        click(act.findViewById(R.id.imageView6));
        assertEquals(1, pens(pad).size());
        click(act.findViewById(R.id.imageView2));
        stroke(pad, 200, 20, 250, 80, 300, 20);
        click(act.findViewById(R.id.imageView2));
        assertEquals(1, pad.getmStrokeType());
        assertEquals(5, pens(pad).get(1).getT());

        // every 30 s the strokes go to the draft slot
        ScheduledThreadPoolExecutor timer = field(act, "cacheScheduler");
        RunnableScheduledFuture<?> tick = (RunnableScheduledFuture<?>) timer.getQueue().peek();
        long due = tick.getDelay(TimeUnit.SECONDS);
        // The draft task has to repeat and be due within 30 seconds; running it directly then
        // writes the draft without waiting out the real period.
        assertTrue(String.valueOf(due), tick.isPeriodic() && due > 0 && due <= 30);
        tick.run();
        await(() -> !AppPrefs.getPicName(app, DRAFT).isEmpty());

        // leaving without saving; the next visit offers the draft back
        idle(1000);
        // Back on a changed canvas brings up a question; the negative button leaves without saving
        // but keeps the draft.
        act.onBackPressed();
        idle(0);
        answer(R.id.btn_dialog_negative);
        assertTrue(act.isFinishing());
        first.destroy();
        // Clears the dialogs Robolectric remembers, so getLatestDialog in the new activity sees
        // only the dialogs that activity shows.
        ShadowDialog.reset();

        NewCanvasDrawActivity again = Robolectric.buildActivity(NewCanvasDrawActivity.class).setup().get();
        idle(1000);
        // The positive answer restores the draft, which arrives on a worker thread, hence the wait
        // for both strokes.
        answer(R.id.btn_dialog_positive);
        SketchpadView pad2 = again.findViewById(R.id.sketchpad);
        await(() -> pens(pad2).size() == 2);

        // The title widget saves the picture; the row count and the first String[] event show that
        // the save has finished.
        click(again.findViewById(R.id.lyTitleWidgetId));
        await(() -> rows().size() == 1);
        assertEquals("PIC_main.refresh", worksEvents.get(0)[0]);
        String path = worksEvents.get(0)[1];
        assertTrue(path, path.contains("/DCIM/eDraw/IMG_LE_"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Pixels are checked a few pixels off the drawn paths. (100, 95) lies within 3 px of the
        // diagonal through (97, 97), while (100, 195) stays clear of the undone horizontal line at
        // y 200.
        assertTrue(near(saved, 100, 95, DrawingTest::dark));
        assertFalse(near(saved, 100, 195, DrawingTest::dark));   // the undone stroke
        assertTrue(near(saved, 250, 15, DrawingTest::dark));     // the straight line's middle
        assertFalse(near(saved, 250, 75, DrawingTest::dark));    // not where the finger went

        DrawItem row = rows().get(0);
        // The database row, the stored record and the event all use the same absolute path as
        // their key.
        assertEquals(path, row.getName());
        DrawItem record = AppPrefs.getPicInfo(app, path);
        List<DrawPerPen> stored = JSON.parseArray(record.getContent(), DrawPerPen.class);
        assertEquals(2, stored.size());
        assertEquals(5, stored.get(1).getT());
        // The record's type id holds the canvas width.
        assertEquals(pad2.getCanvasWith(), record.getTypeId());

        await(() -> pens(pad2).isEmpty());   // a fresh canvas after the save
        assertFalse(again.isFinishing());

        // the draft was taken: nothing is offered any more
        ShadowDialog.reset();
        Robolectric.buildActivity(NewCanvasDrawActivity.class).setup();
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Writes a solid w by h PNG, creating the parent folders first, and returns its absolute path.
     */
    private static String writePicture(File file, int w, int h, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** As ImageUtils.shareImage sends it. */
    private Intent shared(String path) {
        return new Intent(app, FlipDrawActivity.class).setAction(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
    }

    @Test
    public void drawOverAPictureAndBringBackASavedDrawing() throws Exception {
        // a cleaned-up photo handed on with "draw on it"
        String photo = writePicture(new File(app.getCacheDir(), "edrawedit.png"), 200, 100, Color.RED);
        FlipDrawActivity act = Robolectric.buildActivity(FlipDrawActivity.class, shared(photo)).setup().get();
        SketchpadView pad = act.findViewById(R.id.sketchpad);
        // The snapshot only reaches the picture's width once the picture has loaded on a worker
        // thread.
        await(() -> pad.getFinalCanvasSnapshot().getWidth() == 200);
        // The picture sits centred in the view, so a view 400 px wide gives ox = (400 - 200) / 2 =
        // 100, and the stroke runs along the picture's row 50.
        float ox = (pad.getWidth() - 200) / 2f, oy = (pad.getHeight() - 100) / 2f;
        stroke(pad, ox + 20, oy + 50, ox + 80, oy + 50, ox + 140, oy + 50, ox + 180, oy + 50);
        click(act.findViewById(R.id.saveIcon));
        assertEquals("PIC_main.refresh", worksEvents.get(0)[0]);
        Bitmap saved = BitmapFactory.decodeFile(worksEvents.get(0)[1]);
        assertEquals(200, saved.getWidth());
        // Row 10 is far from the stroke at row 50, so it keeps the original red exactly; the saved
        // file has the picture's own size, not the view's.
        assertEquals(Color.RED, saved.getPixel(100, 10));
        assertTrue(near(saved, 100, 50, DrawingTest::dark));
        idle(1000);
        assertTrue(act.isFinishing());

        // a saved drawing (picture, stroke record, row) opened again from the works list
        String drawing = writePicture(new File(FileUtils.getAppDcimPath(), "IMG_LE_1.png"), 300, 300, Color.WHITE);
        List<DrawPerPen> strokes = new ArrayList<>();
        strokes.add(pen(1, 1002, 4, Color.BLUE, 1000, 10, 10, 100, 100, 200, 200));
        strokes.add(pen(4, 1002, 12, Color.GREEN, 1000, 10, 290, 150, 290, 290, 290));
        AppPrefs.savePicInfo(app, "uuid", 300, 300, JSON.toJSONString(strokes, SerializerFeature.DisableCircularReferenceDetect), drawing, 1000);
        DaoUtils.saveObject(new DrawItem(300, 300, 0, drawing, drawing, 1000));
        FlipDrawActivity edit = Robolectric.buildActivity(FlipDrawActivity.class, shared(drawing)).setup().get();
        SketchpadView pad2 = edit.findViewById(R.id.sketchpad);
        // The stored strokes come back on a worker thread; the types and the blue paint colour are
        // checked as stored.
        await(() -> pens(pad2).size() == 2);
        assertEquals(4, pens(pad2).get(1).getT());
        assertEquals(Color.BLUE, pens(pad2).get(0).g_mPaint().getColor());

        // The show button opens playback with the canvas width and posts the strokes on EventBus,
        // which onStrokes collects.
        click(edit.findViewById(R.id.showIcon));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayDrawActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(pad2.getCanvasWith(), play.getIntExtra(PlayDrawActivity.EXTRA_WIDTH, 0));
        idle(500);
        assertEquals(2, posted.get(0).size());

        // Saving an edited saved drawing writes a copy under a new path with an "add" event, a
        // third stroke and its own row, and it leaves the original alone.
        stroke(pad2, 30, 150, 90, 150, 150, 150);
        click(edit.findViewById(R.id.saveIcon));
        await(() -> rows().size() == 2);
        String copy = worksEvents.get(1)[1];
        assertEquals("PIC_main.add", worksEvents.get(1)[0]);
        assertFalse(copy.equals(drawing));
        assertEquals(3, JSON.parseArray(AppPrefs.getPicInfo(app, copy).getContent(), DrawPerPen.class).size());
        assertNotNull(DaoUtils.getDrawByPicName(copy));
        await(edit::isFinishing);
    }

    /** A restored drawing left at once starts no auto-save timer; one stroke undone and one drawn ask before leaving. */
    @Test
    public void restoredDrawingLeftAtOnceOrChangedByUndoAndAStroke() throws Exception {
        // A stored drawing of three crossing strokes, opened twice.
        String drawing = writePicture(new File(FileUtils.getAppDcimPath(), "IMG_LE_2.png"), 300, 300, Color.WHITE);
        AppPrefs.savePicInfo(app, "uuid", 300, 300, JSON.toJSONString(crossing(), SerializerFeature.DisableCircularReferenceDetect), drawing, 1000);
        DaoUtils.saveObject(new DrawItem(300, 300, 0, drawing, drawing, 1000));
        ActivityController<FlipDrawActivity> left = Robolectric.buildActivity(FlipDrawActivity.class, shared(drawing)).setup();
        // Back right after opening finishes at once without a question, since nothing changed.
        left.get().onBackPressed();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        // 3.5 s of simulated time passes after destroy, and the auto-save executor field is still
        // null afterwards.
        idle(3500);
        assertNull(field(left.get(), "autoSaveExecutor"));

        FlipDrawActivity edit = Robolectric.buildActivity(FlipDrawActivity.class, shared(drawing)).setup().get();
        SketchpadView pad = edit.findViewById(R.id.sketchpad);
        await(() -> pens(pad).size() == 3);
        // The eye icon takes off one stroke, and one new stroke brings the count back to three.
        // The count matches what was loaded, yet the drawing differs, and back still asks with the
        // exitAlert text.
        click(edit.findViewById(R.id.eyeIcon));
        await(() -> pens(pad).size() == 2);
        stroke(pad, 30, 150, 90, 150, 150, 150);
        assertEquals(3, pens(pad).size());
        edit.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.exitAlert), ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    /** Strokes crossing at (150, 150): red across, then blue down, then green across lower. */
    private static List<DrawPerPen> crossing() {
        // All three are finger strokes (mode 1002), 8 px wide: red along y 150, blue along x 150
        // crossing it at (150, 150), and green along y 220 below.
        List<DrawPerPen> list = new ArrayList<>();
        list.add(pen(1, 1002, 8, Color.RED, 1000, 50, 150, 150, 150, 250, 150));
        list.add(pen(1, 1002, 8, Color.BLUE, 1000, 150, 50, 150, 150, 150, 250));
        list.add(pen(1, 1002, 8, Color.GREEN, 1000, 50, 220, 150, 220, 250, 220));
        return list;
    }

    private PlayDrawActivity startPlayback(List<DrawPerPen> strokes) {
        // Playback on a 300x300 page with the pressure maximum passed as an extra.
        Intent intent = new Intent(app, PlayDrawActivity.class)
                .putExtra(PlayDrawActivity.EXTRA_WIDTH, 300)
                .putExtra(PlayDrawActivity.EXTRA_PRESSURE_MAX, 1000)
                .putExtra(PlayDrawActivity.EXTRA_HEIGHT, 300);
        PlayDrawActivity act = Robolectric.buildActivity(PlayDrawActivity.class, intent).setup().get();
        // Lets the playback screen finish layout before the page bitmap and then the stroke list
        // are posted on EventBus, in that order.
        idle(500);
        EventBus.getDefault().post(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        EventBus.getDefault().post(strokes);
        idle(0);
        return act;
    }

    private static int pixelAt(SketchpadView pad, int x, int y) {
        // the page sits centred in the view; the snapshot holds the page's layers
        Bitmap snap = pad.getFinalCanvasSnapshot();
        // Moves page coordinates into snapshot coordinates; for a 320 px wide snapshot, x 150
        // becomes 150 + (320 - 300) / 2 = 160.
        int px = x + (snap.getWidth() - 300) / 2, py = y + (snap.getHeight() - 300) / 2;
        return snap.getPixel(px, py);
    }

    /**
     * Playback is finished once the undo stack reports finished and the toggle is no longer
     * selected. The crossing then shows blue because the blue stroke was drawn after the red one.
     */
    @Test
    public void playbackReplaysTheStrokesAndSteps() {
        List<DrawPerPen> strokes = crossing();
        PlayDrawActivity act = startPlayback(strokes);
        SketchpadView pad = act.findViewById(R.id.drawPad);
        View toggle = act.findViewById(R.id.toggleView);
        await(() -> pad.getmUndoRedoStack().isFinished() && !toggle.isSelected());
        assertEquals(strokes, pens(pad));
        assertEquals(Color.BLUE, pixelAt(pad, 150, 150));
        assertEquals(Color.GREEN, pixelAt(pad, 200, 220));

        // Stepping back removes the green stroke, so its row turns white again; stepping forward
        // draws it back.
        click(act.findViewById(R.id.zoomInButton));    // step back
        assertEquals(2, pens(pad).size());
        assertEquals(Color.WHITE, pixelAt(pad, 200, 220));
        click(act.findViewById(R.id.zoomOutButton));   // step forward
        assertEquals(Color.GREEN, pixelAt(pad, 200, 220));

        click(toggle);                                // replay from the start
        await(() -> pad.getmUndoRedoStack().isFinished() && !toggle.isSelected());
        assertEquals(strokes, pens(pad));
        assertEquals(Color.BLUE, pixelAt(pad, 150, 150));
    }

    /**
     * The first tap on the marker only selects it; a second tap opens its settings with penType
     * true and a starting alpha of 77.
     */
    @Test
    public void markerSettingsGoBackToTheCanvas() {
        NewCanvasDrawActivity act = Robolectric.buildActivity(NewCanvasDrawActivity.class).setup().get();
        idle(1000);
        SketchpadView pad = act.findViewById(R.id.sketchpad);
        View marker = act.findViewById(R.id.markeRadio);
        click(marker);                                 // picks the marker
        assertNull(shadowOf(app).getNextStartedActivity());
        click(marker);                                 // again: its settings
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("penType", false));
        assertEquals(77, intent.getIntExtra("penAlpha", 0));

        // As the preview shows, the opacity bar at 30 sets the preview size to 30 and the size bar
        // at 128 sets its alpha to 128. Leaving with back sends both values to the pad.
        DrawPenSetActivity set = Robolectric.buildActivity(DrawPenSetActivity.class, intent).setup().get();
        ((SeekBar) set.findViewById(R.id.opacity_progress)).setProgress(30);
        ((SeekBar) set.findViewById(R.id.size_progress)).setProgress(128);
        MarkePenSizeChangeView preview = set.findViewById(R.id.pen_size_view);
        assertEquals(30f, preview.size, 0f);
        assertEquals(128, preview.alpha);
        set.onBackPressed();
        idle(0);
        assertTrue(set.isFinishing());
        assertEquals(128, pad.getMarkePenAlpha());
        assertEquals(30, pad.getmMarkeDrawPenSize());

        stroke(pad, 20, 20, 60, 60, 100, 100, 140, 140);
        DrawPerPen drawn = pens(pad).get(0);
        // The next stroke is a marker stroke (type 4) carrying the width of 30 that was set.
        assertEquals(4, drawn.getT());
        assertEquals(30, drawn.getW());
    }

    /**
     * The colour button opens the picker with the current colour, black.
     */
    @Test
    public void pickedColourGoesToTheNextStroke() {
        NewCanvasDrawActivity act = Robolectric.buildActivity(NewCanvasDrawActivity.class).setup().get();
        idle(1000);
        SketchpadView pad = act.findViewById(R.id.sketchpad);
        click(act.findViewById(R.id.imageView));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Color.BLACK, intent.getIntExtra("currentDrawColor", 0));

        DrawAddColorHSVActivity picker = Robolectric.buildActivity(DrawAddColorHSVActivity.class, intent).setup().get();
        picker.findViewById(R.id.rgbMode).performClick();
        idle(0);
        // After switching to RGB mode the red bar's row is visible. A drag from the middle to the
        // right end sets red to 255, and pure red has hue 0.
        View red = picker.findViewById(R.id.redBar);
        assertEquals(View.VISIBLE, ((View) red.getParent()).getVisibility());
        long t = SystemClock.uptimeMillis();
        float y = red.getHeight() / 2f;   // dragged from the middle past the end: full red
        red.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, red.getWidth() / 2f, y, 0));
        red.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, red.getWidth(), y, 0));
        red.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, red.getWidth(), y, 0));
        assertEquals("255", ((TextView) picker.findViewById(R.id.redValue)).getText().toString());
        assertEquals("0", ((TextView) picker.findViewById(R.id.hueValue)).getText().toString());
        // Confirm closes the picker and gives the pad red; the next stroke stores red as a hex
        // string.
        click(picker.findViewById(R.id.tvConfirm));
        assertTrue(picker.isFinishing());
        assertEquals(Color.RED, pad.getmStrokeColor());

        stroke(pad, 20, 20, 60, 60, 100, 100, 140, 140);
        assertEquals(DrawPerPen.int2HexColor(Color.RED), pens(pad).get(0).getC());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void undoTakesBackTheLastStrokesUpToTheLimit() {
        // Two horizontal strokes at y 20 and y 60; undo removes only the one at 60 and redo brings
        // it back.
        NewCanvasDrawActivity act = Robolectric.buildActivity(NewCanvasDrawActivity.class).setup().get();
        idle(1000);
        SketchpadView pad = act.findViewById(R.id.sketchpad);
        stroke(pad, 20, 20, 60, 20, 100, 20);
        stroke(pad, 20, 60, 60, 60, 100, 60);
        assertTrue(near(pad.getCanvasSnapshot(), 60, 60, DrawingTest::dark));
        pad.undo();
        assertFalse(near(pad.getCanvasSnapshot(), 60, 60, DrawingTest::dark));
        assertTrue(near(pad.getCanvasSnapshot(), 60, 20, DrawingTest::dark));
        pad.redo();
        assertTrue(near(pad.getCanvasSnapshot(), 60, 60, DrawingTest::dark));
        // Undo followed by a new stroke at y 100 empties the redo side.
        pad.undo();
        stroke(pad, 20, 100, 60, 100, 100, 100);   // a new stroke ends the redo
        assertFalse(pad.canRedo());

        // a tap leaves a dot of one point
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point make the third pen (index 2), which holds a single
        // point and still leaves visible ink.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 200, 200, 0));
        idle(1000);
        assertEquals(1, pens(pad).get(2).getI().size());
        assertTrue(near(pad.getCanvasSnapshot(), 200, 200, c -> Color.alpha(c) > 100));

        // The list reaches 25 pens: two strokes, the dot and 22 lines. Only UNDO_LIMIT of the 24
        // undos take effect, so 25 - UNDO_LIMIT pens remain and undo is spent.
        for (int k = 0; k < 22; k++) stroke(pad, 20, 140 + k * 8, 200, 140 + k * 8);
        for (int k = 0; k < 24; k++) pad.undo();
        assertEquals(25 - SketchpadView.UNDO_LIMIT, pens(pad).size());
        assertFalse(pad.canUndo());

        // long press on the line button: clear after asking
        act.findViewById(R.id.imageView2).performLongClick();
        idle(0);
        answer(R.id.btn_dialog_positive);
        assertTrue(pens(pad).isEmpty());
        assertFalse(near(pad.getCanvasSnapshot(), 60, 20, DrawingTest::dark));
    }

    @Test
    public void straightLinesJoinFirstAndLastPoint() {
        NewCanvasDrawActivity act = Robolectric.buildActivity(NewCanvasDrawActivity.class).setup().get();
        idle(1000);
        SketchpadView pad = act.findViewById(R.id.sketchpad);
        View line = act.findViewById(R.id.imageView2);
        // The line button puts the pad in straight mode (type 5).
        click(line);
        assertEquals(5, pad.getmStrokeType());
        // Four points produce five touch events (down, three moves, up on the last point), and the
        // pen keeps all five. The line is drawn from (20, 20) to (220, 220), so (120, 120) is
        // inked and (120, 40), on the finger's path, is not.
        stroke(pad, 20, 20, 120, 20, 120, 120, 220, 220);   // a bent path
        DrawPerPen straight = pens(pad).get(0);
        assertEquals(5, straight.getI().size());             // every point is kept
        Bitmap layer = pad.getCanvasSnapshot();
        assertTrue(near(layer, 120, 120, DrawingTest::dark));
        assertFalse(near(layer, 120, 40, DrawingTest::dark));

        // the marker keeps the straight choice: 5 becomes 6, and back to 5
        click(act.findViewById(R.id.markeRadio));
        assertEquals(6, pad.getmStrokeType());
        stroke(pad, 20, 280, 120, 200, 220, 280);
        DrawPerPen markerLine = pens(pad).get(1);
        assertEquals(6, markerLine.getT());
        assertEquals(20, markerLine.getW());               // twice the marker size
        int mid = pad.getFinalCanvasSnapshot().getPixel(120, 275);   // the page is 5 px higher
        assertTrue(Integer.toHexString(mid), Color.red(mid) > 120 && Color.red(mid) < 230);
        // The line button on the marker turns straight off (type 4). Pressing it again and then
        // choosing the pencil gives straight pencil, type 5.
        click(line);
        assertEquals(4, pad.getmStrokeType());
        click(line);
        click(act.findViewById(R.id.pencilRadio));
        assertEquals(5, pad.getmStrokeType());

        // a replay after an undo draws the kept line straight again
        stroke(pad, 250, 20, 260, 30, 270, 40);
        pad.undo();
        assertTrue(near(pad.getCanvasSnapshot(), 120, 120, DrawingTest::dark));
        assertFalse(near(pad.getCanvasSnapshot(), 120, 40, DrawingTest::dark));
    }

    @Test
    public void strokeJsonComesBackAsStored() {
        List<DrawPerPen> strokes = new ArrayList<>();
        // The condition compares 1 + k % 6 with 3, so type 3 becomes 1 and types run 1, 2, 1, 4,
        // 5, 6 by k % 6. Width cycles 1 to 50, colour is opaque with k in its low bits, and
        // pressure is 100 + k. Each pen has a down at (k, k) and an up at (k + 5, k + 9).
        for (int k = 0; k < 150; k++)
            strokes.add(pen(1 + k % 6 == 3 ? 1 : 1 + k % 6, 1001, 1 + k % 50, 0xFF000000 | k, 100 + k, k, k, k + 5, k + 9));
        String json = JSON.toJSONString(strokes, SerializerFeature.DisableCircularReferenceDetect);
        // The JSON starts with the colour as "#"-prefixed hex and then the point list; the first
        // pen's first point has pressure 100 at (0, 0).
        assertTrue(json, json.startsWith("[{\"c\":\"#FF000000\",\"i\":[{\"d\":"));
        assertTrue(json.contains("\"p\":100,\"x\":0.0,\"y\":0.0},"));

        // as the works list and the drafts read a record back: DrawItem drops the "#"
        DrawItem record = new DrawItem(300, 200, 0, json, "IMG_LE_2", 1000);
        // The load callback may run on another thread, so deliveries go to a thread-safe list.
        List<List<DrawPerPen>> delivered = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The record is read back as the works list and the drafts read it. All 150 strokes have
        // to arrive in a single delivery, with type, width, mode, point count and the second
        // point's values the same as written.
        DaoUtils.loadDrawsInPages(record, (item, list) -> delivered.add(list));
        await(() -> !delivered.isEmpty());
        List<DrawPerPen> back = delivered.get(0);
        assertEquals(150, back.size());
        for (int k = 0; k < 150; k++) {
            DrawPerPen a = strokes.get(k), b = back.get(k);
            assertEquals(a.getT(), b.getT());
            assertEquals(a.getW(), b.getW());
            assertEquals(a.getS(), b.getS());
            // The colour is compared on its low 24 bits, which hold k, after the hex string has
            // been parsed back into the paint.
            assertEquals(k, b.g_mPaint().getColor() & 0xFFFFFF);
            assertEquals(a.getI().size(), b.getI().size());
            assertEquals(a.getI().get(1).getX(), b.getI().get(1).getX(), 0f);
            assertEquals(a.getI().get(1).getP(), b.getI().get(1).getP(), 0f);
            assertEquals(a.getI().get(1).getD(), b.getI().get(1).getD());
        }
        assertEquals(1, delivered.size());
    }

    /** Rows of a 1 px wide column through a horizontal line drawn from (10, 50) to (90, 50). */
    private static int thickness(int mode, int pressure) {
        // A 20 px wide black horizontal stroke through five points on a 100x100 bitmap, drawn
        // straight onto a Canvas. Counting pixels in column 50 with alpha above 128 gives its
        // thickness.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        pen(1, mode, 20, Color.BLACK, pressure, 10, 50, 30, 50, 50, 50, 70, 50, 90, 50).draw(null, null, null, new Canvas(b));
        int rows = 0;
        for (int y = 0; y < 100; y++) if (Color.alpha(b.getPixel(50, y)) > 128) rows++;
        return rows;
    }

    /**
     * Board strokes (mode 1001) scale with pressure: 1000 gives 20 rows and 500 gives about 10.
     * Pressure above the maximum stays at 20, and finger strokes (1002) ignore pressure.
     */
    @Test
    public void boardStrokesTakeTheirWidthFromThePressure() {
        assertEquals(20, thickness(1001, 1000), 1);
        assertEquals(10, thickness(1001, 500), 1);
        assertEquals(20, thickness(1001, 3000), 1);   // above the maximum: full width
        assertEquals(20, thickness(1002, 500), 1);    // finger strokes: always full width
    }

    @Test
    public void playbackGoesStrokeByStrokeInOrder() {
        // The forward button is disabled at the end. Three steps back empty the page and disable
        // the back button, and a fourth step does nothing.
        List<DrawPerPen> strokes = crossing();
        PlayDrawActivity act = startPlayback(strokes);
        SketchpadView pad = act.findViewById(R.id.drawPad);
        View back = act.findViewById(R.id.zoomInButton), forward = act.findViewById(R.id.zoomOutButton);
        await(() -> pad.getmUndoRedoStack().isFinished() && !act.findViewById(R.id.toggleView).isSelected());
        assertFalse(forward.isEnabled());
        for (int k = 0; k < 3; k++) pad.stepBack();
        assertFalse(back.isEnabled());
        pad.stepBack();                                // nothing before the first stroke
        assertTrue(pens(pad).isEmpty());
        assertEquals(Color.WHITE, pixelAt(pad, 150, 150));

        // Each step forward adds the next stroke in order: after one step the crossing is red,
        // after two it is blue, and a fourth step past the last one changes nothing.
        pad.stepForward();
        assertEquals(strokes.subList(0, 1), pens(pad));
        assertEquals(Color.RED, pixelAt(pad, 150, 150));
        pad.stepForward();
        assertEquals(Color.BLUE, pixelAt(pad, 150, 150));   // the later stroke lies on top
        pad.stepForward();
        pad.stepForward();                             // nothing after the last
        assertEquals(strokes, pens(pad));
        assertFalse(forward.isEnabled());
    }
}
