/*
 * Subclasses set up state with loggedIn, which writes the preference keys the screens read. They
 * then open DrawerActivity through drawer and switch screens with select, each of which runs the
 * main looper so fragment changes are applied before asserts. waitSnack polls for a snackbar text
 * while moving the clock.
 */
package com.zalralix.ebkit.app;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.view.DrawerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps: a logged-in user, the drawer on a menu item, waiting for a snackbar. */
public abstract class AppTest extends ApiTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * The values are fixed so tests can expect them: employee E1, store 101 named Downtown, token
     * tok.
     */
    protected void loggedIn() {
        PrefsManager.setBooleanValue(app, "user_logged", true);
        PrefsManager.setStringValue(app, "user_token", "tok");
        PrefsManager.setStringValue(app, "user_employee_id", "E1");
        PrefsManager.setStringValue(app, "user_selected_store_code", "101");
        PrefsManager.setStringValue(app, "user_selected_store", "Downtown");
    }

    protected ActivityController<DrawerActivity> drawer(int item) {
        ActivityController<DrawerActivity> c = Robolectric.buildActivity(DrawerActivity.class).setup();
        // 0 means no menu item, so the drawer stays on the screen it opens with.
        if (item != 0) {
            select(c.get(), item);
        }
        return c;
    }

    protected static void select(DrawerActivity d, int item) {
        // Calls the activity's listener directly instead of tapping the drawer, passing the menu
        // item found in nav_view.
        d.onNavigationItemSelected(((NavigationView) d.findViewById(R.id.nav_view)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the clock too, so an earlier snackbar can animate out and the next one show. */
    protected void waitSnack(Activity a, String text) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView t = a.findViewById(android.support.design.R.id.snackbar_text);
            return t != null && text.equals(t.getText().toString());
        });
    }
}
