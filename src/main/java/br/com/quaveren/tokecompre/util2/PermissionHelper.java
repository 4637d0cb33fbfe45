/*
 * Asks for coarse and fine location permissions and handles the answer, showing a rationale dialog
 * or a toast when they are refused. requestLocationPermissions starts a request with code 1. The
 * hosting activity must forward its onRequestPermissionsResult to this class. The rationale
 * dialog's OK button calls requestLocationPermissions again, so the cycle can repeat.
 */
package br.com.quaveren.tokecompre.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper
{
    private static final String tag;
    private Context             context;
    private Activity            activity;

    static
    {
        tag = PermissionHelper.class.getSimpleName();
    }

    public PermissionHelper(final Context ctx, final Activity act)
    {
        this.context = ctx;
        this.activity = act;
    }

    /**
     * Returns true only when both permissions are already granted; otherwise it requests just the
     * missing ones and returns false, and the answer arrives later.
     */
    public final boolean requestLocationPermissions()
    {
        final int coarsePermissions = ContextCompat.checkSelfPermission( this.context, "android.permission.ACCESS_COARSE_LOCATION" );
        final int fineLocationPermissions = ContextCompat.checkSelfPermission( this.context, "android.permission.ACCESS_FINE_LOCATION" );
        final List<String> listPermissionsNeeded = new ArrayList<String>();

        if ( coarsePermissions != PackageManager.PERMISSION_GRANTED )
        {
            listPermissionsNeeded.add( "android.permission.ACCESS_COARSE_LOCATION" );
        }

        if ( fineLocationPermissions != PackageManager.PERMISSION_GRANTED )
        {
            listPermissionsNeeded.add( "android.permission.ACCESS_FINE_LOCATION" );
        }

        if ( !listPermissionsNeeded.isEmpty() )
        {
            // Request code 1 is the value that onRequestPermissionsResult switches on.
            ActivityCompat.requestPermissions( this.activity, listPermissionsNeeded.toArray( new String[listPermissionsNeeded.size()] ), 1 );
            return false;
        }

        return true;
    }

    /**
     * Returns true for any request code other than 1 and false for code 1 whatever the outcome,
     * including an empty grantResults from an interrupted request.
     */
    public final boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch ( requestCode )
        {
            case 1:
            {
                final Map<String, Integer> perms = new HashMap<String, Integer>();
                // Both permissions start as granted, so one that is absent from the result because
                // it was already held and not requested does not count as refused.
                perms.put( "android.permission.ACCESS_COARSE_LOCATION", PackageManager.PERMISSION_GRANTED );
                perms.put( "android.permission.ACCESS_FINE_LOCATION", PackageManager.PERMISSION_GRANTED );

                if ( grantResults.length > 0 )
                {
                    // The check runs after each merged entry, not once at the end: with results
                    // coarse GRANTED then fine DENIED, the first pass logs granted and the second
                    // pass shows the rationale.
                    for ( int i = 0; i < permissions.length; ++i )
                    {
                        perms.put( permissions[i], grantResults[i] );
                        if ( perms.get( "android.permission.ACCESS_COARSE_LOCATION" ) == PackageManager.PERMISSION_GRANTED && perms.get( "android.permission.ACCESS_FINE_LOCATION" ) == PackageManager.PERMISSION_GRANTED )
                        {
                            Log.d( tag, "Permissons granted" );
                        }
                        else
                        {
                            Log.d( tag, "Some permissions are not granted ask again " );
                            // The rationale dialog appears when the user refused before without
                            // choosing not to be asked again; otherwise only the toast is shown.
                            if ( ActivityCompat.shouldShowRequestPermissionRationale( this.activity, "android.permission.ACCESS_COARSE_LOCATION" ) || ActivityCompat.shouldShowRequestPermissionRationale( this.activity, "android.permission.ACCESS_FINE_LOCATION" ) )
                            {
                                final String message = this.activity.getString( R.string.message_dialog_gps );
                                final PermissionRationaleListener dialogClickListener = new PermissionRationaleListener( this );
                                new AlertDialog.Builder( this.context ).setMessage( message ).setPositiveButton( "OK", dialogClickListener ).setNegativeButton( "Cancelar", dialogClickListener ).create().show();
                            }
                            else
                            {
                                Toast.makeText( this.context, R.string.message_enable_perms_settings, Toast.LENGTH_LONG ).show();
                            }
                        }
                    }

                    break;
                }

                break;
            }
            default:
            {
                return true;
            }
        }

        return false;
    }
}
