/*
 * Robolectric test of the web checkout. For a payment token it opens WebViewPayment and checks the
 * URL loaded in its WebView. It then does by hand what a browser would: fetch that page, find its
 * post form, send the form without following the redirect, and hand the redirect target to the
 * activity's WebViewClient. The activity must finish, and the current Order must record the
 * gateway's outcome: "error" by default and "success" while StubServer approves, a switch undone
 * in finally.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Order;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewPaymentTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		// Each test starts with merchant "2" loaded and no current Order, so the value pay() reads
		// comes only from that run.
		MerchantLoader.loadMerchant(RuntimeEnvironment.getApplication(), "2");
		Order.setInstance(null);
	}

	@Test
	public void recordsGatewayResultOnOrder() throws Exception {
		// With the default gateway answer the order records error and a toast reports the order as
		// not approved.
		assertEquals("error", pay("intencao-1"));
		assertEquals("Pedido nao aprovado!", ShadowToast.getTextOfLatestToast());
		StubServer.setGatewayApproves(true);
		try {
			assertEquals("success", pay("intencao-2"));
		} finally {
			StubServer.setGatewayApproves(false);
		}
	}

	/** Opens the web checkout for a token and sends the page's form, as the web view would; returns what the order records. */
	private static String pay(String token) throws Exception {
		Activity screen = Robolectric.buildActivity(WebViewPayment.class, new Intent().putExtra("token", token)).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.wv_payment);
		// The test opens real connections to the URL the activity gave the WebView, and expects a
		// 200 from it.
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		assertEquals("https://apidemo.gate2all.com.br/gateway/intencao/pagamento?token=" + token, page.toString());

		HttpURLConnection get = (HttpURLConnection) page.openConnection();
		assertEquals(200, get.getResponseCode());
		// Only a form tag written exactly as method="post" then action="..." matches; the action
		// may be relative and is resolved against the page URL below.
		Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(read(get.getInputStream()));
		assertTrue(form.find());
		HttpURLConnection send = (HttpURLConnection) new URL(page, form.group(1)).openConnection();
		send.setRequestMethod("POST");
		// Redirects are not followed, so the 303 Location can be passed to
		// shouldOverrideUrlLoading as the address the WebView would have gone to next.
		send.setInstanceFollowRedirects(false);
		send.setDoOutput(true);
		send.getOutputStream().close();
		assertEquals(303, send.getResponseCode());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(page, send.getHeaderField("Location")).toString());
		assertTrue(screen.isFinishing());
		return Order.getInstance().getHasSendPaymentToNTK();
	}

	private static String read(InputStream in) {
		// The \\A delimiter makes next() return the whole body as one token; an empty body makes
		// it throw NoSuchElementException.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}
}
