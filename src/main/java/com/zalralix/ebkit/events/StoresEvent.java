package com.zalralix.ebkit.events;

import android.content.Context;

/**
 * Asks for the user's stores to be synced (status 1); 3 and 4 report the result.
 */
public class StoresEvent {

    private Context context;
    private int status = 1;

    public StoresEvent(Context context) {
        this.context = context;
    }

    public StoresEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }
}
