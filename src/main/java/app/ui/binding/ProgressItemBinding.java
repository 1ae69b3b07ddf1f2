/*
 * Holds typed references to the views of a progress row: a LinearLayout with name and detail
 * texts, a custom text progress bar, left and right images and a check box. inflate builds the
 * view tree and passes it to bind. bind looks up each child by id and stops at the first missing
 * one, throwing with its resource name. The fields are final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.TextProgressBar;

public final class ProgressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkItem;

  @NonNull
  public final ImageView imageLeft,imageRight;

  @NonNull
  public final TextProgressBar progressItem;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textName;

  private ProgressItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkItem,
      @NonNull ImageView imageLeft,@NonNull ImageView imageRight, @NonNull TextProgressBar progressItem,
      @NonNull TextView textDetail, @NonNull TextView textName) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.progressItem = progressItem;
    this.textDetail = textDetail;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that match the
    // parent; addView below dereferences parent, so it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in the order below, so when several views are absent the exception names the
    // first one, starting with textName.
    missingId: {
      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.progress_item;
      TextProgressBar progressItem = ViewBindings.findChildViewById(rootView, id);
      if (progressItem == null) {
        break missingId;
      }

      id = R.id.image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
        if (imageLeft == null) {
            break missingId;
        }

      id = R.id.image_right;
        ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.checkItem;
      CheckBox checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.textDetail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      // Arguments are positional, and textDetail and textName share a type, so swapping them would
      // compile yet point each field at the other view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ProgressItemBinding((LinearLayout) rootView, checkItem, imageLeft, imageRight, progressItem, textDetail,
          textName);
    }
    // getResourceName turns the int id into a full name such as package:id/textDetail for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
