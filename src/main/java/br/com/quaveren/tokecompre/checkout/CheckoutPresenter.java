/*
 * Drives checkout: sendOrder copies the shared Order, Merchant and User singletons into an
 * OrderRequest, posts it synchronously and writes the server's identifiers back into the Order
 * singleton. authorizePayment then decrypts the saved card, adds the CVV set through setCvv, and
 * starts an asynchronous authorization that PaymentSubscriber handles, capturing it on approval.
 * Coupon and delivery-label lookups are enqueued Retrofit calls answered by CouponCallback and
 * LabelDeliveryCallback, which update the view and the Order singleton. Results reach the UI only
 * through the CheckoutView held by BasePresenter, so view must be set before any call, and
 * authorizePayment reads the reference id a successful sendOrder stored.
 */
package br.com.quaveren.tokecompre.checkout;

import android.content.Context;
import android.util.Log;

import br.com.quaveren.tokecompre.api.RetrofitFactory;
import br.com.quaveren.tokecompre.api.models.coupon.CouponResponse;
import br.com.quaveren.tokecompre.api.models.coupon.CouponService;
import br.com.quaveren.tokecompre.api.models.merchant.LabelResponse;
import br.com.quaveren.tokecompre.api.models.merchant.MerchantService;
import br.com.quaveren.tokecompre.api.models.order.Address;
import br.com.quaveren.tokecompre.api.models.order.Complement;
import br.com.quaveren.tokecompre.api.models.order.Item;
import br.com.quaveren.tokecompre.api.models.order.Order;
import br.com.quaveren.tokecompre.api.models.order.OrderRequest;
import br.com.quaveren.tokecompre.api.models.order.OrderResponse;
import br.com.quaveren.tokecompre.api.models.order.OrderService;
import br.com.quaveren.tokecompre.api.models.order.PaymentMethod;
import br.com.quaveren.tokecompre.api.models.payment.PaymentService;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Card;
import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Payment;
import br.com.quaveren.tokecompre.model.Transaction;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.presenter.BasePresenter;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.util.PaymentKeyManager;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util2.AesCrypto;
import br.com.quaveren.tokecompre.notification.NotificationTags;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CheckoutPresenter extends BasePresenter<CheckoutView> {
    /**
     * Log tag shared with the callback and subscriber classes, which is why it is package-visible.
     */
    static final String TAG = CheckoutPresenter.class.getSimpleName();

    /**
     * Holds the authorization in flight; while it is non-null authorizePayment will not subscribe
     * again, until PaymentSubscriber disposes it and resets it to null on error or completion.
     */
    Disposable paymentSubscription;
    /**
     * CVV typed by the user; it stays empty until setCvv runs and is merged into the decrypted
     * card in authorizePayment.
     */
    private String cvv = "";

    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * Builds and sends the order on the calling thread: call.execute() blocks until the server
     * replies, and any exception, from the network, parsing or a null body, lands in the catch
     * below with a generic error. showLoading runs first, and each outcome is reported through
     * showError, showSuccess or goToPayment.
     */
    public final void sendOrder(Context context) {
        view.showLoading();
        try {
            // Only send the order when the merchant is open
            if (MerchantLoader.isMerchantOpen(context)) {
                OrderService orderService = RetrofitFactory.createBasicRetrofit("https://orders-api.example/").create(OrderService.class);
                OrderRequest orderRequest = new OrderRequest();
                Order order = new Order();
                // Values come from the shared model Order singleton, not from arguments; the
                // request Order built here is a separate API type with the same simple name, hence
                // the fully qualified references.
                order.setBalcao(br.com.quaveren.tokecompre.model.Order.getInstance().isBalcao());
                order.setMerchantId(Merchant.getInstance().getId());
                order.setOnlinePayment(br.com.quaveren.tokecompre.model.Order.getInstance().isHasPaymentOnline());
                order.setParseChannel(NotificationTags.getCustomerTag());
                // The coupon id is sent only while a coupon is applied; CouponCallback sets it and
                // removeCoupon clears it back to null.
                if (br.com.quaveren.tokecompre.model.Order.getInstance().getCoupon() != null) {
                    order.setCouponId(br.com.quaveren.tokecompre.model.Order.getInstance().getCoupon().getId());
                }
                // Sellers send their seller id and a delivery label instead of an address;
                // customers send the delivery fee, customer id, optional CPF and the full address
                // block.
                if (User.getInstance().isSeller()) {
                    order.setSellerId(User.getInstance().getId());
                    order.setFromSeller(true);
                    order.setLabelDeliveryId(br.com.quaveren.tokecompre.model.Order.getInstance().getLabelDeliveryId());
                } else {
                    order.setDeliveryFee(br.com.quaveren.tokecompre.model.Order.getInstance().getOrderTaxaEntrega());
                    order.setCustomerId(br.com.quaveren.tokecompre.model.Order.getInstance().getCustomerId());
                    if (br.com.quaveren.tokecompre.model.Order.getInstance().getCpfNota() != null) {
                        order.setCpf(br.com.quaveren.tokecompre.model.Order.getInstance().getCpfNota());
                    }
                    Address address = new Address();
                    address.setStreet(br.com.quaveren.tokecompre.model.Order.getInstance().getAddress());
                    address.setNeighborhood(br.com.quaveren.tokecompre.model.Order.getInstance().getNeighBorhood());
                    address.setNumber(br.com.quaveren.tokecompre.model.Order.getInstance().getNumber());
                    address.setComplement(br.com.quaveren.tokecompre.model.Order.getInstance().getComplement());
                    address.setReference(br.com.quaveren.tokecompre.model.Order.getInstance().getReference());
                    address.setCity(br.com.quaveren.tokecompre.model.Order.getInstance().getCity());
                    address.setSiglaEstado(br.com.quaveren.tokecompre.model.Order.getInstance().getSigla_estado());
                    address.setZipcode(br.com.quaveren.tokecompre.model.Order.getInstance().getZipcode());
                    order.setAddress(address);
                }

                // Each cart line becomes an API Item carrying only the item id, quantity and note,
                // with complements reduced to their ids, so no prices are sent from here.
                List<Item> items = new ArrayList<>();
                for (ItenOrder itenOrder : br.com.quaveren.tokecompre.model.Order.getInstance().getListItens()) {
                    List<Complement> complements = new ArrayList<>();
                    Item item = new Item();
                    item.setId(itenOrder.getItem().getId());
                    item.setQtd(itenOrder.getAmount());
                    item.setObs(itenOrder.getObs());
                    for (br.com.quaveren.tokecompre.model.Complement itemComplement : itenOrder.getComplements()) {
                        Complement complement = new Complement();
                        complement.setId(itemComplement.getId());
                        complements.add(complement);
                    }
                    item.setComplements(complements);
                    items.add(item);
                }
                order.setItems(items);

                PaymentMethod paymentMethod = new PaymentMethod();
                paymentMethod.setId(br.com.quaveren.tokecompre.model.Order.getInstance().getPayment().getId());
                // The change amount (troco) is scaled by 100, so a troco of 20 is sent as 2000.
                paymentMethod.setTroco(br.com.quaveren.tokecompre.model.Order.getInstance().getTroco() * 100);
                order.setPaymentMethod(paymentMethod);
                orderRequest.setOrder(order);
                Call<OrderResponse> call = orderService.createOrderSync(orderRequest, Merchant.getInstance().getId(), "android", "1.0.1");
                Response<OrderResponse> response = call.execute();
                // Only HTTP 200 is read; any other code gets the generic error without the body
                // being inspected, and a 200 still needs status "success" in the body.
                if (response.code() == 200) {
                    OrderResponse orderResponse = response.body();
                    if (orderResponse.getStatus().equals("success")) {
                        // On success the send time is stamped, the confirmation time reset to 0,
                        // and the server's id, order number, QR code and reference id copied into
                        // the singleton before it is persisted as sent; authorizePayment later
                        // reads the reference id from here.
                        Calendar calendar = Calendar.getInstance();
                        br.com.quaveren.tokecompre.model.Order.getInstance().setDateSendOrder(calendar.getTimeInMillis());
                        br.com.quaveren.tokecompre.model.Order.getInstance().setDateConfirmationOrder(0L);
                        br.com.quaveren.tokecompre.model.Order.getInstance().setId(orderResponse.getId());
                        br.com.quaveren.tokecompre.model.Order.getInstance().setNumberOrder(orderResponse.getOrderNumber());
                        br.com.quaveren.tokecompre.model.Order.getInstance().setQrcode(orderResponse.getQrCode());
                        br.com.quaveren.tokecompre.model.Order.getInstance().setReferenceId(orderResponse.getReferenceId());
                        br.com.quaveren.tokecompre.model.Order.getInstance().setStatus(br.com.quaveren.tokecompre.model.Order.STATUS_SENT);
                        OrderStorage.saveCurrentOrder(context, br.com.quaveren.tokecompre.model.Order.getInstance(), br.com.quaveren.tokecompre.model.Order.STATUS_SENT);
                        // Online payment continues to the payment screen, where authorizePayment
                        // runs; otherwise the order is finished here.
                        if (br.com.quaveren.tokecompre.model.Order.getInstance().isHasPaymentOnline()) {
                            view.goToPayment();
                        } else {
                            view.showSuccess("Pedido criado com sucesso!");
                        }
                    } else {
                        view.showError(orderResponse.getMessage());
                    }
                } else {
                    view.showError("Ocorreu um erro ao enviar o pedido!");
                }
            } else {
                view.showError("Estabelecimento está fechado!");
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, TAG, e.getMessage());
            view.showError("Ocorreu um problema ao enviar o pedido!");
            e.printStackTrace();
        }
    }

    /**
     * Builds a Transaction from the Customer, Cart and Order singletons, decrypts the stored card
     * and subscribes once to the authorization call, which runs on the io scheduler and reports to
     * PaymentSubscriber on the main thread.
     */
    public final void authorizePayment() {
        Observable observable;
        Transaction transaction = Transaction.getInstance();
        transaction.setCustomer(Customer.getInstance());
        // Counter orders pay the cart total only; others add the delivery fee, so a total of 40
        // plus a fee of 5 gives 45.
        if (br.com.quaveren.tokecompre.model.Order.getInstance().isBalcao()) {
            transaction.setAmount(Cart.getTotal());
        } else {
            transaction.setAmount(Cart.getTotal() + br.com.quaveren.tokecompre.model.Order.getInstance().getOrderTaxaEntrega());
        }
        transaction.setDescription("Transacao ShopApp");
        transaction.setPostBackUrl("https://orders-api.example/api/v5/callback/transaction_payment");
        transaction.setReferenceId(String.valueOf(br.com.quaveren.tokecompre.model.Order.getInstance().getReferenceId()));
        Card card = new Card();
        card.setType(1);
        card.setSoftDescriptor("Pagamento via ShopApp");
        // Capture is off: this call only authorizes, and PaymentSubscriber captures in a second
        // request when the returned status allows.
        card.setCapture(false);
        card.setInstallments(1);
        card.setInterestType(3);
        card.setAuthenticate(3);
        card.setSaveCard(false);
        Gson converter = new Gson();
        CardInfo cardInfo = null;
        try {
            // The stored card data is encrypted with a key built from two parts
            QProRetailApplication.getInstance();
            String key = QProRetailApplication.getKey1() + PaymentKeyManager.getInstance().getKey();
            // A wrong key or corrupt data makes decrypt or fromJson throw; the catch reports a
            // payment error and returns before any request is made.
            String json = AesCrypto.decrypt(br.com.quaveren.tokecompre.model.Order.getInstance().getCardCrypt(), key);
            cardInfo = converter.fromJson(json, CardInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            view.showPaymentError("Erro ao processar o pagamento favor verificar com o estabelecimento!");
            return;
        }
        // The CVV comes from setCvv, not from the decrypted data, and overwrites any CVV it held.
        cardInfo.setCvv(cvv);
        card.setCardInfo(cardInfo);
        Payment payment = new Payment();
        payment.setCard(card);
        transaction.setPayment(payment);
        // Building the observable sends nothing; the request starts only on subscription below.
        observable = RetrofitFactory.createBodyRetrofit("https://apidemo.gate2all.com.br/").create(PaymentService.class)
                .authorizateTransaction(Merchant.getInstance().getNtkUser(), Merchant.getInstance().getNtkToken(), transaction);
        // While an authorization is in flight, repeat calls are ignored, though they still rebuild
        // the transaction and decrypt the card above.
        if (paymentSubscription == null) {
            paymentSubscription = (Disposable) observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new PaymentSubscriber(this));
        }
    }

    /**
     * Asynchronous lookup; LabelDeliveryCallback hands the labels to the view behind a placeholder
     * entry.
     */
    public final void loadLabelDeliveries() {
        MerchantService merchantService = RetrofitFactory.createBasicRetrofit("https://orders-api.example/").create(MerchantService.class);
        Call<LabelResponse> call = merchantService.getLabelDeliveries(Merchant.getInstance().getId(), Merchant.getInstance().getId(), "android", "1.0.1");
        call.enqueue(new LabelDeliveryCallback(this));
    }

    public final void applyCoupon(String code) {
        CouponService couponService = RetrofitFactory.createBasicRetrofit("https://orders-api.example/").create(CouponService.class);
        // The code is upper-cased before validation, so "promo10" and "PROMO10" check the same
        // coupon; a null code throws before any request.
        Call<CouponResponse> call = couponService.validateCoupon(code.toUpperCase(), Merchant.getInstance().getId(), Merchant.getInstance().getId(), "android", "1.0.1");
        call.enqueue(new CouponCallback(this));
    }

    /**
     * Clears the view and then the stored coupon, so the next sendOrder omits couponId.
     */
    public final void removeCoupon() {
        view.clearCoupon();
        br.com.quaveren.tokecompre.model.Order.getInstance().setCoupon(null);
    }
}
