/*
 * Shows the payment gateway page for a token in a WebView. It takes the token from the intent,
 * clears session cookies, enables JavaScript and loads the merchant's callback URL with the token
 * in the query. Page navigation is handled by PaymentWebViewClient, which receives this activity.
 */
package br.com.quaveren.tokecompre.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Merchant;

public class WebViewPayment extends AppCompatActivity {
	private static final String TAG = WebViewPayment.class.getSimpleName();

	private WebView webView;
	String paymentResult = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview_payment);
		
		Bundle extra = getIntent().getExtras();
		
		// Without extras the layout is shown but no page is loaded and webView stays null.
		if(extra!=null){
			String paymentToken = extra.getString("token"); 
			webView = (WebView) findViewById(R.id.wv_payment);
						
			// Session cookies are removed and synced before loading, so the gateway page opens
			// without session cookies from earlier visits.
			CookieSyncManager.createInstance(webView.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			CookieSyncManager.getInstance().sync();

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new PaymentWebViewClient(WebViewPayment.this));
			// The token is appended as given; for example the token abc gives a URL ending in
			// /gateway/intencao/pagamento?token=abc.
			webView.loadUrl(Merchant.getInstance().getNtkURLCallback() + "/gateway/intencao/pagamento?token=" + paymentToken);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Reports the screen name to analytics each time the activity returns to the foreground.
		QProRetailApplication.getInstance().analytics.setCurrentScreen(this, "WebView Pagamento", null);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
