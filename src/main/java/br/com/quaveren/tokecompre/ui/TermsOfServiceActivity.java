/*
 * Shows the terms page in a WebView, loaded from the web-service base string followed by "terms".
 * The WebView gets a TermsWebViewClient and the floating button gets a TermsFabClickListener, and
 * both are built with this activity. fab and progressBar are kept in fields.
 */
package br.com.quaveren.tokecompre.ui;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;

import br.com.ntk.shoppingntk.demo.R;

/**
 * Shows the terms of service; the button that appears once the page has loaded closes the screen.
 */
public class TermsOfServiceActivity extends BaseToolbarActivity {
	FloatingActionButton fab;
	View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_of_service);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		fab = (FloatingActionButton) findViewById(R.id.fab);
		progressBar = findViewById(R.id.progressBar);
		fab.setOnClickListener(new TermsFabClickListener(this));

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new TermsWebViewClient(this));
		// The path is joined by plain concatenation, so url_ws has to end with "/" for the request
		// to reach .../terms.
		webView.loadUrl(getString(R.string.url_ws) + "terms");
	}
}
