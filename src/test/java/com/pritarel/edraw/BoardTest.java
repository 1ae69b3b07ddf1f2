package com.pritarel.edraw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemProfileBinding;

import com.pritarel.edraw.bean.AFDot;
import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.bean.TagGroup;
import com.pritarel.edraw.board.DrawingBoard;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.bt.AddDeviceActivity;
import com.pritarel.edraw.ui.bt.ConnectBtActivity;
import com.pritarel.edraw.ui.bt.ManualSelectActivity;
import com.pritarel.edraw.ui.main.HistoryDataPresenter;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.about.BoundedDeviceActivity;
import com.pritarel.edraw.util.AppUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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

/**
 * Issue 3, the Bluetooth board: J6 add a board by scanning, J7 choose the model by hand, J8 pick a
 * bound board, J9 connect and reconnect, J10 the Device tab, J30 bound devices, J36 Bluetooth on
 * and off; then the protocol rules they rest on. Everything runs against the board stand-in
 * (stubs/board) through MainActivity and the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /** TwoButtonDialog: message, negative button; ConfirmDialog: confirm button. */
    private static final int DIALOG_MESSAGE = 2131297150, DIALOG_NEGATIVE = 2131297149, CONFIRM = 2131296395;

    private Application app;
    private DrawingBoard board;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Bus bus = new Bus();

    /** Records what the app posts on its EventBus. */
    public static class Bus {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onTag(TagGroup tag) {
            events.add(tag);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDot(AFDot dot) {
            events.add(dot);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onText(String text) {
            events.add(text);
        }

        <T> List<T> of(Class<T> type) {
            List<T> list = new ArrayList<>();
            for (Object o : events) if (type.isInstance(o)) list.add(type.cast(o));
            return list;
        }

        TagGroup tag(String label) {
            TagGroup last = null;
            for (TagGroup t : of(TagGroup.class)) if (t.label.equals(label)) last = t;
            return last;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics outlive a test in the same sandbox: a fresh bus, the first tab.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field tab = MainActivity.class.getDeclaredField("currentTabIndex");
        tab.setAccessible(true);
        tab.setInt(null, 0);
        AppConstants.API_HOST = "http://127.0.0.1:9/";
        EventBus.getDefault().register(this.bus);
        board = new DrawingBoard();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        top(MainActivity.class);
    }

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        EventBus.getDefault().unregister(bus);
    }

    // ---- harness -------------------------------------------------------------------------

    /** The activity the system reports on top (the app reads it through getRunningTasks). */
    private void top(Class<?> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Lets time pass: the scan threads and the main looper run what is due. */
    private void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof HandlerThread && "ScanThread".equals(thread.getName()) && thread.isAlive()) {
                    Looper looper = ((HandlerThread) thread).getLooper();
                    if (looper != null) shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits for the app's own threads (dot consumer, seeding) until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        top(cls);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The launcher hands over to MainActivity; the model is already chosen unless firstRun. */
    private MainActivity startMain(boolean firstRun) {
        if (!firstRun) AppPrefs.setPtSelectSettings(app, false, 96121);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        run(200);
        return main;
    }

    /** A board bound earlier and in range: MainActivity connects to it at start. */
    private MainActivity startConnected() {
        board.advertise();
        DaoUtils.saveObject(new DeviceInfoTable(board.getName(), board.getName(), board.getAddress(), 1, 1));
        MainActivity main = startMain(false);
        run(1500);
        assertTrue(board.isConnected());
        return main;
    }

    private Intent started(Class<?> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()))) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return intent;
    }

    /** Hands an activity's result back to the activity that asked for it. */
    private void result(Activity caller, Intent request, Activity callee) {
        top(caller.getClass());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no list item " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The Device tab's "add device": returns the request; the screen is opened from it. */
    private Intent addDeviceFromDeviceTab(MainActivity main) {
        main.findViewById(R.id.add_device_layout).performClick();
        return started(AddDeviceActivity.class);
    }

    private HistoryDataPresenter presenter(MainActivity main) {
        return new ViewModelProvider(main).get(HistoryDataPresenter.class);
    }

    private boolean sent(int command) {
        return board.getCommands().stream().anyMatch(c -> (c[0] & 0xff) == command);
    }

    private static String[] hex(String frame) {
        return frame.split(" ");
    }

    // ---- jobs ---------------------------------------------------------------------------------

    /** J6: on the first run the scan screen lists the board; picking it stores the model and connects. */
    @Test
    public void j6_firstRunScansPicksAndConnects() {
        board.advertise();
        MainActivity main = startMain(true);
        Intent request = started(AddDeviceActivity.class);
        assertTrue(request.getBooleanExtra("user_pt_jump_main", false));
        AddDeviceActivity add = open(AddDeviceActivity.class, request);
        run(300);

        View entry = item(add.findViewById(R.id.recyclerView), 0);
        assertEquals("WP9612N", text(entry, R.id.name_text_view));
        assertEquals("MAC:9ABC", text(entry, R.id.mac_text_view));
        assertNotNull(((ImageView) entry.findViewById(R.id.icon_image_view)).getDrawable());
        entry.performClick();

        assertTrue(add.isFinishing());
        assertArrayEquals(new int[] {1, 96121}, AppPrefs.getPtSelectSettings(app));
        result(main, request, add);
        run(1500);
        assertTrue(board.isConnected());
        assertEquals(0x01, board.getCommands().get(0)[0]);
        assertEquals(board.getAddress(), DaoUtils.queryAll(DeviceInfoTable.class).get(0).getAddress());
    }

    /** J7: "choose manually" stores the model picked from the list and connects to nothing. */
    @Test
    public void j7_manualModelIsStoredWithoutConnecting() {
        board.advertise();
        MainActivity main = startMain(false);
        Intent addRequest = addDeviceFromDeviceTab(main);
        AddDeviceActivity add = open(AddDeviceActivity.class, addRequest);
        run(300);

        add.findViewById(R.id.tv_text_devices).performClick();
        Intent request = started(ManualSelectActivity.class);
        ManualSelectActivity manual = open(ManualSelectActivity.class, request);
        run(100);
        item(manual.findViewById(R.id.recyclerView), 4).performClick();
        manual.findViewById(R.id.confirm).performClick();
        result(add, request, manual);

        assertArrayEquals(new int[] {1, 9625}, AppPrefs.getPtSelectSettings(app));
        assertTrue(add.isFinishing());
        result(main, addRequest, add);
        run(2000);
        assertTrue(shadowOf(board.getDevice()).getBluetoothGatts().isEmpty());
    }
}
