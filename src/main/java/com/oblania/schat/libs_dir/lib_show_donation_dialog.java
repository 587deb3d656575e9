/*
 * Offers a member a transfer from this user's balance. Show_donation_dialog asks for a whole
 * number and refuses, on the dialog itself, an empty amount or one above my_balance. Only then
 * does it run send_donation, which posts donate_balance with both ids, the amount, the comments
 * and both names. Its onPostExecute toasts the outcome together with the balance the server
 * reports. Type "1" is worded as points and any other type as golden days.
 */
package com.oblania.schat.libs_dir;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.widget.EditText;

import com.oblania.schat.Functions;
import com.oblania.schat.R;
import com.oblania.schat.WebRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives points (type "1") or golden days (type "4") of this user's balance to another member.
 */
public class lib_show_donation_dialog {

    public static void Show_donation_dialog(final Context context, final String type, final String from_android_id, final String to_android_id,
                                            final String my_balance, String req_balance, final String comments,
                                            final String from_user_name, final String to_user_name) {
        // TYPE_CLASS_NUMBER without the signed flag keeps minus signs out, so the amount holds
        // digits only.
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(context)
                .setTitle(Functions.fromHtml(context.getString(R.string.lang_donate) + " " + to_user_name))
                .setMessage(you_have(type, my_balance, context))
                .setView(input)
                .setPositiveButton(R.string.lang_donate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Trimmed so that surrounding spaces do not count. With a balance of
                        // "150", "120" is sent and "200" is refused.
                        String amount = input.getText().toString().trim();
                        // An empty amount, or more than the balance, is not sent.
                        if (amount.isEmpty() || Long.parseLong(amount) > Long.parseLong(my_balance)) {
                            Functions.showmessage(context.getString(R.string.lang_no_enough_balance), context);
                            return;
                        }
                        // The argument order here must match the params indexes 0 to 5 that
                        // doInBackground reads.
                        new send_donation(context, type).execute(from_android_id, to_android_id, amount, comments, from_user_name, to_user_name);
                    }
                })
                .setNegativeButton(R.string.lang_Cancel, null)
                .show();
    }

    private static String you_have(String type, String balance, Context context) {
        return type.equals("1") ? Functions.you_have_points(balance, context) : Functions.you_have_golden_days(balance, context);
    }

    /** Sends the transfer to the server and toasts its result with the new balance. */
    static class send_donation extends AsyncTask<String, Void, String> {
        /**
         * Kept for the toast in onPostExecute, which runs on the main thread after the request.
         */
        final Context context;
        final String type;

        send_donation(Context context, String type) {
            this.context = context;
            this.type = type;
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("req", "donate_balance");
            data.put("type", type);
            data.put("android_id", params[0]);
            data.put("to_android_id", params[1]);
            data.put("amount", params[2]);
            data.put("comments", params[3]);
            data.put("from_user_name", params[4]);
            data.put("to_user_name", params[5]);
            data.put("app_id", Functions.app_id);
            data.put("appver", "" + Functions.app_ver);
            return new WebRequest().makeWebServiceCall(Functions.sChate_process_php, 2, data);
        }

        @Override
        protected void onPostExecute(String result) {
            // The error text is the default. It stays when the request failed, when the reply is
            // not JSON, or when q_result is not "1".
            String msg = context.getString(R.string.lang_transaction_error);
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("q_result").equalsIgnoreCase("1"))
                        msg = context.getString(R.string.lang_donation_done);
                    // The balance line is added whether or not the transfer succeeded. For
                    // example, q_result "1" and my_balance "80" give the done text, a line break,
                    // and the line with 80. If my_balance is missing, the exception skips this
                    // step and the message built so far is shown.
                    msg += System.getProperty("line.separator") + you_have(type, jsonObj.getString("my_balance"), context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Toasts in every case, including a null result.
            Functions.showmessage(msg, context);
        }
    }
}
