/*
 * Opens a dialog that previews a chat in a member's theme. It paints the header background, header
 * text, message background, user name and message body in the profile's five colours, fills them
 * with fixed sample strings, and closes on its close button.
 */
package com.oblania.schat.libs_dir;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.oblania.schat.Functions;
import com.oblania.schat.R;

/** Shows a sample chat header and message in a profile's five chat colours. */
public class lib_show_chat_preview {

    public static void Show_chat_preview(Context context, Functions.user_profile user_profile) {
        final Dialog dialog = new Dialog(context);
        // The title bar is dropped because the layout has its own header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_chat_preview);
        // Set after setContentView, so the dialog spans the screen width and grows only as tall as
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.dlg_costum_listview_header).setBackgroundColor(user_profile.chat_custom_color_header);
        TextView title = (TextView) dialog.findViewById(R.id.dlg_costum_listview_tv_title);
        title.setTextColor(user_profile.chat_custom_color_header_text);
        title.setText(R.string.lang_chat_preview);

        dialog.findViewById(R.id.checklist_item_Layout).setBackgroundColor(user_profile.chat_custom_color_bg);
        // The quote area is hidden because the sample message quotes nothing.
        dialog.findViewById(R.id.chat_lo_quote_ll).setVisibility(View.GONE);
        TextView username = (TextView) dialog.findViewById(R.id.username);
        username.setTextColor(user_profile.chat_custom_color_username);
        username.setText(R.string.lang_chat_preview_user);
        TextView msgBody = (TextView) dialog.findViewById(R.id.msgBody);
        msgBody.setTextColor(user_profile.chat_custom_color_msgBody);
        msgBody.setText(R.string.lang_chat_preview_msg);

        dialog.findViewById(R.id.dlg_costum_listview_btn_Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
