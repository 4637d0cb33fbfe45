/*
 * Coupon button handler for CloseOrderFragment. It hides the keyboard first and then picks an
 * action from the button's own label.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.Button;

import br.com.quaveren.tokecompre.util2.KeyboardUtils;

final class CouponClickListener implements View.OnClickListener {
    final CloseOrderFragment fragment;

    CouponClickListener(CloseOrderFragment closeOrderFragment) {
        fragment = closeOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        KeyboardUtils.hideKeyboard(fragment.getActivity());
        // A label of exactly "Aplicar" applies the typed coupon, and nothing happens when the
        // field is empty. Any other label removes the coupon through the presenter.
        if ((((Button)view).getText().toString()).equals("Aplicar")) {
            if (!fragment.couponEditText.getText().toString().isEmpty()) {
                fragment.presenter.applyCoupon(fragment.couponEditText.getText().toString());
            }
        } else {
            fragment.presenter.removeCoupon();
        }
    }
}
