/*
 * Shows note folders as grid cells, followed by one extra trailing cell that shows an add icon
 * instead of folder data. Taps on any cell, including the trailing one, go to the
 * OnItemClickListener with the adapter position; the trailing cell's position equals
 * folders.size(). Edit mode only decides whether each folder's delete button is visible.
 * setEditMode does not refresh the grid, so the caller must notify a change before it shows.
 * Deleting is refused for folders that still hold notes.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.BuiltinDevice;
import com.pritarel.edraw.commons.base.DialogHelper2;
import com.pritarel.edraw.dao.DaoUtils;
import com.pritarel.edraw.widget.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteFolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
    private Activity activity;
    private List<BuiltinDevice> folders;
    private OnItemClickListener itemClickListener;
    private SimpleDateFormat dateFormat;
    /**
     * Read at bind time. True shows the delete button on folder cells; false hides it but keeps
     * its space (INVISIBLE).
     */
    private boolean editMode = false;
    private Map<Long, Bitmap> bitmapCache;

    public NoteFolderAdapter(Activity activity, List<BuiltinDevice> folders) {
        this.activity = activity;
        this.folders = folders;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        bitmapCache = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        // There is one cell more than there are folders, for the trailing add cell; for example, 4
        // folders give 5 cells, with positions 0 to 3 as folders and 4 as the add cell.
        return folders == null ? 1 : folders.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        holder.rootView.setOnClickListener(view -> onItemClick(position, view));
        // Cells are recycled between the two kinds, so each branch resets the grandparent layout's
        // gravity and the visibility of all three views. Skipping one would carry the other kind's
        // state into a reused cell.
        if (position == folders.size()) {
            holder.iconView.setImageResource(R.drawable.ic_ledraw_projects_new);
            ((LinearLayout) holder.iconView.getParent().getParent()).setGravity(Gravity.CENTER);
            holder.deleteButton.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
        } else {
            ((LinearLayout) holder.iconView.getParent().getParent()).setGravity(Gravity.CENTER_HORIZONTAL);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            if (editMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
            BuiltinDevice builtinDevice = folders.get(position);
            holder.iconView.setImageResource(R.drawable.ic_ledraw_folder_png);
            holder.nameView.setText(builtinDevice.getName());
            // The count text is the note count followed directly by the count_unit string, with no
            // space added between them.
            holder.countView.setText(builtinDevice.getNoteCount() + activity.getString(R.string.count_unit));
            holder.deleteButton.setOnClickListener(view -> confirmDelete(builtinDevice, view));
        }
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.le_note_folder_grid_item,
                parent, false);
        FolderViewHolder vh = new FolderViewHolder(view);
        return vh;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    private void onItemClick(int pos, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, pos);
        }
    }

    private void confirmDelete(BuiltinDevice builtinDevice, View view) {
        // A folder that still has notes only gets an information dialog whose single button closes
        // it. An empty folder is handed to DaoUtils.replaceObject, removed from the shared list,
        // and the whole grid is redrawn.
        if (builtinDevice.getNoteCount() > 0) {
            DialogHelper2 dialog = new DialogHelper2(activity);
            dialog.showSimpleDialog("", activity.getString(R.string.delete_note_folder_tip),
                    activity.getString(R.string.confirm),
                    v -> dialog.dismissDialogs(),
                    false);
        } else {
            DaoUtils.replaceObject(builtinDevice);
            folders.remove(builtinDevice);
            notifyDataSetChanged();
        }

    }

}
