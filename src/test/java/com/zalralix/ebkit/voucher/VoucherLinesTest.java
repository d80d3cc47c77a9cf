/*
 * Drives the voucher lines screen under Robolectric for store S01: opening it for a voucher
 * fetches the slip lines from the path LINES plus the voucher number, saves them as SlipData and
 * lists them. Tapping a row opens the "add_qty" dialog, which stores a received quantity or
 * deletes a line added by hand. A voucher that already has stored lines is not fetched again. A
 * non-200 response_code or a server error stores nothing and shows a snackbar.
 */
package com.zalralix.ebkit.voucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.SlipData;
import com.zalralix.ebkit.events.AsvnVoucherDataEvent;
import com.zalralix.ebkit.events.AsvnVoucherResultEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.view.AddAsnVoucherProductActivity;
import com.zalralix.ebkit.view.AsvnVoucherProductsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoucherLinesTest extends ApiTestBase {

    /**
     * S01 is the store code that selectStore saves before each test, so the screen builds this
     * path from the saved store.
     */
    private static final String LINES = "/api/v1/ecom/slip/products/S01/";
    private ActivityController<AsvnVoucherProductsActivity> controller;

    @Before
    public void selectStore() {
        PrefsManager.setStringValue(RuntimeEnvironment.getApplication(), "user_selected_store_code", "S01");
    }

    private AsvnVoucherProductsActivity open(String vouNo) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Only vou_no and slip_no are set; the rest of the voucher data stays at Gson defaults.
        AsvnVoucherResultEvent.Data voucher = new Gson().fromJson("{\"vou_no\":\"" + vouNo + "\",\"slip_no\":\"S-1\"}", AsvnVoucherResultEvent.Data.class);
        Intent intent = new Intent(ctx, AsvnVoucherProductsActivity.class).putExtra("data", voucher);
        // setup() takes the activity through create, start and resume, which is where the lines
        // are loaded or requested.
        controller = Robolectric.buildActivity(AsvnVoucherProductsActivity.class, intent).setup();
        return controller.get();
    }

    private static ListView lines(Activity screen) {
        return screen.findViewById(R.id.lines_list);
    }

    private static String row(Activity screen, int i) {
        return (String) lines(screen).getAdapter().getItem(i);
    }

    /**
     * The click goes through the ListView with no row view, and idling the main looper lets the
     * dialog fragment commit before it is looked up by its "add_qty" tag.
     */
    private static View tap(AsvnVoucherProductsActivity screen, int i) {
        lines(screen).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("add_qty")).getView();
    }

    /**
     * Every fetched line has quantity 5, and its code is "U-" plus the item number.
     */
    private static String line(String item) {
        return "{\"qty\":\"5\",\"description1\":\"Mug " + item + "\",\"item_no\":\"" + item + "\",\"vou_no\":\"V100\",\"code\":\"U-"
                + item + "\",\"dcs_code\":\"D01\",\"hasmkd\":\"N\",\"price1\":\"4.00\",\"price2\":\"3.50\"}";
    }

    @Test
    public void fetchesTheLinesAndStoresAReceivedQuantity() throws Exception {
        reply(LINES + "V100", 200, "{\"response_code\":200,\"data\":[" + line("A1") + "," + line("B2") + "]}");
        AsvnVoucherProductsActivity screen = open("V100");
        waitFor(() -> lines(screen).getCount() == 2);
        // A row shows item number, description, ordered quantity and received quantity; a fetched
        // line starts at 0 received.
        assertEquals("A1 - Mug A1\nQty: 5 | Received: 0", row(screen, 0));
        View dialog = tap(screen, 1);
        // A fetched line cannot be deleted from the dialog; only hand-added lines show the delete
        // control.
        assertEquals(View.GONE, dialog.findViewById(R.id.delete_quantity).getVisibility());
        dialog.findViewById(R.id.add_quantity).performClick();
        // Adding with an empty field only shows a snackbar, and the stored quantity stays "0".
        waitFor(() -> Caught.snackbars(dialog.getRootView()).contains("Please Enter quantity"));
        // Stored lines come back in the same order as the list, so index 1 here is the B2 row.
        assertEquals("0", ((SlipData) new SlipData().getSlipData("V100").get(1)).getRecieved_qty());
        ((EditText) dialog.findViewById(R.id.edt_add_qty)).setText("3");
        dialog.findViewById(R.id.add_quantity).performClick();
        SlipData stored = (SlipData) new SlipData().getSlipData("V100").get(1);
        // After a valid quantity the database row and the list text both show 3.
        assertEquals("3", stored.getRecieved_qty());
        assertEquals("B2 - Mug B2\nQty: 5 | Received: 3", row(screen, 1));
    }

    @Test
    public void storedLinesAreNotFetchedAndHandAddedLinesComeAndGo() throws Exception {
        new SlipData("5", "0", "Mug A1", "A1", "V100", "U-A1", false, "D01", "N", "4.00", "3.50").save();
        Caught caught = Caught.register();
        AsvnVoucherProductsActivity screen = open("V100");
        // With a line already stored for V100 and no reply set, no data request event is posted
        // and the stored line is shown as it is.
        assertTrue(caught.of(AsvnVoucherDataEvent.class).isEmpty());
        assertEquals(1, lines(screen).getCount());

        screen.findViewById(R.id.add_line).performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddAsnVoucherProductActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("V100", add.getStringExtra("vou_no"));
        // This saves the line that the add screen would have stored, marked as added by hand,
        // before the result is delivered; a RESULT_OK then reloads the list from storage.
        new SlipData("0", "2", "Mug C3", "C3", "V100", "", true, "D01", "N", "4.00", "3.50").save();
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals(2, lines(screen).getCount());

        // The hand-added line is removed from the list and from the database, leaving only the
        // fetched one.
        tap(screen, 1).findViewById(R.id.delete_quantity).performClick();
        assertEquals(1, lines(screen).getCount());
        assertEquals(1, SlipData.count(SlipData.class));

        // The dialog is left open across recreation, and the new activity still lists the single
        // stored line.
        tap(screen, 0);
        controller.recreate();
        assertEquals(1, lines(controller.get()).getCount());
    }

    @Test
    public void aCodeOtherThan200OrAServerErrorStoresNothingAndNotifies() throws Exception {
        // The first voucher gets HTTP 200 with response_code 404 in the body, and the second gets
        // HTTP 500.
        reply(LINES + "V100", 200, "{\"response_code\":404,\"message\":\"Voucher V100 not found\"}");
        reply(LINES + "V200", 500, "{\"errors\":[\"Slip service down\"]}");
        AsvnVoucherProductsActivity first = open("V100");
        // The body's message is matched as part of the snackbar text, while the "errors" text
        // below is matched as a whole.
        waitFor(() -> Caught.snackbars(first.getWindow().getDecorView()).toString().contains("Voucher V100 not found"));
        AsvnVoucherProductsActivity second = open("V200");
        waitFor(() -> Caught.snackbars(second.getWindow().getDecorView()).contains("Slip service down"));
        assertEquals(0, lines(first).getCount() + lines(second).getCount());
        // Neither failure leaves a row in the list or a SlipData row in the database.
        assertEquals(0, SlipData.count(SlipData.class));
    }
}
