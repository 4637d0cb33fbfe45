/*
 * Receives OrderResponse values from an RxJava stream and passes each one to
 * OrderStorage.handleOrderResponse, using the context given at construction. Subscription and
 * completion are logged at error level under OrderStorage.TAG.
 */
package br.com.quaveren.tokecompre.merchant;

import android.content.Context;
import android.util.Log;

import br.com.quaveren.tokecompre.api.models.order.OrderResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;

final class OrderObserver implements Observer<OrderResponse> {
    final Context context;

    OrderObserver(Context context) {
        this.context = context;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        Log.e(OrderStorage.TAG, d.toString());
    }

    @Override
    public final void onNext(OrderResponse response) {

        try {
            // A JSONException from storing the response is printed and not rethrown, so the stream
            // does not end with onError.
            OrderStorage.handleOrderResponse(context, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onError(Throwable e) {
        // A stream error ends the stream after the stack trace is printed, and the error is not
        // retried.
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {
        Log.e(OrderStorage.TAG, "Complete...");
    }

}
