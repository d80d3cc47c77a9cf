/*
 * Covers the splash and login screens against replies queued with reply. A stored login sends the
 * splash straight to the drawer, and a failed token call clears the token and keeps the splash. A
 * login posts the credentials, stores the user and their groups, syncs the store list and opens
 * the drawer. Failure cases check that the login button is enabled again and that nothing is
 * stored. Each test sets preferences before it builds the activity, because the activities read
 * them as they start.
 */
package com.zalralix.ebkit.app;

import android.widget.Button;
import android.widget.EditText;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Store;
import com.zalralix.ebkit.db.UserGroup;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.view.DrawerActivity;
import com.zalralix.ebkit.view.LoginActivity;
import com.zalralix.ebkit.view.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppTest {

    /**
     * Login endpoint path, used both to queue replies and to look up the recorded request.
     */
    private static final String LOGIN = "/api/v1/rprousers/auth";
    /**
     * JSON tail shared by the login replies, holding the fields after userAuthSuccess with two
     * groups; it also closes the outer object, so each reply adds only the opening brace and the
     * success flag.
     */
    private static final String USER = "\"userData\":{\"rpro_full_name\":\"John Doe\",\"empl_name\":\"E1001\","
            + "\"empl_id\":\"2001\",\"groups\":[{\"user_grp_name\":\"Managers\",\"user_grp_id\":\"10\"},"
            + "{\"user_grp_name\":\"Inventory\",\"user_grp_id\":\"20\"}]}}";

    /**
     * Builds a fresh LoginActivity, fills both fields and clicks login, then returns without
     * waiting, so each caller waits for the outcome itself.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.username)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    @Test
    public void validTokenWaitsThenOpensDrawerWhenLoggedIn() throws Exception {
        // With both flags set, no request is made, so received stays empty; the splash still does
        // not finish at once, as the assertFalse right after setup shows.
        PrefsManager.setBooleanValue(app, "app_opened_before", true);
        PrefsManager.setBooleanValue(app, "user_logged", true);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(s.isFinishing());
        waitFor(s::isFinishing);
        assertEquals(DrawerActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(received.isEmpty());
    }

    @Test
    public void tokenFailureClearsTokenAndSplashStays() throws Exception {
        PrefsManager.setStringValue(app, "user_token", "old");
        // The snackbar joins the HTTP status 500 with the message. Afterwards the token is the
        // empty string and is marked expired.
        reply("/auth", 500, "{\"errors\":[\"down\"]}");
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitSnack(s, "500: Could not get an access token");
        assertEquals("", PrefsManager.getStringValue(app, "user_token"));
        assertTrue(PrefsManager.getBooleanValue(app, "user_token_expired"));
        assertFalse(s.isFinishing());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void loginStoresUserSyncsStoresAndOpensDrawer() throws Exception {
        // The token and device id must be stored before the click, because the test expects the
        // token on both requests and the device id in the login body.
        PrefsManager.setStringValue(app, "user_token", "tok");
        PrefsManager.setStringValue(app, "device_id", "dev-7");
        reply(LOGIN, 200, "{\"userAuthSuccess\":true," + USER);
        // Store keys arrive with 102 before 101, yet 101 "Downtown" must become the selected
        // store, so the choice does not follow reply order.
        reply("/sa/stores/E1001", 200, "{\"data\":{\"102\":\"Riverside\",\"101\":\"Downtown\"}}");
        LoginActivity a = logIn("jdoe", "secret1");
        waitFor(a::isFinishing);

        assertEquals(DrawerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JSONObject sent = new JSONObject(request(LOGIN).body);
        assertEquals("jdoe", sent.getString("user"));
        assertEquals("secret1", sent.getString("password"));
        assertEquals("dev-7", sent.getString("device_id"));
        assertEquals("tok", request(LOGIN).token);
        assertEquals("tok", request("/sa/stores/E1001").token);
        assertEquals("GET", request("/sa/stores/E1001").method);
        assertEquals("John Doe", PrefsManager.getStringValue(app, "user_full_name"));
        assertEquals("E1001", PrefsManager.getStringValue(app, "user_employee_id"));
        assertEquals("2001", PrefsManager.getStringValue(app, "user_passport_id"));
        assertTrue(PrefsManager.getBooleanValue(app, "user_logged"));
        List<UserGroup> groups = UserGroup.listAll(UserGroup.class);
        assertEquals(2, groups.size());
        // The group table is queried by its column GROUP_ID, which holds the "20" taken from
        // user_grp_id.
        assertEquals("Inventory", UserGroup.find(UserGroup.class, "GROUP_ID = ?", "20").get(0).getGroupName());
        assertEquals(2, Store.count(Store.class));
        assertEquals("101", PrefsManager.getStringValue(app, "user_selected_store_code"));
        assertEquals("Downtown", PrefsManager.getStringValue(app, "user_selected_store"));
    }

    @Test
    public void refusedOrFailedLoginShowsLoginInvalidAndStays() throws Exception {
        // A 200 reply with userAuthSuccess false gets the same message as a 401, each prefixed by
        // its own status. The button is enabled again after both, and these two logins are the
        // only requests made, so no store sync follows.
        reply(LOGIN, 200, "{\"userAuthSuccess\":false," + USER);
        LoginActivity a = logIn("jdoe", "wrong");
        Button login = a.findViewById(R.id.login);
        waitSnack(a, "200: Invalid username or password");
        assertTrue(login.isEnabled());
        reply(LOGIN, 401, "{}");
        login.performClick();
        waitSnack(a, "401: Invalid username or password");
        assertTrue(login.isEnabled());
        assertFalse(a.isFinishing());
        assertFalse(PrefsManager.getBooleanValue(app, "user_logged"));
        assertEquals(0, UserGroup.count(UserGroup.class));
        assertEquals(2, received.size());
    }

    @Test
    public void storeSyncWithoutDataKeepsStoresAndLoginScreen() throws Exception {
        // A store saved beforehand must survive a store reply that has no data field, and no
        // selected store code is written.
        new Store("7", "Old").save();
        reply(LOGIN, 200, "{\"userAuthSuccess\":true,\"userData\":{\"rpro_full_name\":\"A\",\"empl_name\":\"E2\","
                + "\"empl_id\":\"3\",\"groups\":[]}}");
        reply("/sa/stores/E2", 200, "{}");
        LoginActivity a = logIn("asmith", "secret2");
        waitSnack(a, "200: Store sync failed");
        assertTrue(a.findViewById(R.id.login).isEnabled());
        assertFalse(a.isFinishing());
        assertEquals("Old", Store.listAll(Store.class).get(0).getStoreName());
        assertEquals("", PrefsManager.getStringValue(app, "user_selected_store_code"));
    }
}
