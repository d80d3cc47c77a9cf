/*
 * Binds SplashActivity's version text, progress text, build type label, logo and dev container
 * from its layout, and clears them again in unbind.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the decor view as the root, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Field names differ from the ids: version feeds codenumber, progress_description feeds
    // description, logo feeds logo_img and dev_container feeds dev_ct.
    target.codenumber = Utils.findRequiredViewAsType(source, R.id.version, "field 'codenumber'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.progress_description, "field 'description'", TextView.class);
    target.buildtype = Utils.findRequiredViewAsType(source, R.id.build_type, "field 'buildtype'", TextView.class);
    target.logo_img = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo_img'", ImageView.class);
    target.dev_ct = Utils.findRequiredViewAsType(source, R.id.dev_container, "field 'dev_ct'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the activity's hold on these views.
    target.codenumber = null;
    target.description = null;
    target.buildtype = null;
    target.logo_img = null;
    target.dev_ct = null;
  }
}
