/*
 * Binds the logo image, progress bar and hint text of ConnectBtActivity, and routes clicks on the
 * connect button to its onViewClick method. Only this binding holds the button, not the activity.
 * That lets unbind detach the listener and drop the reference after clearing the activity fields.
 */
package com.pritarel.edraw.ui.bt;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class ConnectBtActivity_ViewBinding implements Unbinder {
  private ConnectBtActivity target;

  /**
   * Kept so unbind can remove the click listener, since the activity has no field for this button.
   */
  private View connectButton;

  @UiThread
  public ConnectBtActivity_ViewBinding(ConnectBtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectBtActivity_ViewBinding(final ConnectBtActivity target, View source) {
    this.target = target;

    target.btLogoImage = Utils.findRequiredViewAsType(source, R.id.connect_bt_img, "field 'btLogoImage'", ImageView.class);
    target.connectPro = Utils.findRequiredViewAsType(source, R.id.connect_bt_pb, "field 'connectPro'", ProgressBar.class);
    target.centerHintTv = Utils.findRequiredViewAsType(source, R.id.connect_bt_center_tv, "field 'centerHintTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.connect_bt_btn, "method 'onViewClick'");
    connectButton = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so one tap triggers onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectBtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLogoImage = null;
    target.connectPro = null;
    target.centerHintTv = null;

    connectButton.setOnClickListener(null);
    connectButton = null;
  }
}
