package br.com.quaveren.tokecompre.ui;

import android.app.Application;

import br.com.quaveren.tokecompre.model.User;
import br.com.quaveren.tokecompre.notification.NotificationOpenedHandler;
import br.com.quaveren.tokecompre.notification.NotificationTags;
import br.com.quaveren.tokecompre.storage.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

/**
 * The application: analytics, push handling, the image loader and the key prefix of the stored
 * cards. The hooks without a body are called by the screens at fixed points of the flow; this app
 * has nothing to do there.
 */
public class QProRetailApplication extends Application {
	private static QProRetailApplication instance;

	public FirebaseAnalytics analytics;
	/**
	 * The same analytics object under the name the login screens use.
	 */
	public FirebaseAnalytics tracker;

	public static QProRetailApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getKey1 reads instance, so it works only once this line has run; before onCreate it is
		// null.
		instance = this;
		// The user saved at login, so a seller or a customer stays logged in after a restart.
		User.setInstance(new AppPreferences(this).getUser());
		analytics = FirebaseAnalytics.getInstance(this);
		// Both fields hold one object; assigning either later does not update the other.
		tracker = analytics;
		registerActivityLifecycleCallbacks(new AppVisibility());
		OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(this));
		NotificationTags.setCustomerChannelTag();
		// The image loader has to be initialised here, before any screen loads an image through
		// ImageLoader.getInstance().
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * First half of the key of the stored cards: this install's own unique key.
	 */
	public static String getKey1() {
		// Builds a new AppPreferences on each call and caches nothing. It needs onCreate to have
		// set instance.
		return new AppPreferences(instance).getUniqueKey();
	}

	public final String getCardKeyPrefix() {
		return getKey1();
	}

	public static void prepareBranches() {}

	public final void prepareBranchList() {
		prepareBranches();
	}

	public static void clearMerchantStack() {}

	public static void clearDeliveryStack() {}

	public static void ensureMerchant() {}

	public static void getCategories() {}

	public static void getLists() {}

	public static void a() {}

	public static void e() {}

	public final void onNotificationOpened() {}

	public final void onAddressSaved() {}

	public final void onOrderConfirmed() {}

	public final void afterOrderConfirmed() {}
}
