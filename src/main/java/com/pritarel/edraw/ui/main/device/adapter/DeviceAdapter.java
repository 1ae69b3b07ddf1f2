/*
 * Binds a list of image strings into device_item rows, with ImageLoader drawing each one as a
 * circular thumbnail, and can add a checkbox selection mode. The selection is kept by value in
 * selectedItems. Checkbox clicks toggle it, and selectAll and selectNone reset it. Row clicks go
 * to an OnItemClickListener together with the position. None of the setters notify the adapter, so
 * callers refresh it themselves.
 */
package com.pritarel.edraw.ui.main.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.glide.ImageLoader;
import com.pritarel.edraw.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
    private Activity activity;
    private List<String> items;
    private OnItemClickListener listener;
    private boolean selectable = false, selectAll = false, selectNone = false;
    /**
     * Holds item values, not positions. contains and remove compare with equals, and remove drops
     * only the first match.
     */
    private List<String> selectedItems;

    public DeviceAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
        selectedItems = new ArrayList<>();
    }

    private void onItemClick(int position, View view) {
        // Nothing happens when no listener has been set.
        if (listener != null) listener.onItemClick(view, position);
    }

    public List<String> getSelectedItems() {
        // Returns the live list, so changes made by the caller show in the checkboxes at the next
        // bind.
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // The checkbox shows the selected list as it is when the row is bound. Nothing
        // here notifies the adapter, so the caller must refresh it.
        if (!selectable) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setImageResource(selectedItems.contains(items.get(position))
                    ? R.drawable.ic_checked_inner : R.drawable.ic_uncheck_inner);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the selected list and only this row's icon, at once and without a
                // rebind.
                if (selectedItems.contains(items.get(position))) {
                    selectedItems.remove(items.get(position));
                    holder.checkBox.setImageResource(R.drawable.ic_uncheck_inner);
                } else {
                    selectedItems.add(items.get(position));
                    holder.checkBox.setImageResource(R.drawable.ic_checked_inner);
                }
            }
        });
        ImageLoader.loadCircleImage(activity, items.get(position), holder.thumbnail);
        holder.rootView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item, parent, false);
        return new DeviceViewHolder(rootView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * The selected list is filled with every item whatever the argument is; for example, three
     * items give three selected entries.
     */
    public void selectAll(boolean selectable) {
        this.selectAll = selectable;
        this.selectNone = false;
        selectedItems.clear();
        selectedItems.addAll(items);
    }

    /**
     * The selection is emptied whatever the argument is.
     */
    public void selectNone(boolean selectable) {
        this.selectNone = selectable;
        this.selectAll = false;
        selectedItems.clear();
    }
}
