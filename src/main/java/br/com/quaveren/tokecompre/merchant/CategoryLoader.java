/*
 * Loads the current merchant's categories by blocking on one request for a JSON array. Each object
 * becomes a Category with its pizza sizes, and the list is returned sorted by position. The
 * merchant id is read from the Merchant singleton at call time.
 */
package br.com.quaveren.tokecompre.merchant;

import android.content.Context;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.model.ItenSize;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.util2.ApiParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu categories of the current merchant, for the category list (CategoryPresenter). Items of
 * each category come from ws/categories/{id}/items.json (ItemLoader).
 */
public final class CategoryLoader {

    /**
     * GET ws/merchants/{id}/categories.json, an array of {id, name, mobile_image_url, position,
     * enabled, has_pizzas, has_events, has_games, sizes?:[{id, name}]}, sorted by position.
     */
    public static List<Category> loadCategories(Context context) throws IOException, JSONException, HttpException {

        // Nothing is caught here: HTTP and parse failures reach the caller as the declared
        // exceptions.
        JSONArray jsonResult = JsonHttpClient.getJsonArray(context.getResources().getString(R.string.url_ws)
                + "ws/merchants/" + Merchant.getInstance().getId() + "/categories.json"
                + ApiParams.buildQueryString(context));

        List<Category> categories = new ArrayList<Category>();

        for (int i = 0; i < jsonResult.length(); i++) {
            // getInt, getString and getBoolean throw JSONException when a key is missing, so one
            // malformed category fails the whole load.
            JSONObject jsonCategory = jsonResult.getJSONObject(i);

            Category category = new Category();
            category.setId(jsonCategory.getInt("id"));
            category.setName(jsonCategory.getString("name"));
            category.setMobileImageUrl(jsonCategory.getString("mobile_image_url"));
            // The low-resolution URL reuses mobile_image_url.
            category.setMobileImageUrlLow(jsonCategory.getString("mobile_image_url"));
            category.setPosition(jsonCategory.getInt("position"));
            category.setEnabled(jsonCategory.getBoolean("enabled"));
            category.setHasPizzas(jsonCategory.getBoolean("has_pizzas"));
            category.setHasEvents(jsonCategory.getBoolean("has_events"));
            category.setHasGames(jsonCategory.getBoolean("has_games"));

            // Pizza sizes for the size spinner; other categories have none.
            ArrayList<ItenSize> sizes = new ArrayList<ItenSize>();
            JSONArray jsonSizes = jsonCategory.optJSONArray("sizes");
            // The null check in the loop condition covers a category with no "sizes" key, which
            // then gets an empty list.
            for (int s = 0; jsonSizes != null && s < jsonSizes.length(); s++) {
                ItenSize size = new ItenSize();
                size.setId(jsonSizes.getJSONObject(s).getInt("id"));
                size.setName(jsonSizes.getJSONObject(s).getString("name"));
                sizes.add(size);
            }
            // Set for every category, so callers get a list that is never null but may be empty.
            category.setSizes(sizes);

            categories.add(category);
        }

        // The list is sorted here and does not rely on the server's order; for example, positions
        // 3, 1, 2 come back as 1, 2, 3.
        return Category.sortByPosition(categories);
    }
}
