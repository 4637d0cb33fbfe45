// Stands in for the Android support library (v7): LinearLayoutManager. Tells its RecyclerView to lay the rows
// out down (VERTICAL) or across (HORIZONTAL).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Any value is kept here; the support class throws IllegalArgumentException unless it is
        // HORIZONTAL or VERTICAL.
        this.orientation = orientation;
    }
}
