/*
 * Fetches another user's profile from the server on a background thread, parses the JSON reply
 * into a Functions.user_profile and a Functions.admin_privilege, and then shows them in a modal
 * dialog. get_user_profile shows a spinner before the request and sends the request with its three
 * string parameters. Back on the UI thread it parses the reply and calls Show_User_Profile only
 * when q_result is "1", and it closes the spinner afterwards on that path and on a JSONException.
 * Show_User_Profile fills the layout, starts the support-badge and battery animations, and wires
 * taps to the donation, purchase, user-options and chat-colour-preview screens. The two private
 * helpers close the profile dialog before they start a purchase activity.
 */
package com.oblania.schat.libs_dir;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblania.schat.Functions;
import com.oblania.schat.R;
import com.oblania.schat.WebRequest;
import com.oblania.schat.golden_days_activity;
import com.oblania.schat.points_activity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its constructor only keeps a context, and all the work is in the static Show_User_Profile and
 * the nested get_user_profile task, which take their own context.
 */
public class lib_Show_User_Profile {

    public lib_Show_User_Profile(Context context){
        this.context = context;
    }

    final Context context;

    /**
     * Expects user_profile to be fully filled, as get_user_profile does: support, req_golden_days
     * and bv_isCharging are read with string methods, and my_points and my_golden_days are parsed
     * as integers when the donate buttons are tapped.
     */
    public static void Show_User_Profile(final Context context, final String User_android_id, final String UserName, final String chat_id,Functions.user_profile user_profile, Functions.admin_privilege admin_privilege){

        // Holds the server support code mapped to a badge level: "1" becomes 0, "2" becomes 1, and
        // anything else becomes -1.
        int support_level;

        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_user_profile);
        // Makes the window full width and as tall as its content; this is set after
        // setContentView, once the dialog holds its layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(context.getResources().getString(R.string.lang_User_profile));

        LinearLayout golden_days_layout = (LinearLayout) dialog.findViewById(R.id.dlg_user_profile_ll_golden_days);
        FrameLayout support_layout = (FrameLayout) dialog.findViewById(R.id.dlg_user_profile_fl_support);
        final ImageView dlg_user_profile_iv_support = (ImageView) dialog.findViewById(R.id.dlg_user_profile_iv_support);
        final ImageView dlg_user_profile_iv_crown = (ImageView) dialog.findViewById(R.id.dlg_user_profile_iv_crown);
        final TextView member_text_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_member_text);
        // Default caption, which is kept for non-supporters and replaced by the server's
        // support_text for supporters.
        member_text_view.setText(R.string.lang_golden_member);

        ImageView dlg_user_profile_img_golden_star = (ImageView) dialog.findViewById(R.id.dlg_user_profile_img_golden_star);
        // The star animates for every user; animTranslate is reused later for the crown.
        Animation animTranslate = AnimationUtils.loadAnimation(context,
                R.anim.anim_rotate_and_zoom);
        dlg_user_profile_img_golden_star.startAnimation(animTranslate);

        // Support "0" hides the badge frame and the badge, and any other value shows them, even a
        // code with no animation.
        if(user_profile.support.equalsIgnoreCase("0")){
            support_layout.setVisibility(View.GONE);
            dlg_user_profile_iv_support.setVisibility(View.GONE);
        }else{
            support_layout.setVisibility(View.VISIBLE);
            dlg_user_profile_iv_support.setVisibility(View.VISIBLE);

            member_text_view.setText(Functions.fromHtml(user_profile.support_text));

            Animation animation;
            // For example, support "2" gives level 1, so the badge gets anim_support_02 and the
            // crown appears; "1" gives level 0, so it gets anim_support_01 and the crown is
            // hidden; "3" gives -1, so the badge shows with no animation.
            switch (user_profile.support){
                case "1":
                    support_level = 0;
                    break;
                case "2":
                    support_level = 1;
                    break;
                default:
                    support_level = -1;
            }
            switch (support_level){
                case 1:
                    animation = AnimationUtils.loadAnimation(context,
                            R.anim.anim_support_02);
                    dlg_user_profile_iv_crown.setVisibility(View.VISIBLE);
                    animTranslate = AnimationUtils.loadAnimation(context, R.anim.anim_crown);
                    dlg_user_profile_iv_crown.startAnimation(animTranslate);
                    // The Handler is bound to the looper of the calling thread, here the UI thread
                    // from onPostExecute, so after 2500 ms the crown gets the shake animation and
                    // the device vibrates for 400 ms.
                    Handler handler=new Handler();
                    Runnable r=new Runnable() {
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
                            dlg_user_profile_iv_crown.setAnimation(animation);
                            Functions.vibrate_device(context, 400);
                        }
                    };
                    handler.postDelayed(r, 2500);
                    break;
                case 0:
                    animation = AnimationUtils.loadAnimation(context,
                            R.anim.anim_support_01);
                    dlg_user_profile_iv_crown.setVisibility(View.GONE);
                    break;
                default:
                    animation=null;
            }
            // Level -1 leaves animation null, so nothing is started on the badge.
            if (animation != null) dlg_user_profile_iv_support.startAnimation(animation);

            // A tap spins the badge around its vertical axis for 3 passes of 600 ms (repeat count
            // 2), which is 1800 ms, and spins the crown for 4 passes of 500 ms, which is 2000 ms;
            // at level 0 the crown is GONE, so its spin is not seen.
            dlg_user_profile_iv_support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Functions.vibrate_device(context, 100);
                    ObjectAnimator obj = ObjectAnimator.ofFloat(dlg_user_profile_iv_support, "rotationY", 0f, 360f);
                    obj.setRepeatCount(2);
                    obj.setDuration(600);
                    obj.start();

                    ObjectAnimator obj1 = ObjectAnimator.ofFloat(dlg_user_profile_iv_crown, "rotationY", 0f, 360f);
                    obj1.setRepeatCount(3);
                    obj1.setDuration(500);
                    obj1.start();
                }
            });
        }
        TextView username_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_username);
        // The name is rendered through fromHtml, so markup in it shows as formatting rather than
        // as raw tags.
        username_view.setText(Functions.fromHtml(UserName));
        TextView privilege_as_text_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_privilege_as_text);
        privilege_as_text_view.setText(Functions.fromHtml(admin_privilege.privilege_as_text));
        TextView points_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_points);
        points_view.setText("---");
        TextView golden_days_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_golden_days);
        golden_days_view.setText("---");
        TextView points_balance_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_points_balance);
        points_balance_view.setText("---");
        TextView golden_days_balance_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_golden_days_balance);
        golden_days_balance_view.setText("---");
        TextView points_donate_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_points_donate);
        TextView golden_days_donate_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_golden_days_donate);
        TextView ok_view = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_ok);


        LinearLayout noti_bar_layout = (LinearLayout) dialog.findViewById(R.id.dlg_user_profile_ll_noti_bar);
        // Hidden first, then set from noti_bar_visiblity, which the parser makes GONE when the
        // server reports no battery device id.
        noti_bar_layout.setVisibility(View.GONE);
        ImageView battery_view = (ImageView) dialog.findViewById(R.id.dlg_user_profile_iv_battery);
        TextView tv_bv_batteryPct = (TextView) dialog.findViewById(R.id.dlg_user_profile_tv_bv_batteryPct);
        tv_bv_batteryPct.setText("--");
        noti_bar_layout.setVisibility(user_profile.noti_bar_visiblity);

        // Under 10 percent the text turns red; for example, batteryPct 7 is shown in red.
        if(user_profile.batteryPct<10)
            tv_bv_batteryPct.setTextColor(Color.RED);
        // bv_batteryPct already carries the "%" suffix added while parsing, such as "85%".
        tv_bv_batteryPct.setText(user_profile.bv_batteryPct);
        battery_view.setImageResource(user_profile.battery_image_res);

        // Shows the viewed user's points and golden days through Functions.int_to_html, each with
        // its own alert minimum.
        points_view.setText(Functions.int_to_html(user_profile.req_points, Functions.min_points_alert));
        golden_days_view.setText(Functions.int_to_html(user_profile.req_golden_days, Functions.min_golden_days_alert));

        // The golden-days row is hidden only when the user has exactly "0" golden days and is not
        // a supporter; the comparison is an exact string match.
        if( user_profile.req_golden_days.equals("0") && user_profile.support.equals("0") )
            golden_days_layout.setVisibility(View.GONE);

        // The balance rows show the viewer's own balances, and tapping one closes this dialog and
        // opens the matching purchase screen.
        points_balance_view.setText(Functions.you_have_points(user_profile.my_points, context));
        points_balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_point_purchase_dlg(dialog, context);
            }
        });

        golden_days_balance_view.setText(Functions.you_have_golden_days(user_profile.my_golden_days, context));
        golden_days_balance_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_golden_days_purchase_dlg(dialog, context);
            }
        });

        // While the viewed device is charging, the battery icon fades from fully visible to
        // invisible in 300 ms and back, forever, so one blink lasts 600 ms.
        if(user_profile.bv_isCharging.equalsIgnoreCase("1")){
            Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE); // Repeat animation
            // infinitely
            animation.setRepeatMode(Animation.REVERSE);
            battery_view.setAnimation(animation);
        }

        // The username tap is wired only if Functions.user_can_see_user_option() is true when the
        // dialog opens; the tap closes the profile first and then opens the user options with the
        // same id, name and chat id.
        if(Functions.user_can_see_user_option())
            username_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    lib_show_user_options.ShowUserOptions(context, User_android_id, UserName, chat_id);
                }
            });

        points_donate_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // my_points must be a decimal integer string; for example, with a minimum transfer
                // of 50, "30" leads to the purchase prompt and "50" opens the donation dialog.
                if(Integer.parseInt(user_profile.my_points)>=Functions.min_points_transfer){
                    // Type "1" marks a points donation (golden days uses "4"), and the call passes
                    // the viewer's id and balance, the target's id and points, and both names.
                    lib_show_donation_dialog.Show_donation_dialog(context, "1", Functions.android_id, User_android_id, user_profile.my_points, user_profile.req_points, "comments", Functions.User_Name, UserName );
                    dialog.dismiss();
                }else{

                    String Msg = context.getString(R.string.lang_no_enough_balance);
                    Msg += System.getProperty("line.separator") + context.getString(R.string.lang_do_you_want_to_puchase_points);
                    // Choosing yes closes the profile and opens the points purchase screen, and
                    // choosing no only closes the alert, because AlertDialog buttons dismiss their
                    // dialog even with an empty listener.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.lang_transaction_error)
                            .setMessage(Msg)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(R.string.lang_yes_i_want_to_buy, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int whichButton) {
                                    open_point_purchase_dlg(dialog, context);
                                }})
                            .setNegativeButton(R.string.lang_no_i_dont_want, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int whichButton) {
                                }})
                            .show();

                    // The shortage text is also passed to Functions.showmessage alongside the
                    // alert; the golden-days branch does only the alert.
                    Functions.showmessage(context.getString(R.string.lang_no_enough_balance), context);
                }
            }
        });

        golden_days_donate_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check as for points, but against my_golden_days and
                // Functions.min_golden_days_transfer, with donation type "4".
                if(Integer.parseInt(user_profile.my_golden_days)>=Functions.min_golden_days_transfer){
                    lib_show_donation_dialog.Show_donation_dialog(context, "4", Functions.android_id, User_android_id, user_profile.my_golden_days, user_profile.req_golden_days, "comments", Functions.User_Name, UserName );
                    dialog.dismiss();
                }else{

                    String Msg = context.getString(R.string.lang_no_enough_balance);
                    Msg += System.getProperty("line.separator") + context.getString(R.string.lang_do_you_want_to_puchase_golden_membership);
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.lang_transaction_error)
                            .setMessage(Msg)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(R.string.lang_yes_i_want_to_buy, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int whichButton) {
                                    open_golden_days_purchase_dlg(dialog, context);
                                }})
                            .setNegativeButton(R.string.lang_no_i_dont_want, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface di, int whichButton) {
                                }})
                            .show();
                }
            }
        });

        ok_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Inflates the theme thumbnail with a null parent, so the thumbnail's root layout_
        // attributes are ignored, and places it in the chat-colour row.
        LinearLayout system_chat_custom_color_set = (LinearLayout) dialog.findViewById(R.id.dlg_user_profile_ll_system_chat_custom_color_set);
        LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View thumnail_view = inflater.inflate(R.layout.item_theme_thumb, null);
        system_chat_custom_color_set.addView(thumnail_view);

        // The cast needs this ImageView's background to be a shape drawable; the header swatch is
        // coloured even when the row is hidden below.
        GradientDrawable iv_color_system_chat_custom_color_header_DL = (GradientDrawable) ((ImageView)thumnail_view.findViewById(R.id.dlg_user_profile_iv_color_system_chat_custom_color_header)).getBackground();
        iv_color_system_chat_custom_color_header_DL.setColor(user_profile.chat_custom_color_header);


        // Colors are only parsed from the server when battery data exists (noti_bar_visiblity ==
        // VISIBLE), so this test means "battery data present and a header color set".
        if( user_profile.chat_custom_color_header!=0 && user_profile.noti_bar_visiblity==View.VISIBLE) {
            // Each of the remaining swatches gets its matching profile colour.
            GradientDrawable iv_color_system_chat_custom_color_header_text_DL = (GradientDrawable) ((ImageView) thumnail_view.findViewById(R.id.dlg_user_profile_iv_color_system_chat_custom_color_header_text)).getBackground();
            iv_color_system_chat_custom_color_header_text_DL.setColor(user_profile.chat_custom_color_header_text);

            GradientDrawable iv_color_system_chat_custom_color_bg_DL = (GradientDrawable) ((ImageView) thumnail_view.findViewById(R.id.dlg_user_profile_iv_color_system_chat_custom_color_bg)).getBackground();
            iv_color_system_chat_custom_color_bg_DL.setColor(user_profile.chat_custom_color_bg);

            GradientDrawable iv_color_system_chat_custom_color_username_DL = (GradientDrawable) ((ImageView) thumnail_view.findViewById(R.id.dlg_user_profile_iv_color_system_chat_custom_color_username)).getBackground();
            iv_color_system_chat_custom_color_username_DL.setColor(user_profile.chat_custom_color_username);

            GradientDrawable iv_color_system_chat_custom_color_msgBody_DL = (GradientDrawable) ((ImageView) thumnail_view.findViewById(R.id.dlg_user_profile_iv_color_system_chat_custom_color_msgBody)).getBackground();
            iv_color_system_chat_custom_color_msgBody_DL.setColor(user_profile.chat_custom_color_msgBody);

            GradientDrawable iv_color_system_chat_content_DL = (GradientDrawable) ((ImageView) thumnail_view.findViewById(R.id.dlg_user_profile_iv_color_system_chat_content)).getBackground();
            // The content swatch reuses the background colour, since the profile holds no separate
            // content colour.
            iv_color_system_chat_content_DL.setColor(user_profile.chat_custom_color_bg);

            View.OnClickListener OnClick_activity_go_thd = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Functions.chat_custom_color.chat_custom_color_header = user_profile.chat_custom_color_header;
                    Functions.chat_custom_color.chat_custom_color_bg = user_profile.chat_custom_color_bg;
                    Functions.chat_custom_color.chat_custom_color_header_text = user_profile.chat_custom_color_header_text;
                    Functions.chat_custom_color.chat_custom_color_msgBody = user_profile.chat_custom_color_msgBody;
                    Functions.chat_custom_color.chat_custom_color_username = user_profile.chat_custom_color_username;
                }
            };

            // Tapping the row copies only the five colours into a fresh profile, so the preview
            // gets none of the viewed user's other data.
            system_chat_custom_color_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Functions.user_profile user_profile_preview = new Functions.user_profile();
                    user_profile_preview.chat_custom_color_header = user_profile.chat_custom_color_header;
                    user_profile_preview.chat_custom_color_bg = user_profile.chat_custom_color_bg;
                    user_profile_preview.chat_custom_color_header_text = user_profile.chat_custom_color_header_text;
                    user_profile_preview.chat_custom_color_msgBody = user_profile.chat_custom_color_msgBody;
                    user_profile_preview.chat_custom_color_username = user_profile.chat_custom_color_username;
                    lib_show_chat_preview.Show_chat_preview(context, user_profile_preview);
                }
            });
        } else {
            system_chat_custom_color_set.setVisibility(View.GONE);
        }

        // The dialog is shown only after every view and listener is set.
        dialog.show();
    }

    /**
     * Closes the profile first so it does not stay open behind the purchase screen, and starts the
     * points activity with no extras.
     */
    private static void open_point_purchase_dlg(Dialog dialog, Context context){

        dialog.dismiss();
        Intent intent = new Intent (context, points_activity.class);
        context.startActivity(intent);
    }

    /**
     * Does the same as open_point_purchase_dlg, but opens the golden-days purchase screen.
     */
    private static void open_golden_days_purchase_dlg(Dialog dialog, Context context){
        dialog.dismiss();
        Intent intent = new Intent (context, golden_days_activity.class);
        context.startActivity(intent);
    }

    /**
     * Run it as execute(userId, userName, chatId); the context must be able to host dialogs,
     * because a ProgressDialog and later the profile dialog are shown on it.
     */
    public static class get_user_profile extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;
        String jsonStr;
        String User_android_id, UserName, chat_id;
        /**
         * Each task instance fills a fresh profile and privilege object, and an AsyncTask instance
         * runs only once.
         */
        Functions.user_profile user_profile = new Functions.user_profile();
        Functions.admin_privilege admin_privilege = new Functions.admin_privilege();

        final Context context;
        public get_user_profile(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.lang_Loading_data));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner stays up for the whole request, and onPostExecute closes it after
            // parsing.
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {

            // A null reply shows nothing; the spinner simply closes.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String q_result = jsonObj.getString("q_result");
                    // Any q_result other than "1" skips the dialog without a message.
                    if(q_result.equalsIgnoreCase("1")){
                        user_profile.my_points = jsonObj.getString("my_points");
                        user_profile.my_golden_days = jsonObj.getString("my_golden_days");
                        JSONObject User_Profile = jsonObj.getJSONObject("User_Profile");
                        String bv_android_id = User_Profile.getString("bv_android_id");
                        user_profile.req_points = User_Profile.getString("points");
                        user_profile.req_golden_days = User_Profile.getString("golden_days");
                        user_profile.support = User_Profile.getString("support");
                        user_profile.support_text = User_Profile.getString("support_text");

                        // org.json returns a JSON null from getString as the text "null", and in
                        // that case the battery block and colours are skipped and the battery bar
                        // is hidden.
                        if(bv_android_id.equalsIgnoreCase("null")){
                            user_profile.noti_bar_visiblity = View.GONE;
                        }else{
                            user_profile.noti_bar_visiblity = View.VISIBLE;
                            user_profile.bv_isCharging = User_Profile.getString("bv_isCharging");
                            user_profile.bv_usbCharge = User_Profile.getString("bv_usbCharge");
                            user_profile.bv_acCharge = User_Profile.getString("bv_acCharge");
                            user_profile.bv_level = User_Profile.getString("bv_level");
                            user_profile.bv_scale = User_Profile.getString("bv_scale");
                            // The percentage is read twice: as an int for the thresholds below and
                            // as text with "%" appended for display.
                            user_profile.batteryPct = Integer.parseInt(User_Profile.getString("bv_batteryPct"));
                            user_profile.bv_batteryPct = User_Profile.getString("bv_batteryPct")+"%";

                            // Colours come as decimal ARGB integers, so black, for example,
                            // arrives as "-16777216".
                            user_profile.chat_custom_color_bg = Integer.parseInt(User_Profile.getString("chat_custom_color_bg"));
                            user_profile.chat_custom_color_header = Integer.parseInt(User_Profile.getString("chat_custom_color_header"));
                            user_profile.chat_custom_color_header_text  = Integer.parseInt(User_Profile.getString("chat_custom_color_header_text"));
                            user_profile.chat_custom_color_msgBody = Integer.parseInt(User_Profile.getString("chat_custom_color_msgBody"));
                            user_profile.chat_custom_color_username = Integer.parseInt(User_Profile.getString("chat_custom_color_username"));

                            // The charging and idle icon sets use the same thresholds, for example
                            // 100 gives the 100 icon, 85 the 80 icon, 45 the 60 icon, 35 the 40
                            // icon, 15 the 20 icon, and 5 the 10 icon plus a red text colour; 101
                            // falls into the 80 icon, and a negative value matches nothing and
                            // leaves battery_image_res unchanged.
                            if(user_profile.bv_isCharging.equalsIgnoreCase("1")) {
                                if (user_profile.batteryPct == 100) {
                                    user_profile.battery_image_res = R.drawable.bc100;
                                } else if (user_profile.batteryPct >= 70) {
                                    user_profile.battery_image_res = R.drawable.bc80;
                                } else if (user_profile.batteryPct >= 40) {
                                    user_profile.battery_image_res = R.drawable.bc60;
                                } else if (user_profile.batteryPct >= 30) {
                                    user_profile.battery_image_res = R.drawable.bc40;
                                } else if (user_profile.batteryPct >= 10) {
                                    user_profile.battery_image_res = R.drawable.bc20;
                                } else if (user_profile.batteryPct >= 0) {
                                    user_profile.battery_image_res = R.drawable.bc10;
                                    user_profile.tv_bv_batteryPct_TextColor = Color.RED;
                                }
                            }else {
                                if (user_profile.batteryPct == 100) {
                                    user_profile.battery_image_res = R.drawable.b100;
                                } else if (user_profile.batteryPct >= 70) {
                                    user_profile.battery_image_res = R.drawable.b80;
                                } else if (user_profile.batteryPct >= 40) {
                                    user_profile.battery_image_res = R.drawable.b60;
                                } else if (user_profile.batteryPct >= 30) {
                                    user_profile.battery_image_res = R.drawable.b40;
                                } else if (user_profile.batteryPct >= 10) {
                                    user_profile.battery_image_res = R.drawable.b20;
                                } else if (user_profile.batteryPct >= 0) {
                                    user_profile.battery_image_res = R.drawable.b10;
                                    user_profile.tv_bv_batteryPct_TextColor = Color.RED;
                                }
                            }
                        }


                        // A missing req_admin_privilege object throws JSONException into the catch
                        // below, so no dialog is shown.
                        JSONObject req_admin_privilege= jsonObj.getJSONObject("req_admin_privilege");
                        admin_privilege.privilege_as_text = req_admin_privilege.getString("privilege_as_text");

                        // Builds the dialog with the id, name and chat id captured in
                        // doInBackground.
                        Show_User_Profile(context, User_android_id, UserName, chat_id, user_profile, admin_privilege);
                    }


                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            }

            progressDialog.dismiss();

            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... params) {
            // params must hold at least three entries in this order, or indexing throws.
            User_android_id = params[0];
            UserName = params[1];
            chat_id = params[2];

            WebRequest webreq = new WebRequest();

            HashMap<String, String> pairs2 = new HashMap<String, String>();
            // Sends the request name, the viewer's id, the requested user's id and the app
            // version, with the second argument 2 passed to makeWebServiceCall as is; the raw
            // reply, or null, is kept for onPostExecute.
            pairs2.put("req", "get_user_profile_as_json2");
            pairs2.put("android_id", Functions.android_id);
            pairs2.put("req_android_id", User_android_id);
            pairs2.put("appver", Functions.app_ver + "");
            jsonStr = webreq.makeWebServiceCall(Functions.sChate_process_php, 2, pairs2);

            return null;
        }
    }
}
