/*
 * Inflates or wraps the scan_activity layout and exposes the flashlight button and the ZXingView
 * QR scanner over a FrameLayout root. bind looks both up by id and throws a NullPointerException
 * naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.pritarel.edraw.R;

/**
 * Holds the views of R.layout.scan_activity. The back button (btnBack) is looked up by id in
 * ScanActivity.
 */
public final class ScanActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView flashlightButton;

  @NonNull
  public final ZXingView qrCodeView;

  /**
   * Only bind calls this, after both views were found.
   */
  private ScanActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView flashlightButton,
      @NonNull ZXingView qrCodeView) {
    this.rootView = rootView;
    this.flashlightButton = flashlightButton;
    this.qrCodeView = qrCodeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root; parent, if any, only supplies layout
    // parameters until the explicit add below.
    View root = inflater.inflate(R.layout.scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    // flashlightButton is looked up first, so a layout missing both views reports
    // flashlightButton.
    missingId: {
      id = R.id.flashlightButton;
      ImageView flashlightButton = ViewBindings.findChildViewById(rootView, id);
      if (flashlightButton == null) {
        break missingId;
      }

      id = R.id.qrCodeView;
      // The id must be on a ZXingView or a subclass, or this assignment throws ClassCastException.
      ZXingView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ScanActivityBinding((FrameLayout) rootView, flashlightButton, qrCodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
