package com.zalralix.ebkit.events;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks for (status 1) or carries (status 3) the latest app release; data holds version and
 * release.
 */
public class AppVersionEvent {

    private Context context;
    private int status;
    private JSONObject data;

    public AppVersionEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
