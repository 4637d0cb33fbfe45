/*
 * Turns the delivery-label response into the list the view shows. A placeholder with id 0 always
 * comes first, so the view gets at least one entry even when the body is null, and server labels
 * follow in their received order. A failed request leaves the view untouched.
 */
package br.com.quaveren.tokecompre.checkout;

import br.com.quaveren.tokecompre.api.models.merchant.LabelResponse;
import br.com.quaveren.tokecompre.model.LabelDelivery;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LabelDeliveryCallback implements Callback<LabelResponse> {
    final CheckoutPresenter presenter;

    LabelDeliveryCallback(CheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Call<LabelResponse> call, Response<LabelResponse> response) {
        ArrayList<LabelDelivery> labelDeliveries = new ArrayList<>();
        labelDeliveries.add(new LabelDelivery(0L, "Selecione um local para entrega"));
        if (response.body() != null) {
            labelDeliveries.addAll(response.body().getLabelDeliveries());
        }
        presenter.view.showLabelDeliveries(labelDeliveries);
    }

    @Override
    public final void onFailure(Call<LabelResponse> call, Throwable throwable) {

    }
}
