package com.zalralix.ebkit.events;

import android.content.Context;

/**
 * Asks for a new API token (status 1); status 3 tells that it was stored.
 */
public class AuthTokenEvent {

    private Context context;
    private int status;

    public AuthTokenEvent(Context context, int status) {
        this.context = context;
        this.status = status;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }
}
