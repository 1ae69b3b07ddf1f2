/*
 * Feeds a RecyclerView grid of album images, optionally led by a take-photo tile, and lets the
 * user tick up to nine images. The adapter keeps the caller's imageList and selectedList
 * references, so selection changes made here show up in the caller's lists. A click on any whole
 * item goes to OnItemClickListener with the raw adapter position. A click on an image's state
 * badge toggles its selection, keeps each selected image's 1-based select index in step with its
 * place in selectedList, and reports the change through OnSelectListener.
 */
package com.pritarel.edraw.ui.scanpic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.ImageInfo;
import com.pritarel.edraw.commons.base.MessageUtils;
import com.pritarel.edraw.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScanPicAdapter extends RecyclerView.Adapter<ScanPicAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Order matters here: each image's select index is its position in this list plus one.
     */
    private ArrayList<ImageInfo> selectedList;//选中集合
    private ArrayList<ImageInfo> imageList;
    private OnSelectListener selectListener;
    private OnItemClickListener itemClickListener;

    /**
     * When true, adapter position 0 is the take-photo tile and image k sits at position k+1. The
     * setter does not notify the adapter, even though the item count changes.
     */
    private boolean showTakePhoto = true;

    public ScanPicAdapter(Activity activity, ArrayList<ImageInfo> imageList, ArrayList<ImageInfo> selectedList) {
        this.activity = activity;
        this.imageList = imageList;
        this.selectedList = selectedList;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowTakePhoto(boolean showTakePhoto) {
        this.showTakePhoto = showTakePhoto;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_pic, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The raw adapter position is captured, so with the tile shown, position 0 means the tile
        // and a listener has to subtract one itself to index imageList.
        final int clickPosition = position;
        holder.rootView.setOnClickListener(v -> dispatchItemClick(clickPosition, v));

        if (position == 0 && showTakePhoto) {
            holder.showPicState.setVisibility(View.GONE);
            holder.showPic.setImageResource(R.mipmap.album_take_photo);
        } else {
            //首项为拍照入口时，图片下标需减一
            if (showTakePhoto) {
                position--;
                holder.showPicState.setVisibility(View.VISIBLE);
            } else {
                holder.showPicState.setVisibility(View.GONE);
            }

            // Example: with the tile shown, position 3 reads imageList.get(2); without it,
            // position 3 reads index 3.
            ImageInfo imageInfo = imageList.get(position);
            // A selected image that has no select index still shows the unselected badge.
            if (imageInfo.isSelected()) {
                if (!TextUtils.isEmpty(imageInfo.getSelectIndex())) {
                    holder.showPicState.setBackgroundResource(R.mipmap.img_selected);
                } else {
                    holder.showPicState.setBackgroundResource(R.mipmap.img_unselected);
                }
            } else {
                holder.showPicState.setBackgroundResource(R.mipmap.img_unselected);
            }
            // The lambda captures this imageInfo and holder, so a recycled holder gets a fresh
            // listener on each bind.
            holder.showPicState.setOnClickListener(v -> toggleSelection(imageInfo, holder, v));
            ImageLoader.loadImage(activity, imageInfo.getFile().getAbsolutePath(), holder.showPic);
        }
    }

    private void toggleSelection(ImageInfo imageInfo, MyViewHolder holder, View v) {
        if (imageInfo.isSelected()) {
            holder.showPicState.setBackgroundResource(R.mipmap.img_unselected);
            //更新为未选
            imageInfo.setSelected(false);

            //计算在选择数组中的位置
            String selectIndex = imageInfo.getSelectIndex();
            // Example: with selectedList [A,B,C] at indices 1,2,3, unselecting B gives selectPos
            // 1, and after the removal C at list position 1 is renumbered to 2. Without an index,
            // the list position is used, or 0 if the image is absent, which renumbers the whole
            // list.
            int selectPos = TextUtils.isEmpty(selectIndex)
                    ? Math.max(selectedList.indexOf(imageInfo), 0)
                    : Integer.parseInt(selectIndex) - 1;
            imageInfo.setSelectIndex(null);
            imageInfo.setOriginalSize("");

            if (selectedList.contains(imageInfo)) {
                selectedList.remove(imageInfo);
            }
            //更新选择序号
            for (int i = selectPos; i < selectedList.size(); i++) {
                ImageInfo info = selectedList.get(i);
                info.setSelectIndex(String.valueOf(i + 1));
            }

            //回调更新ui
            if (selectListener != null) {
                selectListener.onUnselect(imageInfo);
            }
        } else {
            // The cap is checked before any state changes, so a tenth tap only shows the hint and
            // leaves the badge and flag as they were.
            if (selectedList.size() >= 9) {
                MessageUtils.showMessage(activity, activity.getString(R.string.albumPreview_at_most_nine_hint));
                return;
            }
            holder.showPicState.setBackgroundResource(R.mipmap.img_selected);
            imageInfo.setSelected(true);
            // An image already in selectedList is marked selected but keeps its old index, and no
            // onSelect fires.
            if (!selectedList.contains(imageInfo)) {
                imageInfo.setSelectIndex(String.valueOf(selectedList.size() + 1));
                selectedList.add(imageInfo);
                //回调更新ui
                if (selectListener != null) {
                    selectListener.onSelect(imageInfo);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null imageList yields zero items even with the tile on; otherwise the tile adds one
        // item.
        return imageList == null ? 0 : (showTakePhoto ? imageList.size() + 1 : imageList.size());
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are ignored; the super call falls through to the full two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    public interface OnSelectListener {
        void onUnselect(ImageInfo imageInfo);

        void onSelect(ImageInfo imageInfo);
    }

    /**
     * The fields are package-private so the binding class can assign them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.iv_scan_pic)
        ImageView showPic;
        @BindView(R.id.iv_scan_pic_state)
        TextView showPicState;
        @BindView(R.id.view_scan_pic_state_disable)
        View showPicStateDisable;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void dispatchItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
