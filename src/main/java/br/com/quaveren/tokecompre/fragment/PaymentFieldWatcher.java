package br.com.quaveren.tokecompre.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the second payment field into the fragment's changeAmount after each edit.
 */
final class PaymentFieldWatcher
    implements TextWatcher
{
    final PaymentFragment fragment;

    PaymentFieldWatcher(PaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }

    public final void afterTextChanged(Editable editable)
    {
        fragment.changeAmount = editable.toString();
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
