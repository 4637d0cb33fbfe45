package br.com.quaveren.tokecompre.merchant;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.util2.ApiParams;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

/**
 * The customer of this device, kept as JSON in the preferences file "customer" so the session
 * survives a restart. A session exists from the first start on: a guest account until login or
 * sign-up replaces it.
 */
public final class CustomerSession {

    private static final String PREFS = "customer";
    private static final String KEY_JSON = "json";

    final Context context;

    public CustomerSession(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True once a customer, guest or not, has been saved on this device.
     */
    public static boolean isLoggedIn(Context context) {
        // Only presence is checked, so a guest account also counts as logged in.
        return !prefs(context).getString(KEY_JSON, "").isEmpty();
    }

    /**
     * Whether the saved customer has a delivery address in use.
     */
    public static boolean hasAddress(Context context) {
        // Gson returns null for empty input, so with nothing saved this is false.
        Customer customer = new Gson().fromJson(prefs(context).getString(KEY_JSON, ""), Customer.class);
        return customer != null && customer.getAddressId() != null;
    }

    /**
     * Makes the saved customer current; with nothing saved the instance becomes null.
     */
    public static void loadFromPrefs(Context context) {
        Customer.setInstance(new Gson().fromJson(prefs(context).getString(KEY_JSON, ""), Customer.class));
    }

    public static void saveToPrefs(Context context) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once.
        prefs(context).edit().putString(KEY_JSON, new Gson().toJson(Customer.getInstance())).apply();
    }

    public static void clearPrefs(Context context) {
        // This removes everything in the "customer" file, not just the JSON entry.
        prefs(context).edit().clear().apply();
    }

    /**
     * The customer from a ws/customers.json answer {"status", "message", "customer": {...}}.
     */
    public static Customer parseCustomer(JSONObject response) {
        // String.valueOf turns a missing "customer" into the text "null", which Gson reads as a
        // null customer.
        return new Gson().fromJson(String.valueOf(response.optJSONObject("customer")), Customer.class);
    }

    /**
     * On the first start, registers this device's guest account (e-mail "<random key>@guest.com")
     * through POST ws/customers.json and saves it as the session. A device with a saved session
     * has nothing to upload; the splash and start screens may both ask, so one runs at a time. Only
     * an unreachable host is reported to the caller.
     */
    public static synchronized void uploadCustomer(Context context) throws HttpHostConnectException {
        if (isLoggedIn(context)) {
            return;
        }
        // A key of its own: the install's unique key is half of the card key and stays local.
        String key = UUID.randomUUID().toString().replace("-", "");
        Customer guest = new Customer();
        guest.setEmail(key + "@guest.com");
        // The same key serves as the e-mail's local part, the password and its repeat.
        guest.setPassword(key);
        guest.setRePassword(key);
        try {
            JSONObject response = JsonHttpClient.postJsonUnescaped(context.getResources().getString(R.string.url_ws)
                    + "ws/customers.json" + ApiParams.buildQueryString(context), guest.parseToJson());
            // A null reply or a non-"success" status saves nothing, so the next start tries again.
            if (response != null && "success".equals(response.optString("status"))) {
                Customer.setInstance(parseCustomer(response));
                saveToPrefs(context);
            }
        } catch (HttpHostConnectException e) {
            // This catch must come before the IOException one. HttpHostConnectException is an
            // IOException subclass and would otherwise be swallowed there.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
