/*
 * Holds the views of one "my notes" row: a delete icon, a preview image, a name and a count label.
 * All four fields are filled by the bind call when the holder is built.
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
 * 类描述： 我的便笺 模板类型展位
 */
class ViewHolder extends RecyclerView.ViewHolder {

    View rootView;
    @BindView(R.id.item_mylenotes_delete)
    ImageView deleteImg;
    @BindView(R.id.item_mylenotes_pic_img)
    ImageView notesImg;
    @BindView(R.id.item_mylenotes_name)
    TextView notesName;
    @BindView(R.id.item_mylenotes_nums)
    TextView notesNums;

    public ViewHolder(View itemView) {
        super(itemView);
        // Any of the four bound fields read before this line are still null.
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }
}
