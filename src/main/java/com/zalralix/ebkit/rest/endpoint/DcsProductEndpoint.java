/*
 * Downloads the products of one DCS for the user's selected store and saves them as InventoryItems
 * rows under the inventory id carried by the constructor's DcsProductsEvent. getDcsProducts sends
 * a GET tagged 2030, and apiHandler routes the reply to processResponseSuccess or
 * processResponseError. On success the items are saved, InventoryFileManager creates a file for
 * the inventory, and the Inventory row gets its item count, type 1 and DCS code. On a request or
 * parse error that Inventory row is deleted. Each path posts a DcsProductsEvent and unregisters,
 * so one instance handles one request.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.Inventory;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.db.Section;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.DcsProductsEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.InventoryFileManager;
import com.zalralix.ebkit.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcsProductEndpoint {

    /**
     * Supplies the context, DCS code and inventory id used to build the URL and to label every
     * saved row.
     */
    private DcsProductsEvent event;
    private InventoryFileManager file_creator = new InventoryFileManager();

    public DcsProductEndpoint(DcsProductsEvent event) {

        EbkitApp.bus().register(this);

        this.event = event;

    }

    public String getEndPoint() {

        // Spaces in the DCS code become %20 so the code can sit in the URL path; other characters
        // are appended unchanged. For store S and code "A B" the path ends in
        // dcs-products/S/A%20B.
        return "https://inventory-service.example/api/v1/rproproducts/dcs-products/" +
                PrefsManager.getStringValue(this.event.getContext(), "user_selected_store_code") + "/" +
                this.event.getDcsCode().replace(" ", "%20");

    }

    public void getDcsProducts(Context context) {

        ApiEvent apiEvent = new ApiEvent(context, 1);

        apiEvent.setRequestCode(2030);

        RestAPIManager.makeGetRequest(getEndPoint(), context, apiEvent);

    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {

        // Filters out replies to other endpoints' requests. Statuses other than 3 and 4 are
        // ignored and leave the endpoint registered.
        if (apiEvent.getRequestCode() == 2030) {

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

            String section = "";
            // The employee id saved at login is passed once through Utils.parseStringFormat with 6
            // and a space, and the result is stamped on every saved item.
            String employeeIdFormatted = Utils.parseStringFormat(
                    PrefsManager.getStringValue(
                            apiEvent.getContext(),
                            "user_employee_id"
                    ), 6, " ");

            // The section with the lowest ID is used for every item. Without any section the
            // import is refused before anything is saved.
            List<Section> sections = Section.findWithQuery(Section.class, "SELECT * FROM SECTION ORDER BY ID ASC");

            if(sections.size() > 0){
                section = sections.get(0).name;
            } else {

                DcsProductsEvent dcsProductsEvent = new DcsProductsEvent(apiEvent.getContext());
                dcsProductsEvent.changeStatus(DcsProductsEvent.FAILED);

                EbkitApp.bus().post(dcsProductsEvent);

                EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                        .setMessage(apiEvent.getResponseCode() + ": " + apiEvent.getContext().getString(R.string.section_required))
                        .setLight(true));

                // This early return bypasses processResponseError, so in this case the Inventory
                // row is kept and only the section-required message is shown.
                EbkitApp.bus().unregister(this);

                return;

            }



            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonProduct = jsonArray.getJSONObject(i);

                // Arguments are positional: item_no is passed twice, an empty string follows the
                // first item_no, "0" follows description1, and the DCS code comes from the request
                // event rather than from the JSON.
                InventoryItems product = new InventoryItems(
                        Integer.valueOf(String.valueOf(event.getInventoryId())),
                        employeeIdFormatted,
                        section,
                        jsonProduct.getString("item_no"),
                        "",
                        jsonProduct.getString("description1"),
                        "0",
                        jsonProduct.getString("imgurl"),
                        jsonProduct.getString("item_no"),
                        this.event.getDcsCode()
                );

                // Rows are saved one at a time. A JSONException partway through leaves the earlier
                // items saved, while the error path deletes the Inventory row.
                product.save();

            }

            // Runs only after every item in the response has been saved.
            file_creator.createFile(Integer.valueOf(String.valueOf(event.getInventoryId())), event.getContext());

            Integer count = new InventoryItems().getItemsCount(event.getContext(), event.getInventoryId());

            // The inventory must already exist under this id. Its count, type and DCS code are
            // overwritten with this import's values.
            Inventory inventory = Inventory.findById(Inventory.class, Long.valueOf(event.getInventoryId()));
            inventory.count = count;
            inventory.type = 1;
            inventory.dcs = this.event.getDcsCode();

            inventory.save();

            DcsProductsEvent dcsProductsEvent = new DcsProductsEvent(apiEvent.getContext());
            dcsProductsEvent.changeStatus(DcsProductsEvent.SUCCESS);

            EbkitApp.bus().post(dcsProductsEvent);
            EbkitApp.bus().unregister(DcsProductEndpoint.this);

        } catch (JSONException e) {

            e.printStackTrace();
            processResponseError(response, apiEvent);
        }


    }

    private void processResponseError(String response, ApiEvent apiEvent) {

        // Deletes the inventory this import was meant to fill. This covers both a failed request
        // and a response that could not be parsed.
        Inventory inventory = Inventory.findById(Inventory.class, Long.valueOf(event.getInventoryId()));

        inventory.delete();

        DcsProductsEvent dcsProductsEvent = new DcsProductsEvent(apiEvent.getContext());
        dcsProductsEvent.changeStatus(DcsProductsEvent.FAILED);

        EbkitApp.bus().post(dcsProductsEvent);

        // The notification text is the ApiEvent response code, a colon and a space, then the
        // localized product-not-found string.
        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                .setMessage(apiEvent.getResponseCode() + ": " + apiEvent.getContext().getString(R.string.dcs_product_not_found))
                .setLight(true));

        EbkitApp.bus().unregister(DcsProductEndpoint.this);

    }

}
