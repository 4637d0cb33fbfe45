/*
 * Launcher screen that shows its layout and keeps the context and the loading indicator in fields.
 * It then passes all further work to a SplashUpdateTask, which is started as the last step of
 * onCreate. syncTask is never assigned here, so it stays null.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;

import br.com.ntk.shoppingntk.demo.R;

/**
 * Launcher: checks for a required update, then SplashUpdateTask opens the first screen.
 */
public class SplashScreenActivity extends AppCompatActivity {
	static final String TAG = SplashScreenActivity.class.getSimpleName();

	Context context;
	SplashSyncTask syncTask = null;
	ContentLoadingProgressBar loadingIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		context = this;
		loadingIndicator = (ContentLoadingProgressBar) findViewById(R.id.loadingIndicator);

		new SplashUpdateTask(this, (byte) 0).execute();
	}
}
