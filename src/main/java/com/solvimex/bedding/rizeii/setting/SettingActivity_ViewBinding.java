/*
 * Fills the settings activity's list and refresh-layout fields by view id and attaches a debounced
 * click handler to the close button that calls onCloseClick. The required lookups throw if a view
 * is missing or has the wrong type. unbind clears those fields and the listener.
 */
package com.solvimex.bedding.rizeii.setting;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvimex.bedding.rizeii.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The close button is kept so that unbind can detach its listener.
   */
  private View view7f0700ac;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With only the activity given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.settings_list_device, "field 'deviceList'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.settings_layout_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.settings_btn_close, "method 'onCloseClick'");
    view7f0700ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceList = null;
    target.refreshLayout = null;

    view7f0700ac.setOnClickListener(null);
    view7f0700ac = null;
  }
}
