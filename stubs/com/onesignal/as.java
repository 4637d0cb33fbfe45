// Stand-in for OneSignal's OSNotificationOpenResult (obfuscated name as): a = the notification,
// whose payload (d) holds the additional data (d); b = the action, with its type (a, see ar) and
// the id of the tapped button (b).
package com.onesignal;

import org.json.JSONObject;

public class as {
    public final Notification a = new Notification();
    public final Action b = new Action();

    public static class Notification {
        public final Payload d = new Payload();
    }

    public static class Payload {
        public JSONObject d;
    }

    public static class Action {
        public int a;
        public String b;
    }
}
