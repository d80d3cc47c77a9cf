package com.zalralix.ebkit.events;

import android.content.Context;

import com.zalralix.ebkit.db.InventoryItems;

import java.util.List;

/**
 * Carries the items to validate in one batch, and the reply: status 3 with the raw JSON body, or
 * 4.
 */
public class MultipleValidationEvent {

    private Context context;
    private int status;
    private String json;
    private List<InventoryItems> items;

    public MultipleValidationEvent(Context context, int status) {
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

    public List<InventoryItems> getItems() {
        return items;
    }

    public void setItems(List<InventoryItems> items) {
        this.items = items;
    }
}
