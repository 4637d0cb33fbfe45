// Stand-in for OneSignal's OSNotificationAction: its type is Opened when the notification itself
// was tapped, ActionTaken when one of its buttons was, whose id is actionID.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened,
        ActionTaken
    }

    public ActionType type;
    public String actionID;
}
