/*
 * Shows a grid or list of colour swatches, one per entry in the colors array. Each bound row
 * paints its TextView background with that colour and forwards row clicks, with the bound
 * position, to an optional OnItemClickListener.
 */
package com.pritarel.edraw.ui.draw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.OnItemClickListener;

public class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {

    private OnItemClickListener clickListener;
    /**
     * Starts as an empty array, so getItemCount returns 0 and nothing is bound while it stays
     * empty.
     */
    private int[] colors = {};

    /**
     * Throws ArrayIndexOutOfBoundsException for a position outside the array.
     */
    public int getColor(int position) {
        return colors[position];
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(colors[position]);
        // The lambda captures the position at bind time, and the listener receives that value when
        // the row is clicked.
        holder.rootView.setOnClickListener(v -> onItemClick(position, v));
    }


    private void onItemClick(int position, View view) {
        // With no listener set, clicks are silently ignored.
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return colors.length;
    }


    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
