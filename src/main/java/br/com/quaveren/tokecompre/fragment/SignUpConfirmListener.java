/*
 * Sends a click on the confirm button to the sign-up fragment's submitForm.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;

final class SignUpConfirmListener implements View.OnClickListener {
   final SignUpFragment fragment;

   SignUpConfirmListener(SignUpFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.submitForm();
   }
}
