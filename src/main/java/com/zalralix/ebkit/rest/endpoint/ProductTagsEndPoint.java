/*
 * Fetches the products linked to one tag id and returns them as RelatedProduct objects inside a
 * ProductTagsEvent. sync sends a GET under request code 1084, and apiHandler ignores other codes,
 * routing status 3 to parsing and status 4 to failure. Parsing builds one RelatedProduct per entry
 * of data.products and derives each image URL from the item code. It posts one event with status
 * 3, or status 4 if a key is missing or an id is not numeric. Every path unregisters.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.util.Log;

import com.zalralix.ebkit.db.RelatedProduct;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.ProductTagsEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTagsEndPoint {

    private ProductTagsEvent event;

    public ProductTagsEndPoint(ProductTagsEvent event) {

        EbkitApp.bus().register(this);

        this.event = event;

    }

    public String getEndPoint() {
        // The tag id is appended to the path as given.
        return "https://inventory-service.example/api/v1/pims/tag/" + event.getTagId();

    }

    public void sync(Context context) {

        ApiEvent apiEvent = new ApiEvent(context, 1);

        apiEvent.setRequestCode(1084);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);

    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {

        if (apiEvent.getRequestCode() != 1084)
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

        JSONObject jsonObject;
        JSONObject jsonData;
        JSONArray jsonArray;
        JSONObject jsonProduct;

        // Created before the try so the catch can post this same event marked as failed.
        ProductTagsEvent productTagsEvent = new ProductTagsEvent(apiEvent.getContext());

        try {

            jsonObject = new JSONObject(response);
            jsonData = jsonObject.getJSONObject("data");

            // A missing products key throws here, before the array is read, which also ends in
            // status 4.
            Log.d("APIRESPONSE", "Response received from API is name " + jsonData.getString("products"));

            jsonArray = jsonData.getJSONArray("products");

            ArrayList<RelatedProduct> products = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonProduct = jsonArray.getJSONObject(i);

                // The id arrives as text and is converted to a number; a non-numeric id ends in
                // status 4.
                Integer id = Integer.valueOf(jsonProduct.getString("id"));

                String description = jsonProduct.getString("ebt_description");
                String itemCode = jsonProduct.getString("ebt_item");

                // The image URL depends only on the item code, so entries with the same ebt_item
                // share one image URL.
                String imageUrl = "https://inventory-service.example/pimg/image/" + itemCode;

                RelatedProduct product = new RelatedProduct(id, description, itemCode, imageUrl);

                products.add(product);

            }

            // Set only after every entry has parsed, so a failure leaves no partial list on the
            // event.
            productTagsEvent.setRelatedProducts(products);

            productTagsEvent.changeStatus(3);

        } catch (JSONException | NumberFormatException e) {

            e.printStackTrace();
            productTagsEvent.changeStatus(4);

        }

        // Posted on both outcomes, so subscribers have to check the status.
        EbkitApp.bus().post(productTagsEvent);

        EbkitApp.bus().unregister(ProductTagsEndPoint.this);


    }

    /**
     * No notification is posted here; only the event with status 4 is.
     */
    private void processResponseError(String response, ApiEvent apiEvent) {

        ProductTagsEvent productTagsEvent = new ProductTagsEvent(apiEvent.getContext());
        productTagsEvent.changeStatus(4);

        EbkitApp.bus().post(productTagsEvent);

        EbkitApp.bus().unregister(ProductTagsEndPoint.this);


    }

}
