/*
 * WebView client that ends the payment screen on its first link navigation and records the
 * outcome, success or error, in the current Order.
 */
package br.com.quaveren.tokecompre.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import br.com.quaveren.tokecompre.model.Order;

final class PaymentWebViewClient extends WebViewClient {
    final WebViewPayment payment;

    PaymentWebViewClient(WebViewPayment payment) {
        this.payment = payment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checks the text after the first colon. For example, "app:paySuccess" gives "paySuccess",
        // which contains Success. Any other text counts as an error and shows a rejection toast.
        if (url.split(":")[1].contains("Success")) {
            this.payment.paymentResult = "success";
            Order.getInstance().setHasSendPaymentToNTK(this.payment.paymentResult);
            this.payment.finish();
        } else {
            this.payment.paymentResult = "error";
            Order.getInstance().setHasSendPaymentToNTK(this.payment.paymentResult);
            Toast.makeText(this.payment.getApplication(), "Pedido nao aprovado!", Toast.LENGTH_SHORT).show();
            this.payment.finish();
        }
        // Both branches finish the screen before passing the load decision to the default client.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
    }
}
