/*
 * Wires ScanItemActivity's view fields to its layout and releases them again. A constructor looks
 * up nineteen views by resource id under a source view and assigns each one to the matching field
 * on the activity, so the activity must already have its content view set. unbind then nulls those
 * same fields. The instance holds the activity only between construction and unbind, and unbind
 * works just once.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class ScanItemActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to tell that the bindings were
   * already cleared.
   */
  private ScanItemActivity target;

  @UiThread
  public ScanItemActivity_ViewBinding(ScanItemActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's current view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanItemActivity_ViewBinding(ScanItemActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is not of
    // the given class, so a layout that drops or retypes one of these views fails here rather than
    // at first use.
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", Button.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
    // Several ids differ from the field names: select_section feeds select_sec, and description
    // feeds desc.
    target.select_sec = Utils.findRequiredViewAsType(source, R.id.select_section, "field 'select_sec'", Button.class);
    target.pcn_search = Utils.findRequiredViewAsType(source, R.id.pcn_search, "field 'pcn_search'", Button.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.description, "field 'desc'", TextView.class);
    target.dcs = Utils.findRequiredViewAsType(source, R.id.dcs, "field 'dcs'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", EditText.class);
    // The view with id code is held in the barcode field; section_text, bin_number and tv_offline
    // below likewise feed sec, bin and tvoffline.
    target.barcode = Utils.findRequiredViewAsType(source, R.id.code, "field 'barcode'", EditText.class);
    target.barcode_img = Utils.findRequiredViewAsType(source, R.id.barcode_img, "field 'barcode_img'", ImageView.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
    target.fail = Utils.findRequiredViewAsType(source, R.id.fail, "field 'fail'", ImageView.class);
    target.sec = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'sec'", TextView.class);
    target.bin = Utils.findRequiredViewAsType(source, R.id.bin_number, "field 'bin'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.offline_container = Utils.findRequiredViewAsType(source, R.id.offline_container, "field 'offline_container'", LinearLayout.class);
    target.tvoffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'tvoffline'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanItemActivity target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views.
    target.scan = null;
    target.save = null;
    target.cancel = null;
    target.delete = null;
    target.select_sec = null;
    target.pcn_search = null;
    target.desc = null;
    target.dcs = null;
    target.quantity = null;
    target.barcode = null;
    target.barcode_img = null;
    target.tick = null;
    target.fail = null;
    target.sec = null;
    target.bin = null;
    target.loading = null;
    target.offline_container = null;
    target.tvoffline = null;
    target.progress = null;
  }
}
