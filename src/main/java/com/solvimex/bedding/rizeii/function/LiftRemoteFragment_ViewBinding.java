package com.solvimex.bedding.rizeii.function;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.bedding.rizeii.R;

/**
 * Connects LiftRemoteFragment's touch handler to its buttons found under source. unbind detaches
 * it again.
 */
public class LiftRemoteFragment_ViewBinding implements Unbinder {
  private LiftRemoteFragment target;

  /**
   * The buttons are kept only so that unbind can clear their touch listeners.
   */
  private View[] views;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public LiftRemoteFragment_ViewBinding(final LiftRemoteFragment target, View source) {
    this.target = target;

    // Every button passes LiftRemoteFragment.onTouch's result back unchanged, so the button's own
    // touch handling still runs.
    View.OnTouchListener listener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    };
    // Each required lookup throws if its id is absent from source.
    views = new View[] {
        Utils.findRequiredView(source, R.id.lift_btn_head_up, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_head_down, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_foot_up, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_foot_down, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_lumbar_up, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_lumbar_down, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_zero_g, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_anti_snore, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_incline, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_flat, "method 'onTouch'"),
        Utils.findRequiredView(source, R.id.lift_btn_lounge, "method 'onTouch'"),
    };
    for (View view : views) {
      view.setOnTouchListener(listener);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    for (View view : views) {
      view.setOnTouchListener(null);
    }
    views = null;
  }
}
