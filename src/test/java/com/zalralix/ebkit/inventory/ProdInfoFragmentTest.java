/*
 * Drives the product-information screen that the drawer opens. search types a code into the
 * barcode field, presses search and waits for a recorded ProductsEvent with a status above 1.
 * shown joins ten text fields with '|' so that one string comparison checks the whole card, and
 * statusColour reads the background colour of the price-status container. The tests cover a normal
 * lookup with one tag, null price and product information, empty, unknown and malformed codes, and
 * the tag dialog that lists related products and looks one of them up.
 */
package com.zalralix.ebkit.inventory;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.ProductsEvent;
import com.zalralix.ebkit.view.DrawerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProdInfoFragmentTest extends InvTestBase {
    /**
     * JSON fragment added to the product reply: product information "Warm" and one tag, T1, whose
     * button the tests count and click.
     */
    private static final String TAGS = ",\"product_information\":\"Warm\",\"tags\":[{\"id\":\"7\",\"tag\":\"T1\",\"description\":\"Winter\"}]";
    private DrawerActivity drawer;

    /**
     * The drawer is kept in a field so that tests can read its resources and window after opening.
     */
    private View open() throws Exception {
        drawer = drawer(R.id.nav_product_info);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private void search(View v, String code) throws Exception {
        ((EditText) v.findViewById(R.id.barcode)).setText(code);
        // Clearing first means only an event from this search can end the wait below, not one left
        // over from an earlier search.
        events.clear();
        v.findViewById(R.id.pcn_search).performClick();
        // Statuses of 1 or below do not end the wait; the failure cases later read status 4 from
        // the same event.
        waitFor(() -> last(ProductsEvent.class) != null && last(ProductsEvent.class).getStatus() > 1);
    }

    private String shown(View v) {
        StringBuilder s = new StringBuilder();
        // The order here fixes the order of the expected strings, and each field is followed by
        // '|', so they end with '|'.
        for (int id : new int[]{R.id.description, R.id.product_code, R.id.dcs, R.id.item_sid, R.id.dc_quantity,
                R.id.case_quantity, R.id.price1, R.id.price2, R.id.price_status, R.id.product_info}) {
            s.append(text(v, id)).append('|');
        }
        return s.toString();
    }

    private int statusColour(View v) {
        // The background is cast to ColorDrawable, so any other background type fails with a
        // ClassCastException.
        return ((ColorDrawable) v.findViewById(R.id.price_status_container).getBackground()).getColor();
    }

    @Test
    public void lookupShowsTheProduct() throws Exception {
        reply("/api/v1/pims/product/0123", 200, product("123", "Boot", "D1", "12.5", "Normal", TAGS));
        View v = open();
        search(v, "0123");
        // Prices are compared through the default-locale currency formatter, so the expected text
        // follows the machine's currency symbol and separators.
        NumberFormat f = NumberFormat.getCurrencyInstance(Locale.getDefault());
        assertEquals(View.VISIBLE, v.findViewById(R.id.product_container).getVisibility());
        // Boot, 123, D1, 12.5, Normal come from the reply and Warm from TAGS; SID9, 40, 6 and the
        // second price 8 are not passed in here.
        assertEquals("Boot|123|D1|SID9|40|6|" + f.format(12.5) + "|" + f.format(8) + "|Normal|Warm|", shown(v));
        // A "Normal" status paints the container colorAccent; the next test shows that another
        // status gives text_grey.
        assertEquals(drawer.getResources().getColor(R.color.colorAccent), statusColour(v));
        LinearLayout tags = v.findViewById(R.id.product_tags_layout);
        assertEquals(1, tags.getChildCount());
        assertEquals("T1", ((Button) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void otherStatusIsGreyAndNullValuesShowDefaults() throws Exception {
        // Price1 is "null" and product_information is a JSON null, to check the fallbacks.
        reply("/api/v1/pims/product/9", 200, product("9", "Hat", "D2", "null", "Clearance", ",\"product_information\":null"));
        View v = open();
        search(v, "9");
        NumberFormat f = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // A null price1 shows as the formatted 0, and null information shows as "Product
        // information unavailable".
        assertEquals("Hat|9|D2|SID9|40|6|" + f.format(0) + "|" + f.format(8) + "|Clearance|Product information unavailable|", shown(v));
        assertEquals(drawer.getResources().getColor(R.color.text_grey), statusColour(v));
        assertEquals(0, ((LinearLayout) v.findViewById(R.id.product_tags_layout)).getChildCount());
    }

    @Test
    public void emptyUnknownAndMalformedCodes() throws Exception {
        View v = open();
        // Searching with an empty field shows a snackbar and sends no request for an empty code.
        v.findViewById(R.id.pcn_search).performClick();
        View decor = drawer.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Please enter product number", text(decor, android.support.design.R.id.snackbar_text));
        // request gives null when nothing reached the path, which proves that no lookup was made.
        assertNull(request("/api/v1/pims/product/"));

        search(v, "404");
        assertEquals(View.VISIBLE, v.findViewById(R.id.empty_container).getVisibility());
        // No reply is set up for code 404, and the lookup fails with status 4 and the message
        // checked next.
        assertEquals(4, last(ProductsEvent.class).getStatus());
        assertTrue(lastMessage(), lastMessage().endsWith(": Failed to search the product"));

        // A product entry that holds only itemid is also treated as a failed search.
        reply("/api/v1/pims/product/77", 200, "{\"data\":{\"rpro_info\":[{\"itemid\":\"77\"}]}}");
        search(v, "77");
        assertEquals(View.VISIBLE, v.findViewById(R.id.empty_container).getVisibility());
        assertEquals(4, last(ProductsEvent.class).getStatus());
        assertTrue(lastMessage(), lastMessage().endsWith(": Failed to search the product"));

        // An empty rpro_info list fails with status 4; so does a full product whose tag id is "x"
        // instead of a number.
        reply("/api/v1/pims/product/78", 200, "{\"data\":{\"rpro_info\":[]}}");
        search(v, "78");
        assertEquals(4, last(ProductsEvent.class).getStatus());
        reply("/api/v1/pims/product/79", 200, product("79", "Cap", "D1", "1", "Normal", ",\"tags\":[{\"id\":\"x\",\"tag\":\"T\",\"description\":\"D\"}]"));
        search(v, "79");
        assertEquals(4, last(ProductsEvent.class).getStatus());
    }

    @Test
    public void tagListsRelatedProductsButTheShownOneAndLooksOneUp() throws Exception {
        reply("/api/v1/pims/product/0123", 200, product("123", "Boot", "D1", "1", "Normal", TAGS));
        // Tag T1 lists two products; the first, 123, is the product already shown.
        reply("/api/v1/pims/tag/T1", 200, "{\"data\":{\"products\":[{\"id\":\"1\",\"ebt_description\":\"Boot\",\"ebt_item\":\"123\"},"
                + "{\"id\":\"2\",\"ebt_description\":\"Scarf\",\"ebt_item\":\"456\"}]}}");
        reply("/api/v1/pims/product/456", 200, product("456", "Scarf", "D1", "1", "Normal", ""));
        View v = open();
        search(v, "0123");
        ((LinearLayout) v.findViewById(R.id.product_tags_layout)).getChildAt(0).performClick();
        // Clicking the T1 tag button opens the dialog asynchronously, so the test waits until it
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("T1", text(dialog.getWindow().getDecorView(), R.id.tag_details_title));
        RecyclerView list = dialog.findViewById(R.id.recycler_tag_dialog);
        // Only one row: 123 is left out because it is the product on screen, which leaves 456.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("456", text(list.getChildAt(0), R.id.product_sku));
        // Tapping the row looks up 456 on the main screen; the test waits on the description
        // because the lookup is asynchronous, and by then the dialog has closed.
        list.getChildAt(0).performClick();
        waitFor(() -> "Scarf".equals(text(v, R.id.description)));
        assertEquals("456", text(v, R.id.product_code));
        assertFalse(dialog.isShowing());
    }
}
