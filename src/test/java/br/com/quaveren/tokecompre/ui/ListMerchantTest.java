/*
 * Robolectric tests of the merchant categories and the merchant list that a category tap opens.
 * The stub server is tuned through system properties for page size and dropped requests, and
 * through StubServer.setFails for error replies; tearDown clears all three. The tests cover
 * listing by category and leaving out a served category, paging and a search that the poll keeps
 * to, and recovery after a dropped request, an error reply, a stopped server and a lost network.
 * Screens are paused at the end to stop their poll timers.
 */
package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;

import org.junit.After;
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
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListMerchantTest {
	NetworkInfo online;

	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
		online = Await.network();
	}

	@After
	public void tearDown() {
		// Cleared after every test, so a test that fails midway does not leave its stub settings
		// to the next one.
		System.clearProperty("stub.page.size");
		System.clearProperty("stub.drop");
		StubServer.setFails(null);
	}

	/** The intent a tap on the category row with this name starts. */
	private static Intent categoryTap(String name) throws Exception {
		// Builds the categories screen, waits for its three rows, clicks the row whose text is the
		// given name and returns the intent that click started.
		final QProMainFavoritesActivity categories = Robolectric.buildActivity(QProMainFavoritesActivity.class).setup().get();
		Await.until(() -> categories.listViewCategoriesMerchant.getChildCount() == 3);
		// If no row matches, nothing is clicked, no activity is started and the assertions below
		// fail.
		for (int i = 0; i < 3; i++)
			if (Await.screenText(categories.listViewCategoriesMerchant.getChildAt(i)).trim().equals(name))
				categories.listViewCategoriesMerchant.performItemClick(categories.listViewCategoriesMerchant.getChildAt(i), i, i);
		Intent next = shadowOf(categories).getNextStartedActivity();
		assertEquals(ListMerchantActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void categoryListsItsMerchants() throws Exception {
		ActivityController<ListMerchantActivity> screen = Robolectric.buildActivity(ListMerchantActivity.class, categoryTap("Lanches")).setup();
		final ListMerchantActivity activity = screen.get();
		// The "Lanches" category has a single merchant in the stub data.
		Await.until(() -> activity.lvMerchants.getChildCount() == 1);
		assertEquals("Lanches", activity.getTitle().toString());
		assertEquals("Pizzaria Exemplo - Paulista", Await.screenText(activity.lvMerchants).split("\n")[0]);

		// a row that hid the distance of a merchant with a negative one shows it when reused for a merchant with a distance
		Merchant merchant = (Merchant) activity.merchantAdapter.getItem(0);
		int distance = merchant.getDistance();
		merchant.setDistance(-1);
		// With distance -1 the row is inflated with the distance views hidden.
		View row = activity.merchantAdapter.getView(0, null, activity.lvMerchants);
		merchant.setDistance(distance);
		// The same row is passed back as the convertView, so getView must make the distance views
		// visible again itself.
		row = activity.merchantAdapter.getView(0, row, activity.lvMerchants);
		// Both visibilities are joined into one string, so a failure shows the two values
		// together.
		assertEquals(View.VISIBLE + " " + View.VISIBLE, row.findViewById(R.id.txt_distance).getVisibility() + " " + row.findViewById(R.id.img_icon_location).getVisibility());
		screen.pause(); // stops the poll timer
		// with no address to list from, a customer gets no merchants
		assertEquals(0, MerchantLoader.loadMerchants(RuntimeEnvironment.getApplication(), "").size());
	}

	@Test
	public void aCategoryWithoutItsIconIsLeftOut() throws Exception {
		// A category is added to the served data; the categories screen must still show exactly
		// three rows, so the added entry has to be left out.
		Await.serve("\"merchant_categories\": [", "\"merchant_categories\": [{\"id\": 3, \"name\": \"Mercados\", \"position\": 3},");
		try {
			categoryTap("Lanches");
		} finally {
			// Restored in finally so the altered data never reaches other tests.
			Await.serveOwnData();
		}
	}

	@Test
	public void scrollPagesAndSearchKeepsItsTerm() throws Exception {
		// With one merchant per page, the two pizzerias take two pages.
		System.setProperty("stub.page.size", "1");
		ActivityController<ListMerchantActivity> screen = Robolectric.buildActivity(ListMerchantActivity.class, categoryTap("Pizzarias")).setup();
		final ListMerchantActivity activity = screen.get();
		// page 1 holds one of the two merchants; reaching its end loads page 2 under the footer
		Await.until(() -> activity.lvMerchants.getChildCount() == 2 && activity.lvMerchants.getFooterViewsCount() == 0);
		assertEquals(2, activity.lvMerchants.getCount());

		// a search lists the merchants named so, and the minute's poll keeps to it
		activity.searchView.setQuery("itaim", true);
		Await.until(() -> activity.lvMerchants.getCount() == 1);
		// The poll is run by hand; a null pollTask afterwards means it has finished, and it must
		// keep to the search term.
		new PollMerchantsTask(activity).run();
		Await.until(() -> activity.pollTask == null);
		assertEquals(1, activity.lvMerchants.getCount());
		assertEquals("Pizzaria Exemplo - Itaim", Await.screenText(activity.lvMerchants).split("\n")[0]);
		screen.pause();
	}

	@Test
	public void pollAndRetryLoadAgainAfterFailure() throws Exception {
		// the categories, opened while the server drops the request, answers with an error or is down, offer a retry, and load on it once it is back
		System.setProperty("stub.drop", "GET /+ws/merchant_categories\\.json");
		final QProMainFavoritesActivity dropped = Robolectric.buildActivity(QProMainFavoritesActivity.class).setup().get();
		Await.until(() -> dropped.lLayoutTryConnectionView.getVisibility() == View.VISIBLE);
		System.clearProperty("stub.drop");
		// Here the stub answers with an error instead of dropping the request.
		StubServer.setFails("GET /ws/merchant_categories\\.json");
		final QProMainFavoritesActivity failed = Robolectric.buildActivity(QProMainFavoritesActivity.class).setup().get();
		Await.until(() -> failed.lLayoutTryConnectionView.getVisibility() == View.VISIBLE);
		StubServer.setFails(null);
		StubServer.stop();
		// Opened while the server is stopped, so it shows the retry view; the click after the
		// restart loads the three categories.
		final QProMainFavoritesActivity categories = Robolectric.buildActivity(QProMainFavoritesActivity.class).setup().get();
		Await.until(() -> categories.lLayoutTryConnectionView.getVisibility() == View.VISIBLE);
		Await.server();
		categories.findViewById(R.id.btnTryConnection).performClick();
		Await.until(() -> categories.listViewCategoriesMerchant.getChildCount() == 3);
		assertEquals(View.GONE, categories.lLayoutTryConnectionView.getVisibility());

		// The tap intent is taken while the server is up and reused for the list screens below.
		Intent tap = categoryTap("Lugares perto de mim");
		// so does a list of merchants opened while the server drops the request
		System.setProperty("stub.drop", "GET /+ws/v4/merchants/search\\.json");
		ActivityController<ListMerchantActivity> droppedList = Robolectric.buildActivity(ListMerchantActivity.class, tap).setup();
		Await.until(() -> droppedList.get().lLayoutTryConnectionView.getVisibility() == View.VISIBLE);
		// Paused so this screen's poll timer stops before the next screen is built.
		droppedList.pause();
		System.clearProperty("stub.drop");
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no network the list shows the retry view.
		network.setActiveNetworkInfo(null);
		ActivityController<ListMerchantActivity> screen = Robolectric.buildActivity(ListMerchantActivity.class, tap).setup();
		final ListMerchantActivity activity = screen.get();
		Await.until(() -> activity.lLayoutTryConnectionView.getVisibility() == View.VISIBLE);
		new PollMerchantsTask(activity).run();
		// Offline, the poll may start no task at all or finish one, so the wait accepts either.
		Await.until(() -> activity.pollTask == null || activity.pollTask.getStatus() == AsyncTask.Status.FINISHED);

		network.setActiveNetworkInfo(online);
		// Back online, the same manual poll loads both merchants and hides the retry view.
		new PollMerchantsTask(activity).run();
		Await.until(() -> activity.lvMerchants.getChildCount() == 2);
		assertEquals(View.GONE, activity.lLayoutTryConnectionView.getVisibility());

		// a retry while the server is down shows the retry view again; the next one, with the server back, loads
		StubServer.stop();
		activity.findViewById(R.id.btnTryConnection).performClick();
		// A cleared pageTask is the sign that the retry's load has ended, whether it failed or
		// succeeded.
		Await.until(() -> activity.pageTask == null);
		assertEquals(View.VISIBLE, activity.lLayoutTryConnectionView.getVisibility());
		Await.server();
		activity.findViewById(R.id.btnTryConnection).performClick();
		Await.until(() -> activity.pageTask == null);
		assertEquals(View.GONE, activity.lLayoutTryConnectionView.getVisibility());
		assertEquals(2, activity.lvMerchants.getCount());
		screen.pause();
	}
}
