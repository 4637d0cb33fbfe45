/*
 * Loads a merchant by id behind a blocking progress dialog, then opens
 * QProDeliveryFragmentActivity. In the background it first saves the current Merchant through
 * MerchantLoader, then loads the merchant whose id is params[0]. If that load throws a JSON or I/O
 * error, the task reports false. On the UI thread the dialog is dismissed in every case, and on
 * success the activity starts with a custom transition.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

import java.io.IOException;

import org.json.JSONException;

final class StoreSelectTask extends AsyncTask<String, Integer, Boolean> {
    final LoginFragment fragment;
    final ProgressDialog progressDialog;

    private StoreSelectTask(LoginFragment loginFragment) {
        super();
        this.fragment = loginFragment;
        // The dialog is built from the fragment's activity in the constructor, so the task must be
        // created while the fragment is attached.
        this.progressDialog = new ProgressDialog(this.fragment.getActivity());
    }

    StoreSelectTask(LoginFragment loginFragment, byte unused) {
        this(loginFragment);
    }

    @Override
    protected final Boolean doInBackground(String[] params) {
        return this.saveMerchant(params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // saveMerchant returns false when loading failed, and the store screen then stays closed.
        if (result.booleanValue()) {
            Intent intent = new Intent(this.fragment.getContext(), QProDeliveryFragmentActivity.class);
            this.fragment.getContext().startActivity(intent);
            this.fragment.getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
        }
    }

    @Override
    protected final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.setMessage("Carregando dados do estabelecimento...");
        this.progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so the user cannot dismiss it before onPostExecute does.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    private Boolean saveMerchant(String... params) {
        // Saving happens before the load and is not undone when the load fails.
        MerchantLoader.saveMerchant(this.fragment.getContext(), Merchant.getInstance());

        try {
            MerchantLoader.loadMerchant(this.fragment.getContext(), params[0]);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
