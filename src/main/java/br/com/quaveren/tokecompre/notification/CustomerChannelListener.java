/*
 * Once OneSignal reports the device's user id, tags the device with channel "customer_<userId>".
 */
package br.com.quaveren.tokecompre.notification;

import com.onesignal.OneSignal;

final class CustomerChannelListener implements OneSignal.IdsAvailableHandler {

    @Override
    public final void idsAvailable(String userId, String registrationId) {
        OneSignal.sendTag("channel", "customer_" + userId);
    }

}
