/*
 * Binds a LinearLayout screen with a title bar view, a logo image, a loading progress bar, a
 * status text and an action button. inflate creates the view tree and bind finds each child by id
 * in order. bind throws with the resource name of the first missing id; otherwise the object
 * exposes those views as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.pritarel.edraw.R;

public final class TitleProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textStatus;

  /**
   * This type comes from a separate title bar library; the view with id title_bar must be of this
   * type for the lookup's implicit cast to succeed.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameters run button, status text, logo, progress bar, title bar, which is neither the field
   * order nor alphabetical order; the call in bind must follow it.
   */
  private TitleProgressBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAction,
      @NonNull TextView textStatus, @NonNull ImageView imageLogo,
      @NonNull ProgressBar progressLoading, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.textStatus = textStatus;
    this.imageLogo = imageLogo;
    this.progressLoading = progressLoading;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching goes through addView below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.title_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleProgressBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_action;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new TitleProgressBinding((LinearLayout) rootView, buttonAction, textStatus, imageLogo,
          progressLoading, titleBar);
    }
    // Example: a layout lacking progress_loading passes the first three lookups and leaves id at
    // R.id.progress_loading, so the message names it as package:id/progress_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
