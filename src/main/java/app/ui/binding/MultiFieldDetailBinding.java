/*
 * Binds the multi_field_detail layout: a FrameLayout root holding images, several text fields, two
 * recycler views, an overlay and a title view. bind walks the IDs in field order. Most are
 * required and stop binding with a NullPointerException naming the first one missing. mRlTip,
 * tvField1, tvField1Sub and tvField2 are looked up with no check and may end up null. Callers must
 * test those four fields before use but can use the rest directly. inflate only creates the tree
 * and leaves all lookups to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritarel.edraw.R;
import com.pritarel.edraw.widget.AutoLoadRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

public final class MultiFieldDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView fieldtext;

  @NonNull
  public final AutoLoadRecyclerView mRecyclerview;

  /**
   * This field and the next three are nullable because bind stores whatever the lookup returns;
   * each is null when the bound layout lacks its ID.
   */
  @Nullable
  public final RelativeLayout mRlTip;

  @Nullable
  public final TextView tvField1;

  @Nullable
  public final TextView tvField1Sub;

  @Nullable
  public final TextView tvField2;

  @NonNull
  public final TextView tvField2Sub;

  @NonNull
  public final TextView tvField3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final RelativeLayout overlayLayout;

  /**
   * This is a separate view from mRecyclerview. This one comes from R.id.recyclerView as a plain
   * RecyclerView; the other comes from R.id.mRecyclerview and must be an AutoLoadRecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View titleView;

  private MultiFieldDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView leftImage,
      @NonNull ImageView ivRight, @NonNull TextView fieldtext,
      @NonNull AutoLoadRecyclerView mRecyclerview, @Nullable RelativeLayout mRlTip,
      @Nullable TextView tvField1, @Nullable TextView tvField1Sub, @Nullable TextView tvField2,
      @NonNull TextView tvField2Sub, @NonNull TextView tvField3, @NonNull TextView label4,
      @NonNull RelativeLayout overlayLayout, @NonNull RecyclerView recyclerView,
      @NonNull View titleView) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.ivRight = ivRight;
    this.fieldtext = fieldtext;
    this.mRecyclerview = mRecyclerview;
    this.mRlTip = mRlTip;
    this.tvField1 = tvField1;
    this.tvField1Sub = tvField1Sub;
    this.tvField2 = tvField2;
    this.tvField2Sub = tvField2Sub;
    this.tvField3 = tvField3;
    this.label4 = label4;
    this.overlayLayout = overlayLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiFieldDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiFieldDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView places the root as the parent's last child. If the parent
    // is null in that case, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.multi_field_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiFieldDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.leftImage;
      ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.fieldtext;
      TextView fieldtext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldtext == null) {
        break missingId;
      }

      id = R.id.mRecyclerview;
      AutoLoadRecyclerView mRecyclerview = (AutoLoadRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerview == null) {
        break missingId;
      }

      // No null check follows this lookup or the next three, so a missing view just leaves null.
      // id is still updated here, but every later break sets id again first, so the error message
      // never names one of these optional IDs.
      id = R.id.mRlTip;
      RelativeLayout mRlTip = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_field1;
      TextView tvField1 = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_field1_sub;
      TextView tvField1Sub = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_field2;
      TextView tvField2 = (TextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_field2_sub;
      TextView tvField2Sub = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvField2Sub == null) {
        break missingId;
      }

      id = R.id.tv_field3;
      TextView tvField3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvField3 == null) {
        break missingId;
      }

      id = R.id.label4;
      // findChildViewById is generic, so these lookups need no cast: the type is inferred from the
      // variable. A view of the wrong class still fails, with ClassCastException at the
      // assignment.
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.overlayLayout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type (TextView, ImageView), so swapping two would compile but bind the wrong views.
      return new MultiFieldDetailBinding((FrameLayout) rootView, leftImage, ivRight, fieldtext,
          mRecyclerview, mRlTip, tvField1, tvField1Sub, tvField2, tvField2Sub, tvField3, label4,
          overlayLayout, recyclerView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
