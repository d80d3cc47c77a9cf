/*
 * Binds the four view fields of a voucher row holder to views found by id in the row layout, and
 * clears them later. The constructor looks up each view and stores it in the holder. Unbind
 * releases the holder and sets every field back to null.
 */
package com.zalralix.ebkit.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class AsvnVouchersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AsvnVouchersAdapter.ViewHolder target;

  @UiThread
  public AsvnVouchersAdapter$ViewHolder_ViewBinding(AsvnVouchersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that error.
    target.textSlipNumber = Utils.findRequiredViewAsType(source, R.id.text_slip_number, "field 'textSlipNumber'", TextView.class);
    target.textCreatedAt = Utils.findRequiredViewAsType(source, R.id.text_created_at, "field 'textCreatedAt'", TextView.class);
    target.nextArrow = Utils.findRequiredViewAsType(source, R.id.next_arrow, "field 'nextArrow'", ImageView.class);
    target.textTransferDesc = Utils.findRequiredViewAsType(source, R.id.text_transfer_desc, "field 'textTransferDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsvnVouchersAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSlipNumber = null;
    target.textCreatedAt = null;
    target.nextArrow = null;
    target.textTransferDesc = null;
  }
}
