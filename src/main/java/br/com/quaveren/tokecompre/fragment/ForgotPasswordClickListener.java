/*
 * Starts ForgotPasswordTask with the typed e-mail when the field is non-empty; an empty field only
 * shows a toast asking for an e-mail.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.Toast;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final ForgotPasswordFragment f;

    ForgotPasswordClickListener(ForgotPasswordFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
         if (f.emailEdit.getText().toString().length() > 0) {
            new ForgotPasswordTask(f).execute(f.emailEdit.getText().toString());

        }
        else {
            Toast.makeText(f.getActivity(), "Por favor, informe um e-mail!", Toast.LENGTH_SHORT).show();
        }
    }
}
