/*
 * Shows an order's progress through four StatusView rows (submitted, confirmed, shipped,
 * delivered), filled from the Order and Merchant singletons. OrderStatusTracker drives it.
 * onCreateView binds the views and creates the tracker. onResume hands the tracker this screen and
 * a context, starts fetching and renders the stored status, and the tracker answers through the
 * show* callbacks of ConfirmationOrderView. onStop stops fetching and onDetach detaches the
 * screen. A cancelled order offers retry and give-up buttons, while a confirmed, shipped or
 * delivered order shows the detail button and the fab.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.KeyboardUtils;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.presenter.order.ConfirmationOrderView;
import br.com.quaveren.tokecompre.presenter.order.OrderStatusTracker;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.widget.StatusView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Class responsible to show view of confirmation's order status
 */
public class ConfirmationOrderFragment extends Fragment implements ConfirmationOrderView {

    private static final String TAG = ConfirmationOrderFragment.class.getSimpleName();

    @BindView(R.id.submitted_order_status)
    StatusView submittedOrderStatus;

    @BindView(R.id.confirm_order_status)
    StatusView confirmOrderStatus;

    @BindView(R.id.ship_order_status)
    StatusView shipOrderStatus;

    @BindView(R.id.delivery_order_status)
    StatusView deliveryOrderStatus;

    @BindView(R.id.btn_detail)
    Button btnDetail;

    @BindView(R.id.btn_try_again)
    Button btnTryAgain;

    @BindView(R.id.btn_give_up)
    Button btnGiveUp;

    @BindView(R.id.action_buttons)
    LinearLayout actionButtons;

    @BindView(R.id.text_submitted_order)
    TextView textSubmittedOrder;

    @BindView(R.id.text_info_order_flow)
    TextView textInfoOrderFlow;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Taken from the hosting activity on each resume; the cast throws ClassCastException if the
     * host is not a QProDeliveryFragmentActivity.
     */
    TabLayout tabLayout;
    /**
     * Created in onCreateView; onResume, onStop and onDetach all call it, so they rely on the view
     * having been created first.
     */
    OrderStatusTracker presenter;

    /**
     * Attaches an empty argument bundle; every value shown on screen comes from the Order and
     * Merchant singletons.
     */
    public static ConfirmationOrderFragment newInstance() {
        Bundle args = new Bundle();
        ConfirmationOrderFragment fragment = new ConfirmationOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiting_confirm_order, container, false);
        // Fills the @BindView fields through ConfirmationOrderFragment_ViewBinding; it must run
        // before onResume touches any of those views.
        ButterKnife.bind(this, view);
        presenter = new OrderStatusTracker();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Espera da confirmação", null);

        KeyboardUtils.hideKeyboard(getActivity());
        textSubmittedOrder.setText(getResources().getString(R.string.text_submitted_order,
                Order.getInstance().getNumberOrder()));

        // The screen and context are handed over before fetchOrderStatus and showStatus, which
        // report back through this view.
        presenter.setScreen(this);
        presenter.setContext(getContext());

        tabLayout = ((QProDeliveryFragmentActivity) getActivity()).getTabLayout();

        presenter.fetchOrderStatus();
        // Renders the status already stored on the Order singleton, so the rows are filled without
        // waiting for the fetch.
        presenter.showStatus(Order.getInstance().getStatus());

        super.onResume();
    }

    @Override
    public void onStop() {
        // Fetching runs only between resume and stop; the next onResume starts it again.
        presenter.stopFetching();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Pairs with setScreen in onResume.
        presenter.detachScreen();
        super.onDetach();
    }

    @Override
    public final void showWaitingStatus() {
        confirmOrderStatus.showLoading(getResources().getString(R.string.text_waiting));
    }

    @Override
    public final void showWaitingPaymentStatus() {
        confirmOrderStatus.showLoading(getResources().getString(R.string.text_waiting_payment));
    }

    /**
     * Resets the three rows other than the confirm row: submitted is shown as done, ship as
     * unavailable and delivery as neutral.
     */
    @Override
    public final void refreshStatus() {
        showSubmittedStatus();
        showShipStatusPending();
        showDeliveryStatusPending();
    }

    @Override
    public final void showCancellationCountdown() {
        // Multiplied by 1000, so a merchant timeout of 300 reaches startCountdown as 300000.
        int cancellationTimeout = Merchant.getInstance().getCancellationTimeout() * 1000;
        presenter.startCountdown(confirmOrderStatus, cancellationTimeout);
    }

    @Override
    public final void showCancelledStatus() {
        // The same text, formatted with cancelledAt, is shown as an error on the confirm, ship and
        // delivery rows.
        String statusCancellationOrder = getResources()
                .getString(R.string.text_status_cancelled_order, Order.getInstance().getCancelledAt());

        confirmOrderStatus.showError(statusCancellationOrder);
        shipOrderStatus.showError(statusCancellationOrder);
        deliveryOrderStatus.showError(statusCancellationOrder);

        StringBuilder messageOrderCancelled = new StringBuilder("O Pedido foi cancelado ");
        // With a null reason only the base sentence is shown.
        if (Order.getInstance().getCancelationReason() != null) {
            messageOrderCancelled.append(" pelo seguinte motivo: " + Order.getInstance().getCancelationReason());
        }

        textInfoOrderFlow.setText(messageOrderCancelled.toString());

        btnDetail.setVisibility(View.GONE); // hide btn detail
        // Shows retry and give-up while hiding detail, the reverse of showActionButtons;
        // setOnClickListener replaces any earlier listener on each call.
        actionButtons.setVisibility(View.VISIBLE);
        btnTryAgain.setVisibility(View.VISIBLE);
        btnGiveUp.setVisibility(View.VISIBLE);

        fab.setVisibility(View.VISIBLE); //show fab

        btnTryAgain.setOnClickListener(new PaymentNavigateListener(this));
        btnGiveUp.setOnClickListener(new ConfirmationCloseListener(this));
    }

    @Override
    public final void showConfirmedStatus() {
        confirmOrderStatus.showDoneAll(getResources()
                .getString(R.string.text_status_confirmed_order, Order.getInstance().getConfirmedAt()));

        // Called statically on OrderStatusTracker rather than on the presenter instance; a
        // confirmed order ends the cancellation countdown started by showCancellationCountdown.
        OrderStatusTracker.stopCountdown();
        showActionButtons();
    }

    @Override
    public final void showShippedStatus() {
        // Each later status redraws every completed earlier row, so reaching this state directly
        // still shows the full progression.
        confirmOrderStatus.showDoneAll(getResources()
                .getString(R.string.text_status_confirmed_order, Order.getInstance().getConfirmedAt()));

        shipOrderStatus.showMotorcycle(getResources()
                .getString(R.string.text_status_shipped_order, Order.getInstance().getShippedAt()));

        showActionButtons();
    }

    @Override
    public final void showDeliveredStatus() {
        // The delivered state marks all three rows after submission as complete.
        confirmOrderStatus.showDoneAll(getResources()
                .getString(R.string.text_status_confirmed_order, Order.getInstance().getConfirmedAt()));

        shipOrderStatus.showMotorcycle(getResources()
                .getString(R.string.text_status_shipped_order, Order.getInstance().getShippedAt()));

        deliveryOrderStatus.showVerySatisfied(getResources()
                .getString(R.string.text_status_delivered_order, Order.getInstance().getDeliveredAt()));

        showActionButtons();
    }

    private void showSubmittedStatus() {
        submittedOrderStatus.showDone(getResources()
                .getString(R.string.text_status_submitted_order, Order.getInstance().getSentAt()));
    }

    private void showShipStatusPending() {
        shipOrderStatus.showUnavailable(getResources()
                .getString(R.string.text_status_shipped_order, Order.getInstance().getShippedAt()));
    }

    private void showDeliveryStatusPending() {
        deliveryOrderStatus.showNeutral(getResources()
                .getString(R.string.text_status_delivered_order, Order.getInstance().getDeliveredAt()));
    }

    /**
     * Shared by the confirmed, shipped and delivered states; the fab and detail button get
     * DialPhoneClickListener and ReviewNavigateListener, each built with this fragment.
     */
    private void showActionButtons() {
        actionButtons.setVisibility(View.VISIBLE);
        btnDetail.setVisibility(View.VISIBLE);

        //esconde botoes de try again e give up
        btnGiveUp.setVisibility(View.GONE);
        btnTryAgain.setVisibility(View.GONE);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new DialPhoneClickListener(this));
        btnDetail.setOnClickListener(new ReviewNavigateListener(this));
    }

}
