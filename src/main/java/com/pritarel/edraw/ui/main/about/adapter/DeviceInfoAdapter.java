/*
 * Shows a list of DeviceInfoTable rows as cards, each with a model line and a MAC line, and
 * reports taps to one OnDeviceClickListener. onBindViewHolder picks the model text, and the
 * editable flag fixed at construction decides whether the whole card or only the icon takes the
 * tap. The adapter reads the list it was given, so changes to that list appear only after a notify
 * call.
 */
package com.pritarel.edraw.ui.main.about.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.DeviceInfoTable;
import com.pritarel.edraw.util.AppUtils;

import java.util.List;

/**
 * 设备信息列表适配器
 */
public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.DeviceViewHolder> {

    /**
     * Set once in the constructor; true makes the whole card the tap target and clears the icon,
     * false leaves the icon as the target.
     */
    private boolean editable;
    private Activity activity;
    private List<DeviceInfoTable> devices;
    private OnDeviceClickListener listener;

    public DeviceInfoAdapter(Activity activity, boolean editable, List<DeviceInfoTable> devices) {
        this.activity = activity;
        this.devices = devices;
        this.editable = editable;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        final DeviceInfoTable device = devices.get(position);
        // A model containing "#" goes through AppUtils.parseModelCode and then getDisplayModel for
        // its shown name; any other model is shown as stored, after the device_model label.
        if (device.getModel().contains("#")) {
            String modelCode = AppUtils.parseModelCode(device.getModel());
            holder.titleView.setText(activity.getString(R.string.device_model) + AppUtils.getDisplayModel(modelCode));
        } else {
            holder.titleView.setText(activity.getString(R.string.device_model) + device.getModel());
        }
        holder.macView.setText("MAC:" + device.getAddress());
        if (editable) {
            holder.iconView.setImageDrawable(null);
            holder.rootView.setOnClickListener(v -> onCardClick(device, position, v));
        } else {
            holder.iconView.setOnClickListener(v -> onIconClick(device, position, v));
        }
    }

    /**
     * onCardClick and onIconClick send the same model, address and bound position, and nothing is
     * sent while no listener is set.
     */
    private void onCardClick(DeviceInfoTable device, int position, View view) {
        if (listener != null) {
            listener.onDeviceClick(device.getModel(), device.getAddress(), position);
        }
    }

    private void onIconClick(DeviceInfoTable device, int position, View view) {
        if (listener != null) {
            listener.onDeviceClick(device.getModel(), device.getAddress(), position);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the item_notes layout, and the holder expects item_txt, item_mac and
        // iv_clear in it.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes, parent, false);
        return new DeviceViewHolder(root);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设备点击监听
     */
    public interface OnDeviceClickListener {
        void onDeviceClick(String model, String address, int position);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleView;
        TextView macView;
        ImageView iconView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.item_txt);
            macView = itemView.findViewById(R.id.item_mac);
            iconView = itemView.findViewById(R.id.iv_clear);
        }
    }
}
