/*
 * Reformats an EditText's text against a mask on every change, then rewrites the field and the
 * cursor itself. The watcher's own setText fires onTextChanged again. The selfChanging flag turns
 * that nested call into a bookkeeping step that records the stripped text in previousText.
 */
package br.com.quaveren.tokecompre.util2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class MaskTextWatcher implements TextWatcher
{
    final String   mask;
    final EditText editText;
    boolean        selfChanging;
    /**
     * Holds the stripped text after the last rewrite; a longer new string means the user typed,
     * while a shorter or equal one means a deletion.
     */
    String         previousText;

    MaskTextWatcher(final String mask, final EditText editText)
    {
        this.mask = mask;
        this.editText = editText;
        this.previousText = "";
    }

    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        // Only these five literals are stripped, and the cursor walk below uses the same set, so
        // both places must change together.
        final String str = s.toString().replaceAll( "[.]", "" ).replaceAll( "[-]", "" ).replaceAll( "[/]", "" ).replaceAll( "[(]", "" ).replaceAll( "[)]", "" );
        String maskedText = "";
        if ( !this.selfChanging )
        {
            int i = 0;
            // '#' marca a posicao de um caractere digitado; os demais sao copiados da mascara
            for ( final char m : this.mask.toCharArray() )
            {
                // While deleting, literals are not inserted and every mask position takes the next
                // raw character: with mask ###.###, removing the 6 from 123.456 gives 12345.
                if ( m != '#' && str.length() > this.previousText.length() )
                {
                    maskedText += m;
                }
                else
                {
                    try
                    {
                        maskedText += str.charAt( i );
                        ++i;
                    }
                    catch ( Exception ex )
                    {
                        // Running out of raw characters ends the mask, so typing 123 into ###.###
                        // gives 123. with the next literal already appended.
                        break;
                    }
                }
            }
            // O cursor fica apos os mesmos caracteres digitados (e a mascara logo depois), entao uma
            // edicao no meio continua onde foi feita
            int typed = s.subSequence( 0, start + count ).toString().replaceAll( "[.\\-/()]", "" ).length();
            int cursor = 0;
            while ( cursor < maskedText.length() && ( typed > 0 || ".-/()".indexOf( maskedText.charAt( cursor ) ) >= 0 ) )
            {
                if ( ".-/()".indexOf( maskedText.charAt( cursor++ ) ) < 0 ) --typed;
            }
            this.selfChanging = true;
            this.editText.setText( maskedText );
            this.editText.setSelection( cursor );
        }
        else
        {
            this.previousText = str;
            this.selfChanging = false;
        }
    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
    }

    public final void afterTextChanged(final Editable s)
    {
    }
}
