/*
 * Shows GetEmailRelayFragment over a plain activity with a listener that collects addresses. It
 * checks that "staff@shop" is refused with a toast while the dialog stays, and that a full address
 * reaches the listener once and the dialog is removed.
 */
package com.zalralix.ebkit.voucher;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.zalralix.ebkit.ApiTestBase;
import com.zalralix.ebkit.R;
import com.zalralix.ebkit.view.dialogs.GetEmailRelayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmailRelayTest extends ApiTestBase {

    @Test
    public void aValidAddressReachesTheListenerAndAnInvalidOneIsRefused() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> emails = new ArrayList<>();
        GetEmailRelayFragment dialog = new GetEmailRelayFragment();
        dialog.setEmailInteractionListener(emails::add);
        dialog.show(host.getSupportFragmentManager(), "email");
        // Runs the pending fragment transaction so that getView is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        EditText address = view.findViewById(R.id.sent_to_email);

        // This address has no dot after the @, and the fragment refuses it.
        address.setText("staff@shop");
        view.findViewById(R.id.sendbtn).performClick();
        assertEquals("Enter valid email", ShadowToast.getTextOfLatestToast());
        assertTrue(emails.isEmpty() && dialog.isAdded());

        address.setText("staff@shop.example.com");
        view.findViewById(R.id.sendbtn).performClick();
        // Lets the dismissal transaction run before checking that the "email" tag is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[staff@shop.example.com]", emails.toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("email"));
    }
}
