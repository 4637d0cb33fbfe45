package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;

/** Test helper for the store's screens: what the screen shows, waiting for it, and tapping what shows a text. */
final class StoreScreen {
	private StoreScreen() {
	}

	/** The texts the store's current screen shows, one a line. */
	static String text(Activity store) {
		return Await.screenText(store.findViewById(R.id.fragment_container));
	}

	/** Runs the app until the screen shows the text, then lets the change of screens end (the fragments' animations). */
	static void waitFor(final Activity store, final String text) throws Exception {
		Await.until(() -> text(store).contains(text));
		// One second is taken as enough for the fragments' animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the visible view showing the text, or the nearest view around it that takes taps (a row, a tab). */
	static void tap(Activity store, String text) {
		// find returns null when no visible view shows the text, which throws here.
		View view = find(store.getWindow().getDecorView(), text);
		// If no ancestor takes taps, the climb reaches the decor view's parent, which is not a
		// View, and the cast throws.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
	}

	/** Opens an item of a category from the menu tab, and waits until its screen shows the text. */
	static void openItem(Activity store, String category, String item, String shown) throws Exception {
		tap(store, "Cardápio");
		waitFor(store, category);
		tap(store, category);
		waitFor(store, item);
		tap(store, item);
		waitFor(store, shown);
	}

	/** From the menu's categories, opens a medium pizza of one flavour, and waits until its screen shows the text. */
	static void openMediumPizza(Activity store, String flavour, String shown) throws Exception {
		tap(store, "Pizzas");
		waitFor(store, "1 sabor");
		((Spinner) store.findViewById(R.id.fragment_select_pizza_spnSize)).setSelection(1);
		tap(store, "1 sabor");
		waitFor(store, flavour);
		tap(store, flavour);
		tap(store, "Continuar");
		waitFor(store, shown);
	}

	/** Back from the menu that adding an item shows: the menu shows once, and the store asks to be left. */
	static void backFromMenuAfterAdding(Activity store) throws Exception {
		store.onBackPressed();
		waitFor(store, "Pizzas");
		// Each category shows exactly once, in this order.
		assertEquals("Lanches\nBebidas\nPizzas\n", text(store));
		assertEquals("Deseja sair da loja? Os itens do carrinho serão descartados.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Opens the cart's line at the position, as a tap on it does. */
	static void openLine(Activity store, int position) {
		ListView lines = (ListView) store.findViewById(R.id.fragment_order_lv_itens_order);
		// getChildAt counts visible rows only, so the position must be a visible row counted from
		// the top.
		lines.performItemClick(lines.getChildAt(position), position, position);
	}

	/** Taps the view showing the text, and turns the screen (its activity made anew) while the screen that opens still loads. */
	static <T extends Activity> T turnWhileLoading(ActivityController<T> screen, String text) {
		// the background work is held until the screen has turned
		List<Runnable> held = new ArrayList<>();
		// AsyncTask work is collected instead of run, so the loading stays pending across the
		// turn.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		tap(screen.get(), text);
		// Runs the tap's main-thread work (such as showing a loading dialog) before the turn.
		shadowOf(Looper.getMainLooper()).idle();
		Activity old = screen.get();
		T turned = screen.recreate().get();
		// as a device does for a destroyed activity, its windows (a loading dialog's) are closed
		WindowManagerGlobal.getInstance().closeAll(ReflectionHelpers.getField(old, "mToken"), null, null);
		// The default executor is restored before the held work runs, so later tasks run normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable load : held)
			load.run();
		return turned;
	}

	private static View find(View view, String text) {
		// Hidden views and everything under them are skipped; the first match, depth first, wins.
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
