/*
 * Shows a full-width dialog with a title and an HTML-rendered message whose links can be tapped.
 * The message's rendered plain text can be copied to the clipboard by a long press or by the copy
 * button, and the button also closes the dialog. The close and OK controls only dismiss it.
 */
package com.oblania.schat.libs_dir;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblania.schat.Functions;
import com.oblania.schat.R;

public class lib_custom_simple_message {

	public static void ShowCustomMessage(final Context context, String title, final String Msg){
		final Dialog dialog=new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.simple_message);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The window has no title bar, so the title is shown through title_tv below.
		dialog.setTitle(title);

		final TextView msg = (TextView) dialog.findViewById(R.id.simpleMessage_dlg_text);
		msg.setText(Functions.fromHtml(Msg));
		// LinkMovementMethod lets the links in the rendered HTML be tapped.
		msg.setMovementMethod(LinkMovementMethod.getInstance());
                msg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // "fat burner" is only the clip's label; the copied text is the rendered
                        // form, so HTML tags are not copied.
                        ClipData clip = ClipData.newPlainText("fat burner", Functions.fromHtml(Msg));
                        clipboard.setPrimaryClip(clip);
                        String text = context.getResources().getString(R.string.lang_Copy);
                        Functions.showmessage(text, context);

                        // Returning false leaves the long press unconsumed, so the TextView's own
                        // long-press handling can still run.
                        return false;
                    }
                });
		TextView title_tv = (TextView) dialog.findViewById(R.id.simpleMessage_dlg_tv_title);
		title_tv.setText(title);
		
		ImageView btn_close = (ImageView) dialog.findViewById(R.id.simpleMessage_dlg_btn_Close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView tv_copyToClip = (TextView) dialog.findViewById(R.id.simpleMessage_dialog_btn_copy_to_clip);
		tv_copyToClip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("fat burner", Functions.fromHtml(Msg));
				clipboard.setPrimaryClip(clip);
				String text = context.getResources().getString(R.string.lang_Copy);
				Functions.showmessage(text, context);
				// Unlike a long press, copying with the button also closes the dialog.
				dialog.dismiss();
			}
		});

		TextView tv_dialogButtonOK = (TextView) dialog.findViewById(R.id.simpleMessage_dialogButtonOK);
		tv_dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
