/*
 * Binds the seven views of CaptureActivity by id into its fields and sets them all back to null on
 * unbind. This is the binding ButterKnife.bind applies for the @BindView fields. Every view is
 * required, so a layout that lacks one of these ids fails at bind time rather than later.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // Uses the window's decor view as the root, so setContentView must run before binding, as
    // CaptureActivity's onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and it
    // names the field in the message.
    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
    target.taskDescription = Utils.findRequiredViewAsType(source, R.id.task_description, "field 'taskDescription'", TextView.class);
    target.taskDueDate = Utils.findRequiredViewAsType(source, R.id.task_due_date, "field 'taskDueDate'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", Button.class);
    target.storeComment = Utils.findRequiredViewAsType(source, R.id.store_comment, "field 'storeComment'", EditText.class);
    target.submitTask = Utils.findRequiredViewAsType(source, R.id.submit_task, "field 'submitTask'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops this binding's references to the views.
    target.taskName = null;
    target.taskDescription = null;
    target.taskDueDate = null;
    target.photo = null;
    target.takePhoto = null;
    target.storeComment = null;
    target.submitTask = null;
  }
}
