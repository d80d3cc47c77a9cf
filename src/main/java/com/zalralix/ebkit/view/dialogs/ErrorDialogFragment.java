/*
 * Packs arguments for the parent's alert dialog: a title id of 0 becomes the default notification
 * title, a null message becomes an empty string, the icon is fixed, and finish decides whether OK
 * posts the finish event.
 */
package com.zalralix.ebkit.view.dialogs;

import android.os.Bundle;

import com.zalralix.ebkit.R;

public class ErrorDialogFragment extends NotificationDialogFragment {
    
    public static ErrorDialogFragment newInstance(int titleId, String msg, boolean finish) {
    	ErrorDialogFragment frag = new ErrorDialogFragment();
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
