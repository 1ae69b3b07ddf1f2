package com.pritarel.edraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.os.Looper;
import android.widget.TextView;

import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.board.DrawingBoard;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.draw.BtDrawActivity;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.device.MyWriterWorksActivity;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J16 live drawing with the board, J17 offline pages, J21 pressure settings, J22 canvas help. */
@RunWith(RobolectricTestRunner.class)
public class BoardDrawingTest {
    private Application app;
    private DrawingBoard board;
    private final TestScheduler rx = new TestScheduler();
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConstants.API_HOST = "http://127.0.0.1:9/";
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        board = new DrawingBoard();
        board.advertise();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppPrefs.setDeclarationAgreed(app, true);
        AppPrefs.setPtSelectSettings(app, false, 96121);
        DaoUtils.saveObject(new DeviceInfoTable(board.getName(), board.getName(), board.getAddress(), 1, 1));
        top(MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        assertTrue(board.isConnected());
        board.getCommands().clear();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void top(Class<?> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Lets time pass in steps: the main looper, RxJava's clock and the app's worker threads. */
    private void run(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            rx.advanceTimeBy(10, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
    }

    /** Runs until the condition holds (worker threads hand results back through the main looper). */
    private void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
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
        return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
    }

    private boolean sent(int command) {
        return board.getCommands().stream().anyMatch(c -> (c[0] & 0xff) == command);
    }

    /** J16: opened from the create sheet, the canvas follows the board, its strokes, keys and save page. */
    @Test
    public void j16_drawsLiveWithTheBoard() {
        AppPrefs.setBtConnectCanvasHintShown(app, false);
        MyWriterWorksActivity works = start(MyWriterWorksActivity.class, new Intent(app, MyWriterWorksActivity.class));
        System.out.println("focus " + works.hasWindowFocus() + " " + works.findViewById(R.id.titleView) + " " + works.findViewById(R.id.titleView).isShown());
        works.findViewById(R.id.titleView).performClick();
        run(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.personnel_update_photo_bt).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BtDrawActivity.class.getName(), intent.getComponent().getClassName());
        BtDrawActivity draw = start(BtDrawActivity.class, intent);
        run(1500);
        assertTrue(sent(0x01));
        assertTrue(sent(0x02));
        SketchpadView pad = draw.findViewById(R.id.sketchpad);
        System.out.println("canvas " + pad.getCanvasWith() + "x" + pad.getCanvasHeight());

        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1500, 2500, 0x1800}, new int[] {2000, 3000, 0x1000});
        runUntil(() -> pad.getmUndoRedoStack().getPenList().size() == 1);
        board.hover(3000, 3000);
        run(200);

        board.savePage();
        runUntil(() -> DaoUtils.queryAll(DrawItem.class).size() == 1);
        DrawItem item = DaoUtils.queryAll(DrawItem.class).get(0);
        System.out.println("saved " + item.getName() + " " + item.getContent());
        runUntil(() -> AppUtils.getPreference(app, "FEED_INFO") != null && AppUtils.getPreference(app, "FEED_INFO").contains(item.getName()));
    }
}
