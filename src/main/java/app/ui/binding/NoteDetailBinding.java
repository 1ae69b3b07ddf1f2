/*
 * Inflates or wraps the note_detail layout and exposes the note image, the name and folder rows
 * with their texts, and the time text as final fields. Both inflate overloads end in bind, which
 * finds the six children by id in a fixed order. It throws a NullPointerException naming the first
 * one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

/**
 * Holds the views of R.layout.note_detail. The back button (iv_return) and the bottom bar
 * (iv_graph_info, iv_graph_folder, iv_graph_edit, iv_graph_play, iv_graph_delete) are looked up by
 * id in NoteDetailActivity.
 */
public final class NoteDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNote;

  /** Holds tvSubject; anchor of the move-to-folder popup. */
  @NonNull
  public final LinearLayout layoutFolder;

  /** Holds tvName; a click opens the rename popup anchored here. */
  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTime;

  /**
   * Private and called only from bind once all six lookups have succeeded, so every field is
   * non-null.
   */
  private NoteDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNote,
      @NonNull LinearLayout layoutFolder, @NonNull LinearLayout layoutName,
      @NonNull TextView tvName, @NonNull TextView tvSubject, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivNote = ivNote;
    this.layoutFolder = layoutFolder;
    this.layoutName = layoutName;
    this.tvName = tvName;
    this.tvSubject = tvSubject;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root that bind expects; parent, when given,
    // only sets layout parameters.
    View root = inflater.inflate(R.layout.note_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // id tracks the current lookup so the throw below can name it. Example: a layout with ivNote
    // but no layoutFolder breaks at the second lookup, and the message names layoutFolder even if
    // tvName, tvSubject or tvTime are missing too.
    missingId: {
      id = R.id.ivNote;
      ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.layoutFolder;
      LinearLayout layoutFolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutFolder == null) {
        break missingId;
      }

      id = R.id.layoutName;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.tvName;
      // tvName sits inside layoutName but is found by a search from the root, so nesting depth
      // does not matter; the id only has to be present below rootView.
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root class throws ClassCastException here.
      return new NoteDetailBinding((LinearLayout) rootView, ivNote, layoutFolder, layoutName,
          tvName, tvSubject, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
