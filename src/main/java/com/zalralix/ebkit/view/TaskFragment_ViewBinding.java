/*
 * Binds three LinearLayout fields of a TaskFragment to views looked up by id in a source view, and
 * clears them again in unbind. unbind may run only once per binding, because it drops the stored
 * target and a second call throws.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  @UiThread
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view is not a LinearLayout, and the quoted
    // field name appears in that error.
    target.empty = Utils.findRequiredViewAsType(source, R.id.sec_empty, "field 'empty'", LinearLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.sec_listview, "field 'list'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.list = null;
    target.loading = null;
  }
}
