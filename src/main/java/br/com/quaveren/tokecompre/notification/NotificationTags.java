package br.com.quaveren.tokecompre.notification;

import com.onesignal.bc;

public final class NotificationTags {

    public static void setCustomerChannelTag() {
        bc.a(new CustomerChannelListener());
    }

    public static void setMerchantTag() {
        bc.a(new MerchantTagListener());
    }

    /**
     * Returns the result array's value when bc.a returns. This is "" unless the listener has
     * already run by then.
     */
    public static String getCustomerTag() {
        final String[] result = {""};
        bc.a(new TagResultListener(result));
        return result[0];
    }

}
