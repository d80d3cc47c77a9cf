/*
 * Before each test, a JDK HttpServer starts on a free port and its address is published as
 * ebkit.api.url; after the test it stops and the property is cleared. Tests register replies with
 * reply and then drive the app, while the server thread records each call in received and answers
 * from the reply map. waitFor runs the main looper so that results posted back to the UI thread
 * get delivered.
 */
package com.zalralix.ebkit;

import android.os.Looper;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in Robolectric against a small HTTP server on 127.0.0.1 that the test fills
 * with replies shaped as the shop's API gives them; ebkit.api.url points the app at it. Picasso
 * downloads nothing, so product images make no calls outside 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

    /** A request the server received: method, path, X-Auth-Token header and body. */
    public static class Received {
        /**
         * token is null when the request carried no X-Auth-Token header.
         */
        public final String method, path, token, body;

        Received(String method, String path, String token, String body) {
            this.method = method;
            this.path = path;
            this.token = token;
            this.body = body;
        }
    }

    private HttpServer server;
    /**
     * Keyed by raw path and pairing the status, as text, with the body. It is written on the test
     * thread and read on the server thread, hence the concurrent map.
     */
    private final Map<String, String[]> replies = new ConcurrentHashMap<>();
    /**
     * Filled on the server thread and read by tests, so a copy-on-write list lets tests iterate
     * without locking.
     */
    protected final List<Received> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("ebkit.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Replaces Picasso's shared instance, by reflection, with one whose downloader always
        // throws, so every image load fails without touching the network.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override public okhttp3.Response load(okhttp3.Request request) throws IOException { throw new IOException("offline"); }
            @Override public void shutdown() { }
        }).build());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("ebkit.api.url");
    }

    /** The server answers path (exact, without query) with this status and JSON body. */
    protected void reply(String path, int status, String json) {
        replies.put(path, new String[]{String.valueOf(status), json});
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads the body to its end so it can be recorded.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        // The raw path excludes the query, so a reply registered for /x also answers /x?a=1.
        String path = exchange.getRequestURI().getRawPath();
        received.add(new Received(exchange.getRequestMethod(), path,
                exchange.getRequestHeaders().getFirst("X-Auth-Token"), body.toString("UTF-8")));
        String[] reply = replies.get(path);
        if (reply == null) {
            // Unregistered paths answer 404 with an errors array naming the path, the same shape
            // the tests use for error replies.
            reply = new String[]{"404", "{\"errors\":[\"Not found: " + path + "\"]}"};
        }
        byte[] out = reply[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(Integer.parseInt(reply[0]), out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The request received on path, or null. */
    protected Received request(String path) {
        // Returns the earliest matching call; later calls to the same path are seen only through
        // received.
        for (Received r : received) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first delivers anything the app posted to the main thread before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met within 10 s");
    }
}
