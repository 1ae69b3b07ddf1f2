/*
 * Binds the web page screen's title text and routes both title-bar icons, back and right, to
 * onTestClick. The activity must tell them apart by the clicked view. The icon views are kept in
 * fields so that unbind can detach their listeners before dropping them.
 */
package com.pritarel.edraw.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backView;

  private View rightView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.titleViewTitle = Utils.findRequiredViewAsType(source, R.id.wev_view_title_tv_title, "field 'titleViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wev_view_title_iv_back, "method 'onTestClick'");
    backView = view;
    // A click that arrives while another debounced click is still being handled is ignored, so a
    // fast double tap on back calls onTestClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wev_view_title_iv_right, "method 'onTestClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleViewTitle = null;

    // Setting the listener to null releases the anonymous listener, which holds the activity as
    // target.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
