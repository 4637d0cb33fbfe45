package br.com.quaveren.tokecompre.notification;

import com.onesignal.bc;
import com.onesignal.br_2;

/**
 * Tags the device with channel "customer_<userId>" once the user id is delivered.
 */
final class CustomerChannelListener implements br_2 {

    @Override
    public final void a(String userId) {
        bc.a("channel", "customer_" + userId);
    }

}
