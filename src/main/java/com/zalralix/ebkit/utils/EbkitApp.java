/*
 * Sets up the app process: Sugar ORM is initialised, one shared Otto bus is created, and the
 * Application object registers itself on that bus as the dispatcher of network requests. Screens
 * post request events to the bus. Each @Subscribe method here checks the event's status and acts
 * only at the requesting status, which is 1 or the event class's PREPARE constant. It then builds
 * the matching endpoint around the event and calls it with the event's context. The same event
 * types also reach this object at other statuses, as CaptureActivity's TaskEvent handler at 3 and
 * 4 shows, and the status check keeps this class from acting on those.
 */
package com.zalralix.ebkit.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.orm.SugarContext;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.zalralix.ebkit.events.AppVersionEvent;
import com.zalralix.ebkit.events.AsvnVoucherDataEvent;
import com.zalralix.ebkit.events.AsvnVoucherEvent;
import com.zalralix.ebkit.events.AuthTokenEvent;
import com.zalralix.ebkit.events.DcsEvent;
import com.zalralix.ebkit.events.DcsProductsEvent;
import com.zalralix.ebkit.events.LoginEvent;
import com.zalralix.ebkit.events.ProductInfoEvent;
import com.zalralix.ebkit.events.ProductTagsEvent;
import com.zalralix.ebkit.events.ProductsEvent;
import com.zalralix.ebkit.events.SearchProductEvent;
import com.zalralix.ebkit.events.StoresEvent;
import com.zalralix.ebkit.events.TaskEvent;
import com.zalralix.ebkit.rest.endpoint.AppVersionEndpoint;
import com.zalralix.ebkit.rest.endpoint.AsvnVoucherDataEndpoint;
import com.zalralix.ebkit.rest.endpoint.AsvnVoucherEndpoint;
import com.zalralix.ebkit.rest.endpoint.AuthTokenEndpoint;
import com.zalralix.ebkit.rest.endpoint.DcsEndpoint;
import com.zalralix.ebkit.rest.endpoint.DcsProductEndpoint;
import com.zalralix.ebkit.rest.endpoint.LoginEndpoint;
import com.zalralix.ebkit.rest.endpoint.ProductInfoEndPoint;
import com.zalralix.ebkit.rest.endpoint.ProductTagsEndPoint;
import com.zalralix.ebkit.rest.endpoint.ProductsEndpoint;
import com.zalralix.ebkit.rest.endpoint.SearchProductDataEndpoint;
import com.zalralix.ebkit.rest.endpoint.SubmitTaskEndpoint;
import com.zalralix.ebkit.rest.endpoint.SyncStoresEndpoint;
import com.zalralix.ebkit.rest.endpoint.TasksEndpoint;

/**
 * The Application. It holds the app's one Otto bus, initialises Sugar ORM and, on the bus, turns
 * each request event posted with status 1 into a call of its endpoint.
 */
public class EbkitApp extends Application {

    /**
     * The single bus of the process, created lazily by bus() or set in onCreate; it is static so
     * screens and endpoints can reach it without a context.
     */
    private static Bus bus;

    /**
     * Events posted from another thread are delivered on the main thread, since the handlers touch
     * views.
     */
    private static class MainThreadBus extends Bus {

        /**
         * Bound to the main looper, so every Runnable posted through it runs on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ThreadEnforcer.ANY stops Otto from rejecting posts made off the main thread; the
            // post override below moves them onto it instead.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // On the main thread the event is delivered at once, before post returns. From any
            // other thread it is queued and delivered later, so a caller off the main thread
            // cannot rely on the handlers having already run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls Bus.post directly; calling this.post here would only repeat the
                        // looper check.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }

    public static Bus bus() {
        // Lazy creation gives a bus to code that runs before onCreate.
        if (bus == null) {
            bus = new MainThreadBus();
        }
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sugar ORM must be initialised before any db record class is read or saved, so it comes
        // first.
        SugarContext.init(this);
        // Always installs a new bus, replacing any that bus() created earlier.
        bus = new MainThreadBus();
        // Registering the Application keeps the handlers below active for the whole process,
        // whichever screen is showing.
        bus.register(this);
    }

    @Subscribe
    public void onAuthToken(AuthTokenEvent event) {
        // Status 1 marks a request; this event class at any other status is ignored here.
        if (event.getStatus() == 1) {
            new AuthTokenEndpoint(event).getToken(event.getContext());
        }
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.getStatus() == 1) {
            new LoginEndpoint(event).tryLogin(event.getContext());
        }
    }

    @Subscribe
    public void onStores(StoresEvent event) {
        if (event.getStatus() == 1) {
            new SyncStoresEndpoint(event).sync(event.getContext());
        }
    }

    /**
     * A task event with a remote task id submits that task; without one it fetches the tasks.
     */
    @Subscribe
    public void onTask(TaskEvent event) {
        if (event.getStatus() == 1) {
            if (event.getRemoteTaskId() != null) {
                new SubmitTaskEndpoint(event).sendTask(event.getContext());
            } else {
                new TasksEndpoint(event).getTasks(event.getContext());
            }
        }
    }

    @Subscribe
    public void onAppVersion(AppVersionEvent event) {
        if (event.getStatus() == 1) {
            new AppVersionEndpoint(event).getVersion(event.getContext());
        }
    }

    @Subscribe
    public void onDcs(DcsEvent event) {
        // The DCS, DCS product and product events are tested against their own PREPARE constant
        // instead of the literal 1.
        if (event.getStatus() == DcsEvent.PREPARE) {
            new DcsEndpoint(event).getDcs(event.getContext());
        }
    }

    @Subscribe
    public void onDcsProducts(DcsProductsEvent event) {
        if (event.getStatus() == DcsProductsEvent.PREPARE) {
            new DcsProductEndpoint(event).getDcsProducts(event.getContext());
        }
    }

    @Subscribe
    public void onProducts(ProductsEvent event) {
        if (event.getStatus() == ProductsEvent.PREPARE) {
            new ProductsEndpoint(event).sync(event.getContext());
        }
    }

    @Subscribe
    public void onProductInfo(ProductInfoEvent event) {
        if (event.getStatus() == 1) {
            new ProductInfoEndPoint(event).sync(event.getContext());
        }
    }

    @Subscribe
    public void onProductTags(ProductTagsEvent event) {
        if (event.getStatus() == 1) {
            new ProductTagsEndPoint(event).sync(event.getContext());
        }
    }

    @Subscribe
    public void onSearchProduct(SearchProductEvent event) {
        if (event.getStatus() == 1) {
            new SearchProductDataEndpoint(event).sync(event.getContext());
        }
    }

    @Subscribe
    public void onAsvnVoucher(AsvnVoucherEvent event) {
        if (event.getStatus() == 1) {
            new AsvnVoucherEndpoint(event).sync(event.getContext());
        }
    }

    @Subscribe
    public void onAsvnVoucherData(AsvnVoucherDataEvent event) {
        if (event.getStatus() == 1) {
            new AsvnVoucherDataEndpoint(event).sync(event.getContext());
        }
    }
}
