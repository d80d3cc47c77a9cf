/*
 * Stores the list view and add button of InventoryItemsListActivity into its fields by id and
 * nulls them on unbind. The single-argument constructor searches the activity's whole window, and
 * a missing or wrongly typed view throws with the field's name.
 */
package com.zalralix.ebkit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalralix.ebkit.R;

public class InventoryItemsListActivity_ViewBinding implements Unbinder {
  private InventoryItemsListActivity target;

  @UiThread
  public InventoryItemsListActivity_ViewBinding(InventoryItemsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InventoryItemsListActivity_ViewBinding(InventoryItemsListActivity target, View source) {
    this.target = target;

    target.itemsList = Utils.findRequiredViewAsType(source, R.id.items_list, "field 'itemsList'", ListView.class);
    target.addItem = Utils.findRequiredViewAsType(source, R.id.add_item, "field 'addItem'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryItemsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above instead of clearing
    // twice.
    this.target = null;

    target.itemsList = null;
    target.addItem = null;
  }
}
