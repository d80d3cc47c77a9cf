/*
 * Binds SectionFragment's list and empty containers to views found under a given root, and nulls
 * them again in unbind.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class SectionFragment_ViewBinding implements Unbinder {
  private SectionFragment target;

  /**
   * Takes the root view explicitly; SectionFragment passes the view it inflates in onCreateView.
   */
  @UiThread
  public SectionFragment_ViewBinding(SectionFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.sec_listview, "field 'list'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.sec_empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.empty = null;
  }
}
