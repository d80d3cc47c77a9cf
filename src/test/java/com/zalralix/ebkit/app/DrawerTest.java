/*
 * Runs DrawerActivity against the fake server: menu navigation and titles, logout, the home
 * screen's profile and version check, the version request's failure statuses and the barcode
 * setting. Version events are recorded by a bus subscriber that sees every AppVersionEvent posted,
 * the tests' own requests included.
 */
package com.zalralix.ebkit.app;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.AppVersionEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.view.DrawerActivity;
import com.zalralix.ebkit.view.HomeFragment;
import com.zalralix.ebkit.view.ImportInvFileActivity;
import com.zalralix.ebkit.view.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {

    private static final String VERSION = "/api/v1/tablet/version/ebkit";
    /**
     * Holds every AppVersionEvent posted after catchVersions, in order, request events as well as
     * the app's replies.
     */
    private final List<AppVersionEvent> versions = new ArrayList<>();

    private void catchVersions() {
        EbkitApp.bus().register(new Object() {
            @Subscribe
            public void on(AppVersionEvent e) {
                versions.add(e);
            }
        });
    }

    @Test
    public void drawerOpensEachScreenWithItsTitle() {
        loggedIn();
        DrawerActivity d = drawer(0).get();
        // Each item replaces the fragment in content_frame; the order only matters for the
        // expected string below.
        int[] items = {R.id.nav_product_info, R.id.nav_sections, R.id.nav_tasks, R.id.nav_asn_vouchers,
                R.id.nav_settings, R.id.nav_home, R.id.nav_dcs_inventory};
        List<String> shown = new ArrayList<>();
        for (int item : items) {
            select(d, item);
            Fragment f = d.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            shown.add(f.getClass().getSimpleName() + ": " + d.getSupportActionBar().getTitle());
        }
        // This item starts ImportInvFileActivity rather than swapping a fragment, so the title
        // stays that of the last screen, the DCS inventory.
        select(d, R.id.nav_import_file);
        assertEquals(ImportInvFileActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mini Inventory by DCS", d.getSupportActionBar().getTitle());
        // Store Tasks(101) carries the store code set by loggedIn.
        assertEquals("[ProdInfoFragment: Product Info, SectionFragment: Sections, TaskFragment: Store Tasks(101), "
                + "AsnVouchersListFragment: ASN Vouchers, SettingsFragment: Settings, HomeFragment: Home, "
                + "InvWizardDCSFragment: Mini Inventory by DCS]", shown.toString());
    }

    @Test
    public void logoutReturnsToStartLoggedOut() {
        loggedIn();
        DrawerActivity d = drawer(R.id.nav_logout).get();
        assertTrue(d.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefsManager.getBooleanValue(app, "user_logged"));
        assertTrue(PrefsManager.getBooleanValue(app, "user_token_expired"));
        assertEquals("", PrefsManager.getStringValue(app, "user_token"));
    }

    @Test
    public void homeShowsProfileAndWarnsOnlyForNewerRelease() throws Exception {
        loggedIn();
        new HomeFragment().setUserVisibleHint(true);
        // 1.4.51 is newer than the app's 1.3.50, so opening the home screen must raise the Update
        // Required dialog.
        reply(VERSION, 200, "{\"data\":{\"version\":\"1.4\",\"release\":\"51\"}}");
        DrawerActivity d = drawer(0).get();
        assertEquals("E1", ((TextView) d.findViewById(R.id.employee_id_home)).getText().toString());
        assertEquals("101", ((TextView) d.findViewById(R.id.store_number_home)).getText().toString());
        assertEquals("Downtown", ((TextView) d.findViewById(R.id.store_name_home)).getText().toString());
        // The version check is answered through the server thread, so the dialog appears only
        // after polling.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Required", shadowOf(warning).getTitle().toString());
        assertTrue(shadowOf(warning).getMessage().toString().contains("Latest Release: 1.4.51"));

        catchVersions();
        // Now the reply equals the app's own 1.3.50, which must not raise a new dialog.
        reply(VERSION, 200, "{\"data\":{\"version\":\"1.3\",\"release\":\"50\"}}");
        select(d, R.id.nav_home);
        // Waiting for status 3 makes sure the check has run before the dialog is compared.
        waitFor(() -> versions.stream().anyMatch(e -> e.getStatus() == 3));
        // Still the first dialog, so no second warning was shown.
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionErrorOrReplyWithoutDataGivesStatus4() throws Exception {
        catchVersions();
        reply(VERSION, 500, "{\"errors\":[\"down\"]}");
        EbkitApp.bus().post(versionRequest());
        // Each round adds two events, the request posted here and the app's reply, so index 1 is
        // the first reply and index 3 the second.
        waitFor(() -> versions.size() == 2);
        assertEquals(4, versions.get(1).getStatus());
        // A 200 reply with no data object is still treated as a failure.
        reply(VERSION, 200, "{\"version\":\"1.4\"}");
        EbkitApp.bus().post(versionRequest());
        waitFor(() -> versions.size() == 4);
        assertEquals(4, versions.get(3).getStatus());
        assertNull(versions.get(3).getData());
    }

    private AppVersionEvent versionRequest() {
        AppVersionEvent e = new AppVersionEvent(app);
        // Status 1 marks the event posted here as a request; the app answers by posting another
        // AppVersionEvent.
        e.setStatus(1);
        return e;
    }

    @Test
    public void settingsSwitchShowsAndStoresBarcodeReader() {
        loggedIn();
        PrefsManager.setBooleanValue(app, "enable_barcode_reader", true);
        DrawerActivity d = drawer(R.id.nav_settings).get();
        Switch reader = d.findViewById(R.id.barcode_enable);
        assertTrue(reader.isChecked());
        // Each click toggles the switch and writes its new state straight to
        // enable_barcode_reader.
        reader.performClick();
        assertFalse(PrefsManager.getBooleanValue(app, "enable_barcode_reader"));
        reader.performClick();
        assertTrue(PrefsManager.getBooleanValue(app, "enable_barcode_reader"));
    }
}
