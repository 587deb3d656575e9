package com.oblania.schat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.oblania.schat.client.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Device device;
    MainActivity main;

    @Before
    public void start() throws Exception {
        device = new Device(RuntimeEnvironment.getApplication(), "sara0001");
        Functions.android_id = "";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        device.server.stop();
    }

    @Test
    public void shows_labels_banner_and_reads_the_device_id() {
        assertEquals("Enter chat", ((TextView) main.findViewById(R.id.f_main_tv_chat_enter)).getText().toString());
        assertEquals("Share With", ((TextView) main.findViewById(R.id.f_main_btn_chat_share)).getText().toString());
        AdView banner = main.findViewById(R.id.f_main_adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.loadedRequest != null);
        assertEquals("interstitial", Functions.mInterstitial.adUnitId);
        assertEquals("sara0001", Functions.android_id);
        assertEquals("en", Functions.lang_code);
    }
}
