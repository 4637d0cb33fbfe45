/*
 * Opens the delivery screen for a tapped merchant card. The merchant becomes the current Merchant
 * instance and is saved through MerchantLoader, then the activity starts with custom transition
 * animations.
 */
package br.com.quaveren.tokecompre.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

final class MerchantClickListener
    implements android.view.View.OnClickListener
{
    final MerchantAdapter adapter;
    final int position;

    MerchantClickListener(MerchantAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Merchant.setInstance(adapter.merchants.get(position));
        MerchantLoader.saveMerchant(adapter.context,
                adapter.merchants.get(position));
        Intent intent = new Intent(adapter.context,
                QProDeliveryFragmentActivity.class);
        // The adapter's context must be an Activity, because it is cast for
        // overridePendingTransition, which follows startActivity so the animations apply.
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(
                R.anim.open_next, R.anim.close_main);
    }
}
