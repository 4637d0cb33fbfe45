/*
 * Handles the server's answer to a login request started by LoginFragment. A 200 response stores
 * the user as the in-memory instance and as JSON in preferences, and opens the session. Sellers
 * then go to store selection; customers go either to payment, when login began inside a merchant's
 * flow, or to the address list. Any other status shows the server's error message in a Snackbar,
 * and a network failure only closes the progress dialog.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import br.com.quaveren.tokecompre.api.models.ErrorResponse;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.storage.AppPreferences;
import br.com.quaveren.tokecompre.ui.ListAddressActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LoginResponseCallback implements Callback<User> {
    final LoginFragment fragment;
    final ProgressDialog dialog;

    LoginResponseCallback(LoginFragment loginFragment, ProgressDialog dialog) {
        this.fragment = loginFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call<User> call, Response<User> response) {
        // Only status 200 counts as success; any other code, including other 2xx codes, takes the
        // error branch.
        if (response.code() == 200) {
            User.setInstance(response.body());

            AppPreferences appPreferences = new AppPreferences(this.fragment.getContext());
            // setUser receives the user as a Gson JSON string.
            appPreferences.setUser((new Gson()).toJson(response.body()));
            this.fragment.sessionManager.createLoginSession();

            this.dialog.dismiss();
            if (User.getInstance().isSeller()) {
                StoreSelectTask storeSelectTask = new StoreSelectTask(this.fragment, (byte) 0);
                storeSelectTask.execute(User.getInstance().getMerchant());
            } 
            else {
            	Customer.updateInstance(User.getInstance().getCustomer());
            	// For customers, any order in progress is cleared and the customer session is
            	// saved before moving on.
            	OrderStorage.clearCurrentOrder(fragment.getActivity());
            	CustomerSession.saveToPrefs(fragment.getActivity());
                Toast.makeText(this.fragment.getActivity(), "Bem vindo, " + Customer.getInstance().getFullName(), Toast.LENGTH_SHORT).show();
                if(this.fragment.openedInMerchant){
                    this.fragment.openPaymentFragment();
                }
                else{
                    Intent loginIntent = new Intent(this.fragment.getActivity(),ListAddressActivity.class);
                    // CLEAR_TASK together with NEW_TASK makes ListAddressActivity the task's only
                    // activity, so Back does not return to login.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.fragment.startActivity(loginIntent);
                }
            }
        } else {
            Gson gson = (new GsonBuilder()).create();
            ErrorResponse errorResponse = new ErrorResponse();

            try {
                // If reading the error body fails, or it is empty or not JSON (a gateway's error
                // page), the default message is used.
                errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
            } catch (IOException | JsonParseException e) {
                errorResponse.setMessage("Ocorreu um erro!");
                e.printStackTrace();
            }
            if (errorResponse == null) {
                errorResponse = new ErrorResponse();
                errorResponse.setMessage("Ocorreu um erro!");
            }


            Snackbar.make(this.fragment.getActivity().findViewById(android.R.id.content), errorResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
            this.dialog.dismiss();
        }

    }

    @Override
    public final void onFailure(Call<User> call, Throwable t) {
        // No message is shown on a network failure; the user is left on the login form once the
        // dialog closes.
        this.dialog.dismiss();
    }
}
