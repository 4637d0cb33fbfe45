/*
 * Radio group listener that switches CloseOrderFragment between the delivery and pickup layouts.
 * It sets the Order's balcao flag to match and records the checked id in
 * ApiParams.selectedOrderType.
 */
package br.com.quaveren.tokecompre.fragment;

import android.widget.RadioGroup;

import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.util2.ApiParams;

final class OrderTypeListener implements RadioGroup.OnCheckedChangeListener {
    final CloseOrderFragment fragment;

    OrderTypeListener(CloseOrderFragment closeOrderFragment) {
        fragment = closeOrderFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // checkedId is compared with 0 and 1, not with view ids. Any other value falls back to delivery
        // mode with balcao false.
        switch (checkedId) {
            case 0:
                fragment.showDeliveryMode();
                Order.getInstance().setBalcao(false);
                break;
            case 1:
                fragment.showPickupMode();
                Order.getInstance().setBalcao(true);
                break;
            default:
                fragment.showDeliveryMode();
                Order.getInstance().setBalcao(false);
                break;
        }
        // The raw checkedId is stored even when it matched neither case. For example, clearing the
        // group passes -1, and -1 is stored even though delivery mode was shown.
        ApiParams.selectedOrderType = checkedId;
    }
}
