package br.com.quaveren.tokecompre.util;

import br.com.quaveren.tokecompre.api.models.infopayment.KeyResponse;

import io.b.h_2;

final class KeyCallback implements h_2 {

    final PaymentKeyManager manager;

    KeyCallback(PaymentKeyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a_() {
    }

    @Override
    public final void a(Throwable e) {
    }

    @Override
    public final void a_(Object t) {
        KeyResponse keyResponse = (KeyResponse) t;
        manager.setKey(keyResponse.getKey());
    }

    @Override
    public final void a(io.b.b.b_2 d) {
    }
}
