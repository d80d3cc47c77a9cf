/*
 * Tests the screen that adds a product line to voucher V100 by hand. A typed number is looked up
 * at the product-info endpoint, and once a quantity is entered the line is saved as a SlipData row
 * before the screen finishes with RESULT_OK. The helpers type into fields, check visibility and
 * find snackbar texts through Caught.snackbars. The second test checks each refusal in the order a
 * user meets them.
 */
package com.zalralix.ebkit.voucher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.SlipData;
import com.zalralix.ebkit.view.AddAsnVoucherProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddVoucherProductTest extends ApiTestBase {

    private static final String INFO = "/api/v1/rproproducts/product-info/";
    /**
     * Reply body for A1; only its id and description are asserted on.
     */
    private static final String A1 = "{\"data\":{\"id\":\"A1\",\"dcs\":\"D01\",\"description\":\"Blue mug\",\"hasmkd\":\"N\",\"price1\":\"4.00\",\"price2\":\"3.50\"}}";

    private AddAsnVoucherProductActivity open() throws Exception {
        // vou_no is the voucher number that the saved line carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAsnVoucherProductActivity.class).putExtra("vou_no", "V100");
        return Robolectric.buildActivity(AddAsnVoucherProductActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean snackbar(Activity screen, String text) {
        return Caught.snackbars(screen.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void looksANumberUpAndSavesAHandAddedLine() throws Exception {
        reply(INFO + "A1", 200, A1);
        AddAsnVoucherProductActivity screen = open();
        type(screen, R.id.edit_add_product_number, "A1");
        screen.findViewById(R.id.scan_product_btn).performClick();
        waitFor(() -> shown(screen, R.id.showproductinfo));
        assertEquals("Product No: A1", ((TextView) screen.findViewById(R.id.product_number)).getText().toString());
        // The add_product_asn view stays hidden after a successful lookup and shows after a failed
        // one.
        assertFalse(shown(screen, R.id.add_product_asn));
        type(screen, R.id.edt_add_qty, "4");
        screen.findViewById(R.id.save_product_btn).performClick();
        SlipData line = SlipData.first(SlipData.class);
        // Saved line: voucher V100, item A1, Blue mug, ordered quantity 0, received 4, and marked
        // as added manually.
        assertEquals("V100 A1 Blue mug 0 4 true", line.getVouNo() + " " + line.getItem_no() + " " + line.getDescription1()
                + " " + line.getQty() + " " + line.getRecieved_qty() + " " + line.getAddedManually());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyNumberUnknownNumberAndEmptyQuantityAreRefused() throws Exception {
        reply(INFO + "A1", 200, A1);
        AddAsnVoucherProductActivity screen = open();
        screen.findViewById(R.id.scan_product_btn).performClick();
        waitFor(() -> snackbar(screen, "Please scan or enter product number"));
        // An empty number is refused with a snackbar before any request is sent.
        assertTrue(received.isEmpty());

        type(screen, R.id.edit_add_product_number, "ZZ9");
        screen.findViewById(R.id.scan_product_btn).performClick();
        // A number with no reply set up ends in the snackbar "500: Failed to search the product".
        waitFor(() -> snackbar(screen, "500: Failed to search the product"));
        assertTrue(shown(screen, R.id.add_product_asn));

        type(screen, R.id.edit_add_product_number, "A1");
        screen.findViewById(R.id.scan_product_btn).performClick();
        waitFor(() -> shown(screen, R.id.showproductinfo));
        // Saving a looked-up product with no quantity only shows a snackbar: no row is written and
        // the screen stays open.
        screen.findViewById(R.id.save_product_btn).performClick();
        waitFor(() -> snackbar(screen, "Please enter quantity"));
        assertEquals(0, SlipData.count(SlipData.class));
        assertFalse(screen.isFinishing());
    }
}
