/*
 * Inflates or wraps the activity_permission layout and exposes its five required children as final
 * fields. Both inflate overloads end in bind, which looks up each child by id in a fixed order. It
 * calls the private constructor only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritarel.edraw.R;

/**
 * Holds the views of R.layout.activity_permission. The two agreement links (tv_agreement_link,
 * tv_privacy_link) are looked up by id in PermissionActivity and have no field here.
 */
public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Check mark of the user-agreement row; its selected state is the check. */
  @NonNull
  public final ImageView ivServiceCheck;

  /** Check mark of the privacy-policy row. */
  @NonNull
  public final ImageView ivPrivacyCheck;

  /** Check mark of the storage-permission row. */
  @NonNull
  public final ImageView ivPermissionCheck;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final TextView btnDisagree;

  /**
   * Reached only from bind, after every view has been found, so each field is non-null from
   * construction on and is never reassigned.
   */
  private ActivityPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivServiceCheck, @NonNull ImageView ivPrivacyCheck,
      @NonNull ImageView ivPermissionCheck, @NonNull TextView btnAgree,
      @NonNull TextView btnDisagree) {
    this.rootView = rootView;
    this.ivServiceCheck = ivServiceCheck;
    this.ivPrivacyCheck = ivPrivacyCheck;
    this.ivPermissionCheck = ivPermissionCheck;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than the parent, which is
    // what bind needs; parent still supplies the root's layout parameters, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException, so callers
      // who attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // The label lets every failed lookup jump past the constructor call to the throw below, while
    // id still holds the id that was not found. Example: if ivServiceCheck is found but
    // ivPrivacyCheck is not, the break leaves id at R.id.ivPrivacyCheck and the message names that
    // entry.
    missingId: {
      id = R.id.ivServiceCheck;
      // findChildViewById returns a generic type, so a view with this id of a class other than
      // ImageView fails with ClassCastException at this assignment rather than with the
      // missing-view error.
      ImageView ivServiceCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceCheck == null) {
        break missingId;
      }

      id = R.id.ivPrivacyCheck;
      ImageView ivPrivacyCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyCheck == null) {
        break missingId;
      }

      id = R.id.ivPermissionCheck;
      ImageView ivPermissionCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionCheck == null) {
        break missingId;
      }

      id = R.id.btnAgree;
      TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDisagree;
      TextView btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ActivityPermissionBinding((LinearLayout) rootView, ivServiceCheck, ivPrivacyCheck,
          ivPermissionCheck, btnAgree, btnDisagree);
    }
    // getResourceName gives the full "package:id/entry" form of the id, and the message is thrown
    // as a NullPointerException, not returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
