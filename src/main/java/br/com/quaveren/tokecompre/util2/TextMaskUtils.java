/*
 * Creates a mask watcher bound to editText; the watcher must be added to that same EditText.
 */
package br.com.quaveren.tokecompre.util2;

import android.text.TextWatcher;
import android.widget.EditText;

public abstract class TextMaskUtils
{
    public static TextWatcher createMaskWatcher(final String pattern, final EditText editText)
    {
        return new MaskTextWatcher( pattern, editText );
    }
}
