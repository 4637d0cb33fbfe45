/*
 * Reads the authorization result that authorizePayment subscribes it to and acts on the
 * transaction status: one status launches a capture request handled by PaymentCaptureSubscriber,
 * three others get their own payment errors, and any other status gets the generic error. On error
 * or completion it disposes the presenter's paymentSubscription and sets it to null, which is what
 * lets authorizePayment subscribe again.
 */
package br.com.quaveren.tokecompre.checkout;

import android.util.Log;

import br.com.quaveren.tokecompre.api.RetrofitFactory;
import br.com.quaveren.tokecompre.api.models.payment.PaymentService;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Transaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

final class PaymentSubscriber extends DisposableObserver {
    final CheckoutPresenter presenter;

    PaymentSubscriber(CheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object object) {
        Transaction transaction = (Transaction) object;
        switch (transaction.getStatus()) {
            // Status 5 is the only one that leads to capture, which uses the transaction id
            // returned by the authorization rather than the order's reference id.
            case 5:
                // Authorized: capture the transaction
                RetrofitFactory.createBodyRetrofit("https://apidemo.gate2all.com.br/").create(PaymentService.class)
                        .captureTransaction(Merchant.getInstance().getNtkUser(),
                                Merchant.getInstance().getNtkToken(),
                                transaction.getTransactionId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new PaymentCaptureSubscriber(presenter));
                break;
            // Statuses 7, 10 and 11 each show their own message; none of them retries.
            case 7:
                presenter.view.showPaymentError("Pagamento negado, verifique o cartão informado!");
                break;
            case 10:
                presenter.view.showPaymentError("Pagamento pendente favor verificar com o estabelecimento!");
                break;
            case 11:
                presenter.view.showPaymentError("Tente novamente! Falha na comunicação para efetuar o pagamento!");
                break;
            default:
                presenter.view.showPaymentError("Erro ao processar o pagamento favor verificar com o estabelecimento!");
                break;

        }
    }

    @Override
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        presenter.view.showPaymentError("Erro ao processar o pagamento favor verificar com o estabelecimento!");
        // Disposing and nulling here reopens the guard in authorizePayment; a capture started in
        // onNext has its own subscription and is not cancelled by this.
        presenter.paymentSubscription.dispose();
        presenter.paymentSubscription = null;
    }

    @Override
    public final void onComplete() {
        Log.i(CheckoutPresenter.TAG, "Send Payment");
        presenter.paymentSubscription.dispose();
        presenter.paymentSubscription = null;
    }

}
