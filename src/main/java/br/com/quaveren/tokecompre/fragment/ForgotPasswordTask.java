/*
 * Sends a password-reset request for one e-mail address and reports the outcome. onPreExecute
 * shows a progress dialog. doInBackground posts the JSON {"customer":{"email":...}} to the
 * url_forgot_password resource plus the ApiParams query string, and yields "success" only for HTTP
 * 200. onPostExecute dismisses the dialog and shows a toast, and on success it posts a
 * BackPressRunnable 2000 ms later to take the user back from the screen.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.util2.ApiParams;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

final class ForgotPasswordTask extends AsyncTask<String, String, String> {
    private ProgressDialog progressDialog;

    final ForgotPasswordFragment f;

    ForgotPasswordTask(ForgotPasswordFragment f) {
        this.f = f;
        progressDialog = new ProgressDialog(f.getActivity());
    }

    @Override
    protected String doInBackground(String... params) {

        return sendForgotPasswordEmail(params);

    }

    @Override
    protected void onPostExecute(String status) {
        super.onPostExecute(status);

        progressDialog.dismiss();
        // Anything but "success", including "fail" from a network error, shows the resource
        // message.
        if (status.equals("success")) {
                Toast.makeText(f.getActivity(), "E-mail enviado com sucesso!", Toast.LENGTH_SHORT).show();
                Handler h = new Handler();
                h.postDelayed(new BackPressRunnable(this), 2000);

        } else {
            Toast.makeText(f.getActivity(), f.getString(R.string.message_email_forgot), Toast.LENGTH_SHORT).show();

        }

    }//end onPostExecute

    @Override
    protected void onPreExecute() {


            progressDialog.setMessage("Enviando...");

        progressDialog.show();
    }//end onPreExecute

    private String sendForgotPasswordEmail(String... email) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonCustomer = new JSONObject();

        try {
            // email[0] is the one address that ForgotPasswordClickListener passes to execute.
            jsonCustomer.accumulate("email", email[0]);
            jsonObject.accumulate("customer", jsonCustomer);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            f.response = JsonHttpClient.postJson(f.getResources().getString(R.string.url_forgot_password)+ApiParams.buildQueryString(f.getActivity()),
                    jsonObject);
            // Only 200 counts as success; a 201 or 204 reply still gives "fail".
            if(f.response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                //everything ok!
                f.status = "success";
            } else {
                f.status = "fail";

            }
        } catch (ClientProtocolException e) {
            // Protocol and I/O failures end in "fail" without writing f.status.
            e.printStackTrace();
            return "fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "fail";
        }
        return f.status;
    }

}
