package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Pizza;

/**
 * Opens the detail screen for the first promotion item, choosing the screen by the item's kind.
 */
final class PromotionItemClickListener
    implements android.view.View.OnClickListener
{
    final LoadPromotionsTask task;

    PromotionItemClickListener(LoadPromotionsTask loadpromotionstask)
    {
        task = loadpromotionstask;
    }

    public final void onClick(View view)
    {
        // Switches the action bar to navigation index 1 before opening the detail.
        task.fragment.actionBar.setSelectedNavigationItem(1);
        // Pizzas get the pizza detail screen, items with complement groups get
        // ItemDetailFragment2, and all others get the plain item detail.
        if(task.items.get(0) instanceof Pizza)
        {
            Pizza pizza = new Pizza();
            pizza = (Pizza)task.items.get(0);
            FragmentTransaction fragmenttransition = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            PizzaDetailFragment pizzadetailfragment = PizzaDetailFragment.newInstance("novo", null, task.items.get(0).getDiscountSizeId(), pizza, null);
            fragmenttransition.replace(R.id.fragment_container, pizzadetailfragment);
            fragmenttransition.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmenttransition.addToBackStack(null);
            fragmenttransition.commit();
        } else
        if(task.items.get(0).getGroupComplements() != null && task.items.get(0).getGroupComplements().size() > 0)
        {
            FragmentTransaction fragmenttransition1 = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            ItemDetailFragment2 itemdetailfragment2 = ItemDetailFragment2.newInstance("novo", null, task.items.get(0).getDiscountSizeId(), task.items.get(0));
            fragmenttransition1.replace(R.id.fragment_container, itemdetailfragment2);
            fragmenttransition1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmenttransition1.addToBackStack(null);
            fragmenttransition1.commit();
        } else
        {
            ItemDetailFragment itemdetailfragment = new ItemDetailFragment();
            itemdetailfragment = ItemDetailFragment.newInstance("novo");
            FragmentTransaction fragmenttransition2 = task.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            itemdetailfragment.setItem(task.items.get(0));
            fragmenttransition2.replace(R.id.fragment_container, itemdetailfragment);
            fragmenttransition2.addToBackStack(null);
            fragmenttransition2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmenttransition2.commit();
        }
    }
}
