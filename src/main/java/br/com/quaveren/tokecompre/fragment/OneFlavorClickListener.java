/*
 * Handles the single-flavour button on the pizza size screen: when a size is chosen, it stores
 * that size on the fragment and opens the pizza list in single-flavour mode; otherwise it shows a
 * toast asking for a size.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;

final class OneFlavorClickListener implements View.OnClickListener {
    final SelectPizzaFlavorsFragment fragment;

    OneFlavorClickListener(SelectPizzaFlavorsFragment selectPizzaFlavorsFragment) {
        this.fragment = selectPizzaFlavorsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Spinner position 0 is treated as no size chosen; position p from 1 up maps to size index
        // p−1, so position 2 selects getSizes().get(1).
        if (fragment.viewHelper.id(R.id.fragment_select_pizza_spnSize).getSelectedItemPosition()> 0) {
            this.fragment.sizeId = this.fragment.category.getSizes().get(this.fragment.viewHelper.id(R.id.fragment_select_pizza_spnSize).getSelectedItemPosition() - 1).getId();
            this.fragment.selectedSize = this.fragment.category.getSizes().get(this.fragment.viewHelper.id(R.id.fragment_select_pizza_spnSize).getSelectedItemPosition() - 1);
            FragmentTransaction transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The false flag and the "One" tag set this apart from the two-flavour listener, which
            // passes true and "Two".
            PizzaListFragment pizzaListFragment = PizzaListFragment.newInstance(this.fragment.category, this.fragment.sizeId, false,this.fragment.selectedSize);
            transaction.replace(R.id.fragment_container, pizzaListFragment, "One");
            transaction.attach(pizzaListFragment);
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "Favor selecionar um tamanho", Toast.LENGTH_SHORT).show();
    }
}
