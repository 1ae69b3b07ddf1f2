/*
 * Gives typed access to a layout whose root is a single ImageView. inflate builds the view and
 * bind casts it, so both fields refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritarel.edraw.R;

public final class ImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageIcon;

  private ImageBinding(@NonNull ImageView rootView, @NonNull ImageView imageIcon) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params without attaching the view; addView attaches it, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root itself serves as imageIcon, and a root that is not an
    // ImageView throws ClassCastException here.
    ImageView imageIcon = (ImageView) rootView;

    return new ImageBinding((ImageView) rootView, imageIcon);
  }
}
