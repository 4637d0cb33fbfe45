package br.com.quaveren.tokecompre.fragment;

import android.view.View;

/**
 * Starts the Facebook profile fetch on SignUpFragment when clicked.
 */
final class SignUpActionListener implements View.OnClickListener {
    final SignUpFragment fragment;

    SignUpActionListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SignUpFragment.openTermsOfService(this.fragment);
    }
}
