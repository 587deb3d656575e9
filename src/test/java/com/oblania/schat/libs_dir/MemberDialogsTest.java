/*
 * Tests the member dialogs (user options, alert messages, the message list, the full message view
 * and donations) against the chat server that the Device rule provides for member sara0001. Each
 * test opens on a plain Activity with Functions.User_Name set to "Sara", then calls the lib_
 * dialog helpers or their async tasks directly. Dialogs are found through Robolectric's shadows,
 * and Device.idle_until holds each step until the server's answer has been shown. The first test
 * chains several of these steps: it sends an alert message, opens the member's messages, then
 * presses the sender name and the message body.
 */
package com.oblania.schat.libs_dir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblania.schat.Device;
import com.oblania.schat.Functions;
import com.oblania.schat.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberDialogsTest {

    // Sara: 1500 points, 120 golden days.
    @Rule
    public Device device = new Device("sara0001");
    /**
     * A bare Activity is enough because the dialog helpers only need a Context to show from.
     */
    Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This becomes the sender name of notes written here; the message list later expects
        // "Sara" as the sender.
        Functions.User_Name = "Sara";
    }

    /**
     * Toasts follow asynchronous server calls, so the test waits for this exact text instead of
     * checking the last toast at once.
     */
    static void wait_for_toast(String text) throws InterruptedException {
        Device.idle_until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the user options of Omar and picks the item at position. */
    void pick_option(int position) throws InterruptedException {
        lib_show_user_options.ShowUserOptions(activity, "omar0002", "Omar", "0");
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Omar", shadowOf(options).getTitle().toString());
        // The order matters: pick_option(0) opens the profile, 1 the messages and 2 the alert
        // message.
        assertEquals(Arrays.asList("User profile", "Messages", "Alert message"),
                Arrays.asList(shadowOf(options).getItems()).stream().map(CharSequence::toString).toList());
        shadowOf(options).clickOnItem(position);
    }

    @Test
    public void an_alert_message_is_sent_and_then_listed_in_the_members_messages() throws Exception {
        pick_option(2);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert message Omar", shadowOf(alert).getTitle().toString());
        ((EditText) shadowOf(alert).getView()).setText("سلام Omar, <b>see</b> you");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        wait_for_toast("Message sent");

        pick_option(1);
        // The messages list is loaded from the server, so the test waits for a shown dialog that
        // contains the list view.
        Dialog messages = Device.shown_dialog_with(R.id.dlg_costum_listview_lv);
        assertEquals("Messages", ((TextView) messages.findViewById(R.id.dlg_costum_listview_tv_title)).getText().toString());
        ListView list = messages.findViewById(R.id.dlg_costum_listview_lv);
        // One row is expected, for the single note sent earlier in this test.
        assertEquals(1, list.getAdapter().getCount());
        View note = list.getAdapter().getView(0, null, list);
        assertEquals("Sara", ((TextView) note.findViewById(R.id.username)).getText().toString());
        assertEquals("سلام Omar, see you", ((TextView) note.findViewById(R.id.msgBody)).getText().toString());

        // A long press on the sender opens the options alone; its release starts no profile load.
        Functions.can_see_user_option = true;
        // getView gives a detached row, but touch dispatch needs a row laid out in the list, so
        // the test waits for one child.
        Device.idle_until(() -> list.getChildCount() == 1);
        View sender = list.getChildAt(0).findViewById(R.id.username);
        // DOWN and UP share this down time so that they form one gesture, and the long-press
        // timeout runs between them.
        long down = SystemClock.uptimeMillis();
        sender.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The sender's options dialog titled "Sara" appears while the finger is still down, after
        // the long-press delay.
        Device.idle_until(() -> "Sara".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        sender.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // 100 ms of idling gives a click handler for the release the chance to run; if it did, a
        // profile dialog would now be the latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(options, ShadowDialog.getLatestDialog());
        options.dismiss();

        note.findViewById(R.id.msgBody).performLongClick();
        // A long press on the body opens the full message, with the sender's name as its title.
        assertEquals("Sara", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.simpleMessage_dlg_tv_title)).getText().toString());
        note.findViewById(R.id.username).performClick();
        Dialog profile = Device.shown_dialog_with(R.id.dlg_user_profile_tv_username);
        // The profile shown is the sender's, whose privilege text is "Administrator".
        assertEquals("Administrator", ((TextView) profile.findViewById(R.id.dlg_user_profile_tv_privilege_as_text)).getText().toString());
    }

    @Test
    public void the_profile_option_opens_the_members_profile() throws Exception {
        pick_option(0);
        Dialog profile = Device.shown_dialog_with(R.id.dlg_user_profile_tv_username);
        assertEquals("Omar", ((TextView) profile.findViewById(R.id.dlg_user_profile_tv_username)).getText().toString());
    }

    @Test
    public void without_an_answer_the_messages_open_no_dialog() throws Exception {
        // With the server stopped, the messages request gets no answer.
        device.server.stop();
        new lib_show_pm.JSONParse_UserPM(activity).execute("omar0002");
        // isParsing is static, so the test waits on it instead of on a dialog that will never
        // appear.
        Device.idle_until(() -> !lib_show_pm.isParsing);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_costum_listview_lv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void the_full_message_shows_links_and_copies_its_text() {
        lib_custom_simple_message.ShowCustomMessage(activity, "Sara", "<b>Hi</b> <a href='https://example.com'>there</a>");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.simpleMessage_dlg_text);
        // The HTML is rendered, so "<b>Hi</b> <a ...>there</a>" reads as "Hi there", eight
        // characters.
        assertEquals("Hi there", text.getText().toString());
        // The span covers characters 0 to 8 and keeps the href as its URL.
        assertEquals("https://example.com", ((Spanned) text.getText()).getSpans(0, 8, URLSpan.class)[0].getURL());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        text.performLongClick();
        assertEquals("Hi there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // A long press copies the text but leaves the dialog open.
        assertEquals(true, dialog.isShowing());

        clipboard.clearPrimaryClip();
        dialog.findViewById(R.id.simpleMessage_dialog_btn_copy_to_clip).performClick();
        assertEquals("Hi there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy button also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void a_donation_moves_the_balance_and_a_too_large_one_is_refused() throws Exception {
        // Type "1" donates points; the giver's balance is 1500 and the receiver's is 40.
        lib_show_donation_dialog.Show_donation_dialog(activity, "1", "sara0001", "omar0002", "1500", "40", "comments", "Sara", "Omar");
        AlertDialog donation = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(donation).getView()).setText("1501");
        donation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        wait_for_toast("Not enough balance");

        lib_show_donation_dialog.Show_donation_dialog(activity, "1", "sara0001", "omar0002", "1500", "40", "comments", "Sara", "Omar");
        donation = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(donation).getView()).setText("100");
        donation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast's two lines are joined by the JVM's line separator; 1500 - 100 = 1400.
        wait_for_toast("Donation sent" + System.lineSeparator() + "You have 1400 points");

        new lib_Show_User_Profile.get_user_profile(activity).execute("omar0002", "Omar", "0");
        Dialog omar = Device.shown_dialog_with(R.id.dlg_user_profile_tv_points);
        // The receiver has 40 + 100 = 140, which also shows that the refused donation moved
        // nothing.
        assertEquals("140", ((TextView) omar.findViewById(R.id.dlg_user_profile_tv_points)).getText().toString());
    }
}
