/*
 * Checks model queries against the test database. The tests cover resetting a table's id counter,
 * filtering inventories and stores by the user_selected_store_code preference, offline items and
 * their stored total, sections ordered by name, and slip lines grouped by voucher number.
 */
package com.zalralix.ebkit.voucher;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.db.DatabaseHandler;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.OfflineItems;
import com.zalralix.ebkit.db.OfflineItemsCount;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.db.SlipData;
import com.zalralix.ebkit.db.Store;
import com.zalralix.ebkit.events.AsvnVoucherDataResult;
import com.zalralix.ebkit.preferences.PrefsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModelQueriesTest extends ApiTestBase {

    @Test
    public void resetIncrementalRestartsTheIdCounter() {
        for (int i = 1; i <= 3; i++) {
            new Section("Section " + i).save();
        }
        Section.deleteAll(Section.class);
        // After resetIncremental on SECTION, the next save of the emptied table returns id 1.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).resetIncremental("SECTION");
        assertEquals(1L, (long) new Section("Fresh").save());
    }

    @Test
    public void inventoriesAndStoresFollowTheSelectedStore() {
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsManager.setStringValue(ctx, "user_selected_store_code", "S01");
        new Inventory("Old", "E1", "S01", 0, 1, "D01").save();
        new Inventory("Other", "E1", "S02", 0, 1, "D01").save();
        new Inventory("New", "E1", "S01", 0, 1, "D01").save();
        List<Inventory> found = new Inventory().loadInventoriesFromStore(ctx);
        // The newer inventory, New, comes before Old, and Other from S02 is excluded.
        assertEquals("New Old", found.get(0).getName() + " " + found.get(1).getName());
        assertEquals(2, new Inventory().countFromCurrentStore(ctx));
        assertTrue(new Store("S01", "Main").isThisStoreSelected(ctx, "S01"));
        assertFalse(new Store("S01", "Main").isThisStoreSelected(ctx, "S02"));
        PrefsManager.setStringValue(ctx, "user_selected_store_code", "S02");
        // Changing the preference alone switches which inventories are found.
        assertEquals("Other", ((Inventory) new Inventory().loadInventoriesFromStore(ctx).get(0)).getName());
        assertEquals(1, new Inventory().countFromCurrentStore(ctx));
    }

    @Test
    public void offlineItemsAndTheirCount() {
        // An empty table gives an empty list, and the stored total reads 0 when none is saved.
        assertTrue(new OfflineItems().getFirstItem().isEmpty());
        assertEquals(0, OfflineItemsCount.getItemsCount());
        new OfflineItems("9", "Nine", "9", "D01").save();
        new OfflineItems("10", "Ten", "10", "D01").save();
        new OfflineItems("11", "Eleven", "11", "D01").save();
        // Ten comes first, consistent with sorting its code "10" as text ahead of "11" and "9";
        // sorting by description would put Eleven first.
        assertEquals("Ten", ((OfflineItems) new OfflineItems().getFirstItem().get(0)).getDescription());
        assertEquals(1, new OfflineItems().getFirstItem().size());
        // OfflineItems.getItemsCount counts rows, while OfflineItemsCount holds a separately saved
        // total.
        assertEquals(3, OfflineItems.getItemsCount());
        new OfflineItemsCount(1234).save();
        assertEquals(1234, OfflineItemsCount.getItemsCount());
    }

    @Test
    public void sectionsFirstByNameAndCount() {
        new Section("Stockroom").save();
        new Section("Aisle").save();
        new Section("Checkout").save();
        // Aisle comes first by name, ahead of Checkout and Stockroom.
        assertEquals("Aisle", ((Section) new Section().getFirstItem().get(0)).getName());
        assertEquals(3, new Section().getItemsCount());
    }

    @Test
    public void slipLinesAreKeptPerVoucher() {
        // Three lines parsed by Gson: two for voucher 1001 and one for 1002.
        List<AsvnVoucherDataResult.Data> lines = new Gson().fromJson("[{\"qty\":\"2\",\"item_no\":\"A1\",\"vou_no\":\"1001\"},"
                + "{\"qty\":\"3\",\"item_no\":\"B2\",\"vou_no\":\"1001\"},{\"qty\":\"1\",\"item_no\":\"C3\",\"vou_no\":\"1002\"}]",
                new TypeToken<List<AsvnVoucherDataResult.Data>>() { }.getType());
        SlipData slips = new SlipData();
        slips.savedata(lines);
        List<SlipData> first = slips.getSlipData("1001");
        assertEquals("A1 B2", first.get(0).getItem_no() + " " + first.get(1).getItem_no());
        // getItemsCount takes the voucher number as a long and counts only that voucher's lines.
        assertEquals(2, slips.getItemsCount(RuntimeEnvironment.getApplication(), 1001L));
        assertEquals(1, slips.getItemsCount(RuntimeEnvironment.getApplication(), 1002L));
        // Deleting voucher 1001's lines leaves line C3 of 1002 in place.
        slips.deleteAllItems("1001");
        assertTrue(slips.getSlipData("1001").isEmpty());
        assertEquals("C3", ((SlipData) slips.getSlipData("1002").get(0)).getItem_no());
    }
}
