/*
 * Recomputes the shown order total whenever the quantity picker changes, and records the new
 * quantity in the fragment.
 */
package br.com.quaveren.tokecompre.fragment;

import br.com.quaveren.tokecompre.animation.ScaleAnimations;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.util.Cart;

import com.example.novak.picker.NumberPicker;
import com.example.novak.picker.OnValueChangeListener;

final class OrderQuantityChangeListener implements OnValueChangeListener {
    final ItemDetailWithComplementsFragment fragment;

    OrderQuantityChangeListener(final ItemDetailWithComplementsFragment complementsFragment) {
        this.fragment = complementsFragment;
    }

    @Override
    public final void onValueChange(final NumberPicker numberPicker, final int val) {
        NumberPicker.refresh(numberPicker);
        ScaleAnimations.startScaleAnimation(fragment.totalText);
        if(fragment.action.equals("novo")){
            // For a new item the total is (base price plus the adapter's selected complement
            // cents) times quantity. For example, price 2500 plus complements 300 at quantity 2
            // gives 5600 before formatting. The cart entry's item price is used when item is null.
            fragment.totalText.setText(FormatUtils.formatCurrency(((fragment.item == null
                    ? Cart.getItems().get(fragment.position).getItem().currentValue()
                    : fragment.item.currentValue()) + fragment.complementAdapter.getComplementsCents()) * val));
        }
        else{
            // When editing, both the item price and the entry's stored complement total come from
            // the cart entry, and each is multiplied by the quantity.
            fragment.totalText.setText(FormatUtils.formatCurrency((Cart.getItems().get(fragment.position).getItem().currentValue()*val)+ (Cart.getItems().get(fragment.position).getTotalComplementItenOrder()*val)));
        }
        fragment.quantity = val;
    }
}
