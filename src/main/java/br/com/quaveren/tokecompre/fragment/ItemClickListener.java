package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.Pizza;

/**
 * Opens the detail screen for the item at a fixed list position, picking the screen from the
 * item's kind.
 */
final class ItemClickListener implements View.OnClickListener {
    final int position;
    final LoadPromotionsTask adapter;

    /**
     * The position is captured when the listener is built, so it must still index the same entry
     * in adapter.items when the click arrives.
     */
    ItemClickListener(LoadPromotionsTask loadPromotionsTask, int i) {
        this.adapter = loadPromotionsTask;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Switches the action bar to navigation item 1 before the detail screen replaces the
        // container.
        adapter.fragment.actionBar.setSelectedNavigationItem(1);
        FragmentTransaction beginTransaction;
        // Pizza is checked first, so a pizza with complement groups still opens the pizza detail
        // screen.
        if (adapter.items.get(this.position) instanceof Pizza) {
            new Pizza();
            Pizza pizza = (Pizza) adapter.items.get(this.position);
            beginTransaction = adapter.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment_container, PizzaDetailFragment.newInstance("novo", null, ((Item) adapter.items.get(this.position)).getDiscountSizeId(), pizza, null));
            // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN, the standard open animation.
            beginTransaction.setTransition(4097);
            // Adding to the back stack lets the back button return to the promotion list.
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
        } else if (((Item) adapter.items.get(this.position)).getGroupComplements() != null && ((Item) adapter.items.get(this.position)).getGroupComplements().size() > 0) {
            beginTransaction = adapter.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fragment_container, ItemDetailWithComplementsFragment.newInstance("novo", null, ((Item) adapter.items.get(this.position)).getDiscountSizeId(), (Item) adapter.items.get(this.position)));
            beginTransaction.setTransition(4097);
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
        } else {
            new ItemDetailFragment();
            ItemDetailFragment itemDetailFragment = ItemDetailFragment.newInstance("novo");
            beginTransaction = adapter.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The item is set on the fragment after construction, not passed through newInstance
            // like the other two branches.
            itemDetailFragment.setItem((Item) adapter.items.get(this.position));
            beginTransaction.replace(R.id.fragment_container, itemDetailFragment);
            beginTransaction.addToBackStack(null);
            beginTransaction.setTransition(4097);
            beginTransaction.commit();
        }
    }
}
