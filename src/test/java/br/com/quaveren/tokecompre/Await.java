package br.com.quaveren.tokecompre;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import br.com.quaveren.tokecompre.api.ApiClient;
import br.com.quaveren.tokecompre.api.models.user.UserService;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.merchant.ItemLoader;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.Order;
import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.storage.AppPreferences;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.util2.ApiParams;
import server.StubServer;

/** Test helper: starts the stand-in server and runs the main looper until the app's background work meets a condition. */
public final class Await {
	private Await() {
	}

	public static void server() throws Exception {
		// Every test's setUp calls this, so each test gets a fresh server, fresh Rx schedulers and
		// a named network.
		StubServer.start();
		// No Rx work of an earlier test's screens runs on (the order status polling shares the Order singleton).
		Schedulers.shutdown();
		Schedulers.start();
		// Retrofit hands callbacks to the main thread only on a VM named Dalvik: it is told so while it picks its platform.
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		// Class.forName initialises the class, which runs its static platform choice while the
		// property still says Dalvik.
		Class.forName("retrofit2.Platform");
		System.setProperty("java.vm.name", vm);
		network();
	}

	/** Restarts the stand-in server on a copy of its data with each text replaced by the one after it (from, to, from, to, ...). */
	public static void serve(String... fromTo) throws Exception {
		// The pairs are applied in order to the whole text, so a later pair also sees the output
		// of earlier ones. An odd count throws ArrayIndexOutOfBoundsException.
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		for (int i = 0; i < fromTo.length; i += 2)
			text = text.replace(fromTo[i], fromTo[i + 1]);
		File data = File.createTempFile("data", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// The path is set before the restart so that the next start serves this copy; serveOwnData
		// clears it again.
		System.setProperty("stub.data", data.getPath());
		StubServer.stop();
		server();
	}

	/** Restarts the stand-in server on its own data, after serve. */
	public static void serveOwnData() throws Exception {
		System.clearProperty("stub.data");
		StubServer.stop();
		server();
	}

	/** A new guest session (no user logged in) delivering to Avenida Paulista, 1000, as the first start and the address list leave it. */
	public static Customer session(Context context) throws Exception {
		// The user is cleared first, so the session is a guest's whatever an earlier test left
		// behind.
		User.setInstance(null);
		CustomerSession.uploadCustomer(context);
		CustomerSession.loadFromPrefs(context);
		Customer customer = Customer.getInstance();
		// The address is set after loading from prefs, so it overrides anything stored. It is
		// saved back so screens that read prefs see it.
		customer.setAddressId("1");
		customer.setRua("Avenida Paulista");
		customer.setNumero(1000);
		customer.setEstado("SP");
		customer.setCidade("São Paulo");
		customer.setAddressLatitude(-23.5631);
		customer.setAddressLongitude(-46.6544);
		CustomerSession.saveToPrefs(context);
		return customer;
	}

	/** The session's customer logged in with e-mail and password, as LoginResponseCallback leaves a login (a seller keeps the guest). */
	public static User logIn(Context context, String email, String password) throws Exception {
		// session runs first, so every login starts from a fresh guest, and its customer id goes
		// with the login.
		User user = ApiClient.getClient("https://auth-server.example/").create(UserService.class)
				.authenticate(email, password, session(context).getId(), "android", "1.0.1").execute().body();
		User.setInstance(user);
		// Stored as JSON, the form QProRetailApplication.onCreate reads back through getUser.
		new AppPreferences(context).setUser(new Gson().toJson(user));
		if (!user.isSeller())
			Customer.updateInstance(user.getCustomer());
		CustomerSession.saveToPrefs(context);
		return user;
	}

	/**
	 * The store of a branch as MerchantClickListener opens it, with an empty order and the menu's items put in the cart
	 * as the item screens put them: pairs of item id and amount (items 10x are in category 10, 11x in 11).
	 */
	public static QProDeliveryFragmentActivity store(String branch, int... itemsAndAmounts) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MerchantLoader.loadMerchant(context, branch);
		// The cart, order and order type are reset so nothing from an earlier test reaches this
		// store.
		Cart.clearItems();
		Order.setInstance(null);
		ApiParams.selectedOrderType = 0;
		// An id not found in its category adds nothing. For example, 103 is looked up in category
		// 10, and the value after it is the amount.
		for (int i = 0; i < itemsAndAmounts.length; i += 2)
			for (Object item : ItemLoader.loadItems(context, itemsAndAmounts[i] / 10, 0, false, branch))
				if (((Item) item).getId() == itemsAndAmounts[i]) {
					ItenOrder line = new ItenOrder();
					line.setItem((Item) item);
					line.setAmount(itemsAndAmounts[i + 1]);
					Cart.addItem(line, context);
				}
		// Built after the cart is filled, so the activity opens with these lines.
		return Robolectric.buildActivity(QProDeliveryFragmentActivity.class).setup().get();
	}

	/** The device's connection, named as a real one is: Robolectric's stand-in network has no type name. */
	public static NetworkInfo network() {
		NetworkInfo info = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
		return info;
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for at most 15 s, running queued main-looper work between checks so
		// that callbacks can change the condition.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A final idle runs whatever the last check left queued, so until(() -> true) just drains
		// the main looper once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a screen shows, one visible TextView (or Button) a line. */
	public static String screenText(View view) {
		// An invisible view adds nothing, children included. Children are read depth first, in
		// layout order.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Buttons and EditTexts count, being TextViews; an empty one adds no line.
		if (view instanceof TextView)
			return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(screenText(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}
}
