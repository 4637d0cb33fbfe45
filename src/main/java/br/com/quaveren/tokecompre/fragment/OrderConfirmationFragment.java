/*
 * Screen that waits for the store to accept a sent order and then shows the outcome.
 * onActivityCreated fills the fixed texts, starts a 5-second status poll (a Timer thread posting
 * through the main-thread handler to StatusPollRunnable) and picks the view for the Order
 * singleton's saved status, starting a countdown when a sent order is still inside the merchant's
 * cancellation timeout. The countdown's CountdownTickListener and the poll runnable both read the
 * shared confirmation field, update Order, call saveOrder and switch between the waiting,
 * confirmed and cancelled views. onStop cancels the timers, tasks and handler, and onDestroy saves
 * the order.
 */
package br.com.quaveren.tokecompre.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.util2.CountdownTimer;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Confirmation;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.BadgeHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OrderConfirmationFragment extends Fragment   {

    static final String TAG = OrderConfirmationFragment.class.getSimpleName();

    /**
     * Most recent status task; onPause and onStop cancel it.
     */
    OrderStatusPoller statusTask = null;
    /**
     * Built by startPolling and posted by StatusPollTask on every timer run.
     */
    Runnable statusRunnable = null;
    /**
     * Handler bound to the main thread, so runnables posted from the Timer thread touch views
     * safely. It is set to null in onStop, and posting after that throws, which StatusPollTask
     * catches; startPolling makes it again.
     */
    Handler handler = new Handler();
    /**
     * Background timer and task for the 5 s poll; replaced on every startPolling call and cleared
     * in onStop.
     */
    Timer pollTimer = null;
    TimerTask pollTask = null;
    /**
     * Last status seen, read by CountdownTickListener and StatusPollRunnable; startCountdown
     * resets it to null.
     */
    Confirmation confirmation = null;
    /**
     * Tick counter for CountdownTickListener, reset to 0 after each fourth tick.
     */
    long tickCount = 0;
    JSONObject orderJson = null;
    /**
     * Replaced by the map SendOrderTask gets from OrderStorage.sendOrder; its "status" entry is
     * what decides the send outcome.
     */
    Map<String, String> responseParams = new HashMap<String, String>();

    /**
     * countdownTimer runs countdownTask once a second; onStop cancels and nulls both, and the tick
     * listener nulls countdownTask when time runs out.
     */
    Timer countdownTimer;
    CountdownTimer countdownTask;

    TextView confirmationText;
    private TextView confirmationTimeText, observationText;
    private TextView sendReadyText, thankYouText, merchantNameText, merchantPhoneText;
    private TextView orderLabelText, orderNumberText, sendOkText;
    private TextView sendDateText;
    private ImageView sendOrderImage;
    /**
     * Views left package-private are used directly by the helper runnables and listeners in this
     * package.
     */
    ProgressBar cooldownProgressBar, verifyProgressBar;
    ImageView confirmationImage;
    /**
     * Hidden with tabLayout while waiting and shown again on a confirmed or cancelled order.
     */
    ActionBar actionBar;

    private LinearLayout countdownLayout,  tryAgainLayout, sendOkLayout;
    TextView confirmationDateText;

    private Button tryAgainButton;
    private Button quitButton;
    private Button detailButton;
    TabLayout tabLayout;

    public OrderConfirmationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are only looked up here; texts, states and listeners are set in onActivityCreated,
        // once the activity exists.
        View rootView = inflater.inflate(R.layout.fragment_countdown, container, false);
        // The host activity must be both an AppCompatActivity and a QProDeliveryFragmentActivity,
        // or these casts throw ClassCastException.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        tabLayout = ((QProDeliveryFragmentActivity) getActivity()).getTabLayout();

        countdownLayout = (LinearLayout)rootView.findViewById(R.id.fragment_confirmation_ll_cowndown);
        tryAgainLayout = (LinearLayout)rootView.findViewById(R.id.fragment_confirmation_ll_try_again);
        sendOkLayout = (LinearLayout)rootView.findViewById(R.id.fragment_confirmation_llayout_send_ok);

        verifyProgressBar = (ProgressBar)rootView.findViewById(R.id.fragment_confirmation_progress_bar_verify_ntk);
        sendOkText    = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_send_ok);
        sendDateText  = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_send_date);
        confirmationText = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_confirmation);

        confirmationTimeText = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_time_confirmation);
        observationText  = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_obs_confirmation);
        sendReadyText = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_send_pronto);
        thankYouText  = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_send_obrigado);
        merchantNameText  = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_send_name_merchant);
        merchantPhoneText = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_merchant_fone);

        orderLabelText   = (TextView)rootView.findViewById(R.id.fragment_confirmation_label_order);
        confirmationDateText = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_confirmation_date);
        orderNumberText      = (TextView)rootView.findViewById(R.id.fragment_confirmation_txt_order_number);
        sendOrderImage       = (ImageView)rootView.findViewById(R.id.fragment_confirmation_img_send_order);
        cooldownProgressBar  = (ProgressBar)rootView.findViewById(R.id.fragment_confirmation_progress_bar);
        confirmationImage    = (ImageView) rootView.findViewById(R.id.fragment_confirmation_img_confirmation);

        tryAgainButton = (Button)rootView.findViewById(R.id.fragment_confirmation_bt_try_again);
        quitButton   = (Button)rootView.findViewById(R.id.fragment_confirmation_bt_quit);
        detailButton = (Button)rootView.findViewById(R.id.fragment_confirmation_bt_detail);

        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setRetainInstance keeps this fragment instance and its fields across configuration
        // changes such as rotation.
        setRetainInstance(true);

        // Merchant is read below without a null check, so it is reloaded through MerchantLoader
        // when the singleton is empty.
        if(Merchant.getInstance() == null)
            MerchantLoader.restoreMerchant(getActivity());

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

          sendDateText.setText(FormatUtils.formatDate(Order.getInstance().getDateSendOrder(),  "' às 'HH:mm"));

        if( Merchant.getInstance().getAddress() != null)
              merchantPhoneText.setText(Merchant.getInstance().getAddress().getPhone1());
        else
              merchantPhoneText.setText("");

          // setBackground only exists from API 16, so earlier devices use setBackgroundDrawable.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
              sendOrderImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_checkmark));
            } else {
              sendOrderImage.setBackground(getResources().getDrawable(R.drawable.status_checkmark));
        }

        // Polling starts here for every status. The status-4 branch calls it a second time, which
        // cancels the first timer and replaces pollTimer and pollTask.
        startPolling(false);
        // The try spans the whole status dispatch: a NullPointerException anywhere inside is
        // logged to Crashlytics with the order dump, and the font and listener setup below still
        // runs.
        try {
            // Sent but not yet answered: the remaining wait is worked out from the stored send
            // time.
            if (Order.getInstance().getStatus() == Order.STATUS_SENT) {
                Calendar cal  = Calendar.getInstance();

                Date sentDate = new Date(Order.getInstance().getDateSendOrder());
                Date now       = new Date(cal.getTimeInMillis());

                // diff is negative for an order sent in the past, so elapsedMs is the time elapsed
                // since sending. Example: sent 30000 ms ago with a 120000 timeout gives diff =
                // -30000 and a countdown of 90000.
                long diff   = sentDate.getTime() - now.getTime();
                long elapsedMs = diff * -1;

               // The elapsed time is compared with the timeout; an order past it shows as cancelled.
               if (elapsedMs < Merchant.getCancellationTimeOutFromSharedPref(getActivity()) ) {
                   showWaitingState();
                   // Only the time left is counted down, so reopening the screen resumes the wait
                   // instead of restarting it.
                   startCountdown(Merchant.getCancellationTimeOutFromSharedPref(getActivity()) - elapsedMs);
                } else {
                   showCancelledState();
                   showTryAgainLayout();
               }
            } else if (Order.getInstance().getStatus() == Order.STATUS_CONFIRMED) {
                   // Confirmed orders only show the result; the poll started above keeps running.
                   showConfirmedState();
            }else if (Order.getInstance().getStatus() == Order.STATUS_PAYMENT_PENDING) {
                // Polling is restarted with offerRetry = true, so a cancellation found by the poll
                // also shows the retry layout.
                startPolling(true);

                // Payment pending: only the verify spinner and the waiting text show until a poll
                // finds a status.
                verifyProgressBar.setVisibility(View.VISIBLE);
                sendOkLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.GONE);
                showStatus(getString(R.string.status_confirmacao_aguardando));

            }else if(Order.getInstance().getStatus() == Order.STATUS_CANCELED){
                    Log.d(TAG, "----------->>>" + Order.getInstance().toString());
                  // A stored cancellation shows its reason but, unlike a cancellation found while
                  // waiting, no retry layout.
                  showCancelledState();
             }

        } catch (NullPointerException ex) {
            com.crashlytics.android.Crashlytics.log(Log.ERROR, TAG, Order.getInstance().toString());
        }

        sendOkText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        confirmationText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        confirmationTimeText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        observationText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        sendReadyText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        
        // Event-only merchants get a different ready text.
        if(Merchant.getInstance().getOnlyEvents())
           sendReadyText.setText(getString(R.string.txt_send_ok_pronto_event));
        else
           sendReadyText.setText(getString(R.string.txt_send_ok_pronto));

        thankYouText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        merchantNameText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        merchantPhoneText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        orderLabelText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        orderNumberText.setTypeface(FontLoader.getHelveticaNormal(getActivity()));

        quitButton.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        // The three listeners were created at field initialisation, each holding this fragment.
        quitButton.setOnClickListener(quitListener);

        tryAgainButton.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        tryAgainButton.setOnClickListener(retryListener);

        detailButton.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
        detailButton.setOnClickListener(detailListener);
    }

    @Override
    public void onStart() {
        super.onStart();
     }

    @Override
    public void onResume() {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Espera da confirmação", null);
         super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause()");

        // Only the running status task is cancelled here; the timers keep going until onStop.
        if (statusTask != null)
               statusTask.cancel(true);

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop()");

        if (handler != null) {
            // Pending posts of statusRunnable are dropped before the timers themselves are
            // stopped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Both countdown objects are nulled, so the next startCountdown builds a fresh
        // CountdownTimer with the new remaining time.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }

        if (statusTask != null) {
            statusTask.cancel(true);
        }

        if  (pollTimer != null) {
            // cancel stops future runs and purge drops cancelled tasks from the timer's queue.
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()");

        // The quit button sets Order to null, so saving is skipped after the user quits.
        if(Order.getInstance()!= null)
          saveOrder();
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.e(TAG, "onDetach()");
        super.onDetach();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    /**
     * Schedules a status check on a background Timer right away and then every 5000 ms. Each run
     * posts statusRunnable to the handler, so the check itself runs on the main thread. A timer
     * started before is cancelled, and a handler cleared by onStop is made again.
     */
    void startPolling(boolean offerRetry) {
        if (pollTimer != null)
            pollTimer.cancel();
        if (handler == null)
            handler = new Handler();
        // A new runnable on each call, so the latest offerRetry value is the one the poll uses.
        statusRunnable = new StatusPollRunnable(this, offerRetry);
        pollTimer = new Timer();
        pollTask = new StatusPollTask(this);
        pollTimer.schedule(pollTask, 0, 5000);
    }

    /**
     * The argument is passed on to CountdownTimer as the remaining time, in milliseconds. The
     * first tick comes after 1 s and then every second.
     */
    public final void startCountdown(long remainingMillis) {
        // Cleared so a status left from an earlier wait is not acted on by the new countdown's
        // first checks.
        confirmation = null;
        // Marks the app as waiting; the tick listener and the poll runnable set it back to false
        // once a final status or the timeout is reached.
        ApiParams.waitingConfirmation = true;
        showWaitingState();

        countdownTimer = new Timer();

        try {
            // An existing countdownTask is reused with its own remaining time and the argument is
            // then ignored; it only takes effect after onStop or the tick listener has nulled
            // countdownTask.
            if (countdownTask == null)
                countdownTask = new CountdownTimer(remainingMillis, confirmationTimeText);

            countdownTask.setListener(new CountdownTickListener(this));
            // Timer.schedule throws IllegalStateException for a task that was scheduled before,
            // which the catch below handles by stopping the new timer.
            countdownTimer.schedule(countdownTask, 1000, 1000);

        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
            countdownTimer.cancel();
            countdownTimer.purge();
        }
    }

    /**
     * Needs the fragment to be attached, since getActivity() returns null after detach.
     */
    private void showStatus(String status) {
        getActivity().runOnUiThread(new StatusTextUpdater(this, status));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void showStatusImage(int resource) {
        getActivity().runOnUiThread(new ConfirmedImageUpdater(this, resource));
    }

     /**
      * Waiting view: countdown shown, confirmed and retry layouts hidden, and the action bar and
      * tabs hidden.
      */
     final void showWaitingState()
     {
         showStatus(getString(R.string.status_confirmacao_aguardando));
         countdownLayout.setVisibility(View.VISIBLE);
         sendOkLayout.setVisibility(View.GONE);
         tryAgainLayout.setVisibility(View.GONE);
         actionBar.hide();
         tabLayout.setVisibility(View.GONE);
     }

     /**
      * Confirmed view: brings back the action bar and tabs, shows the checkmark, the order number
      * and merchant name, and notifies the application of the confirmation.
      */
     final void showConfirmedState()
     {
         actionBar.show();
         tabLayout.setVisibility(View.VISIBLE);
         showStatusImage(R.drawable.status_checkmark);
         showStatus(getString(R.string.status_confirmacao_confirmado));
 
         countdownLayout.setVisibility(View.GONE);
         sendOkLayout.setVisibility(View.VISIBLE);
         tryAgainLayout.setVisibility(View.GONE);
         observationText.setVisibility(View.GONE);

         orderNumberText.setText(Order.getInstance().getNumberOrder());
         QProRetailApplication.getInstance().onOrderConfirmed();
         QProRetailApplication.getInstance().afterOrderConfirmed();

         merchantNameText.setText(Merchant.getInstance().getName());

         // The cart badge is hidden unless the activity's intent says the order came through a QR
         // code.
         if (!getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false))
              BadgeHolder.getInstance().getBadge().hide();
     }

     /**
      * Cancelled view: brings back the action bar and tabs, shows the cancellation reason in place
      * of the time text, and swaps the image for a cross.
      */
     final void showCancelledState()
     {
         actionBar.show();
         tabLayout.setVisibility(View.VISIBLE);
         showStatus("Pedido Cancelado");

         countdownLayout.setVisibility(View.VISIBLE);
         Log.d(TAG, "----> " + Order.getInstance().getCancelationReason());

         // An empty reason means the wait timed out, so "" gives "Motivo do cancelamento: Tempo
         // expirado"; any other reason is appended to the same prefix.
         observationText.setText(Order.getInstance().getCancelationReason().isEmpty() ? "Motivo do cancelamento: Tempo expirado"
                 : "Motivo do cancelamento: " + Order.getInstance().getCancelationReason());

         observationText.setVisibility(View.VISIBLE);
         // The countdown layout is shown again, but only its time text is hidden.
         confirmationTimeText.setVisibility(View.GONE);
         countdownLayout.setVisibility(View.VISIBLE);
         sendOkLayout.setVisibility(View.GONE);
         showStatusImage(R.drawable.status_cross);
     }

     final void showTryAgainLayout()
     {
         tryAgainLayout.setVisibility(View.VISIBLE);
     }

     /**
      * Built at field initialisation, so each listener holds this fragment from creation.
      */
     private View.OnClickListener quitListener =   new QuitOrderClickListener(this);

     private View.OnClickListener retryListener = new RetryOrderClickListener(this);

     private View.OnClickListener detailListener = new OrderDetailClickListener(this);

     /**
      * Saves the Order singleton as the current order and then writes its JSON as the last order,
      * with "create" when the stored count is 0 and "update" otherwise; a JSONException is only
      * printed, leaving whatever was already written.
      */
     final void saveOrder()
     {
         try {
             OrderStorage.saveCurrentOrder(getActivity(), Order.getInstance(), Order.getInstance().getStatus());

             if(OrderStorage.getLastOrderCount(getActivity()) == 0) {
                 OrderStorage.saveLastOrder(getActivity(), OrderStorage.orderToJson(Order.getInstance()).toString(), "create");
             }else{
                 OrderStorage.saveLastOrder(getActivity(), OrderStorage.orderToJson(Order.getInstance()).toString(), "update");
                 
             }
         } catch (JSONException ex) {
             ex.printStackTrace();
         }
     }
}
