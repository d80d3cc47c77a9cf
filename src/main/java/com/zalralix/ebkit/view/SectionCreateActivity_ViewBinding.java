/*
 * Binds the save button and the section name field of SectionCreateActivity to their layout views,
 * and clears them again in unbind.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class SectionCreateActivity_ViewBinding implements Unbinder {
  private SectionCreateActivity target;

  @UiThread
  public SectionCreateActivity_ViewBinding(SectionCreateActivity target) {
    // Searches from the window's decor view, so both ids must be in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionCreateActivity_ViewBinding(SectionCreateActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if save_section or section_name is absent or is of another view
    // type.
    target.save = Utils.findRequiredViewAsType(source, R.id.save_section, "field 'save'", Button.class);
    target.section = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'section'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionCreateActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save = null;
    target.section = null;
  }
}
