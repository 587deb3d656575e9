/*
 * Shows a dialog for writing an alert message to another user and posts the text to the server as
 * an add_to_user_note request. The OK button starts Send_alert_msg_to_user with the recipient's
 * name, device id and trimmed text. That task sends the request on a worker thread, and back on
 * the main thread it reports success only when the reply's q_result is "1".
 */
package com.oblania.schat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import github.ankushsachdeva.emojicon.EmojiconEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class lib_send_alert_msg {



    public static void Send_alert_msg_to_user_dlg( final Context context, final String To_user_name,final String User_android_id ){

        AlertDialog.Builder builder = new AlertDialog.Builder( context );

        builder.setTitle( class_col.getRecString(R.string.lang_alert_message) + " " + To_user_name );
        builder.setMessage(  context.getString(R.string.land_the_message) + ":" );

        final EmojiconEditText input  = new EmojiconEditText( context );
        input.setEmojiconSize(32);
        input.setTextSize(22f);

        // The field starts with the recipient's name selected, so the first character typed
        // replaces it.
        input.setText( To_user_name );
        input.selectAll();


        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                    // Posted so that the keyboard request runs after the focus change has
                    // finished. hasFocus is not checked, so losing focus posts the request too.
                    input.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }
            });

        input.requestFocus();


        builder.setView( input);

// Create the "ok" button
        builder.setPositiveButton(  context.getString(R.string.lang_send_alert_msg),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        String result_msg = input.getText().toString().trim();

                            // The argument order must match postData: name, then android id, then
                            // message.
                            new Send_alert_msg_to_user(context).execute(   To_user_name, User_android_id,  result_msg );

                    }
                });

// Create the "cancel" button
        builder.setNegativeButton( class_col.getRecString(R.string.lang_Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });


// Display the dialog

        builder.show();


    }

    /**
     * Sends one alert message on a worker thread and reports success on the main thread through
     * Functions.showmessage.
     */
    public static class Send_alert_msg_to_user extends AsyncTask<String, Integer, String> {
        final Context context;

        public Send_alert_msg_to_user(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            return postData(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // A null reply, or any q_result other than "1", ends without a message.
                if (  result != null) {
                    JSONObject jsonObj = new JSONObject(result);
                    String q_result = jsonObj.getString("q_result");

                    if (q_result.equalsIgnoreCase("1")) {

                        Functions.showmessage(  context.getString(R.string.lang_msg_sent), context);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Builds the add_to_user_note request from the sender's details in Functions and the
         * recipient's name, device id and note, and returns the raw reply.
         */
        public String postData(String to_user_name, String to_android_id, String user_note) {
            WebRequest webreq = new WebRequest();
            String url = Functions.sChate_process_php;

            String json_req = "add_to_user_note";
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("req", json_req);
            data.put("app_id", Functions.app_id);
            data.put("android_id", Functions.android_id);
            data.put("prog_id", Functions.prog_id );

            data.put("to_android_id", to_android_id );
            data.put("to_user_name", to_user_name );
            data.put("user_note", user_note );

            data.put("app_ver", "" + Functions.app_ver );
            data.put("from_user_name", Functions.User_Name );


            return webreq.makeWebServiceCall( url, 2, data );
        }

    }



}
