/*
 * Lists scan results held as strings of the form name@mac. Each row shows the part before the at
 * sign, and tapping a row passes both parts to an optional listener. Names matching two digit
 * patterns are shown under fixed display names instead.
 */
package com.pritarel.edraw.ui.bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritarel.edraw.R;

import java.util.List;

public class ScanBtListAdapter extends RecyclerView.Adapter<ScanBtListAdapter.MyViewHolder> {

    private List<String> items;
    private Activity activity;

    private OnDeviceSelectedListener listener;


    /**
     * For WP80@AA:BB:CC:DD:EE:FF the listener gets WP80 and AA:BB:CC:DD:EE:FF. An item without an
     * at sign has no second part and throws here, even when no listener is set.
     */
    private void handleItemClick(int position, View view) {
        String[] splits = items.get(position).split("@");
        if (null != listener) {
            listener.onDeviceSelected(splits[0], splits[1], position);
        }
    }


    public ScanBtListAdapter(Activity context, List<String> items) {
        this.activity = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String item = items.get(position);
        String name = item.split("@")[0];
        // some devices are shown under a fixed display name
        if (name.contains(String.valueOf(96251))) {
            name = "GT1060W#APP";
        }
        if (name.contains(String.valueOf(96252))) {
            name = "iBall PD-8355WB";
        }

        holder.tvScanInfo.setText(name);

        // The click handler uses the position from this bind.
        holder.rootView.setOnClickListener(view -> handleItemClick(position, view));

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scan_bt, parent, false);
        return new MyViewHolder(view);
    }

    public void setListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_scan_into)
        TextView tvScanInfo;

        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(String type, String mac, int position);
    }

}
