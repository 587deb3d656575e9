package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service (billing services are not rebuilt); whoever
 * creates it binds it for the package com.android.vending, as the device would. It sells the
 * products it is given and answers unpaid: the result of a purchase is cancelled unless a test's
 * own call to pay_next_purchase pays it. A paid purchase stays owned until it is consumed.
 */
public class PlayStoreStandIn extends IInAppBillingService.Stub {

    private final Context context;
    private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> owned = new LinkedHashMap<String, String>();
    private String buying_package, buying_sku, buying_payload;
    private boolean pay_next;

    public PlayStoreStandIn(Context context) {
        this.context = context;
    }

    public void add_product(String productId, String title, String description, String price) throws JSONException {
        products.put(productId, new JSONObject().put("productId", productId).put("type", "inapp")
                .put("title", title).put("description", description).put("price", price));
    }

    /** For tests only: the next purchase is paid. */
    public void pay_next_purchase() {
        pay_next = true;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            if (products.containsKey(sku)) details.add(products.get(sku).toString());
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buying_package = packageName;
        buying_sku = sku;
        buying_payload = developerPayload;
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** What the Play screen hands back to onActivityResult for the purchase last asked for. */
    public Instrumentation.ActivityResult purchase_result() throws JSONException {
        Intent data = new Intent();
        if (!pay_next) {
            data.putExtra("RESPONSE_CODE", 1);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        pay_next = false;
        String token = UUID.randomUUID().toString();
        String purchase = new JSONObject().put("orderId", "GPA." + token.substring(0, 8))
                .put("packageName", buying_package).put("productId", buying_sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", buying_payload).put("purchaseToken", token).toString();
        owned.put(token, purchase);
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", purchase);
        // Empty signature, unlike Play, which signs the purchase data with the app's key.
        data.putExtra("INAPP_DATA_SIGNATURE", "");
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // Lists every owned item whatever the package or type, without the item and signature
        // lists Play also returns.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // 8: the item is not owned.
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }
}
