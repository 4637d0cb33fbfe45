/*
 * Copies whatever is typed into the payment second field (the change amount) into the fragment's
 * changeAmount on every edit, with no parsing or validation.
 */
package br.com.quaveren.tokecompre.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class PaymentFieldWatcher
    implements TextWatcher
{
    final PaymentFragment fragment;

    PaymentFieldWatcher(PaymentFragment paymentFragment)
    {
        fragment = paymentFragment;
    }

    public final void afterTextChanged(Editable editable)
    {
        // The whole text is copied after each edit, so changeAmount always mirrors the field,
        // including an empty string.
        fragment.changeAmount = editable.toString();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
