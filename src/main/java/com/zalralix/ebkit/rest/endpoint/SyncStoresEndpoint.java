/*
 * Downloads the stores assigned to the current employee, replaces the local Store table with them
 * and picks a default selected store. The constructor registers on the bus, and sync() sends a GET
 * tagged 1070 to a URL built from the employee id in preferences. apiHandler dispatches matching
 * replies by status. Success rewrites the table and the user_selected_store preferences, and
 * TasksEndpoint reads that store code to build its URL. Either outcome posts a StoresEvent with
 * status 3 or 4 and unregisters the instance.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Store;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.StoresEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncStoresEndpoint extends RestAPIManager {

    private StoresEvent event;

    public SyncStoresEndpoint(StoresEvent event) {
        EbkitApp.bus().register(this);
        this.event = event;
    }

    public String getEndPoint() {
        return "https://passport.retail-kit.example/sa/stores/" + PrefsManager.getStringValue(event.getContext(), "user_employee_id");
    }

    public void sync(Context context) {

        ApiEvent apiEvent = new ApiEvent(context, 1);
        apiEvent.setRequestCode(1070);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);
    }

    @Subscribe
    public void apiHandler(ApiEvent event) {

        if (event.getRequestCode() != 1070)
            return;

        switch (event.getStatus()) {

            case 3:
                processResponseSuccess(event.getRequestResponse(), event);
                break;

            case 4:
                processResponseError(event.getRequestResponse(), event);
                break;
        }
    }

    private void processResponseSuccess(String response, ApiEvent event) {
        try {
            JSONObject json = new JSONObject(response);
            // The reply must hold a 'data' object. A body that isn't JSON, or that lacks this
            // object, throws here before deleteAll, so the stored stores are kept and the error
            // path runs.
            JSONObject dataObj = json.getJSONObject("data");

            Store.deleteAll(Store.class);

            // Each key/value pair of data is saved as one Store row built from the key and its
            // value, and the value is cast to String.
            Iterator<String> iterator = dataObj.keys();
            String key = "";
            String value = "";
            Store store = null;

            while (iterator.hasNext()) {
                key = iterator.next();
                value = (String) dataObj.get(key);
                store = new Store(key, value);
                store.save();
            }

            // set user_selected_store and user_selected_store_code
            List<Store> stores = Store.findWithQuery(Store.class, "Select * from STORE where STORE_CODE>0 ORDER BY STORE_CODE ASC LIMIT 1");
            if (stores.size() > 0) {
                PrefsManager.setStringValue(event.getContext(), "user_selected_store", stores.get(0).getStoreName());
                PrefsManager.setStringValue(event.getContext(), "user_selected_store_code", stores.get(0).getStoreCode());
            }

            StoresEvent event2 = new StoresEvent(event.getContext());
            event2.changeStatus(3);
            EbkitApp.bus().post(event2);
            EbkitApp.bus().unregister(this);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure goes through the same error path and reuses the ApiEvent, so the
            // notification shows the reply's own response code.
            processResponseError(response, event);
        }
    }

    private void processResponseError(String response, ApiEvent event) {
        StoresEvent event2 = new StoresEvent(event.getContext());
        event2.changeStatus(4);
        EbkitApp.bus().post(event2);

        EbkitApp.bus().post(new NotificationEvent(event.getContext(), NotificationEvent.ERROR)
                .setMessage(event.getResponseCode() + ": " + event.getContext().getString(R.string.store_sync_failed))
                .setLight(true));

        EbkitApp.bus().unregister(this);
    }
}
