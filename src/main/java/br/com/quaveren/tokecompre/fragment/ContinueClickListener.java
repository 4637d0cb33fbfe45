/*
 * Button handler that passes control to the hosting activity's continueShopping. The fragment must
 * sit in a QProDeliveryFragmentActivity, or the cast throws ClassCastException.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

final class ContinueClickListener implements View.OnClickListener {
    final OrderFragment fragment;

    ContinueClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((QProDeliveryFragmentActivity) this.fragment.getActivity()).continueShopping();
    }
}
