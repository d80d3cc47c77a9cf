/*
 * Exercises the item-scanning screen for one inventory. The screen is opened with inventory and
 * item ids as intent extras: item id 0 opens it empty for a new item, and a stored item's id opens
 * it for editing. Every test starts with two sections, an inventory "Count" for employee 42 in
 * store S01 with DCS D1, and a reply for code 0123. Lookups start from the search button or a
 * scanner result and end when the tick or fail icon shows. Saves are checked in the database, in
 * the inventory's count and in a text file named from the store, inventory id and name.
 */
package com.zalralix.ebkit.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.db.OfflineItems;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.view.ScanItemActivity;
import com.zalralix.ebkit.view.ScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanItemActivityTest extends InvTestBase {
    private Inventory inv;

    @Before
    public void seed() {
        new Section("Back").save();
        new Section("Aisle").save();
        // The DCS D1 given here is what saved codes are checked against, until saveChecks changes
        // the inventory's type.
        inv = new Inventory("Count", "42", "S01", 0, 1, "D1");
        inv.save();
        reply("/api/v1/pims/product/0123", 200, product("123", "Boot", "D1", "1", "Normal", ""));
    }

    /**
     * Both ids travel as int extras; 0 means no existing item is loaded.
     */
    private ScanItemActivity open(long itemId) {
        return Robolectric.buildActivity(ScanItemActivity.class, new Intent().putExtra("inventory_id", inv.getId().intValue())
                .putExtra("inventory_item_id", (int) itemId)).setup().get();
    }

    private void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private void lookUp(ScanItemActivity a, String code) throws Exception {
        set(a, R.id.code, code);
        events.clear();
        a.findViewById(R.id.pcn_search).performClick();
        // The wait ends on either the success or the failure icon, so each test can assert
        // whichever outcome it expects.
        waitFor(() -> a.findViewById(R.id.tick).getVisibility() == View.VISIBLE || a.findViewById(R.id.fail).getVisibility() == View.VISIBLE);
    }

    private String shown(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.code) + "|" + text(a.getWindow().getDecorView(), R.id.description) + "|"
                + text(a.getWindow().getDecorView(), R.id.dcs);
    }

    private File file() {
        // The name is built as store, inventory id and inventory name, e.g. S01_1_Count.TXT when
        // the id is 1.
        return new File(ebkit, "S01_" + inv.getId() + "_Count.TXT");
    }

    @Test
    public void typedCodeIsLookedUpAndSavedInThePickedSection() throws Exception {
        ScanItemActivity a = open(0);
        // A new item starts in Aisle, which comes first by name.
        assertEquals("Aisle", text(a.getWindow().getDecorView(), R.id.section_text));
        lookUp(a, "0123");
        assertEquals("123|Boot|D1", shown(a));
        a.findViewById(R.id.select_section).performClick();
        // Picking item 0 in the section list moves the item from the default Aisle to Back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        set(a, R.id.quantity, "5");
        a.findViewById(R.id.save).performClick();
        InventoryItems item = InventoryItems.first(InventoryItems.class);
        // The scanned number keeps the typed 0123 while the product code is 123, and employee id
        // 42 is stored right-aligned as "    42".
        assertEquals("123|5|Back|0123|D1|Boot|    42", item.getProductCode() + "|" + item.getQuantity() + "|" + item.getSection() + "|"
                + item.getScannedItemNumber() + "|" + item.getDcs() + "|" + item.getDescription() + "|" + item.getEmployeeId());
        assertEquals(1, Inventory.findById(Inventory.class, inv.getId()).getCount());
        // File line fields: product code, quantity, scanned number, description, employee id.
        assertEquals(Arrays.asList("123,5,0123,Boot,    42"), Files.readAllLines(file().toPath()));
        // After a new item is saved, the fields clear and the screen stays open for the next scan;
        // an edit instead finishes the screen.
        assertEquals("||", shown(a));
        assertFalse(a.isFinishing());
        // The same open screen still rejects code X, which has not been looked up, against DCS D1.
        assertEquals("Invalid DCS: This item does not belong to the DCS D1", save(a, "X", "2"));
    }

    @Test
    public void offlineModeLooksUpOfflineItems() throws Exception {
        // In offline mode, scanning "999" shows the stored item as code 555, Wool sock, D9, so the
        // lookup matches the first constructor value and shows the third.
        PrefsManager.setBooleanValue(app, "offline_mode", true);
        new OfflineItems("999", "Wool sock", "555", "D9").save();
        ScanItemActivity a = open(0);
        lookUp(a, "999");
        assertEquals("555|Wool sock|D9", shown(a));
        lookUp(a, "000");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fail).getVisibility());
        // An offline miss gives the same "404: Failed to search the product" text as an online
        // one.
        assertEquals("404: Failed to search the product", lastMessage());
        // With no active network, a scanned 999 still resolves offline, and the empty received
        // list shows that no HTTP request was made.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.findViewById(R.id.scan).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "999"));
        assertEquals("555|Wool sock|D9", shown(a));
        assertTrue(received.isEmpty());
    }

    /**
     * Returns "title: message" of the alert shown by this save, or null if none is showing, and
     * dismisses it so that the next call does not read a stale dialog.
     */
    private String save(Activity a, String code, String qty) {
        set(a, R.id.code, code);
        set(a, R.id.quantity, qty);
        a.findViewById(R.id.save).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can return an earlier, already dismissed dialog, so only a dialog
        // that is still showing counts as this save's result.
        if (d == null || !d.isShowing()) return null;
        d.dismiss();
        return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    @Test
    public void saveChecks() throws Exception {
        ScanItemActivity a = open(0);
        assertEquals("Invalid DCS: This item does not belong to the DCS D1", save(a, "X", "3"));
        // With type 0 the DCS check no longer applies, so the calls below reach the data checks:
        // an empty quantity, 0, or a blank code give Invalid Data, and 401 gives Invalid Quantity.
        inv.type = 0;
        inv.save();
        assertTrue(save(a, "X", "").startsWith("Invalid Data"));
        assertTrue(save(a, "X", "0").startsWith("Invalid Data"));
        assertTrue(save(a, " ", "3").startsWith("Invalid Data"));
        assertTrue(save(a, "X", "401").startsWith("Invalid Quantity"));
        assertEquals(0, InventoryItems.count(InventoryItems.class));
        set(a, R.id.quantity, "400");
        // A quantity of 400 passes the limit, but code X has not been looked up, so the screen
        // asks for confirmation first.
        a.findViewById(R.id.save).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Item has not been validated", shadowOf(d).getTitle());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted on the main looper, so the item is saved before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("400", InventoryItems.first(InventoryItems.class).getQuantity());
    }

    @Test
    public void editsAndDeletesItems() throws Exception {
        // Both items are in Back; Boot has scanned number 0111 and Clog has none, which shows as
        // an empty field in the file.
        InventoryItems boot = new InventoryItems(inv.getId().intValue(), "42", "Back", "111", "", "Boot", "3", "", "0111", "D1");
        boot.save();
        InventoryItems clog = new InventoryItems(inv.getId().intValue(), "42", "Back", "222", "", "Clog", "2", "", "", "D1");
        clog.save();
        ScanItemActivity a = open(boot.getId());
        assertEquals("111|Boot|D1", shown(a));
        assertEquals("3|Back", text(a.getWindow().getDecorView(), R.id.quantity) + "|" + text(a.getWindow().getDecorView(), R.id.section_text));
        set(a, R.id.quantity, "7");
        a.findViewById(R.id.save).performClick();
        // Editing updates the stored row in place and finishes the screen, so the item count stays
        // 2.
        assertTrue(a.isFinishing());
        assertEquals("7", InventoryItems.findById(InventoryItems.class, boot.getId()).getQuantity());
        assertEquals(2, InventoryItems.count(InventoryItems.class));
        // The file is rewritten with the new quantity on Boot's line.
        assertEquals("111,7,0111,Boot,    42", Files.readAllLines(file().toPath()).get(0));

        a = open(boot.getId());
        a.findViewById(R.id.delete).performClick();
        assertTrue(a.isFinishing());
        assertNull(InventoryItems.findById(InventoryItems.class, boot.getId()));
        // After each delete the inventory's count equals the items left: 1 here, then 0.
        assertEquals(1, Inventory.findById(Inventory.class, inv.getId()).getCount());
        assertEquals(Arrays.asList("222,2,,Clog,    42"), Files.readAllLines(file().toPath()));
        open(clog.getId()).findViewById(R.id.delete).performClick();
        assertEquals(0, Inventory.findById(Inventory.class, inv.getId()).getCount());
        // Deleting the last item removes the file entirely.
        assertFalse(file().exists());
    }

    @Test
    public void scanButtonOpensScannerAndItsResultIsLookedUp() throws Exception {
        ScanItemActivity a = open(0);
        a.findViewById(R.id.scan).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scan intent targets ScannerActivity with the ZXing SCAN action, and the code comes
        // back in the SCAN_RESULT extra.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "0123"));
        waitFor(() -> a.findViewById(R.id.tick).getVisibility() == View.VISIBLE);
        assertEquals("123|Boot|D1", shown(a));
        // The scanned code is sent unchanged, leading zero included.
        assertEquals("/api/v1/pims/product/0123", received.get(0).path);
    }
}
