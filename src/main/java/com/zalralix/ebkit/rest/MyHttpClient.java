/*
 * Sends JSON POSTs and GETs through one lazily created Apache DefaultHttpClient shared by every
 * call. Each request uses a PersistentCookieStore built from the given Context as its cookie
 * store. After a POST, every cookie in that store is copied into the WebView CookieManager under
 * the request URL and synced, so web views see the same session. GET only reads the store. Each
 * request method returns the HttpResponse, or null when any exception is thrown, and clearCookies
 * empties the same persistent store.
 */
package com.zalralix.ebkit.rest;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.PersistentCookieStore;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * Class to define HTTP Client in the application. This program make a new 
 * DefaultHttpClient to make connection with server. This class contains method to set get and post request and set header of them. 
 * Requests use a persistent cookie store; after a POST the received cookies are copied to the WebView cookie manager.
 *
 */
public class MyHttpClient extends Activity{
	
	/**
	 * These static fields are shared by all calls, and each request overwrites responsePost. The
	 * request methods are synchronized, so one request runs at a time and each returns its own.
	 */
	public static HttpResponse response;
	/**
	 * Holds the latest response from any of the three request methods; static, so it is
	 * overwritten by each call.
	 */
	static HttpResponse responsePost;
	static InputStream is = null;
	/**
	 * Created by the first request and reused afterwards. The methods are synchronized on the
	 * class, so two threads cannot both see null and build two clients.
	 */
	private static DefaultHttpClient instance;
	
	public static Cookie cookie;
	
	
	public static synchronized HttpResponse PostJsonRequest(String url,JSONObject jsonParam,Context ctx) {
	

		if (instance == null) {
	       
			instance = new DefaultHttpClient();
	    }
		
				try {
				       	        
				// A fresh store object on each call, but it is persistent, so cookies saved by
				// earlier responses are sent again and new ones are kept.
				PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
					String cookieName;
			        String cookieValue;
					
					HttpContext localContext = new BasicHttpContext();
			        // Binding the store to a per-request context makes the client read and write
			        // cookies there instead of in its own default store.
			        localContext.setAttribute(ClientContext.COOKIE_STORE, myCookieStore);
			            
			        HttpPost httppost = new HttpPost(url);
			        // Marks the body as JSON; PostRequest sends the same body without this header.
			        httppost.setHeader("content-type", "application/json");
			        
			        // The body is the JSON text encoded as UTF-8. A null jsonParam throws here, is
			        // caught below, and the method returns null.
			        StringEntity se = new StringEntity(jsonParam.toString(),HTTP.UTF_8);
			       
			        httppost.setEntity(se);

				    
				        // Blocks until the server answers, so callers must run this off the main
				        // thread.
				        responsePost =instance.execute(httppost, localContext);
				        
				      
						
						// Read after execute, so the list includes cookies set by this response.
						List<Cookie> cookies = myCookieStore.getCookies();
						
						
				        if (!cookies.isEmpty()) {
				            
				        	// createInstance must run before the getInstance call used for sync
				        	// below, which otherwise fails.
				        	CookieSyncManager.createInstance(ctx);
				            CookieManager cookieManager = CookieManager.getInstance();
				            cookieManager.setAcceptCookie(true);
				            
				         
				         
				            for (int i = 0; i < cookies.size(); i++) {
				            
				                // After the loop, the static cookie field holds the last cookie
				                // copied.
				                cookie = cookies.get(i);
				                
				                 cookieName = cookie.getName();
				                cookieValue = cookie.getValue();
				                // Only "name=value" is passed, so the WebView stores each cookie
				                // for this URL without the original domain, path or expiry.
				                cookieManager.setCookie(url, cookieName + "=" + cookieValue);
				                
				                if(cookies.get(i).getName().contentEquals(".ASPXAUTH")){
				                	
				                	
				                	
				                }
				              
				                
				            }
				            CookieSyncManager.getInstance().sync();
				        }
					
					
					
				} catch(Exception e) {
					
					// Cleared on failure so a later read of responsePost does not see the previous
					// call's response.
					responsePost = null;
					return null;
				}
				
		
		return responsePost;
		
	}
	
	
	/**
	 * Same steps as PostJsonRequest, including copying cookies to the WebView, except that no
	 * content-type header is set.
	 */
	public static synchronized HttpResponse PostRequest(String url,JSONObject jsonParam,Context ctx) {
	
		
		if (instance == null) {
	     
			instance = new DefaultHttpClient();
	    }
		
				try {
				       	        
				PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
					String cookieName;
			        String cookieValue;
					
					HttpContext localContext = new BasicHttpContext();
			        localContext.setAttribute(ClientContext.COOKIE_STORE, myCookieStore);
			            
			        HttpPost httppost = new HttpPost(url);
			      
			        
			        StringEntity se = new StringEntity(jsonParam.toString(),HTTP.UTF_8);
			  
			        
			        httppost.setEntity(se);

				    
				        responsePost =instance.execute(httppost, localContext);
				        
				      
						
						List<Cookie> cookies = myCookieStore.getCookies();
						
						
				        if (!cookies.isEmpty()) {
				            
				        	CookieSyncManager.createInstance(ctx);
				            CookieManager cookieManager = CookieManager.getInstance();
				            cookieManager.setAcceptCookie(true);
				            
				         
				         
				            for (int i = 0; i < cookies.size(); i++) {
				            
				                cookie = cookies.get(i);
				                
				                 cookieName = cookie.getName();
				                cookieValue = cookie.getValue();
				                cookieManager.setCookie(url, cookieName + "=" + cookieValue);
				                
				                if(cookies.get(i).getName().contentEquals(".ASPXAUTH")){
				                	
				                	
				                	
				                }
				              
				                
				            }
				            CookieSyncManager.getInstance().sync();
				        }
				   
				 
				
				} catch(Exception e) {
						
					responsePost = null;  
					return null;
				}

		
		return responsePost;
		
	}
	
	
	/**
	 * The parameter named contentType is used as the request URL. Cookies are read from the store
	 * but not copied to the WebView.
	 */
	public static synchronized HttpResponse GetRequest(String contentType,Context ctx) {
		
		if (instance == null) {
            
        	
			instance = new DefaultHttpClient(); 
        }
				try {
				       	        
				PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
					
					HttpContext localContext = new BasicHttpContext();
			        localContext.setAttribute(ClientContext.COOKIE_STORE, myCookieStore);
			            
			             HttpGet get= new HttpGet(contentType);
			             get.setHeader("content-type","application/json");
			        
				             
				        responsePost =instance.execute(get, localContext);
				      
						
						List<Cookie> cookies = myCookieStore.getCookies();
						
						
				        if (!cookies.isEmpty()) {
				          
				            for (int i = 0; i < cookies.size(); i++) {
				               
				                if(cookies.get(i).getName().contentEquals(".ASPXAUTH")){
				                	
				                	
				                }
				              
				                
				            }
				          
				        }
					
					
					
				} catch(Exception e) {
					
					// Unlike the POST methods, a failure here leaves responsePost holding the
					// previous response while returning null.
					return null;
				}
				

		
		return responsePost;
		
	}
	
	/**
	 * Empties the persistent store the requests share, so the next request sends no cookies. This
	 * is an instance method, so it needs an object.
	 */
	public  void clearCookies(Context ctx){
		
	
		 
		  PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
		  
		  myCookieStore.clear();
		  
		
	}
	
	
	
	
	
	
}
