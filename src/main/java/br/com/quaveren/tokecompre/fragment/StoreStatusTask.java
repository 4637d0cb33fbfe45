/*
 * Checks in the background whether the merchant is currently open and hands a status word to
 * AboutFragment's UI through a DeliveryStatusRunnable. The result is "aberto" when open, "fechado"
 * when closed, or an empty string when the task was cancelled or the check failed.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;

import br.com.quaveren.tokecompre.merchant.MerchantLoader;

public final class StoreStatusTask extends AsyncTask
{
    /**
     * Its activity serves both the background check and the UI-thread post, so the fragment must
     * stay attached until the task finishes.
     */
    final AboutFragment fragment;

    public StoreStatusTask(AboutFragment aboutFragment)
    {
        super();
        fragment = aboutFragment;
    }

    protected final Object doInBackground(Object params[])
    {
        return checkStoreStatus();
    }

    protected final void onPostExecute(Object obj)
    {
        String status = (String)obj;
        super.onPostExecute(status);
        // A cancelled task posts nothing, so the displayed status is left unchanged.
        if(!isCancelled())
            try
            {
                // Any exception while posting, such as a detached fragment with a null activity,
                // is printed and otherwise ignored.
                fragment.getActivity().runOnUiThread(new DeliveryStatusRunnable(this, status));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    private String checkStoreStatus()
    {
        // Empty is the default result, returned whenever no check completes.
        String status = "";
        if(!isCancelled())
            try
            {
                if(MerchantLoader.isMerchantOpen(fragment.getActivity()))
                    status = "aberto";
                else
                    status = "fechado";
            }
            catch(Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        return status;
    }
}
