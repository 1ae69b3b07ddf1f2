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
import com.pritarel.edraw.commons.base.BaseDialogFragment;
import com.pritarel.edraw.dao.DaoOpenHelper;
import com.pritarel.edraw.ui.AppContext;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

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
 * The Bluetooth board: add a board by scanning, choose the model by hand, pick a
 * bound board, connect and reconnect, the Device tab, bound devices, Bluetooth on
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
    /** RxJava's timers (the offline poller, click throttling) follow the test's clock. */
    private final TestScheduler rx = new TestScheduler();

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
        // Statics outlive a test in the same sandbox (and the clock starts again): a fresh bus,
        // the first tab, no dialog "shown just now".
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field tab = MainActivity.class.getDeclaredField("currentTabIndex");
        tab.setAccessible(true);
        tab.setInt(null, 0);
        Field lastTag = BaseDialogFragment.class.getDeclaredField("lastTag");
        lastTag.setAccessible(true);
        lastTag.set(null, null);
        AppConstants.API_HOST = "http://127.0.0.1:9/";
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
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
        RxJavaPlugins.reset();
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
            rx.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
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

    /** The launcher hands over to MainActivity; model 0: the first run (no model chosen yet). */
    private MainActivity startMain(int model) {
        if (model != 0) AppPrefs.setPtSelectSettings(app, false, model);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        run(200);
        return main;
    }

    /** A board bound earlier and in range: MainActivity connects to it at start. */
    private MainActivity startConnected() {
        board.advertise();
        DaoUtils.saveObject(new DeviceInfoTable(board.getName(), board.getName(), board.getAddress(), 1, 1));
        MainActivity main = startMain(96121);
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

    /** On the first run the scan screen lists the board; picking it stores the model and connects. */
    @Test
    public void firstRunScansPicksAndConnects() {
        board.advertise();
        MainActivity main = startMain(0);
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

    /** "choose manually" stores the model picked from the list and connects to nothing. */
    @Test
    public void manualModelIsStoredWithoutConnecting() {
        board.advertise();
        MainActivity main = startMain(96121);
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

    /** "bound devices" on the scan screen hands the picked board back, and it is connected. */
    @Test
    public void pickedBoundBoardIsConnected() {
        DaoUtils.saveObject(new DeviceInfoTable(board.getName(), board.getName(), board.getAddress(), 1, 1));
        MainActivity main = startMain(9625); // the board is still off: nothing to connect to
        run(10500);
        board.advertise();
        Intent addRequest = addDeviceFromDeviceTab(main);
        AddDeviceActivity add = open(AddDeviceActivity.class, addRequest);
        run(300);

        add.getTitleBar().getRightView().performClick();
        Intent request = started(BoundedDeviceActivity.class);
        assertTrue(request.getBooleanExtra("REQUEST_PICK_PT_TYPE", false));
        BoundedDeviceActivity bound = open(BoundedDeviceActivity.class, request);
        run(100);
        item(bound.findViewById(R.id.recyclerView), 0).performClick();
        result(add, request, bound);
        assertArrayEquals(new int[] {1, 96121}, AppPrefs.getPtSelectSettings(app));
        result(main, addRequest, add);
        run(1500);
        assertTrue(board.isConnected());
    }

    /**
     * With no board bound, a screen waiting for one opens ConnectBtActivity; the boards found
     * are listed, the pick is connected, its device info asked (01) and its row saved; the waiting
     * screen closes.
     */
    @Test
    public void connectBtListsFoundBoardsAndConnectsThePick() {
        board.advertise();
        MainActivity main = startMain(96121);
        ConnectBtActivity connect = open(ConnectBtActivity.class, new Intent(main, ConnectBtActivity.class));
        run(10500);

        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        View entry = item(list.findViewById(R.id.rcv_device_list), 0);
        assertEquals(board.getName(), text(entry, R.id.deviceName));
        entry.performClick();
        run(1500);

        assertTrue(board.isConnected());
        assertEquals(0x01, board.getCommands().get(0)[0]);
        assertTrue(connect.isFinishing());
        DeviceInfoTable row = DaoUtils.queryAll(DeviceInfoTable.class).get(0);
        assertEquals(board.getAddress(), row.getAddress());
        assertEquals(board.getName(), row.getModel());
    }

    /** Nothing in range gives "no board found"; a target out of range offers "add device". */
    @Test
    public void noBoardFoundAndMissingTarget() {
        MainActivity main = startMain(96121);
        ConnectBtActivity connect = open(ConnectBtActivity.class, new Intent(main, ConnectBtActivity.class));
        run(10500);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none.isShowing());
        assertEquals(app.getString(R.string.scan_no_device), text(none.getWindow().getDecorView(), DIALOG_MESSAGE));
        assertFalse(connect.isFinishing()); // it stays for a retry
        none.dismiss();

        top(MainActivity.class);
        EventBus.getDefault().post(new String[] {"com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC", "AA:BB:CC:DD:EE:01"});
        run(10500);
        Dialog missing = ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        missing.findViewById(CONFIRM).performClick();
        started(AddDeviceActivity.class);
    }

    /** The Device tab shows the model and the sync state and relays the board's points and messages. */
    @Test
    public void deviceTabShowsStateAndRelaysTheBoard() throws Exception {
        MainActivity main = startConnected();
        ItemProfileBinding tab = ItemProfileBinding.bind(main.getSupportFragmentManager().findFragmentByTag("DeviceFragment").getView());
        assertEquals("WP9612N", tab.valueText.getText().toString());
        assertEquals(app.getString(R.string.sync_done), tab.extraText.getText().toString());
        assertArrayEquals(new int[] {0x2a00, 0x4400, 0x2000, 0, 1, 1}, bus.tag("01").ids);

        board.stroke(new int[] {1000, 2000, 0x1000}, new int[] {1100, 2100, 0x1000});
        board.pressKey(DrawingBoard.KEY_UNDO);
        run(100);
        await(() -> bus.of(AFDot.class).size() == 3);
        AFDot first = bus.of(AFDot.class).get(0);
        assertEquals(1000f, first.x, 0);
        assertEquals(2000f, first.y, 0);
        assertEquals(0, first.type);
        assertEquals(1, bus.of(AFDot.class).get(2).type);
        assertArrayEquals(new int[] {DrawingBoard.KEY_UNDO}, bus.tag("ff").ids);

        // the stored pages: one page done, then all pages done
        board.storePage(List.of(new DrawingBoard.Point(10, 20, 0x1000, true), new DrawingBoard.Point(11, 21, 0x1000, true),
                new DrawingBoard.Point(12, 22, 0x1000, true), new DrawingBoard.Point(13, 23, 0, false)));
        EventBus.getDefault().post(MainActivity.ACTION_START_HISTORY);
        run(1500);
        await(() -> bus.of(AFDot.class).size() == 7);
        assertNotNull(bus.tag(MainActivity.ACTION_OFFLINE_PROGRESS));
        assertTrue(bus.events.contains(MainActivity.ACTION_OFFLINE_PIC_SENT));
        EventBus.getDefault().post(MainActivity.ACTION_OFFLINE_NEXT_PIC);
        run(1000);
        assertTrue(bus.events.contains(MainActivity.ACTION_OFFLINE_ALL_SENT));

        // default rows on the first run
        await(() -> DaoUtils.countRecords() > 0 && DaoUtils.countSubjects() == 3);
    }

    /** Unbinding the connected board asks, clears its stored pages (ee), deletes the row and disconnects. */
    @Test
    public void unbindClearsHistoryDeletesRowAndDisconnects() {
        board.storePage(List.of(new DrawingBoard.Point(10, 20, 0x1000, true)));
        MainActivity main = startConnected();
        BoundedDeviceActivity bound = open(BoundedDeviceActivity.class, new Intent(main, BoundedDeviceActivity.class));
        run(100);
        View row = item(bound.findViewById(R.id.recyclerView), 0);
        assertEquals(app.getString(R.string.device_model) + "WP9612N", text(row, R.id.item_txt));

        row.findViewById(R.id.iv_clear).performClick();
        run(800);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.pts_confirm_disconnect), text(ask.getWindow().getDecorView(), DIALOG_MESSAGE));
        assertEquals(app.getString(R.string.common_confirm), text(ask.getWindow().getDecorView(), DIALOG_NEGATIVE));
        ask.findViewById(DIALOG_NEGATIVE).performClick();
        run(1000);

        assertTrue(sent(0xee));
        assertEquals(0, board.getStoredPages());
        assertTrue(DaoUtils.queryAll(DeviceInfoTable.class).isEmpty());
        assertEquals(View.VISIBLE, bound.findViewById(R.id.tv_guide).getVisibility());
        assertFalse(board.isConnected());
        assertFalse(presenter(main).isConnected());
    }

    /** A schema upgrade keeps the bound boards. */
    @Test
    public void schemaUpgradeKeepsBoundBoards() {
        DaoUtils.saveObject(new DeviceInfoTable("WP9612N", "WP9612N", "AA:BB:CC:DD:EE:FF", 1L, 1L));
        new DaoOpenHelper(app, "upgrade", null).onUpgrade(AppContext.getInstance().getDaoSession().getDatabase(), 1, 2);
        assertEquals(1, DaoUtils.queryAll(DeviceInfoTable.class).size());
    }

    /** Bluetooth switched on again reconnects the board whose link was lost. */
    @Test
    public void bluetoothOnReconnectsTheLastBoard() {
        MainActivity main = startConnected();
        board.dropLink();
        run(200);
        assertFalse(presenter(main).isConnected());
        int commands = board.getCommands().size();

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        run(3500);
        assertTrue(board.isConnected());
        assertTrue(presenter(main).isConnected());
        assertEquals(0x01, board.getCommands().get(commands)[0]);
    }

    // ---- protocol rules ------------------------------------------------------------------

    /**
     * The device-info frame: 14 bytes (command-capable board) and 12 bytes (a board that takes no
     * ee/ef); switching to another board drops the first link.
     */
    @Test
    public void deviceInfoFrameAndBoardSwitch() {
        board.storePage(List.of(new DrawingBoard.Point(1, 2, 3, true)));
        MainActivity main = startConnected();
        assertArrayEquals(new int[] {0x2a00, 0x4400, 0x2000, 1, 1, 1}, bus.tag("01").ids);

        DrawingBoard plain = new DrawingBoard("VSON#WP9625N#0002", "12:34:56:78:9A:BD", 0x3000, 0x5000, 0x0800, false);
        plain.advertise();
        EventBus.getDefault().post(new String[] {"com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC", plain.getAddress()});
        run(1500);
        assertFalse(board.isConnected());
        assertTrue(plain.isConnected());
        assertArrayEquals(new int[] {0x3000, 0x5000, 0x0800, 0, 0, 0}, bus.tag("01").ids);
        EventBus.getDefault().post(MainActivity.ACTION_OFFLINE_CLEAR_ALL);
        run(500);
        assertEquals(1, plain.getCommands().size()); // only 01: ee is not sent to it

        // the same board asked again while connected: only its device info
        EventBus.getDefault().post(new String[] {"com.pritarel.edraw.ui.fragment.MainActivity.BT_CONNECT_SCANNED_MAC", plain.getAddress()});
        run(500);
        assertEquals(2, plain.getCommands().size());
        assertEquals(1, shadowOf(plain.getDevice()).getBluetoothGatts().size());
    }

    /** The model from an advertised name, and which names count as boards. */
    @Test
    public void modelFromAdvertisedName() {
        assertTrue(AppUtils.isWpModel("VSON#WP9612N#0001"));
        assertTrue(AppUtils.isWpModel("GT1060W#APP"));
        assertTrue(AppUtils.isWpModel("PD-8355WB"));
        assertFalse(AppUtils.isWpModel("HC-05"));
        assertFalse(AppUtils.isWpModel(""));
        assertEquals("WP96121", AppUtils.parseModelCode("VSON#WP9612N#0001"));
        assertEquals("WP96122", AppUtils.parseModelCode("VSON#WP9612C#0001"));
        assertEquals("WP96253", AppUtils.parseModelCode("VSON#WP9625N#0001"));
        assertEquals("WP96251", AppUtils.parseModelCode("GT1060W#APP"));
        assertEquals("WP96252", AppUtils.parseModelCode("PD-8355WB"));
        assertEquals("WP9610", AppUtils.parseModelCode("9610#abc"));
        assertEquals("", AppUtils.parseModelCode("WP9612"));
        assertEquals("WP9612N", AppUtils.getDisplayModel("WP96121"));
        assertEquals("GT1060W#APP", AppUtils.getDisplayModel("WP96251"));
    }

    /** Pen-point frames: 1 to 3 points, the pen-down bits, little-endian values, the pressure levels (curve 3). */
    @Test
    public void penPointFrames() throws Exception {
        MainActivity main = startConnected();
        HistoryDataPresenter presenter = presenter(main);
        presenter.onDataReceived(hex("82 00 34 12 d0 07 00 10"));                         // 1 point, down
        presenter.onDataReceived(hex("82 01 e8 03 d0 07 00 04 e9 03 d1 07 00 0c"));       // 2 points, 2nd up
        presenter.onDataReceived(hex("a2 02 e8 03 d0 07 00 18 e9 03 d1 07 00 18 ea 03 d2 07 00 1f")); // 3 points: down, up, down
        presenter.onDataReceived(hex("0e 03 e8 03 d0 07 00 00"));                         // hover
        presenter.onDataReceived(hex("82 04 e8 03 d0 07 00 00"));                         // down without pressure
        presenter.onDataReceived(hex("82 05 e8 03 d0 07 00 10 00"));                      // 9 bytes: ignored
        await(() -> bus.of(AFDot.class).size() == 8);
        List<AFDot> dots = bus.of(AFDot.class);
        assertEquals(0x1234, dots.get(0).x, 0);
        assertEquals(2000, dots.get(0).y, 0);
        int[] types = new int[8], pressures = new int[8];
        for (int i = 0; i < 8; i++) {
            types[i] = dots.get(i).type;
            pressures[i] = dots.get(i).reserved;
        }
        assertArrayEquals(new int[] {0, 0, 1, 0, 1, 0, 1, 1}, types);
        // 0x1000 x1.3, 0x0400 x1.5, 0x0c00 x1.4, 0x1800 x1.2 (both), 0x1f00 x1.1 capped at 0x2000
        assertArrayEquals(new int[] {5324, 1536, 4300, 7372, 7372, 8192, 0, 0}, pressures);
    }

    /** Key frames: each key goes to the screens; the board's aa key drops the link. */
    @Test
    public void keyFrames() {
        MainActivity main = startConnected();
        board.pressKey(DrawingBoard.KEY_SIZE_UP);
        board.pressKey(DrawingBoard.KEY_PALETTE);
        run(100);
        List<Integer> keys = new ArrayList<>();
        for (TagGroup t : bus.of(TagGroup.class)) if (t.label.equals("ff")) keys.add(t.ids[0]);
        assertEquals(List.of(0xee, 0xcd), keys);
        assertTrue(board.isConnected());

        board.pressKey(DrawingBoard.KEY_SYNC);
        run(100);
        assertFalse(board.isConnected());
        assertFalse(presenter(main).isConnected());
    }

    /** Label-printer IDs that pass as board names are listed but refused: "get a drawing board". */
    @Test
    public void labelPrinterIdsAreRefused() {
        DrawingBoard printer = new DrawingBoard("WP9612#9501#ABCDEF", "12:34:56:78:9A:BE", 0x2a00, 0x4400, 0x2000, true);
        printer.advertise();
        MainActivity main = startMain(96121);
        AddDeviceActivity add = open(AddDeviceActivity.class, addDeviceFromDeviceTab(main));
        run(300);
        item(add.findViewById(R.id.recyclerView), 0).performClick();
        run(100);

        Dialog refuse = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.note_buy_pt), text(refuse.getWindow().getDecorView(), DIALOG_MESSAGE));
        assertFalse(add.isFinishing());
        assertArrayEquals(new int[] {1, 96121}, AppPrefs.getPtSelectSettings(app));
        assertFalse(AppUtils.isValidDeviceId("VSON#WP9612N#0001"));
    }
}
