/*
 * Caches the row view and its tv_color TextView for ColorAdapter, which paints the TextView's
 * background and puts the click listener on the row.
 */
package com.pritarel.edraw.ui.draw.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;

class ColorViewHolder extends RecyclerView.ViewHolder {

    View rootView;
    TextView colorView;

    public ColorViewHolder(@NonNull View rootView) {
        super(rootView);
        this.rootView = rootView;
        colorView = rootView.findViewById(R.id.tv_color);
    }
}
