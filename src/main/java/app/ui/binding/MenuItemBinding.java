/*
 * Binds the menu_item layout. bind finds six required children below the FrameLayout root in a
 * fixed order and stores them in final fields. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.imglayout; the field's casing differs from the id.
   */
  @NonNull
  public final LinearLayout imgLayout;

  @NonNull
  public final ImageView left;

  /**
   * Must be an ImageView in the layout, like left and right; a view of another class under this id
   * fails the cast in bind.
   */
  @NonNull
  public final ImageView left11r;

  @NonNull
  public final TextView lefttext;

  @NonNull
  public final ImageView right;

  @NonNull
  public final TextView righttext;

  private MenuItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout imgLayout,
      @NonNull ImageView left, @NonNull ImageView left11r, @NonNull TextView lefttext,
      @NonNull ImageView right, @NonNull TextView righttext) {
    this.rootView = rootView;
    this.imgLayout = imgLayout;
    this.left = left;
    this.left11r = left11r;
    this.lefttext = lefttext;
    this.right = right;
    this.righttext = righttext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the layout's own root, not parent; parent only shapes
    // layout params.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    // A true flag with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Order matters for errors: if imglayout and righttext are both absent, only imglayout is
    // reported.
    missingId: {
      id = R.id.imglayout;
      LinearLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.left11r;
      ImageView left11r = ViewBindings.findChildViewById(rootView, id);
      if (left11r == null) {
        break missingId;
      }

      id = R.id.lefttext;
      TextView lefttext = ViewBindings.findChildViewById(rootView, id);
      if (lefttext == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.righttext;
      TextView righttext = ViewBindings.findChildViewById(rootView, id);
      if (righttext == null) {
        break missingId;
      }

      // Every lookup succeeded, but the root cast still throws ClassCastException if menu_item's
      // top element is not a FrameLayout.
      return new MenuItemBinding((FrameLayout) rootView, imgLayout, left, left11r, lefttext, right,
          righttext);
    }
    // The name is resolved through the view's own resources, so a missing lefttext gives a message
    // ending in id/lefttext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
