/*
 * WebView client for the terms screen that, once a page finishes loading, hides the spinner and
 * shows the floating button that closes the screen.
 */
package br.com.quaveren.tokecompre.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TermsWebViewClient extends WebViewClient {
    final TermsOfServiceActivity activity;

    TermsWebViewClient(TermsOfServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.fab.show();
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only delegates to the default client; the spinner and button are left as they are.
        super.onPageStarted(view, url, favicon);
    }
}
