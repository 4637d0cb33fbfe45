/*
 * Moves customer orders between the shared Order singleton, JSON, two SharedPreferences files and
 * the order API. orderToJson writes an order as an object under the key "order". saveCurrentOrder
 * keeps that text in the "order" file, while saveLastOrder and saveLastOrders keep history entries
 * as last_order_1..N plus a count in the "last_orders" file. restoreCurrentOrder reads the current
 * entry back into the singleton through restoreOrderFromJson, and loadLastOrders turns each
 * history entry into a new Order through parseOrder. sendOrder builds a request from the
 * singletons and posts it off the main thread; handleOrderResponse records a successful reply in
 * the singleton and saves it.
 */
package br.com.quaveren.tokecompre.merchant;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.quaveren.tokecompre.api.RetrofitFactory;
import br.com.quaveren.tokecompre.api.models.order.Address;
import br.com.quaveren.tokecompre.api.models.order.OrderRequest;
import br.com.quaveren.tokecompre.api.models.order.OrderResponse;
import br.com.quaveren.tokecompre.api.models.order.OrderService;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.Confirmation;
import br.com.quaveren.tokecompre.model.GroupComplement;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.ItenSize;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.model.PaymentMethod;
import br.com.quaveren.tokecompre.model.Pizza;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.notification.NotificationTags;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class OrderStorage {
    /**
     * Log tag for the debug and error output of the parsing and serialization methods below.
     */
    static final String TAG = OrderStorage.class.getSimpleName();

    /**
     * Adds up each line's per-line total from getTotalItenOrder() times its amount. A null list
     * gives 0, and a null element throws a NullPointerException. Example: lines of 1500 x 2 and
     * 800 x 1 give 3000 + 800 = 3800.
     */
    public static int sumItenOrders(List<ItenOrder> itens) {
        int total = 0;

        if (itens != null) {
            for (ItenOrder iten : itens) {
                total += iten.getTotalItenOrder() * iten.getAmount();
            }
        }

        return total;
    }

    /**
     * Builds a Confirmation from a JSON object. A null json returns the Confirmation as its
     * constructor left it. Otherwise order_number, status, order_status and seconds_to_cancel are
     * required, and a missing one throws JSONException to the caller before the later setters run.
     */
    public static Confirmation parseConfirmation(JSONObject json) throws JSONException {
        Confirmation confirmation = new Confirmation();

        if (json != null) {
            confirmation.setOrdeNumber(json.getString("order_number"));
            confirmation.setStatus(json.getString("status"));
            confirmation.setOrderStatus(json.getString("order_status"));
            confirmation.setSecondsToCancel(json.getInt("seconds_to_cancel"));
            // has() guards the one optional key, so an absent reason becomes "" instead of
            // throwing, while a present one is taken as its string form.
            confirmation.setCancellationReason(json.has("cancellation_reason") ? json.getString("cancellation_reason") : "");
        }

        return confirmation;
    }

    /**
     * Fills the shared Order singleton in place from the {"order": {...}} layout that orderToJson
     * writes. getJSONObject throws JSONException when "order" is missing, and so does each getter
     * from id to seconds_to_cancel below. Because the setters run one at a time, fields assigned
     * before a missing key keep their new values while later ones keep what the singleton held.
     * Every key after that block is optional and falls back to 0, "", false, null or an empty
     * list.
     */
    private static void restoreOrderFromJson(JSONObject json) throws JSONException {
        JSONObject jsonOrder = json.getJSONObject("order");

        if (jsonOrder != null) {
            Order.getInstance().setId(jsonOrder.getString("id"));
            Order.getInstance().setStatus(jsonOrder.getInt("status"));
            Order.getInstance().setDateCancelationOrder(jsonOrder.getLong("date_cancellation"));
            Order.getInstance().setCancelationReason(jsonOrder.getString("cancellation_reason"));
            Order.getInstance().setConfirmedAt(jsonOrder.getString("confirmed_at"));
            Order.getInstance().setSentAt(jsonOrder.getString("confirmed_at"));
            Order.getInstance().setShippedAt(jsonOrder.getString("shipped_at"));
            Order.getInstance().setDeliveredAt(jsonOrder.getString("delivered_at"));
            Order.getInstance().setCancelledAt(jsonOrder.getString("cancelled_at"));
            Order.getInstance().setCustomerId(jsonOrder.getString("customer_id"));
            Order.getInstance().setMerchantId(jsonOrder.getString("merchant_id"));
            Order.getInstance().setFeedback(jsonOrder.getInt("feedback"));
            Order.getInstance().setOrderTaxaEntrega(jsonOrder.getInt("taxa_entrega"));
            Order.getInstance().setTotalProducts(jsonOrder.getInt("total_products"));
            Order.getInstance().setTotal(jsonOrder.getInt("total"));
            Order.getInstance().setSecondsToCancel(jsonOrder.getInt("seconds_to_cancel"));

            // A missing or non-numeric date_confirmation is stored as 0 instead of aborting the
            // restore.
            try {
                Order.getInstance().setDateConfirmationOrder(jsonOrder.getLong("date_confirmation"));
            } catch (JSONException e) {
                Order.getInstance().setDateConfirmationOrder(0);
            }

            // date_send holds the epoch milliseconds that handleOrderResponse records when the
            // server accepts the order; it becomes 0 when absent.
            try {
                Order.getInstance().setDateSendOrder(jsonOrder.getLong("date_send"));
            } catch (JSONException e) {
                Order.getInstance().setDateSendOrder(0);
            }

            // number_order and cpf fall back to "" because orderToJson leaves each key out when
            // its value is null.
            try {
                Order.getInstance().setNumberOrder(jsonOrder.getString("number_order"));

            } catch (JSONException e) {
                Order.getInstance().setNumberOrder("");
            }

            try {
                Order.getInstance().setCpfNota(jsonOrder.getString("cpf"));

            } catch (JSONException e) {
                Order.getInstance().setCpfNota("");
            }

            // These flag reads catch Exception, so a missing key and a value getBoolean cannot
            // turn into a boolean both give false.
            try {
                Order.getInstance().setHasQRCode(jsonOrder.getBoolean("has_qrcode"));
            } catch (Exception e) {
                Order.getInstance().setHasQRCode(false);
            }

            try {
                Order.getInstance().setBalcao(jsonOrder.getBoolean("balcao"));
            } catch (Exception e) {
                Order.getInstance().setBalcao(false);
            }

            try {
                Order.getInstance().setQrcode(jsonOrder.getString("qr_code"));
            } catch (Exception e) {
                Order.getInstance().setQrcode("");
            }

            try {
                Order.getInstance().setHasSchedule(jsonOrder.getBoolean("has_schedule"));
            } catch (Exception e) {
                Order.getInstance().setHasSchedule(false);
            }

            try {
                Order.getInstance().setHasPaymentOnline(jsonOrder.getBoolean("payment_online"));
            } catch (Exception e) {
                Order.getInstance().setHasPaymentOnline(false);
            }

            // An address object missing any one of its six keys resets all eight address fields to
            // "", zipcode and reference included. When every key is present, zipcode and reference
            // are not touched and keep whatever the singleton already held.
            try {
                JSONObject jsonAddress = jsonOrder.getJSONObject("address");

                if (jsonAddress != null) {
                    Order.getInstance().setAddress(jsonAddress.getString("street"));
                    Order.getInstance().setNeighBorhood(jsonAddress.getString("neighborhood"));
                    Order.getInstance().setNumber(jsonAddress.getString("number"));
                    Order.getInstance().setComplement(jsonAddress.getString("complement"));
                    Order.getInstance().setSigla_estado(jsonAddress.getString("sigla_estado"));
                    Order.getInstance().setCity(jsonAddress.getString("city"));
                }
            } catch (JSONException e) {
                Order.getInstance().setAddress("");
                Order.getInstance().setNeighBorhood("");
                Order.getInstance().setNumber("");
                Order.getInstance().setComplement("");
                Order.getInstance().setZipcode("");
                Order.getInstance().setReference("");
                Order.getInstance().setSigla_estado("");
                Order.getInstance().setCity("");
            }

            // A missing payment_method, or one without an integer id or without a name, leaves the
            // order with a null payment.
            try {


                JSONObject jsonPayment = jsonOrder.getJSONObject("payment_method");
                PaymentMethod p = null;

                if (jsonPayment != null) {
                    p = new PaymentMethod();
                    p.setId(jsonPayment.getInt("id"));
                    p.setName(jsonPayment.getString("name"));
                }

                Order.getInstance().setPayment(p);

            } catch (Exception e) {
                Order.getInstance().setPayment(null);
            }

            // Plain items and pizzas share this one list: plain items come first, then pizzas,
            // each in the order of its JSON array.
            ArrayList<ItenOrder> itens = new ArrayList<>();

            // A required key (id, name, price_cents or qtd) missing from an item throws out of the
            // loop into the catch below. That item and all later ones are dropped, while earlier
            // ones stay in the list. A missing "items" key leaves the list empty at this point.
            try {
                JSONArray jsonItens = jsonOrder.getJSONArray("items");

                for (int i = 0; i < jsonItens.length(); i++) {
                    JSONObject jsonItem = (JSONObject) jsonItens.get(i);
                    Item item = new Item();

                    ItenOrder order = new ItenOrder();

                    item.setId(jsonItem.getInt("id"));
                    item.setName(jsonItem.getString("name"));
                    item.setPriceCents(jsonItem.getInt("price_cents"));

                    order.setItem(item);
                    // qtd is required for plain items, unlike pizzas, where a missing qtd gives an
                    // amount of 1.
                    order.setAmount(jsonItem.getInt("qtd"));

                    try {
                        order.setSelectedDataEvento(jsonItem.getString("selected_date").toString());
                    } catch (Exception e) {
                        order.setSelectedDataEvento("");
                    }

                    // Complements are optional per item. A missing array, or a complement missing
                    // a key, sets the list to null instead of an empty list, even when some
                    // complements had already been read.
                    try {
                        JSONArray jsonComplementsItem = jsonItem.getJSONArray("complements");
                        ArrayList<Complement> listComps = new ArrayList<>();

                        for (int j = 0; j < jsonComplementsItem.length(); j++) {
                            JSONObject jsonComplementitem = (JSONObject) jsonComplementsItem.get(j);

                            Complement c = new Complement();

                            c.setId(jsonComplementitem.getInt("id"));
                            c.setName(jsonComplementitem.getString("name"));
                            c.setPriceCents(jsonComplementitem.getInt("price_cents"));

                            listComps.add(c);
                        }

                        order.setComplements(listComps);

                    } catch (Exception e) {
                        order.setComplements(null);
                    }

                    try {
                        order.setObs(jsonItem.getString("obs"));
                    } catch (Exception e) {
                        order.setObs("");
                    }

                    itens.add(order);
                }
            } catch (JSONException e) {
                // Only the exception message is logged; the items read before the failure are
                // kept.
                Log.e(TAG, e.getMessage());
            }

            // Pizzas use the same per-entry keys but also require a "flavors" array and a
            // "complements" array. A pizza missing either, or any required key, ends the loop with
            // that pizza and all later pizzas dropped, and the empty catch below swallows the
            // exception without logging it.
            try {
                JSONArray jsonItens = jsonOrder.getJSONArray("pizzas");

                for (int i = 0; i < jsonItens.length(); i++) {
                    ItenOrder order = new ItenOrder();
                    JSONObject jsonItem = (JSONObject) jsonItens.get(i);
                    JSONArray jsonFlavors = jsonItem.getJSONArray("flavors");

                    Pizza pizza = new Pizza();

                    // Tracing entries [B, A]: f = 0 puts B in flavorOne; f = 1 moves B to
                    // flavorTwo and puts A in flavorOne. One entry gives flavorOne only. A third
                    // entry would replace flavorOne while flavorTwo keeps entry 0.
                    for (int f = 0; f < jsonFlavors.length(); f++) {
                        JSONObject jsonFlavor = (JSONObject) jsonFlavors.get(f);
                        Pizza flavor = new Pizza();

                        flavor.setId(jsonFlavor.getInt("id"));
                        flavor.setName(jsonFlavor.getString("name"));

                        // orderToJson writes a second flavor before the first, so the entry
                        // read first moves to flavor two when a second entry follows.
                        if (f == 1) {
                            pizza.setFlavorTwo(pizza.getFlavorOne());
                        }

                        pizza.setFlavorOne(flavor);
                    }

                    // The pizza's own name and price go on the Pizza that becomes the line's item,
                    // apart from the flavor objects, which carry only id and name.
                    pizza.setName(jsonItem.getString("name"));
                    pizza.setPriceCents(jsonItem.getInt("price_cents"));


                    JSONArray jsonComplements = jsonItem.getJSONArray("complements");
                    ArrayList<Complement> listCompsPizza = new ArrayList<>();

                    for (int j = 0; j < jsonComplements.length(); j++) {
                        JSONObject jsonComplementPizza = (JSONObject) jsonComplements.get(j);
                        Complement c = new Complement();

                        c.setId(jsonComplementPizza.getInt("id"));
                        c.setName(jsonComplementPizza.getString("name"));
                        c.setPriceCents(jsonComplementPizza.getInt("price_cents"));

                        listCompsPizza.add(c);


                    }

                    order.setComplements(listCompsPizza);

                    try {
                        order.setObs(jsonItem.getString("obs"));
                    } catch (Exception e) {
                        order.setObs("");
                    }

                    // A missing or non-integer qtd gives an amount of 1.
                    try {
                        order.setAmount(jsonItem.getInt("qtd"));
                    } catch (Exception e) {
                        order.setAmount(1);
                    }

                    order.setItem(pizza);

                    itens.add(order);
                }
            } catch (Exception e) {
            }

            // The new list replaces the singleton's list even when it is empty, so a restore never
            // mixes old lines with new ones.
            Order.getInstance().setListItens(itens);
        }
    }

    /**
     * Same layout as restoreOrderFromJson, but it fills a new Order and also reads the merchant's
     * name, logo and only-events flag, each defaulting to false or "".
     */
    private static Order parseOrder(JSONObject json) throws JSONException {
        // Each call returns a fresh Order, so history entries never touch the shared singleton. As
        // in the restore path, a missing "order" or any key from status to total throws to the
        // caller; for loadLastOrders this means the entry is skipped.
        JSONObject jsonOrder = json.getJSONObject("order");

        Order order = new Order();

        if (jsonOrder != null) {

            order.setStatus(jsonOrder.getInt("status"));
            order.setDateCancelationOrder(jsonOrder.getLong("date_cancellation"));
            order.setCancelationReason(jsonOrder.getString("cancellation_reason"));
            order.setConfirmedAt(jsonOrder.getString("confirmed_at"));
            order.setSentAt(jsonOrder.getString("confirmed_at"));
            order.setShippedAt(jsonOrder.getString("shipped_at"));
            order.setDeliveredAt(jsonOrder.getString("delivered_at"));
            order.setCancelledAt(jsonOrder.getString("cancelled_at"));
            order.setId(jsonOrder.getString("id"));
            order.setCustomerId(jsonOrder.getString("customer_id"));
            order.setMerchantId(jsonOrder.getString("merchant_id"));
            order.setFeedback(jsonOrder.getInt("feedback"));
            order.setSecondsToCancel(jsonOrder.getInt("seconds_to_cancel"));
            order.setOrderTaxaEntrega(jsonOrder.getInt("taxa_entrega"));
            order.setTotalProducts(jsonOrder.getInt("total_products"));
            order.setTotal(jsonOrder.getInt("total"));

            try {
                order.setMerchantName(jsonOrder.getString("merchant_name"));
            } catch (Exception e) {
                order.setMerchantName("");
            }

            try {
                order.setMerchantLogoImageUrl(jsonOrder.getString("merchant_logo_image_url"));
            } catch (Exception e) {
                order.setMerchantLogoImageUrl("");
            }

            try {
                order.setDateConfirmationOrder(jsonOrder.getLong("date_confirmation"));

            } catch (JSONException e) {
                order.setDateConfirmationOrder(0);
            }

            try {
                order.setMerchantOnlyEvents(jsonOrder.getBoolean("only_events"));
            } catch (Exception e) {
                order.setMerchantOnlyEvents(false);
            }

            try {
                order.setHasQRCode(jsonOrder.getBoolean("has_qrcode"));
            } catch (Exception e) {
                order.setHasQRCode(false);
            }

            try {
                order.setBalcao(jsonOrder.getBoolean("balcao"));
            } catch (Exception e) {
                order.setBalcao(false);
            }

            try {
                order.setQrcode(jsonOrder.getString("qr_code"));

            } catch (Exception e) {
                order.setQrcode("");
            }

            try {
                order.setHasSchedule(jsonOrder.getBoolean("has_schedule"));
            } catch (Exception e) {
                order.setHasSchedule(false);
            }

            try {
                order.setDateSendOrder(jsonOrder.getLong("date_send"));

            } catch (JSONException e) {
                order.setDateSendOrder(0);
            }

            try {
                order.setNumberOrder(jsonOrder.getString("number_order"));

            } catch (JSONException e) {
                order.setNumberOrder("");
            }

            // Unlike the other flags, a missing payment_online is only printed, and the new Order
            // keeps whatever value its constructor set.
            try {
                order.setHasPaymentOnline(jsonOrder.getBoolean("payment_online"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                order.setCpfNota(jsonOrder.getString("cpf"));

            } catch (JSONException e) {
                order.setCpfNota("");
            }

            try {
                JSONObject jsonAddress = jsonOrder.getJSONObject("address");

                if (jsonAddress != null) {
                    order.setAddress(jsonAddress.getString("street"));
                    order.setNeighBorhood(jsonAddress.getString("neighborhood"));
                    order.setNumber(jsonAddress.getString("number"));
                    order.setComplement(jsonAddress.getString("complement"));
                    order.setSigla_estado(jsonAddress.getString("sigla_estado"));
                    order.setCity(jsonAddress.getString("city"));
                }
            } catch (JSONException e) {
                order.setAddress("");
                order.setNeighBorhood("");
                order.setNumber("");
                order.setComplement("");
                order.setZipcode("");
                order.setReference("");
                order.setSigla_estado("");
                order.setCity("");
            }

            try {
                JSONObject jsonPayment = jsonOrder.getJSONObject("payment_method");
                PaymentMethod p = null;

                if (jsonPayment != null) {
                    p = new PaymentMethod();
                    p.setId(jsonPayment.getInt("id"));
                    p.setName(jsonPayment.getString("name"));
                }

                order.setPayment(p);

            } catch (Exception e) {
                order.setPayment(null);
            }

            // Items and pizzas follow the same rules as in restoreOrderFromJson, but they fill
            // this Order's own list.
            ArrayList<ItenOrder> itens = new ArrayList<>();

            try {
                JSONArray jsonItens = jsonOrder.getJSONArray("items");

                for (int i = 0; i < jsonItens.length(); i++) {
                    JSONObject jsonItem = (JSONObject) jsonItens.get(i);
                    Item item = new Item();

                    ItenOrder itenOrder = new ItenOrder();

                    item.setId(jsonItem.getInt("id"));
                    item.setName(jsonItem.getString("name"));
                    item.setPriceCents(jsonItem.getInt("price_cents"));

                    itenOrder.setItem(item);
                    itenOrder.setAmount(jsonItem.getInt("qtd"));

                    try {
                        itenOrder.setSelectedDataEvento(jsonItem.getString("selected_date").toString());
                    } catch (Exception e) {
                        itenOrder.setSelectedDataEvento("");
                    }

                    try {
                        JSONArray jsonComplementsItem = jsonItem.getJSONArray("complements");
                        ArrayList<Complement> listComps = new ArrayList<>();

                        for (int j = 0; j < jsonComplementsItem.length(); j++) {
                            JSONObject jsonComplementitem = (JSONObject) jsonComplementsItem.get(j);

                            Complement c = new Complement();

                            c.setId(jsonComplementitem.getInt("id"));
                            c.setName(jsonComplementitem.getString("name"));
                            c.setPriceCents(jsonComplementitem.getInt("price_cents"));

                            listComps.add(c);
                        }

                        itenOrder.setComplements(listComps);

                    } catch (Exception e) {

                        itenOrder.setComplements(null);
                    }

                    try {
                        itenOrder.setObs(jsonItem.getString("obs"));
                    } catch (Exception e) {
                        itenOrder.setObs("");
                    }

                    itens.add(itenOrder);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

            try {
                JSONArray jsonItens = jsonOrder.getJSONArray("pizzas");

                for (int i = 0; i < jsonItens.length(); i++) {
                    ItenOrder itenOrder = new ItenOrder();
                    JSONObject jsonItem = (JSONObject) jsonItens.get(i);
                    JSONArray jsonFlavors = jsonItem.getJSONArray("flavors");

                    Pizza pizza = new Pizza();

                    // Reading [B, A]: f = 0 puts B in flavorOne; f = 1 moves B to flavorTwo and
                    // puts A in flavorOne. This undoes the reversed order in which orderToJson
                    // writes the two flavors.
                    for (int f = 0; f < jsonFlavors.length(); f++) {
                        JSONObject jsonFlavor = (JSONObject) jsonFlavors.get(f);
                        Pizza flavor = new Pizza();

                        flavor.setId(jsonFlavor.getInt("id"));
                        flavor.setName(jsonFlavor.getString("name"));

                        if (f == 1) {
                            pizza.setFlavorTwo(pizza.getFlavorOne());
                        }

                        pizza.setFlavorOne(flavor);
                    }

                    pizza.setName(jsonItem.getString("name"));
                    pizza.setPriceCents(jsonItem.getInt("price_cents"));

                    // Here too, a missing complements array drops this pizza and every later pizza
                    // through the empty catch below.
                    JSONArray jsonComplements = jsonItem.getJSONArray("complements");
                    ArrayList<Complement> listCompsPizza = new ArrayList<>();

                    for (int j = 0; j < jsonComplements.length(); j++) {
                        JSONObject jsonComplementPizza = (JSONObject) jsonComplements.get(j);
                        Complement complement = new Complement();

                        complement.setId(jsonComplementPizza.getInt("id"));
                        complement.setName(jsonComplementPizza.getString("name"));
                        complement.setPriceCents(jsonComplementPizza.getInt("price_cents"));

                        listCompsPizza.add(complement);


                    }

                    itenOrder.setComplements(listCompsPizza);

                    try {
                        itenOrder.setObs(jsonItem.getString("obs"));

                    } catch (Exception e) {
                        itenOrder.setObs("");
                    }

                    try {
                        itenOrder.setAmount(jsonItem.getInt("qtd"));

                    } catch (Exception e) {
                        itenOrder.setAmount(1);
                    }
                    itenOrder.setItem(pizza);
                    itens.add(itenOrder);
                }
            } catch (Exception e) {
            }

            // An order whose JSON had neither items nor pizzas ends with an empty list, not null.
            order.setListItens(itens);
        }
        return order;
    }

    /**
     * Builds the API request from the shared Order, Merchant and User singletons, starts an
     * asynchronous createOrder call and returns null at once. The reply goes to an OrderObserver
     * on the main thread, not to this method's caller. The Order needs a non-null item list and a
     * non-null payment, or a NullPointerException escapes before any request is made.
     */
    public static Map<String, String> sendOrder(final Context context) throws JSONException, IOException {
        OrderRequest dto = new OrderRequest();
        br.com.quaveren.tokecompre.api.models.order.Order o = new br.com.quaveren.tokecompre.api.models.order.Order();

        // The balcao flag, the merchant id and the online-payment flag are copied for sellers and
        // customers alike.
        o.setBalcao(Order.getInstance().isBalcao());
        o.setMerchantId(Merchant.getInstance().getId());
        o.setOnlinePayment(Order.getInstance().isHasPaymentOnline());

        o.setParseChannel(NotificationTags.getCustomerTag());

        // A seller's order carries the seller's id, the fromSeller flag and a label delivery id of
        // 1, with no customer id and no address. Only a customer's order sends the address from
        // the singleton, with its zipcode and reference.
        if (User.getInstance().isSeller()) {
            o.setSellerId(User.getInstance().getId());
            o.setFromSeller(true);
            o.setLabelDeliveryId(1L);
        } else {
            o.setCustomerId(Order.getInstance().getCustomerId());

            Address a = new Address();

            a.setStreet(Order.getInstance().getAddress());
            a.setNeighborhood(Order.getInstance().getNeighBorhood());
            a.setNumber(Order.getInstance().getNumber());
            a.setComplement(Order.getInstance().getComplement());
            a.setReference(Order.getInstance().getReference());
            a.setCity(Order.getInstance().getCity());
            a.setSiglaEstado(Order.getInstance().getSigla_estado());
            a.setZipcode(Order.getInstance().getZipcode());

            o.setAddress(a);
        }

        List<br.com.quaveren.tokecompre.api.models.order.Item> items = new ArrayList<>();

        // Each line sends only its item id, quantity, obs and complement ids. Prices, names,
        // flavors and selected dates are not part of the request. For a pizza line, the id is that
        // of the Pizza set as the line's item.
        for (ItenOrder iten : Order.getInstance().getListItens()) {
            List<br.com.quaveren.tokecompre.api.models.order.Complement> complements = new ArrayList<>();
            br.com.quaveren.tokecompre.api.models.order.Item item = new br.com.quaveren.tokecompre.api.models.order.Item();

            item.setId(iten.getItem().getId());
            item.setQtd(iten.getAmount());
            item.setObs(iten.getObs());

            // The complement ids go with the item. A null complement list throws an NPE here.
            for (Complement itemComplement : iten.getComplements()) {
                br.com.quaveren.tokecompre.api.models.order.Complement complement = new br.com.quaveren.tokecompre.api.models.order.Complement();

                complement.setId(itemComplement.getId());

                complements.add(complement);
            }

            item.setComplements(complements);
            items.add(item);
        }

        o.setItems(items);

        // getPayment() must be non-null here. The change amount (troco) is copied from the Order
        // unchanged.
        br.com.quaveren.tokecompre.api.models.order.PaymentMethod paymentMethod = new br.com.quaveren.tokecompre.api.models.order.PaymentMethod();

        paymentMethod.setId(Order.getInstance().getPayment().getId());
        paymentMethod.setTroco(Order.getInstance().getTroco());

        o.setPaymentMethod(paymentMethod);

        dto.setOrder(o);

        // A new Retrofit instance and service are built on every call.
        Retrofit retrofit = RetrofitFactory.createBasicRetrofit("https://orders-api.example/");
        final OrderService service = retrofit.create(OrderService.class);

        // createOrder receives the request body, the merchant id and two fixed client strings.
        Observable<OrderResponse> ordersCall = service.createOrder(
                dto,
                Merchant.getInstance().getId(),
                "android",
                "1.0.1");

        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) delivers the result back on it, so the
        // observer's callbacks run on the main thread.
        ordersCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderObserver(context));

        // This return is reached as soon as the call is scheduled, so it says nothing about the
        // order's outcome.
        return null;
    }

    /**
     * Turns an OrderResponse into a map with "status" and, when it fails, also "message". Only the
     * exact, case-sensitive status "success" counts as success, and a null status throws a
     * NullPointerException. On success the singleton gets the send time, a confirmation time of 0
     * and the server's id, order number, QR code and reference id, then it is saved as the current
     * order.
     */
    static Map<String, String> handleOrderResponse(final Context context, OrderResponse response) throws JSONException {
        Map<String, String> responseMap = new HashMap<>();
        responseMap.put("status", response.getStatus());

        if (response.getStatus().equals("success")) {
            Calendar calendar = Calendar.getInstance();

            // Calendar.getInstance() gives the current time, so date_send is epoch milliseconds at
            // the moment the reply is handled.
            Order.getInstance().setDateSendOrder(calendar.getTimeInMillis());
            Order.getInstance().setDateConfirmationOrder(0);
            Order.getInstance().setId(response.getId());
            Order.getInstance().setNumberOrder(response.getOrderNumber());
            Order.getInstance().setQrcode(response.getQrCode());
            Order.getInstance().setReferenceId(response.getReferenceId());

            // The singleton's status is set to -1 before the order is saved with status -1, so
            // both agree after a restart.
            Order.getInstance().setStatus(Order.STATUS_SENT);

            // This overwrites whatever current order was stored before, because saveCurrentOrder
            // clears its file first.
            saveCurrentOrder(context, Order.getInstance(), Order.STATUS_SENT);
        } else {
            responseMap.put("message", response.getMessage());
        }

        return responseMap;
    }

    /**
     * Serializes an Order into {"order": {...}}, the layout that restoreOrderFromJson and
     * parseOrder read back. Each key goes through accumulate on a fresh object, which stores the
     * value the first time a name is used. Android's org.json drops a name whose value is null, so
     * a null string comes out as a missing key. Pizza lines go under "pizzas" and all other lines
     * under "items".
     */
    public static JSONObject orderToJson(Order order) throws JSONException {
        JSONObject jsonAux = new JSONObject();
        JSONObject json = new JSONObject();

        jsonAux.accumulate("status", order.getStatus());
        jsonAux.accumulate("date_cancellation", order.getDateCancelationOrder());
        jsonAux.accumulate("cancellation_reason", order.getCancelationReason());
        jsonAux.accumulate("confirmed_at", order.getConfirmedAt());
        jsonAux.accumulate("sent_at", order.getSentAt());
        jsonAux.accumulate("shipped_at", order.getShippedAt());
        jsonAux.accumulate("delivered_at", order.getDeliveredAt());
        jsonAux.accumulate("cancelled_at", order.getCancelledAt());
        jsonAux.accumulate("seconds_to_cancel", order.getSecondsToCancel());
        jsonAux.accumulate("feedback", order.getFeedback());

        // The try blocks around single accumulate calls only print a JSONException; the failing
        // field is left out and serialization goes on.
        try {
            jsonAux.accumulate("has_qrcode", order.hasQRCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonAux.accumulate("qr_code", order.getQrcode());

        try {
            jsonAux.accumulate("date_send", order.getDateSendOrder());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonAux.accumulate("has_schedule", order.isHasSchedule());
        jsonAux.accumulate("only_events", order.isMerchantOnlyEvents());
        jsonAux.accumulate("payment_online", order.isHasPaymentOnline());
        jsonAux.accumulate("balcao", order.isBalcao());

        try {
            jsonAux.accumulate("date_confirmation", order.getDateConfirmationOrder());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null number_order or cpf is skipped outright, and the readers then fall back to "".
        if (order.getNumberOrder() != null) {
            try {
                jsonAux.accumulate("number_order", order.getNumberOrder());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            jsonAux.accumulate("id", order.getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonAux.accumulate("customer_id", order.getCustomerId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonAux.accumulate("merchant_id", order.getMerchantId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonAux.accumulate("taxa_entrega", order.getOrderTaxaEntrega());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonAux.accumulate("total_products", order.getTotalProducts());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonAux.accumulate("total", order.getTotal());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null merchant name or logo URL on the order falls back to the Merchant singleton's
        // value, and any exception on the way writes "" instead.
        try {
            if (order.getMerchantName() != null) {
                jsonAux.accumulate("merchant_name", order.getMerchantName());

            } else {
                jsonAux.accumulate("merchant_name", Merchant.getInstance().getName());
            }
        } catch (Exception e) {
            jsonAux.accumulate("merchant_name", "");
        }

        try {
            if (order.getMerchantLogoImageUrl() != null) {
                jsonAux.accumulate("merchant_logo_image_url", order.getMerchantLogoImageUrl());

            } else {
                jsonAux.accumulate("merchant_logo_image_url", Merchant.getInstance().getLogoImagemURL());
            }
        } catch (Exception e) {
            jsonAux.accumulate("merchant_logo_image_url", "");
        }

        if (order.getCpfNota() != null) {
            try {
                jsonAux.accumulate("cpf", order.getCpfNota());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The payment object may carry one extra key: the second field's label, lowercased with
        // the default locale, mapped to the second field's value. It is written only when the
        // label is not empty. A null payment or label throws into the catch.
        JSONObject jsonPayment = new JSONObject();

        try {
            if (!order.getPayment().getSecondFieldLabel().equals("")) {
                String label = order.getPayment().getSecondFieldLabel();

                jsonPayment.put(label.toLowerCase(Locale.getDefault()), order.getPayment().getSecondFieldValue());
            }
        } catch (Exception e) {
            jsonPayment.put("", null);
        }

        // A null payment writes id "" and name "". The readers' getInt("id") throws on "", so such
        // an order reads back with a null payment.
        try {
            jsonPayment.accumulate("id", order.getPayment().getId())
                    .accumulate("name", order.getPayment().getName());
        } catch (Exception e) {
            jsonPayment.accumulate("id", "")
                    .accumulate("name", "");
        }

        try {
            jsonAux.accumulate("payment_method", jsonPayment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lines are split between the two arrays by the runtime type of their item: Pizza or
        // anything else.
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonPizzas = new JSONArray();

        // A NullPointerException anywhere in the loop ends it, for example from a null item list
        // or a pizza whose flavorOne is null. Lines already written stay, and both arrays are
        // still attached below.
        try {
            for (ItenOrder iten : order.getListItens()) {
                JSONArray jsonFlavor = new JSONArray();
                JSONArray jsonComplements;

                JSONObject jsonItem = new JSONObject();

                jsonComplements = new JSONArray();

                if (iten.getItem() instanceof Pizza) {
                    Pizza pizza = (Pizza) iten.getItem();
                    JSONObject jsonPizza = new JSONObject();

                    // size_id comes from getDiscountSizeId() when that is above 0 and there is no
                    // size list; otherwise it comes from the first size. A null or empty list in
                    // the else branch throws, and the catch writes getDiscountSizeId() after all.
                    // Example: with sizes null and a discount size id of 0, the condition fails,
                    // get(0) throws, and size_id is 0.
                    try {
                        if (pizza.getDiscountSizeId() > 0 && pizza.getSizes() == null) {
                            jsonPizza.accumulate("size_id", pizza.getDiscountSizeId());
                        } else {
                            jsonPizza.accumulate("size_id", pizza.getSizes().get(0).getId());
                        }
                    } catch (Exception e) {
                        jsonPizza.accumulate("size_id", pizza.getDiscountSizeId());
                    }

                    JSONObject jsonFlavorItem = new JSONObject();

                    jsonFlavorItem.accumulate("id", pizza.getFlavorOne().getId())
                            .accumulate("name", pizza.getFlavorOne().getName());

                    // The second flavor goes into the array before the first, so a two-flavor
                    // pizza is written as [flavorTwo, flavorOne] and the readers swap them back.
                    if (pizza.getFlavorTwo() != null) {
                        JSONObject jsonFlavorItemTwo = new JSONObject();

                        jsonFlavorItemTwo.accumulate("id", pizza.getFlavorTwo().getId())
                                .accumulate("name", pizza.getFlavorTwo().getName());

                        jsonFlavor.put(jsonFlavorItemTwo);
                    }

                    jsonFlavor.put(jsonFlavorItem);

                    jsonPizza.accumulate("flavors", jsonFlavor);
                    jsonPizza.accumulate("name", pizza.getName());
                    // A pizza's price_cents is the Pizza's own price. Its complements are listed
                    // separately and are not added to that price.
                    jsonPizza.accumulate("price_cents", pizza.getPriceCents());

                    // A null complement list leaves the "complements" key out of the pizza object.
                    if (iten.getComplements() != null) {
                        for (int i = 0; i < iten.getComplements().size(); i++) {
                            JSONObject jsonComplementItem = new JSONObject();

                            jsonComplementItem.accumulate("id", iten.getComplements().get(i).getId())
                                    .accumulate("name", iten.getComplements().get(i).getName())
                                    .accumulate("price_cents", iten.getComplements().get(i).getPriceCents());

                            jsonComplements.put(jsonComplementItem);
                        }

                        jsonPizza.accumulate("complements", jsonComplements);
                    }

                    jsonPizza.accumulate("obs", iten.getObs());

                    jsonPizzas.put(jsonPizza);
                } else {
                    // Non-pizza items without complements (an empty or null list) are written
                    // without complements, obs or selected_date, and use only currentValue() as
                    // their price.
                    if (iten.getComplements() != null && iten.getComplements().size() > 0) {
                        // Only a JSONException inside this try is caught. The line is then still
                        // added to items, carrying whichever keys were set before the failure.
                        try {

                            jsonItem.accumulate("id", iten.getItem().getId())
                                    .accumulate("qtd", iten.getAmount())
                                    .accumulate("name", iten.getItem().getName())
                                    .accumulate("selected_date", iten.getSelectedDataEvento());

                            // p starts from currentValue(), and each group of complements adds to
                            // it by its own rule. Example with complement prices 300 and 500 and
                            // an amount of 2: rule 0 adds 600 / 2 + 1000 / 2 = 800, rule 1 adds
                            // 500, and a group that does not divide its price adds 300 + 500 = 800
                            // whatever the amount.
                            int p = iten.getItem().currentValue();

                            for (Map.Entry<GroupComplement, ArrayList<Complement>> entry : iten.getGroupWithComplements().entrySet()) {
                                ArrayList<Complement> listAux = entry.getValue();
                                GroupComplement group = entry.getKey();

                                if (group.isDividePriceBetweenComplements()) {
                                    // A rule other than 0 or 1 matches no case and adds nothing
                                    // for that group.
                                    switch (group.getPriceDivisionRule()) {
                                        // share of each complement's price, times the amount
                                        case 0:
                                            int value = 0;

                                            for (Complement complement : listAux) {
                                                // Integer division truncates each share. With three
                                                // complements of 100 and an amount of 1, each share
                                                // is 33, so 99 is added.
                                                value += (complement.getPriceCents() * iten.getAmount()) / listAux.size();
                                            }

                                            p += value;

                                            break;

                                        // highest complement price
                                        case 1:
                                            ArrayList<Integer> listAux2 = new ArrayList<>();

                                            for (Complement complement : listAux) {
                                                listAux2.add(complement.getPriceCents());
                                            }

                                            // Collections.max throws NoSuchElementException for a
                                            // group with no complements. Neither the JSONException
                                            // catch here nor the outer NullPointerException catch
                                            // handles it, so it leaves orderToJson.
                                            p += Collections.max(listAux2);

                                            break;
                                    }
                                } else {
                                    for (Complement complement : listAux) {
                                        p += complement.getPriceCents();
                                    }
                                }
                            }

                            jsonItem.accumulate("price_cents", p);

                            if (iten.getComplements() != null) {
                                for (int i = 0; i < iten.getComplements().size(); i++) {
                                    JSONObject jsonComplementItem = new JSONObject();

                                    jsonComplementItem.accumulate("id", iten.getComplements().get(i).getId())
                                            .accumulate("name", iten.getComplements().get(i).getName())
                                            .accumulate("price_cents", iten.getComplements().get(i).getPriceCents());

                                    jsonComplements.put(jsonComplementItem);
                                }

                                jsonItem.accumulate("complements", jsonComplements);
                            }


                            jsonItem.accumulate("obs", iten.getObs());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonItem);
                    } else {
                        // For lines without complements, the readers find no obs, selected_date or
                        // complements keys and fall back to "", "" and null.
                        try {
                            jsonItem.accumulate("id", iten.getItem().getId())
                                    .accumulate("qtd", iten.getAmount())
                                    .accumulate("name", iten.getItem().getName())
                                    .accumulate("price_cents", iten.getItem().currentValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonItem);
                    }

                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            jsonAux.accumulate("items", jsonArray);
            jsonAux.accumulate("pizzas", jsonPizzas);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The address always carries an empty zipcode. The readers never read zipcode or reference
        // back; they only reset them when the address is incomplete.
        JSONObject jsonAddress = new JSONObject();

        try {
            jsonAddress.accumulate("street", order.getAddress())
                    .accumulate("neighborhood", order.getNeighBorhood())
                    .accumulate("number", order.getNumber())
                    .accumulate("complement", order.getComplement())
                    .accumulate("zipcode", "")
                    .accumulate("reference", order.getReference())
                    .accumulate("sigla_estado", order.getSigla_estado())
                    .accumulate("city", order.getCity());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonAux.put("address", jsonAddress);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole order, address included, goes to the debug log.
        Log.d(TAG, jsonAux.toString());

        try {
            // Wrapping under "order" matches the getJSONObject("order") call in both readers of
            // this stored form.
            json.accumulate("order", jsonAux);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Stores the serialized order under "order" and the given status under "status_order" in the
     * "order" file, and clear() first drops every other key in that file. If serialization throws
     * JSONException, "" is stored, and restoreCurrentOrder then fails to parse it and returns
     * false. Other exceptions from orderToJson propagate before anything is written.
     */
    public static void saveCurrentOrder(Context context, Order order, int status) {
        String jsonString = "";

        try {
            jsonString = orderToJson(order).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = context.getSharedPreferences("order", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.clear();
        editor.putString("order", jsonString);
        editor.putInt("status_order", status);

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Type "create" restarts the history: the count becomes 1 and the json goes to last_order_1,
     * while any other last_order_N keys stay in the file. Any other type appends: the count grows
     * by one and the json is written under the new count. Example: with count_orders at 2, an
     * append sets the count to 3 and writes last_order_3.
     */
    public static void saveLastOrder(Context context, String json, String type) {
        SharedPreferences prefs = context.getSharedPreferences("last_orders", Context.MODE_PRIVATE);
        // The count is read before editing; the append branch adds one to this value.
        int countOrders = prefs.getInt("count_orders", 0);
        SharedPreferences.Editor editor = prefs.edit();

        if (type.equals("create")) {
            editor.putInt("count_orders", 1);

            editor.putString("last_order_1", json);

            editor.apply();
        } else {
            editor.putInt("count_orders", countOrders + 1);

            editor.apply();

            // The preceding apply() has already put the new count into the in-memory preferences,
            // so this getInt returns countOrders + 1 and names the new key.
            editor.putString("last_order_" + prefs.getInt("count_orders", 0), json);

            editor.apply();
        }
    }

    /**
     * Returns the history count, or 0 when none is stored. saveLastOrders uses it to choose
     * between a create and an append.
     */
    public static int getLastOrderCount(Context context) {
        return context.getSharedPreferences("last_orders", Context.MODE_PRIVATE).getInt("count_orders", 0);
    }

    /**
     * Parses every history entry except count_orders with parseOrder. Entries whose text is not a
     * JSON object, or that lack a required order key, are skipped. The list follows the iteration
     * order of the map from getAll(), which Map does not tie to the N in last_order_N, so callers
     * get no guaranteed order.
     */
    public static List<Order> loadLastOrders(Context context) {
        List<Order> list = new ArrayList<>();

        Map<String, ?> preferenceMap = context.getSharedPreferences("last_orders", Context.MODE_PRIVATE).getAll();

        for (Map.Entry<String, ?> entry : preferenceMap.entrySet()) {
            if (!entry.getKey().equals("count_orders")) {
                try {
                    // The stored value is the String written by saveLastOrder, and toString()
                    // hands it to the parser as JSON text.
                    JSONObject jsonObject = new JSONObject(entry.getValue().toString());

                    list.add(parseOrder(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Removes the saved current order and its status. The singleton itself is left unchanged, and
     * the clear takes effect in memory at once.
     */
    public static void clearCurrentOrder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("order", Context.MODE_PRIVATE);

        prefs.edit().clear().apply();

    }

    /**
     * Fills the Order singleton from the saved current order and returns whether that worked. With
     * nothing saved, the default "" is read; that, or stored text that is not a JSON object or
     * lacks a required key, raises a JSONException, which is logged and gives false. After a
     * failure partway through, the singleton may hold a mix of restored and earlier values. The
     * stored status_order is not read here.
     */
    public static Boolean restoreCurrentOrder(Context context) {
        Order order = Order.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("order", Context.MODE_PRIVATE);
        JSONObject jsonObject;
        boolean isRestored = false;

        try {
            jsonObject = new JSONObject(prefs.getString("order", ""));

            Log.d(TAG, "json -> " + jsonObject.toString());

            restoreOrderFromJson(jsonObject);
            isRestored = true;
        } catch (JSONException e) {
            Log.d(TAG, "error json");
            e.printStackTrace();
        }

        return isRestored;
    }

    /**
     * Rebuilds the history file from the server's array of orders. Each element is read with the
     * server's own key names (order_number, merchant_has_qrcode, merchant_icon_url,
     * online_payment, confirmed_at_milli, sent_at_milli) into a new Order. The file is then
     * cleared, and each Order is written back through orderToJson, so the file ends in the layout
     * that parseOrder reads.
     */
    public static void saveLastOrders(Context context, JSONArray jsonArrayLastOrders) {
        List<Order> lastOrders = new ArrayList<>();
        Order order = null;
        JSONObject jsonOrder = null;

        for (int i = 0; i < jsonArrayLastOrders.length(); i++) {
            try {
                // An element that is not a JSON object is printed and skipped; the loop goes on
                // with the next one.
                jsonOrder = jsonArrayLastOrders.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonOrder = null;
            }

            if (jsonOrder != null) {
                order = new Order();

                try {
                    order.setId(jsonOrder.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setNumberOrder(jsonOrder.getString("order_number"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setStatus(jsonOrder.getInt("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setCpfNota(jsonOrder.getString("cpf"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setCustomerId(jsonOrder.getString("customer_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setMerchantId(jsonOrder.getString("merchant_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setMerchantName(jsonOrder.getString("merchant_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setHasQRCode(jsonOrder.getBoolean("merchant_has_qrcode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setHasSchedule(jsonOrder.getBoolean("merchant_has_schedule"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setMerchantOnlyEvents(jsonOrder.getBoolean("merchant_only_events"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    order.setOrderTaxaEntrega(jsonOrder.getInt("taxa_entrega"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setTotalProducts(jsonOrder.getInt("total_products"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setTotal(jsonOrder.getInt("total"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setMerchantLogoImageUrl(jsonOrder.getString("merchant_icon_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setHasPaymentOnline(jsonOrder.getBoolean("online_payment"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setBalcao(jsonOrder.getBoolean("balcao"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    order.setFeedback(jsonOrder.getInt("feedback"));
                } catch (JSONException e) {
                    order.setFeedback(-1);
                }

                try {
                    // These feed the same setters as date_confirmation and date_send, and
                    // orderToJson writes them back under those names.
                    order.setDateConfirmationOrder(jsonOrder.getLong("confirmed_at_milli"));
                } catch (JSONException e) {
                    order.setDateConfirmationOrder(0);
                }

                try {
                    order.setDateSendOrder(jsonOrder.getLong("sent_at_milli"));
                } catch (JSONException e) {
                    order.setDateSendOrder(0);
                }

                try {
                    order.setQrcode(jsonOrder.getString("qr_code"));

                } catch (JSONException e) {
                    order.setQrcode("");
                }

                // The same all-or-nothing address rule applies as in the two other readers.
                try {
                    JSONObject jsonAddress = jsonOrder.getJSONObject("address");

                    if (jsonAddress != null) {
                        order.setAddress(jsonAddress.getString("street"));
                        order.setNeighBorhood(jsonAddress.getString("neighborhood"));
                        order.setNumber(jsonAddress.getString("number"));
                        order.setComplement(jsonAddress.getString("complement"));
                        order.setSigla_estado(jsonAddress.getString("sigla_estado"));
                        order.setCity(jsonAddress.getString("city"));
                    }
                } catch (JSONException e) {
                    order.setAddress("");
                    order.setNeighBorhood("");
                    order.setNumber("");
                    order.setComplement("");
                    order.setZipcode("");
                    order.setReference("");
                    order.setSigla_estado("");
                    order.setCity("");
                }

                try {
                    JSONObject jsonPayment = jsonOrder.getJSONObject("payment_method");
                    PaymentMethod p = null;

                    if (jsonPayment != null) {
                        p = new PaymentMethod();
                        p.setId(jsonPayment.getInt("id"));
                        p.setName(jsonPayment.getString("name"));
                    }

                    order.setPayment(p);
                } catch (Exception e) {
                    order.setPayment(null);
                }

                ArrayList<ItenOrder> itens = new ArrayList<>();

                // Plain items follow the same rules as in parseOrder, except that a failure ending
                // the loop is swallowed without logging.
                try {
                    JSONArray jsonItens = jsonOrder.getJSONArray("items");

                    for (int j = 0; j < jsonItens.length(); j++) {
                        JSONObject jsonItem = (JSONObject) jsonItens.get(j);
                        Item item = new Item();

                        ItenOrder itenOrder = new ItenOrder();

                        item.setId(jsonItem.getInt("id"));
                        item.setName(jsonItem.getString("name"));
                        item.setPriceCents(jsonItem.getInt("price_cents"));

                        itenOrder.setItem(item);
                        itenOrder.setAmount(jsonItem.getInt("qtd"));

                        try {
                            itenOrder.setSelectedDataEvento(jsonItem.getString("selected_date").toString());
                        } catch (Exception e) {
                            itenOrder.setSelectedDataEvento("");
                        }

                        try {
                            JSONArray jsonComplementsItem = jsonItem.getJSONArray("complements");
                            ArrayList<Complement> listComps = new ArrayList<>();

                            for (int k = 0; k < jsonComplementsItem.length(); k++) {
                                JSONObject jsonComplementitem = (JSONObject) jsonComplementsItem.get(k);

                                Complement c = new Complement();

                                c.setId(jsonComplementitem.getInt("id"));
                                c.setName(jsonComplementitem.getString("name"));
                                c.setPriceCents(jsonComplementitem.getInt("price_cents"));

                                listComps.add(c);
                            }

                            itenOrder.setComplements(listComps);

                        } catch (Exception e) {
                            itenOrder.setComplements(null);
                        }

                        try {
                            itenOrder.setObs(jsonItem.getString("obs"));
                        } catch (Exception e) {
                            itenOrder.setObs("");
                        }

                        itens.add(itenOrder);
                    }
                } catch (JSONException e) {
                }

                try {
                    JSONArray jsonItens = jsonOrder.getJSONArray("pizzas");

                    for (int j = 0; j < jsonItens.length(); j++) {
                        ItenOrder itenOrder = new ItenOrder();
                        JSONObject jsonItem = (JSONObject) jsonItens.get(j);

                        Pizza pizza = new Pizza();

                        // When "flavors" is missing or unreadable, the pizza's own id and name
                        // become its single flavor. If those are missing too, the exception
                        // escapes to the outer catch, and this pizza and all later pizzas are
                        // dropped.
                        try {
                            JSONArray jsonFlavors = jsonItem.getJSONArray("flavors");

                            for (int f = 0; f < jsonFlavors.length(); f++) {
                                JSONObject jsonFlavor = (JSONObject) jsonFlavors.get(f);
                                Pizza flavor = new Pizza();

                                flavor.setId(jsonFlavor.getInt("id"));
                                flavor.setName(jsonFlavor.getString("name"));

                                if (f == 1) {
                                    pizza.setFlavorTwo(pizza.getFlavorOne());
                                }

                                pizza.setFlavorOne(flavor);
                            }

                        } catch (Exception e) {
                            Pizza flavor = new Pizza();

                            flavor.setId(jsonItem.getInt("id"));
                            flavor.setName(jsonItem.getString("name"));

                            pizza.setFlavorOne(flavor);
                        }


                        pizza.setName(jsonItem.getString("name"));
                        pizza.setPriceCents(jsonItem.getInt("price_cents"));
                        // discounted_price_cents, size_id and size_name are required here; a pizza
                        // missing any one of them ends the pizza loop.
                        pizza.setDiscountedPriceCents(jsonItem.getInt("discounted_price_cents"));

                        ItenSize size = new ItenSize();

                        size.setId(jsonItem.getInt("size_id"));
                        size.setName(jsonItem.getString("size_name"));

                        // The pizza gets an empty size list, so when orderToJson later calls
                        // getSizes().get(0) it throws, and size_id is written from
                        // getDiscountSizeId() instead.
                        pizza.setSizes(new ArrayList<ItenSize>());

                        JSONArray jsonComplements = jsonItem.getJSONArray("complements");
                        ArrayList<Complement> listCompsPizza = new ArrayList<>();

                        for (int f = 0; f < jsonComplements.length(); f++) {
                            JSONObject jsonComplementPizza = (JSONObject) jsonComplements.get(f);
                            Complement complement = new Complement();

                            complement.setId(jsonComplementPizza.getInt("id"));
                            complement.setName(jsonComplementPizza.getString("name"));
                            complement.setPriceCents(jsonComplementPizza.getInt("price_cents"));

                            listCompsPizza.add(complement);


                        }

                        itenOrder.setComplements(listCompsPizza);

                        try {
                            itenOrder.setObs(jsonItem.getString("obs"));

                        } catch (Exception e) {
                            itenOrder.setObs("");
                        }

                        try {
                            itenOrder.setAmount(jsonItem.getInt("qtd"));

                        } catch (Exception e) {
                            itenOrder.setAmount(1);
                        }
                        itenOrder.setItem(pizza);
                        itens.add(itenOrder);
                    }
                } catch (Exception e) {
                }

                order.setListItens(itens);

                lastOrders.add(order);
            }
        }

        // The file is cleared only after every element has been parsed. clear().apply() empties
        // the in-memory preferences at once, so getLastOrderCount below starts at 0.
        SharedPreferences prefs = context.getSharedPreferences("last_orders", Context.MODE_PRIVATE);
        prefs.edit().clear().apply();

        // The first Order goes in with "create" and each later one appends, giving last_order_1..N
        // in array order with count_orders N. Example: three parsed orders end as last_order_1,
        // last_order_2 and last_order_3 with a count of 3. An Order whose serialization throws
        // JSONException is skipped without stopping the loop; if it was the first, the next Order
        // still uses "create".
        for (Order o : lastOrders) {
            if (getLastOrderCount(context) == 0) {
                try {
                    saveLastOrder(context, orderToJson(o).toString(), "create");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    saveLastOrder(context, orderToJson(o).toString(), "update");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
