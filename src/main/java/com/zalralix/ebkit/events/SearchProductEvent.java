/*
 * Holds the product number to look up. status starts at 1, and changeStatus returns the event so
 * the call can be chained.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

/**
 * Asks for one product by number (status 1); the answer comes as a SearchProductResult.
 */
public class SearchProductEvent {

    private Context context;
    /**
     * Defaults to 1, the request state.
     */
    private int status = 1;
    /**
     * Null until setProduct_number is called.
     */
    private String product_number;

    public SearchProductEvent(Context context) {
        this.context = context;
    }

    public SearchProductEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public String getProduct_number() {
        return product_number;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }
}
