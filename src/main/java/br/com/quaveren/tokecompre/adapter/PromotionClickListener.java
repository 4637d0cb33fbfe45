/*
 * Opens the detail screen for a tapped promotion Item by replacing the activity's
 * fragment_container. The item's type picks the screen: a Pizza gets the pizza detail, an item
 * with at least one complement group gets the detail with complements, and any other item gets the
 * plain detail. Each transaction is added to the back stack, so Back returns to the list.
 */
package br.com.quaveren.tokecompre.adapter;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.fragment.ItemDetailFragment;
import br.com.quaveren.tokecompre.fragment.ItemDetailWithComplementsFragment;
import br.com.quaveren.tokecompre.fragment.PizzaDetailFragment;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.Pizza;

final class PromotionClickListener implements View.OnClickListener {
    final PromotionAdapter adapter;
    final Item item;

    PromotionClickListener(PromotionAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The Pizza check comes first, so a pizza never reaches the complements screen even if it
        // has complement groups.
        if (item instanceof Pizza) {
            Pizza pizza = (Pizza) item;
            FragmentTransaction transaction = adapter.activity.getSupportFragmentManager()
                    .beginTransaction();

            transaction.replace(
                    R.id.fragment_container, PizzaDetailFragment.newInstance(
                            "novo", null, item.getDiscountSizeId(), pizza,
                            null));
            transaction
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // A null complement list and an empty one both fall through to the plain detail
            // screen.
            if (item.getGroupComplements() != null
                    && this.item.getGroupComplements().size() > 0) {
                FragmentTransaction transaction = adapter.activity.getSupportFragmentManager()
                        .beginTransaction();

                transaction.replace(R.id.fragment_container,
                        ItemDetailWithComplementsFragment.newInstance("novo", null,
                                item.getDiscountSizeId(), item));
                transaction
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                ItemDetailFragment fragment = ItemDetailFragment.newInstance("novo");
                FragmentTransaction transaction = adapter.activity
                        .getSupportFragmentManager().beginTransaction();
                // The plain detail fragment receives its item through a setter after creation,
                // unlike the other two, which get it in newInstance.
                fragment.setItem(item);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

            }
        }
    }
}
