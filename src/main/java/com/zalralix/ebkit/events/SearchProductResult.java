/*
 * Gson fills data from a product reply, matching field names to JSON keys. changeStatus then marks
 * the result as found or failed and returns the object.
 */
package com.zalralix.ebkit.events;

/**
 * Gson model of the product-info reply. status is set by the endpoint: 3 found, 4 failed.
 */
public class SearchProductResult {

    /**
     * Transient, so Gson skips it and it reads 0 until set.
     */
    private transient int status;
    private Data data;

    public SearchProductResult changeStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * A single product; both prices and the hasmkd flag stay as reply text.
     */
    public static class Data {
        private String id;
        private String dcs;
        private String description;
        private String hasmkd;
        private String price1;
        private String price2;

        public String getId() {
            return id;
        }

        public String getDcs() {
            return dcs;
        }

        public String getDescription() {
            return description;
        }

        public String getHasmkd() {
            return hasmkd;
        }

        public String getPrice1() {
            return price1;
        }

        public String getPrice2() {
            return price2;
        }
    }
}
