/*
 * Looks up the voucher slip of one store. getEndPoint puts the event's store code into the URL,
 * sync sends a GET tagged with 1081, and apiHandler routes the bus reply. A success body is parsed
 * with Gson into AsvnVoucherResultEvent and posted only when its first message is exactly "Slip
 * found". Otherwise an error result, whose message list holds the raw response, is posted with
 * status 4 along with an error notification. Registration happens in the constructor, and either
 * path unregisters.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;

import com.google.gson.Gson;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.AsvnVoucherEvent;
import com.zalralix.ebkit.events.AsvnVoucherResultEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Endpoint class to query the vouchers of a store
 */
public class AsvnVoucherEndpoint extends RestAPIManager {

    private AsvnVoucherEvent event;

    public AsvnVoucherEndpoint(AsvnVoucherEvent event) {


        EbkitApp.bus().register(this);
        this.event = event;

    }


    public String getEndPoint() {

        String url = "https://api.retail.example/api/v1/ecom/slip/{store_code}";

        url = url.replace("{store_code}", event.getStoreid());

        return url;
    }

    public void sync(Context context) {


        ApiEvent event = new ApiEvent(context, 1);
        event.setRequestCode(1081);
        RestAPIManager.makeGetRequest(getEndPoint(), context, event);
    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {
        if (apiEvent.getRequestCode() == 1081) {
            switch (apiEvent.getStatus()) {
                case 3:
                    processResponseSuccess(apiEvent.getRequestResponse(), apiEvent);
                    break;
                case 4:
                    processResponseError(apiEvent.getRequestResponse(), apiEvent);

            }
        }
    }

    private void processResponseSuccess(String response, ApiEvent apiEvent) {

        AsvnVoucherResultEvent result = new Gson().fromJson(response, AsvnVoucherResultEvent.class);
        result.changeStatus(3);
        // Assumes the body has a non-empty message list; the first entry decides success.
        String resultCode = result.getMessage().get(0);
        // An exact, case-sensitive comparison, so any other wording is handled as an error.
        if(resultCode.equals("Slip found"))
        {
            EbkitApp.bus().post(result);
            EbkitApp.bus().unregister(this);
        }
        else {
            processResponseError(response,apiEvent);
        }


    }

    private void processResponseError(String response, ApiEvent apiEvent) {
        AsvnVoucherResultEvent result = new AsvnVoucherResultEvent();
        result.changeStatus(4);
        ArrayList<String> list = new ArrayList<>();
        // The list has one entry, the raw body or error text, so listeners read the same field in
        // both outcomes.
        list.add(response);
        result.setMessage(list);
        EbkitApp.bus().post(result);
        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                .setMessage(response)
                .setLight(true));
        EbkitApp.bus().unregister(this);
    }

}
