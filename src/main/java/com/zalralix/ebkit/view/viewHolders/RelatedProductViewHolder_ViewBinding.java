/*
 * Fills and clears the view fields of a RelatedProductViewHolder. The constructor finds each view
 * by id in the row and stores it in the holder. unbind drops the holder reference and nulls those
 * fields, and may succeed only once per instance.
 */
package com.zalralix.ebkit.view.viewHolders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class RelatedProductViewHolder_ViewBinding implements Unbinder {
  private RelatedProductViewHolder target;

  @UiThread
  public RelatedProductViewHolder_ViewBinding(RelatedProductViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field name is used in that error.
    target.txvProductSku = Utils.findRequiredViewAsType(source, R.id.product_sku, "field 'txvProductSku'", TextView.class);
    target.txvProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'txvProductName'", TextView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'imgProduct'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call fails at the check
    // above.
    this.target = null;

    target.txvProductSku = null;
    target.txvProductName = null;
    target.imgProduct = null;
  }
}
