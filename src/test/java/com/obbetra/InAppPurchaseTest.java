/*
 * Checks that a long press on the splash view opens the purchase screen, and that with no billing
 * store under Robolectric that screen shows the billing-unavailable status.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.obbetra.Activity.SplashActivity;
import com.obbetra.InAppPurchaseDemo.InAppPurchaseActivity;

/** The splash's long press opens the purchase screen; with no store, billing is unavailable. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

    @Test
    public void longPressOpensPurchaseScreenWhichShowsBillingUnavailable() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.view).performLongClick();
        InAppPurchaseActivity purchase = TestSupport.startNext(splash, InAppPurchaseActivity.class);
        TextView status = purchase.findViewById(R.id.tvStatus);
        String unavailable = purchase.getString(R.string.billing_unavailable);
        assertTrue(TestSupport.waitFor(() -> unavailable.equals(status.getText().toString())));

        // Cleared so the final check sees only what the buy tap might start.
        shadowOf(purchase).clearNextStartedActivities();
        purchase.findViewById(R.id.btnBuy).performClick();
        TestSupport.idle();
        // Because billing never became available, tapping Buy leaves the status unchanged, keeps
        // the button enabled and starts no activity.
        assertEquals(unavailable, status.getText().toString());
        assertTrue(purchase.btnBuy.isEnabled());
        assertNull(shadowOf(purchase).getNextStartedActivity());
    }
}
