/*
 * Shows a ProgressDialog in the light Holo theme whose message is the string resource passed to
 * newInstance. The id is kept in the fragment arguments under "msgId", so onCreateDialog can read
 * it again whenever the dialog is rebuilt.
 */
package com.zalralix.ebkit.view.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
	
	public static ProgressDialogFragment newInstance(int msgId) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("msgId", msgId);
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	int msgId = getArguments().getInt("msgId");
    	ProgressDialog dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        // msgId must name a string resource; an unknown id, such as 0, makes getString throw
        // Resources.NotFoundException.
        dialog.setMessage(getActivity().getResources().getString(msgId));
        
        return dialog;
    }
}
