/*
 * Caches the row's root, thumbnail and checkbox views once, so DeviceAdapter can rebind rows
 * without repeated view lookups.
 */
package com.pritarel.edraw.ui.main.device.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;

class DeviceViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    ImageView thumbnail, checkBox;

    public DeviceViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        thumbnail = rootView.findViewById(R.id.thumbnail_iv);
        checkBox = rootView.findViewById(R.id.checkbox);
    }
}
