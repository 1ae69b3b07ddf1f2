/*
 * Binds the select_list layout. inflate builds the tree and bind finds seven required children
 * under the FrameLayout root in a fixed order, including a TitleBar and an AutoLoadRecyclerView.
 * An instance is created only when every child is found, so all fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.AutoLoadRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView hand;

  @NonNull
  public final TextView height;

  /**
   * The field is hintText but the id is R.id.hinttext; selectLayout likewise comes from
   * R.id.select_layout.
   */
  @NonNull
  public final TextView hintText;

  /**
   * Must be an AutoLoadRecyclerView in the layout, since bind casts to this type; a view of any
   * other class under R.id.list throws ClassCastException.
   */
  @NonNull
  public final AutoLoadRecyclerView list;

  @NonNull
  public final RelativeLayout selectLayout;

  @NonNull
  public final TitleBar titleBar;

  private SelectListBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView hand, @NonNull TextView height, @NonNull TextView hintText,
      @NonNull AutoLoadRecyclerView list, @NonNull RelativeLayout selectLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.hand = hand;
    this.height = height;
    this.hintText = hintText;
    this.list = list;
    this.selectLayout = selectLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is select_list's root, which bind expects, rather than
    // parent.
    View root = inflater.inflate(R.layout.select_list, parent, false);
    // Calling with true and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The id is stored before each lookup, so a break reports exactly the absent view; if only the
    // title bar is missing, the message ends in id/titleBar.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.hand;
      TextView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.height;
      TextView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.hinttext;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.list;
      AutoLoadRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.select_layout;
      RelativeLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new SelectListBinding((FrameLayout) rootView, checkBox, hand, height, hintText, list,
          selectLayout, titleBar);
    }
    // Resolves the id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
