/*
 * Exposes the two ImageViews of a FrameLayout layout, one for the bottom and one for the top. bind
 * resolves both by id after inflate and throws with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

public final class TopBottomImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageBottom;

  @NonNull
  public final ImageView imageTop;

  private TopBottomImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageBottom,
      @NonNull ImageView imageTop) {
    this.rootView = rootView;
    this.imageBottom = imageBottom;
    this.imageTop = imageTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBottomImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBottomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params without attaching, then adds the view by hand, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.top_bottom_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBottomImageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageBottom;
      ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageBottom == null) {
        break missingId;
      }

      id = R.id.imageTop;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      // Both arguments are ImageViews, so swapping them would compile yet exchange top and bottom;
      // a root that is not a FrameLayout throws ClassCastException here.
      return new TopBottomImageBinding((FrameLayout) rootView, imageBottom, imageTop);
    }
    // Example: if only imageTop is missing, imageBottom is found, id is R.id.imageTop, and the
    // message ends with package:id/imageTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
