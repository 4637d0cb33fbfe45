/*
 * Handles the capture request that PaymentSubscriber starts after authorization: an emitted value
 * reports payment success, an error reports a payment error, and completion only logs. Its
 * subscription is not kept, so the presenter cannot dispose it.
 */
package br.com.quaveren.tokecompre.checkout;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

final class PaymentCaptureSubscriber extends DisposableObserver {
    final CheckoutPresenter presenter;

    PaymentCaptureSubscriber(CheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object object) {
        presenter.view.showPaymentSuccess();
    }

    @Override
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        presenter.view.showPaymentError("Erro ao processar o pagamento favor verificar com o estabelecimento!");
    }

    @Override
    public final void onComplete() {
        Log.e(CheckoutPresenter.TAG, "Pagamento efeutado com sucesso!");
    }
}
