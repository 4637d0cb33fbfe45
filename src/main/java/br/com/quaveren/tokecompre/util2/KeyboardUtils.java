/*
 * Hides the soft keyboard for an Activity's window.
 */
package br.com.quaveren.tokecompre.util2;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils
{
    public static void hideKeyboard(Activity activity)
    {
        final InputMethodManager inputManager = (InputMethodManager)activity.getSystemService( "input_method" );
        View currentFocus = activity.getCurrentFocus();
        if ( currentFocus == null )
        {
            // With nothing focused, a new unattached View stands in so that getWindowToken has an
            // object to be called on.
            currentFocus = new View( activity );
        }

        inputManager.hideSoftInputFromWindow( currentFocus.getWindowToken(), 0 );
    }
}
