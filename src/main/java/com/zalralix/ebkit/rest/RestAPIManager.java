/*
 * Sends GET and POST JSON requests through one shared Volley queue and reports each outcome by
 * posting a new ApiEvent on the app bus. The new event carries the caller event's request code, so
 * the endpoint that asked can pick out its reply. Callers use makeGetRequest or makePostRequest,
 * which check connectivity first. Every request sends the stored user_token as an X-Auth-Token
 * header. Failures go through checkError, which takes a message from a server error body or from
 * the HTTP status and logs the user out on a 403. Volley calls the listeners later, so results
 * arrive only through the bus.
 */
package com.zalralix.ebkit.rest;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalralix.ebkit.events.ApiEvent;
import com.zalralix.ebkit.preferences.PrefsManager;
import com.zalralix.ebkit.utils.EbkitApp;
import com.zalralix.ebkit.utils.PlaySound;
import com.zalralix.ebkit.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RestAPIManager to expose all API functionality
 */
public class RestAPIManager {

    private static boolean reloadToken = true;

    /**
     * Static, so it is shared by all endpoint subclasses; every new instance resets it to zero.
     */
    private static int authCounter;

    private static RequestQueue queue;

    /**
     * Runs whenever a subclass endpoint is constructed, because those classes extend this one.
     */
    public RestAPIManager() {
        authCounter = 0;
    }

    /**
     * The base URL in the system property ebkit.api.url, for example http://127.0.0.1:8089,
     * replaces the URL's scheme and host and keeps its path. Unset, the URL is used as it is.
     */
    private static String apiUrl(String url) {
        String base = System.getProperty("ebkit.api.url");
        return base == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", base);
    }

    /**
     * The one Volley queue, built and started on the first request and reused by every later one.
     */
    private static RequestQueue queue(Context context) {
        if (queue == null) {
            // The application context is used because the queue lives for the whole process and
            // must not hold an Activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    private static void get(final String url, Context context, final ApiEvent event) {
        Log.d("APIMANAGER", "URL " + url);
        reloadToken = true;

// Instantiate the RequestQueue.
        RequestQueue queue = queue(context);

// Request a json response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (apiUrl(url), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The check is case-insensitive, so the body of any URL containing
                        // all-products is left out of the log.
                        if(!url.toLowerCase().contains("all-products")) {
                            Log.d("APIMANAGER", "Method GET| Success with response: " + response.toString());
                        }
                        // The status argument is fixed at 200 whatever the real HTTP code was.
                        RestAPIManager.broadcastSuccess(context, 200, response.toString(), event);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Response", "Error: " + error.getMessage());
                            RestAPIManager.checkError(error, context, event);



                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, so a token saved after the request
                // was queued is still used.
                HashMap<String, String> headers = new HashMap<>();
                String token = PrefsManager.getStringValue(context, "user_token");
                headers.put("X-Auth-Token", token);

                return headers;
            }
        };

// Add the request to the RequestQueue.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                2,
                2.0f));
        // GET starts with a 3000 ms timeout and retries twice, growing the timeout by 2.0x each
        // time: 3000, then 9000, then 27000 ms, three attempts in all.
        queue.add(jsObjRequest);


    }


    public static void makeGetRequest(final String url, final Context context, final ApiEvent event) {
        // With no connection, the error event is posted at once on this thread with code 500 and
        // no request is queued.
        boolean hasConnection = Utils.isInternetAvailable(context);
        if (hasConnection) {

            get(url, context, event);

        } else {
            // Same offline path as the GET below: code 500 with a fixed message.
            RestAPIManager.broadcastError(context, 500, "No internet connection!", event);

        }


    }



    public static void makePostRequest(final String url, final Context context, final JSONObject requestBody, final ApiEvent event) {

        boolean hasConnection = Utils.isInternetAvailable(context);
        if (hasConnection) {
            post(url, context, requestBody, event);

        } else {

            RestAPIManager.broadcastError(context, 500, "No internet connection!", event);

        }



    }


    private static void broadcastError(Context context, int statusCode, String message, ApiEvent event) {

        Log.d("LOGINEVENT", "broadcastError called");
        // The second argument is 4 here and 3 in broadcastSuccess, matching the status values that
        // endpoint handlers switch on for error and success.
        ApiEvent responseEvent = new ApiEvent(context, 4);
        responseEvent.setRequestCode(event.getRequestCode());
        JSONObject responseJson = new JSONObject();

        try {
            responseJson.put("error", message);
        } catch (JSONException e) {

            e.printStackTrace();
            Log.d("LOGINEVENT", "Received on JSONException " + e.getStackTrace().toString());
        }
        // The event carries the plain message text, not the JSON object built above.
        responseEvent.setRequestResponse(message);
        responseEvent.setResponseCode(statusCode);

        EbkitApp.bus().post(responseEvent);

    }

    private static void broadcastSuccess(Context context, int statusCode, String message, ApiEvent event) {

        Log.d("LOGINEVENT", "broadcastSuccess called");
        // A new event is posted rather than the caller's, so handlers match replies by request
        // code alone.
        ApiEvent responseEvent = new ApiEvent(context, 3);
        responseEvent.setRequestCode(event.getRequestCode());

        responseEvent.setRequestResponse(message);
        // The response code is always 200, whatever statusCode is passed.
        responseEvent.setResponseCode(200);

        EbkitApp.bus().post(responseEvent);


    }

    private static void post(final String url, final Context context, final JSONObject requestBody, final ApiEvent event) {
        Log.d("APIMANAGER", "URL " + url);

// Instantiate the RequestQueue.
        RequestQueue queue = queue(context);

        reloadToken = true;

        // Changes only the caller's event; the reply is a separate new event.
        event.setStatus(2);


        // Request a json response from the provided URL.
        JsonObjectRequest postJsObjRequest = new JsonObjectRequest
                (Request.Method.POST, apiUrl(url), requestBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response body may carry an auth token, so it is not logged
                        Log.d("APIMANAGER", "Method POST| Success");

                        RestAPIManager.broadcastSuccess(context, 200, response.toString(), event);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        RestAPIManager.checkError(error, context, event);



                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String token = PrefsManager.getStringValue(context, "user_token");
                headers.put("X-Auth-Token", token);

                return headers;
            }
        };

// Add the request to the RequestQueue.
        postJsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                1f));
        // POST waits up to 60000 ms and is never retried, so Volley does not send the same body to
        // the server twice.
        queue.add(postJsObjRequest);


    }

// A 403 response logs the user out.


    private static void checkError(VolleyError error, Context context, ApiEvent event) {
        // A ServerError with a body is reported with code 500 and a message from the body, and
        // never reaches the 403 logout check.
        NetworkResponse response = error.networkResponse;

        if (error instanceof ServerError && response != null) {
            String json = null;
            try {

                json = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("errors");
                // Example: a body of {"errors":["Slip not valid"]} yields the message "Slip not
                // valid". A body without an errors array, or one that is not JSON, is sent back as
                // raw text.
                RestAPIManager.broadcastError(context, 500, jsonArray.get(0).toString(), event);


            } catch (JSONException e) {
                e.printStackTrace();
                RestAPIManager.broadcastError(context, 500, json, event);
            }

        } else {
            int httpStatusCode = 500;
            try
            {
                // Timeouts and connection failures have no networkResponse, so this throws and the
                // code stays at the default 500.
                httpStatusCode = error.networkResponse.statusCode;
                Log.d("APIMANAGER", "httpStatusCode: " + httpStatusCode);
            }
            catch (Exception e){
                Log.d("APIMANAGER", "Failed to get httpStatusCode: " + httpStatusCode);
            }

                if ("prodDev".equals("dev")) {
                    PlaySound synch = new PlaySound();
                    synch.play("error", context);
            }

            if(httpStatusCode == 403){
                // Logout runs before the error broadcast, so listeners get the error after the
                // user is logged out.
                Utils.performLogout(context);
            }

            RestAPIManager.broadcastError(context, httpStatusCode, error.getMessage(), event);

        }

    }



}
