/*
 * Base activity whose toolbar home button finishes the screen, going back to whatever is below it
 * in the back stack.
 */
package br.com.quaveren.tokecompre.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class BaseToolbarActivity extends AppCompatActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Returning true marks the item as handled; any other item goes to AppCompat's
                // default handling.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
