package com.pritarel.edraw.board;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.pritarel.edraw.ui.bt.BleUuids;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the Bluetooth LE drawing board (a device, not rebuilt): it advertises under a name
 * the app accepts, offers the GATT service FFF0 with FFF1 (commands, written by the app) and FFF4
 * (notifications, descriptor 2902), and answers each command with frames computed from its state:
 * its size and pressure maximum, the points drawn on it, the pages it stores and the keys pressed.
 * The radio is Robolectric's (ShadowBluetoothAdapter, ShadowBluetoothLeScanner,
 * ShadowBluetoothDevice, ShadowBluetoothGatt). Frames reach the app on the main looper.
 */
public class DrawingBoard {
    public static final int KEY_UNDO = 0xca, KEY_CLEAR = 0xff, KEY_PEN = 0xcc, KEY_PALETTE = 0xcd,
            KEY_SIZE_DOWN = 0xdd, KEY_SIZE_UP = 0xee, KEY_SYNC = 0xaa;

    /** One point on the board: board units, raw pressure, pen touching or hovering. */
    public static class Point {
        final int x, y, pressure;
        final boolean down;

        public Point(int x, int y, int pressure, boolean down) {
            this.x = x;
            this.y = y;
            this.pressure = pressure;
            this.down = down;
        }
    }

    private final String name, mac;
    private final int width, height, pressureMax;
    private final boolean commandCapable;
    private final List<List<Point>> pages = new ArrayList<>();
    private final List<byte[]> commands = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private int page, sequence, lostFrame = -1;

    public DrawingBoard(String name, String mac, int width, int height, int pressureMax, boolean commandCapable) {
        this.name = name;
        this.mac = mac;
        this.width = width;
        this.height = height;
        this.pressureMax = pressureMax;
        this.commandCapable = commandCapable;
    }

    /** A WP9612 board of 0x2A00 x 0x4400 units, pressure maximum 0x2000, that takes the ee/ef commands. */
    public DrawingBoard() {
        this("VSON#WP9612N#0001", "12:34:56:78:9A:BC", 0x2a00, 0x4400, 0x2000, true);
    }

    /** Turns the phone's Bluetooth on and lets the board show up in LE scans and as a remote device. */
    public BluetoothDevice advertise() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        if (adapter.getBluetoothLeScanner() != null) {
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        }
        return device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return mac;
    }

    /** The commands the app wrote to FFF1, oldest first. */
    public List<byte[]> getCommands() {
        return commands;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Stores a page drawn while no phone was connected (offline page). */
    public void storePage(List<Point> points) {
        pages.add(new ArrayList<>(points));
    }

    public int getStoredPages() {
        return pages.size();
    }

    /** Draws a stroke in realtime mode: every point pen-down, then a pen-up point where it ends. */
    public void stroke(int[]... xyp) {
        for (int[] p : xyp) send(pointFrame(0x02, sequence++, List.of(new Point(p[0], p[1], p[2], true))));
        int[] last = xyp[xyp.length - 1];
        send(pointFrame(0x02, sequence++, List.of(new Point(last[0], last[1], 0, false))));
    }

    /** The pen hovers over the board (frame 0e: all points pen-up). */
    public void hover(int x, int y) {
        byte[] frame = pointFrame(0x02, sequence++, List.of(new Point(x, y, 0, false)));
        frame[0] = 0x0e;
        send(frame);
    }

    /** The board's "save page" frame (low nibble 6 on a point frame). */
    public void savePage() {
        send(pointFrame(0x06, sequence++, List.of(new Point(0, 0, 0, false))));
    }

    public void pressKey(int key) {
        send(new byte[] {(byte) 0xff, 0, (byte) key});
    }

    /** The radio loses frame n (0-based) of the next page sent: the app sees a sequence gap. Once. */
    public void loseFrame(int n) {
        lostFrame = n;
    }

    public void heartbeat() {
        send(new byte[] {(byte) 0xac});
    }

    /** The link drops (board switched off or out of range). */
    public void dropLink() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(mac);
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleUuids.SERVICE_FFF0_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(BleUuids.CHARACTERISTIC_FFF1_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(UUID.fromString(BleUuids.CHARACTERISTIC_FFF4_UUID),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.CLIENT_CONFIG_UUID),
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyChar);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyChar);
        shadow.setGattCallback(new Link());
        main.post(() -> shadow.notifyConnection(mac));
    }

    /** Forwards every callback to the app's and reads the commands it writes. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            byte[] value = characteristic.getValue();
            if (value != null && value.length > 0) command(value.clone());
        }
    }

    private void command(byte[] c) {
        commands.add(c);
        switch (c[0] & 0xff) {
            case 0x01: // device info
                ByteArrayOutputStream info = new ByteArrayOutputStream();
                info.write(1);
                info.write(1);
                be(info, height, 2);
                be(info, width, 2);
                be(info, pressureMax, 2);
                be(info, pages.size(), 4);
                if (commandCapable) {
                    info.write(0);
                    info.write(2);
                }
                send(info.toByteArray());
                break;
            case 0x02: // realtime mode
                send(new byte[] {1, 2});
                break;
            case 0x03: // send the current page from a frame offset (a bare 03 stops)
                if (c.length >= 5) sendPage(((c[1] & 0xff) << 24) | ((c[2] & 0xff) << 16) | ((c[3] & 0xff) << 8) | (c[4] & 0xff));
                break;
            case 0x04: // the app saved the page: next one
                page++;
                sendPage(0);
                break;
            case 0x05: // leave history mode
                send(new byte[] {1, 0});
                break;
            case 0x06: // clear everything on the board
                pages.clear();
                page = 0;
                break;
            case 0xee: // clear the stored pages
                pages.clear();
                page = 0;
                send(new byte[] {(byte) 0xee, 0});
                break;
            case 0xef: // model, version, date
                send(new byte[] {(byte) 0xef, 'W', 'P', '9', 1, 2, 26, 12, 16});
                break;
            default:
        }
    }

    /** Frames of one stored page: a 01 03 header (frame count, start), then the frames from start. */
    private void sendPage(int start) {
        if (page >= pages.size()) {
            send(new byte[] {1, 0});
            return;
        }
        List<byte[]> frames = new ArrayList<>();
        List<Point> points = pages.get(page);
        for (int i = 0; i < points.size(); i += 3) {
            frames.add(pointFrame(0x03, frames.size(), points.subList(i, Math.min(i + 3, points.size()))));
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(1);
        header.write(3);
        be(header, frames.size(), 4);
        be(header, start, 4);
        send(header.toByteArray());
        for (int i = start; i < frames.size(); i++) {
            byte[] frame = frames.get(i);
            if (i == frames.size() - 1) frame[0] = (byte) ((frame[0] & 0xf0) | 0x07);
            if (i == lostFrame) {
                lostFrame = -1;
                continue;
            }
            send(frame);
        }
    }

    /** H SS then x, y, pressure little-endian per point; bit 3..1 of H's high nibble: point 0..2 pen-down. */
    static byte[] pointFrame(int kind, int seq, List<Point> points) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int downBits = 0;
        for (int i = 0; i < points.size(); i++) if (points.get(i).down) downBits |= 0x8 >> i;
        out.write((downBits << 4) | kind);
        out.write(seq & 0xff);
        for (Point p : points) {
            le(out, p.x);
            le(out, p.y);
            le(out, p.pressure);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private static void be(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) out.write((v >> (8 * i)) & 0xff);
    }

    private void send(byte[] frame) {
        main.post(() -> {
            if (gatt == null || !shadowOf(gatt).isConnected()) return;
            notifyChar.setValue(frame);
            app.onCharacteristicChanged(gatt, notifyChar, frame);
        });
    }
}
