package br.com.quaveren.tokecompre.checkout;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

final class PaymentLogSubscriber extends DisposableObserver {
    final CheckoutPresenter presenter;

    PaymentLogSubscriber(CheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object object) {

    }

    @Override
    public final void onError(Throwable throwable) {

    }

    @Override
    public final void onComplete() {
        Log.e(CheckoutPresenter.TAG, "Pagamento efeutado com sucesso!");
    }
}
