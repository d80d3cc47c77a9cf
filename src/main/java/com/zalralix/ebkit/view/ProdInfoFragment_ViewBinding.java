/*
 * Connects a ProdInfoFragment to the views of an inflated product_info layout, and disconnects
 * them again. ButterKnife.bind(this, v) in the fragment creates this class, whose constructor
 * assigns each bound field. unbind then sets those fields back to null.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class ProdInfoFragment_ViewBinding implements Unbinder {
  private ProdInfoFragment target;

  @UiThread
  public ProdInfoFragment_ViewBinding(ProdInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts it to the given class. It
    // throws if the view is missing or has another type, and the quoted text names the field in
    // that error.
    target.barcode = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'barcode'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.product_code = Utils.findRequiredViewAsType(source, R.id.product_code, "field 'product_code'", TextView.class);
    target.item_sid = Utils.findRequiredViewAsType(source, R.id.item_sid, "field 'item_sid'", TextView.class);
    target.dc_quantity = Utils.findRequiredViewAsType(source, R.id.dc_quantity, "field 'dc_quantity'", TextView.class);
    target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
    target.case_quantity = Utils.findRequiredViewAsType(source, R.id.case_quantity, "field 'case_quantity'", TextView.class);
    target.price_status = Utils.findRequiredViewAsType(source, R.id.price_status, "field 'price_status'", TextView.class);
    target.price_status_container = Utils.findRequiredViewAsType(source, R.id.price_status_container, "field 'price_status_container'", LinearLayout.class);
    target.product_info = Utils.findRequiredViewAsType(source, R.id.product_info, "field 'product_info'", TextView.class);
    target.empty_container = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'empty_container'", LinearLayout.class);
    target.dcs = Utils.findRequiredViewAsType(source, R.id.dcs, "field 'dcs'", TextView.class);
    target.product_tags_layout = Utils.findRequiredViewAsType(source, R.id.product_tags_layout, "field 'product_tags_layout'", LinearLayout.class);
    target.product_img = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'product_img'", ImageView.class);
    target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", LinearLayout.class);
    target.product_container = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'product_container'", LinearLayout.class);
    target.pcn_search = Utils.findRequiredViewAsType(source, R.id.pcn_search, "field 'pcn_search'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdInfoFragment target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null releases the view hierarchy, so the fragment object no longer
    // holds on to these views. After this, any fragment code that uses these fields would hit a
    // NullPointerException.
    target.barcode = null;
    target.description = null;
    target.product_code = null;
    target.item_sid = null;
    target.dc_quantity = null;
    target.price1 = null;
    target.price2 = null;
    target.case_quantity = null;
    target.price_status = null;
    target.price_status_container = null;
    target.product_info = null;
    target.empty_container = null;
    target.dcs = null;
    target.product_tags_layout = null;
    target.product_img = null;
    target.loading_container = null;
    target.product_container = null;
    target.pcn_search = null;
  }
}
