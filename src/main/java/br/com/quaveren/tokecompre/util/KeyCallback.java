/*
 * Receives the response for PaymentKeyManager.fetchKey and stores the emitted key in the manager.
 * Errors and completion do nothing, so after a failure the manager keeps whatever key it held
 * before.
 */
package br.com.quaveren.tokecompre.util;

import br.com.quaveren.tokecompre.api.models.infopayment.KeyResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class KeyCallback implements Observer<KeyResponse> {

    final PaymentKeyManager manager;

    KeyCallback(PaymentKeyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(KeyResponse keyResponse) {
        manager.setKey(keyResponse.getKey());
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }
}
