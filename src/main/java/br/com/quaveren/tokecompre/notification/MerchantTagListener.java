package br.com.quaveren.tokecompre.notification;

import br.com.quaveren.tokecompre.model.Merchant;

import com.onesignal.bc;
import com.onesignal.br_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tags the device with the current merchant's id and name.
 */
final class MerchantTagListener implements br_2 {

    @Override
    public final void a(String userId) {
        final JSONObject tags = new JSONObject();
        try {
            // accumulate on a fresh object acts like put for these keys.
            tags.accumulate("merchant_id", Merchant.getInstance().getId())
                    .accumulate("merchant", Merchant.getInstance().getName());
            bc.a(tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
