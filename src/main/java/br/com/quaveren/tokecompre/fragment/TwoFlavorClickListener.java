/*
 * Handles the two-flavour button on the pizza size screen: when a size is chosen, it stores that
 * size on the fragment and opens the pizza list in two-flavour mode; otherwise it shows a toast
 * asking for a size.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;

final class TwoFlavorClickListener implements View.OnClickListener {
    final SelectPizzaFlavorsFragment fragment;

    TwoFlavorClickListener(SelectPizzaFlavorsFragment selectPizzaFlavorsFragment) {
        this.fragment = selectPizzaFlavorsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Spinner position 0 means no size; position p maps to size index p−1, so position 1
        // selects the first size.
        if (fragment.viewHelper.id(R.id.fragment_select_pizza_spnSize).getSelectedItemPosition() > 0) {
            this.fragment.sizeId = this.fragment.category.getSizes().get(this.fragment.viewHelper.id(R.id.fragment_select_pizza_spnSize).getSelectedItemPosition()- 1).getId();
            this.fragment.selectedSize = this.fragment.category.getSizes().get(this.fragment.viewHelper.id(R.id.fragment_select_pizza_spnSize).getSelectedItemPosition() - 1);
            FragmentTransaction transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The true flag and the "Two" tag set this apart from the single-flavour listener,
            // which passes false and "One".
            PizzaListFragment pizzaListFragment = PizzaListFragment.newInstance(this.fragment.category, this.fragment.sizeId, true,this.fragment.selectedSize);
            transaction.replace(R.id.fragment_container, pizzaListFragment, "Two");
            transaction.attach(pizzaListFragment);
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "Favor selecionar um tamanho", Toast.LENGTH_SHORT).show();
    }
}
