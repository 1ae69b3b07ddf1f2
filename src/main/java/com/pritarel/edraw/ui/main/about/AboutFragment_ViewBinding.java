/*
 * Binds the about screen. It fills the version label and portrait image fields, then routes taps
 * on six setting rows to onViewClick: instructions, agreement, privacy policy, unbind, printer
 * unbind and new version. Each row's view is kept in its own field so that unbind can remove its
 * listener and release the fragment. There is no window-based constructor: the caller passes the
 * fragment's own root view as source.
 */
package com.pritarel.edraw.ui.main.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View newVersionView;

  private View instructionView;

  private View agreementView;

  private View privacyPolicyView;

  private View unboundView;

  private View unboundPrinterView;

  /**
   * source must be the inflated fragment layout; every id below is required in it, or construction
   * throws.
   */
  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // The field names here must match the fragment's own fields, since values are assigned to them
    // directly rather than through setters.
    target.about_app_ver = Utils.findRequiredViewAsType(source, R.id.setting_app_ver, "field 'about_app_ver'", TextView.class);
    target.loginImg = Utils.findRequiredViewAsType(source, R.id.about_portrait_img, "field 'loginImg'", ImageView.class);
    // Setup order matters only for errors: if several ids are missing, the first one looked up
    // here is the one reported.
    view = Utils.findRequiredView(source, R.id.setting_instruction_layout, "method 'onViewClick'");
    instructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_agreement_layout, "method 'onViewClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy_policy_layout, "method 'onViewClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_unbound_layout, "method 'onViewClick'");
    unboundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_unbound_printer_layout, "method 'onViewClick'");
    unboundPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_new_version_layout, "method 'onViewClick'");
    newVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_app_ver = null;
    target.loginImg = null;

    // Listeners are detached in the same order they were attached; a second unbind throws before
    // any of these lines run.
    instructionView.setOnClickListener(null);
    instructionView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    unboundView.setOnClickListener(null);
    unboundView = null;
    unboundPrinterView.setOnClickListener(null);
    unboundPrinterView = null;
    newVersionView.setOnClickListener(null);
    newVersionView = null;
  }
}
