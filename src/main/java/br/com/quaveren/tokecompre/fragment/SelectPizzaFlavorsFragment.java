/*
 * Shows a pizza size spinner and two buttons for choosing one or two flavours for a category
 * passed in the arguments. onCreateView reads the category, fills the spinner with its sizes and
 * wires the buttons to the two flavour listeners. Those listeners read and write sizeId,
 * selectedSize, category and viewHelper on this fragment when a button is clicked, so onCreateView
 * must have run first.
 */
package br.com.quaveren.tokecompre.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.model.ItenSize;
import br.com.quaveren.tokecompre.adapter.SizeSpinnerAdapter;
import com.androidquery.AQuery;

public class SelectPizzaFlavorsFragment extends Fragment {
    private static final String TAG = SelectPizzaFlavorsFragment.class.getSimpleName();
    /**
     * Read from the "category" argument in onCreateView.
     */
    Category category;
    /**
     * Set by the flavour listeners to the id of the chosen size just before they navigate away.
     */
    int sizeId;
    Spinner sizeSpinner;
    LinearLayout sizeLayout;
    ItenSize selectedSize;
    /**
     * Wraps the inflated view; the listeners use it to read the spinner's selected position.
     */
    AQuery viewHelper;
    /**
     * Built when the fragment is constructed, but the listeners only read the fragment's fields at
     * click time, so a null view helper then is harmless.
     */
    View.OnClickListener oneFlavorListener = new OneFlavorClickListener(this);
    View.OnClickListener twoFlavorListener = new TwoFlavorClickListener(this);

    /**
     * The category goes in as a Serializable argument so it is restored when the system recreates
     * the fragment.
     */
    public static SelectPizzaFlavorsFragment newInstance(Category category) {
        SelectPizzaFlavorsFragment selectPizzaFlavorsFragment = new SelectPizzaFlavorsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        selectPizzaFlavorsFragment.setArguments(bundle);
        return selectPizzaFlavorsFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without the key, category keeps its previous value, which is null on a fresh instance,
        // and the adapter line below throws on it.
        if (getArguments().containsKey("category")) {
            this.category = (Category) getArguments().getSerializable("category");
        }
        View view = layoutInflater.inflate(R.layout.fragment_select_type_flavors, viewGroup, false);
        this.sizeLayout = ((LinearLayout) view.findViewById(R.id.fragment_select_pizza_ll_spnSize));
        this.sizeSpinner = ((Spinner) view.findViewById(R.id.fragment_select_pizza_spnSize));
        // Below Jelly Bean the spinner gets the old-style drawable; from Jelly Bean on, the
        // surrounding layout gets the rounded background instead, and setBackground exists only
        // from that level on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.sizeSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_custom_old_android));
        } else {
            this.sizeLayout.setBackground(getResources().getDrawable(R.drawable.corner_button_select_pizza));
        }
        this.viewHelper = new AQuery(view);
        this.sizeSpinner.setAdapter(new SizeSpinnerAdapter(getActivity(), this.category.getSizes()));
        this.viewHelper.id(R.id.fragment_select_pizza_one_flavor1).clicked(this.oneFlavorListener);
        this.viewHelper.id(R.id.fragment_select_pizza_two_flavor1).clicked(this.twoFlavorListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the AQuery file cache asynchronously when the fragment is destroyed.
        com.androidquery.util.AQUtility.cleanCacheAsync(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
