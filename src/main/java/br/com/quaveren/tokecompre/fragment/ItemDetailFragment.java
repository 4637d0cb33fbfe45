/*
 * Shows one product with its price, a quantity picker and a note field, in a mode chosen by the
 * "action" argument. With "novo" it shows the item passed to setItem, and saving appends a new
 * cart line. Any other action shows the cart line at "position" with the delete button visible,
 * and "atualizar" makes saving update that line in place. The picker's change listener, the add
 * button listener (which calls saveOrder) and the delete listener each receive this fragment and
 * read its package-visible fields. saveOrder also updates the shared cart badge unless the screen
 * was opened from a QR-code order.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.animation.ScaleAnimations;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;

import com.example.novak.picker.NumberPicker;

import java.io.File;
import java.util.ArrayList;
import com.androidquery.AQuery;

public class ItemDetailFragment extends Fragment {

    private static final String TAG = ItemDetailFragment.class.getSimpleName();

    /**
     * Read by ItemAddToOrderClickListener; 0 is treated as quantity 1.
     */
    int amount;
    private int quantity;
    /**
     * Index into Cart.getItems() for the edit mode; the one-argument newInstance stores none, so
     * it reads back as 0.
     */
    int position;

    private Category category;
    Item item;

    private EditText observationInput;
    ActionBar actionBar;
    private TextView nameText;
    private TextView priceText;
    private TextView discountText;
    TextView totalText;
    private TextView descriptionText;
    NumberPicker numberPicker;
    private LinearLayout pickerContainer;

    /**
     * Starts empty and is replaced from the arguments in onActivityCreated; it is compared with
     * "novo" here and with "atualizar" in saveOrder and the add listener.
     */
    String action = "";

    private Button orderButton;
    private Button deleteButton;
    private AQuery imageHelper;

    /**
     * Used for the "novo" mode; the caller must then call setItem, which writes into these same
     * arguments.
     */
    public static ItemDetailFragment newInstance (String action) {
        ItemDetailFragment itemDetailFragment = new ItemDetailFragment();

        Bundle args = new Bundle();
        args.putString("action", action);
        itemDetailFragment.setArguments(args);

        return itemDetailFragment;
    }

    /**
     * Opens an existing cart line; position must be a valid index into Cart.getItems() when
     * onActivityCreated runs.
     */
    public static ItemDetailFragment newInstance(String action, int position) {
        ItemDetailFragment itemDetailFragment = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putInt("position", position);
        itemDetailFragment.setArguments(args);

        return itemDetailFragment;
    }

    public ItemDetailFragment() {
    }

    /**
     * Created with the fragment, but attached to the picker only at the end of onActivityCreated.
     */
    private com.example.novak.picker.OnValueChangeListener pickerListener = new QuantityChangeListener(this);


    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflate.inflate(R.layout.fragment_detail_item, null);
        imageHelper = new AQuery(rootView);
        nameText = (TextView) rootView.findViewById(R.id.fragment_detail_iten_category_txt_name);
        discountText = (TextView) rootView.findViewById(R.id.fragment_detail_iten_category_txt_discout);
        priceText = (TextView) rootView.findViewById(R.id.fragment_detail_iten_category_txt_price);
        descriptionText = (TextView) rootView.findViewById(R.id.fragment_detail_iten_category_txt_descricao);
        observationInput = (EditText) rootView.findViewById(R.id.fragment_detail_iten_category_txt_obs);

        pickerContainer = (LinearLayout) rootView.findViewById(R.id.fragment_detail_iten_category_ll_number_picker);
        totalText = (TextView) rootView.findViewById(R.id.fragment_detail_iten_category_total);
        orderButton = (Button) rootView.findViewById(R.id.fragment_detail_iten_category_btn_pedir);
        deleteButton = (Button) rootView.findViewById(R.id.fragment_detail_iten_category_btn_delete);

        return rootView;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing keys fall back to Bundle defaults: no "position" gives 0 and no "item" gives
        // null.
        if(!getArguments().isEmpty()) {
            action = getArguments().getString("action");
            position = getArguments().getInt("position");
            item = (Item) getArguments().getSerializable("item");
        }

        /*
         * Cria o number picker customizado
         */
        numberPicker = new NumberPicker(getActivity(), R.layout.number_picker_custom, FontLoader.getHelveticaNormal(getActivity()));
        numberPicker.initialize();

        // The "novo" path needs setItem to have been called before this point, because item is
        // dereferenced without a check; setItem keeps it in the arguments, so a recreated screen
        // has it too.
        if(action.equals("novo")){

            // The cached file is used only by the fallback branch for a network type that is
            // neither "WIFI" nor "mobile".
            File cacheFile = imageHelper.getCachedFile(item.getMobileImageUrl());

            // With no network at all, no image is requested.
            if(NetworkUtils.isNetworkAvailable(getActivity())) {

                String networkType = NetworkUtils.getNetworkTypeName(getActivity());

                if(networkType.equals("WIFI")) {
                    imageHelper.id(R.id.fragment_detail_iten_category_mobile_image).image(item.getMobileImageUrlLow(), true, true, 0, R.drawable.placeholder, null, AQuery.FADE_IN, Float.MAX_VALUE);

                }else if(networkType.equals("mobile")){
                    imageHelper.id(R.id.fragment_detail_iten_category_mobile_image).image(item.getMobileImageUrl(), true, true, 0, R.drawable.placeholder, null, AQuery.FADE_IN, Float.MAX_VALUE);

                }else{

                    imageHelper.id(R.id.fragment_banner_imagem).progress(R.id.fragment_banner_progress).image(cacheFile, 0);

                }
            }

            // A null name or description is shown as empty text.
            nameText.setText(item.getName()==null ? "" : item.getName());
            descriptionText.setText(item.getDescription() == null ? "" : item.getDescription());

            // A discounted item shows both prices, "De:" with the list price and "Por:" with the
            // discounted one; otherwise the "De:" line is hidden and only the list price shows.
            if(item.hasDiscount()) {
                discountText.setText("De: "+FormatUtils.formatCurrency(item.getPriceCents()));
                priceText.setText("Por: "+FormatUtils.formatCurrency(item.getDiscountedPriceCents()));
            }else{
                discountText.setVisibility(View.GONE);
                priceText.setText(FormatUtils.formatCurrency(item.getPriceCents()));
            }
            // The total starts at one unit's value, matching the picker value of 1 set next;
            // amount stays 0 here, which saving treats as 1.
            totalText.setText(FormatUtils.formatCurrency(item.currentValue()));
            numberPicker.setValue(1);
            NumberPicker.refresh(numberPicker);



        }else{
            // Edit mode reads everything from the cart line at position, and only this mode makes
            // the delete button visible.
            deleteButton.setVisibility(View.VISIBLE);
            File cacheFile = imageHelper.getCachedFile(Cart.getItems().get(position).getItem().getMobileImageUrl());

            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                String networkType = NetworkUtils.getNetworkTypeName(getActivity());

                if (networkType.equals("WIFI")) {

                    imageHelper.id(R.id.fragment_detail_iten_category_mobile_image).image(Cart.getItems().get(position).getItem().getMobileImageUrl(), true, true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);

                } else if (networkType.equals("mobile")) {
                    imageHelper.id(R.id.fragment_detail_iten_category_mobile_image).image(Cart.getItems().get(position).getItem().getMobileImageUrlLow(), true, true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);

                } else {

                    imageHelper.id(R.id.fragment_detail_iten_category_mobile_image).image(cacheFile, 0);

                }
            }
            nameText.setText(Cart.getItems().get(position).getItem().getName());
            descriptionText.setText(Cart.getItems().get(position).getItem().getDescription());
            if (Cart.getItems().get(position).getItem().hasDiscount()) {
                discountText.setText("De: " + FormatUtils.formatCurrency(Cart.getItems().get(position).getItem().getPriceCents()));
                priceText.setText("Por: " + FormatUtils.formatCurrency(Cart.getItems().get(position).getItem().getDiscountedPriceCents()));
            } else {
                discountText.setVisibility(View.GONE);
                priceText.setText(FormatUtils.formatCurrency(Cart.getItems().get(position).getItem().getPriceCents()));
            }
            // Total is the unit value times the line's quantity, e.g. a value of 1250 with an
            // amount of 3 gives 3750 before formatting.
            totalText.setText(FormatUtils.formatCurrency(Cart.getItems().get(position).getItem().currentValue() * Cart.getItems().get(position).getAmount()));
            numberPicker.setValue(Cart.getItems().get(position).getAmount());
            // Copying the picker value into amount means that pressing the order button without
            // touching the picker keeps the stored quantity.
            amount = numberPicker.getValue();
            // The saved note goes back into the field, so saving again keeps it unless the user
            // edits it.
            observationInput.setText(Cart.getItems().get(position).getObs());


        }
        numberPicker.setOnValueChangeListener(pickerListener);
        // The picker is built in code and placed into the layout's container rather than inflated
        // with the rest of the view.
        pickerContainer.addView(numberPicker);

        // Both listeners are set in every mode; the delete button is only made visible in the edit
        // branch above.
        orderButton.setOnClickListener(new ItemAddToOrderClickListener(this));
        deleteButton.setOnClickListener(new DeleteOrderClickListener(this));


    }

	@Override
    public void onStart() {
        super.onStart();
    }

	@Override
    public void onResume() {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Detalhe do item", null);
        super.onResume();
    }

	@Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach () {
        super.onDetach();
    }

    /**
     * Needs the arguments bundle from newInstance. Storing the item there too lets
     * onActivityCreated read it back after the fragment is recreated, when this field would be
     * empty.
     */
    public final void setItem (Item item) {

        this.item = item;
        getArguments().putSerializable("item", item);
    }
    public final void setCategory (Category category) {

        this.category = category;
    }

    public final void setQuantity (int quantity) {

        this.quantity = quantity;
    }


    /**
     * Writes the chosen quantity and note to the cart and refreshes the badge; every path that
     * completes returns true.
     */
    public final boolean saveOrder (int amount) {

        // An update changes the existing line in place, so its item, merchant and place in the
        // cart stay the same.
        if (action.equals("atualizar")) {
            Cart.getItems().get(position).setAmount(amount == 0 ? 1 : amount);
            Cart.getItems().get(position).setObs(observationInput.getText().toString());


        } else {
            ItenOrder itenOrder = new ItenOrder();
            itenOrder.setItem(item);
            itenOrder.setCategory(category);
            // A new line starts with an empty complements list and a quantity of at least 1, e.g.
            // an amount of 0 becomes 1.
            itenOrder.setComplements(new ArrayList<>());
            itenOrder.setCategory(new Category());
            itenOrder.setAmount(amount == 0 ? 1 : amount);
            if(!observationInput.getText().equals(""))
                itenOrder.setObs(observationInput.getText().toString());

            // A QR-code order takes its merchant id from the intent that opened the activity;
            // otherwise the current merchant singleton must be set.
            if (getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false))
                itenOrder.setMerchantId(getActivity().getIntent().getStringExtra("MERCHANT_ID_SEND_FROM_READ_QRCODE"));
            else
                itenOrder.setMerchantId(Merchant.getInstance().getId());

            Cart.addItem(itenOrder,getContext());

        }


        // Outside QR-code orders the badge is set to Cart.getTotalAmount, which the delete
        // listener later lowers by a removed line's amount, and it is shown first if hidden.
        if (!getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)) {

            BadgeHolder.getInstance().getBadge().setText("" + Cart.getTotalAmount());
            if (!BadgeHolder.getInstance().getBadge().isShown())
                BadgeHolder.getInstance().getBadge().show();

            BadgeHolder.getInstance().getBadge().toggle();
            BadgeHolder.getInstance().getBadge().toggleWithAnimations(ScaleAnimations.createScaleAnimation(), ScaleAnimations.createScaleAnimation());
            BadgeHolder.getInstance().getBadge().resetPosition();
        }

        return true;
    }


}
