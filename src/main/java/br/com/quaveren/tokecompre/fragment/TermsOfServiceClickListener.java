package br.com.quaveren.tokecompre.fragment;

import android.view.View;

/**
 * Opens the terms of service from SignUpFragment when clicked.
 */
final class TermsOfServiceClickListener implements View.OnClickListener {
    final SignUpFragment fragment;

    TermsOfServiceClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // All the work is in SignUpFragment.openTermsOfService; this listener only forwards the
        // click.
        SignUpFragment.openTermsOfService(this.fragment);
    }
}
