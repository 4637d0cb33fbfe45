// Stand-in for OneSignal's OSNotificationAction.ActionType (obfuscated name ar): a = Opened (the
// notification itself was tapped), b = ActionTaken (one of its buttons was).
package com.onesignal;

public final class ar {
    public static final int a = 0;
    public static final int b = 1;
}
