/*
 * Fetches product info for one product number with a GET request and republishes the parsed reply
 * on the app's event bus. The constructor registers the instance on the bus, so it must exist
 * before sync() sends the request tagged 1085. apiHandler keeps only that tag and branches on
 * status. Either handler posts a SearchProductResult and unregisters the instance, so each
 * instance serves a single request.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.SearchProductEvent;
import com.zalralix.ebkit.events.SearchProductResult;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

public class SearchProductDataEndpoint extends RestAPIManager {

    private SearchProductEvent event;

    public SearchProductDataEndpoint(SearchProductEvent event) {
        EbkitApp.bus().register(this);
        this.event = event;
    }

    public String getEndPoint() {
        // The product number is appended as the last path segment, so number 4711 yields
        // .../product-info/4711.
        return "https://api.retail-kit.example/api/v1/rproproducts/product-info/"+ event.getProduct_number();
    }

    public void sync(Context context) {

        ApiEvent apiEvent = new ApiEvent(context, 1);
        apiEvent.setRequestCode(1085);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);
    }

    @Subscribe
    public void apiHandler(ApiEvent event) {

        // Every registered subscriber receives every ApiEvent, so only responses tagged 1085 by
        // sync() are handled here.
        if (event.getRequestCode() != 1085)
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
        Log.e("response>> ", response);
        Gson g = new Gson();
        // Gson maps the reply's JSON fields onto SearchProductResult. The status is then set to 3
        // so subscribers can tell this result from the error result.
        SearchProductResult result = g.fromJson(response, SearchProductResult.class);

        result.changeStatus(3);
        EbkitApp.bus().post(result);
        EbkitApp.bus().unregister(this);

    }

    private void processResponseError(String response, ApiEvent event) {


        // On error an empty result with status 4 is posted, so listeners waiting for
        // SearchProductResult still get a reply. A notification follows, prefixed with the event's
        // response code.
        SearchProductResult result = new SearchProductResult();
        result.changeStatus(4);
        EbkitApp.bus().post(result);

        EbkitApp.bus().post(new NotificationEvent(event.getContext(), NotificationEvent.ERROR)
                .setMessage(
                        event.getResponseCode() + ": " +
                                event.getContext().getString(R.string.failed_to_search_product))
                .setLight(true));

        EbkitApp.bus().unregister(this);
    }
}
