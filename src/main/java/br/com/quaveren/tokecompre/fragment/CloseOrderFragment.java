/*
 * Shows the checkout summary for the current order and, outside view mode, lets the customer
 * finish it. A separately inflated header holds the totals, address, schedule, payment card,
 * coupon and delivery-place controls, and it sits above a ListView of the order's items. The code
 * reads and writes shared singletons (Order, Merchant, User, Cart) and the static
 * ApiParams.selectedOrderType. A CheckoutPresenter attached in onCreateView does the sending and
 * calls back through the CheckoutView methods implemented here, such as showLoading, showSuccess,
 * goToPayment and showLabelDeliveries. onActivityCreated fills the views that onCreateView found,
 * and the static submitOrder validates the choices before it either asks for the CVV or sends the
 * order.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.CloseOrderAdapter;
import br.com.quaveren.tokecompre.util2.AesCrypto;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.util2.KeyboardUtils;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.CardInfo;
import br.com.quaveren.tokecompre.model.LabelDelivery;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.checkout.CheckoutPresenter;
import br.com.quaveren.tokecompre.checkout.CheckoutView;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.util.CardBrands;
import br.com.quaveren.tokecompre.util.PaymentKeyManager;
import br.com.quaveren.tokecompre.util.QrCodeRenderer;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CheckoutView so the presenter can drive dialogs, totals, coupon state and navigation.
 * Package-private fields and static helpers let the listener classes built with this fragment read
 * the spinners, card and CVV.
 */
public class CloseOrderFragment extends Fragment implements CheckoutView {

    private static final String TAG = CloseOrderFragment.class.getSimpleName();
    /**
     * Inflated without a parent and added to itemsList as a header in onActivityCreated, so every
     * summary control scrolls together with the item rows.
     */
    private View headerView;
    /**
     * Created only by showLoading. The show* callbacks below dismiss it directly, so they rely on
     * showLoading having run first.
     */
    private ProgressDialog progressDialog;

    private ListView itemsList;

    private ImageView cardBrandImage;
    private Button changeCardButton;
    private LinearLayout payViaAppLayout;

    private TextView subtotalLabel;
    private TextView subtotalValue;
    private TextView totalLabel;
    private TextView totalValue;
    private TextView addressLabel;
    private TextView addressValue;
    private LinearLayout addressLayout;
    private TextView paymentMethodLabel;
    private TextView paymentMethodValue;
    private TextView itemsTitle;
    private Button continueButton;
    private ImageView qrCodeImage;

    private TextView scheduleLabel;
    private LinearLayout scheduleLayout;
    private TextView scheduleDateText;
    /**
     * Left package-private because the static submitOrder reads the selected date and hour from
     * these spinners.
     */
    Spinner scheduleDateSpinner;
    Spinner scheduleHourSpinner;

    private LinearLayout labelDeliveryLayout;
    /**
     * Read by submitOrder and set by onActivityResult after a scan. Position 0 counts as no place
     * chosen.
     */
    Spinner labelDeliverySpinner;
    private ArrayAdapter<LabelDelivery> labelDeliveryAdapter;
    /**
     * Stays null until showLabelDeliveries runs. onActivityResult checks for null before it uses a
     * scanned index.
     */
    private ArrayList<LabelDelivery> labelDeliveries;

    private Button scanButton;
    private TextView cardNumberText;
    private TextView cardHolderText;

    private LinearLayout qrCodeLayout;

    private LinearLayout couponLayout;
    private LinearLayout discountLayout;

    private TextView discountValue;
    private TextView deliveryFeeValue;
    private TextView deliveryFeeLabel;
    private TextView discountLabel;

    /**
     * Package-private so the coupon listener can read the typed code. clearCoupon empties it and
     * showCouponApplied locks it.
     */
    EditText couponEditText;

    private Button applyCouponButton;
    private Button cancelCouponButton;

    private boolean isLastOrder;
    private boolean isViewMode = false;
    /**
     * Set from the "is_history_order" argument. When true, stored totals from Order are shown
     * instead of totals summed from items or the cart.
     */
    private boolean isHistoryOrder = false;

    /**
     * Starts empty. goToPayment sends it only when it has more than two characters.
     */
    String cvv = "";
    /**
     * Holds the decrypted card, or stays null when decryption fails or no card was picked.
     * submitOrder blocks online payment while it is null.
     */
    CardInfo cardInfo = null;

    CheckoutPresenter presenter;

    /**
     * Leaves "islastorder" and "is_history_order" unset, so Bundle.getBoolean reads both as false
     * and totals come from the cart or the stored item list.
     */
    public static CloseOrderFragment newInstance(Order order, boolean isViewMode) {
        CloseOrderFragment fragment = new CloseOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        args.putBoolean("isview", isViewMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read-only instance for a past order. Setting "is_history_order" shows the stored totals
     * instead of summing the item list again, whatever the cart holds.
     */
    public static CloseOrderFragment newHistoryInstance(Order order) {
        CloseOrderFragment fragment = new CloseOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        args.putBoolean("isview", true);
        args.putBoolean("islastorder", false);
        args.putBoolean("is_history_order", true);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The framework recreates fragments through this public no-argument constructor, so arguments
     * travel only in the Bundle from the factory methods.
     */
    public CloseOrderFragment() {

    }

    /**
     * Opens the barcode scanner used to pick the delivery place.
     */
    static void startQrScan(CloseOrderFragment fragment) {
        // The support-fragment integrator delivers the scan result to this fragment's
        // onActivityResult under RESULT_OK.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(fragment);
        integrator.addExtra("SCAN_ORIENTATION_LOCKED", true);
        integrator.addExtra("BEEP_ENABLED", false);
        integrator.initiateScan();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every header widget below is looked up in headerView and not in the fragment's root
        // view, because the header becomes part of the list only later.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_close_order, null);

        qrCodeImage = (ImageView) headerView.findViewById(R.id.img_qrcode);
        qrCodeLayout = (LinearLayout) headerView.findViewById(R.id.fragment_close_order_ll_qrcode);

        subtotalLabel = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_subtotal);
        subtotalValue = (TextView) headerView.findViewById(R.id.fragment_close_order_value_subtotal);

        deliveryFeeLabel = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_taxa_entrega);
        deliveryFeeValue = (TextView) headerView.findViewById(R.id.fragment_close_order_value_taxa_entrega);

        totalLabel = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_total);
        totalValue = (TextView) headerView.findViewById(R.id.fragment_close_order_value_total);

        addressLabel = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_address);
        addressValue = (TextView) headerView.findViewById(R.id.fragment_close_order_value_address);
        addressLayout = (LinearLayout) headerView.findViewById(R.id.fragment_close_order_address);

        paymentMethodLabel = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_payment_method);
        paymentMethodValue = (TextView) headerView.findViewById(R.id.fragment_close_order_value_payment_method);

        cardBrandImage = (ImageView) headerView.findViewById(R.id.card_brand);
        cardNumberText = (TextView) headerView.findViewById(R.id.card_number);
        cardHolderText = (TextView) headerView.findViewById(R.id.card_holder_name);
        changeCardButton = (Button) headerView.findViewById(R.id.btn_change_card);

        payViaAppLayout = (LinearLayout) headerView.findViewById(R.id.layout_when_pay_via_app);

        scheduleLabel = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_schedule);
        scheduleLayout = (LinearLayout) headerView.findViewById(R.id.fragment_close_order_ll_schedule);
        scheduleDateText = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_data_schedule);
        scheduleDateSpinner = (Spinner) headerView.findViewById(R.id.spn_date_schedule_date);
        scheduleHourSpinner = (Spinner) headerView.findViewById(R.id.spn_date_schedule_hour);

        itemsTitle = (TextView) headerView.findViewById(R.id.fragment_close_order_title_list_itens);

        labelDeliveryLayout = (LinearLayout) headerView.findViewById(R.id.llayout_label_delivery);
        labelDeliverySpinner = (Spinner) headerView.findViewById(R.id.spn_label_delivery);
        scanButton = (Button) headerView.findViewById(R.id.button_scan);

        couponLayout = (LinearLayout) headerView.findViewById(R.id.llayout_coupon);
        discountLayout = (LinearLayout) headerView.findViewById(R.id.llayout_discount);

        discountLabel = (TextView) headerView.findViewById(R.id.fragment_close_order_txt_discount);
        discountValue = (TextView) headerView.findViewById(R.id.fragment_close_order_value_discount);

        couponEditText = (EditText) headerView.findViewById(R.id.fragment_close_order_edt_coupon);
        applyCouponButton = (Button) headerView.findViewById(R.id.fragment_close_order_btn_apply_coupon);
        // couponClickListener is a field initializer, so it already exists when onCreateView runs,
        // and both coupon buttons share it.
        applyCouponButton.setOnClickListener(couponClickListener);

        cancelCouponButton = (Button) headerView.findViewById(R.id.fragment_close_order_btn_cancel_coupon);
        cancelCouponButton.setOnClickListener(couponClickListener);

        View view = inflater.inflate(R.layout.fragment_close_order, container, false);

        itemsList = (ListView) view.findViewById(R.id.fragment_close_order_list_itens);

        continueButton = (Button) view.findViewById(R.id.fragment_close_btn_continue);
        continueButton.setOnClickListener(continueClickListener);

        // The presenter gets a reference to this view here and drops it in onDetach.
        presenter = new CheckoutPresenter();
        presenter.attachView(this);

        // Sellers choose a delivery place from a list instead of seeing the customer address, so
        // the address block is hidden for them.
        if (User.getInstance().isSeller()) {
            labelDeliveryLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            addressLabel.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (User.getInstance().isSeller() && !isViewMode) {
            // The presenter loads the delivery places and passes them to showLabelDeliveries,
            // which fills the spinner.
            presenter.loadLabelDeliveries();
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open by the previous screen.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        isViewMode = getArguments().getBoolean("isview");
        isHistoryOrder = getArguments().getBoolean("is_history_order");

        if (isViewMode) {

            // The schedule section is hidden only when both date and hour are null. If only one is
            // set, the text shows the other beside "null".
            if (Order.getInstance().getScheduleHour() == null && Order.getInstance().getScheduleDate() == null) {

                scheduleLabel.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);

            } else {

                scheduleDateText.setVisibility(View.VISIBLE);

                try {
                    // The schedule is shown as "date - hour". For example, date D and hour H
                    // become "D - H".
                    scheduleDateText.setText(String.format("%s - %s", Order.getInstance().getScheduleDate(), Order.getInstance().getScheduleHour()));
                } catch (Exception e) {
                    scheduleDateText.setText("");
                }
            }

            // In view mode the schedule is read-only text, so both selection spinners stay hidden.
            scheduleDateSpinner.setVisibility(View.GONE);
            scheduleHourSpinner.setVisibility(View.GONE);

        } else {
            if(Merchant.getInstance().hasSchedule()) {

                List<String> dates = new ArrayList<>();

                // Date strings fill the spinner in merchant order. Position 0 is the blank entry
                // MerchantLoader puts first, which submitOrder treats as "nothing chosen".
                for (int i=0; i<Merchant.getInstance().getSchecules().size(); i++) {
                    dates.add(Merchant.getInstance().getSchecules().get(i).getDate());
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        getActivity(),
                        android.R.layout.simple_spinner_item,
                        dates);

                scheduleDateSpinner.setPrompt("Selecione uma data");
                scheduleDateSpinner.setAdapter(dataAdapter);
                scheduleDateSpinner.setSelection(0);
                // The date spinner starts on the blank entry. Choosing a date is left to
                // ScheduleSelectListener.
                scheduleDateSpinner.setOnItemSelectedListener(new ScheduleSelectListener(this));

            } else {
                scheduleLabel.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
            }
        }

        // Both factory methods always store "order" and "isview", so this branch runs for any
        // instance they build.
        if (!getArguments().isEmpty()) {

            isLastOrder = getArguments().getBoolean("islastorder");

            // View mode hides the continue button and coupon entry but keeps the discount row
            // visible.
            if (isViewMode) {

                continueButton.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);

                if(Order.getInstance().isHasPaymentOnline()) {
                    try {
                        // The QR code is drawn from the order's stored text. If the merchant or
                        // the order has the flag but rendering throws, the merchant flag is
                        // cleared, and submitOrder then no longer copies it to the order.
                        if (Merchant.getInstance().hasQRCode() || Order.getInstance().hasQRCode()) {

                            qrCodeLayout.setVisibility(View.VISIBLE);
                            qrCodeLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            qrCodeImage.setImageBitmap(QrCodeRenderer.renderBitmap(Order.getInstance().getQrcode(), 5, 5));
                        }
                    } catch (Exception ex) {
                        Merchant.getInstance().setHasQRCode(false);
                    }
                }
            }

            if (Order.getInstance() == null) {
                OrderStorage.restoreCurrentOrder(getActivity());
            }

            // A past order, or an empty cart, means the order came from stored data (view or
            // history). Otherwise totals are computed from the live cart. Example: items summing
            // to 2500 with a delivery fee of 500 show a total of formatCurrency(3000).
            if (Cart.getItems().isEmpty() || isHistoryOrder) {

                // A history order shows the stored subtotal, fee and total exactly as recorded.
                if (isHistoryOrder) {

                    subtotalValue.setText(FormatUtils.formatCurrency(Order.getInstance().getTotalProducts()));
                    deliveryFeeValue.setText(FormatUtils.formatCurrency(Order.getInstance().getOrderTaxaEntrega()));
                    totalValue.setText(FormatUtils.formatCurrency(Order.getInstance().getTotal()));

                } else {

                    // A viewed order with an empty cart sums its own stored item list and adds the
                    // fee.
                    subtotalValue.setText(FormatUtils.formatCurrency(OrderStorage.sumItenOrders(Order.getInstance().getListItens())));
                    deliveryFeeValue.setText(FormatUtils.formatCurrency(Order.getInstance().getOrderTaxaEntrega()));
                    totalValue.setText(FormatUtils.formatCurrency(OrderStorage.sumItenOrders(Order.getInstance().getListItens()) + Order.getInstance().getOrderTaxaEntrega()));

                }

            } else {

                // For a live cart the subtotal is the cart item sum and the total adds the
                // delivery fee.
                subtotalValue.setText(FormatUtils.formatCurrency(OrderStorage.sumItenOrders(Cart.getItems())));
                deliveryFeeValue.setText(FormatUtils.formatCurrency(Order.getInstance().getOrderTaxaEntrega()));
                totalValue.setText(FormatUtils.formatCurrency(OrderStorage.sumItenOrders(Cart.getItems()) + Order.getInstance().getOrderTaxaEntrega()));
                // When a coupon is already on the order, this replaces the total just set with the
                // discounted one.
                updateCouponValues();

                if (Merchant.getInstance().getOnlyEvents()) {
                    addressValue.setText(getString(R.string.fragment_close_order_txt_value_address_event));
                    deliveryFeeLabel.setText(getString(R.string.fragment_close_order_txt_title_taxa_events));
                }
            }

            if (!User.getInstance().isSeller()) {

                // Joins the address parts with ", " and puts " - " before the state. Example:
                // address A, number N, empty complement and neighborhood, city C and state S give
                // "A, N, C - S". Number, city and state are used without a null check.
                StringBuilder address = new StringBuilder(Order.getInstance().getAddress());
                address.append(Order.getInstance().getNumber().isEmpty()?"":", "+Order.getInstance().getNumber());
                address.append((Order.getInstance().getComplement() != null) && !Order.getInstance().getComplement().isEmpty()?", "+Order.getInstance().getComplement():"");
                address.append((Order.getInstance().getNeighBorhood() != null) && !Order.getInstance().getNeighBorhood().isEmpty()?", "+Order.getInstance().getNeighBorhood():"");
                address.append(Order.getInstance().getCity().isEmpty()?"":", "+Order.getInstance().getCity());
                address.append(Order.getInstance().getSigla_estado().isEmpty()? "" : " - "+Order.getInstance().getSigla_estado());

                addressValue.setText(address.toString());

                if (isViewMode) {
                    // A viewed pickup order replaces the address with the pickup text and drops
                    // the fee from the total.
                    if (Order.getInstance().isBalcao()) {
                        addressValue.setText(getString(R.string.fragment_close_order_txt_value_address_retirar_balcao));
                        showPickupMode();
                    }
                } else {
                    // When the merchant offers pickup, the address text is replaced by a choice
                    // between delivery and pickup.
                    if (Merchant.getInstance().hasBalcao()) {
                        String retirar = getString(R.string.fragment_close_order_txt_value_address_retirar_balcao);
                        showAddressOptions(address.toString(), retirar);
                    }
                }

            }

            deliveryFeeLabel.setText(getString(R.string.fragment_close_order_txt_title_taxa));
            String methodPagamento;

            // Any change amount above zero makes the payment text "<payment name> /  R$ <change>",
            // with the amount printed as Java converts it to text.
            if (Order.getInstance().getTroco() > 0) {
                methodPagamento = Order.getInstance().getPayment().getName() + " /  R$ " + Order.getInstance().getTroco();
            } else {

                if(Order.getInstance().isHasPaymentOnline()) {

                    try {
                        Gson gson = new Gson();
                        // The decryption key is the application card-key prefix joined with
                        // PaymentKeyManager's key. The same key must be used wherever CardInfo is
                        // encrypted. If decryption fails, cardInfo stays null: no card is shown and
                        // the customer picks one through "change card" before sending.
                        String decriptedCard = AesCrypto.decrypt(Order.getInstance().getCardCrypt(), QProRetailApplication.getInstance().getCardKeyPrefix() + PaymentKeyManager.getInstance().getKey());
                        cardInfo = gson.fromJson(decriptedCard, CardInfo.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The card block with "change card" appears only while the order can still be
                    // edited. In view mode only the credit-card label is shown.
                    if (!isViewMode) {

                        payViaAppLayout.setVisibility(View.VISIBLE);

                        if (cardInfo != null) {
                            cardNumberText.setText(cardInfo.getNumberTruncate());
                            cardHolderText.setText(cardInfo.getHolderName());

                            // The brand string selects the drawable from the CardBrands map.
                            cardBrandImage.setImageResource(CardBrands.brandDrawables().get(cardInfo.getBrand()));
                        }
                    }

                    methodPagamento = getResources().getText(R.string.credit_card).toString();

                } else {
                    methodPagamento = Order.getInstance().getPayment().getName();
                }
            }

            paymentMethodValue.setText(methodPagamento);

            CloseOrderAdapter adapterItens = new CloseOrderAdapter(getActivity(), Order.getInstance().getListItens());
            // The header is added before setAdapter, which older ListView versions require.
            itemsList.addHeaderView(headerView);

            itemsList.setAdapter(adapterItens);
            itemsList.setClickable(false);

            // Both listeners are attached only inside this arguments branch, after the header
            // views exist.
            changeCardButton.setOnClickListener(new OpenCardsListener(this));

            scanButton.setOnClickListener(new CameraClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode. RESULT_OK carries a scan and result code 1
        // carries a chosen card.
        switch (resultCode) {

            case Activity.RESULT_OK:
                final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                if (result != null && result.getContents() != null) {

                    // The scanned text must be a plain integer index into labelDeliveries. Other
                    // content, or a scan before showLabelDeliveries has run, finds no place.
                    int num;
                    try {
                        // For example, "3" with five places loaded selects position 3. Text such
                        // as "abc" becomes -1 and shows the not-found message.
                        num = Integer.parseInt(result.getContents());
                    } catch (NumberFormatException e) {
                        num = -1;
                    }

                    if (labelDeliveries != null && num >= 0 && num < labelDeliveries.size()) {
                        labelDeliverySpinner.setSelection(num);
                    } else {

                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Local de entrega não encontrado!", Snackbar.LENGTH_LONG).show();
                    }
                }

                break;

            case 1:

                // The encrypted card is stored on the order before decryption, so the order keeps
                // the new card even if reading it fails below.
                String ecriptedCardInfo = data.getStringExtra("CARD");

                Order.getInstance().setCardCrypt(ecriptedCardInfo);

                try {

                    Gson gson = new Gson();
                    // Uses the same key as onActivityCreated, so a card returned here decrypts the
                    // same way as one stored earlier.
                    String decriptedCard = AesCrypto.decrypt(Order.getInstance().getCardCrypt(), QProRetailApplication.getInstance().getCardKeyPrefix() + PaymentKeyManager.getInstance().getKey());

                    cardInfo = gson.fromJson(decriptedCard, CardInfo.class);

                    // If parsing yields null, this call throws and the catch below runs, leaving
                    // the previous card text on screen.
                    cardNumberText.setText(cardInfo.getNumberTruncate());
                    cardHolderText.setText(cardInfo.getHolderName());

                    cardBrandImage.setImageResource(CardBrands.brandDrawables().get(cardInfo.getBrand()));

                } catch (Exception e) {

                    // only the truncated number is logged, never the full card data
                    String ci = String.valueOf(cardInfo != null ? cardInfo.getNumberTruncate() : null);
                    com.crashlytics.android.Crashlytics.log(Log.ERROR, "setting card ", ci);

                    e.printStackTrace();
                }

                break;

            default:
                // Any other result code goes to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reports this screen to analytics under the name "Resumo da compra" each time it resumes.
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Resumo da compra", null);

        super.onResume();
    }

    /**
     * super is not called, so this fragment adds nothing to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback de click do botão do fragment
     */
    View.OnClickListener continueClickListener = new RetryClickListener(this);

    @Override
    public final void showLoading() {
        // A new dialog is made on each call. Because it cannot be cancelled, the user waits until
        // a callback dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Enviando Pedido...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    public final void showSuccess(String showSuccess) {

        // Dismisses the dialog opened by showLoading, then shows the server message.
        progressDialog.dismiss();
        Toast.makeText(getContext(), showSuccess, Toast.LENGTH_SHORT).show();
        // The sent status is set before navigating to the confirmation screen.
        Order.getInstance().setStatus(Order.STATUS_SENT);
        goToConfirmation();
    }

    @Override
    public final void goToPayment() {

        // At least three characters are needed. For example, "12" only shows the toast, while
        // "123" goes to the presenter, which then authorizes the payment.
        if (cvv.length() > 2) {

            presenter.setCvv(cvv);
            presenter.authorizePayment();

        } else {
            Toast.makeText(getContext(), "CVV não informado!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void showError(String err) {

        progressDialog.dismiss();
        Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
    }

    /**
     * Goes to the confirmation screen without a toast and without setting the order status here.
     */
    @Override
    public final void showPaymentSuccess() {

        progressDialog.dismiss();
        goToConfirmation();
    }

    @Override
    public final void showPaymentError(String err) {

        progressDialog.dismiss();
        Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showLabelDeliveries(ArrayList<LabelDelivery> labelDeliveries) {

        // Kept so onActivityResult can check that a scanned index is within range.
        this.labelDeliveries = labelDeliveries;

        labelDeliveryAdapter = new ArrayAdapter<>(headerView.getContext(), android.R.layout.simple_spinner_dropdown_item, labelDeliveries);
        labelDeliveryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        labelDeliverySpinner.setAdapter(labelDeliveryAdapter);

        labelDeliverySpinner.setPrompt("Selecione um local para entrega");

        // A stored labelDeliveryId above zero is used directly as the spinner position and locks
        // the spinner. For example, id 4 selects position 4.
        if (Order.getInstance().getLabelDeliveryId() > 0) {

            labelDeliverySpinner.setSelection((int) Order.getInstance().getLabelDeliveryId());
            labelDeliverySpinner.setEnabled(false);

        } else {
            labelDeliverySpinner.setSelection(0);
        }

        // The listener is set after the initial selection has been chosen.
        labelDeliverySpinner.setOnItemSelectedListener(new LabelDeliverySelectListener(this));
    }

    @Override
    public final void showCouponApplied() {

        // Locks the coupon code and hides the apply button. updateCouponValues then shows cancel
        // and the discounted total.
        discountLayout.setVisibility(View.VISIBLE);
        couponEditText.setEnabled(false);
        applyCouponButton.setVisibility(View.GONE);
        updateCouponValues();
    }

    @Override
    public final void clearCoupon() {

        cancelCouponButton.setVisibility(View.GONE);
        applyCouponButton.setVisibility(View.VISIBLE);
        discountLayout.setVisibility(View.GONE);
        couponEditText.setEnabled(true);
        couponEditText.setText("");
        // Restores the total without a discount: cart sum plus fee, or the cart sum alone for
        // pickup. For example, cart 4000 and fee 500 give 4500 for delivery and 4000 for pickup.
        totalValue.setText(FormatUtils.formatCurrency(OrderStorage.sumItenOrders(Cart.getItems()) + (Order.getInstance().isBalcao() ? 0 : Order.getInstance().getOrderTaxaEntrega())));
    }

    View.OnClickListener couponClickListener = new CouponClickListener(this);

    private void updateCouponValues() {
        // Does nothing when the order has no coupon, so the totals already set stay unchanged.
        if (Order.getInstance().getCoupon() != null) {

            cancelCouponButton.setVisibility(View.VISIBLE);

            // The discount is computed from the live cart sum. applyDiscount returns the amount
            // taken off. Example: cart 4000 and a discount of 400 give a total of 3600 plus the
            // delivery fee, which pickup drops.
            discountValue.setText(FormatUtils.formatCurrency(Order.getInstance().getCoupon().applyDiscount(OrderStorage.sumItenOrders(Cart.getItems()))));

            // The discount is computed again from the same cart sum. The result is the amount
            // after the discount, before any fee is added.
            int total = OrderStorage.sumItenOrders(Cart.getItems()) - Order.getInstance().getCoupon().applyDiscount(OrderStorage.sumItenOrders(Cart.getItems()));
            totalValue.setText(FormatUtils.formatCurrency(total + (Order.getInstance().isBalcao() ? 0 : Order.getInstance().getOrderTaxaEntrega())));
        }
    }

    @Override
    public final void showCouponNotFound() {
        Toast.makeText(getContext(), "Cupom inválido!", Toast.LENGTH_SHORT).show();
    }

    private void goToConfirmation() {

        // The keyboard is closed first so it does not stay over the confirmation screen.
        KeyboardUtils.hideKeyboard(getActivity());

        Fragment fragment = ConfirmationOrderFragment.newInstance();

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, OrderConfirmationFragment.class.getSimpleName());

        // Added to the back stack, so Back returns to this summary.
        fragmentTransaction.addToBackStack(OrderConfirmationFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Radio id of the pickup option. It matches the 1 that submitOrder stores in
     * ApiParams.selectedOrderType for pickup, while 0 means delivery.
     */
    public int pickupOptionId = 1;

    private void showAddressOptions(String textForAddress, String textForPickup) {

        // Two options with ids 0 (deliver to the address) and 1 (pickup). These ids are also the
        // values kept in ApiParams.selectedOrderType.
        RadioButton[] buttons = new RadioButton[2];
        RadioGroup rg = new RadioGroup(getActivity());
        rg.setOrientation(RadioGroup.VERTICAL);

        for (int i = 0; i < 2; i++) {

            buttons[i] = new RadioButton(getActivity());

            if (i == 0) {

                buttons[0].setText(textForAddress);
                buttons[0].setId(0);

            } else {

                buttons[1].setText(textForPickup);
                buttons[1].setId(1);

            }

            rg.addView(buttons[i]);
        }

        // The plain address text is hidden because the first radio button now shows it.
        addressValue.setVisibility(View.GONE);
        addressLayout.addView(rg);

        // The listener is attached first, so restoring the choice also sets Order.balcao to it.
        rg.setOnCheckedChangeListener(new OrderTypeListener(this));
        rg.check(ApiParams.selectedOrderType);

        // Lays out the fee rows and total for the restored choice as soon as the options appear.
        if (ApiParams.selectedOrderType == pickupOptionId) {
            showPickupMode();

        } else {
            showDeliveryMode();
        }
    }

    /**
     * In pickup the fee is dropped and the total is only the item sum, less any coupon discount.
     * A past order shows its stored total.
     */
    final void showPickupMode() {

        subtotalLabel.setVisibility(View.GONE);
        subtotalValue.setVisibility(View.GONE);
        deliveryFeeLabel.setVisibility(View.GONE);
        deliveryFeeValue.setVisibility(View.GONE);

        if (Cart.getItems().isEmpty() || isHistoryOrder) {
            // For a viewed order with an empty cart, the stored item sum becomes the total and no
            // fee is added.
            totalValue.setText(FormatUtils.formatCurrency(isHistoryOrder ? Order.getInstance().getTotal() : OrderStorage.sumItenOrders(Order.getInstance().getListItens())));
        } else {
            totalValue.setText(FormatUtils.formatCurrency(Cart.getTotal()));
        }

    }

    /**
     * Shows the subtotal and fee rows again and adds the fee to the item total. For example, items
     * 2500 and fee 500 show 3000.
     */
    final void showDeliveryMode() {

        subtotalLabel.setVisibility(View.VISIBLE);
        subtotalValue.setVisibility(View.VISIBLE);
        deliveryFeeLabel.setVisibility(View.VISIBLE);
        deliveryFeeValue.setVisibility(View.VISIBLE);

        if (Cart.getItems().isEmpty()) {
            totalValue.setText(FormatUtils.formatCurrency(OrderStorage.sumItenOrders(Order.getInstance().getListItens()) + Order.getInstance().getOrderTaxaEntrega()));
        } else {
            totalValue.setText(FormatUtils.formatCurrency(Cart.getTotal() + Order.getInstance().getOrderTaxaEntrega()));
        }
    }

    /**
     * The dialog cannot be dismissed without OK, whose handling is passed to DialogCancelListener.
     */
    final void showDialog(String title, String msg) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(android.R.string.ok, new DialogCancelListener(this));
        final AlertDialog dialog = alertDialog.create();

        dialog.show();
    }

    /**
     * Validates schedule and delivery place, then asks for the CVV when paying online
     * or sends the order directly otherwise.
     */
    static void submitOrder(CloseOrderFragment fragment) {

        // Every check below runs even after one fails, so each problem shows its own message
        // before the final decision.
        boolean blocked = false;
        // The order type kept for the next summary (a retry of this order) is the one chosen here.
        ApiParams.selectedOrderType = Order.getInstance().isBalcao() ? 1 : 0;

        if (Merchant.getInstance().hasSchedule()) {

            try {
                // If no item is selected, toString throws on null and the schedule falls back to
                // "". The hour below behaves the same way.
                Order.getInstance().setScheduleDate(fragment.scheduleDateSpinner.getSelectedItem().toString());
            } catch (Exception e) {
                Order.getInstance().setScheduleDate("");
            }

            try {
                Order.getInstance().setScheduleHour(fragment.scheduleHourSpinner.getSelectedItem().toString());
            } catch (Exception e) {
                Order.getInstance().setScheduleHour("");
            }

            // Position 0 is the blank schedule entry, so it counts as no date chosen.
            if (fragment.scheduleDateSpinner.getSelectedItemPosition() == 0) {
                fragment.showDialog(fragment.getString(R.string.title_message_select_schedule),
                        fragment.getString(R.string.message_select_schedule));
                blocked = true;
            }

        } else {
            // Without a merchant schedule, both fields are cleared so no earlier schedule stays on
            // the order.
            Order.getInstance().setScheduleHour("");
            Order.getInstance().setScheduleDate("");
        }

        if (Merchant.getInstance().hasQRCode()) {
            // Copies the merchant QR flag onto the order so a later view of this order can draw
            // the code.
            Order.getInstance().setHasQRCode(true);
        }

        // For sellers, position 0 of the delivery-place spinner, or none when the places failed to load, counts as no choice.
        if (User.getInstance().isSeller() && fragment.labelDeliverySpinner.getSelectedItemPosition() <= 0) {
            fragment.showDialog("Atenção", "É preciso selecionar um local de entrega");
            blocked = true;
        }

        // A card that could not be read must be chosen again before the CVV is asked.
        if (Order.getInstance().isHasPaymentOnline() && fragment.cardInfo == null) {
            Toast.makeText(fragment.getContext(), "Para avançar é preciso selecionar um cartão", Toast.LENGTH_SHORT).show();
            blocked = true;
        }

        // The CVV dialog opens only when validation passed; cardInfo is non-null then.
        if (!blocked && Order.getInstance().isHasPaymentOnline()) {

            // The input method manager goes to both buttons so each one can close the keyboard
            // opened for the CVV field.
            InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.input_cvv_dialog, null);
            builder.setView(view);

            EditText cvvText = (EditText) view.findViewById(R.id.cvv);
            builder.setTitle("Digite o código de segurança:");
            // The message shows the card brand and truncated number, so the customer can see which
            // card the CVV is for.
            builder.setMessage("Cartão: " + fragment.cardInfo.getBrand() + " " + fragment.cardInfo.getNumberTruncate());
            // The OK listener receives the CVV field, which is how the typed value can reach cvv
            // and goToPayment.
            builder.setPositiveButton("Ok", new CvvDialogClickListener(fragment, cvvText, imm));
            builder.setNegativeButton("Cancelar", new HideKeyboardClickListener(fragment, imm));
            builder.create().show();

        } else if (!blocked) {
            // Orders without online payment go straight to the presenter, with no CVV step.
            fragment.presenter.sendOrder(fragment.getContext());
        }
    }

}
