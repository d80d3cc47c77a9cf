/*
 * Binds each view field of AddAsnVoucherProductActivity to its layout view by id, and clears those
 * fields again on unbind.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddAsnVoucherProductActivity_ViewBinding implements Unbinder {
  private AddAsnVoucherProductActivity target;

  /**
   * With no root given, the window's decor view is used, so lookups search the activity's whole
   * layout.
   */
  @UiThread
  public AddAsnVoucherProductActivity_ViewBinding(AddAsnVoucherProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAsnVoucherProductActivity_ViewBinding(AddAsnVoucherProductActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.editAddProductNumber = Utils.findRequiredViewAsType(source, R.id.edit_add_product_number, "field 'editAddProductNumber'", EditText.class);
    target.saveProductBtn = Utils.findRequiredViewAsType(source, R.id.save_product_btn, "field 'saveProductBtn'", Button.class);
    target.scanProductBtn = Utils.findRequiredViewAsType(source, R.id.scan_product_btn, "field 'scanProductBtn'", Button.class);
    target.addProductAsn = Utils.findRequiredViewAsType(source, R.id.add_product_asn, "field 'addProductAsn'", LinearLayout.class);
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", CircleImageView.class);
    target.productNumber = Utils.findRequiredViewAsType(source, R.id.product_number, "field 'productNumber'", TextView.class);
    target.productDesc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'productDesc'", TextView.class);
    target.edtAddQty = Utils.findRequiredViewAsType(source, R.id.edt_add_qty, "field 'edtAddQty'", EditText.class);
    target.showproductinfo = Utils.findRequiredViewAsType(source, R.id.showproductinfo, "field 'showproductinfo'", LinearLayout.class);
    target.addProductToolbar = Utils.findRequiredViewAsType(source, R.id.addProduct_toolbar, "field 'addProductToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAsnVoucherProductActivity target = this.target;
    // Unbinding can happen only once, because target is cleared; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.editAddProductNumber = null;
    target.saveProductBtn = null;
    target.scanProductBtn = null;
    target.addProductAsn = null;
    target.productImg = null;
    target.productNumber = null;
    target.productDesc = null;
    target.edtAddQty = null;
    target.showproductinfo = null;
    target.addProductToolbar = null;
  }
}
