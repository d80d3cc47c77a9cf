/*
 * Holds completion flags and results that API work shares: two flags for general and auth threads,
 * plus a JSON payload, response JSON, response code, token and product URL. Each has a plain
 * getter and setter. Nothing here sends a request; one caller sets a flag or value and another
 * reads it. The two static strings hold one value shared by every instance.
 */
package com.zalralix.ebkit.rest;

import android.app.Activity;

import com.zalralix.ebkit.utils.Utils;

import org.json.JSONObject;

/**
 * Holds state flags and results shared by API calls.
 */
public class ApiWorker extends Activity{
	/**
	 * Static, so every instance and thread reads and writes the same value.
	 */
	public static String responsejson;
	public static String response;
	
	/**
	 * Both flags start false and change only through their setters or direct writes to these
	 * public fields.
	 */
	public boolean threadDone = false;
	public boolean authThreadDone = false;
	private JSONObject json;
	
	private String productURl;
	private Integer rCode;
	private String token;
	private JSONObject jsonResponse;
	private Integer responseCode;
	private String groupID;
	private String memberID;
	
	Utils util = new Utils();
	
	public boolean isAuthThreadDone() {
		return authThreadDone;
	}

	public void setAuthThreadDone(boolean authThreadDone) {
		this.authThreadDone = authThreadDone;
	}

	public boolean isThreadDone() {
        return threadDone;
    }

    public void setThreadDone(boolean threadDone) {
        this.threadDone = threadDone;
    }
    
    public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}
	
	public Integer getrCode() {
		return rCode;
	}

	public void setrCode(Integer rCode) {
		this.rCode = rCode;
	}

	public JSONObject getJsonResponse() {
		return jsonResponse;
	}

	public void setJsonResponse(JSONObject jsonResponse) {
		this.jsonResponse = jsonResponse;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProductURl() {
		return productURl;
	}

	public void setProductURl(String productURl) {
		this.productURl = productURl;
	}

	
    
}
