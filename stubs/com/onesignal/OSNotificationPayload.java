// Stand-in for OneSignal's OSNotificationPayload: the additional data a notification carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
