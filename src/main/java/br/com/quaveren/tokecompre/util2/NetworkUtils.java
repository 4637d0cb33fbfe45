/*
 * Answers connectivity questions through ConnectivityManager: whether the active network is
 * connected, what its type name is, and whether mobile or Wi-Fi is connected or connecting. Each
 * call queries the system service again and nothing is cached; the queries need the
 * ACCESS_NETWORK_STATE permission.
 */
package br.com.quaveren.tokecompre.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtils
{
    public static final String tag = NetworkUtils.class.getSimpleName();

    public NetworkUtils()
    {
    }

    /**
     * Returns true only when an active network exists and reports both available and connected;
     * the details are logged only in that case.
     */
    public static boolean isNetworkAvailable(Context ctx)
    {
        // "connectivity" is the CONNECTIVITY_SERVICE name; a null manager makes the answer false.
        ConnectivityManager connectivity = (ConnectivityManager)ctx.getSystemService("connectivity");
        if (connectivity != null)
        {
            // getActiveNetworkInfo is called again for each check and each log line, so the values
            // can come from different snapshots if the network changes between calls.
            if (connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isAvailable() && connectivity.getActiveNetworkInfo().isConnected())
            {
                Log.d(tag, "getExtraInfo -> " + connectivity.getActiveNetworkInfo().getExtraInfo());
                Log.d(tag, "getTypeName -> " + connectivity.getActiveNetworkInfo().getTypeName());
                Log.d(tag, "getSubtype -> " + connectivity.getActiveNetworkInfo().getSubtype());
                Log.d(tag, "getSubtypeName -> " + connectivity.getActiveNetworkInfo().getSubtypeName());
                Log.d(tag, "getDetailedState -> " + connectivity.getActiveNetworkInfo().getDetailedState());
                return true;
            }
            else
            {
                return false;
            }

        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the active network's type name, such as WIFI or MOBILE, even when that network is
     * not yet connected. It returns an empty string when there is no service or no active network.
     */
    public static String getNetworkTypeName(Context ctx)
    {
        String networkType = "";
        ConnectivityManager connectivity = (ConnectivityManager)ctx.getSystemService("connectivity");
        if (connectivity != null && connectivity.getActiveNetworkInfo() != null)
        {
            Log.d(tag, "getExtraInfo -> " + connectivity.getActiveNetworkInfo().getExtraInfo());
            Log.d(tag, "getTypeName -> " + connectivity.getActiveNetworkInfo().getTypeName());
            Log.d(tag, "getSubtype -> " + connectivity.getActiveNetworkInfo().getSubtype());
            Log.d(tag, "getSubtypeName -> " + connectivity.getActiveNetworkInfo().getSubtypeName());
            Log.d(tag, "getDetailedState -> " + connectivity.getActiveNetworkInfo().getDetailedState());
            networkType = connectivity.getActiveNetworkInfo().getTypeName();
        }

        return networkType;
    }

    /**
     * Returns true when either mobile or Wi-Fi is CONNECTED or CONNECTING. Every other combination
     * ends as false, such as both networks DISCONNECTED, or a device with no mobile radio and
     * Wi-Fi off.
     */
    public static boolean isNetworkConnecting(Context ctx)
    {
        ConnectivityManager connectivity = (ConnectivityManager)ctx.getSystemService("connectivity");
        if (connectivity != null)
        {
            if (state(connectivity, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED || state(connectivity, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING || state(connectivity, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING || state(connectivity, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)
            {
                return true;
            }

            if (state(connectivity, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || state(connectivity, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)
            {
                return false;
            }
        }

        return false;
    }

    /** The state of the network of this type; a type the device lacks (no mobile radio) is UNKNOWN. */
    private static NetworkInfo.State state(ConnectivityManager connectivity, int type)
    {
        NetworkInfo info = connectivity.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }
}
