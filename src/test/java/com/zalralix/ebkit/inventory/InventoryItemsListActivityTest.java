/*
 * Checks that InventoryItemsListActivity lists only the items of the inventory named in its extra
 * and titles the screen with that inventory's name. It also checks that the screen starts
 * ScanItemActivity with the inventory id, adding the item id only when a row is tapped.
 */
package com.zalralix.ebkit.inventory;

import android.content.Intent;
import android.widget.ListView;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.view.InventoryItemsListActivity;
import com.zalralix.ebkit.view.ScanItemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class InventoryItemsListActivityTest extends InvTestBase {

    @Test
    public void listsItemsAndOpensScanForNewAndTappedItem() throws Exception {
        Inventory inv = new Inventory("Count", "42", "S01", 2, 0, null);
        inv.save();
        new InventoryItems(inv.getId().intValue(), "42", "Aisle", "111", "", "Boot", "3", "", "", "").save();
        InventoryItems second = new InventoryItems(inv.getId().intValue(), "42", "Back", "222", "", "Clog", "5", "", "", "");
        second.save();
        // This item belongs to inventory 99 and must not be listed, which keeps the count at 2.
        new InventoryItems(99, "42", "Aisle", "333", "", "Other", "1", "", "", "").save();
        InventoryItemsListActivity a = Robolectric.buildActivity(InventoryItemsListActivity.class,
                new Intent().putExtra("inventory_id", inv.getId().intValue())).setup().get();
        ListView list = a.findViewById(R.id.items_list);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows the code and description, then quantity and section on a second line.
        assertEquals("222 - Clog\nQty: 5 | Back", list.getAdapter().getItem(1));
        assertEquals("Count", a.getSupportActionBar().getTitle());

        a.findViewById(R.id.add_item).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanItemActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(inv.getId().intValue(), add.getIntExtra("inventory_id", 0));
        // The add button starts the scan screen without an item id, while a tapped row also passes
        // its item's id.
        assertFalse(add.hasExtra("inventory_item_id"));

        // Row 1 is the second item saved, so the item id extra must equal its id.
        shadowOf(list).performItemClick(1);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanItemActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(inv.getId().intValue(), edit.getIntExtra("inventory_id", 0));
        assertEquals(second.getId().intValue(), edit.getIntExtra("inventory_item_id", 0));
    }
}
