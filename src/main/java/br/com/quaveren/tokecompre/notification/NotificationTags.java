package br.com.quaveren.tokecompre.notification;

import com.onesignal.OneSignal;

public final class NotificationTags {

    public static void setCustomerChannelTag() {
        OneSignal.idsAvailable(new CustomerChannelListener());
    }

    public static void setMerchantTag() {
        OneSignal.idsAvailable(new MerchantTagListener());
    }

    /**
     * Returns the result array's value when OneSignal.idsAvailable returns. This is "" unless the listener has
     * already run by then.
     */
    public static String getCustomerTag() {
        final String[] result = {""};
        OneSignal.idsAvailable(new TagResultListener(result));
        return result[0];
    }

}
