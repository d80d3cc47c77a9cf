/*
 * Checks how NotificationEvent is shown on a LoginActivity and how API events fail. Notifications
 * go through the bus, and post runs the main looper at once, so dialogs and fragments can be
 * asserted right after. Failures are gathered by a subscriber for ApiEvent, which Otto also calls
 * for subclasses such as StoresEvent and LoginEvent.
 */
package com.zalralix.ebkit.app;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.LoginEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.StoresEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.view.LoginActivity;
import com.zalralix.ebkit.view.SplashActivity;
import com.zalralix.ebkit.view.dialogs.ErrorDialogFragment;
import com.zalralix.ebkit.view.dialogs.NotificationDialogFragment;
import com.zalralix.ebkit.view.dialogs.ProgressDialogFragment;
import com.zalralix.ebkit.view.dialogs.SuccessDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NotificationRestTest extends AppTest {

    /**
     * Holds only events with status 4, in the order they were posted back.
     */
    private final List<ApiEvent> failures = new ArrayList<>();

    private void catchFailures() {
        EbkitApp.bus().register(new Object() {
            @Subscribe
            public void on(ApiEvent e) {
                if (e.getStatus() == 4) {
                    failures.add(e);
                }
            }
        });
    }

    /**
     * Idling after the post lets anything handled on the main thread happen before the next
     * assert.
     */
    private static void post(Object event) {
        EbkitApp.bus().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog d) {
        // Both the app's dialogs and the AlertDialog keep their text in the platform's message
        // view.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void notificationsShowSnackbarDialogsProgressAndFinish() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();
        post(new NotificationEvent(a, NotificationEvent.ERROR).setMessage("light one"));
        // With setLight left alone, the notice shows as a snackbar rather than a dialog.
        waitSnack(a, "light one");
        post(new NotificationEvent(a, NotificationEvent.ERROR).setMessage("broken").setLight(false));
        assertTrue(fm.findFragmentByTag("notification") instanceof ErrorDialogFragment);
        assertEquals("broken", message(ShadowDialog.getLatestDialog()));
        // A success notice takes the same notification tag, so the error dialog's fragment no
        // longer answers to it.
        post(new NotificationEvent(a, NotificationEvent.SUCCESS).setMessage("saved").setLight(false));
        assertTrue(fm.findFragmentByTag("notification") instanceof SuccessDialogFragment);
        assertEquals("saved", message(ShadowDialog.getLatestDialog()));
        post(NotificationEvent.startProgressEvent(a, R.string.loading));
        assertTrue(fm.findFragmentByTag("progress") instanceof ProgressDialogFragment);
        // Dismissal removes the progress fragment rather than hiding it.
        post(NotificationEvent.dismissProgressEvent(a));
        assertNull(fm.findFragmentByTag("progress"));
        assertFalse(a.isFinishing());
        // FINISH is the only step here that closes the screen; the dialogs and progress before it
        // left it open.
        post(new NotificationEvent(a, NotificationEvent.FINISH));
        assertTrue(a.isFinishing());
    }

    @Test
    public void heavyNeutralNoticeClosesScreenOnOkWhenAsked() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NotificationEvent notice = new NotificationEvent(a, NotificationEvent.NEUTRAL).setMessage("read me").setLight(false);
        notice.setCloseAfterOk(true);
        post(notice);
        assertEquals(NotificationDialogFragment.class, a.getSupportFragmentManager().findFragmentByTag("notification").getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("read me", message(dialog));
        assertFalse(a.isFinishing());
        // Only the OK press finishes the activity; showing the dialog did not.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noConnectionGivesError500WithoutRequest() throws Exception {
        // With no active network, the app must fail both events before any HTTP call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        catchFailures();
        post(new StoresEvent(app));
        LoginEvent login = new LoginEvent(app);
        login.setUsername("u");
        post(login);
        // Both failures exist as soon as post returns, without waiting on the server, which
        // received nothing.
        assertEquals(2, failures.size());
        for (ApiEvent e : failures) {
            assertEquals(500, e.getResponseCode());
            assertEquals("No internet connection!", e.getRequestResponse());
        }
        // Request codes follow posting order: the stores event first, then the login.
        assertEquals(1070, failures.get(0).getRequestCode());
        assertEquals(1050, failures.get(1).getRequestCode());
        assertTrue(received.isEmpty());
    }

    @Test
    public void serverErrorGivesFirstErrorAnd403LogsOut() throws Exception {
        loggedIn();
        catchFailures();
        // The array holds two errors, and only the first becomes the event's response text.
        reply("/sa/stores/E1", 500, "{\"errors\":[\"Store service down\",\"second\"]}");
        post(new StoresEvent(app));
        waitFor(() -> failures.size() == 1);
        assertEquals(500, failures.get(0).getResponseCode());
        assertEquals("Store service down", failures.get(0).getRequestResponse());
        // A 500 leaves the user logged in; only the 403 below logs out.
        assertTrue(PrefsManager.getBooleanValue(app, "user_logged"));

        reply("/sa/stores/E1", 403, "{\"errors\":[\"forbidden\"]}");
        post(new StoresEvent(app));
        waitFor(() -> failures.size() == 2);
        assertEquals(403, failures.get(1).getResponseCode());
        assertFalse(PrefsManager.getBooleanValue(app, "user_logged"));
        assertEquals("", PrefsManager.getStringValue(app, "user_token"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both requests carried the token from loggedIn in X-Auth-Token, and request returns the
        // first one.
        assertEquals("tok", request("/sa/stores/E1").token);
    }
}
