/*
 * Wires GetEmailRelayFragment's email EditText and its cancel and send buttons to views found by
 * id in the inflated layout, and nulls them on unbind. A missing id or a wrong view type makes the
 * constructor throw. unbind may run once; a second call throws IllegalStateException.
 */
package com.zalralix.ebkit.view.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class GetEmailRelayFragment_ViewBinding implements Unbinder {
  private GetEmailRelayFragment target;

  @UiThread
  public GetEmailRelayFragment_ViewBinding(GetEmailRelayFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.sentToEmail = Utils.findRequiredViewAsType(source, R.id.sent_to_email, "field 'sentToEmail'", EditText.class);
    target.cancelbtn = Utils.findRequiredViewAsType(source, R.id.cancelbtn, "field 'cancelbtn'", Button.class);
    target.sendbtn = Utils.findRequiredViewAsType(source, R.id.sendbtn, "field 'sendbtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetEmailRelayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.sentToEmail = null;
    target.cancelbtn = null;
    target.sendbtn = null;
  }
}
