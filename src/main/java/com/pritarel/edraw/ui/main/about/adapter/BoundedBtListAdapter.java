/*
 * Shows a list of device records as RecyclerView rows, each with a prefixed display name and a MAC
 * line. The caller picks one of two tap modes at construction: the whole row reacts, or only the
 * row's delete icon reacts. Either tap reaches the single OnDeviceClickListener set through
 * setOnDeviceClickListener, with the record's name, address and list position. With no listener
 * set, taps do nothing.
 */
package com.pritarel.edraw.ui.main.about.adapter;

import android.app.Activity;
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
import com.pritarel.edraw.bean.DeviceInfoTable;

import com.pritarel.edraw.util.AppUtils;

import java.util.List;

public class BoundedBtListAdapter extends RecyclerView.Adapter<BoundedBtListAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Held by reference and read on every bind and on getItemCount, so changes to the caller's
     * list appear only after the adapter is notified.
     */
    private List<DeviceInfoTable> devices;
    /**
     * When true, the whole row is clickable and the delete icon is blanked. When false, only the
     * delete icon has a listener.
     */
    private boolean itemClickMode;

    private OnDeviceClickListener listener;
    public BoundedBtListAdapter(Activity activity,boolean itemClickMode, List<DeviceInfoTable> devices) {
        this.activity = activity;
        this.devices = devices;
        this.itemClickMode = itemClickMode;
    }

    @NonNull
    @Override
    public BoundedBtListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bound_bt, parent,false);
        return new BoundedBtListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoundedBtListAdapter.MyViewHolder holder, int position) {
        final DeviceInfoTable deviceInfoTable = devices.get(position);
        // getName() must be non-null here. A value containing "#" is shown after parseModelCode then
        // getDisplayModel; any other value is shown unchanged after the prefix.
        if(deviceInfoTable.getName().contains("#")){
            holder.btName.setText(activity.getString(R.string.my_bound_device_0)+AppUtils.getDisplayModel(AppUtils.parseModelCode(
                    deviceInfoTable.getName())));
        }else{
            holder.btName.setText(activity.getString(R.string.my_bound_device_0)+deviceInfoTable.getName());
        }

        // The address follows a literal "MAC:" prefix with no space between them.
        holder.btAddress.setText("MAC:"+deviceInfoTable.getAddress());

        if(itemClickMode){
            holder.btDelete.setImageDrawable(null);
            // The position is captured when the row is bound, so the listener gets the index the
            // row had at its last bind.
            holder.itemView.setOnClickListener(view -> {
                onItemClick(deviceInfoTable, position, view);
            });
        }else{
            holder.btDelete.setOnClickListener(
                    view -> onDeleteClick(deviceInfoTable, position, view));
        }

    }

    private void onItemClick(DeviceInfoTable deviceInfoTable, int position, View view){
        if(null != listener){
            listener.onDeviceClick(deviceInfoTable.getName(), deviceInfoTable.getAddress(), position);
        }
    }

    /**
     * Reports through the same onDeviceClick callback as onItemClick, with the same arguments, so
     * the listener receives identical data in either mode.
     */
    private void onDeleteClick(DeviceInfoTable deviceInfoTable, int position, View view){
        if(null != listener){
            listener.onDeviceClick(deviceInfoTable.getName(), deviceInfoTable.getAddress(), position);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_scan_into_name)
        TextView btName;
        @BindView(R.id.tv_scan_into_address)
        TextView btAddress;
        @BindView(R.id.tv_scan_into_delete)
        ImageView btDelete;
        /**
         * Holds the same view that super(itemView) stores in RecyclerView.ViewHolder.itemView, and
         * is assigned after ButterKnife.bind.
         */
        View itemView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }


    public void setOnDeviceClickListener(OnDeviceClickListener listener){
        this.listener = listener;
    }

    public interface OnDeviceClickListener{
        public void onDeviceClick(String deviceName, String deviceAddress, int index);
    }
}
