/*
 * Fills InvWizardDCSFragment's list, empty-state and loading views from a view the fragment passes
 * in, and nulls them on unbind. Only the two-argument constructor exists, so the caller must
 * supply the fragment's inflated root. Each lookup throws with the field's name if the id is
 * missing or the view is of another type.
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

public class InvWizardDCSFragment_ViewBinding implements Unbinder {
  private InvWizardDCSFragment target;

  @UiThread
  public InvWizardDCSFragment_ViewBinding(InvWizardDCSFragment target, View source) {
    this.target = target;

    target.dcs_listview = Utils.findRequiredViewAsType(source, R.id.dcs_listview, "field 'dcs_listview'", ListView.class);
    target.sec_empty = Utils.findRequiredViewAsType(source, R.id.sec_empty, "field 'sec_empty'", LinearLayout.class);
    target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvWizardDCSFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.dcs_listview = null;
    target.sec_empty = null;
    target.loading_container = null;
  }
}
