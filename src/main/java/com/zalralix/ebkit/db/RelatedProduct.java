/*
 * Holds one related product for display. Equality and hashing rest on itemCode alone, so lists and
 * sets of these treat two entries with the same code as one product.
 */
package com.zalralix.ebkit.db;

/**
 * A product that shares a tag with the one shown. Not stored. Two are equal when their item codes
 * are equal.
 */
public class RelatedProduct {

    private Integer id;
    private String description;
    private String itemCode;
    private String imageUrl;

    public RelatedProduct(Integer id, String description, String itemCode, String imageUrl) {
        this.id = id;
        this.description = description;
        this.itemCode = itemCode;
        this.imageUrl = imageUrl;
    }

    /**
     * Builds a key with only itemCode set, which is enough for equals in calls such as contains or
     * indexOf on a product list.
     */
    public RelatedProduct(String itemCode) {
        this.itemCode = itemCode;
    }

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RelatedProduct)) {
            return false;
        }
        String other = ((RelatedProduct) o).itemCode;
        // Two null codes count as equal.
        return itemCode == null ? other == null : itemCode.equals(other);
    }

    @Override
    public int hashCode() {
        return itemCode == null ? 0 : itemCode.hashCode();
    }
}
