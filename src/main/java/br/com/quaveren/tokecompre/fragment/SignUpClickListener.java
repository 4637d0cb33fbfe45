/*
 * Positive button of the failed-login alert. It cancels the dialog and replaces the login
 * fragment's container with a SignUpFragment, passing on the withoutForm and openedInMerchant
 * flags.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;
import android.support.v4.app.FragmentTransaction;

final class SignUpClickListener implements DialogInterface.OnClickListener {
    final LoginCallback loginCallback;

    SignUpClickListener(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Both branches run identical steps, so the sign-up screen is the same whatever value
        // withoutForm has.
        if (this.loginCallback.fragment.withoutForm) {
            SignUpFragment fragment = SignUpFragment.newInstance(this.loginCallback.fragment.withoutForm, this.loginCallback.fragment.openedInMerchant);
            FragmentTransaction transaction = this.loginCallback.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(this.loginCallback.fragment.getContainerId(), fragment, SignUpFragment.class.getSimpleName());
            // Adding the change to the back stack lets Back return from sign-up to the screen it
            // replaced.
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            SignUpFragment fragment = SignUpFragment.newInstance(this.loginCallback.fragment.withoutForm, this.loginCallback.fragment.openedInMerchant);
            FragmentTransaction transaction = this.loginCallback.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(this.loginCallback.fragment.getContainerId(), fragment, SignUpFragment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
