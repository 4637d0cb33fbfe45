// Stand-in for OneSignal's NotificationOpenedHandler (obfuscated name bt): told of a tapped
// notification.
package com.onesignal;

public interface bt {

    void a(as result);
}
