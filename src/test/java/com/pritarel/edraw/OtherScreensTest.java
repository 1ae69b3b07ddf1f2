/*
 * Robolectric tests that start screens directly by intent and check what each one leaves behind:
 * the activity it launches, its result intent, a toast, a dialog or a file on disk. The tests
 * drive all of them on the paused main looper, so `idle` and `await` advance its clock to run
 * posted work, including results delivered from background threads. `app` is shared by every test,
 * and `nextStarted` consumes that application's queue of started intents one at a time. The setup
 * step clears a static dialog tag so each test's dialogs are not dropped. The last two tests call
 * the logger and raster encoders directly.
 */
package com.pritarel.edraw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hjq.bar.TitleBar;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.bean.ImageInfo;
import com.pritarel.edraw.commons.base.AppPrefs;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.commons.base.BaseDialogFragment;
import com.pritarel.edraw.ui.PermissionActivity;
import com.pritarel.edraw.ui.bt.ScanActivity;
import com.pritarel.edraw.ui.main.DesFileLogger;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.about.FeedBackActivity;
import com.pritarel.edraw.ui.printer.errors.PrinterErrorImgCropActivity;
import com.pritarel.edraw.ui.scanpic.AlbumActivity;
import com.pritarel.edraw.ui.scanpic.AlbumPreviewActivity;
import com.pritarel.edraw.util.FileUtils;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.widget.printeredit.crop.CropImage;
import com.pritarel.edraw.widget.printeredit.crop.CropImageOptions;
import com.pritarel.edraw.widget.printeredit.crop.CropImageView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens nothing in the app starts, each started by its intent as a host
 * would, and the public calls (encrypted log lines, printer raster packets).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {

    /**
     * The single application whose shadow records started activities and granted permissions; the
     * screens, the fake media store and the file paths all use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastDialog() throws Exception {
        AppConstants.API_HOST = "http://127.0.0.1:9/"; // the update check stays on this machine
        // The dialog builder drops a dialog whose tag equals the last one shown within 500 ms of
        // uptime; that memory is static and outlives a test, while each test's clock starts anew.
        java.lang.reflect.Field lastTag = BaseDialogFragment.class.getDeclaredField("lastTag");
        // The field is private, so reflection must open it before it can be written.
        lastTag.setAccessible(true);
        // The field is static, so the target object is null; clearing it means no earlier tag can
        // match the first dialog of this test.
        lastTag.set(null, null);
    }

    /**
     * Advances the main looper's clock by the given span and runs every task that comes due within
     * it, such as posted delays, click debouncing and frame callbacks.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** For work done on the screens' own background threads: idles the main looper until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 500 rounds of 10 ms real sleep plus 10 ms of looper time, which is
        // about 5 s of each. The real sleep lets another thread finish, and the idle runs whatever
        // it posted back to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // If the condition never became true, the test fails here rather than at a later null
        // dereference.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Dismissed dialogs stay in the shadow's list, so only ones still showing count. The last
     * showing one in list order wins, and the result is null when none is open.
     */
    private static Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown = dialog;
        }
        return shown;
    }

    /**
     * A depth-first search in child order that returns the first TextView (buttons included) whose
     * whole text equals the given string. There is no trimming or partial match, and it returns
     * null when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent nextStarted() {
        // Each call pops one intent, and it returns null once the queue is empty; the assertNull
        // checks rely on that.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Agreeing (storage permission) or cancelling the disagree prompt leads to MainActivity. */
    @Test
    public void permissionConsentOpensMain() {
        // setup() runs create, start and resume, so the consent screen is fully laid out before
        // its buttons are clicked.
        PermissionActivity agree = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class)).setup().get();
        // The test expects the service checkbox to start selected, so agreeing needs no extra tap.
        assertTrue(agree.findViewById(R.id.ivServiceCheck).isSelected());
        agree.findViewById(R.id.btnAgree).performClick();
        idle(10);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(agree.isFinishing());
        // Agreeing must leave the stored disagree flag false.
        assertFalse(AppPrefs.isDisagreePermission(app));

        PermissionActivity disagree = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class)).setup().get();
        disagree.findViewById(R.id.btnDisagree).performClick();
        idle(10);
        assertTrue(AppPrefs.isDisagreePermission(app));
        // Disagreeing only stores the flag and opens a prompt; nothing starts until the prompt is
        // answered.
        assertNull(nextStarted());
        Dialog prompt = shownDialog();
        // The prompt's button is found by its localized cancel label, because the dialog's layout
        // ids are not used here.
        find(prompt.getWindow().getDecorView(), disagree.getString(R.string.dialog_cancel)).performClick();
        idle(10);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(disagree.isFinishing());
    }

    /** "submit" with an empty text says so; with text there is no such hint. */
    @Test
    public void feedbackChecksEmptyText() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class)).setup().get();
        TitleBar titleBar = activity.findViewById(R.id.titleBar);
        // The title bar's right view is the submit action.
        titleBar.getRightView().performClick();
        idle(10);
        assertEquals(activity.getString(R.string.english_tab_empty_tip), ShadowToast.getTextOfLatestToast());

        // Clears recorded toasts, so a null latest toast afterwards proves the second click showed
        // none.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_text)).setText("  the pen lags  ");
        titleBar.getRightView().performClick();
        idle(10);
        assertNull(ShadowToast.getLatestToast());
    }

    /** The self-closing notice's timer leaves a message shown after it open. */
    @Test
    public void noticeTimerLeavesALaterMessageOpen() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class)).setup().get();
        // Opens a progress notice and then a message on top of it. Idling 1500 ms lets any timer
        // posted by the notice fire, and the message must survive it.
        activity.showProgress(activity, activity.getString(R.string.processing));
        DialogHelper2.showMessage(activity, activity.getString(R.string.english_tab_empty_tip));
        idle(1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Each QR module maps to one pixel of a 300 × 300 image, black where the matrix bit is set
        // and white elsewhere. That gives the scanner a clean, full-contrast picture to decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** A scanned board code gives MainActivity the board's MAC; a foreign code is refused. */
    @Test
    public void scanQrCodeHandsMacToMain() throws Exception {
        // The permission is granted before the screen is built, so it starts the camera preview
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class)).setup().get();
        // 600 ms of looper time lets the scanner view reach its spotting state before a code is
        // fed in.
        idle(600);
        ZXingView scanner = activity.findViewById(R.id.qrCodeView);
        assertTrue(scanner.isSpotting());

        // The hex digits after the query key are grouped in pairs, upper-cased and joined with
        // colons. For example, 123456789abc becomes 12:34:56:78:9A:BC.
        scanner.decodeQRCode(qrCode("https://vson.example/d?x=123456789abc"));
        await(activity::isFinishing);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("12:34:56:78:9A:BC", main.getStringExtra("conn_mac"));
        assertTrue(main.getBooleanExtra("conn_mac_only", false));
        // A successful scan also vibrates for 200 ms.
        assertEquals(200L, shadowOf((android.os.Vibrator) app.getSystemService("vibrator")).getMilliseconds());

        ScanActivity second = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class)).setup().get();
        idle(600);
        ((ZXingView) second.findViewById(R.id.qrCodeView)).decodeQRCode(qrCode("https://other.example/page"));
        // A code from another host starts nothing and shows a dialog instead; pressing its OK
        // closes the scanner.
        await(() -> shownDialog() != null);
        assertNull(nextStarted());
        TextView ok = find(shownDialog().getWindow().getDecorView(), second.getString(R.string.ok));
        ok.performClick();
        idle(10);
        assertTrue(second.isFinishing());

        // a code whose value is not a whole MAC is refused the same way
        shownDialog().dismiss();
        ScanActivity third = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class)).setup().get();
        idle(600);
        ((ZXingView) third.findViewById(R.id.qrCodeView)).decodeQRCode(qrCode("https://vson.example/d?x=1234"));
        await(() -> shownDialog() != null);
        assertNull(nextStarted());
    }

    /** A media store with the given image files (one folder each by parent directory). */
    private void mediaStore(List<File> images) {
        // The fake provider answers every query with the same rows and ignores the URI,
        // projection, selection and sort order. Its write methods do nothing.
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
                // DATE_ADDED counts down from 1000 in list order, so the first file is the newest.
                // Any newest-first sort keeps the list order.
                long t = 1000;
                for (File f : images) {
                    // The parent directory's name becomes the bucket, which is how pictures are
                    // grouped into folders.
                    cursor.addRow(new Object[]{f.getAbsolutePath(), f.getParentFile().getName(), t--});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registering under the media store authority routes the album's content-resolver queries
        // to this provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
    }

    private static File png(File dir, String name, int w, int h) throws Exception {
        // mkdirs creates the folder on first use, and the later calls for the same folder are
        // no-ops.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the file decodes back to
            // the exact pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The album lists the biggest folder, takes up to 9 pictures, previews one and returns them. */
    @Test
    public void albumPicksUpToNineAndReturnsThem() throws Exception {
        File root = app.getExternalFilesDir(null);
        List<File> images = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten pictures go in Camera and one in Shots, so Camera is the biggest folder and
            // should be the one listed and titled.
            images.add(png(new File(root, "Camera"), "p" + i + ".png", 8, 8));
        }
        images.add(png(new File(root, "Shots"), "s.png", 8, 8));
        mediaStore(images);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(app, AlbumActivity.class)).setup().visible().get();
        RecyclerView grid = album.findViewById(R.id.rcv_show_all_pics);
        // The grid reports 11 items for ten pictures. The pictures sit at adapter positions 1 to
        // 10, one ahead of their index, as the preview's clickPosition of 0 for position 1 shows.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 11);
        assertEquals("Camera", ((TitleBar) album.findViewById(R.id.title_bar)).getTitleView().getText().toString());

        // Picks ten pictures in turn. The tenth is refused, the counter stays at 9 and the
        // at-most-nine hint appears.
        for (int position = 1; position <= 10; position++) {
            grid.scrollToPosition(position);
            idle(50); // a frame lays the grid out
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_scan_pic_state).performClick();
            idle(10);
        }
        assertEquals("9", ((TextView) album.findViewById(R.id.done_num_tv)).getText().toString());
        assertEquals(album.getString(R.string.albumPreview_at_most_nine_hint), latestMessage(album));

        // preview of the first picture, as the grid starts it
        grid.scrollToPosition(1);
        idle(50);
        // A click on the item itself, not its state icon, opens the preview at that picture.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent previewIntent = nextStarted();
        assertEquals(AlbumPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        assertEquals(0, previewIntent.getIntExtra("clickPosition", -1));
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, previewIntent)
                .setup().visible().get();
        idle(300); // the album hands its lists over 200/220 ms later
        assertEquals("9", ((TextView) preview.findViewById(R.id.album_pre_done_num_tv)).getText().toString());
        // Un-picks the first picture, p0, so the preview counter drops from 9 to 8.
        preview.findViewById(R.id.album_pre_selecte_img).performClick(); // un-pick picture 1
        idle(10);
        assertEquals("8", ((TextView) preview.findViewById(R.id.album_pre_done_num_tv)).getText().toString());
        preview.findViewById(R.id.album_pre_done_tv).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(101, shadowOf(preview).getResultCode());

        // Hands the preview's result back to the album, which must then finish with
        // RESULT_FIRST_USER and the picked list.
        shadowOf(album).receiveResult(previewIntent, 101, shadowOf(preview).getResultIntent());
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(album).getResultCode());
        ArrayList<ImageInfo> picked = shadowOf(album).getResultIntent().getParcelableArrayListExtra("selectImgList");
        assertEquals(8, picked.size());
        // p0 was un-picked and p9 was refused, so the eight left are p1 to p8 in order, starting
        // with images.get(1).
        assertEquals(images.get(1).getAbsolutePath(), picked.get(0).getFile().getAbsolutePath());
    }

    private static String latestMessage(Activity activity) {
        // The hint may come as a toast or as a dialog, so the toast is checked first.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) return toast;
        Dialog dialog = shownDialog();
        // The dialog is searched for a view showing exactly the hint text. The method returns null
        // when there is neither a toast nor a dialog.
        return dialog == null ? null : String.valueOf(find(dialog.getWindow().getDecorView(),
                activity.getString(R.string.albumPreview_at_most_nine_hint)).getText());
    }

    /** The picture is cropped after rotate and reset; the result carries the saved image. */
    @Test
    public void cropRotateResetAndReturnResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A 200 × 100 source, so its width and height differ and a 90° turn visibly swaps them.
        File source = png(app.getExternalFilesDir(null), "error.png", 200, 100);
        Bundle bundle = new Bundle();
        // The screen reads its source URI and options from a bundle nested in the intent under
        // these keys.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", Uri.fromFile(source));
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", new CropImageOptions());
        Intent intent = new Intent(app, PrinterErrorImgCropActivity.class);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        PrinterErrorImgCropActivity activity = Robolectric.buildActivity(PrinterErrorImgCropActivity.class, intent)
                .setup().visible().get();
        CropImageView crop = activity.findViewById(R.id.printer_error_crop_img);
        // The image loads asynchronously, and the view has no URI until loading is done.
        await(() -> crop.getImageUri() != null);
        assertEquals(new android.graphics.Rect(0, 0, 200, 100), crop.getWholeImageRect());

        activity.findViewById(R.id.printer_error_crop_rotate_right).performClick();
        idle(10); // ButterKnife takes one click a frame
        assertEquals(90, crop.getRotatedDegrees());
        // After a right turn of 90°, the 200 × 100 image measures 100 × 200.
        assertEquals(new android.graphics.Rect(0, 0, 100, 200), crop.getWholeImageRect());
        activity.findViewById(R.id.printer_error_crop_rotate_left).performClick();
        idle(10); // ButterKnife takes one click a frame
        assertEquals(0, crop.getRotatedDegrees());
        // Records the crop rectangle the view has after turning back to 0° and then moves it. The
        // restore button must bring back exactly the recorded rectangle.
        android.graphics.Rect reset = crop.getCropRect();
        crop.setCropRect(new android.graphics.Rect(10, 10, 60, 60));
        activity.findViewById(R.id.printer_error_crop_rotate_restore).performClick();
        idle(10); // ButterKnife takes one click a frame
        assertEquals(reset, crop.getCropRect());

        activity.findViewById(R.id.printer_error_crop_done_tv).performClick();
        // Saving the crop runs off the main thread; the activity finishes once the result is set.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CropImage.ActivityResult result = shadowOf(activity).getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        assertNull(result.getError());
        Bitmap saved = BitmapFactory.decodeFile(result.getUri().getPath());
        // The saved file has the crop rectangle's size, which shows that the restored rectangle
        // was the one cropped.
        assertEquals(reset.width(), saved.getWidth());
        assertEquals(reset.height(), saved.getHeight());
    }

    /** Each line written is DES-encrypted hex; decryptFile gives the lines back. */
    @Test
    public void encryptedLogLinesRoundTrip() throws Exception {
        // The logger is a singleton, so both lines go to the same file.
        DesFileLogger logger = DesFileLogger.getInstance();
        logger.writeEncryptedLine("pen 0x2A00 0x4400", false);
        logger.writeEncryptedLine("电量 80%", true);
        File dir = new File(FileUtils.getAppDcimPath());
        // Only files ending with this suffix count. Exactly one must exist, holding both lines in
        // write order.
        File[] written = dir.listFiles((d, name) -> name.endsWith("手写板信息数据.txt"));
        assertEquals(1, written.length);
        List<String> lines = Files.readAllLines(written[0].toPath());
        assertEquals(2, lines.size());
        // Each line is lowercase hex in 16-digit groups, which is 8 bytes per group and matches
        // DES's 64-bit block.
        assertTrue(lines.get(0).matches("([0-9a-f]{16})+"));
        assertEquals("pen 0x2A00 0x4400", logger.decryptString(lines.get(0)));

        File encrypted = new File(app.getCacheDir(), "log.txt");
        // Moving the encrypted file out of the folder leaves it empty, so the one match afterwards
        // can only be decryptFile's output.
        assertTrue(written[0].renameTo(encrypted));
        logger.decryptFile(encrypted.getPath());
        File[] decrypted = dir.listFiles((d, name) -> name.endsWith("手写板信息数据.txt"));
        assertEquals(1, decrypted.length);
        // The decrypted lines are joined with newlines and end with a fixed closing marker that
        // has no newline after it.
        assertEquals("pen 0x2A00 0x4400\n电量 80%\n结束了-->",
                new String(Files.readAllBytes(decrypted[0].toPath()), StandardCharsets.UTF_8));
    }

    /** Printer raster rows (1 bit a pixel, black = 1) and the numbered data packets. */
    @Test
    public void printerRasterPackets() {
        // 96 pixels at one bit each make 12 bytes per row.
        Bitmap bitmap = Bitmap.createBitmap(96, 5, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        android.graphics.Paint black = new android.graphics.Paint();
        black.setColor(Color.BLACK);
        // Bits are filled from the high end. The first 8 black pixels give 0xFF and the next 4
        // give 0xF0, with the other 10 bytes zero.
        canvas.drawRect(0, 0, 12, 5, black); // 12 black pixels at the left of each row
        byte[][] packets = ImageUtils.toPrinterRaster(true, bitmap, 1, true);
        // 6 rows (5 + 1 margin) at 4 rows a packet: 2 packets of 4 + 4 x 12 bytes
        assertEquals(2, packets.length);
        assertEquals(52, packets[0].length);
        // In the header, the second byte is the packet's first row and the fourth is its row
        // count: rows 0 to 3 in the first packet, then rows 4 and 5.
        assertArrayEquals(new byte[]{3, 0, 0, 4}, java.util.Arrays.copyOf(packets[0], 4));
        assertArrayEquals(new byte[]{3, 4, 0, 2}, java.util.Arrays.copyOf(packets[1], 4));
        byte[] row = new byte[12];
        row[0] = (byte) 0xFF;
        row[1] = (byte) 0xF0;
        assertArrayEquals(row, java.util.Arrays.copyOfRange(packets[0], 4, 16));
        // Row 4 is the last drawn row, and row 5 is the all-white margin row, which encodes as
        // zeros.
        assertArrayEquals(row, java.util.Arrays.copyOfRange(packets[1], 4, 16)); // row 4
        assertArrayEquals(new byte[12], java.util.Arrays.copyOfRange(packets[1], 16, 28)); // margin row

        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // Here each frame carries up to 96 data bytes. Frame 0 reports 96 and frame 1 starts at
        // data[96], so 200 bytes need three frames, with 8 bytes in the last.
        byte[][] frames = ImageUtils.encodeRasterPackets(data, 384);
        assertEquals(3, frames.length);
        assertEquals(103, frames[2].length);
        // In the header, byte 4 is the frame index (2) and byte 5 is the data length (8).
        assertArrayEquals(new byte[]{(byte) 0x81, 0, 0, 0, 2, 8}, java.util.Arrays.copyOf(frames[2], 6));
        int sum = 0;
        // The checksum is the sum of the bytes as signed values, cast to a byte. For 192 to 199
        // the signed values are -64 to -57, which sum to -484, and that gives (byte) 28.
        for (int i = 192; i < 200; i++) sum += (byte) i;
        // The checksum follows the last real data byte, while the frame stays 103 bytes long: 6
        // header bytes, 96 data bytes and 1 more.
        assertEquals((byte) sum, frames[2][6 + 8]);
        assertEquals((byte) 96, frames[0][5]);
        assertEquals(data[96], frames[1][6]);
    }
}
