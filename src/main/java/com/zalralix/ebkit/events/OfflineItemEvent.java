package com.zalralix.ebkit.events;

import android.content.Context;

/**
 * Reply of the offline item count request: status 3 with the raw JSON body, or 4.
 */
public class OfflineItemEvent {

    private Context context;
    private int status;
    private String json;

    public OfflineItemEvent(Context context, int status) {
        this.context = context;
        this.status = status;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
