/*
 * Sends a click on the submit button to the sign-up fragment's submitForm.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;

final class SignUpSubmitListener implements View.OnClickListener {
    final SignUpFragment fragment;

    SignUpSubmitListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.submitForm();
    }
}
