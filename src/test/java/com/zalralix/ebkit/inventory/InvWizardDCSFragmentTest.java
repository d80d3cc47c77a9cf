/*
 * Covers the DCS mini-inventory path. The drawer's DCS list is synced from the server, and a
 * tapped DCS brings up a confirm dialog. A product download then creates an Inventory, its items
 * in the saved section, and a TXT file in the EBKit folder, before the item list is opened. The
 * download helper drives that step on its own by posting a DcsProductsEvent with status 1 and
 * waiting for a later status above 1, so failures can be tested without the UI.
 */
package com.zalralix.ebkit.inventory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Dcs;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.events.DcsProductsEvent;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.view.DrawerActivity;
import com.zalralix.ebkit.view.InventoryItemsListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvWizardDCSFragmentTest extends InvTestBase {
    private static final String LIST = "/api/v1/rproproducts/list-all-dcs";

    @Test
    public void pickedDcsBecomesAnInventoryWithItsProducts() throws Exception {
        // Items are placed in this saved section; without any section the download fails, as
        // productDownloadFailures checks.
        new Section("Aisle").save();
        reply(LIST, 200, "{\"data\":[{\"dcs_code\":\"SHO\",\"dcs_name\":\"Shoes\"},{\"dcs_code\":\"HAT\",\"dcs_name\":\"Hats\"}]}");
        reply("/api/v1/rproproducts/dcs-products/S01/SHO", 200, "{\"data\":[{\"item_no\":\"111\",\"description1\":\"Boot\",\"imgurl\":\"u1\"},"
                + "{\"item_no\":\"222\",\"description1\":\"Clog\",\"imgurl\":\"u2\"}]}");
        DrawerActivity a = drawer(R.id.nav_dcs_inventory);
        ListView list = a.findViewById(R.id.dcs_listview);
        // Waits for the adapter to hold both synced rows, not only for the list to become visible.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("DCS list synced", lastMessage());
        // Position 1 is Shoes although SHO came first in the reply, so the list does not keep
        // reply order.
        shadowOf(list).performItemClick(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Create mini inventory for Shoes(SHO)?", shadowOf(confirm).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runOneTask runs only the next queued task, so the progress dialog can be captured before
        // the download ends.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog spinner = ShadowDialog.getLatestDialog();
        Fragment wizard = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The wizard is paused and resumed while the download runs, and the test still expects the
        // dialog to close and the item list to start.
        wizard.onPause();
        wizard.onResume();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(spinner.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InventoryItemsListActivity.class.getName(), next.getComponent().getClassName());
        Inventory inv = Inventory.findById(Inventory.class, next.getIntExtra("inventory_id", 0));
        // Name and dcs both hold the code, count is 2 for the two products, type is 1, and store
        // and employee come from the base's preferences.
        assertEquals("SHO|S01|42|2|1|SHO", inv.getName() + "|" + inv.getStoreNumber() + "|" + inv.getEmployeeId() + "|"
                + inv.getCount() + "|" + inv.getType() + "|" + inv.getDcs());
        List<InventoryItems> items = InventoryItems.getItems(inv.getId());
        // Items start with quantity 0 and take the only saved section, Aisle.
        assertEquals("222|Clog|0|Aisle|SHO", items.get(1).getProductCode() + "|" + items.get(1).getDescription() + "|"
                + items.get(1).getQuantity() + "|" + items.get(1).getSection() + "|" + items.get(1).getDcs());
        // The file name joins the store, the new inventory id and the DCS code, and the file has
        // one line per item.
        File file = new File(ebkit, "S01_" + inv.getId() + "_SHO.TXT");
        assertEquals(2, Files.readAllLines(file.toPath()).size());
    }

    @Test
    public void storedListIsKeptUntilReloadAndABadReplyEmptiesIt() throws Exception {
        // A stored DCS is listed at once and no request is made; only the reload menu item
        // fetches. The reply entry has no dcs_name and is treated as a failed sync: stored rows
        // are removed, the empty view shows and the message ends with "DCS sync failed".
        new Dcs("OLD", "Old").save();
        reply(LIST, 200, "{\"data\":[{\"dcs_code\":\"NEW\"}]}");
        DrawerActivity a = drawer(R.id.nav_dcs_inventory);
        assertEquals(1, ((ListView) a.findViewById(R.id.dcs_listview)).getAdapter().getCount());
        assertNull(request(LIST));
        shadowOf(a).clickMenuItem(R.id.reload_dcs);
        waitFor(() -> a.findViewById(R.id.sec_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, Dcs.count(Dcs.class));
        assertTrue(lastMessage(), lastMessage().endsWith("DCS sync failed"));
    }

    /**
     * Clears the earlier events so the wait only sees this run, posts a status 1 event, and
     * returns the newest DcsProductsEvent once its status is above 1.
     */
    private DcsProductsEvent download(long inventoryId) throws Exception {
        events.clear();
        DcsProductsEvent e = new DcsProductsEvent(app).changeStatus(1);
        e.setInventoryId(inventoryId);
        e.setDcsCode("SHO");
        EbkitApp.bus().post(e);
        waitFor(() -> last(DcsProductsEvent.class).getStatus() > 1);
        return last(DcsProductsEvent.class);
    }

    @Test
    public void productDownloadFailures() throws Exception {
        reply("/api/v1/rproproducts/dcs-products/S01/SHO", 200, "{\"data\":[{\"item_no\":\"111\",\"description1\":\"Boot\",\"imgurl\":\"u1\"}]}");
        Inventory inv = new Inventory("SHO", "42", "S01", 0, 1, "SHO");
        inv.save();
        // With no section the download ends with status 4, stores no items and keeps the
        // inventory.
        assertEquals(4, download(inv.getId()).getStatus());
        assertTrue(lastMessage(), lastMessage().endsWith("At least one section is required"));
        assertEquals(0, InventoryItems.count(InventoryItems.class));
        assertNotNull(Inventory.findById(Inventory.class, inv.getId()));

        new Section("Aisle").save();
        // With a section saved but a 500 reply, the status is 4 again, and this time the inventory
        // row is deleted.
        reply("/api/v1/rproproducts/dcs-products/S01/SHO", 500, "{\"errors\":[\"down\"]}");
        assertEquals(4, download(inv.getId()).getStatus());
        assertTrue(lastMessage(), lastMessage().endsWith("Could not load the products of this DCS"));
        assertNull(Inventory.findById(Inventory.class, inv.getId()));
    }
}
