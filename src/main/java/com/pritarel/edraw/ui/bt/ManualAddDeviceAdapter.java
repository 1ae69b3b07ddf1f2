/*
 * Shows a list of DeviceInfo entries as device-type rows in one of two layouts, chosen by the mode
 * flag, and reports a tapped row to an optional listener. In manual mode the adapter keeps one row
 * highlighted through selectedPosition and selectedView, which both onBindViewHolder and the click
 * path update. In the other mode rows show a shortened MAC instead. Row icons come either from a
 * fixed printer icon or from a mipmap named after the device type, and labels come from
 * DeviceHelper.
 */
package com.pritarel.edraw.ui.bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.DeviceInfo;

import com.pritarel.edraw.ui.main.device.DeviceHelper;

import java.util.List;

public class ManualAddDeviceAdapter extends RecyclerView.Adapter<ManualAddDeviceAdapter.MyViewHolder> {


    private List<DeviceInfo> devices;
    private Activity activity;

    private OnItemSelectedListener listener;

    /**
     * Starts at 0, so in manual mode the first row is highlighted before any tap, although the
     * listener is not told.
     */
    private int selectedPosition = 0;

    private View selectedView;
    private boolean manualMode;


    public ManualAddDeviceAdapter(Activity context, List<DeviceInfo> devices, boolean manual_mode) {
        this.activity = context;
        this.devices = devices;
        this.manualMode = manual_mode;
    }

    /**
     * In manual mode, tapping the row that is already selected returns early and does not notify
     * the listener; in the other mode every tap notifies.
     */
    private void selectItem(int position, DeviceInfo entity, View currentView) {

        if (manualMode) {
            if (selectedView == null || !selectedView.equals(currentView) || position != selectedPosition) {
                //取消上一次
                if (selectedView != null) {
                    selectedView.setBackgroundResource(R.drawable.bg_manual_add_device_white);
                }
                currentView.setBackgroundResource(R.drawable.bg_manual_add_device_light_blue);
            } else {
                return;
            }
        }

        if (null != listener) {
            listener.onItemSelected(entity, position);
        }

        selectedPosition = position;
        selectedView = currentView;
    }

    public int getSelectedPosition() {

        return selectedPosition;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DeviceInfo data = devices.get(position);
        // Reset first because holders are recycled; otherwise a view that was highlighted for
        // another position would keep its blue background.
        holder.rootView.setBackgroundResource(R.drawable.bg_manual_add_device_white);

        if (manualMode) {
            if (position == selectedPosition) {
                holder.rootView.setBackgroundResource(R.drawable.bg_manual_add_device_light_blue);
                selectedView = holder.rootView;
                selectedPosition = position;
            }
        } else {
            if (position == selectedPosition) {
                selectedView = holder.rootView;
                selectedPosition = position;
            }

            //显示mac值
            String mac = data.getMac();
            // The MAC line is cleared when the MAC equals the type.
            if (!data.getMac().equals(data.getType())) {
                // Keeps the last five characters and drops the colons: AA:BB:CC:DD:EE:FF gives
                // EE:FF, then EEFF, shown as MAC:EEFF. A MAC shorter than five characters makes
                // substring throw.
                mac = mac.substring((mac.length() - 5)).replace(":", "");
                String str = "MAC:" + mac;
                holder.macText.setText(str);
            } else {
                holder.macText.setText("");
            }
        }

        int res;
        if (DeviceHelper.usesDefaultIcon(data.getName())) {
            res = R.mipmap.device_icon_printer;
        } else {
            // Looks up a mipmap by name after removing WP from the type, so type WP80 gives
            // ic_bd_type_80; getIdentifier returns 0 when no such resource exists.
            res = activity.getResources().getIdentifier("ic_bd_type_" + data.getType().replace("WP", ""), "mipmap", activity.getPackageName());
        }

        holder.ivTypeIcon.setImageResource(res);
        holder.tvTypeName.setText(DeviceHelper.getDisplayName(data.getType()));
        // The lambda captures the position and item of this bind, not the holder's current adapter
        // position.
        holder.rootView.setOnClickListener(v -> selectItem(position, data, v));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(manualMode ? R.layout.item_manual_add_device : R.layout.item_add_device, parent, false);
        return new MyViewHolder(view, manualMode);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_manual_add_device)
        ImageView ivTypeIcon;
        @BindView(R.id.tv_manual_add_device)
        TextView tvTypeName;

        View rootView;

        TextView macText;

        public MyViewHolder(View itemView, boolean manual_mode) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            if (!manual_mode) {
                macText = itemView.findViewById(R.id.tv_manual_add_device_mac);
            }
        }

    }

    public interface OnItemSelectedListener {
        void onItemSelected(DeviceInfo deviceInfo, int position);
    }

}
