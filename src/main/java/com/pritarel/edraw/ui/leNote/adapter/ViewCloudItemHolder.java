/*
 * Holds the views of one picture cell inside a cloud note row: the image and a text label beside
 * it. Its binding class fills both fields.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritarel.edraw.R;

/**
 * 类描述：  便笺item
 */
class ViewCloudItemHolder extends RecyclerView.ViewHolder {
    View rootView;
    @BindView(R.id.item_le_notes_pic)
    ImageView picture;
    @BindView(R.id.item_le_notes_more)
    TextView nameUserTv;

    public ViewCloudItemHolder(View itemView) {
        super(itemView);
        // picture and nameUserTv are null until bind returns.
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }
}
