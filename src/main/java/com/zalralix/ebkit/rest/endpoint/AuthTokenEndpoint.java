/*
 * Obtains an auth token by POSTing a username and password with request code 1000. The returned
 * token is stored in preferences as user_token, which RestAPIManager sends as X-Auth-Token on
 * later requests. Bus registration happens in getEndPoint, which getToken calls, so the handler
 * listens only once a request is under way. A success clears user_token_expired and posts an
 * AuthTokenEvent with status 3. An error blanks the token, marks it expired and posts a
 * notification. Both paths unregister.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.AuthTokenEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoint class to interact with the auth token API
 */
public class AuthTokenEndpoint extends RestAPIManager {

    private String apiUsername = "YOUR_API_USERNAME";
    private String apiPassword = "YOUR_API_PASSWORD";
    private AuthTokenEvent event;

    public AuthTokenEndpoint(AuthTokenEvent event) {

        this.event = event;
    }


    public String getEndPoint() {
        // Registering here rather than in the constructor means a new instance hears nothing until
        // getToken or getEndPoint is called.
        EbkitApp.bus().register(this);
        String url = "https://api.retail.example/auth";
        return url;
    }

    public void getToken(Context context) {

        JSONObject requestObject = new JSONObject();

        try {
            requestObject.put("username", apiUsername);
            requestObject.put("password", apiPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        ApiEvent event = new ApiEvent(context, 1);
        event.setRequestCode(1000);

        // RestAPIManager sends POSTs with no retries and a 60000 ms timeout.
        RestAPIManager.makePostRequest(getEndPoint(), context, requestObject, event);
    }



    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {
        if (apiEvent.getRequestCode() == 1000) {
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

        String token;

        try {
            // The token is stored only when the body has a "token" string. Without one, the error
            // path runs, as for a failed request.
            token = new JSONObject(response).getString("token");
            // Later requests read this value in their headers, so they use the new token from here
            // on.
            PrefsManager.setStringValue(apiEvent.getContext(), "user_token", token);
            PrefsManager.setBooleanValue(apiEvent.getContext(), "user_token_expired", false);
            AuthTokenEvent authTokenEvent = new AuthTokenEvent(apiEvent.getContext(), 3);
            EbkitApp.bus().post(authTokenEvent);

        } catch (JSONException e) {
            e.printStackTrace();
            processResponseError(response, apiEvent);
            // The return keeps the unregister below from running a second time after
            // processResponseError has already unregistered.
            return;
        }
        EbkitApp.bus().unregister(this);

    }

    private void processResponseError(String response, ApiEvent apiEvent) {
        // The stored token is blanked, so later requests send an empty X-Auth-Token until a new
        // one is fetched.
        PrefsManager.setStringValue(apiEvent.getContext(), "user_token", "");
        PrefsManager.setBooleanValue(apiEvent.getContext(), "user_token_expired", true);
        // Example: a failed request with code 500 shows "500: " plus the token_failed text. A 200
        // reply without a token shows "200: " plus the same text.
        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                .setMessage(apiEvent.getResponseCode() + ":" + " " + apiEvent.getContext().getString(R.string.token_failed))
                .setLight(true));
        EbkitApp.bus().unregister(this);



    }


}
