/*
 * Registers one object on the app's Otto bus so that tests can read back posted events, filtered
 * by type with of. Product info, product tags and app version events with status 1 are dropped;
 * the other listed types are kept as they arrive. snackbars walks a view tree depth-first and
 * collects the text of every view that has the snackbar text id.
 */
package com.zalralix.ebkit.voucher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zalralix.ebkit.events.AppVersionEvent;
import com.zalralix.ebkit.events.AsvnVoucherDataEvent;
import com.zalralix.ebkit.events.MultipleValidationEvent;
import com.zalralix.ebkit.events.NotificationEvent;
import com.zalralix.ebkit.events.OfflineItemEvent;
import com.zalralix.ebkit.events.ProductInfoEvent;
import com.zalralix.ebkit.events.ProductTagsEvent;
import com.zalralix.ebkit.utils.EbkitApp;

import java.util.ArrayList;
import java.util.List;

/** Records events posted on the bus; also a snackbar helper for the tests. */
public class Caught {

    /**
     * Holds kept events in arrival order.
     */
    final List<Object> events = new ArrayList<>();

    /**
     * The returned instance is already subscribed, so events posted after this call are recorded.
     */
    static Caught register() {
        Caught caught = new Caught();
        EbkitApp.bus().register(caught);
        return caught;
    }

    @Subscribe public void on(OfflineItemEvent e) { events.add(e); }
    @Subscribe public void on(MultipleValidationEvent e) { events.add(e); }
    @Subscribe public void on(NotificationEvent e) { events.add(e); }
    @Subscribe public void on(AsvnVoucherDataEvent e) { events.add(e); }
    /**
     * Status 1 events are left out, so a test reading these sees only the later statuses.
     */
    @Subscribe public void on(ProductInfoEvent e) { if (e.getStatus() != 1) events.add(e); }
    @Subscribe public void on(ProductTagsEvent e) { if (e.getStatus() != 1) events.add(e); }
    @Subscribe public void on(AppVersionEvent e) { if (e.getStatus() != 1) events.add(e); }

    <T> List<T> of(Class<T> type) {
        // isInstance keeps subtypes too; the result is a new list in arrival order.
        List<T> found = new ArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e)) found.add(type.cast(e));
        }
        return found;
    }

    /** Texts of all snackbars under the view. */
    static List<String> snackbars(View view) {
        List<String> found = new ArrayList<>();
        // A view with this id is cast to TextView for its text.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found.add(((TextView) view).getText().toString());
        }
        // The parent's own text comes before its children's, in child index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(snackbars(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
