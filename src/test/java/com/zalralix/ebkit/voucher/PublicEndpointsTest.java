/*
 * Checks the network endpoints and event-bus lookups under Robolectric: each test sets the reply
 * for a path with reply, starts a sync, a validation or a bus lookup, then waits for the result
 * event that Caught records. A status of 3 marks a parsed reply and 4 a failure, which for the
 * offline-count and validation calls also posts a NotificationEvent holding the HTTP code and a
 * message. Some tests count Volley dispatcher threads before and after a second call to show that
 * calls share one request queue. The last test takes one lookup offline and checks that its quick
 * failure does not stand in for another lookup's reply.
 */
package com.zalralix.ebkit.voucher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NetworkDispatcher;
import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.db.Dcs;
import com.zalralix.ebkit.events.AppVersionEvent;
import com.zalralix.ebkit.db.InventoryItems;
import com.zalralix.ebkit.db.ProductTag;
import com.zalralix.ebkit.events.DcsEvent;
import com.zalralix.ebkit.events.MultipleValidationEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.OfflineItemEvent;
import com.zalralix.ebkit.events.ProductInfoEvent;
import com.zalralix.ebkit.events.ProductTagsEvent;
import com.zalralix.ebkit.rest.endpoint.MultipleValidationEndpoint;
import com.zalralix.ebkit.rest.endpoint.SyncOfflineItemsEndpoint;
import com.zalralix.ebkit.utils.EbkitApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PublicEndpointsTest extends ApiTestBase {

    private static final String COUNT = "/api/v1/rproproducts/offline/count";
    private static final String BATCH = "/api/v1/rproproducts/batch-product-info";
    private static final String PRODUCT = "/api/v1/pims/product/";
    private static final String DCS = "/api/v1/rproproducts/list-all-dcs";
    private static final String TAG = "/api/v1/pims/tag/";
    private static final String VERSION = "/api/v1/tablet/version/ebkit";

    private Context ctx;
    /**
     * Records events posted on the bus; a new one is registered before each test, so indexes start
     * at 0 in every test.
     */
    private Caught caught;

    @Before
    public void listen() {
        ctx = RuntimeEnvironment.getApplication();
        caught = Caught.register();
    }

    /**
     * Blocks until at least index + 1 events of the type have been recorded, so index 1 waits for
     * the second one; an event that never arrives ends in whatever waitFor does on timeout.
     */
    private <T> T next(Class<T> type, int index) throws Exception {
        waitFor(() -> caught.of(type).size() > index);
        return caught.of(type).get(index);
    }

    /**
     * Failure messages are read from the first NotificationEvent, so each test that uses this one
     * expects only a single failure notice.
     */
    private String notification() throws Exception {
        return next(NotificationEvent.class, 0).getMessage();
    }

    /**
     * Lookups are asked for by posting a request event on the bus rather than by calling an
     * endpoint directly; the result comes back later as an event of the same class.
     */
    private void askInfo(String code) {
        ProductInfoEvent ask = new ProductInfoEvent(ctx);
        ask.setProductCode(code);
        EbkitApp.bus().post(ask);
    }

    private void askTag(String tag) {
        ProductTagsEvent ask = new ProductTagsEvent(ctx);
        ask.setTagId(tag);
        EbkitApp.bus().post(ask);
    }

    /** Volley's network threads now running; each new request queue starts more. */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void offlineCountBodyIsPostedWithStatus3() throws Exception {
        reply(COUNT, 200, "{\"data\":{\"count\":42}}");
        new SyncOfflineItemsEndpoint(new OfflineItemEvent(ctx, 1)).sync(ctx);
        OfflineItemEvent done = next(OfflineItemEvent.class, 0);
        assertEquals(3, done.getStatus());
        assertEquals(42, new JSONObject(done.getJson()).getJSONObject("data").getInt("count"));
        assertEquals("GET", request(COUNT).method);
        // The thread count is taken after the first call, so the second call passes only if it
        // reuses the queue and starts no new dispatchers.
        long threads = dispatchers();
        new SyncOfflineItemsEndpoint(new OfflineItemEvent(ctx, 1)).sync(ctx);
        // Waiting for the second result before comparing ensures the second request has actually
        // run through Volley.
        next(OfflineItemEvent.class, 1);
        assertEquals(2, caught.of(OfflineItemEvent.class).size());
        assertEquals(threads, dispatchers());
    }

    @Test
    public void offlineCountFailurePostsStatus4AndNotifies() throws Exception {
        reply(COUNT, 500, "{\"errors\":[\"count down\"]}");
        new SyncOfflineItemsEndpoint(new OfflineItemEvent(ctx, 1)).sync(ctx);
        OfflineItemEvent failed = next(OfflineItemEvent.class, 0);
        assertEquals(4, failed.getStatus());
        assertNull(failed.getJson());
        // The notice is the HTTP code, a colon and a fixed message; the "errors" text in the body
        // does not appear in it.
        assertEquals("500: Offline items sync failed", notification());
    }

    @Test
    public void validationPostsTheItemCodesAndPassesTheReplyOn() throws Exception {
        reply(BATCH, 200, "{\"data\":[{\"itemid\":\"A1\"}],\"not_found\":[\"B2\"]}");
        MultipleValidationEvent ask = new MultipleValidationEvent(ctx, 1);
        ask.setItems(Arrays.asList(item("A1"), item("B2")));
        new MultipleValidationEndpoint(ask).validate(ctx);
        MultipleValidationEvent done = next(MultipleValidationEvent.class, 0);
        assertEquals(3, done.getStatus());
        assertEquals("B2", new JSONObject(done.getJson()).getJSONArray("not_found").getString(0));
        // Each InventoryItems becomes an object holding only its item id, in list order, so A1 and
        // B2 give the body shown here.
        assertEquals("POST {\"products\":[{\"itemid\":\"A1\"},{\"itemid\":\"B2\"}]}", request(BATCH).method + " " + request(BATCH).body);
        long threads = dispatchers();
        new MultipleValidationEndpoint(ask).validate(ctx);
        next(MultipleValidationEvent.class, 1);
        assertEquals(threads, dispatchers());
        // A DCS list fetch is run afterwards, and once its single row is stored the validation
        // count is checked again, showing that a reply on another path adds no third validation
        // result.
        reply(DCS, 200, "{\"data\":[{\"dcs_code\":\"SHO\",\"dcs_name\":\"Shoes\"}]}");
        EbkitApp.bus().post(new DcsEvent(ctx));
        waitFor(() -> Dcs.count(Dcs.class) == 1);
        assertEquals(2, caught.of(MultipleValidationEvent.class).size());
    }

    @Test
    public void validationFailurePostsStatus4AndNotifies() throws Exception {
        reply(BATCH, 500, "{\"errors\":[\"batch down\"]}");
        MultipleValidationEvent ask = new MultipleValidationEvent(ctx, 1);
        ask.setItems(Arrays.asList(item("A1")));
        new MultipleValidationEndpoint(ask).validate(ctx);
        assertEquals(4, next(MultipleValidationEvent.class, 0).getStatus());
        assertEquals("500: Items validation failed", notification());
    }

    @Test
    public void productInfoPostedOnTheBusIsParsed() throws Exception {
        reply(PRODUCT + "A1", 200, "{\"data\":{\"product_information\":\"Dishwasher safe\",\"ebt_item\":\"A1\","
                + "\"tags\":[{\"id\":\"7\",\"tag\":\"MUG\",\"description\":\"Mugs\"}]}}");
        askInfo("A1");
        ProductInfoEvent info = next(ProductInfoEvent.class, 0);
        assertEquals(3, info.getStatus());
        assertEquals("Dishwasher safe A1", info.getProductInformation() + " " + info.getProductId());
        ProductTag tag = info.getTags().get(0);
        assertEquals("7 MUG Mugs", tag.getId() + " " + tag.getName() + " " + tag.getDescription());
    }

    @Test
    public void productInfoWithABadTagIdOrAFailedRequestPostsStatus4() throws Exception {
        // The tag id "seven" is not a number, so parsing fails and a 200 reply still ends with
        // status 4.
        reply(PRODUCT + "A1", 200, "{\"data\":{\"product_information\":\"x\",\"ebt_item\":\"A1\","
                + "\"tags\":[{\"id\":\"seven\",\"tag\":\"MUG\",\"description\":\"Mugs\"}]}}");
        askInfo("A1");
        assertEquals(4, next(ProductInfoEvent.class, 0).getStatus());
        // No reply is set for B2, so this request fails and also gives status 4.
        askInfo("B2");
        assertEquals(4, next(ProductInfoEvent.class, 1).getStatus());
        assertEquals(2, caught.of(ProductInfoEvent.class).size());
    }

    @Test
    public void productTagsMalformedOrFailedPostStatus4() throws Exception {
        // A data object with no products list counts as malformed.
        reply(TAG + "MUG", 200, "{\"data\":{}}");
        askTag("MUG");
        assertEquals(4, next(ProductTagsEvent.class, 0).getStatus());
        askTag("NONE");
        assertEquals(4, next(ProductTagsEvent.class, 1).getStatus());
        // The product id "x" is not numeric, which fails parsing just as the bad tag id does.
        reply(TAG + "CUP", 200, "{\"data\":{\"products\":[{\"id\":\"x\",\"ebt_description\":\"Mug\",\"ebt_item\":\"A1\"}]}}");
        askTag("CUP");
        assertEquals(4, next(ProductTagsEvent.class, 2).getStatus());
    }

    /** Runs the ask with no connection, so its failure is posted at once while the others wait. */
    private void offline(Runnable ask) {
        // The current network is saved and put back afterwards, so only the ask run inside the
        // lambda sees no connection.
        ConnectivityManager manager = ctx.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        ask.run();
        shadowOf(manager).setActiveNetworkInfo(network);
    }

    @Test
    public void anotherLookupsFailureIsNotTakenForTheReplyAwaited() throws Exception {
        reply(PRODUCT + "A1", 200, "{\"data\":{\"product_information\":\"Mug\",\"ebt_item\":\"A1\",\"tags\":[]}}");
        reply(TAG + "MUG", 200, "{\"data\":{\"products\":[{\"id\":\"1\",\"ebt_description\":\"Mug\",\"ebt_item\":\"B2\"}]}}");
        reply(VERSION, 200, "{\"data\":{\"version\":\"1.4\",\"release\":\"60\"}}");
        // The version check is started by posting an AppVersionEvent with status 1; its result,
        // with status 3 and the parsed data, is awaited below.
        AppVersionEvent version = new AppVersionEvent(ctx);
        version.setStatus(1);
        EbkitApp.bus().post(version);
        askInfo("A1");
        // The tag lookup fails at once with no network while the info and version requests are
        // still pending, so its status 4 must not be delivered as their result.
        offline(() -> askTag("MUG"));
        assertEquals(4, next(ProductTagsEvent.class, 0).getStatus());
        version = next(AppVersionEvent.class, 0);
        assertEquals("3 1.4", version.getStatus() + " " + version.getData().getString("version"));
        ProductInfoEvent info = next(ProductInfoEvent.class, 0);
        assertEquals("3 A1", info.getStatus() + " " + info.getProductId());

        // The same check with the roles swapped: now the info lookup fails offline while the tag
        // lookup waits for its reply.
        askTag("MUG");
        offline(() -> askInfo("A1"));
        assertEquals(4, next(ProductInfoEvent.class, 1).getStatus());
        ProductTagsEvent tag = next(ProductTagsEvent.class, 1);
        assertEquals("3 B2", tag.getStatus() + " " + tag.getRelatedProducts().get(0).getItemCode());
        // Five events in all (two tag results, two info results and one version result) show that
        // no lookup posted an extra or duplicate result.
        assertEquals(5, caught.events.size());
    }

    /**
     * The code is passed for several fields of the row; only it shows up in the validation body,
     * as the item id.
     */
    private static InventoryItems item(String code) {
        return new InventoryItems(1, "E1", "Section 1", code, code, code, "1", "", code, "D01");
    }
}
