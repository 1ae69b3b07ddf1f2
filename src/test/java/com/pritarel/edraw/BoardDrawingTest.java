/*
 * Robolectric tests that drive the app's drawing screens against a simulated DrawingBoard reached
 * over Bluetooth. setUp grants the permissions and features the connection needs, records the
 * board as a known device, opens the main screen and waits until it has connected and sent
 * commands, then clears the command log so each test sees only its own commands. run moves the
 * main looper and the Rx clock together in 10 ms steps; runUntil adds short real sleeps so
 * background threads that post back to the looper can finish. Each screen a test opens is kept in
 * screens and torn down newest first.
 */
package com.pritarel.edraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.board.DrawingBoard;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.draw.BtDrawActivity;
import com.pritarel.edraw.ui.draw.BtDrawPressureSetActivity;
import com.pritarel.edraw.ui.draw.DrawAddColorHSVActivity;
import com.pritarel.edraw.ui.draw.PlayDrawActivity;
import com.pritarel.edraw.ui.draw.UploadFinishedEditActivity;
import com.pritarel.edraw.ui.draw.UploadImgsActivity;
import com.pritarel.edraw.ui.draw.UploadShowPicDeatilActivity;
import com.pritarel.edraw.ui.draw.adapter.UploadRecordAdapter;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.device.MyWriterWorksActivity;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;
import com.pritarel.edraw.widget.drawpadview.PointBt;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Live drawing with the board, offline pages, pressure settings, canvas help. */
@RunWith(RobolectricTestRunner.class)
public class BoardDrawingTest {
    /**
     * The board's width, height and pressure maximum as the simulated board reports them; tests
     * compare the canvas shape and the pressure limit against these.
     */
    private static final int W = 0x2a00, H = 0x4400, PMAX = 0x2000;
    private Application app;
    private DrawingBoard board;
    private final TestScheduler rx = new TestScheduler();
    /**
     * Every controller a test builds, kept so tearDown can end them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Network calls go to a local address on which these tests start no server.
        AppConstants.API_HOST = "http://127.0.0.1:9/";
        // The offline poller and other timed Rx work move only when run advances this scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        board = new DrawingBoard();
        board.advertise();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPrefs.setDeclarationAgreed(app, true);
        AppPrefs.setPtSelectSettings(app, false, 96121);
        // Saving the board as a known device lets the main screen find and connect to it at start.
        DaoUtils.saveObject(new DeviceInfoTable(board.getName(), board.getName(), board.getAddress(), 1, 1));
        // Marks the main screen as the top task so code that reads the running tasks sees it in
        // front.
        top(MainActivity.class);
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        // Waits for a connection and at least one command sent to the board; the 500 ms after lets
        // start-up traffic finish before the log is cleared.
        runUntil(() -> board.isConnected() && !board.getCommands().isEmpty());
        run(500);
        board.getCommands().clear();
    }

    @After
    public void tearDown() {
        // ends the screens (and their canvases' redraw threads) newest first
        for (int i = screens.size() - 1; i >= 0; i--) {
            // A screen whose lifecycle cannot go through pause and stop is destroyed directly so
            // the rest still get ended.
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                screens.get(i).destroy();
            }
        }
        // Resets the scheduler handler so the next test's TestScheduler is picked up.
        RxJavaPlugins.reset();
    }

    private void top(Class<?> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Lets time pass in steps: the main looper and RxJava's clock (the offline poller). */
    private void run(long ms) {
        // Moves in 10 ms steps, rounding up: run(15) does two steps and passes 20 ms on both
        // clocks.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            rx.advanceTimeBy(10, TimeUnit.MILLISECONDS);
        }
    }

    /** The dot consumers and savers are threads handing back through the main looper: run until done. */
    private void runUntil(BooleanSupplier done) {
        // At most 300 rounds of 20 ms simulated time plus 5 ms real sleep, so about 6 s of
        // simulated time; the assert then fails if the condition never came true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            run(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        top(cls);
        // Window focus is given too, as a screen in front would have it.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
        screens.add(screen);
        return screen.get();
    }

    /** The create sheet on the works screen: clicks one entry, returns the intent it starts. */
    private Intent sheetEntry(int button) {
        MyWriterWorksActivity works = start(MyWriterWorksActivity.class, new Intent(app, MyWriterWorksActivity.class));
        works.findViewById(R.id.titleView).performClick();
        run(100);
        // The sheet is taken to be the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private BtDrawActivity openCanvas(Intent intent) {
        assertEquals(BtDrawActivity.class.getName(), intent.getComponent().getClassName());
        BtDrawActivity draw = start(BtDrawActivity.class, intent);
        run(1500);
        return draw;
    }

    /** The newest dialog on screen that holds the view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    private static WebView findWebView(View view) {
        // Depth-first search; null when the tree holds no WebView.
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private boolean sent(int command) {
        // Masks the first byte to an unsigned value so a command code above 0x7f still compares
        // equal.
        return board.getCommands().stream().anyMatch(c -> (c[0] & 0xff) == command);
    }

    private static List<DrawPerPen> strokes(BtDrawActivity draw) {
        return ((SketchpadView) draw.findViewById(R.id.sketchpad)).getmUndoRedoStack().getPenList();
    }

    private static List<Integer> pressures(DrawPerPen pen) {
        return pen.getI().stream().map(PointBt::getP).collect(Collectors.toList());
    }

    /**
     * Reads a private float field of SketchpadView by reflection; a missing field fails the test
     * with an AssertionError.
     */
    private static float field(Object o, String name) {
        try {
            Field f = SketchpadView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getFloat(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From the create sheet; the board's strokes, hover and "save page" end as a saved work; leaving sends 05. */
    @Test
    public void drawsLiveWithTheBoardAndSavesByItsSavePageFrame() throws Exception {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        BtDrawActivity draw = openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        assertTrue(sent(0x01));
        assertTrue(sent(0x02));
        SketchpadView pad = draw.findViewById(R.id.sketchpad);
        // the canvas takes the board's shape (30 px margin on one side) and pressure maximum
        assertEquals(H / (float) W, pad.getCanvasHeight() / (float) (pad.getCanvasWith() - 30), 0.02);
        assertEquals(PMAX, pad.getPressureMax());

        // Each point is x, y and pressure.
        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1500, 2500, 0x1800}, new int[] {2000, 3000, 0x1000});
        runUntil(() -> strokes(draw).size() == 1);
        // widths follow the pressure: curve 3 turns 0x1000 into 0x14cc and 0x1800 into 0x1ccc
        assertTrue(pressures(strokes(draw).get(0)).containsAll(List.of(5324, 7372)));
        board.hover(3000, 6000);
        // The hover point has y above x, so the cursor fields passing that order and x leaving 0
        // show the hover reached the canvas.
        runUntil(() -> field(pad, "cursorY") > field(pad, "cursorX") && field(pad, "cursorX") > 0);
        assertEquals("P:0", ((TextView) draw.findViewById(R.id.textTitle)).getText().toString());
        // Hover adds no stroke.
        assertEquals(1, strokes(draw).size());

        board.savePage();
        runUntil(() -> DaoUtils.queryAll(DrawItem.class).size() == 1);
        DrawItem item = DaoUtils.queryAll(DrawItem.class).get(0);
        assertTrue(new File(item.getName()).length() > 0);
        // The saved item holds the pressure maximum in its status.
        assertEquals(PMAX, item.getStatus());
        assertEquals(1, JSON.parseArray(AppPrefs.getPicInfo(app, item.getName()).getContent(), DrawPerPen.class).size());
        // The feed preference names the saved file once it has been added to the feed.
        runUntil(() -> String.valueOf(AppUtils.getPreference(app, "FEED_INFO")).contains(item.getName()));
        // after saving the canvas starts afresh
        runUntil(() -> strokes(draw).isEmpty());

        // Leaving the canvas is what sends 05 to the board.
        draw.findViewById(R.id.btn_back).performClick();
        run(500);
        assertTrue(draw.isFinishing());
        assertTrue(sent(0x05));
    }

    /** The board's keys act on the canvas. */
    @Test
    public void boardKeysActOnTheCanvas() {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        BtDrawActivity draw = openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        SketchpadView pad = draw.findViewById(R.id.sketchpad);
        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1500, 2500, 0x1000});
        board.stroke(new int[] {3000, 2000, 0x1000}, new int[] {3500, 2500, 0x1000});
        runUntil(() -> strokes(draw).size() == 2);

        board.pressKey(DrawingBoard.KEY_UNDO);
        runUntil(() -> strokes(draw).size() == 1);

        // One step up then two down leaves the size one below where it started.
        int size = pad.getmDrawPenSize();
        board.pressKey(DrawingBoard.KEY_SIZE_UP);
        run(300);
        assertEquals(size + 1, pad.getmDrawPenSize());
        board.pressKey(DrawingBoard.KEY_SIZE_DOWN);
        board.pressKey(DrawingBoard.KEY_SIZE_DOWN);
        run(300);
        assertEquals(size - 1, pad.getmDrawPenSize());

        // The pen key switches stroke type from 1 to 4 and checks the marker radio to match.
        assertEquals(1, pad.getmStrokeType());
        board.pressKey(DrawingBoard.KEY_PEN);
        run(300);
        assertTrue(((RadioButton) draw.findViewById(R.id.btn_marker_return)).isChecked());
        assertEquals(4, pad.getmStrokeType());

        board.pressKey(DrawingBoard.KEY_PALETTE);
        run(300);
        // The palette key opens the colour screen.
        Intent palette = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawAddColorHSVActivity.class.getName(), palette.getComponent().getClassName());

        board.pressKey(DrawingBoard.KEY_CLEAR);
        runUntil(() -> strokes(draw).isEmpty());

        // a long press on the stroke-type button clears the canvas and, after asking, the board (06)
        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1500, 2500, 0x1000});
        runUntil(() -> strokes(draw).size() == 1);
        // Clears the log so sent(0x06) below sees only what the long press and its confirmation
        // send.
        board.getCommands().clear();
        draw.findViewById(R.id.ms).performLongClick();
        runUntil(() -> dialogWith(R.id.btn_dialog_positive) != null);
        dialogWith(R.id.btn_dialog_positive).findViewById(R.id.btn_dialog_positive).performClick();
        runUntil(() -> strokes(draw).isEmpty() && sent(0x06));
    }

    /** The save button, playback, and the draft offered back on the next visit. */
    @Test
    public void saveButtonPlaybackAndDraftOfferedBack() {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        BtDrawActivity draw = openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1500, 2500, 0x1000});
        runUntil(() -> strokes(draw).size() == 1);

        draw.findViewById(R.id.btn_play).performClick();
        // peek leaves the intent in the queue; get then takes it.
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayDrawActivity.class.getName(), play.getComponent().getClassName());
        // Playback receives the pressure maximum as an extra.
        assertEquals(PMAX, play.getIntExtra("PlayDrawActivity.pm", 0));

        draw.findViewById(R.id.btn_save).performClick();
        runUntil(() -> DaoUtils.queryAll(DrawItem.class).size() == 1);
        DrawItem item = DaoUtils.queryAll(DrawItem.class).get(0);
        assertTrue(new File(item.getName()).length() > 0);
        String json = AppPrefs.getPicInfo(app, item.getName()).getContent();

        // the 30 s draft timer keeps the strokes in the draft slot; the next visit offers them back
        SketchpadView pad = draw.findViewById(R.id.sketchpad);
        // Writes the saved record into the draft slot by hand in place of waiting for the 30 s
        // timer.
        AppPrefs.savePicInfoForName(app, "edraw_DRAW_CACHE_BT_FILE", item.getUuid(), pad.getCanvasWith(),
                pad.getCanvasHeight(), json, item.getName(), PMAX);
        draw.finish();
        BtDrawActivity again = openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        // Gives the new canvas time to offer the draft before its positive button is pressed.
        run(2500);
        dialogWith(R.id.btn_dialog_positive).findViewById(R.id.btn_dialog_positive).performClick();
        runUntil(() -> strokes(again).size() == 1);
    }

    /** The 30 s draft timer keeps an untitled drawing in the draft slot. */
    @Test
    public void draftTimerKeepsAnUntitledDrawing() throws Exception {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        BtDrawActivity draw = openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1500, 2500, 0x1000});
        runUntil(() -> strokes(draw).size() == 1);
        // The timer's task is private, so reflection calls it once at once in place of waiting 30
        // s.
        Method tick = BtDrawActivity.class.getDeclaredMethod("saveSnapshotTask");
        tick.setAccessible(true);
        tick.invoke(draw);
        // The draft slot gets a file name only after the background save finishes.
        runUntil(() -> !AppPrefs.getPicName(app, "edraw_DRAW_CACHE_BT_FILE").isEmpty());
        assertFalse(AppPrefs.getPicName(app, "edraw_DRAW_CACHE_BT_FILE").isEmpty());
    }

    /** The create sheet's entry "board, right-hand mode" opens the same live canvas. */
    @Test
    public void rightHandEntryOpensTheCanvas() {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        BtDrawActivity draw = openCanvas(sheetEntry(R.id.personnel_update_photo_bt_rs));
        assertTrue(sent(0x02));
        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1500, 2500, 0x1000});
        runUntil(() -> strokes(draw).size() == 1);
    }

    /** The help is shown on entering the board canvas until "don't show again". */
    @Test
    public void canvasHelpUntilDontShowAgain() {
        openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        // The help dialog is found by its close button.
        Dialog help = dialogWith(R.id.btn_help_close);
        assertNotNull(help);
        WebView web = findWebView(help.findViewById(R.id.help_web_container));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("canvasHelp"));
        run(3000); // the user reads the help (the canvas' timed notes come and go)
        help.findViewById(R.id.btn_help_close).performClick();
        run(100);
        // The negative button of the follow-up question is "don't show again", after which the
        // hint flag is false and the next canvas shows no help.
        dialogWith(R.id.btn_dialog_negative).findViewById(R.id.btn_dialog_negative).performClick();
        run(100);
        assertFalse(help.isShowing());
        assertFalse(AppPrefs.isBtConnectCanvasHintShown(app));

        openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        assertNull(dialogWith(R.id.btn_help_close));
    }

    /** The level chosen on the pressure screen shapes the next points; the meter follows the pen; pen size. */
    @Test
    public void pressureLevelMeterAndPenSize() {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        BtDrawActivity draw = openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        draw.findViewById(R.id.btn_pressure_set).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The pressure screen receives the canvas' pressure maximum.
        assertEquals(PMAX, intent.getIntExtra("pressureMax", 0));
        BtDrawPressureSetActivity settings = start(BtDrawPressureSetActivity.class, intent);

        ((RadioButton) settings.findViewById(R.id.radio_small)).setChecked(true);
        run(100);
        assertEquals(1, AppPrefs.getBtDrawPressureType(app));
        board.stroke(new int[] {1000, 2000, 0x0400}, new int[] {1500, 2500, 0x0400});
        runUntil(() -> strokes(draw).size() == 1);
        // curve 1: a light 0x400 becomes 0x400 + max/2
        assertEquals(5120, (int) pressures(strokes(draw).get(0)).get(0));
        // The size bar and the label follow the last pen pressure, 5120.
        assertEquals(5120, ((SeekBar) settings.findViewById(R.id.seek_bar_size)).getProgress());
        assertTrue(((TextView) settings.findViewById(R.id.textLabel1)).getText().toString().endsWith("5120"));

        ((SeekBar) settings.findViewById(R.id.seek_bar_opacity)).setProgress(7);
        run(100);
        assertEquals(7, AppPrefs.getDrawPenSize(app));
        assertEquals(7, ((SketchpadView) draw.findViewById(R.id.sketchpad)).getmDrawPenSize());
    }

    /**
     * A page stored in the board: one stroke of n-1 points, then the pen lifts. Over 60 points the page
     * takes two poller ticks, so a cold start's first drawing is done before the page ends (the page is
     * saved 200 ms of wall time after its end).
     */
    private static List<DrawingBoard.Point> page(int x0, int n) {
        // Pen-down points step 100 in x and 150 in y at pressure 0x1000; the final pen-up point is
        // placed at step n with pressure 0, so page(1000, 3) gives (1000,2000), (1100,2150) down,
        // then (1300,2450) up: n points in all.
        List<DrawingBoard.Point> points = new ArrayList<>();
        for (int i = 0; i < n - 1; i++) points.add(new DrawingBoard.Point(x0 + 100 * i, 2000 + 150 * i, 0x1000, true));
        points.add(new DrawingBoard.Point(x0 + 100 * n, 2000 + 150 * n, 0, false));
        return points;
    }

    private int count(int command) {
        // Counts logged commands by their unsigned first byte.
        return (int) board.getCommands().stream().filter(c -> (c[0] & 0xff) == command).count();
    }

    private static List<DrawPerPen> record(DrawItem item) {
        // Stroke records are stored as JSON under the item's file name.
        return JSON.parseArray(AppPrefs.getPicInfo(RuntimeEnvironment.getApplication(), item.getName()).getContent(), DrawPerPen.class);
    }

    private UploadImgsActivity importPages() {
        Intent intent = sheetEntry(R.id.personnel_update_photo_bt_yq);
        assertEquals(UploadImgsActivity.class.getName(), intent.getComponent().getClassName());
        UploadImgsActivity upload = start(UploadImgsActivity.class, intent);
        String done = app.getString(R.string.upload_all_received);
        // Waits until the subtitle shows the "all received" text, which marks the import as done.
        runUntil(() -> done.equals(((TextView) upload.findViewById(R.id.subtitle)).getText().toString()));
        run(1000); // the list's change animations end
        return upload;
    }

    /** Every stored page becomes a row, a picture, a DrawItem and a stroke record; 04 asks the next; all end. */
    @Test
    public void importsTheBoardsOfflinePages() {
        // 70 points take two poller ticks and 25 take one.
        board.storePage(page(1000, 70));
        board.storePage(page(4000, 25));
        UploadImgsActivity upload = importPages();

        RecyclerView list = upload.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        List<DrawItem> rows = DaoUtils.queryAll(DrawItem.class);
        assertEquals(2, rows.size());
        for (DrawItem row : rows) {
            assertTrue(new File(row.getName()).length() > 0);
            assertTrue(String.valueOf(AppUtils.getPreference(app, "FEED_INFO")).contains(row.getName()));
        }
        // every point of each page is in its stroke record
        assertEquals(Set.of(70, 25), rows.stream().map(r -> record(r).get(0).getI().size()).collect(Collectors.toSet()));
        // One 04 per page.
        assertEquals(2, count(0x04));

        // a row plays back
        UploadRecordAdapter.RecordViewHolder first = (UploadRecordAdapter.RecordViewHolder) list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PlayDrawActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the thumbnail shows the picture
        first.coverImage.performClick();
        // The thumbnail starts the picture screen directly, without a background step.
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadShowPicDeatilActivity.class.getName(), show.getComponent().getClassName());
        UploadShowPicDeatilActivity picture = start(UploadShowPicDeatilActivity.class, show);
        run(600);
        assertNotNull(((ImageView) picture.findViewById(R.id.photoView)).getDrawable());
    }

    /** Sees the strokes the edit screen hands back on the bus. */
    public static class StrokesHandedBack {
        /**
         * Collects every list posted while registered; MAIN mode delivers it on the looper that
         * run moves.
         */
        final List<DrawPerPen> strokes = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onStrokes(List<DrawPerPen> list) {
            strokes.addAll(list);
        }
    }

    /** Each offline stroke is kept once: neither the next stroke nor the next page adds the last one again. */
    @Test
    public void offlineStrokesAreKeptOnce() {
        // Two 30-point pages joined into one stored page give one page with two strokes; with the
        // 25-point page the records must hold 1 and 2 strokes, not more.
        List<DrawingBoard.Point> twoStrokes = page(1000, 30);
        twoStrokes.addAll(page(5000, 30));
        board.storePage(twoStrokes);
        board.storePage(page(4000, 25));
        importPages();
        List<DrawItem> rows = DaoUtils.queryAll(DrawItem.class);
        assertEquals(List.of(1, 2), rows.stream().map(r -> record(r).size()).sorted().collect(Collectors.toList()));
    }

    /** The edit screen restyles every stroke of a page and the page is saved again. */
    @Test
    public void editRestylesAllStrokesAndResaves() {
        board.storePage(page(1000, 70));
        UploadImgsActivity upload = importPages();
        DrawItem row = DaoUtils.queryAll(DrawItem.class).get(0);
        RecyclerView list = upload.findViewById(R.id.list);
        ((UploadRecordAdapter.RecordViewHolder) list.findViewHolderForAdapterPosition(0)).editButton.performClick();
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadFinishedEditActivity.class.getName(), intent.getComponent().getClassName());
        UploadFinishedEditActivity edit = start(UploadFinishedEditActivity.class, intent);
        run(300);
        ((SeekBar) edit.findViewById(R.id.upload_finished_edit_pen_size_sb)).setProgress(12);
        edit.findViewById(R.id.upload_finished_edit_redraw_tv).performClick();
        run(400);
        // Deleting the file first means a later non-zero length can only come from saving it
        // again; the assert also proves it existed.
        assertTrue(new File(row.getName()).delete());
        StrokesHandedBack back = new StrokesHandedBack();
        // Registered before the confirm click so the handed-back strokes are caught.
        EventBus.getDefault().register(back);
        edit.findViewById(R.id.upload_finished_edit_ok_img).performClick();
        // every stroke goes back restyled, and the import screen renders and saves the page again
        runUntil(() -> new File(row.getName()).length() > 0);
        EventBus.getDefault().unregister(back);
        assertFalse(back.strokes.isEmpty());
        assertTrue(back.strokes.stream().allMatch(pen -> pen.getW() == 12));
        assertTrue(edit.isFinishing());
    }

    /** §3.4: a frame lost on the radio is asked again from the count received (03 + offset); the page stays whole. */
    @Test
    public void offlineSequenceGapIsReRequestedAndThePageStaysWhole() {
        board.storePage(page(1000, 70));
        // The board drops its frame 5 once.
        board.loseFrame(5);
        importPages();
        // The re-request is five bytes, starts with 3 and ends with 5, the count received before
        // the lost frame.
        assertTrue(board.getCommands().stream().anyMatch(c -> c.length == 5 && c[0] == 3 && c[4] == 5));
        List<DrawItem> rows = DaoUtils.queryAll(DrawItem.class);
        assertEquals(1, rows.size());
        // All 70 points are in the record, so the resent frame filled the gap.
        assertEquals(70, record(rows.get(0)).get(0).getI().size());
    }

    /** §3.3: each of the four pressure levels shapes a light point its own way; strong points are capped at the maximum. */
    @Test
    public void pressureLevelsShapeThePoints() {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        BtDrawActivity draw = openCanvas(sheetEntry(R.id.personnel_update_photo_bt));
        draw.findViewById(R.id.btn_pressure_set).performClick();
        BtDrawPressureSetActivity settings = start(BtDrawPressureSetActivity.class, shadowOf(app).getNextStartedActivity());
        int[] radios = {R.id.radio_small, R.id.radio_medium, R.id.radio_large, R.id.radio_xlarge};
        // Expected pressure of a 0x400 point at each level with PMAX 8192: 1024 + 4096 = 5120,
        // 1024 + 2457.6 truncated to 3481, 1536, and 1024 / 1.2 truncated to 853.
        int[] light = {0x400 + PMAX / 2, (int) (0x400 + 0.3f * PMAX), (int) (0x400 * 1.5f), (int) (0x400 / 1.2f)};
        for (int level = 1; level <= 4; level++) {
            ((RadioButton) settings.findViewById(radios[level - 1])).setChecked(true);
            run(100);
            assertEquals(level, AppPrefs.getBtDrawPressureType(app));
            // The second point, 0x1f00, is strong; at level 1 it would be 7936 + 4096 = 12032, so
            // it is capped at PMAX.
            board.stroke(new int[] {1000, 2000, 0x0400}, new int[] {1500, 2500, 0x1f00});
            // A copy the lambda can capture, since level changes each round.
            int n = level;
            // Strokes pile up on the canvas, so level n waits for n strokes and reads the newest.
            runUntil(() -> strokes(draw).size() == n);
            List<Integer> p = pressures(strokes(draw).get(level - 1));
            assertEquals(light[level - 1], (int) p.get(0));
            if (level == 1) assertEquals(PMAX, (int) p.get(1));
        }
    }
}
