// Stand-in for OneSignal's OSNotification: a notification, with its payload.
package com.onesignal;

public class OSNotification {
    public final OSNotificationPayload payload = new OSNotificationPayload();
}
