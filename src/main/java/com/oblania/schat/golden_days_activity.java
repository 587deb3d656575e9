/*
 * Sells golden-days credit through the Play in-app billing service and keeps the server's balance
 * in step with it. onCreate binds the billing service, which fills mService, and sets up the list.
 * The purchase button consumes owned items, then loads product details into five parallel lists
 * that item_purchase_adapter renders. Picking a row stores its credit and price and starts Play's
 * buy flow. onActivityResult consumes the purchase and posts it to the server with those stored
 * values, and each server reply carries the new balance, which add_points_animation counts up or
 * down on screen.
 */
package com.oblania.schat;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class golden_days_activity extends Activity {

    private Button ac_golden_days_btn_parchase_01;
    Context context = this;

    private ListView ac_golden_days_lv_purchase_list;


    IInAppBillingService mService;

    private ArrayList <String> skuList = new ArrayList<String>();

    /**
     * These five lists are parallel: index i of each describes the same list row. They are filled
     * together in get_purchase_items and read by position in the adapter and in the click handler.
     */
    private ArrayList <String> skuList_productid = new ArrayList<String>();
    private ArrayList <String> skuList_Prise = new ArrayList<String>();
    private ArrayList <String> skuList_title = new ArrayList<String>();
    private ArrayList <String> skuList_description = new ArrayList<String>();
    private ArrayList <String> skuList_Cridet = new ArrayList<String>();

    /**
     * Credit and price of the row last clicked. They are kept here because onActivityResult
     * receives only Play's result and still needs them to report the purchase.
     */
    private String purchased_cridet;
    private String purchased_prise;

    /**
     * Raw purchase JSON of the last successful buy, forwarded to add_purchased_golden_days.
     */
    private String inapp_purchase_data_key_json;

    private ImageView ac_golden_days_iv_star_1;
    private ImageView ac_golden_days_iv_star_2;
    private ImageView ac_golden_days_iv_star_3;

    Animation animation_rotate_star;
    Animation animation_rotate_star_fast;
    Animation animation_rotate_star_slow;

    // The products sold here, the credit each grants, and the balance they add to, which also
    // names the server's requests; points_activity sells points instead.
    String[] product_ids = {"golden_days_00030", "golden_days_00060", "golden_days_00090", "golden_days_00180", "golden_days_00365"};
    String[] product_credits = {"30", "60", "90", "180", "365"};
    String counter = "golden_days";
    /**
     * Threshold handed to Functions.int_to_html with every balance shown.
     */
    int min_alert = Functions.min_golden_days_alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_golden_days);

        // One adapter instance is shared by the list and the purchase button, so
        // get_purchase_items notifies the same adapter the list shows.
        final item_purchase_adapter item_purchase_adapter = new item_purchase_adapter();
        ac_golden_days_lv_purchase_list = findViewById(R.id.ac_golden_days_lv_purchase_list);
        ac_golden_days_lv_purchase_list.setAdapter(item_purchase_adapter);

        ac_golden_days_lv_purchase_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the parallel lists, so it follows the row order built in
                // get_purchase_items.
                String productId = skuList_productid.get(position);

                Bundle buyIntentBundle = null;
                try {
                    purchased_cridet = skuList_Cridet.get( position );
                    purchased_prise= skuList_Prise.get( position );

                    // Joins device id, prog id, prog title and user name with "-". Play returns
                    // this payload inside the purchase data, and add_purchased_golden_days sends
                    // it on as developerPayload.
                    String developer_Payload = Functions.android_id+"-"+Functions.prog_id+"-"+Functions.prog_title+"-"+Functions.User_Name;

                     // Uses API version 3 and product type "inapp". mService is set only once
                     // onServiceConnected has run, so this needs the binding to be complete.
                     buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                            productId, "inapp", developer_Payload);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    // Request code 1001 is the one onActivityResult checks. The three zeros are
                    // the fill-in intent's flag mask, flag values and extra flags.
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                }
                catch ( IntentSender.SendIntentException e) { e.printStackTrace(); }
            }
        });

        // Binds by action, restricted to the Play Store package with setPackage; the connection
        // arrives asynchronously in mServiceConn.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        ac_golden_days_btn_parchase_01 =findViewById(R.id.ac_golden_days_btn_parchase_01);
        ac_golden_days_btn_parchase_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owned items are consumed first so every product can be bought again, and then
                // the catalogue is fetched. Both calls run on the main thread against mService.
                consume_all_Purchase();
                get_purchase_items(item_purchase_adapter);
            }
        });

        ac_golden_days_tv_golden_days =findViewById(R.id.ac_golden_days_tv_golden_days);
        ac_golden_days_tv_golden_days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Sends "0" as the amount. The reply's balance is shown directly, without counting,
        // because cur_credit is still 0 at this point.
        update_my_golden_days("0");

        // Each star gets its own Animation at a different speed: slow, normal and fast.
        animation_rotate_star_fast = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_fast);
        animation_rotate_star =      AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        animation_rotate_star_slow = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_slow);

        ac_golden_days_iv_star_1 = findViewById(R.id.ac_golden_days_iv_star_1);
        ac_golden_days_iv_star_2 = findViewById(R.id.ac_golden_days_iv_star_2);
        ac_golden_days_iv_star_3 = findViewById(R.id.ac_golden_days_iv_star_3);

        ac_golden_days_iv_star_1.setAnimation( animation_rotate_star_slow );
        ac_golden_days_iv_star_2.setAnimation( animation_rotate_star );
        ac_golden_days_iv_star_3.setAnimation( animation_rotate_star_fast );




    }

    /**
     * Rebuilds the five parallel lists from Play's details for product_ids. Earlier rows are
     * cleared first, so repeated button presses don't duplicate them.
     */
    private void get_purchase_items(item_purchase_adapter item_purchase_adapter) {

        ArrayList<String> skuList1 = new ArrayList<String>();
        ArrayList<String> skuList2 = new ArrayList<String>();

        skuList_productid.clear();
        skuList_Prise.clear();
        skuList_title.clear();
        skuList_description.clear();
        skuList_Cridet.clear();

        // skuList1 holds the ids to ask Play about, in product_ids order.
        skuList1.addAll(Arrays.asList(product_ids));

        // credit granted for each product, same order as skuList1
        skuList2.addAll(Arrays.asList(product_credits));

        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skuList1);

        try {
            Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", query);
            int response = skuDetails.getInt("RESPONSE_CODE");
            // 0 is the billing API's OK code; on any other code the cleared lists stay empty.
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String title = object.getString("title");
                        // Cuts the title at the first "(" when it sits past index 1, so "Gold
                        // (App)" becomes "Gold " with its trailing space. When there is no "(",
                        // indexOf gives -1 and the title stays whole.
                        if ( title.indexOf("(") > 1 ){ title = title.substring( 0, title.indexOf("(") ); }

                        String description = object.getString("description");
                        String price = object.getString("price");
                        // Credit is found by the sku's position in the request list, so Play's
                        // return order doesn't matter: "golden_days_00090" is at index 2 and maps
                        // to "90".
                        String cridet = skuList2.get( skuList1.indexOf(sku) );

                        // Rows follow the order of DETAILS_LIST, not the order of product_ids.
                        skuList_productid.add(sku);
                        skuList_title.add(title);
                        skuList_description.add(description);
                        skuList_Prise.add(price);
                        skuList_Cridet.add(cridet);

                        // Notifying after each row lets the list grow as entries are parsed.
                        item_purchase_adapter.notifyDataSetChanged();


                        if (sku.equals("buy_100_point")) {
                            mPremiumUpgradePrice = price;
                        } else if (sku.equals("buy_500_point")) {
                            mGasPrice = price;
                        } else if (sku.equals("buy_1000_point")) {
                            mGasPrice = price;
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }  catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1001) {
            // Only request 1001, the buy flow, is handled here; the response code defaults to 0
            // when the extra is missing.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


            if (resultCode == RESULT_OK) {


                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String purchase_token = jo.getString("purchaseToken");
                    // Consuming spends the purchase token, so the same product can be bought
                    // again.
                    int response = mService.consumePurchase(3, getPackageName(), purchase_token);

                    Functions.showmessage(getString(R.string.lang_purchase_done), context);
                    inapp_purchase_data_key_json = purchaseData;
                    // Reports the credit and price stored at click time together with the raw
                    // purchase JSON.
                    add_purchased_golden_days(this.purchased_cridet, this.purchased_prise, inapp_purchase_data_key_json);

                } catch (JSONException e) {
                    // Only unparsable purchase data shows the failure message; a RemoteException
                    // from the consume call is just printed.
                    Functions.showmessage(getString(R.string.lang_failed_to_buy), context);

                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }


            } else {

                // A cancelled or failed flow sends a report of the response code, purchase data
                // and signature, one per line.
                String report = "RESPONSE_CODE=" + responseCode + "\n" +
                        "purchaseData=" + purchaseData + "\n" +
                        "dataSignature=" + dataSignature;

                new Functions.send_purchase_fail_report(context, report).execute();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while mService is set by mServiceConn.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }


    String mPremiumUpgradePrice;
    String mGasPrice;
    /**
     * Keeps mService in step with the binding. It is set to the stub's proxy on connect and
     * cleared on disconnect, so other code can test it for null.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    /**
     * Sends an amount for this device's golden-days balance to the server and shows the total from
     * the reply.
     */
    public void update_my_golden_days(String golden_days){

        // A local task class; the class with the same name in add_purchased_golden_days is a
        // separate one.
        class get_user_golden_days extends AsyncTask<String, Void, Void> {
            /**
             * The dialog is created with the task and dismissed in onPostExecute, so it spans the
             * whole request.
             */
            ProgressDialog progressDialog = new ProgressDialog( golden_days_activity.this.context);
            String jsonStr;

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage(getResources().getString(R.string.lang_Loading_data));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // The balance is shown only when q_result is "1".
                        String q_result = jsonObj.getString("q_result");

                        if (q_result.equalsIgnoreCase("1")) {
                            // The reply field is named by counter, that is "golden_days".
                            String new_num_of_credits = jsonObj.getString(counter);
                            add_points_animation( ac_golden_days_tv_golden_days, Integer.parseInt(new_num_of_credits) );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
                Log.d("sql result", String.valueOf(jsonStr));
                progressDialog.dismiss();
                super.onPostExecute(result);
            }

            @Override
            protected Void doInBackground(String... arg0) {
                String url = Functions.sChate_process_php;
                String _golden_days = arg0[0];

                WebRequest webreq = new WebRequest();
                // With counter "golden_days" the request becomes
                // "update_user_golden_days_as_json", and the amount goes under the key
                // "golden_days".
                String json_req = "update_user_" + counter + "_as_json";
                Log.d("Response: ", json_req);
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("req", json_req);
                data.put("android_id", Functions.android_id);
                data.put(counter, _golden_days );
                data.put("app_id", Functions.app_id);
                data.put("appver",""+Functions.app_ver);
                // Runs on a worker thread. jsonStr is read in onPostExecute, which AsyncTask runs
                // on the main thread after this returns.
                jsonStr = webreq.makeWebServiceCall(url, 2, data);
                return null;
            }

        }

        new get_user_golden_days().execute( golden_days );
    }



    /**
     * Posts a completed purchase to the server: the credit gained, the price, and each field
     * parsed from Play's purchase JSON. It then shows the returned balance the same way
     * update_my_golden_days does.
     */
    public void add_purchased_golden_days(String cr_points_gained, String cr_points_gained_prise, String  inapp_purchase_data_key ){

        Functions.inapp_purchase_data inapp_purchase_data = new Functions.inapp_purchase_data();


        class get_user_golden_days extends AsyncTask<String, Void, Void> {
            ProgressDialog progressDialog = new ProgressDialog( golden_days_activity.this.context);
            String jsonStr;

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage(getResources().getString(R.string.lang_Loading_data));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String q_result = jsonObj.getString("q_result");

                        if (q_result.equalsIgnoreCase("1")) {
                            String new_num_of_credits = jsonObj.getString(counter);
                            add_points_animation( ac_golden_days_tv_golden_days, Integer.parseInt(new_num_of_credits) );

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
                Log.d("sql result", String.valueOf(jsonStr));
                progressDialog.dismiss();
                super.onPostExecute(result);
            }

            @Override
            protected Void doInBackground(String... arg0) {
                String url = Functions.sChate_process_php;
                // Arguments arrive in the order given to execute: credit, price, purchase JSON.
                String        golden_days_gained = arg0[0];
                String        golden_days_gained_price = arg0[1];
                // The purchase JSON is parsed here on the worker thread, and its fields are sent
                // one per key below.
                Functions.inapp_purchase_data inapp_purchase_data = Functions.json_to_inapp_purchase_data( arg0[2]  );

                WebRequest webreq = new WebRequest();
                // The request name becomes "golden_days_gain_purchased"; the credit goes under
                // "golden_days" and the price under "cr_points_gained_prise".
                String json_req = counter + "_gain_purchased";
                Log.d("Response: ", json_req);
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("req", json_req);
                data.put("android_id", Functions.android_id);
                data.put(counter, golden_days_gained );
                data.put("cr_points_gained_prise", golden_days_gained_price );

                data.put("orderId", inapp_purchase_data.orderId );
                data.put("packageName", inapp_purchase_data.packageName );
                data.put("productId", inapp_purchase_data.productId );
                data.put("purchaseTime", inapp_purchase_data.purchaseTime );
                data.put("purchaseState", inapp_purchase_data.purchaseState );
                data.put("developerPayload", inapp_purchase_data.developerPayload );
                data.put("purchaseToken", inapp_purchase_data.purchaseToken );
                data.put("username", Functions.User_Name );


                data.put("app_id", Functions.app_id);
                data.put("appver",""+Functions.app_ver);
                jsonStr = webreq.makeWebServiceCall(url, 2, data);
                return null;
            }

        }

        new get_user_golden_days().execute( cr_points_gained,     cr_points_gained_prise,     inapp_purchase_data_key );
    }







    /**
     * Renders one row per entry of the parallel lists and reuses inflated rows through a
     * ViewHolder stored in each row's tag.
     */
    public class item_purchase_adapter extends BaseAdapter {

        class ViewHolder {
            TextView item_purchase_title;
            TextView item_purchase_description;
            TextView item_purchase_price;

        }

        @Override
        public int getCount() {
            // The row count follows skuList_Prise, which grows in step with the other four lists.
            return skuList_Prise.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row is inflated only when no recycled view is offered. Its three TextViews are
            // looked up once and kept in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_purchase, parent,
                        false);

                holder = new ViewHolder();

                holder.item_purchase_title = convertView.findViewById(R.id.item_purchase_title);
                holder.item_purchase_description =   convertView.findViewById(R.id.item_purchase_description);
                holder.item_purchase_price = convertView.findViewById(R.id.item_purchase_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item_purchase_title.setText( skuList_title.get(position) );
            holder.item_purchase_description.setText( skuList_description.get(position) ) ;
            holder.item_purchase_price.setText( skuList_Prise.get(position) ) ;


            return convertView;
        }



    }

    private void showRewardedVideo() {
    }

    /**
     * The balance currently on screen. 0 means none has been shown yet; the counting thread
     * updates this value.
     */
    int cur_credit = 0;
    private TextView ac_golden_days_tv_golden_days;

    /**
     * Shows a new balance. The first value is set at once; later ones are counted towards from the
     * shown value on a background thread.
     */
    private void add_points_animation(TextView ac_golden_days_tv_golden_days, int golden_days) {

        // While cur_credit is 0 there is nothing to count from, so the value is set and stored
        // directly. A balance that later reaches 0 makes the next update jump straight to its
        // value too.
        if ( cur_credit == 0 ) {
            cur_credit = golden_days;

            ac_golden_days_tv_golden_days.setText( Functions.int_to_html("" + golden_days, min_alert) );

            return;
        }

        final int points = golden_days;

        // count the shown value towards the new total in steps every 50 ms
        new Thread(new Runnable() {

            @Override
            public void run() {

                int plus_x1 = 1;


                // The step grows with the gap. For example, from 30 to 150 the gap of 120 gives a
                // step of 6, which is 20 ticks of 50 ms, about one second; a gap of 9 steps by 1
                // over 9 ticks.
                if ( points > cur_credit ) {
                    int dif = points - cur_credit;
                    if (dif < 10) {
                        plus_x1 = 1;
                    } else if (dif < 500) {
                        plus_x1 = 6;
                    } else if (dif < 5000) {
                        plus_x1 = 65;
                    } else if (dif < 50000) {
                        plus_x1 = 648;
                    } else if (dif < 500000) {
                        plus_x1 = 6486;
                    } else if (dif < 5000000) {
                        plus_x1 = 64896;
                    } else {
                        plus_x1 = 648968;
                    }


                    while (cur_credit < points) {

                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // post the runnable
                        ac_golden_days_tv_golden_days.post(new Runnable() {
                            @Override
                            public void run() {
                                ac_golden_days_tv_golden_days.setText( Functions.int_to_html("" + cur_credit, min_alert) );
                            }
                        });

                        cur_credit = cur_credit + plus_x1;
                        // Clamping stops the last step from overshooting: with a target of 150 and
                        // a step of 6, a value of 148 becomes 154 and is cut back to 150.
                        if (cur_credit >= points) {
                            cur_credit = points;
                        }
                    }
                }
                else {

                    // Decreases always step by 1 every 50 ms, so a drop of 100 takes about five
                    // seconds.
                    while (cur_credit > points) {

                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // post the runnable
                        ac_golden_days_tv_golden_days.post(new Runnable() {
                            @Override
                            public void run() {
                                ac_golden_days_tv_golden_days.setText( Functions.int_to_html("" + cur_credit, min_alert) );
                            }
                        });

                        cur_credit --;
                    }
                }



            }
        }).start();



    }

    /**
     * Fetches the owned in-app items and consumes each one by its token, so they can be purchased
     * again.
     */
    private void consume_all_Purchase(){

        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response != 0) {
                try {
                    throw new Exception("Error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            Log.d("purchaseDataList size", "" + purchaseDataList.size());
            for (String purchaseData : purchaseDataList) {

                try {
                    JSONObject object = new JSONObject(purchaseData);
                    // Uses the "token" field when present and falls back to "purchaseToken".
                    String purchaseToken = object.optString("token", object.optString("purchaseToken"));

                    try {
                        int response2 = mService.consumePurchase(3, getPackageName(), purchaseToken);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void attachBaseContext(Context newBase) {

        // A lang_code of "-" means no override. Any other code wraps the base context with that
        // language before the activity uses it.
        if ( Functions.lang_code.equalsIgnoreCase("-") == false ) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "" + Functions.lang_code));
        }
        else{
            super.attachBaseContext(newBase);
        }
    }

}
