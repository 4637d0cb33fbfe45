/*
 * Checks that marking a branch as a favourite lists it on the favourites screen and that unmarking
 * it empties that list. The mark shows again on the branch list when it resumes. The branch list
 * is driven through an `ActivityController`, so the test can pause and resume it like a screen
 * left and returned to. The favourites screen, `BookmarkFragment`, is built from the intent the
 * menu item starts. It is built a second time to reload the list from the server. A second test
 * calls `FavoritesService` directly with the server stopped.
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.merchant.FavoritesService;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.ListFiliaisActivity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
		Await.session(RuntimeEnvironment.getApplication());
	}

	@Test
	public void markedBranchIsListedUntilUnmarked() throws Exception {
		ActivityController<ListFiliaisActivity> screen = Robolectric.buildActivity(ListFiliaisActivity.class).setup();
		final Activity branches = screen.get();
		final ListView rows = (ListView) branches.findViewById(R.id.lvFiliais);
		// The rows appear only after the branches load, and branch 2's data holds two of them.
		Await.until(() -> rows.getChildCount() == 2);
		String name = ((TextView) rows.getChildAt(0).findViewById(R.id.txt_merchant_name)).getText().toString();
		rows.getChildAt(0).findViewById(R.id.chk_favorite).performClick();

		// The menu click only records the intent. Pausing the branch list stands in for leaving it
		// while the favourites screen is on top.
		shadowOf(branches).clickMenuItem(R.id.menu_favorites);
		screen.pause();
		final Intent open = shadowOf(branches).getNextStartedActivity();
		// `setup()` runs the screen's lifecycle up to resumed, so its list starts loading here.
		final BookmarkFragment favorites = Robolectric.buildActivity(BookmarkFragment.class, open).setup().get();
		Await.until(() -> favorites.bookmarksListView.getChildCount() == 1);
		assertEquals(name, ((TextView) favorites.bookmarksListView.getChildAt(0).findViewById(R.id.txt_merchant_name)).getText().toString());
		CheckBox favorite = (CheckBox) favorites.bookmarksListView.getChildAt(0).findViewById(R.id.chk_favorite);
		assertTrue(favorite.isChecked());

		favorite.performClick();
		// A fresh favourites screen from the same intent reloads from the server. It shows the
		// empty message only if the unmark was saved there.
		final BookmarkFragment again = Robolectric.buildActivity(BookmarkFragment.class, open).setup().get();
		Await.until(() -> again.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals("Você ainda não favoritou nenhum estabelecimento!", again.emptyMessageView.getText().toString());

		// back on the branches, the unmarked branch's star is clear
		screen.resume();
		// The star clears only after the resumed branch list reloads, so the test polls instead of
		// reading it at once.
		Await.until(() -> !((CheckBox) rows.getChildAt(0).findViewById(R.id.chk_favorite)).isChecked());
		screen.pause(); // stops the branches' poll timer
	}

	@Test
	public void markingOrUnmarkingWithTheServerDownIsNotTakenAsSaved() throws Exception {
		StubServer.stop();
		try {
			// With the server unreachable, both calls must return false rather than report the
			// change as saved.
			assertFalse(FavoritesService.addFavorite(RuntimeEnvironment.getApplication(), Customer.getInstance().getId(), "2"));
			assertFalse(FavoritesService.removeFavorite(RuntimeEnvironment.getApplication(), Customer.getInstance().getId(), "2"));
		} finally {
			// Restarts the server in `finally` so a failed assertion does not leave it stopped.
			Await.server();
		}
	}
}
