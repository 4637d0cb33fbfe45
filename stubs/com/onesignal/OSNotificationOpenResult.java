// Stand-in for OneSignal's OSNotificationOpenResult: the tapped notification, whose payload holds
// the additional data, and the action taken on it.
package com.onesignal;

public class OSNotificationOpenResult {
    public final OSNotification notification = new OSNotification();
    public final OSNotificationAction action = new OSNotificationAction();
}
