/*
 * Fetches descriptive information and tags for one product code and reports them in a
 * ProductInfoEvent. sync issues a GET tagged 1083, and apiHandler routes the reply.
 * processResponseSuccess reads product_information, the tag list and ebt_item from the data
 * object. Any exception during parsing is turned into status 4 on the same event, and every
 * outcome posts exactly one ProductInfoEvent and unregisters.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.util.Log;

import com.zalralix.ebkit.db.ProductTag;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.ProductInfoEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfoEndPoint {

    private ProductInfoEvent event;

    public ProductInfoEndPoint(ProductInfoEvent event) {

        EbkitApp.bus().register(this);

        this.event = event;

    }

    public String getEndPoint() {
        // The product code is appended to the path as given, without encoding.
        return "https://inventory-service.example/api/v1/pims/product/" + event.getProductCode();
    }

    public void sync(Context context){

        ApiEvent apiEvent = new ApiEvent(context, 1);

        apiEvent.setRequestCode(1083);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);

    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {

        // Returns early for replies to other requests. Statuses other than 3 and 4 fall through
        // the switch without action.
        if (apiEvent.getRequestCode() != 1083)
            return;

        switch (apiEvent.getStatus()) {

            case 3:
                processResponseSuccess(apiEvent.getRequestResponse(), apiEvent);
                break;
            case 4:
                processResponseError(apiEvent.getRequestResponse(), apiEvent);
                break;

        }

    }

    private void processResponseSuccess(String response, ApiEvent apiEvent) {

        JSONObject json;
        JSONObject jsonData;

        // Created before the try so the catch block has an event to mark as failed. It is replaced
        // once the data object has been read.
        ProductInfoEvent productInfoEvent = new ProductInfoEvent(apiEvent.getContext());

        try {

            json = new JSONObject(response);
            jsonData = json.getJSONObject("data");

            Log.d("APIRESPONSE", "Response received from API is name " + jsonData.getString("product_information"));

            productInfoEvent = new ProductInfoEvent(apiEvent.getContext());
            productInfoEvent.setProductInformation(jsonData.getString("product_information"));

            JSONArray jsonArray = jsonData.getJSONArray("tags");

            ArrayList<ProductTag> tags = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String idTag = jsonObject.getString("id");
                String tagCode = jsonObject.getString("tag");
                String descriptionTag = jsonObject.getString("description");

                // Tag ids arrive as text. A non-numeric id throws NumberFormatException, which the
                // broad catch below turns into status 4.
                ProductTag tag = new ProductTag(Integer.valueOf(idTag).intValue(),
                        descriptionTag,
                        tagCode);

                tags.add(tag);

            }

            productInfoEvent.setTags(tags);
            productInfoEvent.setProductId(jsonData.getString("ebt_item"));

            productInfoEvent.changeStatus(3);

        } catch (Exception e) {

            // Catches both JSON and number-format errors. Fields already set on the event stay
            // set, but the status becomes 4.
            e.printStackTrace();

            productInfoEvent.changeStatus(4);

        }

        // Posted on both outcomes, so subscribers have to check the status.
        EbkitApp.bus().post(productInfoEvent);

        EbkitApp.bus().unregister(ProductInfoEndPoint.this);

    }

    /**
     * Only the failed event is posted; no notification is shown on this path.
     */
    private void processResponseError(String response, ApiEvent apiEvent) {

        ProductInfoEvent productInfoEvent = new ProductInfoEvent(apiEvent.getContext());
        productInfoEvent.changeStatus(4);

        EbkitApp.bus().post(productInfoEvent);

        EbkitApp.bus().unregister(ProductInfoEndPoint.this);

    }

}
