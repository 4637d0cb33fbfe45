/*
 * Registers a customer with the web service and then routes the user on success. onPreExecute
 * shows a progress dialog. doInBackground posts the first Customer as JSON to customers.json, with
 * merchant and guest ids in the query, and stores the reply in the fragment's signUpResponse.
 * onPostExecute reads message and status from the reply into the fragment. On "success" it
 * replaces the current customer, saves it to preferences and leaves the screen by one of three
 * routes chosen by fragment flags; any other status shows the message in a toast.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class SignUpTask extends AsyncTask<Customer, Object, JSONObject> {
   final SignUpFragment fragment;
   private ProgressDialog progressDialog;

   private SignUpTask(SignUpFragment fragment) {
      this.fragment = fragment;
      // Created in the constructor, so the fragment must already be attached to an activity when
      // the task is built.
      this.progressDialog = new ProgressDialog(this.fragment.getActivity());
   }

   private JSONObject registerCustomer(Customer... customers) {
      // A task cancelled before running sends nothing.
      if(!this.isCancelled()) {
         StringBuilder query = new StringBuilder();
         QProRetailApplication.getInstance();
         // Makes sure a Merchant instance exists before its id is read on the next line.
         QProRetailApplication.ensureMerchant();
         query.append(ApiParams.buildQueryString(this.fragment.getActivity()) + "&merchant_id=" + Merchant.getInstance().getId());
         // Only a guest customer adds its current id as guest_id to the query.
         if(Customer.getInstance().isGuest()) {
            query.append("&guest_id=");
            query.append(Customer.getInstance().getId());
         }

         try {
            // Only customers[0] is sent; any more array entries are ignored.
            this.fragment.signUpResponse = JsonHttpClient.postJsonUnescaped(this.fragment.getResources().getString(R.string.url_ws) + "ws/customers.json" + query, customers[0].parseToJson());
         } catch (ClientProtocolException e) {
            e.printStackTrace();
         } catch (Resources.NotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // If the request failed or the task was cancelled, this returns whatever signUpResponse
      // held before, which may be null.
      return this.fragment.signUpResponse;
   }

   @Override
   protected final void onPostExecute(JSONObject result) {
      super.onPostExecute(result);
      if(this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      try {
         // A null result or a missing key throws here and leaves an empty message.
         this.fragment.signUpMessage = result.getString("message");
      } catch (Exception e) {
         this.fragment.signUpMessage = "";
      }

      try {
         // Any failure to read a status counts as "fail", so a null result takes the failure
         // branch and toasts an empty message.
         this.fragment.signUpStatus = result.getString("status");
      } catch (Exception e) {
         this.fragment.signUpStatus = "fail";
         e.printStackTrace();
      }

      if(!this.isCancelled()) {
         if(this.fragment.signUpStatus.equals("success")) {
            // The customer is parsed from the fragment's signUpResponse, which is the same object
            // doInBackground returned.
            Customer.updateInstance(CustomerSession.parseCustomer(this.fragment.signUpResponse));
            // Stored preferences are cleared before saving, so the new customer's data is not
            // written on top of an old session.
            if(CustomerSession.isLoggedIn(this.fragment.getActivity())) {
               CustomerSession.clearPrefs(this.fragment.getActivity());
            }

            CustomerSession.saveToPrefs(this.fragment.getActivity());
            // withoutForm is checked before isInApp, so when both are set the screen just goes
            // back.
            if(this.fragment.withoutForm) {
               this.fragment.getActivity().onBackPressed();
            } else if(this.fragment.isInApp) {
               SignUpFragment.openPayment(this.fragment);
            } else {
               SignUpFragment.openAddressList(this.fragment);
            }

            Toast.makeText(this.fragment.getActivity(), "Bem vindo, " + Customer.getInstance().getFullName(), Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.signUpMessage, Toast.LENGTH_SHORT).show();
         }
      }

   }

   @Override
   protected final JSONObject doInBackground(Customer... customers) {
      return this.registerCustomer(customers);
   }

   @Override
   protected final void onCancelled() {
      super.onCancelled();
      // cancel(true) is called again from inside onCancelled, after the task is already cancelled.
      this.cancel(true);
      if(this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.cancel();
      }

   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      this.progressDialog.setMessage("Cadastrando...");
      this.progressDialog.show();
   }

   /**
    * Package-visible entry point; the byte argument is ignored.
    */
   SignUpTask(SignUpFragment fragment, byte unused) {
      this(fragment);
   }
}
