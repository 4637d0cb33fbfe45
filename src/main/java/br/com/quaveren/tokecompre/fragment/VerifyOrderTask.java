/*
 * Before checkout, checks in the background that the merchant is open and reloads its data,
 * showing a progress dialog meanwhile. onPostExecute turns the numeric result into navigation or a
 * toast. An allowed delivery sends guests to login and registered customers or sellers to
 * PaymentFragment; a disallowed one shows a coverage toast. Closed and error results show their
 * own messages. Finally it clears OrderFragment's verifyTask reference so a new check can be
 * started.
 */
package br.com.quaveren.tokecompre.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.notification.NotificationTags;

final class VerifyOrderTask extends AsyncTask
{
    final OrderFragment fragment;
    /**
     * Created in the constructor from the fragment's activity, so the task must be built while the
     * fragment is attached.
     */
    ProgressDialog progressDialog;

    private VerifyOrderTask(OrderFragment orderFragment)
    {
        super();
        fragment = orderFragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
    }

    VerifyOrderTask(OrderFragment orderFragment, byte marker)
    {
        this(orderFragment);
    }

    protected final Object doInBackground(Object params[])
    {
        return verifyOrder();
    }

    protected final void onPostExecute(Object obj)
    {
        Integer result = (Integer)obj;
        super.onPostExecute(result);
        // The dialog is dismissed before any branch, so it also closes for results that match no
        // constant.
        progressDialog.dismiss();
        // RESULT_OPEN means the merchant was open and was reloaded; the other result values map to
        // failure toasts below.
        if(result.intValue() == OrderFragment.RESULT_OPEN)
        {
            // The customer singleton may have been lost, for instance after the process was
            // recreated, so it is restored from preferences before its fields are read.
            if(Customer.getInstance() == null)
                CustomerSession.loadFromPrefs(fragment.getActivity());
            // When the deliveryAllowed flag is false, the address is treated as outside the coverage area
            // and no navigation happens.
            if(fragment.deliveryAllowed)
            {
                // Notification tagging for the merchant happens only when an order can actually
                // proceed.
                NotificationTags.setMerchantTag();
                // guests must log in first; registered customers and sellers go straight to payment
                if((Customer.getInstance().getId() == null || Customer.getInstance().getEmail().contains("@guest.com")) && !User.getInstance().isSeller())
                {
                    FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    AuthOptionsFragment authOptionsFragment = AuthOptionsFragment.newInstance(R.id.fragment_container, true);
                    // The "LoginFragment" tag lets the login screen be found later by tag.
                    transaction.replace(R.id.fragment_container, authOptionsFragment, "LoginFragment");
                    transaction.setTransition(0);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else
                {
                    FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    PaymentFragment paymentFragment = PaymentFragment.newInstanceForCustomer(Customer.getInstance());
                    transaction.replace(R.id.fragment_container, paymentFragment, PaymentFragment.class.getSimpleName());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else
            {
                Toast.makeText(fragment.getActivity(), "Endereço fora de área de cobertura!", Toast.LENGTH_LONG).show();
            }
        } else
        if(result.intValue() == OrderFragment.RESULT_ERROR)
        {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_error_comunication), Toast.LENGTH_SHORT).show();
        } else
        if(result.intValue() == OrderFragment.RESULT_CLOSED)
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.message_delivery_is_close), Toast.LENGTH_SHORT).show();
        // Clearing the reference marks the verification as finished for OrderFragment.
        if(fragment.verifyTask != null)
            fragment.verifyTask = null;
    }

    @SuppressLint("NewApi")
    protected final void onCancelled()
    {
        super.onCancelled();
        // The progress dialog is closed on cancellation too, since onPostExecute will not run.
        progressDialog.dismiss();
        if(fragment.verifyTask != null)
            fragment.verifyTask.onCancelled();
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        progressDialog.setMessage(fragment.getString(R.string.message_verify_order_fragment));
        // The isShowing check keeps the dialog from being shown twice if it is already visible.
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Any exception leaves result at 0, which onPostExecute reads against the result constants; a
     * network or parsing failure therefore follows whatever branch equals 0.
     */
    private Integer verifyOrder()
    {
        int result = 0;
        if(!isCancelled())
            try
            {
                if(MerchantLoader.isMerchantOpen(fragment.getActivity()))
                {
                    // The merchant is refreshed only when open, so a closed result leaves the
                    // previously loaded merchant data untouched.
                    MerchantLoader.loadMerchant(fragment.getActivity(), Merchant.getInstance().getId());
                    result = OrderFragment.RESULT_OPEN;
                } else
                {
                    result = OrderFragment.RESULT_CLOSED;
                }
            }
            catch(Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        return Integer.valueOf(result);
    }
}
