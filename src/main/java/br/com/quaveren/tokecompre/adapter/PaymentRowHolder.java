/*
 * Cached name view and last bound position of one payment row, kept as its tag.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.TextView;

final class PaymentRowHolder {
    public TextView name;
    public int position;
}
