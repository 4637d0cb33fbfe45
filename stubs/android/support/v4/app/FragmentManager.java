// Stands in for the Android support library (v4): FragmentManager. Hands on to the framework's
// android.app.FragmentManager, which keeps the fragments, the back stack and child managers.
package android.support.v4.app;

public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    static FragmentManager of(android.app.FragmentManager manager) {
        // A new wrapper per call; the library reuses one.
        return manager == null ? null : new FragmentManager(manager);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(manager.findFragmentByTag(tag));
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    public void popBackStack(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }
}
