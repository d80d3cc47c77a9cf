/*
 * Gives the inventory tests a logged-in state through preferences and a record of the events
 * posted on the app's Otto bus. A Catcher registered before each test appends four event types to
 * a shared list. The last and lastMessage helpers search that list from the newest entry. Tests
 * then wait on those events; for example, drawer waits for the version event before it selects a
 * menu item.
 */
package com.zalralix.ebkit.inventory;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.AppVersionEvent;
import com.zalralix.ebkit.events.DcsProductsEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.ProductsEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.view.DrawerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Logged-in user 42 in store S01 and the bus events the tests read. */
public abstract class InvTestBase extends ApiTestBase {
    protected Application app;
    /**
     * EBKit folder under external storage, where import files are read and DCS inventories are
     * written; prepare only builds its path and does not create it.
     */
    protected File ebkit;
    /**
     * A copy-on-write list, so an event appended while last is iterating on the test thread does
     * not cause a concurrent modification error.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Otto dispatches by parameter type, so the handler names play no role; each one only records
     * the event.
     */
    public class Catcher {
        @Subscribe public void p(ProductsEvent e) { events.add(e); }
        @Subscribe public void d(DcsProductsEvent e) { events.add(e); }
        @Subscribe public void v(AppVersionEvent e) { events.add(e); }
        @Subscribe public void n(NotificationEvent e) { events.add(e); }
    }

    @Before
    public void prepare() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ebkit = new File(Environment.getExternalStorageDirectory(), "EBKit");
        PrefsManager.setBooleanValue(app, "user_logged", true);
        PrefsManager.setStringValue(app, "user_employee_id", "42");
        PrefsManager.setStringValue(app, "user_selected_store_code", "S01");
        EbkitApp.bus().register(new Catcher());
    }

    @SuppressWarnings("unchecked")
    protected <T> T last(Class<T> type) {
        // Walks backwards so the newest matching event wins, and returns null if none matches.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) return (T) events.get(i);
        }
        return null;
    }

    protected String lastMessage() {
        NotificationEvent n = last(NotificationEvent.class);
        return n == null ? null : n.getMessage();
    }

    /** DrawerActivity as the app opens it, once Home's version call is answered, then the drawer item. */
    protected DrawerActivity drawer(int navId) throws Exception {
        DrawerActivity a = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Waits until a version event has a status above 1; the null check comes first because no
        // such event may have arrived yet.
        waitFor(() -> last(AppVersionEvent.class) != null && last(AppVersionEvent.class).getStatus() > 1);
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        // Drains queued main-thread work so the selected screen is set up before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a product reply with one rpro_info entry. The extra argument is inserted after the
     * array inside data, so callers pass "" or a leading comma followed by more fields.
     */
    protected static String product(String id, String desc, String dcs, String price1, String status, String extra) {
        return "{\"data\":{\"rpro_info\":[{\"itemid\":\"" + id + "\",\"qty_per_case\":\"6\",\"description1\":\"" + desc
                + "\",\"item_sid\":\"SID9\",\"price1\":\"" + price1 + "\",\"price2\":\"8\",\"pricestatus\":\"" + status
                + "\",\"dc_qty\":\"40\",\"description2\":\"B1\",\"dcs_code\":\"" + dcs + "\"}]" + extra + "}}";
    }
}
