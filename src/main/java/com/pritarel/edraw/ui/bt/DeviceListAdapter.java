/*
 * Shows one RecyclerView row per string of the form name@address, displaying the name part; on tap
 * it splits the entry again to pass name, address and position to the click listener.
 */
package com.pritarel.edraw.ui.bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    private Activity activity;
    private OnDeviceClickListener listener;
    /**
     * Held by reference, not copied, so changes the caller makes show up on the next bind.
     */
    private List<String> devices;

    public interface OnDeviceClickListener {
        void onDeviceClick(String str, String str2, int i);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.deviceName);
        }
    }

    public DeviceListAdapter(Activity activity, List<String> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    /**
     * Example: "Dev@11:22" yields ("Dev", "11:22"); an entry without '@' has no second part, so
     * split[1] throws.
     */
    private void onItemClick(int i, View view) {
        String[] split = this.devices.get(i).split("@");
        OnDeviceClickListener onDeviceClickListener = this.listener;
        if (onDeviceClickListener != null) {
            onDeviceClickListener.onDeviceClick(split[0], split[1], i);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(DeviceViewHolder deviceViewHolder, int i) {
        int i2 = i;
        String deviceName = this.devices.get(i2).split("@")[0];
        // Names containing either numeric marker are shown under a fixed label; the listener still
        // receives the raw name from the entry.
        if (deviceName.contains(String.valueOf(96251))) {
            deviceName = "GT1060W#APP";
        }
        if (deviceName.contains(String.valueOf(96252))) {
            deviceName = "Acme PD-8355WB";
        }
        deviceViewHolder.nameView.setText(deviceName);
        // The position is captured at bind time, so a click uses the index the row was last bound
        // with.
        deviceViewHolder.rootView.setOnClickListener(view -> onItemClick(i2, view));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_details, parent, false));
    }

    public void setListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.devices.size();
    }
}
