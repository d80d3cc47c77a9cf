/*
 * Looks up one product by code and fills a ProductsEvent with its stock, price and description
 * fields, plus optional product information and tags. sync sends a GET under request code 1080,
 * and apiHandler routes status 3 to processResponseSuccess and status 4 to processResponseError. A
 * successful parse posts a ProductsEvent with SUCCESS. An unexpected rpro_info count, a missing
 * key or a non-numeric tag id goes to processResponseError, which posts FAILED and an error
 * notification. Both paths unregister, so each instance makes one lookup.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.ProductTag;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.ProductsEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsEndpoint extends RestAPIManager {

    private ProductsEvent event;

    public ProductsEndpoint(ProductsEvent event) {

        EbkitApp.bus().register(this);

        this.event = event;

    }

    public String getEndPoint() {
        // The product code is appended to the path as given.
        return "https://inventory-service.example/api/v1/pims/product/" + event.getProductCode();
    }

    public void sync(Context context) {

        ApiEvent apiEvent = new ApiEvent(context, 1);

        // 1080 distinguishes this reply from those of other endpoints, which receive the same
        // ApiEvents.
        apiEvent.setRequestCode(1080);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);

    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {

        // Statuses other than 3 and 4 are ignored and leave the endpoint registered.
        if (apiEvent.getRequestCode() == 1080) {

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

        JSONObject json;
        JSONObject data;

        JSONArray rpro_info;

        ProductsEvent productsEvent;

        try {

            json = new JSONObject(response);
            data = json.getJSONObject("data");

            // data must contain an rpro_info array. A missing key throws JSONException straight
            // into the catch.
            rpro_info = data.getJSONArray("rpro_info");

            // Only a response with exactly one entry in rpro_info produces a product; any other
            // count takes the error path.
            if (rpro_info != null && rpro_info.length() == 1) {

                // Index 0 is the only entry, given the length check above.
                JSONObject info = (JSONObject) rpro_info.get(0);

                productsEvent = new ProductsEvent(apiEvent.getContext());
                productsEvent.changeStatus(ProductsEvent.SUCCESS);

                // Each getString throws if its key is absent, so all of these are required:
                // itemid, qty_per_case, description1, item_sid, price1, price2, pricestatus,
                // dc_qty, description2 and dcs_code.
                productsEvent.setProductId(info.getString("itemid"));
                productsEvent.setQuantityPerCase(info.getString("qty_per_case"));
                productsEvent.setDescription(info.getString("description1"));
                productsEvent.setItemSID(info.getString("item_sid"));
                productsEvent.setPrice1(info.getString("price1"));
                productsEvent.setPrice2(info.getString("price2"));
                productsEvent.setPriceStatus(info.getString("pricestatus"));
                productsEvent.setDcQuantity(info.getString("dc_qty"));
                // This endpoint always sets secondary to an empty string.
                productsEvent.setSecondary("");
                // The service's description2 is stored as the bin number.
                productsEvent.setBinNumber(info.getString("description2"));
                // Built from the product id just set, with 150 passed as the second argument to
                // Utils.buildImageURL.
                productsEvent.setImageUrl(Utils.buildImageURL(productsEvent.getProductId(), 150));

                productsEvent.setDcs(info.getString("dcs_code"));

                // Product information is optional. Without the key the event gets an empty string
                // rather than being left unset.
                if(data.has("product_information")) {
                    if(data.getString("product_information") != null) {
                        productsEvent.setProductInformation(data.getString("product_information"));
                    } else {
                        productsEvent.setProductInformation("");
                    }
                } else {
                    productsEvent.setProductInformation("");
                }

                // Tags are optional. Without the key, setTags is never called on this event.
                if(data.has("tags")) {

                    JSONArray jsonArray = data.getJSONArray("tags");

                    ArrayList<ProductTag> tags = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String idTag = jsonObject.getString("id");
                        String tagCode = jsonObject.getString("tag");
                        String descriptionTag = jsonObject.getString("description");

                        // A non-numeric tag id throws NumberFormatException, which is caught below
                        // along with JSON errors.
                        ProductTag tag = new ProductTag(Integer.valueOf(idTag).intValue(),
                                descriptionTag,
                                tagCode);

                        tags.add(tag);

                    }

                    productsEvent.setTags(tags);
                }

                // Posted only after all fields and tags are read, so a malformed tag, or a
                // non-numeric tag id, discards the whole result and the error path runs.
                EbkitApp.bus().post(productsEvent);

                EbkitApp.bus().unregister(ProductsEndpoint.this);

            } else {

                processResponseError(response, apiEvent);

            }

        } catch (JSONException | NumberFormatException e) {

            e.printStackTrace();

            processResponseError(response, apiEvent);
        }


    }

    /**
     * Posts FAILED first, then an error notification whose text is the ApiEvent response code, a
     * colon and a space, then the localized product-search failure string.
     */
    private void processResponseError(String response, ApiEvent apiEvent) {

        ProductsEvent productsEvent = new ProductsEvent(apiEvent.getContext());
        productsEvent.changeStatus(ProductsEvent.FAILED);
        EbkitApp.bus().post(productsEvent);

        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                .setMessage(apiEvent.getResponseCode() + ": " + apiEvent.getContext().getString(R.string.failed_to_search_product))
                .setLight(true));

        EbkitApp.bus().unregister(ProductsEndpoint.this);

    }

}
