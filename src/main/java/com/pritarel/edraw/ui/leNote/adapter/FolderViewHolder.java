/*
 * Holds the views of one folder grid cell so NoteFolderAdapter can rebind them without new
 * lookups: the delete button, the icon, the name, the note count, and the cell root that takes
 * clicks.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;

class FolderViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    ImageView deleteButton;
    ImageView iconView;
    TextView nameView;
    TextView countView;

    public FolderViewHolder(View view) {
        super(view);
        rootView = view;
        deleteButton = view.findViewById(R.id.note_folder_delete);
        iconView = view.findViewById(R.id.note_folder_icon);
        nameView = view.findViewById(R.id.note_folder_name);
        countView = view.findViewById(R.id.note_count);
    }
}
