/*
 * Shows album images in a pager and lets the user mark up to nine of them, each with an optional
 * original-size flag. It returns to the caller with result 101 on done or 102 on back. Two
 * ArrayList events arrive on the main thread in order: the first becomes the selected list, and
 * the second becomes the full image list and builds the adapter and page listener on the pager's
 * next post. Selection lives on each ImageInfo (selected flag, 1-based select index, size text)
 * and is mirrored in the selected list; addImage and removeImage keep the indexes in step, and
 * updateDoneState refreshes the done button and may close the screen.
 */
package com.pritarel.edraw.ui.scanpic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.ImageInfo;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.commons.base.ToastUtils;
import com.pritarel.edraw.ui.scanpic.adapter.PreviewAdapter;
import com.pritarel.edraw.util.ImageUtils;
import com.pritarel.edraw.widget.ViewPagerFixed;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumPreviewActivity extends BaseActivity implements
    ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

  @BindView(R.id.album_pre_viewPager)
  ViewPagerFixed mViewPager;

  @BindView(R.id.album_pre_selecte_img)
  ImageView mSelectedPicImg;

  @BindView(R.id.album_pre_origion_cb)
  CheckBox mOrigionaldPicCb;

  @BindView(R.id.album_pre_done_tv)
  TextView mDoneTv;


  @BindView(R.id.album_pre_done_num_tv)
  TextView doneNumTv;

  /**
   * Assigned only in the runnable posted by the list event, so it stays null until the full image
   * list arrives.
   */
  private PreviewAdapter adapter;
  /**
   * Full image list shown in the pager, indexed by page position; it is the list object received
   * by event, stored without copying.
   */
  private ArrayList<ImageInfo> images;
  /**
   * Selected images in selection order. The list object from the first event is used directly, so
   * additions and removals here change that same object.
   */
  private ArrayList<ImageInfo> selectedImages;

  /**
   * pickOne is single-pick mode: the select image is hidden, and the screen closes as soon as one
   * image is selected.
   */
  private boolean showOriginal, pickOne;

  public int getLayoutId() {
    return R.layout.activity_album_preview;
  }

  public int getTitleResId() {
    return 0;
  }

  @Override
  public ViewBinding inflateBinding() {
    // Inflated with no parent; the lambda implements ViewBinding's getRoot by returning this view.
    View root = getLayoutInflater().inflate(getLayoutId(), null);
    return () -> root;
  }

  @Override
  public void initView() {
    // Binding to the activity looks views up from its window decor view, so the layout must
    // already be attached.
    ButterKnife.bind(this);
  }

  /**
   * Page index of the image on screen; it starts from the clickPosition extra and then follows
   * onPageSelected.
   */
  int currentPosition = 0;

  @Override
  public void initData() {
    Intent intent = getIntent();

    if (intent != null) {
      showOriginal = intent.getBooleanExtra("showorg", false);
      pickOne = intent.getBooleanExtra("doPickOne", false);
      currentPosition = intent.getIntExtra("clickPosition", 0);
      // The checkbox and done listeners are registered only when an intent is present.
      mOrigionaldPicCb.setOnCheckedChangeListener(this);
      mDoneTv.setOnClickListener((view) -> {
        onDoneClick(view);
      });
      if (pickOne) {
        mSelectedPicImg.setVisibility(View.GONE);
      }
    } else {
      showMessage(getString(R.string.albumPreview_at_picinfos_error));
    }
  }

  @TargetApi(16)
  private void updateDoneState(TextView doneTv, int num) {

    if (num > 0) {
      doneTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
      if (!pickOne) {//非单选才会更新文字
        doneNumTv.setVisibility(View.VISIBLE);
        doneNumTv.setText(String.valueOf(num));
      }
      doneTv.setEnabled(true);
      // Reached right after the first selection in single-pick mode; the result intent carries no
      // extras.
      if (num == 1 && pickOne) {
        // 如果为单选，则选中一张图片后直接并返回上层Activity

        Intent intent = new Intent();
        if (selectedImages == null || images == null) {
          mViewPager.setAdapter(null);
        }
        setResult(101, intent);
        finish();
      } else {
        adapter.notifyDataSetChanged();
      }
    } else {
      doneTv.setTextColor(Color.LTGRAY);
      doneNumTv.setVisibility(View.GONE);

      if (!pickOne) {
        doneTv.setEnabled(false);
      }
      adapter.notifyDataSetChanged();
    }
  }


  /**
   * In single-pick mode with nothing selected, done selects the current image; updateDoneState
   * then sees one selection and finishes the screen. In every other case it detaches the pager
   * adapter and finishes with result 101.
   */
  private void onDoneClick(View view) {
    if (pickOne && selectedImages.isEmpty()) {
      ImageInfo ii = images.get(currentPosition);
      if (ii.isSelected()) {
        return;
      } else {
        int size = selectedImages.size();
        if (size >= 9) {
          ToastUtils.showToast((Activity) mContext,
            mContext.getString(R.string.albumPreview_at_most_nine_hint));
          return;
        }
        mSelectedPicImg.setImageResource(R.mipmap.preview_img_selected);
        ii.setSelected(true);
        addImage(selectedImages, ii);
        updateDoneState(mDoneTv, selectedImages.size());
        adapter.notifyDataSetChanged();
      }
    } else {
      Intent intent = new Intent();
      mViewPager.setAdapter(null);
      setResult(101, intent);
      finish();
    }
  }

  /**
   * Skips an image whose absolute path is already listed. It records the size text only while the
   * original checkbox is checked and gives the image the next 1-based index: with two entries, the
   * new one gets "3".
   */
  public void addImage(ArrayList<ImageInfo> dataList, ImageInfo imageInfo) {
    for (int i = 0; i < dataList.size(); i++) {
      if (dataList.get(i).getFile().getAbsolutePath().equals(imageInfo.getFile().getAbsolutePath())) {
        return;
      }
    }
    if (mOrigionaldPicCb.isChecked()) {
      imageInfo.setOriginalSize(ImageUtils.formatFileSize(imageInfo.getFile()));
    } else {
      imageInfo.setOriginalSize("");
    }
    imageInfo.setSelectIndex(String.valueOf(dataList.size() + 1));
    dataList.add(imageInfo);
    adapter.notifyDataSetChanged();
  }

  /**
   * Renumbers later entries before removing the image. Example: for [A "1", B "2", C "3"],
   * removing B gives index 1, so C at position 2 becomes "2"; B is then found by path and removed,
   * leaving A "1" and C "2".
   */
  public void removeImage(ArrayList<ImageInfo> dataList, ImageInfo imageInfo) {
    // An image with no index skips renumbering but is still removed by path.
    if (imageInfo.getSelectIndex() != null) {
      int selectIndex = Integer.parseInt(imageInfo.getSelectIndex());
      int index = selectIndex - 1;
      imageInfo.setSelectIndex(null);
      imageInfo.setOriginalSize("");
      // items after the removed one move up by one position
      for (int i = index + 1; i < dataList.size(); i++) {
        dataList.get(i).setSelectIndex(String.valueOf(i));
      }
    }
    // Matched by absolute path, not by object identity; when nothing matches, the list is left
    // unchanged.
    int rIndex = -1;
    for (int i = 0; i < dataList.size(); i++) {
      if (dataList.get(i).getFile().getAbsolutePath().equals(imageInfo.getFile().getAbsolutePath())) {
        rIndex = i;
        break;
      }
    }

    if (rIndex > -1) {
      dataList.remove(rIndex);
    }
    adapter.notifyDataSetChanged();
  }

  @Override public void onBackPressed() {
    // 102 tells the caller the user went back; done returns 101.
    setResult(102, new Intent());
    super.onBackPressed();
  }

  @Override public void onPageScrollStateChanged(int arg0) {

  }

  @Override public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  /**
   * Syncs the select image and checkbox to the new page. setChecked fires onCheckedChanged only
   * when the state changes: for a selected image, checking records its size again, and unchecking
   * does nothing because that branch needs a recorded size.
   */
  @Override public void onPageSelected(int position) {
    currentPosition = position;
    ImageInfo ii = images.get(position);
    if (ii.isSelected()) {
      mSelectedPicImg.setImageResource(R.mipmap.preview_img_selected);
      String originalSize = ii.getOriginalSize();
      // An empty size or the "0BT" text counts as no recorded size and leaves the checkbox
      // unchecked.
      if (!TextUtils.isEmpty(originalSize) && !"0BT".equals(originalSize)) {
        mOrigionaldPicCb.setText(
          getString(R.string.albumPreview_at_original) + "( " + originalSize + " )");
        mOrigionaldPicCb.setChecked(true);
      } else {
        mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
        mOrigionaldPicCb.setChecked(false);
      }
    } else {
      mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
      mSelectedPicImg.setImageResource(R.mipmap.preview_img_unselected);
      mOrigionaldPicCb.setChecked(false);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Checking the original option on an unselected image also selects it, within the nine-image
   * limit. Unchecking deselects an image only if it is selected and has a recorded size.
   */
  @Override public void onCheckedChanged(CompoundButton v, boolean check) {
    switch (v.getId()) {
      case R.id.album_pre_origion_cb:
        ImageInfo ii = images.get(currentPosition);

        if (check) {//选中原图

          String originalSize = ImageUtils.formatFileSize(ii.getFile());
          mOrigionaldPicCb.setText(
            getString(R.string.albumPreview_at_original) + "( " + originalSize + " )");
          if (!ii.isSelected()) {
            int size = selectedImages.size();
            if (size >= 9) {
              ToastUtils.showToast((Activity) mContext,
                mContext.getString(R.string.albumPreview_at_most_nine_hint));
              // Reverting the check calls this method again with check false. The image is still
              // unselected, so that pass only refreshes the adapter.
              mOrigionaldPicCb.setChecked(false);
              return;
            }
            ii.setOriginalSize(originalSize);
            mSelectedPicImg.setImageResource(R.mipmap.preview_img_selected);
            ii.setSelected(true);
            addImage(selectedImages, ii);
            updateDoneState(mDoneTv, selectedImages.size());
          } else {
            ii.setOriginalSize(originalSize);
          }
        } else {//取消原图选中
          if (ii.isSelected() && !TextUtils.isEmpty(ii.getOriginalSize())
            && !"0BT".equals(ii.getOriginalSize())) {
            mSelectedPicImg.setImageResource(R.mipmap.preview_img_unselected);
            ii.setSelected(false);
            removeImage(selectedImages, ii);
            updateDoneState(mDoneTv, selectedImages.size());
            mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
          }
        }
        adapter.notifyDataSetChanged();
        break;
    }
  }

  @OnClick({
    R.id.album_pre_back, R.id.album_pre_selecte_img
  }) protected void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.album_pre_back:
        onBackPressed();
        break;
      case R.id.album_pre_selecte_img:
        // With no images there is nothing to toggle.
        if (isListEmpty(images)) {
          return;
        }
        ImageInfo ii = images.get(currentPosition);

        if (ii.isSelected()) {//取消选中
          mSelectedPicImg.setImageResource(R.mipmap.preview_img_unselected);
          ii.setSelected(false);
          removeImage(selectedImages, ii);
          updateDoneState(mDoneTv, selectedImages.size());
        } else {//添加选中
          // At most nine selections; a tenth attempt shows a hint and changes nothing.
          int size = selectedImages.size();
          if (size >= 9) {
            ToastUtils.showToast((Activity) mContext,
              mContext.getString(R.string.albumPreview_at_most_nine_hint));
            return;
          }
          mSelectedPicImg.setImageResource(R.mipmap.preview_img_selected);
          ii.setSelected(true);
          addImage(selectedImages, ii);
          updateDoneState(mDoneTv, selectedImages.size());
        }

        adapter.notifyDataSetChanged();
        break;

    }
  }

  /**
   * Only this exact message triggers a refresh; any other string is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(String msg) {
    if ("DO_SCAN_FINISH_FINAL".equals(msg)) {
      adapter.notifyDataSetChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ArrayList<ImageInfo> list) {
    if (list == null) {
      return;
    }

    if (selectedImages == null) {
      selectedImages = list;
    } else {
      images = list;
      // Posted to the pager so the setup runs later on the main thread's queue instead of inside
      // this event call.
      mViewPager.post(new Runnable() {

        @Override public void run() {
          adapter = new PreviewAdapter(mContext, images);
          ImageInfo ii = images.get(currentPosition);
          if (ii.isSelected()) {
            mSelectedPicImg.setImageResource(R.mipmap.preview_img_selected);
            String originalSize = ii.getOriginalSize();
            if (!TextUtils.isEmpty(originalSize) && !"0BT".equals(originalSize)) {
              mOrigionaldPicCb.setText(
                getString(R.string.albumPreview_at_original) + "( " + originalSize + " )");
              mOrigionaldPicCb.setChecked(true);
            } else {
              mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
              mOrigionaldPicCb.setChecked(false);
            }
          } else {
            mOrigionaldPicCb.setText(getString(R.string.albumPreview_at_original));
            mSelectedPicImg.setImageResource(R.mipmap.preview_img_unselected);
            mOrigionaldPicCb.setChecked(false);
          }
          // With one selection in single-pick mode, this closes the screen before the pager
          // receives its adapter.
          updateDoneState(mDoneTv, selectedImages.size());
          mViewPager.setAdapter(adapter);

          adapter.notifyDataSetChanged();
          // The page listener is added only here, so onPageSelected runs only after the image list
          // and adapter exist.
          mViewPager.addOnPageChangeListener(AlbumPreviewActivity.this);
          mViewPager.setCurrentItem(currentPosition);
          adapter.notifyDataSetChanged();
        }
      });
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The adapter is still null if the full-list event never arrived.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
