/*
 * Robolectric tests of the branch list. Each test starts the stub server, signs a customer in and
 * keeps the current network info in a field so it can be restored after going offline. One test
 * waits for the two branches to load, then taps a row and checks that the store screen opens with
 * that branch as the current merchant. The other starts offline, reaches the list through the poll
 * task, then goes through a failed retry while the server is stopped and a successful one once it
 * is back.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.model.Merchant;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListFiliaisTest {
	/**
	 * Kept from setup so a test that clears the active network can restore it.
	 */
	NetworkInfo online;

	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
		online = Await.network();
	}

	@Test
	public void branchesLoadAndRowOpensStore() throws Exception {
		ActivityController<ListFiliaisActivity> screen = Robolectric.buildActivity(ListFiliaisActivity.class).setup();
		final ListFiliaisActivity activity = screen.get();
		// The list fills asynchronously; two rows are the two branches the stub serves.
		Await.until(() -> activity.lvFiliais.getChildCount() == 2);
		assertEquals(View.GONE, activity.progress.getVisibility());
		String rows = Await.screenText(activity.lvFiliais);
		assertTrue(rows, rows.contains("Pizzaria Exemplo - Paulista") && rows.contains("Pizzaria Exemplo - Itaim"));

		activity.lvFiliais.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QProDeliveryFragmentActivity.class.getName(), next.getComponent().getClassName());
		// Tapping a row also stores that branch in the Merchant singleton.
		assertEquals(((Merchant) activity.adapter.getItem(0)).getId(), Merchant.getInstance().getId());
		screen.pause(); // stops the poll timer
	}

	@Test
	public void pollAndRetryLoadAgainAfterFailure() throws Exception {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no active network the screen shows the retry view rather than a list.
		network.setActiveNetworkInfo(null);
		ActivityController<ListFiliaisActivity> screen = Robolectric.buildActivity(ListFiliaisActivity.class).setup();
		final ListFiliaisActivity activity = screen.get();
		Await.until(() -> activity.lLayoutTryConnectionView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.progress.getVisibility());

		// back online, the minute's poll fills the list
		network.setActiveNetworkInfo(online);
		// The poll task is run directly instead of waiting a minute for the timer.
		new PollFiliaisTask(activity).run();
		Await.until(() -> activity.lvFiliais.getChildCount() == 2);
		assertEquals(View.GONE, activity.lLayoutTryConnectionView.getVisibility());

		// a retry while the server is down (connection refused) shows the retry view again; the next one loads
		StubServer.stop();
		activity.findViewById(R.id.btnTryConnection).performClick();
		// The hidden list is the sign that the refused retry has been handled.
		Await.until(() -> activity.lvFiliais.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.lLayoutTryConnectionView.getVisibility());
		Await.server();
		activity.findViewById(R.id.btnTryConnection).performClick();
		Await.until(() -> activity.lvFiliais.getVisibility() == View.VISIBLE && activity.lvFiliais.getChildCount() == 2);
		assertEquals(View.GONE, activity.lLayoutTryConnectionView.getVisibility());
		// Pausing stops the poll timer so it does not keep running once the test ends.
		screen.pause();
	}
}
