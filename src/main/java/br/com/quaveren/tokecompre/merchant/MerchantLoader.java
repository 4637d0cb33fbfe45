/*
 * Fetches merchant data as JSON from the web service whose base url is the url_ws string resource,
 * and turns it into Merchant, Banner, OpeningHours, DeliveryAddress, Schedule and PaymentMethod
 * models. Request urls are that base plus a ws/merchants or ws/version path and the ApiParams
 * query string; the one exception is a url passed to loadMerchants. loadMerchant parses a single
 * merchant, makes it the shared Merchant instance and then saves its scalar fields to the private
 * "merchant" preferences, which restoreMerchant reads back into a new shared instance. Parsing a
 * merchant list also clears the shared ApiParams payment methods, and for a seller it replaces the
 * shared Merchant instance.
 */
package br.com.quaveren.tokecompre.merchant;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.formatting.DateTimeUtils;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Banner;
import br.com.quaveren.tokecompre.model.DeliveryAddress;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.OpeningHours;
import br.com.quaveren.tokecompre.model.PaymentMethod;
import br.com.quaveren.tokecompre.model.Schedule;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.ui.PaymentMethodComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every loader method is static and works on shared singletons (Merchant, User, ApiParams), so
 * callers never need an instance.
 */
public class MerchantLoader {
    /**
     * Used only by the constructor's log line; the static methods do not log through it.
     */
    private static final String logTag = MerchantLoader.class.getSimpleName();

    /**
     * Instances hold no state; creating one only logs "init".
     */
    public MerchantLoader(){

        Log.i(logTag, "init");

    }

    /**
     * Uses the shared Merchant instance's id, so a merchant must already be loaded or restored
     * before calling. Each element must carry id, position, enabled, merchant_id, description,
     * mobile_image_url and is_video. getInt, getBoolean or getString throws JSONException on a
     * missing or mistyped key, and then the whole call fails.
     */
    public static List<Banner> loadBanners(Context context) throws IOException, JSONException, HttpHostConnectException, HttpException
    {


        List<Banner> listBannersModel = new ArrayList<Banner>();

        // An exception from getJsonArray propagates, so no partial list is returned.
        JSONArray jsonBanners = JsonHttpClient.getJsonArray(context.getResources().getString(R.string.url_ws)
                + "ws/merchants/" + Merchant.getInstance().getId() + "/banners.json"+ ApiParams.buildQueryString(context));

        // Banners keep the server's array order; position is stored on each banner but is not used
        // for sorting here.
        for (int i = 0; i < jsonBanners.length(); i++) {

            JSONObject jsonBanner = (JSONObject) jsonBanners.get(i);

            Banner banner = new Banner();
            banner.setId(jsonBanner.getInt("id"));
            banner.setPosition(jsonBanner.getInt("position"));
            banner.setEnabled(jsonBanner.getBoolean("enabled"));
            banner.setMerchant_id(jsonBanner.getInt("merchant_id"));
            banner.setDescription(jsonBanner.getString("description"));

            // The same mobile url fills both the full and the low-resolution image field.
            if (jsonBanner.getString("mobile_image_url") != null)
            {
                banner.setImageUrl(jsonBanner.getString("mobile_image_url"));
                banner.setImageUrlLow(jsonBanner.getString("mobile_image_url"));
            }
            else
            {
                banner.setImageUrl("");
                banner.setImageUrlLow("");
            }

            boolean isVideo = jsonBanner.getBoolean("is_video");

            banner.setVideo(isVideo);

            String link = "";

            // link_url is optional. A missing key is caught and stored as the four-letter text
            // "null", and an empty link is turned into that same text just below. For example, ""
            // becomes "null", so callers test for "null" rather than for an empty string.
            try {
                link = jsonBanner.getString("link_url");
                banner.setLinkUrl(link);
            }catch (Exception e)
            {
                banner.setLinkUrl("null");
            }

            if(banner.getLinkUrl().isEmpty()){
                banner.setLinkUrl("null");
            }

            listBannersModel.add(banner);

        }

        return  listBannersModel;
    }

    /**
     * Makes a fresh request for the current shared merchant instead of reading the is_open value
     * kept from the last load. The endpoint answers with an array and only its first element is
     * read; an empty array makes getJSONObject throw JSONException.
     */
    public static boolean isMerchantOpen(Context context) throws Exception
    {
        boolean isOpen = false;

        JSONArray jsonArray = JsonHttpClient.getJsonArray(context.getResources().getString(R.string.url_ws) + "ws/merchants/" + Merchant.getInstance().getId() + ".json"+ ApiParams.buildQueryString(context));

        JSONObject jsonMerchant = jsonArray.getJSONObject(0);

        isOpen = jsonMerchant.getBoolean("is_open");

        return  isOpen;
    }

    /**
     * Same request shape as isMerchantOpen, but for an explicit merchant id, so it does not depend
     * on the shared Merchant instance. It reads force_update from the merchant record, unlike
     * isAppUpdateRequired, which reads ws/version.json.
     */
    public static boolean checkForceUpdate(Context context, String merchantId) throws IOException , JSONException, Exception
    {
        boolean forceUpdate = false;

        JSONArray jsonArray = JsonHttpClient.getJsonArray(context.getResources().getString(R.string.url_ws) + "ws/merchants/" + merchantId + ".json"+ ApiParams.buildQueryString(context));

        JSONObject jsonMerchant = jsonArray.getJSONObject(0);

        forceUpdate = jsonMerchant.getBoolean("force_update");

        return  forceUpdate;
    }


    /**
     * Loads one merchant in full, then replaces the shared Merchant instance and the saved
     * preferences. Required keys are read with getString, getBoolean or getInt, so a missing one
     * throws before the shared instance or preferences change. Opening hours and addresses are
     * optional and fall back to null.
     */
    public static void loadMerchant(Context context, String merchantId) throws JSONException, Resources.NotFoundException, IOException {

        QProRetailApplication.getCategories();

        JSONArray jsonArray = JsonHttpClient.getJsonArray(context.getResources().getString(R.string.url_ws) + "ws/merchants/" + merchantId + ".json"+ ApiParams.buildQueryString(context));

        // A reply that is no array (an error page or object) reads as null and fails as a JSONException does.
        if (jsonArray == null) {
            throw new JSONException("No merchant in the reply");
        }

        // Only the first record is used, because the endpoint wraps the merchant in an array.
        JSONObject jsonMerchant = jsonArray.getJSONObject(0);

        // A new object is filled instead of the shared instance, so a parse that fails partway
        // leaves the current merchant in place.
        Merchant merchant = new Merchant();
        merchant.setIsFavorite(false);
        merchant.setId(jsonMerchant.getString("hash_id"));
        merchant.setName(jsonMerchant.getString("name"));
        merchant.setIsOpen(jsonMerchant.getBoolean("is_open"));
        merchant.setLogoImagemURL(jsonMerchant.getString("logo_image_url"));
        merchant.setImageMobileURL(jsonMerchant.getString("mobile_image_url"));
        merchant.setHasBalcao(jsonMerchant.getBoolean("has_balcao"));
        merchant.setHasMultiuser(jsonMerchant.getBoolean("has_multiuser"));
        merchant.setHasPizzas(jsonMerchant.getBoolean("has_pizzas"));
        merchant.setHasQRCode(jsonMerchant.getBoolean("has_qrcode"));
        merchant.setHasSchedule(jsonMerchant.getBoolean("has_schedule"));
        merchant.setOnlyEvents(jsonMerchant.getBoolean("only_events"));
        merchant.setOnlyCounter(jsonMerchant.getBoolean("only_counter"));
        merchant.setOnlinePayment(jsonMerchant.getBoolean("has_online_payment"));
        // The timeout, delivery minutes, minimum value, taxa_cents and distance are read as ints;
        // getInt truncates a decimal such as 12.9 to 12.
        merchant.setCancellationTimeout(jsonMerchant.getInt("cancellation_timeout"));
        merchant.setCalendar(jsonMerchant.getBoolean("has_calendar"));
        merchant.setEstimatedDeliveryTime(jsonMerchant.getInt("estimated_delivery_minutes"));
        merchant.setMinimumValue(jsonMerchant.getInt("minimum_value"));

        merchant.setTaxaCents(jsonMerchant.getInt("taxa_cents"));
        merchant.setDistance(jsonMerchant.getInt("distance"));
        merchant.setNtkToken(jsonMerchant.getString("ntk_token"));
        merchant.setNtkURLCallback(jsonMerchant.getString("gateway_url"));
        merchant.setNtkUser(jsonMerchant.getString("ntk_user"));
        merchant.setCardapioLabel(jsonMerchant.getString("cardapio_label"));

        List<OpeningHours> hours = new ArrayList<OpeningHours>();

        // Any failure in this block discards all hours and stores null instead of a partial list.
        // This covers a missing active_opening_hours key, a non-object entry, or one entry lacking
        // any of the four hour strings or weekday.
        try {
            JSONArray jsonOpeningHours = jsonMerchant.getJSONArray("active_opening_hours");

            for (int j = 0; j < jsonOpeningHours.length(); j++) {

                JSONObject jsonHour = (JSONObject) jsonOpeningHours.get(j);

                OpeningHours openingHours = new OpeningHours();
                openingHours.setEnd_hour1(jsonHour.getString("end_hour1"));
                openingHours.setEnd_hour2(jsonHour.getString("end_hour2"));

                openingHours.setStart_hour1(jsonHour.getString("start_hour1"));
                openingHours.setStart_hour2(jsonHour.getString("start_hour2"));

                openingHours.setWeekday(jsonHour.getInt("weekday"));

                hours.add(openingHours);
            }

            merchant.setOpeningHours(hours);

        } catch (Exception e) {

            merchant.setOpeningHours(null);
        }



        //SET ENDEREÇO


        try {
            // Addresses are optional: a missing addresses key or a non-object element
            // (ClassCastException, caught as Exception) stores null. Within an address each field
            // has its own fallback: "" for text, 0 or 0.0 for numbers, and null for an updated_at
            // that is absent or that DateTimeUtils.parseDate rejects.
            JSONArray jsonDeliverys = jsonMerchant.getJSONArray("addresses");

            for (int j = 0; j < jsonDeliverys.length(); j++) {
                JSONObject jsonDelivery = (JSONObject) jsonDeliverys.get(j);

                DeliveryAddress deliveryAddressModel = new DeliveryAddress();

                try {
                    deliveryAddressModel.setComplement(jsonDelivery.getString("complement"));
                }catch (Exception e){
                    deliveryAddressModel.setComplement("");
                }

                try {
                    deliveryAddressModel.setLatitude(jsonDelivery.getDouble("latitude"));
                }catch (Exception e){deliveryAddressModel.setLatitude(0.0);}

                try{
                    deliveryAddressModel.setLongitude(jsonDelivery.getDouble("longitude"));
                }catch (Exception e){deliveryAddressModel.setLongitude(0.0);}

                try {
                    deliveryAddressModel.setNeighborhood(jsonDelivery.getString("neighborhood"));
                }catch (Exception e){deliveryAddressModel.setNeighborhood("");}

                try {
                    deliveryAddressModel.setNumber(jsonDelivery.getInt("number"));
                }catch (Exception e){deliveryAddressModel.setNumber(0);}

                try {
                    deliveryAddressModel.setPhone1(jsonDelivery.getString("phone1"));
                }catch (Exception e){deliveryAddressModel.setPhone1("");}

                try {
                    deliveryAddressModel.setPhone2(jsonDelivery.getString("phone2"));
                }catch (Exception e){deliveryAddressModel.setPhone2("");}

                try {
                    deliveryAddressModel.setRadius(jsonDelivery.getInt("radius"));
                }catch (Exception e){deliveryAddressModel.setRadius(0);}

                try {
                    deliveryAddressModel.setReference(jsonDelivery.getString("reference"));
                }catch (Exception e){deliveryAddressModel.setReference("");}

                try {
                    deliveryAddressModel.setStreet(jsonDelivery.getString("street"));
                }catch (Exception e){deliveryAddressModel.setStreet("");}

                try {
                    deliveryAddressModel.setCity(jsonDelivery.getString("city"));
                }catch (Exception e){deliveryAddressModel.setCity("");}

                try {
                    deliveryAddressModel.setSiglaEstado(jsonDelivery.getString("sigla_estado"));
                }catch (Exception e){deliveryAddressModel.setSiglaEstado("");}

                try {
                    deliveryAddressModel.setUpdateAt(DateTimeUtils.parseDate(jsonDelivery.getString("updated_at")));
                }catch (Exception e){deliveryAddressModel.setUpdateAt(null);}

                try {
                    deliveryAddressModel.setZipCode(jsonDelivery.getString("zipcode"));
                }catch (Exception e){deliveryAddressModel.setZipCode("");}

                // Each address overwrites the one before, so with two entries the merchant keeps
                // the second. An empty array never calls setAddress.
                merchant.setAddress(deliveryAddressModel);
            }

        } catch (Exception e) {

            merchant.setAddress(null);
        }



         //SET AGENDAMENTO
        if (merchant.hasSchedule())
        {
            List<Schedule> listSchedules = new ArrayList<Schedule>();

            // There is no try here. When has_schedule is true, a missing schedule_dates array or a
            // date without hours throws out of loadMerchant and leaves the shared merchant
            // unchanged.
            JSONArray jsonDates = jsonMerchant.getJSONArray("schedule_dates");

            for (int d = 0; d < jsonDates.length(); d++) {

                Schedule schedule = new Schedule();

                JSONObject jsonDate = (JSONObject) jsonDates.get(d);

                schedule.setDate(jsonDate.getString("date"));

                JSONArray jsonHours =  jsonDate.getJSONArray("hours");

                List<String> scheduleHours = new ArrayList<String>();

                for(int h = 0 ; h < jsonHours.length(); h++){

                    // toString keeps every hour as text, so a numeric 18 becomes "18".
                    scheduleHours.add(jsonHours.get(h).toString()) ;
                }

                // Only a date labelled exactly "Hoje" gets "Imediatamente" at the front of its
                // hours. For example, {date:"Hoje", hours:["19:00","20:00"]} yields
                // ["Imediatamente","19:00","20:00"].
                if(schedule.getDate().equals("Hoje"))
                    scheduleHours.add(0,new String("Imediatamente"));

                schedule.setHours(scheduleHours);

                listSchedules.add(schedule);
            }

            // A placeholder Schedule with an empty date and no hours goes first, so the example
            // above becomes [placeholder, Hoje]. Real dates start at index 1.
            listSchedules.add(0,new Schedule("",new ArrayList<String>() ));

            merchant.setSchecules(listSchedules);
        }


        //SET PAGAMENTOS
        // "payment_methods" is required. Its absence throws before the merchant is stored as the
        // shared instance or saved.
        JSONArray jsonPayments = jsonMerchant.getJSONArray("payment_methods");

        List<PaymentMethod> paymentsModel = new ArrayList<PaymentMethod>();
        // The shared ApiParams payment methods are emptied each time a merchant's methods are
        // rebuilt.
        ApiParams.paymentMethods.clear();

        // Each method needs id, name, second_field_label and show_second_field. A missing one
        // throws JSONException after the shared payment list has already been cleared.
        for (int i = 0; i < jsonPayments.length(); i++) {

            JSONObject jsonPayment = (JSONObject) jsonPayments.get(i);

            PaymentMethod paymentMethodModel = new PaymentMethod();
            paymentMethodModel.setId(jsonPayment.getInt("id"));
            paymentMethodModel.setName(jsonPayment.getString("name"));
            paymentMethodModel.setSecondFieldLabel(jsonPayment.getString("second_field_label"));
            paymentMethodModel.setShowSecondField(jsonPayment.getBoolean("show_second_field"));

            paymentsModel.add(paymentMethodModel);

        }

        if(merchant.hasOnlinePayment()){
            // With online payment enabled, a card entry with id 0 and the localized credit_card
            // label is added in front. For example, server ids 3 and 1 give 0, 3, 1 before
            // sorting.
            paymentsModel.add(0, (new PaymentMethod(0, context.getString(R.string.credit_card))));
        }

        // Collections.sort is stable, so entries that PaymentMethodComparator ranks equal keep
        // their insertion order, with the card entry first among them.
        Collections.sort(paymentsModel, new PaymentMethodComparator());


        merchant.setPaymentMethods(paymentsModel);

        // Only at this point, after every required field has been read, does the parsed merchant
        // become the shared instance.
        Merchant.setInstance(merchant);

        // saveMerchant's boolean result is ignored, so a failed save does not fail the load.
        MerchantLoader.saveMerchant(context, Merchant.getInstance());

    }

    /**
     * A non-empty url is fetched as given, with no query string added. Without a url, a seller
     * loads their own merchant, and any other user gets an empty list.
     */
    public static ArrayList<Merchant> loadMerchants(Context context, String url) throws JSONException, Resources.NotFoundException, IOException {

        JSONArray jsonArray = new JSONArray();

        if(url != null && !url.isEmpty()){
            jsonArray = JsonHttpClient.getJsonArray(url);
        }
        else {

            // A seller's request uses the merchant id stored on the shared User, not the id of the
            // shared Merchant.
            if(User.getInstance().isSeller()){
                jsonArray = JsonHttpClient.getJsonArray(context.getResources().getString(R.string.url_ws) + "ws/merchants/" + User.getInstance().getMerchant() + ".json"+ ApiParams.buildQueryString(context));
            }
            else {
                QProRetailApplication.getLists();

                QProRetailApplication.getCategories();

            }
        }

        // A new list is passed each time, so results from separate calls never share storage.
        return parseMerchantList(jsonArray,new ArrayList<Merchant>());
    }

    /**
     * Parses a JSON array the caller already has, with no request; it shares loadMerchants'
     * parsing and result.
     */
    public  static ArrayList<Merchant> parseMerchants(JSONArray jsonArray) throws JSONException, Resources.NotFoundException, IOException
    {
        return parseMerchantList(jsonArray,new ArrayList<Merchant>());
    }

    /**
     * Appends one Merchant per element to the given list and returns that same list. Unlike
     * loadMerchant, it tolerates missing or bad opening hours, schedules and payment methods, but
     * required keys still throw. Merchants appended before the throw stay in the caller's list.
     * Nothing is saved to preferences here.
     */
    private static ArrayList<Merchant> parseMerchantList(JSONArray jsonArray, ArrayList<Merchant> merchants) throws JSONException
    {

        for (int i = 0; i < jsonArray.length(); i++)
        {
            Merchant merchant = new Merchant();

            JSONObject jsonMerchant = jsonArray.getJSONObject(i);

            merchant.setIsFavorite(false);
            merchant.setId(jsonMerchant.getString("hash_id"));
            merchant.setName(jsonMerchant.getString("name"));
            merchant.setIsOpen(jsonMerchant.getBoolean("is_open"));
            merchant.setLogoImagemURL(jsonMerchant.getString("logo_image_url"));
            merchant.setImageMobileURL(jsonMerchant.getString("mobile_image_url"));
            // The mobile url fills both the normal and the low-resolution image field.
            merchant.setImageMobileLowURL(jsonMerchant.getString("mobile_image_url"));
            merchant.setHasBalcao(jsonMerchant.getBoolean("has_balcao"));
            merchant.setHasMultiuser(jsonMerchant.getBoolean("has_multiuser"));
            merchant.setHasPizzas(jsonMerchant.getBoolean("has_pizzas"));
            merchant.setHasQRCode(jsonMerchant.getBoolean("has_qrcode"));
            merchant.setHasSchedule(jsonMerchant.getBoolean("has_schedule"));
            merchant.setOnlyEvents(jsonMerchant.getBoolean("only_events"));
            merchant.setOnlyCounter(jsonMerchant.getBoolean("only_counter"));
            merchant.setOnlinePayment(jsonMerchant.getBoolean("has_online_payment"));
            merchant.setCancellationTimeout(jsonMerchant.getInt("cancellation_timeout"));
            merchant.setTaxaCents(jsonMerchant.getInt("taxa_cents"));
            merchant.setDistance(jsonMerchant.getInt("distance"));
            merchant.setEstimatedDeliveryTime(jsonMerchant.getInt("estimated_delivery_minutes"));
            merchant.setMinimumValue(jsonMerchant.getInt("minimum_value"));
            merchant.setNtkToken(jsonMerchant.getString("ntk_token"));
            merchant.setNtkURLCallback(jsonMerchant.getString("gateway_url"));
            merchant.setNtkUser(jsonMerchant.getString("ntk_user"));
            merchant.setCardapioLabel(jsonMerchant.getString("cardapio_label"));

            merchant.setCalendar(jsonMerchant.getBoolean("has_calendar"));

            List<OpeningHours> hours = new ArrayList<OpeningHours>();

            // The finally block runs after the catch, so the null set there is replaced right
            // away. Hours end up as whatever was parsed before a failure: an empty list when
            // active_opening_hours is missing, or the entries before a bad one.
            try {
                JSONArray jsonOpeningHours = jsonMerchant.getJSONArray("active_opening_hours");

                for (int j = 0; j < jsonOpeningHours.length(); j++) {

                    JSONObject jsonHour = (JSONObject) jsonOpeningHours.get(j);

                    OpeningHours openingHours = new OpeningHours();
                    openingHours.setEnd_hour1(jsonHour.getString("end_hour1"));
                    openingHours.setEnd_hour2(jsonHour.getString("end_hour2"));

                    openingHours.setStart_hour1(jsonHour.getString("start_hour1"));
                    openingHours.setStart_hour2(jsonHour.getString("start_hour2"));

                    openingHours.setWeekday(jsonHour.getInt("weekday"));

                    hours.add(openingHours);
                }

            } catch (Exception e) {

                merchant.setOpeningHours(null);

            }finally {

                merchant.setOpeningHours(hours);

            }

            //SET ENDEREÇO

            try {
                // Same per-field fallbacks as in loadMerchant; the last address in the array is
                // the one kept.
                JSONArray jsonDeliverys = jsonMerchant.getJSONArray("addresses");

                for (int j = 0; j < jsonDeliverys.length(); j++) {
                    JSONObject jsonDelivery = (JSONObject) jsonDeliverys.get(j);

                    DeliveryAddress deliveryAddressModel = new DeliveryAddress();

                    try {
                        deliveryAddressModel.setComplement(jsonDelivery.getString("complement"));
                    }catch (Exception e){
                        deliveryAddressModel.setComplement("");
                    }

                    try {
                        deliveryAddressModel.setLatitude(jsonDelivery.getDouble("latitude"));
                    }catch (Exception e){deliveryAddressModel.setLatitude(0.0);}

                    try{
                        deliveryAddressModel.setLongitude(jsonDelivery.getDouble("longitude"));
                    }catch (Exception e){deliveryAddressModel.setLongitude(0.0);}

                    try {
                        deliveryAddressModel.setNeighborhood(jsonDelivery.getString("neighborhood"));
                    }catch (Exception e){deliveryAddressModel.setNeighborhood("");}

                    try {
                        deliveryAddressModel.setNumber(jsonDelivery.getInt("number"));
                    }catch (Exception e){deliveryAddressModel.setNumber(0);}

                    try {
                        deliveryAddressModel.setPhone1(jsonDelivery.getString("phone1"));
                    }catch (Exception e){deliveryAddressModel.setPhone1("");}

                    try {
                        deliveryAddressModel.setPhone2(jsonDelivery.getString("phone2"));
                    }catch (Exception e){deliveryAddressModel.setPhone2("");}

                    try {
                        deliveryAddressModel.setRadius(jsonDelivery.getInt("radius"));
                    }catch (Exception e){deliveryAddressModel.setRadius(0);}

                    try {
                        deliveryAddressModel.setReference(jsonDelivery.getString("reference"));
                    }catch (Exception e){deliveryAddressModel.setReference("");}

                    try {
                        deliveryAddressModel.setStreet(jsonDelivery.getString("street"));
                    }catch (Exception e){deliveryAddressModel.setStreet("");}

                    try {
                        deliveryAddressModel.setCity(jsonDelivery.getString("city"));
                    }catch (Exception e){deliveryAddressModel.setCity("");}

                    try {
                        deliveryAddressModel.setSiglaEstado(jsonDelivery.getString("sigla_estado"));
                    }catch (Exception e){deliveryAddressModel.setSiglaEstado("");}

                    try {
                        deliveryAddressModel.setUpdateAt(DateTimeUtils.parseDate(jsonDelivery.getString("updated_at")));
                    }catch (Exception e){deliveryAddressModel.setUpdateAt(null);}

                    try {
                        deliveryAddressModel.setZipCode(jsonDelivery.getString("zipcode"));
                    }catch (Exception e){deliveryAddressModel.setZipCode("");}

                    merchant.setAddress(deliveryAddressModel);
                }

            } catch (Exception e) {

                merchant.setAddress(null);
            }

            //SET AGENDAMENTO
            if (merchant.hasSchedule()) {

                List<Schedule> listSchedules = new ArrayList<Schedule>();

                // As with hours, finally stores listSchedules even after a failure, so a missing
                // schedule_dates gives an empty list. Unlike loadMerchant, no placeholder is put
                // first and "Hoje" gets no "Imediatamente" entry.
                try{

                    JSONArray jsonDates = jsonMerchant.getJSONArray("schedule_dates");

                    for (int d = 0; d < jsonDates.length(); d++) {

                        Schedule schedule = new Schedule();

                        JSONObject jsonDate = (JSONObject) jsonDates.get(d);

                        schedule.setDate(jsonDate.getString("date"));

                        JSONArray jsonHours = jsonDate.getJSONArray("hours");

                        List<String> scheduleHours = new ArrayList<String>();

                        for (int h = 0; h < jsonHours.length(); h++) {

                            scheduleHours.add(jsonHours.get(h).toString());
                        }

                        schedule.setHours(scheduleHours);

                        listSchedules.add(schedule);
                    }

                } catch (Exception e){

                    merchant.setSchecules(null);

                }finally {

                    merchant.setSchecules(listSchedules);
                }
            }

            //SET PAGAMENTOS

            List<PaymentMethod> paymentsModel = new ArrayList<PaymentMethod>();
            try {
                // The shared ApiParams payment methods are cleared once per merchant parsed, so an
                // array of several merchants clears them several times.
                if(!ApiParams.paymentMethods.isEmpty())
                    ApiParams.paymentMethods.clear();

                JSONArray jsonPayments = jsonMerchant.getJSONArray("payment_methods");

                for (int p = 0; p < jsonPayments.length(); p++) {

                    JSONObject jsonPayment = (JSONObject) jsonPayments.get(p);

                    PaymentMethod paymentMethodModel = new PaymentMethod();
                    paymentMethodModel.setId(jsonPayment.getInt("id"));
                    paymentMethodModel.setName(jsonPayment.getString("name"));
                    paymentMethodModel.setSecondFieldLabel(jsonPayment.getString("second_field_label"));
                    paymentMethodModel.setShowSecondField(jsonPayment.getBoolean("show_second_field"));

                    paymentsModel.add(paymentMethodModel);
                }

            }catch (Exception e){

                merchant.setPaymentMethods(null);

            }finally {

                // Set in finally, so a missing payment_methods key gives an empty list and a bad
                // entry keeps the methods read before it. No card entry is added and no sort is
                // applied here.
                merchant.setPaymentMethods(paymentsModel);
            }

            merchants.add(merchant);

            QProRetailApplication.getCategories();

            // For a seller, each parsed merchant becomes the shared instance in turn, so the
            // array's last element ends up as the shared instance.
            if(User.getInstance().isSeller()){
                Merchant.setInstance(merchant);
            }
        }

        return merchants;
    }

    /**
     * Writes the merchant's scalar fields to the private "merchant" preferences. Lists, the
     * address, distance and the low-resolution url are not stored. Returns true only after commit
     * is reached. An exception, such as a null name in the length check, skips commit, so none of
     * the staged edits persist, and the method returns false.
     */
    public static boolean saveMerchant(Context context, Merchant merchant) {
        boolean result = false;

        SharedPreferences preferences = context.getSharedPreferences("merchant", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Staged before the try, but like every other edit it only persists when commit runs.
        editor.putString("id", merchant.getId());

        try {
            // An empty name is not written, so a name saved earlier stays in preferences. For
            // example, saving "" after "A" keeps "A".
            if (merchant.getName().length() > 0) {
                editor.putString("name", merchant.getName());
            }

            editor.putInt("cancellation_timeout", merchant.getCancellationTimeout());
            editor.putInt("taxa_cents", merchant.getTaxaCents());
            editor.putString("logo_image_url", merchant.getLogoImagemURL());
            editor.putString("image_mobile", merchant.getImageMobileURL());
            editor.putBoolean("only_events", merchant.getOnlyEvents());
            editor.putBoolean("only_counter", merchant.getOnlyCounter());
            editor.putBoolean("has_online_payment", merchant.hasOnlinePayment());
            editor.putBoolean("has_balcao", merchant.hasBalcao());
            editor.putBoolean("has_qrcode", merchant.hasQRCode());
            editor.putBoolean("has_pizzas", merchant.hasPizzas());
            editor.putBoolean("has_multiuser", merchant.hasMultiuser());
            editor.putBoolean("has_calendar", merchant.hasCalendar());
            editor.putBoolean("is_open", merchant.isOpen());
            editor.putBoolean("is_favorite", merchant.isFavorite());

            editor.putString("cardapio_label", merchant.getCardapioLabel());
            editor.putInt("minimum_value", merchant.getMinimumValue());
            editor.putString("ntk_token", merchant.getNtkToken());
            editor.putString("ntk_user", merchant.getNtkUser());
            editor.putString("gateway_url", merchant.getNtkURLCallback());
            editor.putBoolean("has_schedule",merchant.hasSchedule());
            editor.putInt("estimated_delivery_minutes",merchant.getEstimatedDeliveryTime());

            // commit writes synchronously on the calling thread.
            editor.commit();

            result = true;
        }
        catch (Exception ex) {

        }

        return result;
    }

    /**
     * Rebuilds a merchant from the keys saveMerchant writes and makes it the shared instance.
     * Absent keys fall back to "", 0 or false, so this also works before anything was saved.
     * Fields saveMerchant does not store, such as opening hours, address, schedules and payment
     * methods, stay at the Merchant defaults.
     */
    public static boolean restoreMerchant(Context context) {
        boolean result = false;

        SharedPreferences preferences = context.getSharedPreferences("merchant", Context.MODE_PRIVATE);

        Merchant merchant = new Merchant();
        merchant.setId(preferences.getString("id", ""));
        merchant.setName(preferences.getString("name", ""));
        merchant.setCancellationTimeout(preferences.getInt("cancellation_timeout", 0));
        merchant.setTaxaCents(preferences.getInt("taxa_cents", 0));
        merchant.setLogoImagemURL(preferences.getString("logo_image_url", ""));
        // The key is image_mobile, matching saveMerchant, not the JSON key mobile_image_url.
        merchant.setImageMobileURL(preferences.getString("image_mobile", ""));
        merchant.setOnlyEvents(preferences.getBoolean("only_events", false));
        merchant.setOnlyCounter(preferences.getBoolean("only_counter", false));
        merchant.setOnlinePayment(preferences.getBoolean("has_online_payment", false));
        merchant.setHasBalcao(preferences.getBoolean("has_balcao", false));
        merchant.setHasQRCode(preferences.getBoolean("has_qrcode", false));
        merchant.setHasPizzas(preferences.getBoolean("has_pizzas", false));
        merchant.setHasMultiuser(preferences.getBoolean("has_multiuser", false));
        merchant.setCalendar(preferences.getBoolean("has_calendar", false));
        merchant.setIsOpen(preferences.getBoolean("is_open", false));
        merchant.setIsFavorite(preferences.getBoolean("is_favorite", false));

        merchant.setCardapioLabel(preferences.getString("cardapio_label", ""));
        merchant.setNtkToken(preferences.getString("ntk_token", ""));
        merchant.setNtkUser(preferences.getString("ntk_user", ""));
        merchant.setNtkURLCallback(preferences.getString("gateway_url", ""));
        merchant.setHasSchedule(preferences.getBoolean("has_schedule",false));
        merchant.setEstimatedDeliveryTime(preferences.getInt("estimated_delivery_minutes",0));
        merchant.setMinimumValue(preferences.getInt("minimum_value",0));

        // Replaces the shared instance even when no preferences exist yet.
        Merchant.setInstance(merchant);

        return result;
    }

    /**
     * Asks the service-wide ws/version.json object, not a merchant record. Network and JSON errors
     * from fetchJson propagate. A missing or non-boolean force_update is caught, printed and read
     * as false, and so is a null reply, which throws NullPointerException inside the try.
     */
    public static Boolean isAppUpdateRequired(Context context) throws IOException, JSONException, HttpException {

        JSONObject jsonObject = JsonHttpClient.fetchJson(context.getResources().getString(R.string.url_ws) + "ws/version.json"+ ApiParams.buildQueryString(context));

        boolean isUpdateRequired = false;

        try {
            isUpdateRequired = jsonObject.getBoolean("force_update");
        }catch (Exception e){
            e.printStackTrace();
        }

        // The primitive is boxed on return, so the Boolean is never null.
        return isUpdateRequired;
    }

}
