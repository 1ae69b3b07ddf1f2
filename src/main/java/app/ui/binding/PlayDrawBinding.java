/*
 * Inflates or wraps the play_draw layout and exposes the container, the drawing pad, the title and
 * the three playback buttons as final fields. bind looks them up by id in order and constructs the
 * binding only when all six are found. The first missing one is reported through a
 * NullPointerException carrying its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.drawpadview.SketchpadView;

/**
 * Holds the views of R.layout.play_draw. The back button (lyTitleBackId) is looked up by id in
 * PlayDrawActivity.
 */
public final class PlayDrawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Holds drawPad and the playback controls. */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SketchpadView drawPad;

  @NonNull
  public final TextView titleText;

  /** Play/pause button; a touch on the pad shows or hides it. */
  @NonNull
  public final ImageView toggleView;

  /** Steps the playback back. */
  @NonNull
  public final ImageView zoomInButton;

  /** Steps the playback forward. */
  @NonNull
  public final ImageView zoomOutButton;

  /**
   * Reached only through bind, so all six views are non-null and fixed for the binding's life.
   */
  private PlayDrawBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull SketchpadView drawPad, @NonNull TextView titleText, @NonNull ImageView toggleView,
      @NonNull ImageView zoomInButton, @NonNull ImageView zoomOutButton) {
    this.rootView = rootView;
    this.container = container;
    this.drawPad = drawPad;
    this.titleText = titleText;
    this.toggleView = toggleView;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; adding it to parent is left to
    // the check below.
    View root = inflater.inflate(R.layout.play_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDrawBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // After a failed lookup, id still holds that lookup's id. Example: if container is present but
    // drawPad is absent, the message names drawPad and titleText is never searched.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drawPad;
      // drawPad is found by searching below the root, so it may sit inside container; it must be a
      // SketchpadView or this assignment throws ClassCastException.
      SketchpadView drawPad = ViewBindings.findChildViewById(rootView, id);
      if (drawPad == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toggleView;
      ImageView toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      id = R.id.zoomInButton;
      ImageView zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoomOutButton;
      ImageView zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new PlayDrawBinding((LinearLayout) rootView, container, drawPad, titleText, toggleView,
          zoomInButton, zoomOutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
