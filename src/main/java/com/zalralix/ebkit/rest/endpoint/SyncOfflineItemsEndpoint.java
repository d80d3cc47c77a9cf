/*
 * Requests offline item data from a fixed URL and hands the raw JSON reply to bus subscribers
 * inside an OfflineItemEvent. Construction registers the instance on the bus, sync() sends a GET
 * tagged 2010, and apiHandler passes matching replies by status to a success or error handler.
 * Both handlers post an OfflineItemEvent carrying status 3 or 4 and then unregister, so each
 * instance handles a single reply.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.OfflineItemEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

public class SyncOfflineItemsEndpoint extends RestAPIManager {

    private OfflineItemEvent event;

    public SyncOfflineItemsEndpoint(OfflineItemEvent event) {
        EbkitApp.bus().register(this);
        this.event = event;
    }

    public void sync(Context context) {
        ApiEvent apiEvent = new ApiEvent(context, 1);
        apiEvent.setRequestCode(2010);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);
    }

    @Subscribe
    public void apiHandler(ApiEvent event) {

        if (event.getRequestCode() != 2010)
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

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void processResponseSuccess(String response, ApiEvent event) {

        OfflineItemEvent event2 = new OfflineItemEvent(event.getContext(), 3);
        // The response string is passed on unparsed, so decoding is left to whoever subscribes to
        // OfflineItemEvent.
        event2.setJson(response);
        EbkitApp.bus().post(event2);
        EbkitApp.bus().unregister(this);
    }

    private void processResponseError(String response, ApiEvent event) {
        // The error event carries no JSON, only status 4. It is followed by a notification built
        // from the response code and the offline_sync_failed text.
        OfflineItemEvent event2 = new OfflineItemEvent(event.getContext(), 4);
        EbkitApp.bus().post(event2);

        EbkitApp.bus().post(new NotificationEvent(event.getContext(), NotificationEvent.ERROR)
                .setMessage(event.getResponseCode() + ": " + event.getContext().getString(R.string.offline_sync_failed))
                .setLight(true));

        EbkitApp.bus().unregister(this);
    }

    public String getEndPoint() {
        return "https://api.retail-kit.example/api/v1/rproproducts/offline/count";
    }
}
