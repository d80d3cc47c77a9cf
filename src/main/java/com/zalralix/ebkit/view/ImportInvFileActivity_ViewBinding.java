/*
 * Connects ImportInvFileActivity's three LinearLayout fields and its ListView to the views with
 * the matching ids, and sets them back to null on unbind. The one-argument constructor uses the
 * activity's whole window as the search root. The two-argument one searches the given view.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class ImportInvFileActivity_ViewBinding implements Unbinder {
  private ImportInvFileActivity target;

  @UiThread
  public ImportInvFileActivity_ViewBinding(ImportInvFileActivity target) {
    // The window decor view holds the whole content set by setContentView, so all four ids can be
    // found after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportInvFileActivity_ViewBinding(ImportInvFileActivity target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading'", LinearLayout.class);
    target.empty_frame = Utils.findRequiredViewAsType(source, R.id.empty_frame, "field 'empty_frame'", LinearLayout.class);
    // The inv_listview id is bound to the container LinearLayout. The ListView itself comes from
    // inventory_import_list in the next line.
    target.inv_listview_container = Utils.findRequiredViewAsType(source, R.id.inv_listview, "field 'inv_listview_container'", LinearLayout.class);
    target.inv_listview = Utils.findRequiredViewAsType(source, R.id.inventory_import_list, "field 'inv_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportInvFileActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.empty_frame = null;
    target.inv_listview_container = null;
    target.inv_listview = null;
  }
}
