package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

/**
 * Closes the dialog without acting on the form.
 */
final class SignUpDialogCancelListener implements android.content.DialogInterface.OnClickListener {
   final SignUpFragment fragment;

   SignUpDialogCancelListener(SignUpFragment fragment2) {
      this.fragment = fragment2;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.cancel();
   }
}
