/*
 * Gson fills response_code and the data lines from a voucher reply. The field names match the JSON
 * keys, so renaming one breaks parsing. The endpoint then sets status through changeStatus, which
 * returns the object so the call can be chained.
 */
package com.zalralix.ebkit.events;

import java.util.List;

/**
 * Gson model of a voucher's lines. status is set by the endpoint: 3 found, 4 failed.
 */
public class AsvnVoucherDataResult {

    /**
     * Transient, so Gson neither reads nor writes it; it stays 0 until changeStatus is called.
     */
    private transient int status;
    private int response_code;
    private List<Data> data;

    public AsvnVoucherDataResult changeStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public int getResponse_code() {
        return response_code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One voucher line, with quantity and both prices kept as the text of the reply.
     */
    public static class Data {
        private String qty;
        private String description1;
        private String item_no;
        private String vou_no;
        private String code;
        private String dcs_code;
        private String hasmkd;
        private String price1;
        private String price2;

        public String getQty() {
            return qty;
        }

        public String getDescription1() {
            return description1;
        }

        public String getItem_no() {
            return item_no;
        }

        public String getVou_no() {
            return vou_no;
        }

        public String getCode() {
            return code;
        }

        public String getDcs_code() {
            return dcs_code;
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
