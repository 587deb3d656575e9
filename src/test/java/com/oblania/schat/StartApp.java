package com.oblania.schat;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.oblania.schat.client.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device would, under Robolectric: Device does the host's part (the chat
 * server stand-in, the device's ANDROID_ID, the Play Store stand-in), then the launcher opens and
 * what the main screen shows is printed. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public Device device = new Device("sara0001");

    @Test
    public void start() {
        // setup() takes the launcher through create, start and resume, as a device would on
        // launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The share button is cast to TextView as well, which works because Button extends
        // TextView.
        for (int id : new int[]{R.id.f_main_tv_chat_enter, R.id.f_main_tv_chat_details, R.id.f_main_tv_conv_maker,
                R.id.f_main_tv_chat_share, R.id.f_main_btn_chat_share})
            System.out.println("label:      " + ((TextView) main.findViewById(id)).getText());
        AdView banner = main.findViewById(R.id.f_main_adView);
        // This test prints rather than asserts, so it fails only on an exception, such as a
        // missing view.
        System.out.println("banner:     " + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + (banner.loadedRequest != null ? ", ad requested" : ""));
        System.out.println("android id: " + Functions.android_id);
        System.out.println("server:     " + Functions.sChate_process_php);
    }
}
