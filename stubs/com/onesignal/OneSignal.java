// Stand-in for OneSignal (com.onesignal.OneSignal), a push service. Nothing is sent anywhere: tags are
// kept here, the user id is made up once per process, and a notification is opened only by a
// test's call to openNotification.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public class OneSignal {
    public static final String userId = UUID.randomUUID().toString();
    private static final JSONObject tags = new JSONObject();
    private static NotificationOpenedHandler openedHandler;

    /** Given the device's user id (and its push registration id, none here). */
    public interface IdsAvailableHandler {

        void idsAvailable(String userId, String registrationId);
    }

    /** Told of a tapped notification. */
    public interface NotificationOpenedHandler {

        void notificationOpened(OSNotificationOpenResult result);
    }

    public static void sendTag(String key, String value) {
        try {
            tags.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Values are kept as strings. */
    public static void sendTags(JSONObject keyValues) {
        Iterator<String> keys = keyValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sendTag(key, keyValues.optString(key));
        }
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        // Called at once and only once; OneSignal calls back later, and again when the push id
        // arrives.
        handler.idsAvailable(userId, null);
    }

    /**
     * OneSignal gives the tags through a handler instead.
     */
    public static JSONObject getTags() {
        return tags;
    }

    public static void setNotificationOpenedHandler(NotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /** Opens a notification carrying the given data, tapped on the given button (null: itself). */
    public static void openNotification(JSONObject additionalData, String actionId) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = additionalData;
        result.action.type = actionId == null ? OSNotificationAction.ActionType.Opened : OSNotificationAction.ActionType.ActionTaken;
        result.action.actionID = actionId;
        openedHandler.notificationOpened(result);
    }
}
