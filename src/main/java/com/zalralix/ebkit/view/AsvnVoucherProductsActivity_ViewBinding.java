/*
 * Binds the three views of AsvnVoucherProductsActivity by id into its fields and clears them again
 * on unbind. This is the binding ButterKnife.bind applies for the @BindView fields.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class AsvnVoucherProductsActivity_ViewBinding implements Unbinder {
  private AsvnVoucherProductsActivity target;

  @UiThread
  public AsvnVoucherProductsActivity_ViewBinding(AsvnVoucherProductsActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AsvnVoucherProductsActivity_ViewBinding(AsvnVoucherProductsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and it
    // names the field in the message.
    target.voucherInfo = Utils.findRequiredViewAsType(source, R.id.voucher_info, "field 'voucherInfo'", TextView.class);
    target.linesList = Utils.findRequiredViewAsType(source, R.id.lines_list, "field 'linesList'", ListView.class);
    target.addLine = Utils.findRequiredViewAsType(source, R.id.add_line, "field 'addLine'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsvnVoucherProductsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voucherInfo = null;
    target.linesList = null;
    target.addLine = null;
  }
}
