package com.pritarel.edraw.widget;

import android.view.View;

/**
 * Click callbacks of list items, with the adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
