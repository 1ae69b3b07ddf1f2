/*
 * Binds the photo_page layout, whose LinearLayout root holds two required PhotoView children that
 * bind finds and keeps in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhotoPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * image and photoView share a type but come from different ids, image and photoView, so both
   * must exist for bind to succeed.
   */
  @NonNull
  public final PhotoView image;

  @NonNull
  public final PhotoView photoView;

  private PhotoPageBinding(@NonNull LinearLayout rootView, @NonNull PhotoView image,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.image = image;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no container layout params; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_page, parent, false);
    // A non-null parent is required when true; otherwise parent only supplies layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // image is looked up before photoView, so when both are missing the error names image.
    missingId: {
      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // This root is a LinearLayout, unlike the FrameLayout roots of most other bindings here, so
      // a different root type throws ClassCastException on this cast.
      return new PhotoPageBinding((LinearLayout) rootView, image, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
