/*
 * Shows notes grouped under titles, one row per group, and each row holds its own three-column
 * grid driven by a fresh NoteAdapter. The map gives the notes for each title, while setTitles
 * fixes the order: row i shows titles[i]. The array must therefore be set before binding and must
 * hold exactly the map's keys, because getItemCount uses the map's size.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.widget.CustomGridLayoutManager;
import com.pritarel.edraw.widget.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class NoteGroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    private Activity activity;

    private String[] titles;

    private Map<String, List<Note>> groups;

    private OnItemClickListener itemClickListener;

    public NoteGroupAdapter(Activity activity, Map<String, List<Note>> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.rootView.setOnClickListener(view -> onItemClick(position, view));
        // Without titles, a row gets only a horizontal layout manager and no adapter, so its title
        // and grid stay empty.
        if (titles != null && titles.length > 0) {
            // The title text is the title, three tabs, the group size and the count_unit string;
            // for example, "Work" with 5 notes gives "Work\t\t\t5" followed by the unit.
            holder.titleView.setText(
                    titles[position] + "\t\t\t" + groups.get(titles[position]).size() + activity.getString(R.string.count_unit));
            // A new adapter and layout manager are built on every bind, so a recycled row never
            // keeps the previous group's notes.
            NoteAdapter noteAdapter = new NoteAdapter(activity, groups.get(titles[position]));
            holder.recyclerView.setLayoutManager(new CustomGridLayoutManager(activity, 3));
            holder.recyclerView.setAdapter(noteAdapter);
        } else {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item,parent,false);
        GroupViewHolder vh = new GroupViewHolder(view);
        return vh;
    }

    public void setTitles(String[] titles){
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    private void onItemClick(int pos,View view){
        if(itemClickListener != null){
            itemClickListener.onItemClick(view,pos);
        }
    }
}
