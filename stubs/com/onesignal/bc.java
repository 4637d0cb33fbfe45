// Stand-in for OneSignal (obfuscated name bc), a push service. Nothing is sent anywhere: tags are
// kept here, the user id is made up once per process, and a notification is opened only by a
// test's call to openNotification.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class bc {
    public static final String userId = UUID.randomUUID().toString();
    private static final JSONObject tags = new JSONObject();
    private static bt openedHandler;

    /** sendTag */
    public static void a(String key, String value) {
        try {
            tags.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** sendTags: values are kept as strings. */
    public static void a(JSONObject keyValues) {
        Iterator<String> keys = keyValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            a(key, keyValues.optString(key));
        }
    }

    /** idsAvailable */
    public static void a(br_2 handler) {
        handler.a(userId);
    }

    public static JSONObject getTags() {
        return tags;
    }

    public static void setNotificationOpenedHandler(bt handler) {
        openedHandler = handler;
    }

    /** Opens a notification carrying the given data, tapped on the given button (null: itself). */
    public static void openNotification(JSONObject additionalData, String actionId) {
        as result = new as();
        result.a.d.d = additionalData;
        result.b.a = actionId == null ? ar.a : ar.b;
        result.b.b = actionId;
        openedHandler.a(result);
    }
}
