/*
 * Fetches the app version with a GET tagged with request code 1060 and turns the bus reply into an
 * AppVersionEvent. The constructor registers the object on the bus, getVersion sends the request,
 * and apiHandler picks out replies carrying that code. A success posts an event with status 3 and
 * the response's data object. A failed request or a body without data posts status 4. Either way
 * the object then unregisters, so each instance handles one reply.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;

import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.AppVersionEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoint class to fetch the app version
 */
public class AppVersionEndpoint {

    private AppVersionEvent event;

    public AppVersionEndpoint(AppVersionEvent event) {
        EbkitApp.bus().register(this);
        this.event = event;
    }

    public void getVersion(Context ctx) {
        ApiEvent event = new ApiEvent(ctx, 1);
        // The code the reply must carry to be handled by apiHandler below.
        event.setRequestCode(1060);

        RestAPIManager.makeGetRequest(getEndPoint(), ctx, event);
    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {
        // Replies to other endpoints' requests are left to them.
        if (apiEvent.getRequestCode() != 1060)
            return;

        switch (apiEvent.getStatus()) {
            case 3:
                processResponseSuccess(apiEvent.getRequestResponse(), apiEvent);
                break;
            case 4:
                processResponseError(apiEvent.getRequestResponse(), apiEvent);

        }
    }


    private void processResponseSuccess(String response, ApiEvent apiEvent) {
        AppVersionEvent result = new AppVersionEvent(apiEvent.getContext());

        try {
            // Example: {"data":{"version":"3"}} gives the inner object. A body without a "data"
            // object throws and becomes status 4.
            JSONObject versionJsonObject = new JSONObject(response).getJSONObject("data");
            result.setStatus(3);
            result.setData(versionJsonObject);
        } catch (JSONException e) {

            e.printStackTrace();
            result.setStatus(4);
        }

        EbkitApp.bus().post(result);
        // Unregistering after the post means a second reply with 1060 no longer reaches this
        // instance.
        EbkitApp.bus().unregister(this);

    }

    private void processResponseError(String response, ApiEvent apiEvent) {
        AppVersionEvent result = new AppVersionEvent(apiEvent.getContext());
        result.setStatus(4);


        EbkitApp.bus().post(result);
        EbkitApp.bus().unregister(this);

    }

    public String getEndPoint() {
        String url = "https://api.retail.example/api/v1/tablet/version/ebkit";

        return url;

    }


}
