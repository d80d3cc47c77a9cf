/*
 * Base of the app's screens: it joins the bus while resumed and turns NotificationEvents into UI.
 * onResume registers both the screen itself, so that subclass @Subscribe methods receive events,
 * and a separate handler object. onPause unregisters both, so a paused screen does not react to
 * posts. showNotification chooses one treatment per event through a fixed order of checks.
 */
package com.zalralix.ebkit.view;

import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.view.dialogs.ErrorDialogFragment;
import com.zalralix.ebkit.view.dialogs.NotificationDialogFragment;
import com.zalralix.ebkit.view.dialogs.ProgressDialogFragment;
import com.zalralix.ebkit.view.dialogs.SuccessDialogFragment;

/**
 * Base of the screens. While resumed the screen is on the bus and shows the NotificationEvents
 * posted there: a light one as a snackbar, a heavy one as a dialog; FINISH closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Error, success and general dialogs share this tag. The progress dialog has its own tag, so
     * it can be looked up and replaced.
     */
    private static final String DIALOG_TAG = "notification";
    private static final String PROGRESS_TAG = "progress";

    /**
     * Otto only finds the handlers of the registered object's own class, so the notification
     * handler lives in its own object.
     */
    private final Object notificationHandler = new Object() {
        @Subscribe
        public void onNotification(NotificationEvent event) {
            showNotification(event);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume means only the foreground screen reacts. Otto does not queue, so
        // events posted while the screen is paused never reach it.
        EbkitApp.bus().register(this);
        EbkitApp.bus().register(notificationHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EbkitApp.bus().unregister(notificationHandler);
        EbkitApp.bus().unregister(this);
    }

    public void showSnackBar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    private void showNotification(NotificationEvent event) {
        // FINISH is tested first, so it closes the screen even for a light event. A light event is
        // tested next and becomes a snackbar whatever its status.
        if (event.getStatus() == NotificationEvent.FINISH) {
            finish();
        } else if (event.isLight()) {
            showSnackBar(event.getMessage());
        } else if (event.getStatus() == NotificationEvent.PROGRESS) {
            // Any progress dialog already showing is dismissed first, so at most one is on screen,
            // and a dismiss event ends here without showing a new one. dismissAllowingStateLoss
            // also works after the activity's state has been saved, where a plain dismiss would
            // throw.
            Fragment progress = getSupportFragmentManager().findFragmentByTag(PROGRESS_TAG);
            if (progress != null) {
                ((DialogFragment) progress).dismissAllowingStateLoss();
            }
            if (!event.isDismissed()) {
                // A title id of 0 falls back to the generic wait text.
                ProgressDialogFragment.newInstance(event.getTitleId() == 0 ? R.string.progress_wait : event.getTitleId())
                        .show(getSupportFragmentManager(), PROGRESS_TAG);
            }
        } else if (event.getStatus() == NotificationEvent.ERROR) {
            ErrorDialogFragment.newInstance(event.getTitleId(), event.getMessage(), event.getCloseAfterOk())
                    .show(getSupportFragmentManager(), DIALOG_TAG);
        } else if (event.getStatus() == NotificationEvent.SUCCESS) {
            SuccessDialogFragment.newInstance(event.getTitleId(), event.getMessage(), event.getCloseAfterOk())
                    .show(getSupportFragmentManager(), DIALOG_TAG);
        } else {
            // Any other status uses the generic notification title and icon; the event's own title
            // id is not used.
            NotificationDialogFragment.newInstance(R.string.notification, R.drawable.ic_menu_camera, event.getMessage(), event.getCloseAfterOk())
                    .show(getSupportFragmentManager(), DIALOG_TAG);
        }
    }
}
