/*
 * Writes "customer_" plus the OneSignal user id into slot 0 of a caller-owned array. The caller
 * sees the value only after this callback has run.
 */
package br.com.quaveren.tokecompre.notification;

import com.onesignal.OneSignal;

final class TagResultListener implements OneSignal.IdsAvailableHandler {

    /**
     * The array is shared with the caller and is written in place.
     */
    final String[] result;

    TagResultListener(final String[] result) {
        this.result = result;
    }

    @Override
    public final void idsAvailable(String userId, String registrationId) {
        this.result[0] = "customer_" + userId;
    }

}
