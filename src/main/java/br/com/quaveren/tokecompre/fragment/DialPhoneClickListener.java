/*
 * Opens the dialer with the merchant's first phone number filled in, or shows a toast when that
 * number is empty.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import br.com.quaveren.tokecompre.model.Merchant;

final class DialPhoneClickListener implements View.OnClickListener {
    final ConfirmationOrderFragment fragment;

    DialPhoneClickListener(ConfirmationOrderFragment confirmationOrderFragment) {
        fragment = confirmationOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        // getPhone1() must return a non-null string here, since isEmpty() is called on it.
        if (!Merchant.getInstance().getAddress().getPhone1().isEmpty()) {
            // ACTION_DIAL only fills in the number and the user still places the call, so no call
            // permission is involved.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + Merchant.getInstance().getAddress().getPhone1()));
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.getContext(), "N\u00e3o existe um telefone cadastrado para o Estabelecimento!", Toast.LENGTH_SHORT).show();
        }
    }
}
