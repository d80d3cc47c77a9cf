/*
 * Stores SettingsFragment's barcode_enable switch from the fragment's root view and nulls it on
 * unbind. The lookup throws if the id is missing or the view is not a Switch, and a second unbind
 * throws too.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.barcode_enable = Utils.findRequiredViewAsType(source, R.id.barcode_enable, "field 'barcode_enable'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcode_enable = null;
  }
}
