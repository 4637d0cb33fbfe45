package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Opens the forgot-password screen in the login fragment's container, with Back returning to
 * login.
 */
final class SignUpNavigationClickListener implements View.OnClickListener  {

    final LoginFragment fragment;

    SignUpNavigationClickListener(LoginFragment _fragment) {
        this.fragment = _fragment;
    }

    @Override
    public final void onClick(View view) {
        ForgotPasswordFragment forgotPaswordFragment = ForgotPasswordFragment.newInstance();
        FragmentTransaction transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // getContainerId keeps this screen in the same container that LoginFragment uses.
        transaction.replace(this.fragment.getContainerId(), forgotPaswordFragment, ForgotPasswordFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
