/*
 * Runs a local HttpServer on a free port to check MyHttpClient's cookie handling. The handler
 * records the Cookie and Content-Type headers for each path and sets a sid cookie on /login. The
 * first test checks that this cookie is stored in PersistentCookieStore, copied to CookieManager,
 * sent on later GET and POST requests, and no longer sent after clearCookies. The second test
 * checks that requests to a stopped server return null.
 */
package com.zalralix.ebkit.voucher;

import android.content.Context;
import android.webkit.CookieManager;

import com.loopj.android.http.PersistentCookieStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.rest.MyHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CookieClientTest extends ApiTestBase {

    private HttpServer cookieServer;
    private String base;
    /**
     * Concurrent maps, because the handler writes from server threads while the test thread reads.
     */
    private final Map<String, String> cookieSent = new ConcurrentHashMap<>();
    private final Map<String, String> typeSent = new ConcurrentHashMap<>();

    @Before
    public void startCookieServer() throws IOException {
        // Port 0 lets the system choose a free port, and the actual port is read back for base.
        cookieServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cookieServer.createContext("/", this::handle);
        cookieServer.start();
        base = "http://127.0.0.1:" + cookieServer.getAddress().getPort();
    }

    @After
    public void stopCookieServer() {
        cookieServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // Absent headers are stored as "none" because ConcurrentHashMap rejects null values.
        cookieSent.put(path, cookie == null ? "none" : cookie);
        typeSent.put(path, type == null ? "none" : type);
        if (path.equals("/login")) {
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/");
        }
        // A length of -1 sends no body.
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** Reads the response as a caller does, which frees the client's one connection. */
    private static int read(HttpResponse response) throws IOException {
        EntityUtils.consume(response.getEntity());
        return response.getStatusLine().getStatusCode();
    }

    @Test
    public void aServerCookieIsKeptSentBackCopiedToTheWebViewAndCleared() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        JSONObject body = new JSONObject().put("user", "u1");
        assertEquals(200, read(MyHttpClient.PostJsonRequest(base + "/login", body, ctx)));
        // The login POST carries application/json and no cookie yet.
        assertEquals("none application/json", cookieSent.get("/login") + " " + typeSent.get("/login"));
        assertEquals("sid", new PersistentCookieStore(ctx).getCookies().get(0).getName());
        assertEquals("sid=abc123", CookieManager.getInstance().getCookie(base + "/login"));

        read(MyHttpClient.GetRequest(base + "/data", ctx));
        assertEquals("sid=abc123", cookieSent.get("/data"));
        read(MyHttpClient.PostRequest(base + "/send", body, ctx));
        assertEquals("sid=abc123", cookieSent.get("/send"));

        // Once cleared, the store is empty and the next request carries no cookie.
        new MyHttpClient().clearCookies(ctx);
        assertTrue(new PersistentCookieStore(ctx).getCookies().isEmpty());
        read(MyHttpClient.GetRequest(base + "/after", ctx));
        assertEquals("none", cookieSent.get("/after"));
    }

    @Test
    public void anUnreachableServerGivesNull() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The server is stopped first; both request kinds then return null.
        cookieServer.stop(0);
        assertNull(MyHttpClient.PostJsonRequest(base + "/login", new JSONObject(), ctx));
        assertNull(MyHttpClient.GetRequest(base + "/data", ctx));
    }
}
