/*
 * Shows the user's saved works in a four-column grid with an empty-state view, multi-select
 * deletion and a camera or gallery entry; the works are image paths kept as a JSON string list
 * under the FEED_INFO preference. After the storage permission is granted, initData loads the
 * list, attaches the adapter and drops paths whose files are gone. The click handlers, the delete
 * path and the EventBus handler share workList and the editing and deleting flags, and most
 * changes to workList are followed by saving FEED_INFO and refreshing the grid. Tapping a work
 * opens HomePicDetailActivity, and a picked or captured photo goes on to FlipPhotoActivity.
 */
package com.pritarel.edraw.ui.main.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import app.ui.binding.MultiFieldDetailBinding;
import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.ui.AppConstants;
import com.pritarel.edraw.ui.AppContext;
import com.pritarel.edraw.ui.draw.FlipPhotoActivity;
import com.pritarel.edraw.ui.main.HomePicDetailActivity;
import com.pritarel.edraw.ui.main.device.adapter.DeviceAdapter;
import com.pritarel.edraw.util.AppUtils;
import com.pritarel.edraw.util.FileUtils;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.util.ImagePicker;
import com.pritarel.edraw.util.PermissionUtil;
import com.pritarel.edraw.util.ThreadUtils;
import com.pritarel.edraw.util.UriUtils;
import com.pritarel.edraw.widget.CustomGridLayoutManager;
import com.pritarel.edraw.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWriterWorksActivity extends BaseActivity<MultiFieldDetailBinding> implements OnItemClickListener {
    /**
     * Tracks whether the grid is in selection mode; onEditToggleClick passes its current value to
     * setEditMode and then flips it.
     */
    private boolean editing = false; // 编辑状态标识
    private List<String> workList; // 图片列表
    private DeviceAdapter worksAdapter;
    /**
     * True while a batch deletion runs; deleteSelectedWorks refuses to start another until
     * deleteFilesInBackground clears it.
     */
    private boolean deleting = false;

    /**
     * 在后台线程中删除文件
     */
    private void deleteFilesInBackground(ArrayList files) {
        // Each path is removed both from storage and from the draw table by picture name; the list
        // is a copy made by deleteSelectedWorks, so clearing it here leaves workList alone.
        for (int i = 0; i < files.size(); i++) {
            FileUtils.deleteImage(activity.getApplicationContext(), (String) files.get(i));
            DaoUtils.deleteDrawByPicName((String) files.get(i)); // 删除数据库
        }
        files.clear();
        deleting = false;
    }

    private void deleteFileFromEvent(String[] strs) {
        // Runs through ThreadUtils for a PIC_main.delete event and deletes the file at strs[1] and
        // its draw record.
        ImageUtils.deleteImage(activityContext, strs[1]);
        DaoUtils.deleteDrawByPicName(strs[1]);
    }

    private void notifyWorksAdapter() {
        worksAdapter.notifyDataSetChanged();
    }

    private void onBackClick(Object it) throws Exception {
        this.onBackPressed();
    }

    private void onEditToggleClick(Object it) throws Exception {
        // 切换编辑模式
        setEditMode(editing, binding.overlayLayout);
        editing = !editing;
    }

    private void onCameraClick(Object it) throws Exception {
        // 拍照或者相册选择
        new ImagePicker(activity).show2();
    }

    private void onEnterEditClick(Object it) throws Exception {
        enterEditMode();
    }

    private void onSelectAllClick(Object it) throws Exception {
        selectAllWorks();
    }

    private void onDeleteClick(Object it) throws Exception {
        // 删除选择图片
        deleteSelectedWorks(binding.overlayLayout);
    }

    @Override
    public void initData() {
        binding.recyclerView.setLayoutManager(new CustomGridLayoutManager(activityContext, 4));
        workList = new ArrayList<>();
        worksAdapter = new DeviceAdapter(activity, workList);
        requestPermissionApi30(false, new PermissionUtil.LoadCallback() {
            // Snapshot of workList taken before removeMissingFiles is handed to ThreadUtils, so
            // the file checks never read workList itself.
            private final List<String> checkList = new ArrayList<>();

            // 更新界面显示
            private void refreshUi() {
                if (workList.size() == 0) {
                    binding.titleView.setVisibility(View.VISIBLE);
                } else {
                    binding.titleView.setVisibility(View.GONE);
                }
                worksAdapter.notifyDataSetChanged();
            }

            private void removeMissingFiles() {
                List<String> oldReady = new ArrayList<>();
                boolean isChanged = false;

                // Paths whose files no longer exist are gathered first. workList is changed,
                // resaved and redrawn only on the UI thread, and only if at least one file was
                // missing; for example, three saved paths with one file deleted leave two in the
                // grid and in FEED_INFO.
                for (int i = 0; i < checkList.size(); i++) {
                    if (!FileUtils.fileExists(checkList.get(i))) {
                        oldReady.add(checkList.get(i));
                        isChanged = true;
                    }
                }
                if (isChanged) {
                    runOnUiThread(() -> {
                        workList.removeAll(oldReady);
                        AppUtils.savePreference(AppContext.getInstance(), "FEED_INFO", JSON.toJSONString(workList));
                        refreshUi();
                    });
                }
            }

            @Override
            public void onPermissionGranted(int reqCode) {
                String feedInfo = AppUtils.getPreference(AppContext.getInstance().getApplicationContext(), "FEED_INFO"); // 历史feed记录
                // An empty preference or an empty parsed array leaves workList empty, which shows
                // titleView as the empty state.
                if (!TextUtils.isEmpty(feedInfo)) {
                    List<String> fastList = JSON.parseArray(feedInfo, String.class);
                    if (fastList != null && !fastList.isEmpty()) {
                        workList.addAll(fastList);
                    }
                }
                worksAdapter.setOnItemClickListener(MyWriterWorksActivity.this);
                binding.recyclerView.setAdapter(worksAdapter);
                if (isListEmpty(workList)) {
                    binding.titleView.setVisibility(View.VISIBLE);
                } else {
                    binding.titleView.setVisibility(View.GONE);
                    worksAdapter.notifyDataSetChanged();
                    // 图片为空直接删除
                    checkList.addAll(workList);
                    ThreadUtils.execute(this::removeMissingFiles);
                }
            }
        });
    }

    @Override
    public MultiFieldDetailBinding inflateBinding() {
        return MultiFieldDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * 删除选中的作品照片
     *
     * @param overlayLayout 遮罩布局
     */
    public void deleteSelectedWorks(RelativeLayout overlayLayout) {
        // Nothing happens with an empty grid, with no selection, or while a deletion is already in
        // progress.
        if (workList.isEmpty() || worksAdapter.getSelectedItems().isEmpty() || deleting) {
            return;
        }
        deleting = true;
        ArrayList deleteList = new ArrayList<>();
        // The selection is copied before it is cleared below, because the background deletion
        // still needs the paths after the adapter forgets them.
        deleteList.addAll(worksAdapter.getSelectedItems());
        // 去除图片元素
        workList.removeAll(worksAdapter.getSelectedItems());
        worksAdapter.getSelectedItems().clear();
        // Removing the last work also leaves selection mode: editing resets, the grid and overlay
        // hide, titleView shows and the label returns to edit.
        if (!workList.isEmpty()) {
            worksAdapter.notifyDataSetChanged();
        } else {
            worksAdapter.setSelectable(false);
            editing = false;
            binding.titleView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
            binding.label4.setText(getString(R.string.edit));
        }
        ThreadUtils.execute(() -> deleteFilesInBackground(deleteList));
    }

    /**
     * Bound to edit_select_tv; calls the adapter's selectAll(true) and redraws when there are
     * works.
     */
    public void enterEditMode() {
        worksAdapter.selectAll(true);
        if (!workList.isEmpty()) {
            worksAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onContentReady() {
        clicksById(R.id.topbar_backIV).subscribe(this::onBackClick); // 返回
        // label4 toggles selection mode, titleView opens the ImagePicker, and the edit_* views
        // drive selection and deletion.
        clicksById(R.id.label4).subscribe(this::onEditToggleClick); // 底部编辑按钮
        clicksById(R.id.titleView).subscribe(this::onCameraClick); // 点击打开相机
        clicksById(R.id.edit_select_tv).subscribe(this::onEnterEditClick); // 弹框底部，全选
        clicksById(R.id.edit_none_select_tv).subscribe(this::onSelectAllClick); // 弹框底部，全不选
        clicksById(R.id.edit_delete_tv).subscribe(this::onDeleteClick); // 底部删除
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // 长按触发
    }

    /**
     * 设置编辑模式
     *
     * @param enable        当前是否处于编辑模式
     * @param overlayLayout 遮罩布局
     */
    public void setEditMode(boolean enable, RelativeLayout overlayLayout) {
        // enable means selection mode is on now, so true leaves it and false enters it; with no
        // works nothing changes.
        if (workList.isEmpty()) {
            return;
        }
        if (enable) {
            binding.label4.setText(getString(R.string.edit));
            worksAdapter.setSelectable(false);
            overlayLayout.setVisibility(View.GONE);
        } else {
            binding.label4.setText(getString(R.string.done));
            worksAdapter.setSelectable(true);
            overlayLayout.setVisibility(View.VISIBLE);
        }
        if (!workList.isEmpty()) {
            worksAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bound to edit_none_select_tv; calls the adapter's selectNone(true).
     */
    public void selectAllWorks() {
        worksAdapter.selectNone(true);
        if (!workList.isEmpty()) {
            worksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 跳转到图片预览界面
        Intent intent = new Intent(activityContext, HomePicDetailActivity.class);
        // The viewer gets a copy of every path plus the tapped index, so it starts on that work.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(workList);
        intent.putStringArrayListExtra("imgStrs", list);
        intent.putExtra("clickPosition", position);
        intent.putExtra("showTitleLayout", true);
        activityContext.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results continue, and the request code is passed on as imageType
        // together with the image path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6001 -> {
                    // 打开相机拍照
                    Intent intent = new Intent(activityContext, FlipPhotoActivity.class);
                    intent.putExtra("imageType", 6001);
                    // The camera path comes from AppConstants.currentPath, with its file prefix
                    // stripped by ImagePicker.stripFilePrefix.
                    intent.putExtra("imagePath", ImagePicker.stripFilePrefix(AppConstants.currentPath));
                    activityContext.startActivity(intent);
                }
                case 6002 -> {
                    if (data != null) {
                        // 相册选择
                        Intent picIntent = new Intent(activityContext, FlipPhotoActivity.class);
                        picIntent.putExtra("imageType", 6002);
                        picIntent.putExtra("imagePath", UriUtils.getPickedPath(data));
                        activityContext.startActivity(picIntent);
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] strs) {
        // add always prepends strs[1]; refresh prepends it only when it is non-empty and not
        // already listed; delete removes it and deletes its file through ThreadUtils. Each of
        // these resaves FEED_INFO.
        if ("PIC_main.add".equals(strs[0])) {
            //作品添加
            workList.add(0, strs[1]);
            AppUtils.savePreference(AppContext.getInstance(), "FEED_INFO", JSON.toJSONString(workList));
        } else if ("PIC_main.delete".equals(strs[0])) {
            //作品移除
            workList.remove(strs[1]);
            ThreadUtils.execute(() -> deleteFileFromEvent(strs));
            AppUtils.savePreference(AppContext.getInstance(), "FEED_INFO", JSON.toJSONString(workList));
        } else if ("PIC_main.refresh".equals(strs[0])) {
            if (!TextUtils.isEmpty(strs[1])) {
                if (!workList.contains(strs[1])) {
                    workList.add(0, strs[1]);
                }
            }
            AppUtils.savePreference(AppContext.getInstance(), "FEED_INFO", JSON.toJSONString(workList));
        }
        // The refresh and visibility updates run for every event, including actions that match
        // none of the branches.
        getMessageHandler().post(this::notifyWorksAdapter);
        binding.titleView.setVisibility(workList.size() == 0 ? View.VISIBLE : View.GONE);
        // deleteSelectedWorks hides the grid when the last work goes; a new one shows it again.
        binding.recyclerView.setVisibility(workList.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
