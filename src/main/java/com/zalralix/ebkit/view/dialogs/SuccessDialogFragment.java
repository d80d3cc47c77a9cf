/*
 * Packs success-dialog arguments for the parent's alert: getTitleId turns a title id of 0 into the
 * parent's notification title, getMessage turns a null message into an empty string, the icon is
 * fixed, and finish controls whether OK posts the finish event.
 */
package com.zalralix.ebkit.view.dialogs;

import android.os.Bundle;

import com.zalralix.ebkit.R;

public class SuccessDialogFragment extends NotificationDialogFragment {

    private static final int DEFAULT_TITLE = R.string.success;

    public static SuccessDialogFragment newInstance(int titleId, String msg, boolean finish) {
        SuccessDialogFragment frag = new SuccessDialogFragment();
        // Supply title text as an argument.
        Bundle args = new Bundle();
        args.putInt(TITLE_ID_TAG, getTitleId(titleId));
        args.putInt(ICON_ID_TAG, R.drawable.ic_menu_camera);
        args.putString(MESSAGE_TAG, getMessage(msg));
        args.putBoolean(FINISH_INTENT, finish);
        frag.setArguments(args);

        return frag;
    }
}
