/*
 * Handles a user opening a OneSignal notification. It logs any "order" key in the payload and any
 * action-button id. When the app is not visible, it notifies the application, prepares the branch
 * list and brings up ListFiliaisActivity. When the app is visible, only the logging happens.
 */
package br.com.quaveren.tokecompre.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.quaveren.tokecompre.ui.AppVisibility;
import br.com.quaveren.tokecompre.ui.ListFiliaisActivity;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private static final String TAG = NotificationOpenedHandler.class.getSimpleName();
    /**
     * Used to start the activity; it may be a non-activity context.
     */
    private Context context;

    public NotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {
            // The null fallback gives null when the key is absent, so the log runs only when an
            // order key is present.
            String orderKey = data.optString("order", null);
            if (orderKey != null) {
                Log.i(TAG, "order key" + orderKey);
            }
        }

        // ActionTaken means a notification button was pressed, not the body.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.i(TAG, "Button pressed with id: " + result.action.actionID);
        }

        if (!AppVisibility.isAppVisible()) {
            QProRetailApplication.getInstance().onNotificationOpened();
            QProRetailApplication.getInstance().prepareBranchList();
            Intent intent = new Intent(context, ListFiliaisActivity.class);
            // NEW_TASK is needed when starting from a non-activity context. REORDER_TO_FRONT
            // brings an existing ListFiliaisActivity to the front instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }
}
