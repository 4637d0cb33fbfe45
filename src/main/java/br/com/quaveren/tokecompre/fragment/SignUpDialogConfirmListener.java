/*
 * Handles the confirm button of the sign-up dialog by building a Customer from the fragment's form
 * fields and starting a SignUpTask with it when the two passwords match.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import br.com.quaveren.tokecompre.model.Customer;

final class SignUpDialogConfirmListener implements DialogInterface.OnClickListener {
   final SignUpFragment fragment;

   SignUpDialogConfirmListener(SignUpFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Customer customer = new Customer();
      customer.setEmail(this.fragment.edtEmail.getText().toString());
      customer.setFullName(this.fragment.edtNome.getText().toString());
      customer.setPhone(String.valueOf(this.fragment.edtTelefone.getText().toString()));
      customer.setPassword(this.fragment.edtSenha.getText().toString());
      customer.setRePassword(this.fragment.edtReSenha.getText().toString());
      // facebookId must be non-null here; an empty id sends an empty token.
      if(this.fragment.facebookId.length() > 0) {
         customer.setFbToken(this.fragment.facebookId);
      } else {
         customer.setFbToken("");
      }

      // Passwords are compared as exact strings; on a mismatch no request is sent, a toast is
      // shown and the dialog is cancelled.
      if(this.fragment.edtSenha.getText().toString().equals(this.fragment.edtReSenha.getText().toString())) {
         // The task is stored on the fragment, so a later confirm replaces the reference with a
         // new task.
         this.fragment.signUpTask = new SignUpTask(this.fragment, (byte)0);
         this.fragment.signUpTask.execute(new Customer[]{customer});
      } else {
         Toast.makeText(this.fragment.getActivity(), "As senhas nao coincidem.", Toast.LENGTH_SHORT).show();
         dialog.cancel();
      }
   }
}
