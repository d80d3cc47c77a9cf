/*
 * Wires the eight view fields of AddQtyAsvnVoucherDialog to views found by id in its inflated
 * layout, and nulls them again on unbind. The dialog calls the constructor through
 * ButterKnife.bind in onCreateView, and calls unbind in onDestroyView.
 */
package com.zalralix.ebkit.view.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddQtyAsvnVoucherDialog_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbinding; null afterwards marks the binding as spent.
   */
  private AddQtyAsvnVoucherDialog target;

  @UiThread
  public AddQtyAsvnVoucherDialog_ViewBinding(AddQtyAsvnVoucherDialog target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, so a layout
    // mismatch shows up when the dialog opens rather than later on a click.
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", CircleImageView.class);
    target.productNumber = Utils.findRequiredViewAsType(source, R.id.product_number, "field 'productNumber'", TextView.class);
    target.edtAddQty = Utils.findRequiredViewAsType(source, R.id.edt_add_qty, "field 'edtAddQty'", EditText.class);
    target.addQuantity = Utils.findRequiredViewAsType(source, R.id.add_quantity, "field 'addQuantity'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.productQty = Utils.findRequiredViewAsType(source, R.id.product_qty, "field 'productQty'", TextView.class);
    target.productDesc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'productDesc'", TextView.class);
    target.deleteQuantity = Utils.findRequiredViewAsType(source, R.id.delete_quantity, "field 'deleteQuantity'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddQtyAsvnVoucherDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a later unbind call hits the check above.
    this.target = null;

    target.productImg = null;
    target.productNumber = null;
    target.edtAddQty = null;
    target.addQuantity = null;
    target.cancel = null;
    target.productQty = null;
    target.productDesc = null;
    target.deleteQuantity = null;
  }
}
