/*
 * Shows a list of Note objects as grid cells, each with a cover image and a title. Binding loads
 * the cover with Glide and picks the title text. A tap starts NoteDetailActivity and, after a
 * short delay, posts the tapped Note on the default EventBus; the intent carries no extras, so the
 * note itself travels only as that event. The constructor stores the given list by reference.
 */
package com.pritarel.edraw.ui.leNote.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pritarel.edraw.R;
import com.pritarel.edraw.bean.Note;
import com.pritarel.edraw.ui.leNote.NoteDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> {

    private Activity activity;

    private List<Note> notes;

    public NoteAdapter(Activity activity, List<Note> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        // Both Glide caches are skipped, so every bind decodes the file at getImagePath() again,
        // and a file rewritten under the same path shows its new content.
        Glide.with(activity).asBitmap().load(notes.get(position).getImagePath())
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(new BitmapImageViewTarget(holder.coverView));
        // A null or empty title falls back to the name plus the 1-based position; for example,
        // name "Note" at position 2 shows "Note3".
        if (TextUtils.isEmpty(notes.get(position).getTitle())) {
            holder.titleView.setText(notes.get(position).getName() + (position + 1));
        } else {
            holder.titleView.setText(notes.get(position).getTitle());
        }
        holder.rootView.setOnClickListener(view -> openNote(position, view));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.le_note_grid_item, parent, false);
        NoteViewHolder vh = new NoteViewHolder(view);
        return vh;
    }

    private void openNote(int position, View view) {
        Intent intent = new Intent(activity, NoteDetailActivity.class);
        activity.startActivity(intent);
        // Handler() binds to the calling thread's looper, which here is the main thread handling
        // the click. The Note is posted 100 ms after startActivity has been called.
        new Handler().postDelayed(() -> postNoteEvent(position), 100);
    }

    private void postNoteEvent(int position) {
        EventBus.getDefault().post(notes.get(position));
    }

}
