/*
 * Holds a product code as the request input and, once answered, the product's information text,
 * tags and id on the same object. status starts at 1, and changeStatus returns the event for
 * chaining.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

import com.zalralix.ebkit.db.ProductTag;

import java.util.ArrayList;

/**
 * Asks for a product's information text and tags (status 1); 3 and 4 carry the result.
 */
public class ProductInfoEvent {

    private Context context;
    /**
     * Defaults to 1, the request state.
     */
    private int status = 1;
    private String productCode;
    private String productInformation;
    /**
     * The result fields stay null until their setters are called.
     */
    private ArrayList<ProductTag> tags;
    /**
     * Set separately from productCode, which is the code the request was made with.
     */
    private String productId;

    public ProductInfoEvent(Context context) {
        this.context = context;
    }

    public ProductInfoEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductInformation() {
        return productInformation;
    }

    public void setProductInformation(String productInformation) {
        this.productInformation = productInformation;
    }

    public ArrayList<ProductTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ProductTag> tags) {
        this.tags = tags;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
