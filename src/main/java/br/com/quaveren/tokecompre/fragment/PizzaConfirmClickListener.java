/*
 * Turns the pizzas selected in PizzaListFragment into one Pizza and opens its detail screen. The
 * first selected pizza becomes flavor one and supplies the name and complement groups; a second
 * one becomes flavor two and extends the name. The price is the highest among the selections. The
 * list's choice mode, set by setupAdapter, decides how many selections PizzaDetailFragment needs
 * before it opens as a new item, and otherwise a toast asks for the right selection.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Pizza;

import java.util.ArrayList;
import java.util.Collections;

final class PizzaConfirmClickListener implements View.OnClickListener {
    final PizzaListFragment fragment;

    PizzaConfirmClickListener(final PizzaListFragment pizzaListFragment) {
        this.fragment = pizzaListFragment;
    }

    @Override
    public final void onClick(final View view) {
        // With nothing selected only a toast is shown, which also keeps Collections.max below from
        // getting an empty list.
        if(!fragment.adapter.getSelectedPositions().isEmpty()) {
            FragmentTransaction transaction;
            Pizza iten = new Pizza();
            iten.setType("Pizza");
            ArrayList<Integer> prices = new ArrayList<>();
            for (int i = 0; i < fragment.adapter.getSelectedPositions().size(); i++) {
                prices.add(fragment.pizzas.get(fragment.adapter.getSelectedPositions().get(i)).getPriceCents());
                if (fragment.pizzas.get(fragment.adapter.getSelectedPositions().get(i)) != null) {
                    if (iten.getFlavorOne() == null) {
                        iten.setFlavorOne(fragment.pizzas.get(fragment.adapter.getSelectedPositions().get(i)));
                        iten.setName(fragment.pizzas.get(fragment.adapter.getSelectedPositions().get(i)).getName());
                        iten.setGroupComplements((fragment.pizzas.get(fragment.adapter.getSelectedPositions().get(i))).getGroupComplements());
                    } else {
                        iten.setFlavorTwo(fragment.pizzas.get(fragment.adapter.getSelectedPositions().get(i)));
                        // Names are joined with " / ": "A" then "B" gives "A / B".
                        iten.setName(iten.getName() + " / " + fragment.pizzas.get(fragment.adapter.getSelectedPositions().get(i)).getName());
                    }
                    // Every selected pizza sets the same sizes, taken from the category.
                    iten.setSizes(fragment.category.getSizes());
                }
            }

            // A two-flavor pizza costs as much as its dearer half: prices 3000 and 3500 give 3500.
            int priceCents = Collections.max(prices);
            iten.setPriceCents(priceCents);


            if (fragment.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                // Multiple mode needs exactly two selections; a single selection only shows a
                // toast.
                if (fragment.adapter.getSelectedPositions().size() == 2) {
                    transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    PizzaDetailFragment detailFragment = PizzaDetailFragment.newInstance("novo", fragment.category, fragment.sizeId, iten, fragment.size);
                    // Tagged "Two" here and "One" for a single flavor below.
                    transaction.replace(R.id.fragment_container, detailFragment, "Two");
                    transaction.attach(detailFragment);
                    transaction.addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_pizza_two_pieces_selected), Toast.LENGTH_SHORT).show();
                }
            }
            // Both checks cannot pass at once, since the list has only one choice mode at a time.
            if (fragment.listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                // Single mode needs exactly one selection.
                if (fragment.adapter.getSelectedPositions().size() == 1) {
                    transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    PizzaDetailFragment detailFragment = PizzaDetailFragment.newInstance("novo", fragment.category, fragment.sizeId, iten, fragment.size);
                    transaction.replace(R.id.fragment_container, detailFragment, "One");
                    transaction.attach(detailFragment);
                    transaction.addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_pizza_selected), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else{
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_pizza_selected), Toast.LENGTH_SHORT).show();
        }
    }
}
