/*
 * Checks a first start of SplashActivity against a fake /auth reply: it shows the version, stores
 * the token it receives, seeds six sections and hands over to LoginActivity.
 */
package com.zalralix.ebkit;

import android.widget.TextView;

import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.view.LoginActivity;
import com.zalralix.ebkit.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ApiTestBase {

    @Test
    public void firstRunSeedsGetsATokenAndOpensLogin() throws Exception {
        reply("/auth", 200, "{\"token\":\"t-1\"}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("Version 1.3.50", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        // Polling the main looper lets the /auth reply arrive before the asserts below read what
        // was stored.
        waitFor(() -> splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // t-1 is the token handed out by the fake /auth reply above.
        assertEquals("t-1", PrefsManager.getStringValue(splash, "user_token"));
        assertTrue(request("/auth").body.contains("YOUR_API_USERNAME"));
        assertEquals(6, Section.count(Section.class));
        assertEquals("Section 6", Section.findById(Section.class, 6L).getName());
    }
}
