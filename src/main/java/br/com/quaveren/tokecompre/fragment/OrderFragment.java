/*
 * Shows the shopping cart: its items, subtotal, delivery fee, total, minimum-order notice and, for
 * orders that came from a QR code, a merchant header. onCreateView only looks up the views;
 * onActivityCreated then fills them from the Cart, Merchant and Order singletons and starts
 * background work. Package-visible fields are shared with helper classes. DeliveryCoverageTask
 * writes coverageJson and deliveryAllowed and fills taxText and totalText. MerchantHeaderTask
 * fills headerView and the merchant texts, and FinalizeClickListener starts verifyTask. onDestroy
 * cancels a coverage check that is still running.
 */
package br.com.quaveren.tokecompre.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.ItenOrderAdapter;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.Cart;

import org.json.JSONObject;

public class OrderFragment extends Fragment {
    private ListView itemsList;
    private TextView subtotalText;
    private LinearLayout taxLayout;
    TextView taxText;
    TextView totalText;
    private TextView totalLabel;

    private TextView noItemsText;
    private Button continueButton;
    private Button finishButton;

    private LinearLayout itemsFooterLayout;
    private TextView minimumValueText;
    /**
     * Null while no check is running. DeliveryCoverageTask sets it back to null when it finishes,
     * and this guards against starting a second check.
     */
    DeliveryCoverageTask coverageTask;
    ProgressBar taxProgress;
    /**
     * Last reply from the coverage service; it is written on the background thread and set to null
     * after a failed request.
     */
    JSONObject coverageJson;
    /**
     * False until a coverage check reports the address as covered or the user turns out to be a
     * seller.
     */
    boolean deliveryAllowed;
    private LinearLayout minimumValueLayout;

    View headerView;
    TextView merchantNameText;
    TextView merchantAddressText;
    /**
     * Null until the finish button is first tapped.
     */
    VerifyOrderTask verifyTask;
    public static final String TAG = OrderFragment.class.getSimpleName();
    /**
     * Results of VerifyOrderTask's merchant check; this class never reads them.
     */
    static int RESULT_OPEN;
    static int RESULT_ERROR;
    static int RESULT_CLOSED;

    static {
        RESULT_OPEN = 0;
        RESULT_ERROR = 1;
        RESULT_CLOSED = 2;
    }

    public OrderFragment() {
        super();
        this.deliveryAllowed = false;
    }

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        this.itemsList = (ListView) view.findViewById(R.id.fragment_order_lv_itens_order);
        this.subtotalText =
                (TextView) view.findViewById(R.id.fragment_order_txt_subtotal);
        this.taxText = (TextView) view.findViewById(R.id.fragment_order_txt_taxa);
        this.taxProgress = (ProgressBar) view.findViewById(R.id.progress_bar_taxa);
        this.taxLayout = (LinearLayout) view.findViewById(R.id.llayout_value_tax);
        this.totalLabel = (TextView) view.findViewById(R.id.fragment_order_txt_label_total);
        this.totalText = (TextView) view.findViewById(R.id.fragment_order_txt_total);
        this.noItemsText = (TextView) view.findViewById(R.id.fragment_order_txt_no_itens);
        this.finishButton = (Button) view.findViewById(R.id.fragment_order_btn_finalizar);
        this.itemsFooterLayout = (LinearLayout) view.findViewById(R.id.fragment_order_ll_footer_list_itens);
        this.minimumValueLayout = (LinearLayout) view.findViewById(R.id.llayout_minimu_value);
        this.continueButton = (Button) view.findViewById(R.id.btn_continue_shopping);
        this.minimumValueText = (TextView) view.findViewById(R.id.txt_minumum_value);
        this.headerView = view.findViewById(R.id.header_order);
        this.merchantNameText = (TextView) view.findViewById(R.id.header_order_txt_merchant_name);
        this.merchantAddressText = (TextView) view.findViewById(R.id.header_order_txt_merchant_endereco);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The merchant header is loaded only for QR-code orders, using the merchant id passed in
        // the intent.
        if (this.getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)) {
            new MerchantHeaderTask(this, ((byte) 0))
                    .execute(new String[]{this.getActivity().getIntent().getStringExtra("MERCHANT_ID_SEND_FROM_READ_QRCODE")});
        }

        // Below the merchant minimum, the finish button is hidden and the notice shows the
        // formatted minimum in place of the {#} token; for example, a cart of 1500 against a
        // minimum of 2000 shows the notice.
        if (Cart.getTotal() < Merchant.getInstance().getMinimumValue()) {
            this.finishButton.setVisibility(View.GONE);
            this.minimumValueText.setText(this.getString(R.string.message_minimum_value)
                    .replace("{#}", FormatUtils.formatCurrency(Merchant.getInstance().getMinimumValue())));
            this.minimumValueLayout.setVisibility(View.VISIBLE);
        } else {
            this.minimumValueLayout.setVisibility(View.GONE);
            this.finishButton.setVisibility(View.VISIBLE);
        }

        if (!Cart.getItems().isEmpty()) {
            // Sellers skip the coverage check: delivery is allowed at once and the fee row is
            // hidden.
            if (User.getInstance().isSeller()) {
                this.deliveryAllowed = true;
                this.taxLayout.setVisibility(View.GONE);
            } else if (this.coverageTask == null) {
                this.coverageTask = new DeliveryCoverageTask(this, (byte) 0);
                this.coverageTask.execute(new String[0]);
            }
        }

        this.continueButton.setOnClickListener(new ContinueClickListener(this));
        this.subtotalText.setText(FormatUtils.formatCurrency(Cart.getTotal()));
        // This first total uses whatever fee Order already holds. A covered coverage check later
        // rewrites it with the fetched fee.
        this.totalText.setText(FormatUtils.formatCurrency(Cart.getTotal() + Order.getInstance().getOrderTaxaEntrega()));
        this.totalText.setTypeface(FontLoader.getHelveticaNormal(this.getActivity()));
        this.totalLabel.setTypeface(FontLoader.getHelveticaNormal(this.getActivity()));
        this.finishButton.setTypeface(FontLoader.getHelveticaNormal(this.getActivity()));
        this.finishButton.setOnClickListener(new FinalizeClickListener(this));

        if (Cart.getItems().isEmpty()) {
            this.itemsList.setVisibility(View.INVISIBLE);
            this.noItemsText.setVisibility(View.VISIBLE);
            this.finishButton.setEnabled(false);
            this.finishButton.setBackgroundColor(Color.parseColor("#808080"));
            this.itemsFooterLayout.setVisibility(View.INVISIBLE);
        } else {
            // Rows are built from Cart.getItems(), and OrderItemClickListener looks up the tapped
            // row by its position in Cart.getItems() again.
            ItenOrderAdapter adapter = new ItenOrderAdapter(this.getActivity(), Cart.getItems());
            adapter.notifyDataSetChanged();
            if (this.getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)) {
                this.headerView.setVisibility(View.VISIBLE);
            }

            this.itemsList.setAdapter(adapter);
            this.itemsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Single choice mode marks the tapped row, and the click opens that item's editor.
            this.itemsList.setOnItemClickListener(new OrderItemClickListener(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The screen is reported to the application's analytics object on every resume.
        QProRetailApplication.getInstance().analytics.setCurrentScreen(this.getActivity(), "Carrinho de compra", null);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a coverage task still in the RUNNING state is cancelled. cancel(true) may interrupt
        // its request, and AsyncTask then calls onCancelled instead of onPostExecute, so the task
        // does not touch the destroyed views.
        if (this.coverageTask != null && this.coverageTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.coverageTask.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
