/*
 * Binds the gallery_pager layout. inflate builds the tree and hands it to bind, which finds six
 * required children in order and returns an instance holding them along with the FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.ViewPagerFixed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GalleryPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView another;

  /**
   * Held as height but bound from R.id.gallery_height; hinttext likewise comes from
   * R.id.gallery_hinttext.
   */
  @NonNull
  public final TextView height;

  @NonNull
  public final TextView hinttext;

  @NonNull
  public final CheckBox selectCheck;

  @NonNull
  public final ImageView selectedBottomTipImage;

  /**
   * The view with id viewPager must be a ViewPagerFixed or subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ViewPagerFixed viewPager;

  private GalleryPagerBinding(@NonNull FrameLayout rootView, @NonNull ImageView another,
      @NonNull TextView height, @NonNull TextView hinttext, @NonNull CheckBox selectCheck,
      @NonNull ImageView selectedBottomTipImage, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.another = another;
    this.height = height;
    this.hinttext = hinttext;
    this.selectCheck = selectCheck;
    this.selectedBottomTipImage = selectedBottomTipImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without container layout params; the
    // caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When present, parent only supplies layout params. Attaching separately keeps root as the
    // inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.gallery_pager, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryPagerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The first missing id in lookup order is the one reported; later views are not checked.
    missingId: {
      id = R.id.another;
      ImageView another = ViewBindings.findChildViewById(rootView, id);
      if (another == null) {
        break missingId;
      }

      id = R.id.gallery_height;
      TextView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.gallery_hinttext;
      TextView hinttext = ViewBindings.findChildViewById(rootView, id);
      if (hinttext == null) {
        break missingId;
      }

      id = R.id.selectCheck;
      CheckBox selectCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectCheck == null) {
        break missingId;
      }

      id = R.id.selectedBottomTipImage;
      ImageView selectedBottomTipImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedBottomTipImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast assumes gallery_pager's top element is a FrameLayout; any other root type
      // throws ClassCastException here, after all six lookups succeed.
      return new GalleryPagerBinding((FrameLayout) rootView, another, height, hinttext, selectCheck,
          selectedBottomTipImage, viewPager);
    }
    // The message carries the full resource name, so a missing selectCheck gives a message ending
    // in id/selectCheck.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
