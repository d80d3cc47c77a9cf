/*
 * Authenticates a user against the inventory service and, on success, stores the user's profile in
 * preferences and replaces the local UserGroup rows. The constructor registers on the event bus
 * and copies the credentials from the LoginEvent. tryLogin posts those credentials with the device
 * serial number and stored device id under request code 1050. apiHandler routes the reply, and
 * both outcomes post a new LoginEvent with status 3 or 4 and unregister the endpoint.
 */
package com.zalralix.ebkit.rest.endpoint;

import android.content.Context;
import android.os.Build;

import com.zalralix.ebkit.R;
import com.zalralix.ebkit.db.UserGroup;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.events.LoginEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.rest.RestAPIManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginEndpoint extends RestAPIManager {

    private String username = "";
    private String password = "";

    private LoginEvent event;

    public LoginEndpoint(LoginEvent event) {

        // Registered before tryLogin is called, so the reply reaches apiHandler.
        EbkitApp.bus().register(this);

        this.username = event.getUsername();
        this.password = event.getPassword();

        this.event = event;

    }

    public void tryLogin(Context context) {

        JSONObject postData = new JSONObject();

        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were added before it.
        try {

            postData.put("user", this.username);
            postData.put("password", this.password);

            postData.put("serial_number", Build.SERIAL);

            postData.put("device_id", PrefsManager.getStringValue(context, "device_id"));

        } catch (JSONException e) {

            e.printStackTrace();

        }

        ApiEvent apiEvent = new ApiEvent(context, 1);

        apiEvent.setRequestCode(1050);

        RestAPIManager.makePostRequest(getEndPoint(), context, postData, apiEvent);

    }

    @Subscribe
    public void apiHandler(ApiEvent apiEvent) {

        // Replies to other requests are skipped. Statuses other than 3 and 4 leave the endpoint
        // registered.
        if (apiEvent.getRequestCode() == 1050) {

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

        try {

            json = new JSONObject(response);

            // A well-formed reply with userAuthSuccess false is handled the same way as a failed
            // request. A missing key throws and also ends in processResponseError.
            if (json.getBoolean("userAuthSuccess")) {

                JSONObject userData = json.getJSONObject("userData");

                // The full name comes from rpro_full_name, user_employee_id from empl_name and
                // user_passport_id from empl_id. DcsProductEndpoint reads user_employee_id back
                // when labeling inventory items.
                PrefsManager.setStringValue(apiEvent.getContext(), "user_full_name", userData.getString("rpro_full_name"));
                PrefsManager.setStringValue(apiEvent.getContext(), "user_employee_id", userData.getString("empl_name"));
                PrefsManager.setStringValue(apiEvent.getContext(), "user_passport_id", userData.getString("empl_id"));

                JSONArray groups = userData.getJSONArray("groups");

                // Groups from any earlier login are cleared before the new ones are saved. If
                // parsing fails partway, the preferences written above remain and only some groups
                // may be stored.
                UserGroup.deleteAll(UserGroup.class);

                for(int i=0; i<groups.length(); i++) {

                    String groupName = groups.getJSONObject(i).getString("user_grp_name");
                    String groupId = groups.getJSONObject(i).getString("user_grp_id");

                    UserGroup group = new UserGroup(groupId, groupName);
                    group.save();

                }

                LoginEvent loginEvent = new LoginEvent(apiEvent.getContext());
                // Status 3 marks success on the LoginEvent and 4 marks failure, matching the
                // ApiEvent statuses handled above.
                loginEvent.changeStatus(3);

                EbkitApp.bus().post(loginEvent);

                EbkitApp.bus().unregister(LoginEndpoint.this);

            } else {

                processResponseError(response, apiEvent);

            }

        } catch (JSONException e) {

            processResponseError(response, apiEvent);

        }


    }

    /**
     * Every failure, whether the request failed, the reply could not be parsed or the credentials
     * were rejected, shows the same login-invalid text prefixed by the ApiEvent response code.
     */
    private void processResponseError(String response, ApiEvent apiEvent) {

        EbkitApp.bus().post(new NotificationEvent(apiEvent.getContext(), NotificationEvent.ERROR)
                .setMessage(apiEvent.getResponseCode() + ": " + apiEvent.getContext().getString(R.string.login_invalid))
                .setLight(true));

        LoginEvent loginEvent = new LoginEvent(apiEvent.getContext());
        loginEvent.changeStatus(4);

        EbkitApp.bus().post(loginEvent);

        EbkitApp.bus().unregister(LoginEndpoint.this);

    }

    public String getEndPoint() {
        return "https://inventory-service.example/api/v1/rprousers/auth";
    }

}
