/*
 * Handles the server's reply to a login request. If the status is "fail", it logs the session out
 * (when the form is in use), shows the form again, and opens an alert that offers sign-up or
 * dismissal. On any other status it stores the returned customer, clears the current order, saves
 * the customer and session, and shows a welcome toast with the customer's full name. It then opens
 * the payment screen or restarts into the address list.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.api.models.user.UserResponse;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.ListAddressActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LoginCallback implements Callback<UserResponse> {
    final LoginFragment fragment;
    final ProgressDialog progressDialog;

    LoginCallback(LoginFragment loginFragment, ProgressDialog dialog) {
        this.fragment = loginFragment;
        this.progressDialog = dialog;
    }

    @Override
    public final void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        // Any exception in this block is caught and only logged, together with the response
        // message and error body. This includes the null body that Retrofit returns for an HTTP
        // error.
        try {
            if ((response.body().getStatus().equals("fail"))) {
                if (!this.fragment.withoutForm) {
                    this.fragment.sessionManager.logout();
                    this.fragment.showFormViews();
                }

                // On both branches the progress dialog is dismissed before anything else is shown.
                this.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                builder.setTitle(this.fragment.getString(R.string.title_message_select_schedule));
                builder.setMessage(response.body().getMessage());
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.btn_cadastre_se, new SignUpClickListener(this));
                builder.setNegativeButton(R.string.negative_button_exit_store, new CancelClickListener(this));
                builder.create();
                builder.show();
                // The auth button is made visible again only on the fail branch.
                this.fragment.authButton.setVisibility(View.VISIBLE);
            } else {
                Customer.updateInstance(response.body().getCustomer());
                // The stored order is cleared before the new customer's session is saved, so no
                // earlier cart carries over to this login.
                OrderStorage.clearCurrentOrder(this.fragment.getActivity());
                CustomerSession.saveToPrefs(this.fragment.getActivity());
                this.fragment.sessionManager.createLoginSession();
                this.progressDialog.dismiss();
                Toast.makeText(this.fragment.getActivity(), "Bem vindo, " + Customer.getInstance().getFullName(), Toast.LENGTH_SHORT).show();
                if (this.fragment.openedInMerchant) {
                    this.fragment.openPaymentFragment();
                } else {
                    Intent intent = new Intent(this.fragment.getActivity(), ListAddressActivity.class);
                    // NEW_TASK combined with CLEAR_TASK empties the back stack, so Back from the
                    // address list does not return to the login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.fragment.startActivity(intent);
                }
            }

        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.log(Log.ERROR, "LoginFragment", "response.message()" + response.message() + " - response.errorBody()" + response.errorBody());
        }

    }

    @Override
    public final void onFailure(Call<UserResponse> call, Throwable t) {
    }
}
