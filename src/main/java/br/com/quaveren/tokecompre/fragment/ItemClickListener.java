/*
 * Handles a tap on one promoted item by switching the action bar to navigation item 1 and
 * replacing the fragment container with the detail screen that fits the item. Pizzas get a pizza
 * detail screen, items with complement groups get the complements screen, and all other items get
 * the plain item detail. Each transaction is added to the back stack, so Back returns to the list.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Pizza;

final class ItemClickListener implements View.OnClickListener {
    final int position;
    final LoadPromotionsTask task;

    /**
     * The position is captured when the listener is built, so it must still index the same entry
     * in task.items when the click arrives.
     */
    ItemClickListener(LoadPromotionsTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The navigation item changes before the transaction is committed, so the tab is switched
        // even though the new fragment is only added later.
        task.fragment.actionBar.setSelectedNavigationItem(1);
        FragmentTransaction beginTransaction;
        // The Pizza check comes first, so a pizza that also has complement groups still opens the
        // pizza detail screen.
        if (task.items.get(this.position) instanceof Pizza) {
            Pizza pizza = (Pizza) task.items.get(this.position);
            beginTransaction = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment_container, PizzaDetailFragment.newInstance("novo", null, task.items.get(this.position).getDiscountSizeId(), pizza, null));
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
        } else if (task.items.get(this.position).getGroupComplements() != null && task.items.get(this.position).getGroupComplements().size() > 0) {
            beginTransaction = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment_container, ItemDetailWithComplementsFragment.newInstance("novo", null, task.items.get(this.position).getDiscountSizeId(), task.items.get(this.position)));
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
        } else {
            // The item is passed with a setter after newInstance rather than through arguments,
            // unlike the other two branches.
            ItemDetailFragment itemDetailFragment = ItemDetailFragment.newInstance("novo");
            beginTransaction = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            itemDetailFragment.setItem(task.items.get(this.position));
            beginTransaction.replace(R.id.fragment_container, itemDetailFragment);
            beginTransaction.addToBackStack(null);
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            beginTransaction.commit();
        }
    }
}
