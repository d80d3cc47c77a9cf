/*
 * Requests the products of one voucher at one store. getEndPoint fills the store code and voucher
 * number from the event into the URL, sync sends a GET tagged with 1082, and apiHandler routes the
 * bus reply. A success body is parsed with Gson into AsvnVoucherDataResult and posted only when
 * its response_code is 200. Otherwise an empty result with status 4 is posted along with an error
 * notification carrying the raw response. The constructor registers on the bus and either path
 * unregisters, so each instance handles one reply.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.AsvnVoucherDataEvent;
import com.zalralix.ebkit.events.AsvnVoucherDataResult;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

/**
 * Endpoint class to query the products of a voucher
 */
public class AsvnVoucherDataEndpoint extends RestAPIManager {

    private AsvnVoucherDataEvent event;

    public AsvnVoucherDataEndpoint(AsvnVoucherDataEvent event) {


        EbkitApp.bus().register(this);
        this.event = event;

    }


    public String getEndPoint() {

        String url = "https://api.retail.example/api/v1/ecom/slip/products/{store_code}/{voucher_number}";

        // Example: store S01 and voucher 123 give .../slip/products/S01/123. The values are
        // inserted as they are, without URL encoding, and a null value throws.
        url = url.replace("{store_code}", event.getStoreid());
        url = url.replace("{voucher_number}", event.getVoucher_number());

        return url;
    }

    public void sync(Context context) {


        // This local event shadows the field; the field is only read for the URL.
        ApiEvent event = new ApiEvent(context, 1);
        event.setRequestCode(1082);
        RestAPIManager.makeGetRequest(getEndPoint(), context, event);
    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {
        if (apiEvent.getRequestCode() == 1082) {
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
        Log.e("response>> ", response);
        AsvnVoucherDataResult result = new Gson().fromJson(response, AsvnVoucherDataResult.class);
        result.changeStatus(3);
        // This is the response_code inside the body; the HTTP status in the event is always 200
        // here.
        if(result.getResponse_code() == 200)
        {
            EbkitApp.bus().post(result);
            EbkitApp.bus().unregister(this);
        }
        else {
            // A body whose code is not 200 is treated like a failed request and is passed on as
            // raw text.
            processResponseError(response,apiEvent);
        }


    }

    private void processResponseError(String response, ApiEvent apiEvent) {
        AsvnVoucherDataResult result = new AsvnVoucherDataResult();
        result.changeStatus(4);

        EbkitApp.bus().post(result);
        // The notification shows the raw body or error text as its message.
        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                .setMessage(response)
                .setLight(true));
        EbkitApp.bus().unregister(this);
    }

}
