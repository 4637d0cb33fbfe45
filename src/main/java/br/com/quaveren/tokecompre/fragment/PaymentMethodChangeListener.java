package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.quaveren.tokecompre.model.Merchant;

/**
 * Shows or hides the second input for the checked payment method and records that method as
 * selected.
 */
final class PaymentMethodChangeListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{
    final PaymentFragment fragment;

    PaymentMethodChangeListener(PaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }

    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        LinearLayout linearlayout = (LinearLayout)fragment.getView().findViewWithTag("ll_second_field");
        // The view tags are built from the method's second-field label, e.g. label "Troco" gives
        // "txtTroco" and "edtTroco"; the layout tags must match that pattern.
        TextView textview = (TextView)fragment.getView().findViewWithTag((new StringBuilder("txt")).append(Merchant.getInstance().getPaymentMethods().get(i).getSecondFieldLabel()).toString());
        EditText edittext = (EditText)fragment.getView().findViewWithTag((new StringBuilder("edt")).append(Merchant.getInstance().getPaymentMethods().get(i).getSecondFieldLabel()).toString());
        try
        {
            if(Merchant.getInstance().getPaymentMethods().get(i).isShowSecondField())
            {
                linearlayout.setVisibility(View.VISIBLE);
                textview.setVisibility(View.VISIBLE);
                edittext.setVisibility(View.VISIBLE);
                // A watcher is added on every check, so repeated selection of the same method
                // stacks watchers on the field.
                edittext.addTextChangedListener(fragment.changeTextWatcher);
            } else
            {
                linearlayout.setVisibility(View.GONE);
                // Hiding the field clears the stored change amount so a previous method's value is
                // not carried over.
                fragment.changeAmount = "";
                if(edittext != null)
                    edittext.setText("");
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Set outside the try, so the selection is recorded even if showing or hiding the views
        // throws.
        fragment.selectedPaymentMethod = Merchant.getInstance().getPaymentMethods().get(i);
    }
}
