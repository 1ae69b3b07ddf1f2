/*
 * Binds the multi_row layout: a LinearLayout root holding a content LinearLayout and rows of icons
 * and texts. bind resolves all ten children in field order and fails on the first one absent, so a
 * returned instance never has a null field. The root here is a LinearLayout, unlike the
 * FrameLayout roots of several other bindings, and getRoot is typed to match.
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

public final class MultiRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView leftImage1;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final ImageView leftImage2;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final ImageView ivRight2;

  @NonNull
  public final TextView txt3;

  @NonNull
  public final ImageView ivRight3;

  @NonNull
  public final TextView txt4;

  private MultiRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent,
      @NonNull ImageView leftImage1, @NonNull TextView txt1, @NonNull ImageView leftImage2,
      @NonNull ImageView ivRight, @NonNull TextView txt2, @NonNull ImageView ivRight2,
      @NonNull TextView txt3, @NonNull ImageView ivRight3, @NonNull TextView txt4) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.leftImage1 = leftImage1;
    this.txt1 = txt1;
    this.leftImage2 = leftImage2;
    this.ivRight = ivRight;
    this.txt2 = txt2;
    this.ivRight2 = ivRight2;
    this.txt3 = txt3;
    this.ivRight3 = ivRight3;
    this.txt4 = txt4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout parameters are derived from a container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to derive layout parameters. Attaching is done through addView
    // so that this method always hands bind the layout root, never the parent.
    View root = inflater.inflate(R.layout.multi_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiRowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are missing. For example, with
      // txt1 and txt3 both absent, the block breaks at txt1, id holds R.id.txt1, and the message
      // names that entry.
      id = R.id.llContent;
      LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.leftImage1;
      ImageView leftImage1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftImage1 == null) {
        break missingId;
      }

      id = R.id.txt1;
      TextView txt1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.leftImage2;
      ImageView leftImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftImage2 == null) {
        break missingId;
      }

      // ivRight, ivRight2 and ivRight3 are separate IDs and each is required. If a layout drops
      // any one of them, bind throws.
      id = R.id.ivRight;
      ImageView ivRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.ivRight2;
      ImageView ivRight2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRight2 == null) {
        break missingId;
      }

      id = R.id.txt3;
      TextView txt3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt3 == null) {
        break missingId;
      }

      id = R.id.ivRight3;
      ImageView ivRight3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRight3 == null) {
        break missingId;
      }

      id = R.id.txt4;
      TextView txt4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is handed a root of another type, even after
      // every child ID resolved.
      return new MultiRowBinding((LinearLayout) rootView, llContent, leftImage1, txt1, leftImage2,
          ivRight, txt2, ivRight2, txt3, ivRight3, txt4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
