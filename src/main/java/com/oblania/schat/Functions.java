package com.oblania.schat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings and shared state, and the helpers every screen and dialog calls.
 */
public class Functions {

    // The chat server's address: this machine unless a run points it at another port or host.
    public static String sChate_process_php = "http://127.0.0.1:8080/sChate_process.php";
    /**
     * Sent as app_id and appver with every server request in these files.
     */
    public static String app_id = "1";
    public static int app_ver = 1;
    public static String prog_id = "1";
    public static String prog_title = "sChat";
    public static String uid = "0";
    public static String is_device_rooted = "0";
    // This user's name in the chat, as the server gives it with the member list.
    public static String User_Name = "";
    /**
     * The device's ANDROID_ID, sent as android_id with each request; empty until it is read.
     */
    public static String android_id = "";
    // "-" until MainActivity reads the app language.
    public static String lang_code = "-";
    public static boolean AdvOn;
    public static InterstitialAd mInterstitial;
    public static float TextSize_UserName = 18f;
    // Balances below these are shown in the alert colour.
    public static int min_points_alert = 100;
    public static int min_golden_days_alert = 10;
    // The least balance that can be donated.
    public static int min_points_transfer = 100;
    public static int min_golden_days_transfer = 30;
    // What the server said, with the member list, of this user seeing other members' options.
    public static boolean can_see_user_option;

    /**
     * Html.fromHtml with a flags argument needs API 24 or later.
     */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The number as HTML, red when it is below min. */
    public static Spanned int_to_html(String number, int min) {
        // The number must be a whole number, or parseInt throws. The test is strict: "50" with min
        // 100 is red, "100" is not.
        if (Integer.parseInt(number) < min)
            return fromHtml("<font color='#FF0000'>" + number + "</font>");
        return fromHtml(number);
    }

    public static void showmessage(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static String you_have_points(String points, Context context) {
        // The resource string is a format: points fills its placeholder.
        return context.getString(R.string.lang_you_have_points, points);
    }

    public static String you_have_golden_days(String golden_days, Context context) {
        return context.getString(R.string.lang_you_have_golden_days, golden_days);
    }

    /**
     * Needs the VIBRATE permission.
     */
    public static void vibrate_device(Context context, int milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    /** Sets Universal Image Loader up once for the whole app. */
    public static void initImageLoader(Context context) {
        // The check keeps a second call from initialising the loader again. The application
        // context is passed so the loader holds no activity.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    /** Applies the language to the context's resources, so the strings read after it are in it. */
    public static void updateResources(Context context, String language) {
        // setDefault changes the locale for the whole process, not just these resources, so
        // formatting done elsewhere changes as well.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Only this Resources object is updated. Views already inflated keep their text.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Reads the purchase JSON that billing returns; a field it lacks stays empty. */
    public static inapp_purchase_data json_to_inapp_purchase_data(String json) {
        // On unreadable JSON, every field stays "" and the error is only printed, so callers
        // cannot tell a failure from an empty purchase.
        inapp_purchase_data data = new inapp_purchase_data();
        try {
            JSONObject jo = new JSONObject(json);
            data.orderId = jo.optString("orderId");
            data.packageName = jo.optString("packageName");
            data.productId = jo.optString("productId");
            data.purchaseTime = jo.optString("purchaseTime");
            data.purchaseState = jo.optString("purchaseState");
            data.developerPayload = jo.optString("developerPayload");
            data.purchaseToken = jo.optString("purchaseToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * False until get_members has answered with can_see_user_option "1".
     */
    public static boolean user_can_see_user_option() {
        return can_see_user_option;
    }

    /** A member's profile as get_user_profile reads it from the server. */
    public static class user_profile {
        public String my_points = "0", my_golden_days = "0", req_points = "0", req_golden_days = "0";
        public String support = "0", support_text = "";
        // View.GONE while the server has sent no battery data.
        public int noti_bar_visiblity = View.GONE;
        public String bv_isCharging = "0", bv_usbCharge = "0", bv_acCharge = "0", bv_level = "0", bv_scale = "0";
        public String bv_batteryPct = "0";
        public int batteryPct = 0;
        public int battery_image_res = R.drawable.b100;
        public int tv_bv_batteryPct_TextColor = Color.BLACK;
        /**
         * Left at 0 unless set. As an ARGB colour, 0 is fully transparent.
         */
        public int chat_custom_color_bg, chat_custom_color_header, chat_custom_color_header_text,
                chat_custom_color_msgBody, chat_custom_color_username;
    }

    public static class admin_privilege {
        public String privilege_as_text = "";
    }

    public static class inapp_purchase_data {
        public String orderId = "", packageName = "", productId = "", purchaseTime = "",
                purchaseState = "", developerPayload = "", purchaseToken = "";
    }

    /** The colours the chat's lists are painted in; a member's theme can replace them. */
    public static class chat_custom_color {
        /**
         * ARGB with full alpha. Header and user name share this colour.
         */
        public static int chat_custom_color_header = 0xFF3F51B5;
        public static int chat_custom_color_header_text = Color.WHITE;
        public static int chat_custom_color_bg = Color.WHITE;
        public static int chat_custom_color_msgBody = Color.BLACK;
        public static int chat_custom_color_username = 0xFF3F51B5;
    }

    /** Tells the server of a purchase that was not paid. */
    public static class send_purchase_fail_report extends AsyncTask<Void, Void, String> {
        final String report;

        public send_purchase_fail_report(Context context, String report) {
            this.report = report;
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("req", "purchase_fail_report");
            data.put("android_id", android_id);
            data.put("report", report);
            data.put("app_id", app_id);
            data.put("appver", "" + app_ver);
            // The answer is not read here: no onPostExecute handles it, and a failed request gives
            // null.
            return new WebRequest().makeWebServiceCall(sChate_process_php, 2, data);
        }
    }
}
