/*
 * RecyclerView adapter that lists NameInfo items, each with an icon and a display name derived
 * from the item's desc. With singleSelect it inflates item_layout2 and swaps the selected
 * background on click. Otherwise it inflates item_layout and also shows a shortened MAC taken from
 * the title. Clicks go through onItemSelected, which stores the selected position and view and
 * forwards the item to the optional listener.
 */
package com.pritarel.edraw.ui.bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.NameInfo;
import com.pritarel.edraw.util.AppUtils;

import java.util.List;

/**
 * DeviceListAdapter2
 * <p>
 * 此类是一个 RecyclerView 的适配器，用于在设备列表中展示设备名称、图标，并支持单选效果。
 */
public class DeviceListAdapter2 extends RecyclerView.Adapter<DeviceListAdapter2.DeviceViewHolder> {

    private List<NameInfo> items;

    /**
     * Position 0 is shown as selected before any click in single-select mode.
     */
    private int selectedPosition = 0; // 用于记录选中的位置，默认初始为 0
    /**
     * Root view most recently bound or clicked at the selected position; its background is reset
     * when another item is chosen.
     */
    private View selectedView;

    private OnItemClickListener itemClickListener;
    private boolean singleSelect;
    private Activity activity;

    /**
     * 构造方法
     *
     * @param items 设备信息列表，包含设备的名称和描述信息
     */
    public DeviceListAdapter2(Activity activity, List<NameInfo> items, boolean singleSelect) {
        this.activity = activity;
        this.items = items;
        this.singleSelect = singleSelect;
    }

    private void onItemSelected(int position, NameInfo item, View v) {
        if (singleSelect) {
            // Clicking the already selected view again does nothing, not even the listener call.
            if (selectedView != null && selectedView.equals(v) && position == selectedPosition) {
                return;
            }
            // 取消其他项的选中状态
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.background);
            }
            // 选中当前项
            v.setBackgroundResource(R.drawable.bg_selected_background);
        }
        // In multi mode every click reaches the listener, and no background changes.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, position);
        }
        // 更新选中位置和选中视图
        selectedPosition = position;
        selectedView = v;
    }

    public int getSelectedPosition() {
        return selectedPosition; // 返回当前选中的位置
    }

    /**
     * ViewHolder 内部类，表示每一项列表项的视图组件
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        View rootView; // 根视图，整个列表项的背景布局
        ImageView iconView; // 设备图标
        TextView nameText;  // 设备名称
        TextView macText;  // MAC地址

        /**
         * 构造方法，初始化 ViewHolder 的视图组件
         *
         * @param itemView 列表项的根视图
         */
        public DeviceViewHolder(View itemView, boolean singleSelect) {
            super(itemView);
            this.rootView = itemView;
            // The MAC view is looked up only in multi mode, so macText stays null in single-select
            // mode; onBindViewHolder touches it only in multi mode.
            if (!singleSelect) {
                macText = itemView.findViewById(R.id.mac_text_view);
            }
            iconView = itemView.findViewById(R.id.icon_image_view);
            nameText = itemView.findViewById(R.id.name_text_view);
        }
    }

    /**
     * 创建新的 ViewHolder 实例，用于加载布局
     *
     * @param parent   父容器
     * @param viewType 视图类型
     * @return 返回一个新的 DeviceViewHolder 实例
     */
    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(singleSelect ? R.layout.item_layout2 : R.layout.item_layout, parent, false);
        return new DeviceViewHolder(itemView, singleSelect);
    }

    /**
     * 绑定数据到 ViewHolder 上，并设置点击事件
     *
     * @param holder   当前的 ViewHolder
     * @param position 列表项的位置
     */
    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // Every row starts with the plain background, so a recycled row that was selected is
        // cleared before the check below.
        NameInfo item = items.get(position);

        // 根据是否选中状态，设置背景颜色
        holder.rootView.setBackgroundResource(R.drawable.background);  // 非选中背景
        if (singleSelect) {
            if (position == selectedPosition) {
                holder.rootView.setBackgroundResource(R.drawable.bg_selected_background);  // 选中背景
                // Binding the selected position re-points selectedView at its current row, so the
                // next click clears the right background.
                selectedView = holder.rootView;
                selectedPosition = position; // 初始化选中的位置
            }
        } else {
            if (position == selectedPosition) {
                selectedView = holder.rootView;
                selectedPosition = position; // 初始化选中的位置
            }
            // A MAC is shown only when title and desc differ. For "AA:BB:CC:DD:EE:FF" the last
            // five characters "EE:FF" lose the colon, and the row shows "MAC:EEFF". The substring
            // call needs titles of at least five characters.
            if (!item.getTitle().equals(item.getDesc())) {
                String mac = item.getTitle();
                holder.macText.setText("MAC:" + mac.substring(mac.length() - 5).replace(":", ""));
            } else {
                holder.macText.setText("");
            }
        }

        // 根据设备型号设置图标
        holder.iconView.setImageResource(AppUtils.getModelIconResId(item.getDesc()));

        holder.nameText.setText(AppUtils.getDisplayModel(item.getDesc()));
        // 设置点击事件
        holder.rootView.setOnClickListener(v -> DeviceListAdapter2.this.onItemSelected(position, item, v));
    }

    /**
     * 获取列表项的数量
     *
     * @return 返回列表的项数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    // 添加一个接口，用于在 Adapter 中定义回调
    public interface OnItemClickListener {
        /**
         * Receives the clicked item and the position captured when the row was bound.
         */
        void onItemClick(NameInfo data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
