package com.zalralix.ebkit.db;

/**
 * A tag of a product, as the product reply lists it. Not stored. The name is the tag code.
 */
public class ProductTag {

    private int id;
    private String description;
    private String name;

    public ProductTag(int id, String description, String name) {
        this.id = id;
        this.description = description;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
