package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.Toast;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final ForgotPasswordFragment fragment;

    ForgotPasswordClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
         // An empty field shows a prompt; no request is sent.
         if (fragment.emailEdit.getText().toString().length() > 0) {
            new ForgotPasswordTask(fragment).execute(fragment.emailEdit.getText().toString());

        }
        else {
            Toast.makeText(fragment.getActivity(), "Por favor, informe um e-mail!", Toast.LENGTH_SHORT).show();
        }
    }
}
