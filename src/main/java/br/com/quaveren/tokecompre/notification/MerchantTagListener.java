/*
 * Once OneSignal reports ids, tags the device with the current merchant's id and name. The
 * merchant singleton is read at callback time, so it must be populated by then.
 */
package br.com.quaveren.tokecompre.notification;

import br.com.quaveren.tokecompre.model.Merchant;

import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

final class MerchantTagListener implements OneSignal.IdsAvailableHandler {

    @Override
    public final void idsAvailable(String userId, String registrationId) {
        final JSONObject tags = new JSONObject();
        try {
            // Both keys are new on a fresh object, so accumulate stores single values. A
            // JSONException is only printed, and no tags are sent.
            tags.accumulate("merchant_id", Merchant.getInstance().getId())
                    .accumulate("merchant", Merchant.getInstance().getName());
            OneSignal.sendTags(tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
