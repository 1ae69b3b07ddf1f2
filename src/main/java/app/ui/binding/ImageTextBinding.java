/*
 * Wraps the image_text layout, a LinearLayout root holding an image view and two text views. The
 * root is exposed both by getRoot and as the content field. Both inflate overloads end in bind,
 * which looks up image_view, text1 and text2 in that order and throws an exception naming the
 * first missing ID. All fields are final and are set once by the private constructor.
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

import com.pritarel.edraw.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up; it is the root view itself, so content and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout content;

  /**
   * From R.id.image_view.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  /**
   * The constructor takes image before content, unlike the field order. bind passes its arguments
   * in this same order.
   */
  private ImageTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout content, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.content = content;
    this.image = image;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching; a non-null
    // parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // A missing image_view stops bind before the root is cast or either text view is searched. The
    // message then names image_view.
    missingId: {
      id = R.id.image_view;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, before text1 and
      // text2 are looked up.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new ImageTextBinding((LinearLayout) rootView, image, content, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
