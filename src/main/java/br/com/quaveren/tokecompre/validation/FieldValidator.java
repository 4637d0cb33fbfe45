/*
 * Validates EditText fields and shows or clears the error on each field. A view that is not an
 * EditText always passes.
 */
package br.com.quaveren.tokecompre.validation;

import android.view.View;
import android.widget.EditText;

public final class FieldValidator {

    public static boolean validateRequired(final View view, final String message) {
        boolean valid = true;
        if (view instanceof EditText) {
            // Empty text and the literal "null" fail. Whitespace-only text passes. A pass clears
            // any error left from an earlier check.
            if (((EditText)view).getText().toString().length() == 0
                    || ((EditText)view).getText().toString().equals("null")) {
                valid = false;
                ((EditText)view).setError(message);
            } else {
                ((EditText)view).setError(null);
            }
        }
        return valid;
    }

    public static boolean validateNumber(final View view, final String message) {
        boolean valid = true;
        if (view instanceof EditText) {
            // Any parse failure, whether empty, non-digit or too large for an int, leaves n at 0.
            // So zero, empty and non-numeric text all fail, while negatives such as "-3" pass.
            int n = 0;
            try {
                n = Integer.parseInt(((EditText)view).getText().toString());
            } catch (Exception e) {
                // empty
            }
            if (n == 0) {
                valid = false;
                ((EditText)view).setError(message);
            } else {
                ((EditText)view).setError(null);
            }
        }
        return valid;
    }

}
