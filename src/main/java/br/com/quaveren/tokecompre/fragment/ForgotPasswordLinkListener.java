/*
 * Opens the forgot-password screen from the login screen by replacing the login fragment with a
 * new ForgotPasswordFragment.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

final class ForgotPasswordLinkListener implements View.OnClickListener  {

    final LoginFragment fragment;

    ForgotPasswordLinkListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        ForgotPasswordFragment forgotPasswordFragment = ForgotPasswordFragment.newInstance();
        FragmentTransaction transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // getContainerId keeps this screen in the same container that LoginFragment uses.
        transaction.replace(this.fragment.getContainerId(), forgotPasswordFragment, ForgotPasswordFragment.class.getSimpleName());
        // Adding the change to the back stack lets Back return to the login screen instead of
        // leaving it.
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
