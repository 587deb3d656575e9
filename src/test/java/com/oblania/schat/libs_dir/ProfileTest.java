/*
 * Tests the member profile dialog for viewer sara0001, who has 1500 points, 120 golden days,
 * support "2" and a battery charging at 85%. The profile helper runs the get_user_profile task and
 * waits for the dialog that the server's answer opens. Other tests call Show_User_Profile directly
 * to check the support code mapping without a server. The static Functions fields android_id and
 * can_see_user_option are set inside tests to choose the viewer and whether user options are
 * allowed.
 */
package com.oblania.schat.libs_dir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblania.schat.Device;
import com.oblania.schat.Functions;
import com.oblania.schat.R;
import com.oblania.schat.golden_days_activity;
import com.oblania.schat.points_activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    // Sara: 1500 points, 120 golden days, support "2", charging at 85%.
    @Rule
    public Device device = new Device("sara0001");
    Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The task fetches the profile asynchronously, so the helper returns only once a shown dialog
     * has the username view.
     */
    Dialog profile(String android_id, String name) throws InterruptedException {
        new lib_Show_User_Profile.get_user_profile(activity).execute(android_id, name, "0");
        return Device.shown_dialog_with(R.id.dlg_user_profile_tv_username);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id the battery drawable was created from, since a drawable alone can't
     * be compared to an id.
     */
    static int battery_icon(Dialog dialog) {
        return shadowOf(((ImageView) dialog.findViewById(R.id.dlg_user_profile_iv_battery)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shows_a_members_profile_from_the_server() throws Exception {
        Dialog omar = profile("omar0002", "Omar");
        assertEquals("Omar", text(omar, R.id.dlg_user_profile_tv_username));
        assertEquals("Member", text(omar, R.id.dlg_user_profile_tv_privilege_as_text));
        assertEquals("40", text(omar, R.id.dlg_user_profile_tv_points));
        assertEquals("5", text(omar, R.id.dlg_user_profile_tv_golden_days));
        assertEquals("Helper", text(omar, R.id.dlg_user_profile_tv_member_text));
        // The balance rows show the viewer's own totals, 1500 and 120, not those of the member
        // being viewed.
        assertEquals("You have 1500 points", text(omar, R.id.dlg_user_profile_tv_points_balance));
        assertEquals("You have 120 golden days", text(omar, R.id.dlg_user_profile_tv_golden_days_balance));
        // The crown is hidden because this member's support code is not "2"; see the mapping test.
        assertEquals(View.GONE, omar.findViewById(R.id.dlg_user_profile_iv_crown).getVisibility());
        assertEquals(View.VISIBLE, omar.findViewById(R.id.dlg_user_profile_ll_system_chat_custom_color_set).getVisibility());
    }

    @Test
    public void battery_icon_follows_level_and_charging_and_turns_red_below_ten() throws Exception {
        Dialog omar = profile("omar0002", "Omar");
        // At 8%, under ten, the text turns red and the b10 icon is used.
        assertEquals("8%", text(omar, R.id.dlg_user_profile_tv_bv_batteryPct));
        assertEquals(Color.RED, ((TextView) omar.findViewById(R.id.dlg_user_profile_tv_bv_batteryPct)).getCurrentTextColor());
        assertEquals(R.drawable.b10, battery_icon(omar));

        Dialog sara = profile("sara0001", "Sara");
        assertNotEquals(Color.RED, ((TextView) sara.findViewById(R.id.dlg_user_profile_tv_bv_batteryPct)).getCurrentTextColor());
        // An 85% charging battery gives the bc80 icon and no red text.
        assertEquals(R.drawable.bc80, battery_icon(sara));
    }

    @Test
    public void without_battery_data_the_bar_and_theme_swatches_are_hidden() throws Exception {
        Dialog lina = profile("lina0003", "Lina");
        // With no battery data, the bar is hidden, and so are the theme swatches.
        assertEquals(View.GONE, lina.findViewById(R.id.dlg_user_profile_ll_noti_bar).getVisibility());
        assertEquals(View.GONE, lina.findViewById(R.id.dlg_user_profile_ll_system_chat_custom_color_set).getVisibility());
        // No golden days and no support: the golden-days row is hidden too.
        assertEquals(View.GONE, lina.findViewById(R.id.dlg_user_profile_ll_golden_days).getVisibility());
    }

    @Test
    public void support_code_maps_to_badge_crown_and_motion() {
        Functions.user_profile user = new Functions.user_profile();
        Functions.admin_privilege privilege = new Functions.admin_privilege();
        // "0" hides the support badge, "2" also shows the crown, and "7" shows the badge with no
        // animation.
        for (String support : new String[]{"0", "1", "2", "7"}) {
            user.support = support;
            // The blank user_profile and admin_privilege show a profile without any server call,
            // so the support code is the only input that changes.
            lib_Show_User_Profile.Show_User_Profile(activity, "x", "X", "0", user, privilege);
            Dialog dialog = ShadowAlertDialog.getLatestDialog();
            View badge = dialog.findViewById(R.id.dlg_user_profile_iv_support);
            // The support code is the assertion message, so a failure names the code that broke.
            assertEquals(support, support.equals("0") ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.dlg_user_profile_fl_support).getVisibility());
            assertEquals(support, support.equals("2") ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.dlg_user_profile_iv_crown).getVisibility());
            if (support.equals("7")) assertNull(badge.getAnimation());
        }
    }

    @Test
    public void balances_open_the_purchase_screens() throws Exception {
        profile("omar0002", "Omar").findViewById(R.id.dlg_user_profile_tv_points_balance).performClick();
        // getNextStartedActivity consumes the recorded intent, so the second check sees only the
        // golden-days start.
        assertEquals(points_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        profile("omar0002", "Omar").findViewById(R.id.dlg_user_profile_tv_golden_days_balance).performClick();
        assertEquals(golden_days_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void donating_below_the_minimum_offers_to_buy_and_above_it_opens_the_donation() throws Exception {
        // The viewer becomes omar0002, whose 40 points are below the donation minimum.
        Functions.android_id = "omar0002";
        profile("sara0001", "Sara").findViewById(R.id.dlg_user_profile_tv_points_donate).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Transaction error", shadowOf(alert).getTitle().toString());
        assertEquals("Not enough balance", ShadowToast.getTextOfLatestToast());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button starts the points screen asynchronously, so the test waits
        // until an intent has been recorded.
        Device.idle_until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(points_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // As sara0001, with 120 golden days, the golden-days donation opens and shows that
        // balance.
        Functions.android_id = "sara0001";
        profile("omar0002", "Omar").findViewById(R.id.dlg_user_profile_tv_golden_days_donate).performClick();
        assertEquals("You have 120 golden days", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void the_user_name_opens_options_when_allowed_and_the_swatches_the_chat_preview() throws Exception {
        // The user name opens the options only while this is set.
        Functions.can_see_user_option = true;
        profile("omar0002", "Omar").findViewById(R.id.dlg_user_profile_tv_username).performClick();
        assertEquals("Omar", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        profile("omar0002", "Omar").findViewById(R.id.dlg_user_profile_ll_system_chat_custom_color_set).performClick();
        // The swatches open a chat preview, which is found by its message body view.
        Dialog preview = Device.shown_dialog_with(R.id.msgBody);
        assertEquals(0xFF6A1B9A, ((ColorDrawable) preview.findViewById(R.id.dlg_costum_listview_header).getBackground()).getColor());
        assertEquals(0xFFF3E5F5, ((ColorDrawable) preview.findViewById(R.id.checklist_item_Layout).getBackground()).getColor());
        assertEquals(0xFF311B92, ((TextView) preview.findViewById(R.id.msgBody)).getCurrentTextColor());
        assertEquals(0xFFAD1457, ((TextView) preview.findViewById(R.id.username)).getCurrentTextColor());
        // The preview paints its header, row and text in the theme's colours, with a white title.
        assertEquals(Color.WHITE, ((TextView) preview.findViewById(R.id.dlg_costum_listview_tv_title)).getCurrentTextColor());
    }
}
