package br.com.selvetro;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

/**
 * Re-formats an EditText against a mask in which '#' takes one typed character and every other
 * character is inserted literally.
 */
public final class TextMaskWatcher implements TextWatcher {

    /** Defines characters which are used in mask */
    private Set<String> maskChars = new HashSet<>();
    private String      mask;
    private String      previousText      = "";

    private boolean     ignoreChange;

    private EditText    editText;

    public TextMaskWatcher(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
        collectMaskChars();
    }

    /** Fill characters which are used in mask */
    private void collectMaskChars() {
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (c != '#') { // '#' is the placeholder for a typed character
                maskChars.add(String.valueOf(c));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();

        for (String maskChar : maskChars) {
            // Each mask character is put inside a regex character class, so a mask such as "(##)
            // ####-####" strips "(", ")", " " and "-" from the text.
            text = text.replaceAll("[" + maskChar + "]", "");
        }

        // setText below fires this callback again. The flag swallows that one nested call and
        // records its stripped text as the new baseline.
        if (ignoreChange) {
            ignoreChange = false;
            previousText = text;
            return;
        }

        String maskedText;
        // Length is compared on the text with every mask character removed, so a growing raw text
        // means typing and gets re-masked. A shrinking one means deletion and keeps the user's
        // text as it is.
        if (text.length() > previousText.length()) {
            // text +
            maskedText = MaskUtils.applyMask(mask, text);
        } else {
            // text -
            maskedText = s.toString();
        }

        // The cursor stays after the typed characters it followed in s (and any mask characters
        // right after them), so an edit in the middle goes on where it was made.
        int typed = 0;
        for (int i = 0; i < start + count; i++) {
            if (!maskChars.contains(String.valueOf(s.charAt(i)))) typed++;
        }
        int cursor = 0;
        while (cursor < maskedText.length() && (typed > 0 || maskChars.contains(String.valueOf(maskedText.charAt(cursor))))) {
            if (!maskChars.contains(String.valueOf(maskedText.charAt(cursor++)))) typed--;
        }

        // Must be set before setText, since setText calls back into this method at once.
        ignoreChange = true;
        editText.setText(maskedText);
        editText.setSelection(cursor);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

}
