/*
 * Holds one RecyclerView item: the constructor runs ButterKnife to fill the picture and state
 * ImageViews from the item view, then keeps that item view as rootView.
 */
package com.pritarel.edraw.ui.main.device.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritarel.edraw.R;

class ViewHolder extends RecyclerView.ViewHolder {

    View rootView;

    @BindView(R.id.picture)
    ImageView picture;

    @BindView(R.id.iv_work_pic_state)
    ImageView showPicState;


    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }
}
