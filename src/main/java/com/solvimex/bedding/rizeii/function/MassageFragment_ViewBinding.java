/*
 * Connects a MassageFragment to its inflated layout by looking up the intensity layout and eight
 * buttons by id in the given root view. It assigns the layout to the fragment's field and installs
 * a touch listener on each button that forwards to the fragment's onTouch. Each button is kept in
 * a field so that unbind can later detach its listener. The constructor must run before any touch
 * is expected, and unbind may run only once; afterwards the fragment's field is null and the
 * buttons no longer call back.
 */
package com.solvimex.bedding.rizeii.function;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.bedding.rizeii.R;

public class MassageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as released,
   * which unbind checks to reject a second call.
   */
  private MassageFragment target;

  /**
   * Each of these fields holds one button found in the constructor, kept only so that unbind can
   * remove its listener.
   */
  private View view2131165293;

  private View view2131165295;

  private View view2131165294;

  private View view2131165296;

  private View view2131165298;

  private View view2131165299;

  private View view2131165300;

  private View view2131165297;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MassageFragment_ViewBinding(final MassageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent from
    // source or the view has another type.
    target.intensityLayout = Utils.findRequiredViewAsType(source, R.id.massage_layout_intensity, "field 'intensityLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.massage_btn_intensity_minus, "method 'onTouch'");
    view2131165293 = view;
    // The anonymous listener returns onTouch's result, so the fragment decides whether the event
    // is consumed; the same pattern repeats for each button below.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.massage_btn_light, "method 'onTouch'");
    view2131165295 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.massage_btn_intensity_plus, "method 'onTouch'");
    view2131165294 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // The mic button gets the same listener as the rest; its special release handling lives in
    // MassageFragment.onTouch.
    view = Utils.findRequiredView(source, R.id.massage_btn_mic, "method 'onTouch'");
    view2131165296 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.massage_btn_wave1, "method 'onTouch'");
    view2131165298 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.massage_btn_wave2, "method 'onTouch'");
    view2131165299 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.massage_btn_wave3, "method 'onTouch'");
    view2131165300 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.massage_btn_stop, "method 'onTouch'");
    view2131165297 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MassageFragment target = this.target;
    // A second unbind throws instead of passing silently, since the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field releases the fragment's layout reference along with the listeners
    // detached below.
    target.intensityLayout = null;

    view2131165293.setOnTouchListener(null);
    view2131165293 = null;
    view2131165295.setOnTouchListener(null);
    view2131165295 = null;
    view2131165294.setOnTouchListener(null);
    view2131165294 = null;
    view2131165296.setOnTouchListener(null);
    view2131165296 = null;
    view2131165298.setOnTouchListener(null);
    view2131165298 = null;
    view2131165299.setOnTouchListener(null);
    view2131165299 = null;
    view2131165300.setOnTouchListener(null);
    view2131165300 = null;
    view2131165297.setOnTouchListener(null);
    view2131165297 = null;
  }
}
