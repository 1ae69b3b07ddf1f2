/*
 * Holds the views of one group row: the row root, the title text and the nested RecyclerView that
 * NoteGroupAdapter fills with that group's notes.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;

class GroupViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView titleView;
    RecyclerView recyclerView;

    public GroupViewHolder(View view) {
        super(view);
        rootView = view;
        titleView = view.findViewById(R.id.title_tv);
        recyclerView = view.findViewById(R.id.note_item_rlv);
    }
}
