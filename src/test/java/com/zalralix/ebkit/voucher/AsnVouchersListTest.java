/*
 * Checks the ASN voucher list in the drawer. Selecting the menu item fetches the slips of the
 * selected store S01 with GET and shows one row per voucher, and tapping a row starts the voucher
 * products screen with that voucher as a serializable extra. A "No slip found" message or a server
 * error leaves the list empty and shows the text in a snackbar.
 */
package com.zalralix.ebkit.voucher;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.AsvnVoucherResultEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.view.AsvnVoucherProductsActivity;
import com.zalralix.ebkit.view.DrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AsnVouchersListTest extends ApiTestBase {

    private static final String SLIPS = "/api/v1/ecom/slip/S01";

    private DrawerActivity drawer;

    /**
     * The login flag and store S01 are set before the first build because the slip path ends with
     * the store code; later calls reuse the drawer and select the item again, which fetches again.
     */
    private void openVouchers() {
        if (drawer == null) {
            Context ctx = RuntimeEnvironment.getApplication();
            PrefsManager.setBooleanValue(ctx, "user_logged", true);
            PrefsManager.setStringValue(ctx, "user_selected_store_code", "S01");
            drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        }
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_asn_vouchers));
    }

    private int rows() {
        RecyclerView list = drawer.findViewById(R.id.asn_list);
        // -1 means the list or its adapter is not there yet, which keeps it apart from an empty
        // list of 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Builds one voucher JSON object in which the number fills vou_no and, after "S-", slip_no.
     */
    private String voucher(String no) {
        return "{\"code_from\":\"W1\",\"strname_from\":\"Depot\",\"created_date\":\"2024-05-01\",\"vou_no\":\"" + no
                + "\",\"slip_no\":\"S-" + no + "\",\"po_no\":\"PO-1\",\"transferdesc\":\"Mugs\"}";
    }

    @Test
    public void listsTheStoresVouchersAndOpensTheTappedOne() throws Exception {
        reply(SLIPS, 200, "{\"message\":[\"Slip found\"],\"data\":[" + voucher("V1") + "," + voucher("V2") + "]}");
        openVouchers();
        waitFor(() -> rows() == 2);
        RecyclerView list = drawer.findViewById(R.id.asn_list);
        // Measuring and laying out at 480x800 makes the RecyclerView bind its rows; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Row text joins voucher number, slip number and PO number.
        assertEquals("Voucher:V2 | Slip:S-V2 | PO: PO-1", ((TextView) row.findViewById(R.id.text_slip_number)).getText().toString());
        row.performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(AsvnVoucherProductsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("V2", ((AsvnVoucherResultEvent.Data) next.getSerializableExtra("data")).getVou_no());
        assertEquals("GET", request(SLIPS).method);
    }

    @Test
    public void noSlipOrAServerErrorLeavesTheListEmptyAndNotifies() throws Exception {
        reply(SLIPS, 200, "{\"message\":[\"No slip found\"]}");
        openVouchers();
        // The match is on the joined snackbar texts, so "No slip found" may appear inside a longer
        // message.
        waitFor(() -> Caught.snackbars(drawer.getWindow().getDecorView()).toString().contains("No slip found"));
        assertEquals(0, rows());
        // On a 500 reply the first entry of the errors array becomes the snackbar text.
        reply(SLIPS, 500, "{\"errors\":[\"Store S01 unknown\"]}");
        openVouchers();
        waitFor(() -> Caught.snackbars(drawer.getWindow().getDecorView()).contains("Store S01 unknown"));
        assertEquals(0, rows());
    }
}
