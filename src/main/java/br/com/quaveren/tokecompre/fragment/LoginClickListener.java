/*
 * Validates the login form on a button click. An empty email is flagged on its field first, and an
 * empty password is flagged only when an email is present. With both filled in, the fragment's
 * authenticate runs, and an IOException from it is only printed.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;

import br.com.quaveren.tokecompre.util2.KeyboardUtils;

import java.io.IOException;

final class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        KeyboardUtils.hideKeyboard(this.fragment.getActivity());

        String email = this.fragment.edtEmail.getText().toString();
        String senha = this.fragment.edtSenha.getText().toString();

        if (email.isEmpty()) {
            this.fragment.edtEmail.setError("E-mail não informado!");
        } else if (senha.isEmpty()) {
            this.fragment.edtSenha.setError("Senha não informado!");
        } else {
            try {
                this.fragment.authenticate(email, senha);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
