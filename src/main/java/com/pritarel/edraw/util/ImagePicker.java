/*
 * Lets a BaseActivity obtain images from the camera or gallery and open drawing screens from a
 * bottom dialog. show2 builds the dialog once and onClick routes each button: camera and album
 * start system activities for result with REQUEST_CAPTURE or REQUEST_PICK, after permission checks
 * that retry themselves once granted. The static getResultUri and getPickedPaths turn result
 * Intents into file paths and, on Android 10 and later, copy the images into the app's Pictures
 * directory. createCaptureUri and getResultUri share the capture file through
 * AppConstants.currentPath, so a capture must start from this class before its result is read.
 */
package com.pritarel.edraw.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.AppContext;
import com.pritarel.edraw.ui.draw.BtDrawActivity;
import com.pritarel.edraw.ui.draw.NewCanvasDrawActivity;
import com.pritarel.edraw.ui.draw.UploadImgsActivity;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; retryRequest and getResultUri also switch on
     * them.
     */
    public static final int REQUEST_CAPTURE = 6001;
    public static final int REQUEST_PICK = 6002;
    public static final String NO_SDCARD_TOAST = "SD卡不存在，无法设置头像";
    public static final String IMAGE_TYPE_KEY = "imageType";
    public static final String IMAGE_PATH_KEY = "imagePath";
    public static final int PICK_LIMIT = 4;

    /**
     * Built lazily by createDialog and reused for every later show2.
     */
    private Dialog dialog = null;

    /**
     * When set, camera and album clicks go to it instead of the built-in capture and picker.
     */
    private PickerCallback listener;

    public interface PickerCallback {
        void onCameraSelected();

        void onAlbumSelected();
    }

    /**
     * Static, so every instance and the static helpers share it, and the most recently constructed
     * ImagePicker replaces the activity for all of them; being weak, it does not keep a finished
     * activity alive.
     */
    private static WeakReference<BaseActivity> activityRef;

    public ImagePicker(BaseActivity context) {
        activityRef = new WeakReference<BaseActivity>(context);
    }

    private static void pickImage() {
        // Both checks must fail before asking; the permission callback calls pickImage again,
        // which then rechecks instead of assuming the grant.
        if (!PermissionUtil.hasPermission(124) && !DeviceUtil.hasStorageAccess()) {
            activityRef.get().requestPermissionApi30(false, (requestCode -> {
                pickImage();
            }));
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The chooser title follows the device language.
            activityRef.get().startActivityForResult(Intent.createChooser(intent, AppUtils.isChinese(activityRef.get()) ? "选择图片" : "Select Picture"), REQUEST_PICK);
        }
    }


    public static void pickImages(BaseActivity activity, boolean multi) {
        if (!PermissionUtil.hasPermission(124) && !DeviceUtil.hasStorageAccess()) {
            activity.requestPermissionApi30(false, (requestCode -> {
                pickImages(activity, multi);
            }));
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // EXTRA_ALLOW_MULTIPLE lets the result carry a ClipData; on devices whose manufacturer
            // is google the action switches to ACTION_GET_CONTENT, with the same data and type set
            // after.
            if (multi) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                if (Build.MANUFACTURER.equalsIgnoreCase("google")) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }
            }
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(Intent.createChooser(intent, AppUtils.isChinese(activity) ? "选择图片" : "Select Picture"), REQUEST_PICK);
        }
    }

    public static String stripFilePrefix(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        return path;
    }


    public static List<String> getPickedPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        // data must be non-null. A multi-pick result arrives as ClipData; a single pick has none
        // and goes through getResultUri instead.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // Caps the list at three images; further picks are dropped.
            int size = Math.min(clipData.getItemCount(), 3);
            for (int i = 0; i < size; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                String path = ImagePathUtils.uriToPath(item.getUri());
                //android 10 需要copy文件到应用目录
                if (needsCopy(path)) {
                    // The copy is named after the last path segment, so two sources with the same
                    // file name map to the same cached copy and the second is not copied again.
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    File file = FileUtils.copyToAppDir(item.getUri(), Environment.DIRECTORY_PICTURES, name, AppContext.getInstance());
                    path = file.getAbsolutePath();
                }

                // Paths that resolve empty are skipped rather than added.
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        } else {
            String path = ImagePathUtils.uriToPath(getResultUri(REQUEST_PICK, data));
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    public static Uri getResultUri(int resultCode, Intent data) {
        Uri uri = null;
        // resultCode is compared against the request codes; any other value returns null.
        if (resultCode == REQUEST_PICK) {
            if (data != null) {
                uri = data.getData();
            }
            //android 10 需要copy文件到应用目录
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) &&
                    !Environment.isExternalStorageLegacy()) {
                // On Android 10 and later without legacy storage the picked image is copied and a
                // file Uri to the copy replaces the content Uri; an empty path returns null.
                String path = ImagePathUtils.uriToPath(uri);
                if (TextUtils.isEmpty(path))
                    return null;
                String name = path.substring(path.lastIndexOf("/") + 1);
                File file = FileUtils.copyToAppDir(uri, Environment.DIRECTORY_PICTURES, name, AppContext.getInstance());
                uri = Uri.fromFile(file);
            }
        } else if (resultCode == REQUEST_CAPTURE) {
            // Reads the path that createCaptureUri stored, so this only works after a capture
            // started through this class.
            String path = ImagePathUtils.resolvePath(AppConstants.currentPath);
            if (TextUtils.isEmpty(path))
                return null;
            File file = new File(path);
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * android 10 需要copy文件到应用目录
     */
    public static boolean needsCopy(String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        // True when the path is non-empty and either scoped storage is in force or the path lies
        // outside the app's own package directory. Example: with legacy storage on, a path under
        // Android/data/<package>/ gives false and a DCIM path gives true.
        return !TextUtils.isEmpty(path) && (!Environment.isExternalStorageLegacy() || !path.contains(AppContext.getInstance().getPackageName()));
    }

    private void retryCapture(int granted) {
        // The grant value is not used; capture re-checks the permission itself.
        capture();
    }

    @SuppressLint("SetTextI18n")
    private void createDialog() {
        if (dialog == null) {
            // Runs once per instance; later calls keep the existing dialog and its listeners.
            dialog = new Dialog(activityRef.get(), R.style.my_dialog_edrawline);
            dialog.setContentView(R.layout.layout_choose_item_edrawline);

            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Full width, content height, anchored at the bottom of the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(lp);

            dialog.setCanceledOnTouchOutside(true);


            Button personnel_update_photo_btn = (Button) dialog
                    .findViewById(R.id.personnel_update_photo_btn);
            Button personnel_update_photo_btn2 = (Button) dialog
                    .findViewById(R.id.personnel_update_photo_btn2);

            Button personnel_update_photo_bt = (Button) dialog
                    .findViewById(R.id.personnel_update_photo_bt);
            Button personnel_update_photo_bt_rs = (Button) dialog
                    .findViewById(R.id.personnel_update_photo_bt_rs);

            Button personnel_update_photo_bt_yq = (Button) dialog
                    .findViewById(R.id.personnel_update_photo_bt_yq);

            Button new_canvas = (Button) dialog
                    .findViewById(R.id.new_canvas);
            Button personnel_update_photo_btn3 = (Button) dialog
                    .findViewById(R.id.personnel_update_photo_btn3);


            // Every button routes back to onClick here, which tells them apart by view id.
            personnel_update_photo_btn.setOnClickListener(this);
            personnel_update_photo_btn2.setOnClickListener(this);

            personnel_update_photo_bt.setOnClickListener(this);
            personnel_update_photo_bt_rs.setOnClickListener(this);

            personnel_update_photo_bt_yq.setOnClickListener(this);
            personnel_update_photo_btn3.setOnClickListener(this);
            new_canvas.setOnClickListener(this);
        }
    }

    /**
     * 从相册选择图片
     */
    public static void openPicker() {

        pickImage();
    }

    /**
     * 系统拍照
     */
    private void capture() {
        if (!PermissionUtil.hasPermission(123)) {
            // When the permission is missing, retryCapture runs capture again after the request
            // finishes.
            activityRef.get().requestStoragePermission(false, (this::retryCapture));
        } else {
            // 调用系统的拍照功能
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {// 判断内存卡是否可用
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // EXTRA_OUTPUT makes the camera write the photo into the file from
                // createCaptureUri, which getResultUri later reads back through
                // AppConstants.currentPath.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri());
                activityRef.get().startActivityForResult(intent, REQUEST_CAPTURE);
            } else {
                Toast.makeText(activityRef.get(),
                        activityRef.get().getString(R.string.no_sdcard_hint),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public boolean isSdCardMounted() {

        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("MissingPermission")
    public void retryRequest(int requestCode) {
        if (requestCode == REQUEST_PICK) {
            openPicker();
        } else if (requestCode == REQUEST_CAPTURE) {
            capture();
        }
    }

    public void show2() {
        if (isSdCardMounted()) {
            createDialog();
            // Without window focus the dialog is built but not shown, and the call does nothing
            // visible.
            if (activityRef.get().hasWindowFocus()) {
                dialog.show();
            }
        } else {
            Toast.makeText(AppContext.getInstance(), NO_SDCARD_TOAST,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 创建File存储路径
     *
     * @return uri
     */
    public Uri createCaptureUri() {
        // Every capture reuses one fixed file in the external cache directory, deleted and
        // recreated empty first so an old photo is not left behind; a second capture overwrites
        // the first.
        String imgPath2 = AppContext.getInstance().getExternalCacheDir().getAbsolutePath() + "/lexietemp.jpg";
        File file = new File(imgPath2);
        FileUtils.getInstance().deleteRecursively(file);
        FileUtils.getInstance().createFile(file);
        Uri uri = FileUtils.getFileUri(file);
        if (uri == null) {
            // The raw path string is used as the Uri only when FileProvider returns null.
            uri = Uri.parse(imgPath2);
        }
        // These globals let getResultUri find the capture after the camera returns.
        AppConstants.currentPath = file.getAbsolutePath();
        AppConstants.currentUri = uri;
        return uri;
    }

    @Override
    public void onClick(View v) {
        // Camera and album buttons dismiss after routing, the others dismiss before or after
        // starting their activity; btn3 only dismisses.
        switch (v.getId()) {
            case R.id.personnel_update_photo_btn://相机
                if (listener != null) {
                    listener.onCameraSelected();
                } else {
                    retryRequest(REQUEST_CAPTURE);
                }
                dialog.dismiss();
                break;
            case R.id.personnel_update_photo_btn2:
                if (listener != null) {
                    listener.onAlbumSelected();
                } else {
                    retryRequest(REQUEST_PICK);
                }
                dialog.dismiss();
                break;
            case R.id.personnel_update_photo_bt://导入bt文件图片
                dialog.dismiss();
                ImageUtils.shareImage(activityRef.get(), BtDrawActivity.class, "");
                break;

            case R.id.personnel_update_photo_bt_rs://导入bt右手模式
                dialog.dismiss();
                Intent right = new Intent(activityRef.get(), BtDrawActivity.class);
                // Opens BtDrawActivity in RIGHT drawing mode with an empty Uri as its stream
                // extra.
                right.putExtra("com.pritarel.edraw.activity.btDraw.drawpadview.SketchpadView.DRAW_MODE_TYPE", SketchpadView.DRAW_MODE.RIGHT);
                right.putExtra(Intent.EXTRA_STREAM, Uri.parse(""));
                activityRef.get().startActivity(right);
                break;

            case R.id.new_canvas:
                // new_canvas and the yq button start their screens with no extras.
                activityRef.get().startActivity(new Intent(activityRef.get(), NewCanvasDrawActivity.class));
                dialog.dismiss();
                break;

            case R.id.personnel_update_photo_bt_yq:
                activityRef.get().startActivity(new Intent(activityRef.get(), UploadImgsActivity.class));
                dialog.dismiss();
                break;
            case R.id.personnel_update_photo_btn3:
                dialog.dismiss();
                break;
        }
    }
}
