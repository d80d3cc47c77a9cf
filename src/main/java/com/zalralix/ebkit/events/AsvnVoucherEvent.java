package com.zalralix.ebkit.events;

import android.content.Context;

/**
 * Asks for the vouchers of one store (status 1); the answer comes as an AsvnVoucherResultEvent.
 */
public class AsvnVoucherEvent {

    private Context context;
    private int status = 1;
    private String storeid;

    public AsvnVoucherEvent(Context context) {
        this.context = context;
    }

    public AsvnVoucherEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }
}
