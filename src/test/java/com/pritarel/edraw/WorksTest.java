/*
 * Drives the app's works screens under Robolectric. Each test starts MainActivity, taps through to
 * the works grid, and then checks the intents started, the dialogs shown, the pixels drawn and the
 * state left in shared preferences, MediaStore and the DrawItem table. setUp clears static state
 * that would otherwise carry over between tests (the EventBus default instance, FileProvider's
 * root cache and the computation scheduler) and swaps in a MediaStore provider that can delete by
 * selection. Every activity built through start is kept so tearDown can destroy them newest first.
 * Main-looper work is drained with idle, while work on the app's own threads is polled for with
 * await.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.hjq.bar.TitleBar;
import com.pritarel.edraw.bean.DrawItem;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.draw.BtDrawActivity;
import com.pritarel.edraw.ui.draw.FlipCropImageActivity;
import com.pritarel.edraw.ui.draw.FlipDrawActivity;
import com.pritarel.edraw.ui.draw.FlipPhotoActivity;
import com.pritarel.edraw.ui.draw.NewCanvasDrawActivity;
import com.pritarel.edraw.ui.draw.PlayDrawActivity;
import com.pritarel.edraw.ui.draw.UploadImgsActivity;
import com.pritarel.edraw.ui.main.HomePicDetailActivity;
import com.pritarel.edraw.ui.main.MainActivity;
import com.pritarel.edraw.ui.main.device.MyWriterWorksActivity;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.widget.drawpadview.DrawPerPen;
import com.pritarel.edraw.widget.drawpadview.PointBt;
import com.pritarel.edraw.widget.printeredit.crop.CropImageView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My works, the create sheet, photo clean-up, the picture viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksTest {
    /**
     * The application Robolectric builds for each test. Its shadow records the activities started
     * from any context and the latest popup window, which next, awaitNext and the popup checks
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity built by start, in build order. closeAll walks the list
     * backwards, so a screen is destroyed before the screen that opened it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** Clock of the 300 ms click throttle (RxView clicks use the computation scheduler). */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        AppConstants.API_HOST = "http://127.0.0.1:9/"; // the update check stays on this machine
        // Clearing EventBus's static default instance gives each test a fresh bus. Subscribers
        // left by an earlier test's activities, or by this class in cropRectangle, therefore
        // receive none of this test's posts.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Every computation-scheduler lookup now returns the test clock. Its time moves only when
        // click advances it, so the 300 ms throttle lets a click through only via click.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Reports external storage as mounted for any code that checks
        // Environment.getExternalStorageState before writing pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, the public DCIM folder lies inside the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // FileProvider keeps its roots in a static cache; each test has its own storage directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Wraps Robolectric's own MediaStore provider, found by its content URI. Reads and writes
        // still reach the fake, while delete by selection behaves as on a device.
        MediaStoreOnDevice media = new MediaStoreOnDevice(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        ProviderInfo info = new ProviderInfo();
        // The wrapper is attached under MediaStore.AUTHORITY and then registered under it, so
        // media URIs resolve to the wrapper instead of the bare fake.
        info.authority = MediaStore.AUTHORITY;
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Both permissions are granted up front, so any runtime check for the camera or for
        // reading images passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        // Screens are destroyed while the test clock is still installed. RxJavaPlugins.reset then
        // removes the scheduler hook before the next test's setUp installs a new clock.
        closeAll();
        RxJavaPlugins.reset();
    }

    private void closeAll() {
        // Newest first, the reverse of the order start built them. A controller whose activity is
        // already destroyed may throw, and the catch lets the remaining ones still close.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Emptied so a later call, such as tearDown after pruningOfMissingFiles has already called
        // closeAll, does not step a controller through pause and destroy twice.
        started.clear();
    }

    /** The Device tab opens the grid of the works list; a tap opens the viewer; the list events keep it. */
    @Test
    public void myWorks() throws Exception {
        // Two pictures are saved through the app's own gallery helper and listed in FEED_INFO in
        // the order a, b.
        File a = gallery("a.png", Color.RED, 200, 150);
        File b = gallery("b.png", Color.BLUE, 200, 150);
        feed(a.getPath(), b.getPath());
        MyWriterWorksActivity works = openWorks();
        RecyclerView grid = works.findViewById(R.id.recyclerView);
        // Both feed entries become grid cells once laid out. The create prompt (titleView) stays
        // hidden because the list is not empty.
        assertEquals(2, layout(grid));
        assertEquals(View.GONE, works.findViewById(R.id.titleView).getVisibility());

        // Tapping the second cell must open the viewer with the whole path list, index 1 and the
        // title bar shown.
        grid.getChildAt(1).performClick();
        Intent viewer = next(HomePicDetailActivity.class);
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), viewer.getStringArrayListExtra("imgStrs"));
        assertEquals(1, viewer.getIntExtra("clickPosition", -1));
        assertTrue(viewer.getBooleanExtra("showTitleLayout", false));

        File c = gallery("c.png", Color.GREEN, 200, 150);
        // List events are String arrays whose first element names the action. add puts c at the
        // front, refresh leaves a in place, and delete drops b, so the stored list reads c, a.
        EventBus.getDefault().post(new String[]{"PIC_main.add", c.getPath()});
        EventBus.getDefault().post(new String[]{"PIC_main.refresh", a.getPath()});
        EventBus.getDefault().post(new String[]{"PIC_main.delete", b.getPath()});
        assertArrayEquals(new String[]{c.getPath(), a.getPath()}, feed());
        // b's file is removed off the main thread, hence the poll. Afterwards the grid still has
        // two cells, c and a.
        await(() -> !b.exists());
        assertEquals(2, layout(grid));
    }

    /** With no works the screen offers the create sheet; each choice starts its screen. */
    @Test
    public void createSheet() throws Exception {
        // No FEED_INFO is written, so the works list is empty and the create prompt is visible.
        MyWriterWorksActivity works = openWorks();
        View create = works.findViewById(R.id.titleView);
        assertEquals(View.VISIBLE, create.getVisibility());

        // First choice, the camera. The sheet closes on the tap, and the capture intent is started
        // for result with request code 6001 and an output URI under the app's FileProvider
        // authority.
        Dialog sheet = sheet(works, R.id.personnel_update_photo_btn);
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult camera = shadowOf(works).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(6001, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pritarel.edraw.fileprovider", output.getAuthority());
        // Plays the camera's part by writing a picture at AppConstants.currentPath before the
        // result is delivered.
        File shot = picture(new File(AppConstants.currentPath), Color.GRAY, 320, 240);
        // Delivering RESULT_OK on the same intent must open FlipPhotoActivity, with 6001 passed on
        // as imageType and the written file as imagePath.
        shadowOf(works).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent photo = next(FlipPhotoActivity.class);
        assertEquals(6001, photo.getIntExtra("imageType", 0));
        assertEquals(shot.getPath(), photo.getStringExtra("imagePath"));

        // Second choice, the album. It is started for result with code 6002 and wraps an
        // ACTION_PICK for any image type in EXTRA_INTENT.
        sheet(works, R.id.personnel_update_photo_btn2);
        ShadowActivity.IntentForResult album = shadowOf(works).getNextStartedActivityForResult();
        assertEquals(6002, album.requestCode);
        Intent pick = album.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = picture(new File(app.getExternalFilesDir(null), "album.jpg"), Color.YELLOW, 320, 240);
        // The pick comes back as a file URI. The test checks only that imagePath names an existing
        // file, not that it equals the picked file.
        shadowOf(works).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        photo = next(FlipPhotoActivity.class);
        assertEquals(6002, photo.getIntExtra("imageType", 0));
        assertTrue(new File(photo.getStringExtra("imagePath")).isFile());

        // Each remaining choice starts one screen: the board (with ACTION_SEND), a new canvas, and
        // the image upload.
        sheet(works, R.id.personnel_update_photo_bt);
        assertEquals(Intent.ACTION_SEND, next(BtDrawActivity.class).getAction());
        sheet(works, R.id.new_canvas);
        next(NewCanvasDrawActivity.class);
        sheet(works, R.id.personnel_update_photo_bt_yq);
        next(UploadImgsActivity.class);
        // next consumes intents only up to the one it matches, so this loop empties whatever is
        // still queued.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only the cancel button's effect is looked at below
        }
        // The last button closes the sheet and starts nothing.
        sheet = sheet(works, R.id.personnel_update_photo_btn3);
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A photo is cropped, turned black and white, shared, saved to the works list, or opened for drawing. */
    @Test
    public void photoCleanUp() throws Exception {
        // A 640 x 480 dark grey JPEG, opened with imageType 6001 as after a camera shot.
        File shot = picture(new File(app.getExternalCacheDir(), "lexietemp.jpg"), Color.DKGRAY, 640, 480);
        MyWriterWorksActivity works = openWorks();
        Intent intent = new Intent(works, FlipPhotoActivity.class).putExtra("imageType", 6001).putExtra("imagePath", shot.getPath());
        FlipPhotoActivity photo = (FlipPhotoActivity) start(FlipPhotoActivity.class, intent);
        // After 600 ms of main-looper time, the photo screen has itself started the crop screen
        // with auto_recognize set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent cropIntent = next(FlipCropImageActivity.class);
        assertTrue(cropIntent.getBooleanExtra("auto_recognize", false));
        FlipCropImageActivity crop = (FlipCropImageActivity) start(FlipCropImageActivity.class, cropIntent);
        // Pressing done on the crop screen hands the cropped bitmap back to the photo screen,
        // which shows it in eraserImage.
        clickRight(crop);
        await(crop::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Bitmap shown = shownBitmap(photo.findViewById(R.id.eraserImage));
        // The crop window runs from 100,100 to 220,140 in the 320 x 240 frame (see cropRectangle),
        // giving 220 − 100 = 120 by 140 − 100 = 40. Dark grey (0x44 per channel, below 127) shows
        // black at the centre.
        assertEquals(120, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals(Color.BLACK, shown.getPixel(60, 20));
        View eraser = photo.findViewById(R.id.eraserImage);
        // A tap at the eraser view's centre rubs out the black-and-white layer there, so pixel
        // 60,20 returns to the photo's grey. The tolerance of 8 on the red channel allows for JPEG
        // loss.
        float x = eraser.getWidth() / 2f, y = eraser.getHeight() / 2f;
        eraser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        eraser.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        int rubbed = shownBitmap(eraser).getPixel(60, 20);
        assertTrue(Integer.toHexString(rubbed), Math.abs(Color.red(rubbed) - Color.red(Color.DKGRAY)) < 8);

        // Share writes edrawshare.png to the external cache and shows a dialog whose message names
        // that path.
        click(photo.findViewById(R.id.share));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        File share = new File(app.getExternalCacheDir(), "edrawshare.png");
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains(share.getPath()));
        assertTrue(share.isFile());

        // The right title-bar button saves the result to the gallery under DCIM/eDraw with an
        // IMG_LE_ name and puts it first in FEED_INFO.
        clickRight(photo);
        String saved = feed()[0];
        assertTrue(saved, saved.contains("/DCIM/eDraw/IMG_LE_"));
        Bitmap bw = BitmapFactory.decodeFile(saved);
        // The corner of the saved picture is binarised black, while the rubbed centre keeps the
        // photo's grey.
        assertEquals(Color.BLACK, bw.getPixel(2, 2));
        int kept = bw.getPixel(bw.getWidth() / 2, bw.getHeight() / 2); // the rubbed spot
        assertTrue(Integer.toHexString(kept), Math.abs(Color.red(kept) - Color.red(Color.DKGRAY)) < 8);
        // Within 1.1 s after saving, the screen has finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(photo.isFinishing());

        // A fresh photo screen from the same intent. openDraw passes the edited picture, as
        // edrawedit.png in the external cache, to FlipDrawActivity in EXTRA_STREAM.
        photo = (FlipPhotoActivity) start(FlipPhotoActivity.class, intent);
        click(photo.findViewById(R.id.openDraw));
        Intent draw = awaitNext(FlipDrawActivity.class);
        assertEquals(new File(app.getExternalCacheDir(), "edrawedit.png").getPath(),
                draw.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** "i/n" and swipe, save as, edit (finger; board for a drawing), info, playback, delete. */
    @Test
    public void pictureViewer() throws Exception {
        // a lies in the app's private files with no DrawItem, while b is a gallery picture with a
        // stored drawing. share_menu and draw_menu act differently on the two below.
        File a = picture(new File(app.getExternalFilesDir(null), "a.png"), Color.RED, 200, 150);
        File b = gallery("b.png", Color.BLUE, 200, 150);
        feed(a.getPath(), b.getPath());
        // Two pen points in one stroke, serialised to JSON, make up b's DrawItem on an 800 x 600
        // canvas. The value 1023 given to both the stroke and the item returns as
        // PlayDrawActivity.pm.
        List<PointBt> points = Arrays.asList(new PointBt(0, 10, 10, 10, 10, 100), new PointBt(20, 80, 60, 80, 60, 100));
        String strokes = JSON.toJSONString(Arrays.asList(new DrawPerPen(1, 4, 0, "#000000", points, 1023)));
        DaoUtils.saveObject(new DrawItem(800, 600, 20, strokes, b.getPath(), 1023));
        MyWriterWorksActivity works = openWorks();
        RecyclerView grid = works.findViewById(R.id.recyclerView);
        layout(grid);
        grid.getChildAt(0).performClick();
        Intent opened = next(HomePicDetailActivity.class);
        HomePicDetailActivity viewer = (HomePicDetailActivity) start(HomePicDetailActivity.class, opened);
        // The title is the 1-based position over the count.
        assertEquals("1/2", title(viewer));

        // The right button opens a save-as popup. Its option saves a copy of a to the gallery
        // under the same display name, which savedAs finds and whose width must stay 200.
        clickRight(viewer);
        PopupWindow saveAs = shadowOf(app).getLatestPopupWindow();
        saveAs.getContentView().findViewById(R.id.popup_img_option).performClick();
        await(() -> !saveAs.isShowing());
        assertEquals(200, BitmapFactory.decodeFile(savedAs("a.png")).getWidth());
        // For a, share_menu goes straight to FlipDrawActivity with a's path.
        click(viewer.findViewById(R.id.share_menu));
        Intent finger = awaitNext(FlipDrawActivity.class);
        assertEquals(a.getPath(), finger.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        ((ViewPager) viewer.findViewById(R.id.home_showpics_detail_viewPager)).setCurrentItem(1);
        // Moving the pager to the second page updates the title.
        assertEquals("2/2", title(viewer));
        // The info dialog's message contains b's path.
        click(viewer.findViewById(R.id.show_info_menu));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains(b.getPath()));
        // draw_menu replays the stored drawing; the width, the height and the item's last value
        // arrive as extras.
        click(viewer.findViewById(R.id.draw_menu));
        Intent play = awaitNext(PlayDrawActivity.class);
        assertEquals(800, play.getIntExtra("PlayDrawActivity.w", 0));
        assertEquals(600, play.getIntExtra("PlayDrawActivity.h", 0));
        assertEquals(1023, play.getIntExtra("PlayDrawActivity.pm", 0));
        // For b, share_menu first shows a popup. Its copy-mode choice starts BtDrawActivity with
        // b's path and finishes the viewer.
        click(viewer.findViewById(R.id.share_menu));
        await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.draw_copy_mode).performClick();
        Intent board = next(BtDrawActivity.class);
        assertEquals(b.getPath(), board.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(viewer.isFinishing());

        // The viewer is reopened on b. Confirming flag_menu removes b from FEED_INFO and the
        // DrawItem table and deletes the file off the main thread, and the title drops to 1/1.
        viewer = (HomePicDetailActivity) start(HomePicDetailActivity.class, new Intent(opened).putExtra("clickPosition", 1));
        click(viewer.findViewById(R.id.flag_menu));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        assertEquals("1/1", title(viewer));
        assertArrayEquals(new String[]{a.getPath()}, feed());
        assertNull(DaoUtils.getDrawByPicName(b.getPath()));
        await(() -> !b.exists());
    }

    /** FEED_INFO entries whose file is gone are dropped; a list whose files all exist is not rewritten. */
    @Test
    public void pruningOfMissingFiles() throws Exception {
        File a = gallery("a.png", Color.RED, 50, 50);
        File b = gallery("b.png", Color.RED, 50, 50);
        // Hand-written JSON with spaces, unlike what JSON.toJSONString produces. Any rewrite of
        // FEED_INFO would change the stored string and fail the equality below.
        String kept = "[ \"" + a.getPath() + "\" , \"" + b.getPath() + "\" ]";
        app.getSharedPreferences("SC_SHARED_PREFERENCE", 0).edit().putString("FEED_INFO", kept).commit();
        MyWriterWorksActivity works = openWorks();
        // Waits for the worker pool, so a rewrite would already have landed before the check.
        idleWorkers();
        assertEquals(kept, app.getSharedPreferences("SC_SHARED_PREFERENCE", 0).getString("FEED_INFO", ""));
        // The first round's screens are closed before the second round builds its own
        // MainActivity.
        closeAll();

        // The middle path has no file. The pruned list keeps a and b in order, and the grid shows
        // two cells.
        feed(a.getPath(), "/sdcard/DCIM/eDraw/gone.png", b.getPath());
        works = openWorks();
        await(() -> feed().length == 2);
        assertArrayEquals(new String[]{a.getPath(), b.getPath()}, feed());
        assertEquals(2, layout(works.findViewById(R.id.recyclerView)));
    }

    /**
     * Edit mode: only the selected works are deleted (file, MediaStore row, DrawItem row); none
     * selected deletes nothing; once all are gone the create sheet is offered, and a new work shows.
     */
    @Test
    public void deletingSelectedWorks() throws Exception {
        File a = gallery("a.png", Color.RED, 50, 50);
        File b = gallery("b.png", Color.RED, 50, 50);
        feed(a.getPath(), b.getPath());
        // Each work has a DrawItem row and a MediaStore row from the gallery save, so all three
        // stores can be checked after a delete.
        DaoUtils.saveObject(new DrawItem(800, 600, 0, "[]", a.getPath(), 1023));
        DaoUtils.saveObject(new DrawItem(800, 600, 0, "[]", b.getPath(), 1023));
        MyWriterWorksActivity works = openWorks();
        RecyclerView grid = works.findViewById(R.id.recyclerView);
        layout(grid);

        // label4 enters edit mode and shows the overlay. Select-all followed by select-none leaves
        // nothing selected, so delete removes nothing even after the worker pool has run.
        click(works.findViewById(R.id.label4));
        assertEquals(View.VISIBLE, works.findViewById(R.id.overlayLayout).getVisibility());
        click(works.findViewById(R.id.edit_select_tv));
        click(works.findViewById(R.id.edit_none_select_tv));
        click(works.findViewById(R.id.edit_delete_tv));
        idleWorkers();
        assertTrue(a.exists() && b.exists());

        layout(grid);
        // Ticking the first cell's checkbox selects only a. Delete then removes a's file, DrawItem
        // row and MediaStore row and leaves b's intact.
        grid.getChildAt(0).findViewById(R.id.checkbox).performClick();
        click(works.findViewById(R.id.edit_delete_tv));
        await(() -> !a.exists());
        idleWorkers();
        assertTrue(b.exists());
        assertNull(DaoUtils.getDrawByPicName(a.getPath()));
        assertNotNull(DaoUtils.getDrawByPicName(b.getPath()));
        assertFalse(inMediaStore(a));
        assertTrue(inMediaStore(b));
        assertEquals(1, layout(grid));

        // Select-all and delete remove b. With the list empty, the create prompt returns and
        // label4 reads the edit text again.
        click(works.findViewById(R.id.edit_select_tv));
        click(works.findViewById(R.id.edit_delete_tv));
        await(() -> !b.exists());
        assertEquals(View.VISIBLE, works.findViewById(R.id.titleView).getVisibility());
        assertEquals(works.getString(R.string.edit), ((TextView) works.findViewById(R.id.label4)).getText().toString());

        // An add event after everything was deleted makes the grid visible again with one cell.
        File c = gallery("c.png", Color.RED, 50, 50);
        EventBus.getDefault().post(new String[]{"PIC_main.add", c.getPath()});
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, layout(grid));
    }

    /** The black-and-white view: grey (luma) below 127 turns black, 127 and above white, transparent stays; a second toggle shows the photo again. */
    @Test
    public void binarisation() throws Exception {
        // Three bands across a 320 x 10 bitmap: grey 126 just under the 127 threshold, grey 128
        // just over it, and transparent from x = 200. With r = g = b, the luma equals that value.
        Bitmap grey = Bitmap.createBitmap(320, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 10; y++) {
                grey.setPixel(x, y, x < 100 ? Color.rgb(126, 126, 126) : x < 200 ? Color.rgb(128, 128, 128) : Color.TRANSPARENT);
            }
        }
        File file = new File(app.getExternalCacheDir(), "grey.png");
        // Saved as PNG so the exact grey values survive; JPEG could shift them across the
        // threshold.
        save(grey, file);
        FlipPhotoActivity photo = (FlipPhotoActivity) start(FlipPhotoActivity.class,
                new Intent(app, FlipPhotoActivity.class).putExtra("imageType", 6002).putExtra("imagePath", file.getPath()));
        ImageView view = photo.findViewById(R.id.eraserImage);
        // show toggles the black-and-white view, sampled mid-band: x = 50 black, x = 150 white, x
        // = 250 transparent.
        click(photo.findViewById(R.id.show));
        Bitmap bw = shownBitmap(view);
        assertEquals(Color.BLACK, bw.getPixel(50, 5));
        assertEquals(Color.WHITE, bw.getPixel(150, 5));
        assertEquals(Color.TRANSPARENT, bw.getPixel(250, 5));
        click(photo.findViewById(R.id.show));
        assertEquals(Color.rgb(126, 126, 126), shownBitmap(view).getPixel(50, 5));
    }

    /** The crop window starts 100 px inside the image; "done" hands back exactly that part. */
    @Test
    public void cropRectangle() throws Exception {
        // A 640 x 480 white image with a red square from 180 to 220 on both axes.
        Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        new Canvas(image).drawRect(180, 180, 220, 220, paint(Color.RED));
        File file = new File(app.getExternalCacheDir(), "crop.png");
        save(image, file);
        FlipCropImageActivity crop = (FlipCropImageActivity) start(FlipCropImageActivity.class,
                new Intent(app, FlipCropImageActivity.class).putExtra("imageType", 6002).putExtra("imagePath", file.getPath()).putExtra("auto_recognize", true));
        CropImageView view = crop.findViewById(R.id.crop_view);
        // The view reports the whole image as a 320 x 240 frame. The initial crop is inset by 100
        // px at left and top, which makes it 120 x 40.
        assertEquals(new Rect(0, 0, 320, 240), view.getWholeImageRect());
        assertEquals(new Rect(100, 100, 220, 140), view.getCropRect());
        // Registers this test on the bus so onCropped receives the Bitmap that done posts.
        EventBus.getDefault().register(this);
        clickRight(crop);
        await(crop::isFinishing);
        assertEquals(120, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.WHITE, cropped.getPixel(10, 10));
    }

    /**
     * Robolectric's fake MediaStore deletes single items only (a delete by selection on the
     * collection always throws); the device's deletes every row the selection matches.
     */
    public static class MediaStoreOnDevice extends ContentProvider {
        /**
         * The provider Robolectric registered for MediaStore. Every call except a delete with a
         * selection is passed straight to it.
         */
        private final ContentProvider fake;

        MediaStoreOnDevice(ContentProvider fake) {
            this.fake = fake;
        }

        /**
         * Nothing to set up; all state lives in the wrapped provider.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return fake.query(uri, projection, selection, args, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return fake.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return fake.insert(uri, values);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return fake.update(uri, values, selection, args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return fake.openFile(uri, mode);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Without a selection the URI goes through unchanged, the single-item case the fake
            // supports.
            if (selection == null) return fake.delete(uri, null, null);
            int deleted = 0;
            // With a selection, the ids of matching rows are queried and each row is deleted by
            // its own item URI, adding up the counts. Two matches make two single-item deletes and
            // return 2; no match or no cursor returns 0.
            try (Cursor c = fake.query(uri, new String[]{MediaStore.MediaColumns._ID}, selection, args, null)) {
                while (c != null && c.moveToNext()) {
                    deleted += fake.delete(ContentUris.withAppendedId(uri, c.getLong(0)), null, null);
                }
            }
            return deleted;
        }
    }

    /**
     * Set by the bus delivery. It is volatile so a post from any thread is seen by the polling
     * test thread.
     */
    private volatile Bitmap cropped;

    /**
     * Called only while this test is registered, which happens only in cropRectangle.
     */
    @Subscribe
    public void onCropped(Bitmap bitmap) {
        cropped = bitmap;
    }

    // ---- helpers

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * Every test reaches the works screen the same way: start MainActivity, tap writer_works, and
     * build the activity from the intent that was started.
     */
    private MyWriterWorksActivity openWorks() {
        Activity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.writer_works));
        return (MyWriterWorksActivity) start(MyWriterWorksActivity.class, next(MyWriterWorksActivity.class));
    }

    /**
     * Opens the create sheet from titleView and asserts it shows, then taps one button and drains
     * the main looper. The sheet is returned so callers can check whether it closed.
     */
    private Dialog sheet(MyWriterWorksActivity works, int button) {
        click(works.findViewById(R.id.titleView));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(button).performClick();
        idle();
        return sheet;
    }

    private Activity start(Class<? extends Activity> cls, Intent intent) {
        // setup takes the activity through create, start, postCreate and resume and makes it
        // visible. Window focus is then delivered as a device would after showing it.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        c.windowFocusChanged(true);
        started.add(c);
        idle();
        return c.get();
    }

    /**
     * Intents for other classes are consumed and lost along the way. With queue [A, B], next(B)
     * takes both, and a later next(A) fails with the class name.
     */
    private Intent next(Class<? extends Activity> expected) {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("not started: " + expected.getSimpleName(), next);
        return next;
    }

    /**
     * Like next, but polls for about 10 s to catch intents started from worker threads; intents
     * that do not match are consumed while polling.
     */
    private Intent awaitNext(Class<? extends Activity> expected) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && expected.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    private void click(View view) {
        // Advancing the clock 1 s before each click clears the 300 ms throttle, even for two
        // clicks on one view in a row. performClick must report that a listener ran.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(view.performClick());
        idle();
    }

    private void clickRight(Activity activity) {
        // FlipPhotoActivity's title bar has the id titleBar, the other screens' title_bar.
        TitleBar bar = activity.findViewById(activity instanceof FlipPhotoActivity ? R.id.titleBar : R.id.title_bar);
        bar.getRightView().performClick();
        idle();
    }

    private String title(Activity activity) {
        return ((TitleBar) activity.findViewById(R.id.title_bar)).getTitleView().getText().toString();
    }

    private static Bitmap shownBitmap(View view) {
        // Holds only for an ImageView showing a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** A picture saved to the gallery (MediaStore, DCIM/eDraw) as the app saves its works. */
    private File gallery(String name, int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The helper's returned path must name a written file.
        File file = new File(ImageUtils.saveBitmapToGallery(app, name, bitmap));
        assertTrue(file.isFile());
        return file;
    }

    /** The file of the gallery entry with this name, or null. */
    private String savedAs(String name) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            // An entry whose file is empty counts as not found.
            return c != null && c.moveToFirst() && new File(c.getString(0)).length() > 0 ? c.getString(0) : null;
        }
    }

    private boolean inMediaStore(File file) {
        // Matches the DATA column against the file's full path.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            return c != null && c.getCount() > 0;
        }
    }

    private static File picture(File file, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        save(bitmap, file);
        return file;
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        // Parent folders are created first. The format follows the extension: PNG for .png, JPEG
        // at quality 100 otherwise.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private void feed(String... paths) {
        // commit writes synchronously, so the list is stored before the next screen reads it.
        app.getSharedPreferences("SC_SHARED_PREFERENCE", 0).edit().putString("FEED_INFO", JSON.toJSONString(paths)).commit();
    }

    private String[] feed() {
        // Reads FEED_INFO back, as an empty array when the key is absent.
        return JSON.parseArray(app.getSharedPreferences("SC_SHARED_PREFERENCE", 0).getString("FEED_INFO", "[]"), String.class)
                .toArray(new String[0]);
    }

    private static int layout(RecyclerView list) {
        // Drains the main looper so adapter updates land, then lays the list out at 1080 x 4000
        // px. The child count is the number of cells laid out in that area.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's worker pool (ThreadUtils) run dry. */
    private static void idleWorkers() throws Exception {
        // Reads ThreadUtils' static executor by reflection and polls until no task is running and
        // none is queued.
        Field f = com.pritarel.edraw.util.ThreadUtils.class.getDeclaredField("executor");
        f.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** Work on the app's own threads cannot be idled: wait for its result. */
    private static void await(BooleanSupplier done) {
        // Up to 1000 rounds of idle, check and 10 ms sleep, about 10 s before the timeout. The
        // main looper is drained each round so results that workers post back are handled.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
