package br.com.quaveren.tokecompre.notification;

import com.onesignal.br_2;

/**
 * Writes "customer_<userId>" into slot 0 of the caller's array.
 */
final class TagResultListener implements br_2 {

    final String[] result;

    TagResultListener(final String[] result) {
        this.result = result;
    }

    @Override
    public final void a(String userId) {
        this.result[0] = "customer_" + userId;
    }

}
