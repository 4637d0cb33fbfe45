package br.com.quaveren.tokecompre.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.quaveren.tokecompre.Await;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void launcherRoutesNewUserToStart() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		System.out.println("Screen " + start.getTitle() + ":\n" + Await.screenText(start.getWindow().getDecorView()));
	}
}
