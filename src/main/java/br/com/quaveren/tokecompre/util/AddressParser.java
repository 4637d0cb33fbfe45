/*
 * Turns a JSON response into Address objects and wraps two HTTP calls, a post and a delete, as
 * boolean results. All the work is in static methods, which do not read the context stored by the
 * constructor. Parsing is lenient: null or missing fields become empty strings or zeros.
 */
package br.com.quaveren.tokecompre.util;

import android.content.Context;
import android.util.Log;

import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.model.Customer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser {
    public static final String TAG = AddressParser.class.getSimpleName();
    public Context context;

    public AddressParser(Context context) {
        this.context = context;
    }

    /**
     * Never returns null. The list is empty when the root has no addresses array or the array is
     * empty. E.g. {"addresses":[{"id":"7","number":null}]} gives one Address with id "7", number 0
     * and "" in every other text field.
     */
    public static List<Address> parseAddresses(String resp) {
        List<Address> addrs = new ArrayList<>();

        JSONArray jsonArrayAddrs = null;
        JSONObject jsonRoot = JsonHttpClient.getJsonQuietly(resp);
        try {
            jsonArrayAddrs = jsonRoot.getJSONArray("addresses");
        } catch (JSONException e) {
            // Logs the customer and the raw root to Crashlytics as context, then continues with no
            // array.
            com.crashlytics.android.Crashlytics.log(Log.INFO, TAG, "Customer -> " + Customer.getInstance().toString() + "jsonRoot -> " + jsonRoot);
            e.printStackTrace();
        }

        if (jsonArrayAddrs != null && jsonArrayAddrs.length() > 0) {
            for (int i = 0; i < jsonArrayAddrs.length(); i++) {
                // The blank object is a fallback: if element i is not an object, every isNull
                // check below is true, so an Address made only of defaults is still added.
                JSONObject jsonObjAddr = new JSONObject();
                try {
                    jsonObjAddr = jsonArrayAddrs.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Address addr = new Address();
                // A field whose type cannot be converted, such as a non-numeric number, throws
                // before add, so that whole entry is left out.
                try {
                    addr.setId(jsonObjAddr.isNull("id") ? "" : jsonObjAddr.getString("id"));
                    addr.setStreet(jsonObjAddr.isNull("street") ? "" : jsonObjAddr.getString("street"));
                    addr.setNeighborhood(jsonObjAddr.isNull("neighborhood") ? "" : jsonObjAddr.getString("neighborhood"));
                    addr.setNumber(jsonObjAddr.isNull("number") ? 0 : jsonObjAddr.getInt("number"));
                    addr.setComplement(jsonObjAddr.isNull("complement") ? "" : jsonObjAddr.getString("complement"));
                    addr.setZipcode(jsonObjAddr.isNull("zipcode") ? "" : jsonObjAddr.getString("zipcode"));
                    addr.setCity(jsonObjAddr.isNull("city") ? "" : jsonObjAddr.getString("city"));
                    // The state is read from the sigla_estado key, not from a key named state.
                    addr.setState(jsonObjAddr.isNull("sigla_estado") ? "" : jsonObjAddr.getString("sigla_estado"));
                    addr.setLatitude(jsonObjAddr.isNull("latitude") ? 0.0 : jsonObjAddr.getDouble("latitude"));
                    addr.setLongitude(jsonObjAddr.isNull("longitude") ? 0.0 : jsonObjAddr.getDouble("longitude"));
                    addrs.add(addr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return addrs;
    }

    /**
     * Returns true once postForJson finishes without an IOException, and ignores anything it
     * returns. Other exceptions propagate to the caller.
     */
    public static Boolean saveAddresses(String resp) {
        try {
            JsonHttpClient.postForJson(resp);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern for deleting the resource at url: false only on IOException.
     */
    public static Boolean deleteAddress(String url) {
        try {
            JsonHttpClient.deleteResource(url);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
