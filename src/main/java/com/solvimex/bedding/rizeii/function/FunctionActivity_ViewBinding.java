/*
 * Connects FunctionActivity to its inflated layout. The two-argument constructor looks up five
 * views by id and stores them in the activity's fields, then attaches click listeners to the help,
 * setting and got buttons that forward to onBtnClick and onGotClick. The one-argument form
 * searches the window's decor view. unbind clears all fields and listeners and may run only once.
 */
package com.solvimex.bedding.rizeii.function;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvimex.bedding.rizeii.R;

import net.gotev.speech.ui.SpeechProgressView;

public class FunctionActivity_ViewBinding implements Unbinder {
  private FunctionActivity target;

  /**
   * Each button view is kept so unbind can clear the listener on that same view.
   */
  private View view7f070047;

  private View view7f070048;

  private View view7f070046;

  @UiThread
  public FunctionActivity_ViewBinding(FunctionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionActivity_ViewBinding(final FunctionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is absent or of another type; the quoted text
    // names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.function_pager, "field 'viewPager'", ViewPager.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.function_voice_progress, "field 'progressView'", SpeechProgressView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.function_voice_progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.function_layout_container, "field 'constraintLayout'", ConstraintLayout.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.function_layout_guide, "field 'guideLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.function_btn_help, "method 'onBtnClick'");
    view7f070047 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_btn_setting, "method 'onBtnClick'");
    view7f070048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_btn_got, "method 'onGotClick'");
    view7f070046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionActivity target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.progressView = null;
    target.progressLayout = null;
    target.constraintLayout = null;
    target.guideLayout = null;

    // Removing the listeners leaves the buttons holding no reference to the activity.
    view7f070047.setOnClickListener(null);
    view7f070047 = null;
    view7f070048.setOnClickListener(null);
    view7f070048 = null;
    view7f070046.setOnClickListener(null);
    view7f070046 = null;
  }
}
