/*
 * Opens the detail screen for the single promoted item shown by LoadPromotionsTask when the user
 * taps it. It first switches the action bar to navigation item 1. It then replaces the fragment
 * container with a pizza detail, an item-with-complements detail or a plain item detail, depending
 * on the item. Each transaction is added to the back stack, so back navigation returns to the
 * promotions screen.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Pizza;

final class PromotionItemClickListener
    implements View.OnClickListener
{
    final LoadPromotionsTask task;

    PromotionItemClickListener(LoadPromotionsTask loadPromotionsTask)
    {
        task = loadPromotionsTask;
    }

    public final void onClick(View view)
    {
        // The tab is switched before the detail fragment is committed, so the container swap
        // happens on the newly selected tab's content.
        task.fragment.actionBar.setSelectedNavigationItem(1);
        // Pizzas get the pizza detail screen, items with complement groups get
        // ItemDetailWithComplementsFragment, and all others get the plain item detail.
        if(task.items.get(0) instanceof Pizza)
        {
            // The item's discount size id is passed along, so the pizza detail can preselect the
            // size the promotion applies to.
            Pizza pizza = (Pizza)task.items.get(0);
            FragmentTransaction transaction = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            PizzaDetailFragment pizzaDetailFragment = PizzaDetailFragment.newInstance("novo", null, task.items.get(0).getDiscountSizeId(), pizza, null);
            transaction.replace(R.id.fragment_container, pizzaDetailFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        } else
        if(task.items.get(0).getGroupComplements() != null && task.items.get(0).getGroupComplements().size() > 0)
        {
            FragmentTransaction transaction = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            ItemDetailWithComplementsFragment complementsFragment = ItemDetailWithComplementsFragment.newInstance("novo", null, task.items.get(0).getDiscountSizeId(), task.items.get(0));
            transaction.replace(R.id.fragment_container, complementsFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        } else
        {
            ItemDetailFragment itemDetailFragment = ItemDetailFragment.newInstance("novo");
            FragmentTransaction transaction = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The plain detail fragment receives the item through a setter rather than through
            // newInstance.
            itemDetailFragment.setItem(task.items.get(0));
            transaction.replace(R.id.fragment_container, itemDetailFragment);
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
    }
}
