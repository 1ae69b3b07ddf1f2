/*
 * Holds the views of one note grid cell (the root for taps, the cover image and the title) so
 * NoteAdapter can rebind them without new lookups.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;

class NoteViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    ImageView coverView;
    TextView titleView;

    public NoteViewHolder(View view) {
        super(view);
        rootView = view;
        coverView = view.findViewById(R.id.cover_iv);
        titleView = view.findViewById(R.id.note_title_tv);
    }
}
