/*
 * Sends the product codes of a list of inventory items to the batch product-info service in one
 * POST and returns the raw reply in a MultipleValidationEvent. validate builds a body of the form
 * {"products":[{"itemid":code},...]} from the event's items and sends it under request code 2040.
 * apiHandler routes the reply: success posts status 3 with the unparsed response text, while
 * failure posts status 4 plus an error notification. Both paths unregister the endpoint.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.MultipleValidationEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleValidationEndpoint extends RestAPIManager {

    private MultipleValidationEvent event;

    public MultipleValidationEndpoint(MultipleValidationEvent event) {

        EbkitApp.bus().register(this);

        this.event = event;

    }


    public void validate(Context context){

        JSONObject postData = new JSONObject();

        JSONArray productsArray = new JSONArray();

        // An empty list still sends a request, with an empty products array.
        List<InventoryItems> incomingItems = event.getItems();

        try {

            for (int i = 0; i < incomingItems.size(); i++) {

                JSONObject json = new JSONObject();

                // The product code is converted to text with toString. Items with codes A1 and B2
                // produce two entries, {"itemid":"A1"} and {"itemid":"B2"}.
                json.put("itemid", incomingItems.get(i).getProductCode().toString());

                productsArray.put(json);

            }

            postData.put("products", productsArray);


        } catch (JSONException e) {

            // After a JSON error the body may lack the products key, but the request is still
            // sent.
            e.printStackTrace();

        }

        Log.d("MultipleValidation", "Multiple Endpoint Json to send: " + postData);

        ApiEvent apiEvent = new ApiEvent(context, 1);

        apiEvent.setRequestCode(2040);

        RestAPIManager.makePostRequest(getEndPoint(), context, postData, apiEvent);

    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {

        // Other request codes are ignored, as are statuses other than 3 and 4.
        if (apiEvent.getRequestCode() == 2040) {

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

    @TargetApi(19)
    private void processResponseSuccess(String response, ApiEvent apiEvent) {

        MultipleValidationEvent multipleValidationEvent = new MultipleValidationEvent(apiEvent.getContext(), 3);
        // The response is passed on as a string, and parsing is left to whoever subscribes to
        // MultipleValidationEvent.
        multipleValidationEvent.setJson(response);

        EbkitApp.bus().post(multipleValidationEvent);

        EbkitApp.bus().unregister(MultipleValidationEndpoint.this);

    }

    private void processResponseError(String response, ApiEvent apiEvent) {

        MultipleValidationEvent multipleValidationEvent = new MultipleValidationEvent(apiEvent.getContext(), 4);

        EbkitApp.bus().post(multipleValidationEvent);

        // Posted after the failed event, with the response code prefixed to the localized
        // validation-failed text.
        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                        .setMessage(apiEvent.getResponseCode() + ": " + apiEvent.getContext().getString(R.string.items_validation_failed))
                        .setLight(true));

        EbkitApp.bus().unregister(MultipleValidationEndpoint.this);

    }

    public String getEndPoint() {
        return "https://inventory-service.example/api/v1/rproproducts/batch-product-info";
    }

}
