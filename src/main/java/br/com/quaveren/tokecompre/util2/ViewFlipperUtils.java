/*
 * Switches a ViewFlipper to a given child view.
 */
package br.com.quaveren.tokecompre.util2;

import android.view.View;
import android.widget.ViewFlipper;

public final class ViewFlipperUtils
{
    public static void showChild(final ViewFlipper flipper, final View view)
    {
        if ( flipper != null && view != null )
        {
            final int childIndex = flipper.indexOfChild( view );
            // indexOfChild returns -1 for a view that is not a child, so such views and null
            // arguments leave the flipper unchanged.
            if ( childIndex < flipper.getChildCount() && childIndex >= 0 )
            {
                flipper.setDisplayedChild( childIndex );
            }
        }
    }
}
