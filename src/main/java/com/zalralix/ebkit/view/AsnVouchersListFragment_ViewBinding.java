/*
 * Binds the list, progress bar and loading panel of AsnVouchersListFragment to their layout views,
 * and clears them on unbind.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class AsnVouchersListFragment_ViewBinding implements Unbinder {
  private AsnVouchersListFragment target;

  @UiThread
  public AsnVouchersListFragment_ViewBinding(AsnVouchersListFragment target, View source) {
    this.target = target;

    target.asnList = Utils.findRequiredViewAsType(source, R.id.asn_list, "field 'asnList'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsnVouchersListFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asnList = null;
    target.progress = null;
    target.loading = null;
  }
}
