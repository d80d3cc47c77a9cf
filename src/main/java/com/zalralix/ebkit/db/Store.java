/*
 * Sugar ORM record pairing a store code with its name. It also checks whether a given code is the
 * one saved in preferences as the selected store.
 */
package com.zalralix.ebkit.db;

import android.content.Context;

import com.orm.SugarRecord;
import com.zalralix.ebkit.preferences.PrefsManager;

public class Store extends SugarRecord{

    public String storeName;
    public String storeCode;

    public Store() {

    }

    /**
     * Takes the code first and the name second, the reverse of the field order.
     */
    public Store(String storeCode, String storeName) {
        this.storeCode = storeCode;
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    /**
     * Compares the argument, not this record's storeCode, with the saved preference. A null
     * argument throws NullPointerException.
     */
    public boolean isThisStoreSelected(Context context, String storeCode)
    {
        return storeCode.equals(
                PrefsManager.getStringValue(context, "user_selected_store_code")

        );
    }
}
