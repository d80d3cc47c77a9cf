/*
 * Holds the tag id to ask about and, after the reply, the products that carry that tag. status
 * starts at 1, and changeStatus returns the same event.
 */
package com.zalralix.ebkit.events;

import android.content.Context;

import com.zalralix.ebkit.db.RelatedProduct;

import java.util.ArrayList;

/**
 * Asks for the products of one tag (status 1); 3 and 4 carry the result.
 */
public class ProductTagsEvent {

    private Context context;
    private int status = 1;
    /**
     * Passed as text, while ProductTag ids are ints.
     */
    private String tagId;
    /**
     * An ArrayList, the type RelatedProductAdapter takes. It is null until setRelatedProducts is
     * called.
     */
    private ArrayList<RelatedProduct> relatedProducts;

    public ProductTagsEvent(Context context) {
        this.context = context;
    }

    public ProductTagsEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public ArrayList<RelatedProduct> getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(ArrayList<RelatedProduct> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }
}
