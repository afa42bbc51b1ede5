/*
 * Binds HelpActivity's content text view and routes clicks on the back button and on the title to
 * onBackClick. Both views are kept so that unbind can detach their listeners.
 */
package com.solvimex.bedding.rizeii.help;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvimex.bedding.rizeii.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View view2131165270;

  private View view2131165273;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    target.helpTextContent = Utils.findRequiredViewAsType(source, R.id.help_text_content, "field 'helpTextContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.help_btn_back, "method 'onBackClick'");
    view2131165270 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so rapid
    // repeated taps do not each call onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_text_title, "method 'onBackClick'");
    view2131165273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpTextContent = null;

    view2131165270.setOnClickListener(null);
    view2131165270 = null;
    view2131165273.setOnClickListener(null);
    view2131165273 = null;
  }
}
