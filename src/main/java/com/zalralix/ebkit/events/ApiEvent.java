package com.zalralix.ebkit.events;

import android.content.Context;

/**
 * One REST request or its reply on the bus. Status 1 is the request, 2 sent, 3 success and 4
 * failure. requestCode tells the endpoints which request a reply belongs to.
 */
public class ApiEvent {

    private Context context;
    private int status;
    private int requestCode;
    private String requestResponse;
    private int responseCode;

    public ApiEvent(Context context, int status) {
        this.context = context;
        this.status = status;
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

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(String requestResponse) {
        this.requestResponse = requestResponse;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
