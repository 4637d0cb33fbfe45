/*
 * Keeps a customer's favorite merchants and loads the merchant categories. saveFavorites stores a
 * merchant list on the device, while addFavorite and removeFavorite send one change to the web
 * service. loadCategories fetches the category list from that service. The methods share no state;
 * each builds its own address from the url_ws string resource, a path and
 * ApiParams.buildQueryString(context). The network methods block while the request runs.
 */
package br.com.quaveren.tokecompre.merchant;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.CategoryMerchant;
import br.com.quaveren.tokecompre.model.Merchant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesService {

    private static final String TAG = FavoritesService.class.getSimpleName();


    public static boolean saveFavorites(Context context, List<Merchant> listMerchants) {

        // Builds {"merchant_favoritos":[{"id":…,"name":…,"image_mobile_url":…},…]}, one object per
        // merchant in list order; an empty list gives {"merchant_favoritos":[]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (Merchant merchant : listMerchants) {

            JSONObject jsonMerchant = new JSONObject();

            // Each field has its own try, so a JSONException on one field still leaves the other
            // fields and the merchant in the array.
            try {
                jsonMerchant.accumulate("id",merchant.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonMerchant.accumulate("name",merchant.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonMerchant.accumulate("image_mobile_url",merchant.getImageMobileURL());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonMerchant);
        }

        try {
            jsonObject.accumulate("merchant_favoritos",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // The whole document goes under the key "json" in the private preferences file
        // "merchant_favoritos", so each call replaces the earlier saved list instead of merging
        // with it.
        SharedPreferences.Editor editor = context
                .getSharedPreferences("merchant_favoritos",
                        Context.MODE_PRIVATE).edit();

        editor.putString("json", json);
        // commit() writes synchronously before returning, so a later read of "json" sees this
        // list.
        editor.commit();

        return false;
    }


    public static boolean addFavorite(Context context,String customerId, String merchantId) {

        Boolean savedStatus = false;

        try {

            // merchant_id is appended with "&", so it joins whatever parameters buildQueryString
            // has already put on the address. A missing url_ws resource is caught below and gives
            // false.
            String url = context.getResources().getString(
                    R.string.url_ws)
                    + "ws/customers/" + customerId + "/add_to_favorites.json"
                    + ApiParams.buildQueryString(context) + "&merchant_id=" + merchantId;

            // The reply body is not read; only a call that returns without an IOException counts
            // as done.
            JsonHttpClient
                    .fetchJson(url);

            // Set only when the request went through; a failure returns false.
            savedStatus = true;

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return savedStatus;

    }

    public static boolean removeFavorite(Context context,String customerId, String merchantId) {

        Boolean savedStatus = false;

        try {

            String url = context.getResources().getString(
                    R.string.url_ws)
                    + "ws/customers/" + customerId + "/remove_from_favorites.json"
                    + ApiParams.buildQueryString(context) + "&merchant_id=" + merchantId;

            JsonHttpClient.fetchJson(url);

            // As in addFavorite, true only when the request went through.
            savedStatus = true;

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return savedStatus;

    }


    /**
     * Unlike the favorite calls, this method passes network and resource failures on to the caller
     * instead of returning a fallback.
     */
    public static List<CategoryMerchant> loadCategories(Context context) throws HttpHostConnectException,
            Resources.NotFoundException, IOException {

        JSONArray jsonResult;


        jsonResult = JsonHttpClient
                .getJsonArray(context.getResources().getString(
                        R.string.url_ws)
                        + "ws/merchant_categories.json"
                        + ApiParams.buildQueryString(context));

        // A reply that is no array (an error page or object) reads as null and fails as a read error does.
        if (jsonResult == null) {
            throw new IOException("No categories in the reply");
        }

        List<CategoryMerchant> categoriesMerchants = new ArrayList<CategoryMerchant>();

        // A built-in "near me" entry with id 0 and position 0 comes first, before any entry from
        // the server.
        categoriesMerchants.add(new CategoryMerchant(0,"Lugares perto de mim", R.drawable.ic_perto_de_mim, 0));

        for (int i = 0; i < jsonResult.length(); i++) {

            // Each entry has its own try, so a missing id, name, icon_url or position drops only
            // that entry.
            try {

                JSONObject jsonObject = (JSONObject) jsonResult.get(i);

                CategoryMerchant category = new CategoryMerchant();
                category.setId(jsonObject.getInt("id"));
                category.setName(jsonObject.getString("name"));
                category.setIcon(jsonObject.getString("icon_url"));
                category.setPosition(jsonObject.getInt("position"));


                categoriesMerchants.add(category);

            } catch (JSONException e) {
                // A malformed entry is skipped.
                e.printStackTrace();

            }

        }

        // The list is ordered by CategoryMerchant.sortByPosition after the fixed entry is added,
        // so server positions decide where they fall relative to it.
        CategoryMerchant.sortByPosition(categoriesMerchants);

        return categoriesMerchants;

    }

}
