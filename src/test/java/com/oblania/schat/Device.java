package com.oblania.schat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import chatserver.ChatServer;
import com.android.vending.billing.PlayStoreStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a run: the chat server stand-in, the device's ANDROID_ID, and the Play Store
 * stand-in bound for billing with the app's products.
 */
public class Device extends ExternalResource {

    final String android_id;
    public ChatServer server;
    public PlayStoreStandIn store;

    public Device(String android_id) {
        this.android_id = android_id;
    }

    @Override
    protected void before() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames wait for the clock, so the screens' endless animations do not keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // Every request in the run goes to this server, because its URL replaces the app's
        // address.
        server = new ChatServer(0);
        Functions.sChate_process_php = server.url();
        // Written to Settings so the app reads this id the way it reads a real device's.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, android_id);
        Functions.android_id = android_id;
        // Statics can carry over between tests in one run, so each test starts from these values.
        Functions.can_see_user_option = false;
        Functions.lang_code = "-";
        store = new PlayStoreStandIn(app);
        // The ids must match those the purchase screens ask for, such as points_activity's
        // buy_100_point.
        String[][] products = {{"golden_days_00030", "30 golden days (sChat)", "A month of golden membership", "$0.99"},
                {"golden_days_00060", "60 golden days", "Two months", "$1.79"}, {"golden_days_00090", "90 golden days", "Three months", "$2.49"},
                {"golden_days_00180", "180 golden days", "Half a year", "$4.49"}, {"golden_days_00365", "365 golden days", "A year", "$7.99"},
                {"buy_100_point", "100 points", "Points to spend and give", "$0.99"}, {"buy_500_point", "500 points", "Points to spend and give", "$3.99"},
                {"buy_1000_point", "1000 points", "Points to spend and give", "$6.99"}};
        for (String[] p : products) store.add_product(p[0], p[1], p[2], p[3]);
        // Binding the billing intent to store makes the app's bindService reach it instead of a
        // real store.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    @Override
    protected void after() {
        // Stopped after each test, so the next test gets its own server.
        server.stop();
    }

    /** Runs the main looper, a frame at a time, until done says yes, while background work and the server answer. */
    public static void idle_until(BooleanSupplier done) throws InterruptedException {
        // At most 10 s of real time. Each step runs 20 ms of looper time and sleeps 10 ms, so
        // background threads and the server get to answer.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the latest dialog to be one that shows the view view_id, and returns it. */
    public static Dialog shown_dialog_with(int view_id) throws InterruptedException {
        // The view check keeps an earlier dialog that is still showing from ending the wait.
        idle_until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(view_id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
