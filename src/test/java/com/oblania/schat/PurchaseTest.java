/*
 * Exercises the golden-days and points purchase screens under Robolectric, with the Device rule
 * set up for member omar0002, who starts with 40 points and 5 golden days. Most tests go through
 * buy: it opens a screen, waits for the balance to arrive, opens the product list, taps one
 * product and checks that the store's buy flow was launched. The test then hands the store's
 * result to onActivityResult and waits for the new balance or for a failure report on the server.
 * The language test sets the static Functions.lang_code before the screen is built.
 */
package com.oblania.schat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    // Omar has 40 points and 5 golden days.
    @Rule
    public Device device = new Device("omar0002");

    /**
     * points_activity also shows its balance in the view with this golden-days id, so one helper
     * reads the balance on both screens.
     */
    static TextView balance(Activity screen) {
        return screen.findViewById(R.id.ac_golden_days_tv_golden_days);
    }

    /** Opens the screen, waits for its balance, lists the products and taps the one at position. */
    <T extends golden_days_activity> T buy(Class<T> screen_class, String balance, int products, int position) throws Exception {
        // The bound on T allows points_activity here, since it extends golden_days_activity.
        T screen = Robolectric.buildActivity(screen_class).setup().get();
        // The balance comes in asynchronously, so the test waits for the expected text before
        // touching the screen; the product list is opened only after that.
        Device.idle_until(() -> balance(screen).getText().toString().equals(balance));
        screen.findViewById(R.id.ac_golden_days_btn_parchase_01).performClick();
        ListView list = screen.findViewById(R.id.ac_golden_days_lv_purchase_list);
        assertEquals(products, list.getAdapter().getCount());
        // performItemClick needs a row view; getView with a null convertView builds a fresh one
        // for the tapped position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // A recorded IntentSender request shows that the tap started the store's buy flow rather
        // than failing quietly.
        assertNotNull(shadowOf(screen).getLastIntentSenderRequest());
        return screen;
    }

    @Test
    public void golden_days_lists_the_products_and_credits_a_paid_purchase() throws Exception {
        golden_days_activity screen = buy(golden_days_activity.class, "5", 5, 0);
        ListView list = screen.findViewById(R.id.ac_golden_days_lv_purchase_list);
        assertEquals("30 golden days ", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_purchase_title)).getText().toString());

        device.store.pay_next_purchase();
        Instrumentation.ActivityResult paid = device.store.purchase_result();
        // Robolectric only records the IntentSender launch, so the test delivers the store's
        // result itself, with request code 1001.
        screen.onActivityResult(1001, paid.getResultCode(), paid.getResultData());
        // Product 0 is worth 30 golden days, so the balance goes from 5 to 35 once the purchase is
        // credited.
        Device.idle_until(() -> balance(screen).getText().toString().equals("35"));
        assertEquals("Purchase done", ShadowToast.getTextOfLatestToast());
        // The owned-purchase list is empty, which shows the credited purchase was consumed.
        assertTrue(device.store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    @Test
    public void an_unpaid_purchase_is_reported_to_the_server() throws Exception {
        // No pay_next_purchase is called here, so the store's result for product 2 is a failed
        // purchase.
        golden_days_activity screen = buy(golden_days_activity.class, "5", 5, 2);
        Instrumentation.ActivityResult unpaid = device.store.purchase_result();
        screen.onActivityResult(1001, unpaid.getResultCode(), unpaid.getResultData());
        Device.idle_until(() -> device.server.purchase_fail_reports.size() == 1);
        // RESPONSE_CODE=1 is the billing v3 code for a purchase the user cancelled; the balance of
        // 5 stays unchanged.
        assertTrue(device.server.purchase_fail_reports.get(0).startsWith("omar0002: RESPONSE_CODE=1"));
        assertEquals("5", balance(screen).getText().toString());
    }

    @Test
    public void points_credits_a_paid_purchase_and_drops_the_alert_colour() throws Exception {
        points_activity screen = buy(points_activity.class, "40", 3, 1);
        // 40 is below the points alert minimum, so it shows red.
        assertEquals(0xFFFF0000, ((Spanned) balance(screen).getText()).getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());

        device.store.pay_next_purchase();
        Instrumentation.ActivityResult paid = device.store.purchase_result();
        screen.onActivityResult(1001, paid.getResultCode(), paid.getResultData());
        // Product 1 adds 500 points: 40 + 500 = 540.
        Device.idle_until(() -> balance(screen).getText().toString().equals("540"));
        // None of the three characters of "540" carries a colour span, so the alert minimum is
        // above 40 and no higher than 540.
        assertEquals(0, ((Spanned) balance(screen).getText()).getSpans(0, 3, ForegroundColorSpan.class).length);
    }

    @Test
    public void the_purchase_screen_speaks_the_app_language() {
        // This is set before the activity is built, because the locale check reads the
        // configuration the screen got when it was created.
        Functions.lang_code = "fr";
        golden_days_activity screen = Robolectric.buildActivity(golden_days_activity.class).setup().get();
        assertEquals("fr", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
