/*
 * Opens an editor for the tapped cart item. It replaces the content of fragment_container and adds
 * the change to the back stack, so Back returns to the cart. A Pizza gets PizzaDetailFragment, an
 * item with at least one complement group gets ItemDetailWithComplementsFragment, and any other
 * item gets ItemDetailFragment. Each editor is created in "atualizar" mode with the item's cart
 * position.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Pizza;
import br.com.quaveren.tokecompre.util.Cart;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderFragment fragment;

    OrderItemClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentTransaction transaction = null;
        Fragment detailFragment = null;
        // The category-less branch and the chain below pick editors by the same rules; in the
        // chain below, a null complement list counts as empty.
        if ((Cart.getItems().get(position).getCategory() == null)) {
            transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // Pizza is checked before complements, as in the branch below.
            if ((Cart.getItems().get(position).getItem() instanceof Pizza)) {
                detailFragment = PizzaDetailFragment.newInstanceForPosition("atualizar", position);
            } else if ((Cart.getItems().get(position).getItem().getGroupComplements().size() > 0)) {
                // Passes the category, which is null on this branch, together with the item object
                // itself.
                detailFragment = ItemDetailWithComplementsFragment.newInstance("atualizar", Cart.getItems().get(position).getCategory(), position,
                                                            Cart.getItems().get(position).getItem());
            } else {
                detailFragment = ItemDetailFragment.newInstance("atualizar", position);
            }

            transaction.replace(R.id.fragment_container, detailFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // A null back-stack name means a plain Back press pops this entry.
            transaction.addToBackStack(null);
            transaction.commit();
        } else if ((Cart.getItems().get(position).getItem() instanceof Pizza)) {
            transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, PizzaDetailFragment.newInstanceForPosition("atualizar", position));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if ((Cart.getItems().get(position).getItem().getGroupComplements() != null) && (Cart.getItems()
                                                                                                                                  .get(position)
                                                                                                                  .getItem()
                                                                                                                  .getGroupComplements()
                                                                                                                  .size() > 0)) {
            transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // Here the item's actual category is passed on along with its position.
            transaction.replace(R.id.fragment_container, ItemDetailWithComplementsFragment.newInstance("atualizar", Cart.getItems()
                                                                                                                      .get(position)
                                                                                                                      .getCategory(), position,
                                                                                         Cart.getItems().get(position)
                                                                                                 .getItem()));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // Plain items are passed by position only; this editor receives no item object.
            transaction.replace(R.id.fragment_container, ItemDetailFragment.newInstance("atualizar", position));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
