package com.zalralix.ebkit.view;

import android.support.v4.app.Fragment;

import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.utils.EbkitApp;

/**
 * Base of the fragments: on the bus while resumed. Progress is shown by the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        EbkitApp.bus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EbkitApp.bus().unregister(this);
    }

    public void showProgressNotification(int messageId) {
        EbkitApp.bus().post(NotificationEvent.startProgressEvent(getContext(), messageId));
    }

    public void dismissProgressNotification() {
        EbkitApp.bus().post(NotificationEvent.dismissProgressEvent(getContext()));
    }
}
