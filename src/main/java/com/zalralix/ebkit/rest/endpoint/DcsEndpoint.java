/*
 * Fetches the full DCS list from the inventory service and replaces the locally stored Dcs rows
 * with it. A caller builds the endpoint, which registers it on the app's event bus, then calls
 * getDcs. The network layer later posts an ApiEvent, which apiHandler filters by request code 2020
 * and routes to the success or error path. Both paths post a DcsEvent with SUCCESS or FAILED and
 * then unregister, so each instance serves one request.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.util.Log;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Dcs;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.DcsEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcsEndpoint {

    private DcsEvent event;

    public DcsEndpoint(DcsEvent event) {

        // Registration has to happen before getDcs so that the ApiEvent reply can reach
        // apiHandler.
        EbkitApp.bus().register(this);

        this.event = event;

    }

    public void getDcs(Context context) {

        ApiEvent apiEvent = new ApiEvent(context, 1);

        // Every registered endpoint receives every ApiEvent on the bus, so apiHandler uses 2020 to
        // pick out the reply to this request.
        apiEvent.setRequestCode(2020);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);

    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {

        // Statuses other than 3 and 4 are ignored, and the endpoint stays registered to wait for a
        // later event.
        if (apiEvent.getRequestCode() == 2020) {

            switch (apiEvent.getStatus()) {

                case 3:
                    processResponseSuccess(apiEvent.getRequestResponse(), apiEvent);
                    break;
                case 4:
                    processResponseError(apiEvent.getRequestResponse(), apiEvent);
                    break;

            }

        }

    }

    private void processResponseSuccess(String response, ApiEvent apiEvent) {

        try {

            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.getJSONArray("data");

            // Existing rows are deleted before inserting, so on success the table holds only this
            // response's entries. A parse failure after this point can leave it empty or partly
            // filled.
            if(Dcs.isSugarEntity(Dcs.class))
                Dcs.deleteAll(Dcs.class);

            Log.d("DCSEVENT", "DCS event has been received on processResponseSuccess with json " + json.toString());

            // Each element needs both dcs_code and dcs_name. A missing key throws JSONException,
            // which sends the whole response to the error path.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject dcsJson = jsonArray.getJSONObject(i);

                String dcsCode = dcsJson.getString("dcs_code");
                String dcsName = dcsJson.getString("dcs_name");

                Dcs dcs = new Dcs(dcsCode, dcsName);
                dcs.save();

            }

            DcsEvent dcsEvent = new DcsEvent(apiEvent.getContext());
            dcsEvent.changeStatus(DcsEvent.SUCCESS);

            EbkitApp.bus().post(dcsEvent);
            // Unregistering ends this instance's life on the bus, so another fetch needs a new
            // DcsEndpoint.
            EbkitApp.bus().unregister(DcsEndpoint.this);

        } catch (JSONException e) {

            e.printStackTrace();
            processResponseError(response, apiEvent);
        }



    }

    /**
     * Posts FAILED first, then an error notification whose text is the ApiEvent's response code, a
     * colon and a space, then the localized sync-failure string.
     */
    private void processResponseError(String response, ApiEvent apiEvent) {

        DcsEvent dcsEvent = new DcsEvent(apiEvent.getContext());
        dcsEvent.changeStatus(DcsEvent.FAILED);

        EbkitApp.bus().post(dcsEvent);
        Log.d("TASKEVENT", "Task event has been received on processResponseError");

        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                .setMessage(apiEvent.getResponseCode() + ": " + apiEvent.getContext().getString(R.string.dcs_sync_failed))
                .setLight(true));

        EbkitApp.bus().unregister(DcsEndpoint.this);

    }

    public String getEndPoint() {
        return "https://inventory-service.example/api/v1/rproproducts/list-all-dcs";
    }


}
