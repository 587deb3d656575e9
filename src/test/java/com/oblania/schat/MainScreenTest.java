/*
 * Drives the main screen under Robolectric against the chat server and billing service the Device
 * rule sets up. Each test starts a fresh MainActivity and checks one path. These are the startup
 * state the activity leaves in Functions and its views, the two share controls, the details page,
 * and entering the chat through the member list to a profile dialog.
 */
package com.oblania.schat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.oblania.schat.client.MainActivity;

import imageLoader.ImageListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The rule's before() runs ahead of each test: it starts the server, points Functions at it
     * and writes the device's ANDROID_ID. after() stops the server.
     */
    @Rule
    public Device device = new Device("sara0001");
    MainActivity main;

    @Before
    public void open() {
        // Cleared so that the later assertion on it shows MainActivity read the id itself.
        Functions.android_id = "";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void shows_labels_banner_and_reads_the_device_id() {
        assertEquals("Enter chat", ((TextView) main.findViewById(R.id.f_main_tv_chat_enter)).getText().toString());
        assertEquals("Share With", ((TextView) main.findViewById(R.id.f_main_btn_chat_share)).getText().toString());
        AdView banner = main.findViewById(R.id.f_main_adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.loadedRequest);
        assertEquals("interstitial", Functions.mInterstitial.adUnitId);
        assertEquals("sara0001", Functions.android_id);
        assertEquals("en", Functions.lang_code);
    }

    @Test
    public void both_share_controls_open_the_chooser_with_the_store_link() {
        // Both the text and the button are checked, and each click must start its own chooser,
        // which getNextStartedActivity returns in order.
        for (int id : new int[]{R.id.f_main_tv_chat_share, R.id.f_main_btn_chat_share}) {
            main.findViewById(id).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share With..", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("sChat on Android" + System.lineSeparator() + "https://play.google.com/store/apps/details?id=com.oblania.schat.client",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void details_opens_the_details_page() {
        main.findViewById(R.id.f_main_tv_chat_details).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(navigatorclass.class.getName(), intent.getComponent().getClassName());
        // The page is built from the intent MainActivity started, so that intent's PageNo extra,
        // or the default of 1, picks the page.
        navigatorclass page = Robolectric.buildActivity(navigatorclass.class, intent).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.ac_navigator_tv_page)).getText().toString().startsWith("sChat\n"));
    }

    @Test
    public void enter_chat_lists_the_members_with_pictures_and_a_tap_opens_a_profile() throws Exception {
        main.findViewById(R.id.f_main_tv_chat_enter).performClick();
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(R.id.ac_image_list_lv);
        // Runs the looper until get_members has answered and filled the adapter with the server's
        // three members.
        Device.idle_until(() -> lv.getAdapter().getCount() == 3);
        // get_members stores this user's name from the same answer.
        assertEquals("Sara", Functions.User_Name);
        // Asks for the second row directly, with no recycled view, to read what the adapter binds.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Omar", ((TextView) row.findViewById(R.id.item_image_list_tv_name)).getText().toString());
        ImageView picture = row.findViewById(R.id.item_image_list_iv);
        // The image loader works off the main thread, so the test waits until the picture reaches
        // the ImageView.
        Device.idle_until(() -> picture.getDrawable() != null);

        // A tap on position 1 must start the profile task for that member, and the test then waits
        // for the profile dialog to show.
        lv.performItemClick(row, 1, 1);
        Dialog profile = Device.shown_dialog_with(R.id.dlg_user_profile_tv_username);
        assertEquals("Omar", ((TextView) profile.findViewById(R.id.dlg_user_profile_tv_username)).getText().toString());
    }
}
