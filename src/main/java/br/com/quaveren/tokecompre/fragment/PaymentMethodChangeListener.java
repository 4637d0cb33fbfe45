/*
 * Reacts to a payment method radio selection by showing or hiding the method's second input field
 * and recording the chosen method on PaymentFragment. The checked radio id is used directly as an
 * index into the merchant's payment method list, so radio ids must equal list positions. Labelled
 * views are found by tags built from the method's second-field label, e.g. "txt" and "edt"
 * followed by the label.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.quaveren.tokecompre.model.Merchant;

final class PaymentMethodChangeListener
    implements RadioGroup.OnCheckedChangeListener
{
    final PaymentFragment fragment;

    PaymentMethodChangeListener(PaymentFragment paymentFragment)
    {
        fragment = paymentFragment;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        LinearLayout secondFieldLayout = (LinearLayout)fragment.getView().findViewWithTag("ll_second_field");
        TextView secondFieldText = (TextView)fragment.getView().findViewWithTag("txt" + Merchant.getInstance().getPaymentMethods().get(checkedId).getSecondFieldLabel());
        EditText secondFieldEdit = (EditText)fragment.getView().findViewWithTag("edt" + Merchant.getInstance().getPaymentMethods().get(checkedId).getSecondFieldLabel());
        try
        {
            // Failures inside this block, such as a tagged view missing from the layout, are
            // printed and do not stop the selection from being recorded below.
            if(Merchant.getInstance().getPaymentMethods().get(checkedId).isShowSecondField())
            {
                secondFieldLayout.setVisibility(View.VISIBLE);
                secondFieldText.setVisibility(View.VISIBLE);
                secondFieldEdit.setVisibility(View.VISIBLE);
                // Attaching the watcher here ties changeAmount to the field of the method that
                // needs it.
                secondFieldEdit.addTextChangedListener(fragment.changeTextWatcher);
            } else
            {
                secondFieldLayout.setVisibility(View.GONE);
                // Methods without a second field reset changeAmount and the field text, so a value
                // typed for an earlier method is not submitted with this one.
                fragment.changeAmount = "";
                if(secondFieldEdit != null)
                    secondFieldEdit.setText("");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Set last and outside the try, so ConfirmPaymentClickListener sees a method as chosen
        // even if updating the views failed.
        fragment.selectedPaymentMethod = Merchant.getInstance().getPaymentMethods().get(checkedId);
    }
}
