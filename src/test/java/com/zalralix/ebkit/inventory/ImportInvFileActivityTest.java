/*
 * Tests the import of inventory count files from the EBKit folder on external storage. Each test
 * writes a .TXT file, opens the import screen, taps a file to get the naming dialog, confirms it,
 * and checks the Inventory and InventoryItems rows that result. The file name supplies the store
 * number and a suggested name, and each line supplies one item, so the fixtures set out the
 * parsing rules as small examples.
 */
package com.zalralix.ebkit.inventory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.view.ImportInvFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImportInvFileActivityTest extends InvTestBase {

    /**
     * Creates the folder first, because the base only builds its path; the content is written as
     * UTF-8.
     */
    private void write(String name, String content) throws Exception {
        ebkit.mkdirs();
        Files.write(new File(ebkit, name).toPath(), content.getBytes("UTF-8"));
    }

    /**
     * Tapping a row opens the naming dialog. The returned field belongs to that latest dialog, so
     * importAs must follow before another dialog opens.
     */
    private EditText pick(ImportInvFileActivity a, int position) {
        ListView list = a.findViewById(R.id.inventory_import_list);
        shadowOf(list).performItemClick(position);
        return ShadowDialog.getLatestDialog().findViewById(R.id.inv_name);
    }

    private void importAs(EditText name, String value) {
        name.setText(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the import has finished before the test reads the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedFileIsImportedAsNamedInventory() throws Exception {
        // Two lines give a count of 2. The name S01_7_Spring_Count gives store S01 and the
        // suggested name "Spring Count " with a trailing space, and employee 42 appears in the
        // stored inventory.
        write("S01_7_Spring_Count.TXT", "111,3,U1,Boot,    42\n222,5,U2,Clog,    42\n");
        // The drawer item starts ImportInvFileActivity, and that started intent is used to build
        // it.
        Intent open = shadowOf(drawer(R.id.nav_import_file)).getNextStartedActivity();
        assertEquals(ImportInvFileActivity.class.getName(), open.getComponent().getClassName());
        ImportInvFileActivity a = Robolectric.buildActivity(ImportInvFileActivity.class, open).setup().get();
        assertEquals("S01_7_Spring_Count.TXT", ((ListView) a.findViewById(R.id.inventory_import_list)).getAdapter().getItem(0));
        EditText name = pick(a, 0);
        assertEquals("Spring Count ", name.getText().toString());
        importAs(name, "Spring");
        Inventory inv = Inventory.first(Inventory.class);
        assertEquals("Spring|S01|42|2", inv.getName() + "|" + inv.getStoreNumber() + "|" + inv.getEmployeeId() + "|" + inv.getCount());
        List<InventoryItems> items = InventoryItems.getItems(inv.getId());
        assertEquals("222|5|U2|Clog", items.get(1).getProductCode() + "|" + items.get(1).getQuantity() + "|"
                + items.get(1).getScannedItemNumber() + "|" + items.get(1).getDescription());
        assertEquals("Inventory created", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noFilesShowsEmptyThenLinesAreParsed() throws Exception {
        ActivityController<ImportInvFileActivity> c = Robolectric.buildActivity(ImportInvFileActivity.class).setup();
        // With no file yet the empty frame shows; once the file is written, a pause and resume
        // lists it.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.empty_frame).getVisibility());
        // "000123,0005, 0777 , Wool sock ,x" gives code 123, quantity 5, scanned number 0777 and
        // description "Wool sock". Leading zeros are dropped from the first two fields and spaces
        // are trimmed from the rest. "9,1", with too few fields, and the blank line are skipped,
        // leaving 2 items.
        write("S01_8_X.TXT", "000123,0005, 0777 , Wool sock ,x\n0000,000,U, D ,x\n9,1\n\n");
        c.pause().resume();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.inv_listview).getVisibility());
        importAs(pick(c.get(), 0), "X");
        List<InventoryItems> items = InventoryItems.getItems(Inventory.first(Inventory.class).getId());
        assertEquals(2, items.size());
        assertEquals("123|5|0777|Wool sock", items.get(0).getProductCode() + "|" + items.get(0).getQuantity() + "|"
                + items.get(0).getScannedItemNumber() + "|" + items.get(0).getDescription());
        assertEquals("0|0|D", items.get(1).getProductCode() + "|" + items.get(1).getQuantity() + "|" + items.get(1).getDescription());
    }
}
