/*
 * Shows an alert with a title, icon and message read from the fragment arguments, plus an OK
 * button. newInstance stores the values under the public keys, and subclasses reuse those keys and
 * the protected helpers to fill in defaults. If the finish flag was set, OK posts a FINISH
 * NotificationEvent carrying the host activity on the app's event bus, then dismisses the dialog.
 */
package com.zalralix.ebkit.view.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.utils.EbkitApp;

public class NotificationDialogFragment extends DialogFragment {
	
	public static final String TITLE_ID_TAG = "titleId";
    public static final String ICON_ID_TAG = "iconId";
    public static final String MESSAGE_TAG = "message";
    public static final String FINISH_INTENT = "finish";

    private static final String DEFAULT_MSG = "";
    private static final int DEFAULT_TITLE = R.string.notification;

    /**
     * No defaults are applied here: a title id of 0 or a null message is stored as given. finish
     * is unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public static NotificationDialogFragment newInstance(int titleId, int iconId, String msg, Boolean finish) {
        NotificationDialogFragment frag = new NotificationDialogFragment();
        // Supply title text as an argument.
        Bundle args = new Bundle();
        args.putInt(TITLE_ID_TAG, titleId);
        args.putInt(ICON_ID_TAG, iconId);
        args.putString(MESSAGE_TAG, msg);
        args.putBoolean(FINISH_INTENT, finish);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The values are read from the arguments each time the dialog is built, so they survive
        // the fragment being recreated.
        int titleId = getArguments().getInt(TITLE_ID_TAG);
        int iconId = getArguments().getInt(ICON_ID_TAG);
        String msg = getArguments().getString(MESSAGE_TAG);
        final boolean finish = getArguments().getBoolean(FINISH_INTENT);

        return new AlertDialog.Builder(getActivity()).setTitle(titleId).setIcon(iconId).setMessage(msg)
                .setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (finish) {
                    // The event is posted before dismissal and carries getActivity(), so the
                    // receiver can tell which activity to finish.
                    EbkitApp.bus().post(new NotificationEvent(getActivity(), NotificationEvent.FINISH));
                }
                dialog.dismiss();
            }
        }).create();
    }

    /**
     * For example, getMessage(null) returns "" and getMessage("Saved") returns "Saved".
     */
    protected static String getMessage(String msg) {
        if (msg == null) {
            return DEFAULT_MSG;
        }
        return msg;
    }

    /**
     * An id of 0 means no title was given and maps to R.string.notification; any other id is
     * returned unchanged.
     */
    protected static int getTitleId(int id) {
        if (id == 0) {
            return DEFAULT_TITLE;
        }
        return id;
    }
}
