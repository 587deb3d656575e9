/*
 * Fetches one member's private messages from the chat server and shows them as a list in a dialog.
 * A JSONParse_UserPM task shows a progress dialog and posts the request in the background. It then
 * parses the "user_pm" array into ten parallel lists of styled text, stores a user_pm_ListAdapter
 * built from them in a static field, and calls ShowUserPM to open a dialog bound to that adapter.
 * Because the member id and the adapter are static and shared, the dialog shows whatever the
 * latest successful parse stored. In each row, tapping the sender's name opens their profile,
 * long-pressing it may open user options, and long-pressing the body opens a message view.
 */
package com.oblania.schat.libs_dir;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblania.schat.Functions;
import com.oblania.schat.R;
import com.oblania.schat.WebRequest;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lib_show_pm {
    /**
     * Member whose messages are requested. It is written by ShowUserPM and by the task's
     * background step, read again when the dialog is opened, and logged when a name is tapped.
     */
    private static String user_Android_ID;
    /**
     * Adapter for the dialog's list, replaced by each successful parse. Until one succeeds it
     * stays null, and the dialog's list has no adapter.
     */
    private static user_pm_ListAdapter UserHX_Adapter;
    /**
     * Set to true when a fetch starts and back to false when its result has been handled, whether
     * parsing succeeded or failed.
     */
    static boolean isParsing;

    /**
     * Opens the message dialog on the adapter held in UserHX_Adapter, so the adapter has to be
     * assigned before this is called, as onPostExecute does. The last two parameters are not read
     * here.
     */
    public static void ShowUserPM(final Context context, final String android_id,String frames_box_main_is, String frames_box_notice_is) {

        lib_show_pm.user_Android_ID = android_id;
        final Dialog dialog = new Dialog(context);
        // The window title is removed before the content is set, as Android requires. The visible
        // title is the header TextView filled below, not the title set on the next lines.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_costum_listview);
        // The dialog is stretched to the full screen width and sized to its content in height,
        // overriding the default dialog width.
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        String title = context.getResources().getString(R.string.lang_messages);
        dialog.setTitle(title);

        final LinearLayout ll_dlg_head = (LinearLayout) dialog
                .findViewById(R.id.dlg_costum_listview_header);
        TextView tv_dlg_head = (TextView) dialog
                .findViewById(R.id.dlg_costum_listview_tv_title);
        // Header and title colours come from the shared chat colour settings, so the dialog
        // matches the chat screen.
        ll_dlg_head.setBackgroundColor(Functions.chat_custom_color.chat_custom_color_header);
        tv_dlg_head.setTextColor(Functions.chat_custom_color.chat_custom_color_header_text);
        tv_dlg_head.setText(title);

        ListView lv = (ListView) dialog
                .findViewById(R.id.dlg_costum_listview_lv);
        // The list shares the static adapter instance rather than a copy, so it shows exactly the
        // rows of the last parse.
        lv.setAdapter(lib_show_pm.UserHX_Adapter);

        // Button Close
        final ImageView btn_close = (ImageView) dialog
                .findViewById(R.id.dlg_costum_listview_btn_Close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs one fetch: onPreExecute on the UI thread, then doInBackground on a worker thread, then
     * onPostExecute back on the UI thread with the server's reply.
     */
    public static class JSONParse_UserPM extends AsyncTask<String, Integer, String> {

        final Context context;
        private ProgressDialog pDialog;

        public JSONParse_UserPM(Context context) {

            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks the fetch as in progress before any network work starts.
            isParsing = true;
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getResources()
                    .getString(R.string.lang_Loading_data) + "...");
            pDialog.setIndeterminate(false);
            // Cancelling only closes the progress dialog. The request keeps running, and the
            // message dialog still opens when a valid reply arrives.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... android_id) {
            // Expects the member id as the first argument to execute(). Calling execute() with no
            // arguments throws an index error here.
            lib_show_pm.user_Android_ID = android_id[0];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> reqData = new HashMap<>();
            // The request names its action and the target member, and identifies the requesting
            // app, device, user and session from the global values in Functions.
            reqData.put("req", "show_pm_of_member_JSON");
            reqData.put("android_id", lib_show_pm.user_Android_ID);
            reqData.put("app_id", Functions.app_id);
            reqData.put("req_by_android_id", Functions.android_id);
            // Concatenating with "" turns the version value into the string the map requires.
            reqData.put("app_ver", Functions.app_ver + "");
            reqData.put("req_by_user_name", Functions.User_Name);
            reqData.put("prog_id", Functions.prog_id);
            reqData.put("uid", Functions.uid);
            reqData.put("is_device_rooted", Functions.is_device_rooted);
            // 2 selects the POST request method
            return webreq.makeWebServiceCall(
                    Functions.sChate_process_php, 2, reqData);
        }

        /**
         * Runs on the UI thread, so building the adapter and opening the dialog here is allowed.
         */
        @Override
        protected void onPostExecute(String result) {

            // Parse JSON data
            try {
                // A null (read as the text "null") or non-JSON result, or one without a "user_pm"
                // array, throws JSONException here and lands in the catch block, which only
                // dismisses the progress dialog.
                JSONArray jArray = new JSONObject(String.valueOf(result))
                        .getJSONArray("user_pm");

                // One list per field. Every row adds to all ten lists in the same order, so index
                // i in each list describes the same message, and the adapter depends on that
                // alignment.
                ArrayList<Spanned>
                        user_note_ids = new ArrayList<Spanned>(),
                        user_note_to_android_ids = new ArrayList<Spanned>(),
                        user_note_from_android_ids = new ArrayList<Spanned>(),
                        user_note_system_ids = new ArrayList<Spanned>(),
                        user_note_dates = new ArrayList<Spanned>(),
                        user_note_notes = new ArrayList<Spanned>(),
                        user_note_actives = new ArrayList<Spanned>(),
                        user_note_to_user_names = new ArrayList<Spanned>(),
                        user_note_from_user_names = new ArrayList<Spanned>(),
                        user_note_seens = new ArrayList<Spanned>();


                for (int i = 0; i < jArray.length(); i++) {
                    // getString throws JSONException if a row lacks any of the ten keys. The whole
                    // reply is then dropped: the adapter is not replaced and no dialog opens.
                    JSONObject json_data = jArray.getJSONObject(i);
                    String
                            user_note_id = json_data
                            .getString("user_note_id"),
                            user_note_to_android_id = json_data
                                    .getString("user_note_to_android_id"),
                            user_note_from_android_id = json_data
                                    .getString("user_note_from_android_id"),
                            user_note_system_id = json_data
                                    .getString("user_note_system_id"),
                            user_note_date = json_data
                                    .getString("user_note_date"),
                            user_note_note = json_data
                                    .getString("user_note_note"),
                            user_note_active = json_data
                                    .getString("user_note_active"),
                            user_note_to_user_name = json_data
                                    .getString("user_note_to_user_name"),
                            user_note_from_user_name = json_data
                                    .getString("user_note_from_user_name"),
                            user_note_seen = json_data
                                    .getString("user_note_seen");



                    // Each field is turned from HTML into styled text. For the note, this means
                    // markup in the message body is displayed as formatting rather than as raw
                    // tags.
                    user_note_notes.add(Functions.fromHtml(user_note_note));
                    user_note_ids.add(Functions.fromHtml(user_note_id));
                    user_note_to_android_ids.add(Functions.fromHtml(user_note_to_android_id));
                    user_note_from_android_ids.add(Functions.fromHtml(user_note_from_android_id));
                    user_note_system_ids.add(Functions.fromHtml(user_note_system_id));
                    user_note_dates.add(Functions.fromHtml(user_note_date));
                    user_note_actives.add(Functions.fromHtml(user_note_active));
                    user_note_to_user_names.add(Functions.fromHtml(user_note_to_user_name));
                    user_note_from_user_names.add(Functions.fromHtml(user_note_from_user_name));
                    user_note_seens.add(Functions.fromHtml(user_note_seen));

                }//end for

                // The new adapter takes the ten lists directly, replacing the previous one in the
                // static field. An empty "user_pm" array yields an adapter with zero rows, and an
                // empty dialog still opens.
                UserHX_Adapter = new user_pm_ListAdapter(
                        context, user_note_ids, user_note_to_android_ids, user_note_from_android_ids
                            ,user_note_system_ids,user_note_dates,user_note_notes,user_note_actives,
                        user_note_to_user_names,user_note_from_user_names,user_note_seens);

                UserHX_Adapter.notifyDataSetChanged();

                // The dialog opens only after the adapter is assigned, because ShowUserPM reads
                // UserHX_Adapter when it builds the list.
                lib_show_pm.ShowUserPM(context, lib_show_pm.user_Android_ID, "yes","yes");

            } catch (JSONException e) {
                pDialog.dismiss();
                e.printStackTrace();
                isParsing = false;
            }
            // Whichever path was taken, the flag ends false and the progress dialog is dismissed
            // once the result has been handled.
            isParsing = false;
            pDialog.dismiss();
        }

    }


    /**
     * Serves rows from the ten parallel lists. The row count and each row's item come from the id
     * list, and every other list is read at the same index.
     */
    public static class user_pm_ListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Spanned>
                user_note_ids, user_note_to_android_ids,
                user_note_from_android_ids, user_note_system_ids, user_note_dates, user_note_notes, user_note_actives,
                user_note_to_user_names, user_note_from_user_names,user_note_seens;

        public user_pm_ListAdapter(Context c, ArrayList<Spanned>
                user_note_ids_list, ArrayList<Spanned>
                                           user_note_to_android_ids_list,ArrayList<Spanned>
                                           user_note_from_android_ids_list, ArrayList<Spanned> user_note_system_ids_list,
                                   ArrayList<Spanned> user_note_dates_list, ArrayList<Spanned> user_note_notes_list, ArrayList<Spanned> user_note_actives_list,
                                   ArrayList<Spanned> user_note_to_user_names_list, ArrayList<Spanned> user_note_from_user_names_list,
                                   ArrayList<Spanned>user_note_seens_list){
            mContext = c;
            this.user_note_ids = user_note_ids_list;
            this.user_note_to_android_ids = user_note_to_android_ids_list;
            this.user_note_from_android_ids = user_note_from_android_ids_list;
            this.user_note_system_ids = user_note_system_ids_list;
            this.user_note_dates = user_note_dates_list;
            this.user_note_notes = user_note_notes_list;
            this.user_note_actives = user_note_actives_list;
            this.user_note_to_user_names = user_note_to_user_names_list;
            this.user_note_from_user_names = user_note_from_user_names_list;
            this.user_note_seens = user_note_seens_list;
        }

        public int getCount() {
            return user_note_ids.size();
        }

        public Object getItem(int position) {
            return user_note_ids.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Only the inflate line sits under the null check. All the binding below runs on every
         * call, so a recycled view is refilled with the current row's values and given new
         * listeners.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null)
                vi = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.chatlist_item, null);


                // Final copies of the row's fields, captured by the listeners below so each
                // listener acts on the row it was bound for.
                final Spanned
                        Temp_user_note_id = user_note_ids.get(position),
                        Temp_user_note_to_android_id= user_note_to_android_ids.get(position),
                        Temp_user_note_from_android_id= user_note_from_android_ids.get(position),
                        Temp_user_note_system_id= user_note_system_ids.get(position),
                        Temp_user_note_date= user_note_dates.get(position),
                        Temp_user_note_note= user_note_notes.get(position),
                        Temp_user_note_active = user_note_actives.get(position),
                        Temp_user_note_to_user_name= user_note_to_user_names.get(position),
                        Temp_user_note_from_user_name= user_note_from_user_names.get(position),
                        Temp_user_note_seen= user_note_seens.get(position);


                RelativeLayout Temp_layout = (RelativeLayout) vi.findViewById(R.id.checklist_item_Layout);


                LinearLayout quote = (LinearLayout) vi.findViewById(R.id.chat_lo_quote_ll);
                // The quote area of the shared chat row layout is hidden, since these rows carry
                // no quotes.
                quote.setVisibility(View.GONE);
                EmojiconTextView MsgBody = (EmojiconTextView) vi.findViewById(R.id.msgBody);
                MsgBody.setText(Temp_user_note_note);

                EmojiconTextView UserName = (EmojiconTextView) vi.findViewById(R.id.username);

            // The name is compared after HTML conversion. A sender whose name converts to empty
            // text gets no name line, and so none of the name tap or long-press actions.
            if(!Temp_user_note_from_user_name.toString().equals("")){
                UserName.setVisibility(View.VISIBLE);
                UserName.setText(Temp_user_note_from_user_name);
            }else{
                UserName.setVisibility(View.GONE);
            }

                TextView MsgDate = (TextView) vi.findViewById(R.id.f_main_tv_head_text);
                MsgDate.setText(Temp_user_note_date);

                MsgBody.setTextColor(Functions.chat_custom_color.chat_custom_color_msgBody);
                UserName.setTextColor(Functions.chat_custom_color.chat_custom_color_username);
                // The date uses the username colour, not a colour of its own.
                MsgDate.setTextColor(Functions.chat_custom_color.chat_custom_color_username);
                Temp_layout.setBackgroundColor(Functions.chat_custom_color.chat_custom_color_bg);

                UserName.setTextSize(Functions.TextSize_UserName);
                // The body is drawn at eight tenths of the name size. For example, a name size of
                // 20 gives a body size of 20 * 8 / 10 = 16.
                MsgBody.setTextSize(Functions.TextSize_UserName * 8f / 10f);

                UserName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("the req android id",user_Android_ID+" - "+Temp_user_note_from_android_id.toString());
                        // Opens the sender's profile by passing their device id, their display
                        // name and "0" to the profile task.
                        new lib_Show_User_Profile.get_user_profile(mContext).execute(Temp_user_note_from_android_id.toString(),Temp_user_note_from_user_name.toString(),"0");

                    }
                });
                UserName.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Options open only when the current user is allowed to see them, and
                        // then the long press is consumed, so its release does not also click the
                        // name and open the profile; otherwise the release opens it as a tap does.
                        if(Functions.user_can_see_user_option()){
                            lib_show_user_options.ShowUserOptions(mContext,Temp_user_note_from_android_id.toString(),Temp_user_note_from_user_name.toString(),"0");
                            return true;
                        }
                        return false;
                    }
                });
            MsgBody.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Shows the sender's name as the title and the full plain note as the text.
                    // Returning false leaves the long press unconsumed, unlike the name's long
                    // press when its options are shown.
                    lib_custom_simple_message.ShowCustomMessage(mContext, Temp_user_note_from_user_name.toString(), Temp_user_note_note.toString());
                    return false;
                }
            });



            // Returns the same view it bound, whether it was inflated here or recycled.
            return vi;
        }

    }
}
