/*
 * Gson fills message and data from a store's voucher list reply, matching field names to JSON
 * keys. status is not part of the JSON; it is set afterwards by changeStatus, which returns the
 * object for chaining.
 */
package com.zalralix.ebkit.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a store's voucher list. status is set by the endpoint: 3 found, 4 failed.
 */
public class AsvnVoucherResultEvent {

    /**
     * Transient, which keeps Gson from touching it; it reads 0 until changeStatus is called.
     */
    private transient int status;
    private ArrayList<String> message;
    /**
     * Null when the reply has no data key; an empty JSON array gives an empty list.
     */
    private List<Data> data;

    public AsvnVoucherResultEvent changeStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<String> message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One voucher; Serializable because it is handed to the voucher screen in an Intent.
     */
    public static class Data implements Serializable {
        /**
         * Every field is a String, so the class serializes without further work.
         */
        private String code_from;
        private String strname_from;
        private String created_date;
        private String vou_no;
        private String slip_no;
        private String po_no;
        private String transferdesc;

        public String getCode_from() {
            return code_from;
        }

        public String getStrname_from() {
            return strname_from;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getVou_no() {
            return vou_no;
        }

        public String getSlip_no() {
            return slip_no;
        }

        public String getPo_no() {
            return po_no;
        }

        public String getTransferdesc() {
            return transferdesc;
        }
    }
}
