/*
 * Lets the customer pick one of the current Merchant's payment methods and then moves the order
 * forward. onCreateView builds a RadioGroup at runtime with one button per method, each taking its
 * list index as id, plus a hidden row with a change field after any method named "Dinheiro".
 * confirmPayment copies the Customer and Cart into the Order singleton (skipped on retry), records
 * the chosen method, change and CPF, and then either opens CloseOrderFragment or, for online
 * payment with no saved card, starts ListCardsActivity. The chosen card comes back through
 * onActivityResult, which opens the same summary. selectedPaymentMethod must be set before
 * confirmPayment runs.
 */
package br.com.quaveren.tokecompre.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.util.PaymentKeyManager;
import br.com.quaveren.tokecompre.display.DisplayUtils;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.util2.KeyboardUtils;
import br.com.quaveren.tokecompre.util2.TextMaskUtils;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.model.PaymentMethod;
import br.com.quaveren.tokecompre.storage.CardPreferences;
import br.com.quaveren.tokecompre.ui.ListCardsActivity;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
public class PaymentFragment extends Fragment {
    private static final String TAG = PaymentFragment.class.getSimpleName();

    @BindView(R.id.fragment_payment_btn_continue)
    Button btnContinue;
    @BindView(R.id.ll_fragment_payment_txt_cpf)
    LinearLayout llCPF;
    @BindView(R.id.frag_payment_edt_cpf_nota)
    EditText edtCPFNota;
    @BindView(R.id.frag_payment_radio_group)
    LinearLayout llContent;
    @BindView(R.id.frag_payment_title_payment)
    TextView txtTitlePayment;
    @BindView(R.id.fragment_payment_txt_cpf)
    TextView txtCPF;
    /**
     * Boxed Boolean; it stays false unless the arguments carry a "retry" entry, which is read in
     * onActivityCreated.
     */
    Boolean retry = false;
    /**
     * Read by confirmPayment, which needs it set beforehand; this class's own methods never assign
     * it or changeAmount.
     */
    PaymentMethod selectedPaymentMethod;
    /**
     * confirmPayment parses changeAmount as an integer. The two tags hold the text and edit tags
     * of the change row built in onCreateView, and they stay empty when no "Dinheiro" method
     * exists.
     */
    String changeAmount, secondFieldTextTag = "", secondFieldEditTag = "";
    /**
     * Both objects are created with the fragment itself, before any view exists;
     * continueClickListener is attached to btnContinue in onCreateView.
     */
    TextWatcher changeTextWatcher = new PaymentFieldWatcher(PaymentFragment.this);
    View.OnClickListener continueClickListener = new ConfirmPaymentClickListener(PaymentFragment.this);
    private RadioGroup radioGroup;


    public static PaymentFragment newInstanceForCustomer(Customer customer) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        // Only the customer is stored. No retry key is written, so retry stays false and
        // confirmPayment copies the customer data into the order.
        args.putSerializable("customer", customer);
        fragment.setArguments(args);
        return fragment;
    }

    public static PaymentFragment newInstanceForRetry(Boolean retry) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getBoolean, which works because the value
        // is a Boolean; a null argument reads as false.
        args.putSerializable("retry", retry);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences merchantPrefs = getActivity().getSharedPreferences("merchant", Context.MODE_PRIVATE);
        View v = inflater.inflate(R.layout.fragment_payment_type, container, false);

        ButterKnife.bind(PaymentFragment.this, v);

        // The CPF row is hidden when either the saved merchant preference or the Merchant
        // singleton flags only events; otherwise it stays shown.
        if (merchantPrefs.getBoolean("only_events", false) || Merchant.getInstance().getOnlyEvents()) {
            llCPF.setVisibility(View.GONE);
        }

        // The display metrics are needed only by DisplayUtils.dpToPx for the padding calls below.
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The RadioGroup sits in this RelativeLayout, which is added to llContent at the end of
        // this method.
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        radioGroup = new RadioGroup(getActivity());
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(lp);
        rl.addView(radioGroup);

        RadioGroup.LayoutParams buttonLayout = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each pass rereads the list from the Merchant singleton. Buttons take the list index as
        // id, so with three methods the ids are 0, 1 and 2, and each button's tag is the method
        // name.
        for (int i = 0; i < Merchant.getInstance().getPaymentMethods().size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(Merchant.getInstance().getPaymentMethods().get(i).getName());
            radioButton.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            radioButton.setBackgroundColor(getResources().getColor(R.color.white));
            radioButton.setPadding(DisplayUtils.dpToPx(16, metrics),
                    DisplayUtils.dpToPx(16, metrics),
                    DisplayUtils.dpToPx(16, metrics),
                    DisplayUtils.dpToPx(16, metrics));
            radioButton.setTag(Merchant.getInstance().getPaymentMethods().get(i).getName());
            radioButton.setId(i);

            // Only a method named exactly "Dinheiro" (case-sensitive equals) gets the extra row,
            // added right after its button. From that point the group's child positions no longer
            // match method indexes one-to-one.
            if (Merchant.getInstance().getPaymentMethods().get(i).getName().equals("Dinheiro")) {
                radioGroup.addView(radioButton, buttonLayout);

                TextView txtChange = new TextView(getActivity());
                txtChange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                txtChange.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
                txtChange.setTag("txt" + Merchant.getInstance().getPaymentMethods().get(i).getSecondFieldLabel());
                txtChange.setText("R$");
                txtChange.setVisibility(View.GONE);

                EditText edtChange = new EditText(getActivity());
                // The width of 180 is in raw pixels, unlike the dp-converted paddings. The length
                // filter and numeric input limit the field to at most four digits, so values run
                // from 0 to 9999.
                edtChange.setLayoutParams(new LinearLayout.LayoutParams(180, ViewGroup.LayoutParams.WRAP_CONTENT));
                edtChange.setTag("edt" + Merchant.getInstance().getPaymentMethods().get(i).getSecondFieldLabel());
                edtChange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                edtChange.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
                edtChange.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                edtChange.setHint(Merchant.getInstance().getPaymentMethods().get(i).getSecondFieldLabel());
                edtChange.setSingleLine(true);
                edtChange.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtChange.setVisibility(View.GONE);
                // With several "Dinheiro" methods each pass overwrites these fields, so they end
                // up holding the tags of the last one. Each tag is the prefix plus the label: a
                // label L gives txtL and edtL.
                secondFieldTextTag = "txt" + Merchant.getInstance().getPaymentMethods().get(i).getSecondFieldLabel();
                secondFieldEditTag = "edt" + Merchant.getInstance().getPaymentMethods().get(i).getSecondFieldLabel();

                LinearLayout ll = new LinearLayout(getActivity());
                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                ll.setOrientation(LinearLayout.HORIZONTAL);
                // Only the left padding is converted from dp; the 10 on the bottom is in pixels.
                ll.setPadding(DisplayUtils.dpToPx(16, metrics),
                        0,
                        0,
                        10);

                // The row starts hidden under a fixed tag. The text and edit views inside it are
                // hidden too, so all three must be made visible to show the field.
                ll.setTag("ll_second_field");
                ll.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, radioButton.getId());
                lparams.addRule(RelativeLayout.RIGHT_OF, radioButton.getId());

                ll.addView(txtChange);
                ll.addView(edtChange);
                ll.setBackgroundColor(getResources().getColor(R.color.white));

                radioGroup.addView(ll, lparams);
            } else {
                radioGroup.addView(radioButton, buttonLayout);
            }

        }

        // fetchKey starts whenever the merchant has online payment, before any method is chosen.
        if (Merchant.getInstance().hasOnlinePayment()) {
            PaymentKeyManager.getInstance().fetchKey();
            txtTitlePayment.setText(getString(R.string.title_payment_online));

            // The header is inserted at child index 1, right after the group's first child, and
            // only when there are at least two methods.
            if (Merchant.getInstance().getPaymentMethods().size() > 1) {
                View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_payment_online, radioGroup, false);
                radioGroup.addView(header, 1);
            }
        } else {
            txtTitlePayment.setText(getString(R.string.title_payment_offline));
        }

        btnContinue.setOnClickListener(continueClickListener);

        llContent.addView(rl);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The mask pattern has eleven digit slots separated by dots and a dash.
        edtCPFNota.addTextChangedListener(TextMaskUtils.createMaskWatcher("###.###.###-##", edtCPFNota));

        // The condition holds for any non-empty bundle, and only a "retry" entry changes anything:
        // newInstanceForRetry(true) sets retry to true, while newInstanceForCustomer leaves it
        // false.
        if (getArguments().containsKey("customer") || !getArguments().isEmpty()) {
            if (getArguments().containsKey("retry")) {
                retry = getArguments().getBoolean("retry");
            }
        }

        // The listener is attached only here, after the buttons exist, so a button checked before
        // onActivityCreated produces no notification.
        radioGroup.setOnCheckedChangeListener(new PaymentMethodChangeListener(PaymentFragment.this));
    }

    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Hides the keyboard, then replaces fragment_container with a summary of the Order singleton.
     * The back-stack entry is named after CloseOrderFragment, so it can be popped by that name.
     */
    final void navigateToOrderSummary() {
        KeyboardUtils.hideKeyboard(getActivity());
        CloseOrderFragment closeOrderFragment = CloseOrderFragment.newInstance(Order.getInstance(), false);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, closeOrderFragment, CloseOrderFragment.class.getSimpleName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(CloseOrderFragment.class.getSimpleName());
        transaction.commit();
    }

    // Fills the order with the customer data and chosen payment, then asks for a card when paying online
    void confirmPayment() {
        Order.getInstance();
        // On a first attempt (retry false) the customer's address, the cart items and the reset
        // fields are copied into the order. On a retry they are kept as they are, and only the
        // payment data below is refreshed.
        if (!retry) {
            Order.getInstance().setMerchantId(Merchant.getInstance().getId());
            Order.getInstance().setCustomerId(Customer.getInstance().getId());
            Order.getInstance().setAddress(Customer.getInstance().getRua());
            Order.getInstance().setNeighBorhood(Customer.getInstance().getBairro());
            Order.getInstance().setNumber(String.valueOf(Customer.getInstance().getNumero()));
            Order.getInstance().setZipcode(Customer.getInstance().getCep());
            Order.getInstance().setComplement(Customer.getInstance().getComplemento());
            Order.getInstance().setZipcode(Customer.getInstance().getCep());
            Order.getInstance().setReference(Customer.getInstance().getReferencia());
            Order.getInstance().setCity(Customer.getInstance().getCidade());
            Order.getInstance().setSigla_estado(Customer.getInstance().getEstado());
            Order.getInstance().setBalcao(Customer.getInstance().isBalcao());
            Order.getInstance().setHasSendPaymentToNTK(null);
            Order.getInstance().setListItens(Cart.getItems());
            Order.getInstance().setFeedback(-1);
        }
        // A payment method id of 0 marks online payment; any other id, for example 3, marks the
        // order as not paid online.
        if (selectedPaymentMethod.getId() == 0) {
            Order.getInstance().setHasPaymentOnline(true);
        } else {
            Order.getInstance().setHasPaymentOnline(false);
        }
        // A null, empty or non-numeric changeAmount throws NumberFormatException and becomes 0;
        // "50" becomes 50.
        try {
            Order.getInstance().setTroco(Integer.parseInt(changeAmount));
        } catch (NumberFormatException e) {
            Order.getInstance().setTroco(0);
        } catch (Exception e) {}
        // The CPF is written only when one was typed; an empty field leaves whatever value the
        // order already held, which matters on a retry.
        if (edtCPFNota.getText().toString().length() > 0) {
            Order.getInstance().setCpfNota(edtCPFNota.getText().toString());
        }
        Order.getInstance().setPayment(selectedPaymentMethod);
        // For online payment the last saved card is used directly. With no saved card,
        // ListCardsActivity is started with request code 1 and the method returns early, leaving
        // navigation to onActivityResult.
        if (Order.getInstance().isHasPaymentOnline()) {
            String savedCard = new CardPreferences("PREF_CARDS", getContext()).getLastCard();
            if (savedCard == null || savedCard.isEmpty()) {
                startActivityForResult(new Intent(getContext(), ListCardsActivity.class), 1);
                return;
            }
            Order.getInstance().setCardCrypt(savedCard);
        }
        navigateToOrderSummary();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Forma de pagamento", null);

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code. Only result code 1 continues;
        // RESULT_CANCELED (0) and RESULT_OK (-1) do nothing. A returned card goes into the order
        // and opens the summary, while an empty or missing CARD extra shows a toast and keeps the
        // user here.
        switch (resultCode) {
            case 1:
                String cardCrypt = data.getStringExtra("CARD");
                if (cardCrypt != null && !cardCrypt.isEmpty()) {
                    Order.getInstance().setCardCrypt(cardCrypt);
                    navigateToOrderSummary();
                } else {
                    Toast.makeText(getContext(), "Para avançar é preciso selecionar um cartão", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
