/*
 * Gives typed access to the views of the circle_image layout, so callers need not look them up
 * again. Either inflate overload builds the view tree and passes its root to bind. bind finds the
 * three required children by ID and builds the instance; it can also be called on a view inflated
 * by other means. bind is the only caller of the private constructor, and each field is set there
 * once and never changed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.AllYuanJiaoImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CircleImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView first_word;

  @NonNull
  public final TextView second_word;

  @NonNull
  public final AllYuanJiaoImageView yuanjiao;

  private CircleImageBinding(@NonNull FrameLayout rootView, @NonNull TextView first_word,
      @NonNull TextView second_word, @NonNull AllYuanJiaoImageView yuanjiao) {
    this.rootView = rootView;
    this.first_word = first_word;
    this.second_word = second_word;
    this.yuanjiao = yuanjiao;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container to derive layout parameters from, so the
    // root's XML layout attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout root rather than
    // the parent, and bind always gets that root. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.circle_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleImageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.first_word;
      TextView first_word = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (first_word == null) {
        break missingId;
      }

      id = R.id.second_word;
      TextView second_word = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (second_word == null) {
        break missingId;
      }

      id = R.id.yuanjiao;
      AllYuanJiaoImageView yuanjiao = (AllYuanJiaoImageView) ViewBindings.findChildViewById(rootView, id);
      if (yuanjiao == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a FrameLayout,
      // even if all three child IDs resolved.
      return new CircleImageBinding((FrameLayout) rootView, first_word, second_word, yuanjiao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
