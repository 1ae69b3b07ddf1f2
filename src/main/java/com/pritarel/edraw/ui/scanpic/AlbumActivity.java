/*
 * Shows a grid picker over device images grouped by folder. The folder list, shown images,
 * selection, select mode and chosen folder index are static, so they are shared across instances
 * and outlive the activity. After the permission check in onContentReady, scanImages fills
 * albumFolders through AlbumLoader, and onScanFinished copies the chosen folder into allImages for
 * the adapter. Selection changes refresh the bottom bar. Done, single pick, camera and preview
 * results return the selection as selectImgList with RESULT_FIRST_USER. Select mode 1 hides the
 * bottom bar and camera cell and finishes on the first selection.
 */
package com.pritarel.edraw.ui.scanpic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.AlbumFolderInfo;
import com.pritarel.edraw.bean.ImageInfo;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.scanpic.adapter.AlbumLoader;
import com.pritarel.edraw.ui.scanpic.adapter.ScanPicAdapter;
import com.pritarel.edraw.widget.AutoLoadRecyclerView;
import com.pritarel.edraw.widget.CustomGridLayoutManager;
import com.pritarel.edraw.widget.FolderPopup;
import com.pritarel.edraw.util.FileUtils;
import com.pritarel.edraw.util.ImagePathUtils;
import com.pritarel.edraw.util.ImagePicker;
import com.pritarel.edraw.util.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumActivity extends BaseActivity implements FolderPopup.OnFolderSelectListener, ScanPicAdapter.OnItemClickListener, ScanPicAdapter.OnSelectListener {

    /**
     * Posted on EventBus each time onScanFinished rebuilds the shown image list.
     */
    public static final String SCAN_FINISH_EVENT = "DO_SCAN_FINISH_FINAL";

    //recycleView
    @BindView(R.id.rcv_show_all_pics)
    AutoLoadRecyclerView mRecyclerView;

    //预览
    @BindView(R.id.preview)
    TextView preview;

    //原图
    @BindView(R.id.album_origion_cb)
    CheckBox cbBottomCb;

    //完成
    @BindView(R.id.done_num_tv)
    TextView doneNumTv;
    @BindView(R.id.done)
    TextView mNext;
    @BindView(R.id.rl_album_bottom)
    RelativeLayout rlAlbumBottom;

    /**
     * Set to this activity in initData; used to read colors and to build the folder popup.
     */
    private Context context;

    //当前选中的图片列表
    private static ArrayList<ImageInfo> selectedImages;

    //当前出入的选中Mode
    private static int selectMode;

    //当前所有图片列表
    private static ArrayList<ImageInfo> allImages;

    //当前所有分组
    private static ArrayList<AlbumFolderInfo> albumFolders;
    /**
     * Built in initData over allImages and selectedImages; onRestart and refreshAlbum reattach it
     * to the RecyclerView.
     */
    private ScanPicAdapter adapter;
    /**
     * Recreated on every showFolderPopup call; onFolderSelected dismisses the most recent one.
     */
    private FolderPopup folderPopup;


    //当前选中分组
    private static int selectedFolderIndex = 0;

    @Override
    public void initData() {
        // The incoming selection list becomes the shared static list; an absent extra starts an
        // empty one.
        selectedImages = getIntent().getParcelableArrayListExtra("selectedImglist");
        if (selectedImages == null)
            selectedImages = new ArrayList<>();
        // selectedImgNum serves only as a mode flag here: 1 means pick a single image, any other
        // value allows several.
        selectMode = getIntent().getIntExtra("selectedImgNum", 0);
        selectedFolderIndex = 0;
        context = this;
        cbBottomCb.setOnCheckedChangeListener((buttonView, isChecked) -> onOriginalChecked(buttonView, isChecked));
        // The folder and image lists are recreated only when needReload is set or no earlier scan
        // exists; otherwise the previous static lists are reused.
        if (needReload || allImages == null) {
            if (selectedImages == null)
                selectedImages = new ArrayList<>();
            selectedFolderIndex = 0;
            albumFolders = new ArrayList<>();
            allImages = new ArrayList<>();
        }
        adapter = new ScanPicAdapter(this, allImages, selectedImages);
        //改善闪动
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new CustomGridLayoutManager(this, 3, 1, false));
        mRecyclerView.setAdapter(adapter);

        // In single-pick mode there is no camera cell, so adapter positions map straight to image
        // indexes in onItemClick.
        if (selectMode == 1) {
            rlAlbumBottom.setVisibility(View.GONE);
            adapter.setShowTakePhoto(false);
        }
        adapter.setItemClickListener(this);
        adapter.setSelectListener(this);

    }

    public int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    public ViewBinding inflateBinding() {
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        return () -> root;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }


    /**
     * 点击加载下一个页面
     */
    @OnClick({R.id.done, R.id.preview})
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.preview:
                Intent intent = new Intent(AlbumActivity.this, AlbumPreviewActivity.class);
                // Preview opens at the most recently selected image: its position is found by
                // absolute path in the current folder, falling back to 0 when absent.
                ImageInfo imageInfo = selectedImages.get(selectedImages.size() - 1);
                ArrayList<ImageInfo> currentFolderImgs = albumFolders.get(selectedFolderIndex).getImages();
                //当前图片在几个文件夹中读取
                String fileName = imageInfo.getFile().getAbsolutePath();
                int index = 0;
                for (int i = 0; i < currentFolderImgs.size(); i++) {
                    if (fileName.equals(currentFolderImgs.get(i).getFile().getAbsolutePath())) {
                        index = i;
                        break;
                    }
                }
                intent.putExtra("showorg", cbBottomCb.isChecked());
                intent.putExtra("clickPosition", index);
                startActivityForResult(intent, 101);
                // The lists travel by EventBus rather than as intent extras, posted 100 ms after
                // the start request.
                getMainHandler().runDelayed(() -> EventBus.getDefault().post(selectedImages), 100);
                getMainHandler().runDelayed(() -> EventBus.getDefault().post(allImages), 100);
                break;
            case R.id.done:

                //完成选择
                Intent intent1 = new Intent();
                intent1.putParcelableArrayListExtra("selectImgList", selectedImages);
                // RESULT_FIRST_USER with selectImgList is the result shape shared by done, single
                // pick, camera and preview returns.
                setResult(RESULT_FIRST_USER, intent1);
                finish();
                break;
        }
    }


    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        this.finish();
    }

    /**
     * The title bar's back button opens the folder chooser instead of leaving; the right button
     * closes the screen.
     */
    @Override
    public void onTitleBarBackClick(TitleBar titleBar) {
        showFolderPopup();
    }

    @Override
    public void onFolderSelected(int position) {
        // The title changes only when folders exist, but the index update and rescan happen either
        // way.
        if (!isListEmpty(albumFolders)) {
            setTitle(albumFolders.get(position).getName());
        }
        selectedFolderIndex = position;
        onScanFinished();
        folderPopup.dismiss();
    }

    @Override
    public void onSelect(ImageInfo image) {
        // With "original" checked, a newly selected image records its formatted file size;
        // otherwise its size is cleared.
        if (cbBottomCb.isChecked()) {
            //算出当前原图的大小
            image.setOriginalSize(ImageUtils.formatFileSize(image.getFile()));
        } else {
            image.setOriginalSize("");
        }
        updateBottomBar(mNext, selectedImages.size());
    }

    @Override
    public void onUnselect(ImageInfo image) {
        image.setOriginalSize("");
        updateBottomBar(mNext, selectedImages.size());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Outside single-pick mode position 0 is the camera cell, so image positions shift by one:
        // tapping position 5 previews image 4.
        if (position == 0 && selectMode != 1) {
            //打开相机
            ImagePicker takePhotoUtils = new ImagePicker(this);
            takePhotoUtils.retryRequest(ImagePicker.REQUEST_CAPTURE);
            return;
        }
        Intent intent = new Intent(AlbumActivity.this, AlbumPreviewActivity.class);
        if (selectMode == 1)
            intent.putExtra("clickPosition", position);
        else
            intent.putExtra("clickPosition", position - 1);

        intent.putExtra("showorg", cbBottomCb.isChecked());
        intent.putExtra("doPickOne", selectMode == 1);
        startActivityForResult(intent, 101);
        getMainHandler().runDelayed(() -> EventBus.getDefault().post(selectedImages), 200);
        getMainHandler().runDelayed(() -> EventBus.getDefault().post(allImages), 220);
    }

    @Override
    public void onContentReady() {
        // onCameraResult does not inspect the callback result; a scan follows every callback.
        checkPermissions(true, result -> onCameraResult(result));
    }

    private void onCameraResult(int result) {
        //重新刷新列表
        scanImages();
    }

    @TargetApi(16)
    private void updateBottomBar(TextView mNext, int picCount) {
        if (picCount > 0) {
            preview.setTextColor(context.getResources().getColor(R.color.black));
            mNext.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            doneNumTv.setVisibility(View.VISIBLE);
            doneNumTv.setText(String.valueOf(picCount));
            mNext.setEnabled(true);
            preview.setEnabled(true);
            cbBottomCb.setEnabled(true);
        } else {
            preview.setTextColor(Color.LTGRAY);
            mNext.setTextColor(Color.LTGRAY);
            doneNumTv.setVisibility(View.GONE);
            mNext.setText(R.string.album_at_done);
            mNext.setEnabled(false);
            preview.setEnabled(false);
            // Dropping to zero selections unchecks "original"; setChecked fires onOriginalChecked,
            // and the label is reset again below.
            cbBottomCb.setChecked(false);
            cbBottomCb.setText(getString(R.string.albumPreview_at_original));
            cbBottomCb.setTextColor(Color.LTGRAY);
        }
        // The size is the sum of raw file lengths in bytes, formatted by FileUtils.formatFileSize.
        if (cbBottomCb.isChecked()) {
            long size = 0;
            for (int i = 0; i < selectedImages.size(); i++) {
                size += selectedImages.get(i).getFile().length();
            }
            String fileSize = FileUtils.formatFileSize(size);
            cbBottomCb.setText(getString(R.string.albumPreview_at_original) + "(" + fileSize + " )");

            cbBottomCb.setTextColor(getResources().getColor(R.color.black));
        } else {
            cbBottomCb.setText(getString(R.string.albumPreview_at_original));

            cbBottomCb.setTextColor(Color.LTGRAY);
        }

        //选择模式下回退
        if (picCount == 1 && selectMode == 1) {
            //完成选择
            Intent intent = new Intent();
            // In single-pick mode the first selection returns at once with that one image.
            intent.putParcelableArrayListExtra("selectImgList", selectedImages);
            setResult(RESULT_FIRST_USER, intent);
            finish();
        }
    }

    /**
     * Unlike onSelect, this refreshes the recorded size of every selected image and sums raw byte
     * lengths for the label; files of 1000 and 2500 bytes give formatFileSize(3500).
     */
    private void onOriginalChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            long size = 0;
            for (int i = 0; i < selectedImages.size(); i++) {
                size += selectedImages.get(i).getFile().length();
                selectedImages.get(i).setOriginalSize(ImageUtils.formatFileSize(selectedImages.get(i).getFile()));
            }
            String fileSize = FileUtils.formatFileSize(size);
            cbBottomCb.setText(getString(R.string.albumPreview_at_original) + "(" + fileSize + " )");

            cbBottomCb.setTextColor(getResources().getColor(R.color.black));
        } else {
            cbBottomCb.setText(getString(R.string.albumPreview_at_original));

            cbBottomCb.setTextColor(Color.LTGRAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // 6001 is the request code treated as a camera capture: the photo path comes from
                // the stored path on API 24 and up, else from the stored Uri, and the photo is
                // appended to the selection and returned at once.
                if (requestCode == 6001) {
                    //相机拍照
                    String picPath = Build.VERSION.SDK_INT >= 24 ? ImagePathUtils.resolvePath(AppConstants.currentPath) : ImagePathUtils
                            .resolvePath(ImagePathUtils.resolvePath(AppConstants.currentUri.toString()));

                    Intent takePhotoIntent = new Intent();
                    selectedImages.add(new ImageInfo(new File(picPath), false));
                    takePhotoIntent.putParcelableArrayListExtra("selectImgList", selectedImages);
                    setResult(RESULT_FIRST_USER, takePhotoIntent);
                    finish();
                }

                break;
            // The switch is on resultCode, so 101 and 102 are result codes sent back by the
            // started screen: 101 returns the current selection and 102 rebuilds the grid.
            case 101:
                if (null != data) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectImgList", selectedImages);
                    setResult(RESULT_FIRST_USER, intent);
                    finish();
                }
                break;
            case 102:
                if (null != data) {
                    if (allImages == null) {
                        if (selectedImages == null)
                            selectedImages = new ArrayList<>();
                        selectedFolderIndex = 0;
                        albumFolders = new ArrayList<>();
                        allImages = new ArrayList<>();
                    }
                    onScanFinished();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // rlAlbumBottom is null until views are bound, and then there is nothing to restore.
        if (rlAlbumBottom == null) {
            return;
        }

        if (allImages == null) {
            if (selectedImages == null)
                selectedImages = new ArrayList<>();
            selectedFolderIndex = 0;
            albumFolders = new ArrayList<>();
            allImages = new ArrayList<>();
        }
        // Reattaching the adapter makes the grid redraw from the static lists.
        mRecyclerView.setAdapter(adapter);
    }


    private void refreshAlbum() {
        dismissLoading();
        // An empty scan only shows a toast; the bottom bar is updated either way.
        if (albumFolders.isEmpty()) {
            showToast(getString(R.string.album_scan_pic_null_hint));
        } else {
            setTitle(albumFolders.get(selectedFolderIndex).getName());
            mRecyclerView.setAdapter(adapter);
        }
        updateBottomBar(mNext, selectedImages.size());
    }

    private void onScanFinished() {
        // allImages is cleared and refilled in place, keeping the same object that was handed to
        // the adapter in initData.
        if (allImages != null) {
            allImages.clear();
        }
        if (!albumFolders.isEmpty()) {
            ArrayList<ImageInfo> cFolders = albumFolders.get(selectedFolderIndex).getImages();
            if (cFolders != null && !cFolders.isEmpty() && allImages != null) {
                allImages.addAll(cFolders);
            }
        }

        //通知图库刷新当前数据
        EventBus.getDefault().post(SCAN_FINISH_EVENT);

        // refreshAlbum updates views, so it runs through runOnUiThread.
        runOnUiThread(() -> refreshAlbum());
    }

    private void showFolderPopup() {
        folderPopup = new FolderPopup(context, -1, -1,
                albumFolders, selectedFolderIndex);
        folderPopup.setOnFolderSelectListener(this);
        folderPopup.showAtLocation(getContentView(), Gravity.TOP, 0, 0);
    }

    private void scanImages() {
        // Each call creates a new AlbumLoader: onFoldersLoaded replaces the folder list, and
        // onFoldersUpdated does the same while keeping the chosen folder.
        new AlbumLoader(getApplicationContext(), false, getLoaderManager(), new AlbumLoader.OnAlbumLoadListener() {
            @Override
            public void onFoldersLoaded(ArrayList<AlbumFolderInfo> folders) {

                albumFolders.clear();
                if (folders != null && !folders.isEmpty()) {
                    // Folders are ordered by image count, largest first: counts 3, 10 and 7 become
                    // 10, 7 and 3, so index 0 is the biggest folder.
                    Collections.sort(folders, (o1, o2) -> Integer.compare(o2.getImages().size(), o1.getImages().size()));
                    albumFolders.addAll(folders);
                }
                onScanFinished();

            }

            @Override
            public void onFoldersUpdated(ArrayList<AlbumFolderInfo> imageUrls) {
                // Updates are ignored until both static lists exist.
                if (allImages == null || albumFolders == null)
                    return;
                // The chosen folder is remembered by its directory before the list is replaced,
                // and its new index is found after sorting; if it is gone, the selection falls
                // back to index 0.
                File selectedDir = selectedFolderIndex < albumFolders.size()
                        ? albumFolders.get(selectedFolderIndex).getFile() : null;
                albumFolders.clear();
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    albumFolders.addAll(imageUrls);
                }

                Collections.sort(albumFolders, (o1, o2) -> Integer.compare(o2.getImages().size(), o1.getImages().size()));
                int newIndex = 0;
                for (int i = 0; i < albumFolders.size(); i++) {
                    if (selectedDir != null && selectedDir.equals(albumFolders.get(i).getFile())) {
                        newIndex = i;
                        break;
                    }
                }
                selectedFolderIndex = newIndex;
                onScanFinished();
            }
        });
    }
}
