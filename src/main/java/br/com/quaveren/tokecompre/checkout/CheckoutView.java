/*
 * Screen callbacks through which the checkout presenter, its Retrofit callbacks and its payment
 * subscribers report loading, order, coupon, label and payment results.
 */
package br.com.quaveren.tokecompre.checkout;

import br.com.quaveren.tokecompre.model.LabelDelivery;

import java.util.ArrayList;

public interface CheckoutView {

    void showLoading();

    void showLabelDeliveries(ArrayList<LabelDelivery> labelDeliveries);

    void showSuccess(String message);

    void goToPayment();

    void showError(String message);

    void showPaymentSuccess();

    void showPaymentError(String message);

    void showCouponApplied();

    void clearCoupon();

    void showCouponNotFound();
}
