/*
 * Keeps an ItemDetailFragment's total and amount in step with its quantity picker, showing the
 * unit value times the quantity and using the cart line at position when the fragment has no item.
 */
package br.com.quaveren.tokecompre.fragment;

import br.com.quaveren.tokecompre.animation.ScaleAnimations;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.util.Cart;

import com.example.novak.picker.NumberPicker;
import com.example.novak.picker.OnValueChangeListener;

final class QuantityChangeListener implements OnValueChangeListener
{
    final ItemDetailFragment fragment;

    QuantityChangeListener(ItemDetailFragment itemDetailFragment)
    {
        fragment = itemDetailFragment;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int quantity)
    {
        NumberPicker.refresh(fragment.numberPicker);
        ScaleAnimations.startScaleAnimation(fragment.totalText);
        // For example, a currentValue of 1250 and a quantity of 3 show formatCurrency(3750).
        if(fragment.item == null)
        {
            fragment.totalText.setText(FormatUtils.formatCurrency(Cart.getItems().get(fragment.position).getItem().currentValue() * quantity));
        } else
        {
            fragment.totalText.setText(FormatUtils.formatCurrency(fragment.item.currentValue() * quantity));
        }
        fragment.amount = quantity;
    }
}
