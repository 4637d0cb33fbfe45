/*
 * Loads Helvetica typefaces from the app's assets folder. Every call creates a new Typeface with
 * no caching, and the file names are case-sensitive exactly as written.
 */
package br.com.quaveren.tokecompre.util2;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader
{
    public static Typeface getHelveticaNormal( final Context ctx )
    {
        return Typeface.createFromAsset( ctx.getAssets(), "fonts/helvetica-normal.ttf" );
    }

    public static Typeface getHelveticaBold( final Context ctx )
    {
        return Typeface.createFromAsset( ctx.getAssets(), "fonts/Helvetica-Bold.otf" );
    }

    public static Typeface getHelveticaNeue( final Context ctx )
    {
        return Typeface.createFromAsset( ctx.getAssets(), "fonts/HelveticaNeueLt.ttf" );
    }
}
