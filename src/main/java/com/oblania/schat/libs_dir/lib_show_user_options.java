/*
 * Lists three actions for one member under the member's name and starts the one picked. These are
 * the profile task with the member's id, name and chat id, the private-message task with the id,
 * or the alert-message dialog.
 */
package com.oblania.schat.libs_dir;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oblania.schat.Functions;
import com.oblania.schat.R;
import com.oblania.schat.lib_send_alert_msg;

/**
 * The actions on one member, listed under the member's name: profile, messages and alert message.
 */
public class lib_show_user_options {

    public static void ShowUserOptions(final Context context, final String android_id, final String user_name, final String chat_id) {
        // The order of the items here fixes the indexes the switch below reads.
        String[] options = {
                context.getString(R.string.lang_User_profile),
                context.getString(R.string.lang_messages),
                context.getString(R.string.lang_alert_message)};
        new AlertDialog.Builder(context)
                .setTitle(Functions.fromHtml(user_name))
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the picked item: 0 is the profile and 1 is
                        // messages, while 2, the alert item, falls to default.
                        switch (which) {
                            case 0:
                                new lib_Show_User_Profile.get_user_profile(context).execute(android_id, user_name, chat_id);
                                break;
                            case 1:
                                new lib_show_pm.JSONParse_UserPM(context).execute(android_id);
                                break;
                            default:
                                lib_send_alert_msg.Send_alert_msg_to_user_dlg(context, user_name, android_id);
                        }
                    }
                })
                .show();
    }
}
