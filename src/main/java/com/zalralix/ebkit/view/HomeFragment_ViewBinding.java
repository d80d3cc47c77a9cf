/*
 * Connects HomeFragment's three TextView fields to the views with the matching ids under the given
 * root, and sets them back to null on unbind. HomeFragment gets this object as its Unbinder from
 * ButterKnife.bind in onCreateView.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, and the quoted field name is used in that
    // error.
    target.empid = Utils.findRequiredViewAsType(source, R.id.employee_id_home, "field 'empid'", TextView.class);
    target.storenum = Utils.findRequiredViewAsType(source, R.id.store_number_home, "field 'storenum'", TextView.class);
    target.storename = Utils.findRequiredViewAsType(source, R.id.store_name_home, "field 'storename'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared on the first call, so a second unbind on the same binding throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empid = null;
    target.storenum = null;
    target.storename = null;
  }
}
