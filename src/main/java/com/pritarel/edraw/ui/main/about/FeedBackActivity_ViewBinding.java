/*
 * Binds the feedback screen's text input to FeedBackActivity.contentEt. Unbind clears that field
 * and marks the binding as released.
 */
package com.pritarel.edraw.ui.main.about;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritarel.edraw.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // The view must be an EditText; a view of another type under this id throws at bind time.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.question_feedback_et, "field 'contentEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;
  }
}
