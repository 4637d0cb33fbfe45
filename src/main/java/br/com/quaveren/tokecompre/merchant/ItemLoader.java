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
     * Loads either a merchant's promotions or a category's items, turning each JSON entry into a
     * Pizza or an Item according to its "type" field.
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

        // The size filter is added only for positive ids, so 0 or a negative id requests every
        // size.
        String size = (sizeId > 0) ? "&size_id=" + sizeId : "";

        JSONArray jsonResult;

        Pizza pizza = null;
        Item item = null;

        // Game dates must match this pattern exactly, for example "2020-05-01T18:30"; seconds or a
        // zone suffix cause the date to be set to null.
        SimpleDateFormat gameDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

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


        if (jsonResult.length() > 0) {

            String type = null;

            for (int i = 0; i < jsonResult.length(); i++) {

                try {

                /** Instancia o objeto (tipo Produto/Jogo/Evento) e o
                 * prenche com seus respectivos elementos . */

                    type = ((JSONObject) jsonResult.get(i)).getString("type");


                    // pizza and item both point at the new Pizza, so code later in this iteration
                    // that uses item sees the same object.
                    if (type.equals("Pizza")) {
                        pizza = new Pizza();
                        item = pizza;

                        pizza.setCodigo(((JSONObject) jsonResult.get(i)).getString("codigo"));
                        pizza.setId(((JSONObject) jsonResult.get(i)).getInt("id"));
                        pizza.setDescription(((JSONObject) jsonResult.get(i))
                                .getString("description"));
                        pizza.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult
                                .get(i)).getString("enabled")));
                        pizza.setPromotionImageUrl(((JSONObject) jsonResult.get(i))
                                .getString("promotion_image_url"));

                        // The low-resolution URL is filled from the same field as the full one.
                        pizza.setPromotionImageUrlLow(((JSONObject) jsonResult.get(i))
                                .getString("promotion_image_url"));

                        pizza.setName(((JSONObject) jsonResult.get(i)).getString("name"));
                        pizza.setDiscountPercentage(((JSONObject) jsonResult.get(i))
                                .getInt("discount_percentage"));
                        pizza.setPriceCents(jsonResult.getJSONObject(i).getInt(
                                "price_cents"));
                        pizza.setDiscountedPriceCents(jsonResult.getJSONObject(i).getInt(
                                "discounted_price_cents"));
                        pizza.setType(((JSONObject) jsonResult.get(i)).getString("type"));

                        // A missing discount_size_id defaults to 0 instead of rejecting the pizza.
                        try {
                            pizza.setDiscountSizeId(((JSONObject) jsonResult.get(i)).getInt("discount_size_id"));
                        } catch (JSONException e) {
                            pizza.setDiscountSizeId(0);
                        }


                        //Load Pizza Size
                        List<ItenSize> sizes = new ArrayList<ItenSize>();

                        JSONObject jsonPizza = jsonResult.getJSONObject(i);
                        JSONArray jsonPizzaSizes = jsonPizza.getJSONArray("size_prices");

                        for (int j = 0; j < jsonPizzaSizes.length(); j++) {

                            ItenSize pizzaSize = new ItenSize();
                            pizzaSize.setId(((JSONObject) jsonPizzaSizes.get(j)).getInt("size_id"));
                            pizzaSize.setName(((JSONObject) jsonPizzaSizes.get(j)).getString("size_name"));
                            pizzaSize.setPriceCents(((JSONObject) jsonPizzaSizes.get(j)).getInt("price_cents"));

                            sizes.add(pizzaSize);

                        }

                        pizza.setSizes(sizes);

                    } else if (type.equals("Item")) {

                        item = new Item();

                        item.setCodigo(((JSONObject) jsonResult.get(i)).getString("codigo"));
                        item.setId(((JSONObject) jsonResult.get(i)).getInt("id"));

                        item.setDescription(((JSONObject) jsonResult.get(i))
                                .getString("description"));

                        item.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult
                                .get(i)).getString("enabled")));
                        item.setMobileImageUrl(((JSONObject) jsonResult.get(i))
                                .getString("mobile_image_url"));

                        item.setMobileImageUrlLow(((JSONObject) jsonResult.get(i))
                                .getString("mobile_image_url"));

                        item.setThumbUrl(((JSONObject) jsonResult.get(i))
                                .getString("thumb_url"));
                        item.setPromotionImageUrl(((JSONObject) jsonResult.get(i))
                                .getString("promotion_image_url"));

                        item.setPromotionImageUrlLow(((JSONObject) jsonResult.get(i))
                                .getString("promotion_image_url"));

                        item.setName(((JSONObject) jsonResult.get(i)).getString("name"));
                        item.setDiscountPercentage(((JSONObject) jsonResult.get(i))
                                .getInt("discount_percentage"));
                        item.setPriceCents(jsonResult.getJSONObject(i).getInt(
                                "price_cents"));
                        item.setDiscountedPriceCents(jsonResult.getJSONObject(i).getInt(
                                "discounted_price_cents"));
                        item.setType(((JSONObject) jsonResult.get(i)).getString("type"));

                    } else if (type.equals("Game")) {

                        item = new Item();

                        item.setCodigo(((JSONObject) jsonResult.get(i)).getString("codigo"));
                        try {
                            item.setDateGame(gameDateFormat.parse(((JSONObject) jsonResult.get(i)).getString("date")));
                        } catch (ParseException e) {
                            item.setDateGame(null);
                            e.printStackTrace();
                        }

                        item.setId(((JSONObject) jsonResult.get(i)).getInt("id"));
                        item.setDescription(((JSONObject) jsonResult.get(i)).getString("description"));
                        item.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult.get(i)).getString("enabled")));
                        item.setMobileImageUrl(((JSONObject) jsonResult.get(i)).getString("mobile_image_url"));

                        item.setMobileImageUrlLow(((JSONObject) jsonResult.get(i))
                                .getString("mobile_image_url"));

                        item.setThumbUrl(((JSONObject) jsonResult.get(i)).getString("thumb_url"));
                        item.setPromotionImageUrl(((JSONObject) jsonResult.get(i)).getString("promotion_image_url"));

                        item.setPromotionImageUrlLow(((JSONObject) jsonResult.get(i))
                                .getString("promotion_image_url"));

                        item.setName(((JSONObject) jsonResult.get(i)).getString("name"));
                        item.setDiscountPercentage(((JSONObject) jsonResult.get(i)).getInt("discount_percentage"));
                        item.setPriceCents(jsonResult.getJSONObject(i).getInt("price_cents"));
                        item.setLocation(((JSONObject) jsonResult.get(i)).getString("location"));
                        item.setTeamA(((JSONObject) jsonResult.get(i)).getString("team_a"));
                        item.setTeamB(((JSONObject) jsonResult.get(i)).getString("team_b"));
                        item.setDiscountedPriceCents(jsonResult.getJSONObject(i).getInt("discounted_price_cents"));
                        item.setType(((JSONObject) jsonResult.get(i)).getString("type"));

                    } else if (type.equals("Event")) {

                        item = new Item();

                        item.setCodigo(((JSONObject) jsonResult.get(i)).getString("codigo"));
                        item.setId(((JSONObject) jsonResult.get(i)).getInt("id"));
                        item.setDescription(((JSONObject) jsonResult.get(i)).getString("description"));
                        item.setEnabled(Boolean.parseBoolean(((JSONObject) jsonResult.get(i)).getString("enabled")));
                        item.setMobileImageUrl(((JSONObject) jsonResult.get(i)).getString("mobile_image_url"));

                        item.setMobileImageUrlLow(((JSONObject) jsonResult.get(i))
                                .getString("mobile_image_url"));

                        item.setThumbUrl(((JSONObject) jsonResult.get(i)).getString("thumb_url"));
                        item.setPromotionImageUrl(((JSONObject) jsonResult.get(i)).getString("promotion_image_url"));

                        item.setPromotionImageUrlLow(((JSONObject) jsonResult.get(i))
                                .getString("promotion_image_url"));

                        item.setName(((JSONObject) jsonResult.get(i)).getString("name"));
                        item.setDiscountPercentage(((JSONObject) jsonResult.get(i)).getInt("discount_percentage"));
                        item.setPriceCents(jsonResult.getJSONObject(i).getInt("price_cents"));
                        item.setLocation(((JSONObject) jsonResult.get(i)).getString("location"));
                        item.setDiscountedPriceCents(jsonResult.getJSONObject(i).getInt("discounted_price_cents"));
                        item.setType(((JSONObject) jsonResult.get(i)).getString("type"));

                        try {
                            item.setHoraInicio(((JSONObject) jsonResult.get(i)).getString("event_start_hour_string"));
                        } catch (Exception e) {
                            item.setHoraInicio(null);
                        }

                        try {

                            String eventDates = ((JSONObject) jsonResult.get(i)).getString("event_dates");

                            List<String> datasList = new ArrayList<String>();

                            // With several dates, a placeholder prompt is placed first, so index 0
                            // is not a real date; a single date is stored with no placeholder.
                            if (eventDates.contains(",")) {

                                String[] dates = eventDates.split(",");

                                datasList.add(new String("Escolha uma..."));

                                for (int j = 0; j < dates.length; j++) {
                                    datasList.add(dates[j].toString().trim());

                                }

                            } else {
                                datasList.add(eventDates);
                            }

                            // Always true at this point, since every branch above adds at least
                            // one element.
                            if (datasList.size() > 0) {
                                item.setDatasEvento(datasList);
                            }

                        } catch (Exception e) {

                        }


                    } else {
                        // An entry of another type is skipped.
                        continue;
                    }


                /** carrega os grupos e complementos do item */

                    groupComplements = new ArrayList<GroupComplement>();
                    try {

                        JSONObject jsonItem = jsonResult.getJSONObject(i);
                        JSONArray jsonComplementGroups = jsonItem
                                .getJSONArray("complement_groups");

                        for (int j = 0; j < jsonComplementGroups.length(); j++) {

                            GroupComplement group = new GroupComplement();
                            group.setName(jsonComplementGroups.getJSONObject(j)
                                    .getString("name"));

                            group.setNameOnApp(jsonComplementGroups.getJSONObject(j)
                                    .getString("name_on_app"));

                            // A missing group description becomes an empty string, while a missing
                            // name or other required field drops every group for the item.
                            try {
                                group.setDescription(jsonComplementGroups.getJSONObject(j)
                                        .getString("description"));
                            } catch (JSONException e) {
                                group.setDescription("");
                            }

                            group.setPosition(jsonComplementGroups.getJSONObject(j).getInt(
                                    "position"));
                            group.setMin(jsonComplementGroups.getJSONObject(j).getInt("min"));
                            group.setMax(jsonComplementGroups.getJSONObject(j).getInt("max"));
                            group.setMultipleChoice(jsonComplementGroups.getJSONObject(j)
                                    .getBoolean("multiple_choice"));
                            group.setRequired(jsonComplementGroups.getJSONObject(j)
                                    .getBoolean("required"));
                            group.setDividePriceBetweenComplements(jsonComplementGroups
                                    .getJSONObject(j).getBoolean("divide_price_between_complements"));
                            group.setPriceDivisionRule(jsonComplementGroups.getJSONObject(j)
                                    .getInt("price_division_rule"));


                            JSONObject jsonGroup = (JSONObject) jsonComplementGroups.get(j);

                            JSONArray jsonComplements = jsonGroup
                                    .getJSONArray("complements");

                            List<Complement> listComplements = new ArrayList<Complement>();

                            for (int k = 0; k < jsonComplements.length(); k++) {
                                Complement complement = new Complement();

                                complement.setId(jsonComplements.getJSONObject(k).getInt("id"));

                                complement.setName(jsonComplements.getJSONObject(k).getString("name"));
                                complement.setDescription(jsonComplements.getJSONObject(k)
                                        .getString("description"));
                                complement.setPosition(jsonComplements.getJSONObject(k).getInt(
                                        "position"));
                                // A missing complement price is treated as free, 0 cents.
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
                            group.setComplements(listComplements);

                            groupComplements.add(group);
                        }

                        // Comerciantes com agenda recebem o grupo de escolha do funcionário
                        if (Merchant.getInstance().hasCalendar()) {
                            GroupComplement group = new GroupComplement();
                            group.setId(7000);
                            group.setName("funcionario");
                            group.setNameOnApp("Funcionário");
                            groupComplements.add(group);
                        }

                    } catch (JSONException e) {
                        // Any group parsing error leaves the item with null groups, not an empty
                        // list; the item is still added.
                        groupComplements = null;
                    }


                    // In promotions, pizzas go straight into items and are set as their own first
                    // flavor; outside promotions they are collected separately.
                    if (isPromotion == true) {
                        if (type.equals("Pizza")) {
                            pizza.setGroupComplements(groupComplements);
                            pizza.setFlavorOne(pizza);
                            items.add(pizza);
                        } else {
                            item.setGroupComplements(groupComplements);
                            items.add(item);
                        }

                    } else {
                        if (type.equals("Pizza")) {
                            pizza.setGroupComplements(groupComplements);
                            pizzas.add(pizza);
                        } else {
                            item.setGroupComplements(groupComplements);
                            items.add(item);
                        }
                    }


                } catch (JSONException e) {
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
