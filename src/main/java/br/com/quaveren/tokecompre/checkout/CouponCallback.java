/*
 * Receives the coupon validation answer: a body holding a coupon stores it in the Order singleton,
 * where sendOrder picks up its id, and tells the view it was applied. A missing body or coupon,
 * which includes error responses, shows not found, while network failures are only logged.
 */
package br.com.quaveren.tokecompre.checkout;

import android.util.Log;

import br.com.quaveren.tokecompre.api.models.coupon.CouponResponse;
import br.com.quaveren.tokecompre.model.Order;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CouponCallback implements Callback<CouponResponse> {
    CouponCallback(CheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    final CheckoutPresenter presenter;

    @Override
    public final void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
        if (response.body() != null && response.body().getCoupon() != null) {
            Order.getInstance().setCoupon(response.body().getCoupon());
            presenter.view.showCouponApplied();
        } else {
            presenter.view.showCouponNotFound();
        }
    }

    @Override
    public final void onFailure(Call<CouponResponse> call, Throwable throwable) {
        Log.e(CheckoutPresenter.TAG, throwable.getMessage());
    }


}
