/*
 * Binds the tool_icon_grid layout, a LinearLayout root holding six ImageViews. bind finds each one
 * in declaration order and stores it in a final field. Both inflate overloads end in bind, so a
 * binding reflects a fully populated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolIconGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrowBack;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivInsert;

  @NonNull
  public final ImageView ivTools;

  /**
   * Bound from R.id.ivView2; like the other five fields, it must be an ImageView or the cast in
   * bind fails.
   */
  @NonNull
  public final ImageView ivView2;

  private ToolIconGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrowBack,
      @NonNull ImageView ivCreate, @NonNull ImageView ivEdit, @NonNull ImageView ivInsert,
      @NonNull ImageView ivTools, @NonNull ImageView ivView2) {
    this.rootView = rootView;
    this.ivArrowBack = ivArrowBack;
    this.ivCreate = ivCreate;
    this.ivEdit = ivEdit;
    this.ivInsert = ivInsert;
    this.ivTools = ivTools;
    this.ivView2 = ivView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolIconGridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated tree is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolIconGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the returned view is the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.tool_icon_grid, parent, false);
    // True requires a non-null parent; otherwise the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolIconGridBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Checks run from ivArrowBack first to ivView2 last; the first missing view ends the block and
    // is reported.
    missingId: {
      id = R.id.ivArrowBack;
      ImageView ivArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowBack == null) {
        break missingId;
      }

      id = R.id.ivCreate;
      ImageView ivCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivInsert;
      ImageView ivInsert = ViewBindings.findChildViewById(rootView, id);
      if (ivInsert == null) {
        break missingId;
      }

      id = R.id.ivTools;
      ImageView ivTools = ViewBindings.findChildViewById(rootView, id);
      if (ivTools == null) {
        break missingId;
      }

      id = R.id.ivView2;
      ImageView ivView2 = ViewBindings.findChildViewById(rootView, id);
      if (ivView2 == null) {
        break missingId;
      }

      // Reached only when all six are found; a root other than LinearLayout throws
      // ClassCastException here.
      return new ToolIconGridBinding((LinearLayout) rootView, ivArrowBack, ivCreate, ivEdit,
          ivInsert, ivTools, ivView2);
    }
    // A layout lacking ivInsert, for example, yields a message ending in id/ivInsert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
