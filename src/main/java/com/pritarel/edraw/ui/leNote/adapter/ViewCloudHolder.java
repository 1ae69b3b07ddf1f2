/*
 * Holds the views of one cloud-type note row: a time label and a nested list of pictures. The bind
 * call in the constructor fills the annotated fields.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritarel.edraw.R;

/**
 * 类描述： 便笺 cloud类型模板
 */
class ViewCloudHolder extends RecyclerView.ViewHolder {
    View rootView;
    @BindView(R.id.item_cloud_time_tv)
    TextView timeTv;
    @BindView(R.id.item_cloud_pic_recyvw)
    RecyclerView recyclerView;

    public ViewCloudHolder(View itemView) {
        super(itemView);
        // Until this call returns, timeTv and recyclerView are null; rootView is assigned by hand
        // because it is the row itself.
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }
}
