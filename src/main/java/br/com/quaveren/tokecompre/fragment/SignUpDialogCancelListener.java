/*
 * Cancels the sign-up dialog it is attached to; the fragment reference is kept but not used.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.DialogInterface;

final class SignUpDialogCancelListener implements DialogInterface.OnClickListener {
   final SignUpFragment fragment;

   SignUpDialogCancelListener(SignUpFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.cancel();
   }
}
