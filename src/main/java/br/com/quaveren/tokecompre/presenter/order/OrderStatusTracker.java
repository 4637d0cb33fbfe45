package br.com.quaveren.tokecompre.presenter.order;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.api.RetrofitFactory;
import br.com.quaveren.tokecompre.api.models.order.OrderService;
import br.com.quaveren.tokecompre.api.models.order.OrderStatusResponse;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.widget.StatusView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Polls the status of the current order every 5 seconds, copies the answer into the Order singleton
 * and paints the state on the screen when it changes.
 */
public final class OrderStatusTracker {

    /**
     * Static so stopCountdown can stop it without an instance.
     */
    private static CountDownTimer countdown;

    /**
     * Null after detachScreen; showStatus then paints nothing.
     */
    private ConfirmationOrderView screen;
    private Context context;
    private Disposable polling;

    public final void setScreen(ConfirmationOrderView screen) {
        this.screen = screen;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void fetchOrderStatus() {
        final OrderService service = RetrofitFactory.createBasicRetrofit("https://orders-api.example/").create(OrderService.class);
        // interval(0, 5) sends the first request at once and then one every 5 seconds. Call this
        // once per start, because a second call replaces polling without disposing the first
        // stream.
        polling = Observable.interval(0, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Observable<OrderStatusResponse>>() {
                    @Override
                    public Observable<OrderStatusResponse> apply(Long tick) {
                        // A failed request is skipped; the next tick asks again.
                        return service.getOrderStatus(Order.getInstance().getId(), Merchant.getInstance().getId(), "android", "1.0.1")
                                .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(Observable.<OrderStatusResponse>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<OrderStatusResponse>() {
                    @Override
                    public void onNext(OrderStatusResponse response) {
                        Order order = Order.getInstance();
                        // Compared before the copy below, so the screen is repainted only when the
                        // state number changes, not when only a timestamp changes.
                        boolean changed = order.getStatus() != response.getStatus();
                        order.setStatus(response.getStatus());
                        order.setSentAt(response.getSentAt());
                        order.setConfirmedAt(response.getConfirmedAt());
                        order.setShippedAt(response.getShippedAt());
                        order.setDeliveredAt(response.getDeliveredAt());
                        order.setCancelledAt(response.getCancelledAt());
                        order.setCancelationReason(response.getCancellationReason());
                        if (changed) {
                            showStatus(order.getStatus());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The request errors are already swallowed, so this runs only for other
                        // errors, and polling ends after it.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sent, open and created orders wait for the merchant with the cancellation countdown running;
     * every other state stops the countdown.
     */
    public final void showStatus(int status) {
        // The status is already stored, so a screen attached later is not painted until the state
        // changes again.
        if (screen == null) {
            return;
        }
        // Resets the rows first so the previous state does not linger.
        screen.refreshStatus();
        if (status == Order.STATUS_SENT || status == Order.STATUS_OPEN || status == Order.STATUS_CREATED) {
            screen.showWaitingStatus();
            // Only the first waiting poll asks for a countdown; later polls leave the one already
            // running alone.
            if (countdown == null) {
                screen.showCancellationCountdown();
            }
            return;
        }
        // Every other state stops the countdown, unknown codes included; an unknown code paints
        // only the reset rows.
        stopCountdown();
        switch (status) {
            case Order.STATUS_PAYMENT_PENDING:
                screen.showWaitingPaymentStatus();
                break;
            case Order.STATUS_CONFIRMED:
                screen.showConfirmedStatus();
                break;
            case Order.STATUS_CLOSED:
                screen.showShippedStatus();
                break;
            case Order.STATUS_DELIVERED:
                screen.showDeliveredStatus();
                break;
            case Order.STATUS_CANCELED:
                screen.showCancelledStatus();
                break;
        }
    }

    /**
     * Shows the time left before an unanswered order is cancelled on the given row. After it ends
     * it stays set, so later polls do not start it again.
     */
    public final void startCountdown(final StatusView statusView, int millis) {
        stopCountdown();
        // Read here, so setContext must come before startCountdown.
        final String waiting = context.getString(R.string.text_waiting);
        // Ticks every 1000 ms. millisLeft / 1000 truncates, so 59,999 ms shows as 00:59.
        countdown = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisLeft) {
                statusView.showLoading(waiting + " " + DateUtils.formatElapsedTime(millisLeft / 1000));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Stops the countdown, so it no longer writes on the status row.
     */
    public static void stopCountdown() {
        // The null check lets this run when nothing was started or the countdown was already
        // stopped.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    public final void stopFetching() {
        // polling is null before the first fetchOrderStatus. It is not cleared afterwards, and
        // disposing it again does nothing.
        if (polling != null) {
            polling.dispose();
        }
        stopCountdown();
    }

    public final void detachScreen() {
        // Polling keeps running: states that arrive until a new screen is set are stored in Order
        // but not painted.
        screen = null;
    }

    /**
     * Gives the order up: the cart and the stored order are dropped.
     */
    public final void cancel() {
        // Polling stops before the Order singleton is nulled, so no later tick reads a null Order.
        stopFetching();
        Cart.clearItems();
        OrderStorage.clearCurrentOrder(context);
        Order.setInstance(null);
    }

    /**
     * Stops polling and the countdown before the screen is left.
     */
    public final void dismiss() {
        // Unlike cancel, this keeps the cart, the stored order and the Order singleton.
        stopFetching();
    }
}
