/*
 * Fetches either a merchant's promotions or one category's items from the web service, and turns
 * each JSON entry into a model object by its "type" field. "Pizza" entries become Pizza objects
 * with their size prices, and "Item", "Game" and "Event" entries become Item objects. Games also
 * get a parsed date and teams, and events get a start hour and a list of dates to pick from. Every
 * entry that is kept then gets its complement groups, plus an employee-choice group when the
 * Merchant singleton has a calendar. In promotion mode all entries go into one list. Otherwise
 * pizzas are gathered apart and replace the item list if any were found. A null isPromotion is not
 * handled.
 */
package br.com.quaveren.tokecompre.merchant;

import android.content.Context;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.GroupComplement;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.ItenSize;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Pizza;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemLoader {

    private static final String TAG = ItemLoader.class.getSimpleName();

    /**
     * Returns a raw ArrayList whose elements are Item, with Pizza instances among them. An empty
     * reply gives an empty list. A malformed entry is dropped without failing the call, but
     * network errors reach the caller.
     */
    public static ArrayList loadItems(Context context,
                                      int categoryId,
                                      int sizeId,
                                      Boolean isPromotion,
                                      String merchantId) throws IOException,
            HttpHostConnectException, HttpException {


        ArrayList<Item> items = new ArrayList<Item>();
        ArrayList<Item> pizzas = new ArrayList<Item>();

        ArrayList<GroupComplement> groupComplements;

        // The size filter is added only for a positive id. For example, sizeId 3 gives
        // "&size_id=3", while 0 or a negative id adds nothing. The filter is used only on the
        // category request.
        String size = (sizeId > 0) ? "&size_id=" + sizeId : "";

        JSONArray jsonResult;

        // p and i live outside the loop and are reassigned for each entry. The pizza branch sets i
        // = p, so i always points at the entry being built.
        Pizza p = null;
        Item i = null;

        // Game dates are parsed in the device's default time zone. parse(String) reads from the
        // start of the text, so anything after the minutes, such as seconds, is ignored.
        SimpleDateFormat gameDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

        // The promotion request uses only merchantId, and the category request uses only
        // categoryId and the size filter.
        if (isPromotion) {
            jsonResult = JsonHttpClient.getJsonArray(context.getResources().getString(
                    R.string.url_ws)
                    + "ws/merchants/" + merchantId + "/promotions.json"
                    + ApiParams.buildQueryString(context));

        } else {
            jsonResult = JsonHttpClient.getJsonArray(context.getResources().getString(
                    R.string.url_ws)
                    + "ws/categories/" + categoryId + "/items.json"
                    + ApiParams.buildQueryString(context)
                    + size);
        }


        // An empty array skips the loop, so the empty items list is returned.
        if (jsonResult.length() > 0) {

            String type = null;

            // Each entry is parsed in its own try. A JSONException from any required field of the
            // entry drops that whole entry, and the loop moves on to the next one.
            for (int a = 0; a < jsonResult.length(); a++) {

                try {

                /** Instancia o objeto (tipo Produto/Jogo/Evento) e o
                 * prenche com seus respectivos elementos . */

                    type = ((JSONObject) jsonResult.get(a)).getString("type");


                    // type is compared case-sensitively with the four names "Pizza", "Item",
                    // "Game" and "Event".
                    if (type.equals("Pizza")) {
                        p = new Pizza();
                        i = p;

                        p.setCodigo(((JSONObject) jsonResult.get(a)).getString("codigo"));
                        p.setId(((JSONObject) jsonResult.get(a)).getInt("id"));
                        p.setDescription(((JSONObject) jsonResult.get(a))
                                .getString("description"));
                        p.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult
                                .get(a)).getString("enabled")));
                        p.setPromotionImageUrl(((JSONObject) jsonResult.get(a))
                                .getString("promotion_image_url"));

                        // Both the full and the low versions of the promotion image are read from
                        // promotion_image_url.
                        p.setPromotionImageUrlLow(((JSONObject) jsonResult.get(a))
                                .getString("promotion_image_url"));

                        p.setName(((JSONObject) jsonResult.get(a)).getString("name"));
                        p.setDiscountPercentage(((JSONObject) jsonResult.get(a))
                                .getInt("discount_percentage"));
                        p.setPriceCents(jsonResult.getJSONObject(a).getInt(
                                "price_cents"));
                        p.setDiscountedPriceCents(jsonResult.getJSONObject(a).getInt(
                                "discounted_price_cents"));
                        p.setType(((JSONObject) jsonResult.get(a)).getString("type"));

                        // discount_size_id is optional. A missing or non-numeric value gives 0
                        // instead of dropping the pizza.
                        try {
                            p.setDiscountSizeId(((JSONObject) jsonResult.get(a)).getInt("discount_size_id"));
                        } catch (JSONException e) {
                            p.setDiscountSizeId(0);
                        }


                        //Load Pizza Size
                        List<ItenSize> sizes = new ArrayList<ItenSize>();

                        JSONObject jsonPizza = jsonResult.getJSONObject(a);
                        // size_prices is required for a pizza. Without the array, the
                        // JSONException drops the pizza.
                        JSONArray jsonPizzaSizes = jsonPizza.getJSONArray("size_prices");

                        // Each size needs size_id, size_name and price_cents, and sizes keep the
                        // order of the reply. One bad size drops the whole pizza.
                        for (int j = 0; j < jsonPizzaSizes.length(); j++) {

                            ItenSize pizzaSize = new ItenSize();
                            pizzaSize.setId(((JSONObject) jsonPizzaSizes.get(j)).getInt("size_id"));
                            pizzaSize.setName(((JSONObject) jsonPizzaSizes.get(j)).getString("size_name"));
                            pizzaSize.setPriceCents(((JSONObject) jsonPizzaSizes.get(j)).getInt("price_cents"));

                            sizes.add(pizzaSize);

                        }

                        p.setSizes(sizes);

                    } else if (type.equals("Item")) {

                        // Plain items carry no date, location or teams. Their images come from
                        // mobile_image_url, thumb_url and promotion_image_url.
                        i = new Item();

                        i.setCodigo(((JSONObject) jsonResult.get(a)).getString("codigo"));
                        i.setId(((JSONObject) jsonResult.get(a)).getInt("id"));

                        i.setDescription(((JSONObject) jsonResult.get(a))
                                .getString("description"));

                        i.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult
                                .get(a)).getString("enabled")));
                        i.setMobileImageUrl(((JSONObject) jsonResult.get(a))
                                .getString("mobile_image_url"));

                        i.setMobileImageUrlLow(((JSONObject) jsonResult.get(a))
                                .getString("mobile_image_url"));

                        i.setThumbUrl(((JSONObject) jsonResult.get(a))
                                .getString("thumb_url"));
                        i.setPromotionImageUrl(((JSONObject) jsonResult.get(a))
                                .getString("promotion_image_url"));

                        i.setPromotionImageUrlLow(((JSONObject) jsonResult.get(a))
                                .getString("promotion_image_url"));

                        i.setName(((JSONObject) jsonResult.get(a)).getString("name"));
                        i.setDiscountPercentage(((JSONObject) jsonResult.get(a))
                                .getInt("discount_percentage"));
                        i.setPriceCents(jsonResult.getJSONObject(a).getInt(
                                "price_cents"));
                        i.setDiscountedPriceCents(jsonResult.getJSONObject(a).getInt(
                                "discounted_price_cents"));
                        i.setType(((JSONObject) jsonResult.get(a)).getString("type"));

                    } else if (type.equals("Game")) {

                        i = new Item();

                        i.setCodigo(((JSONObject) jsonResult.get(a)).getString("codigo"));
                        // A date that cannot be parsed leaves the game with a null date. A missing
                        // "date" key, however, throws JSONException and drops the game.
                        try {
                            i.setDateGame(gameDateFormat.parse(((JSONObject) jsonResult.get(a)).getString("date")));
                        } catch (ParseException e) {
                            i.setDateGame(null);
                            e.printStackTrace();
                        }

                        i.setId(((JSONObject) jsonResult.get(a)).getInt("id"));
                        i.setDescription(((JSONObject) jsonResult.get(a)).getString("description"));
                        i.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult.get(a)).getString("enabled")));
                        i.setMobileImageUrl(((JSONObject) jsonResult.get(a)).getString("mobile_image_url"));

                        i.setMobileImageUrlLow(((JSONObject) jsonResult.get(a))
                                .getString("mobile_image_url"));

                        i.setThumbUrl(((JSONObject) jsonResult.get(a)).getString("thumb_url"));
                        i.setPromotionImageUrl(((JSONObject) jsonResult.get(a)).getString("promotion_image_url"));

                        i.setPromotionImageUrlLow(((JSONObject) jsonResult.get(a))
                                .getString("promotion_image_url"));

                        i.setName(((JSONObject) jsonResult.get(a)).getString("name"));
                        i.setDiscountPercentage(((JSONObject) jsonResult.get(a)).getInt("discount_percentage"));
                        i.setPriceCents(jsonResult.getJSONObject(a).getInt("price_cents"));
                        // location, team_a and team_b are required for games. Any of them missing
                        // drops the entry.
                        i.setLocation(((JSONObject) jsonResult.get(a)).getString("location"));
                        i.setTeamA(((JSONObject) jsonResult.get(a)).getString("team_a"));
                        i.setTeamB(((JSONObject) jsonResult.get(a)).getString("team_b"));
                        i.setDiscountedPriceCents(jsonResult.getJSONObject(a).getInt("discounted_price_cents"));
                        i.setType(((JSONObject) jsonResult.get(a)).getString("type"));

                    } else if (type.equals("Event")) {

                        i = new Item();

                        i.setCodigo(((JSONObject) jsonResult.get(a)).getString("codigo"));
                        i.setId(((JSONObject) jsonResult.get(a)).getInt("id"));
                        i.setDescription(((JSONObject) jsonResult.get(a)).getString("description"));
                        i.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult.get(a)).getString("enabled")));
                        i.setMobileImageUrl(((JSONObject) jsonResult.get(a)).getString("mobile_image_url"));

                        i.setMobileImageUrlLow(((JSONObject) jsonResult.get(a))
                                .getString("mobile_image_url"));

                        i.setThumbUrl(((JSONObject) jsonResult.get(a)).getString("thumb_url"));
                        i.setPromotionImageUrl(((JSONObject) jsonResult.get(a)).getString("promotion_image_url"));

                        i.setPromotionImageUrlLow(((JSONObject) jsonResult.get(a))
                                .getString("promotion_image_url"));

                        i.setName(((JSONObject) jsonResult.get(a)).getString("name"));
                        i.setDiscountPercentage(((JSONObject) jsonResult.get(a)).getInt("discount_percentage"));
                        i.setPriceCents(jsonResult.getJSONObject(a).getInt("price_cents"));
                        i.setLocation(((JSONObject) jsonResult.get(a)).getString("location"));
                        i.setDiscountedPriceCents(jsonResult.getJSONObject(a).getInt("discounted_price_cents"));
                        i.setType(((JSONObject) jsonResult.get(a)).getString("type"));

                        // event_start_hour_string is optional. Any failure reading it, not only a
                        // missing key, sets the start hour to null.
                        try {
                            i.setHoraInicio(((JSONObject) jsonResult.get(a)).getString("event_start_hour_string"));
                        } catch (Exception e) {
                            i.setHoraInicio(null);
                        }

                        try {

                            // A missing or bad event_dates is swallowed by the empty catch below,
                            // so the event is kept without dates.
                            String eventDates = ((JSONObject) jsonResult.get(a)).getString("event_dates");

                            List<String> datasList = new ArrayList<String>();

                            // A comma-separated value becomes a pick list headed by the prompt
                            // "Escolha uma...", with each part trimmed. For example, "A, B" gives
                            // ["Escolha uma...", "A", "B"]. String.split drops trailing empty
                            // parts, so "A,B," also gives three entries.
                            if (eventDates.contains(",")) {

                                String[] dates = eventDates.split(",");

                                datasList.add(new String("Escolha uma..."));

                                for (int j = 0; j < dates.length; j++) {
                                    datasList.add(dates[j].toString().trim());

                                }

                            } else {
                                // A value without a comma is stored as is, untrimmed and with no
                                // prompt. An empty string gives the one-element list [""].
                                datasList.add(eventDates);
                            }

                            if (datasList.size() > 0) {
                                i.setDatasEvento(datasList);
                            }

                        } catch (Exception e) {

                        }


                    } else {
                        // An entry of another type is skipped.
                        continue;
                    }


                /** carrega os grupos e complementos do item */

                    groupComplements = new ArrayList<GroupComplement>();
                    // This try is nested, so a JSONException in the groups is caught here and not
                    // by the entry's try. In that case the item is still kept, with null
                    // complement groups.
                    try {

                        JSONObject jsonItem = jsonResult.getJSONObject(a);
                        JSONArray jsonComplementGroups = jsonItem
                                .getJSONArray("complement_groups");

                        // Groups and their complements keep the order of the reply. name,
                        // name_on_app, position, min, max and the three boolean flags are required
                        // in every group.
                        for (int j = 0; j < jsonComplementGroups.length(); j++) {

                            GroupComplement gc = new GroupComplement();
                            gc.setName(jsonComplementGroups.getJSONObject(j)
                                    .getString("name"));

                            gc.setNameOnApp(jsonComplementGroups.getJSONObject(j)
                                    .getString("name_on_app"));

                            // A group's description is optional and defaults to the empty string.
                            try {
                                gc.setDescription(jsonComplementGroups.getJSONObject(j)
                                        .getString("description"));
                            } catch (JSONException e) {
                                gc.setDescription("");
                            }

                            gc.setPosition(jsonComplementGroups.getJSONObject(j).getInt(
                                    "position"));
                            gc.setMin(jsonComplementGroups.getJSONObject(j).getInt("min"));
                            gc.setMax(jsonComplementGroups.getJSONObject(j).getInt("max"));
                            gc.setMultipleChoice(jsonComplementGroups.getJSONObject(j)
                                    .getBoolean("multiple_choice"));
                            gc.setRequired(jsonComplementGroups.getJSONObject(j)
                                    .getBoolean("required"));
                            gc.setDividePriceBetweenComplements(jsonComplementGroups
                                    .getJSONObject(j).getBoolean("divide_price_between_complements"));
                            gc.setPriceDivisionRule(jsonComplementGroups.getJSONObject(j)
                                    .getInt("price_division_rule"));


                            JSONObject jsonGroup = (JSONObject) jsonComplementGroups.get(j);

                            JSONArray jsonComplements = jsonGroup
                                    .getJSONArray("complements");

                            List<Complement> listComplements = new ArrayList<Complement>();

                            // Each complement needs id, name, description, position and enabled.
                            // One missing value sets the groups of the whole item to null.
                            for (int k = 0; k < jsonComplements.length(); k++) {
                                Complement complement = new Complement();

                                complement.setId(jsonComplements.getJSONObject(k).getInt("id"));

                                complement.setName(jsonComplements.getJSONObject(k).getString("name"));
                                complement.setDescription(jsonComplements.getJSONObject(k)
                                        .getString("description"));
                                complement.setPosition(jsonComplements.getJSONObject(k).getInt(
                                        "position"));
                                // A complement's price_cents is optional and defaults to 0.
                                try {
                                    complement.setPriceCents(jsonComplements.getJSONObject(k)
                                            .getInt("price_cents"));
                                } catch (JSONException e) {
                                    complement.setPriceCents(0);
                                }
                                complement.setEnabled(jsonComplements.getJSONObject(k).getBoolean(
                                        "enabled"));

                                listComplements.add(complement);

                            }
                            gc.setComplements(listComplements);

                            groupComplements.add(gc);
                        }

                        // Comerciantes com agenda recebem o grupo de escolha do funcionário
                        if (Merchant.getInstance().hasCalendar()) {
                            GroupComplement gc = new GroupComplement();
                            gc.setId(7000);
                            gc.setName("funcionario");
                            gc.setNameOnApp("Funcionário");
                            groupComplements.add(gc);
                        }

                    } catch (JSONException e) {
                        groupComplements = null;
                    }


                    // In promotion mode each pizza is passed to its own setFlavorOne and is kept
                    // in the same list as the other entries.
                    if (isPromotion == true) {
                        if (type.equals("Pizza")) {
                            p.setGroupComplements(groupComplements);
                            p.setFlavorOne(p);
                            items.add(p);
                        } else {
                            i.setGroupComplements(groupComplements);
                            items.add(i);
                        }

                    } else {
                        // Outside promotions, pizzas go into a separate list that may replace the
                        // item list after the loop.
                        if (type.equals("Pizza")) {
                            p.setGroupComplements(groupComplements);
                            pizzas.add(p);
                        } else {
                            i.setGroupComplements(groupComplements);
                            items.add(i);
                        }
                    }


                } catch (JSONException e) {
                    // This outer catch handles failures in the entry fields. A failure in the
                    // complement groups is handled in the inner catch instead.
                    type = null;
                    e.printStackTrace();
                }

            }

            // Outside promotions the pizza list replaces the item list when any pizza was parsed
            // (a pizza category: its screen takes pizzas only), so a mixed response returns only
            // its pizzas.
            if (isPromotion == false) {
                if (!pizzas.isEmpty()) {
                    items = pizzas;
                }
            }

        }
        return items;

    }
}
