/*
 * Builds and shows cancelable alert dialogs whose buttons use small listener classes in this
 * package. Those listeners open the store page, location settings or Wi-Fi settings, finish an
 * Activity, or do nothing. Cancelling any of these dialogs runs an empty listener, so a back press
 * or an outside tap only closes the dialog and leaves the activity open.
 */
package br.com.quaveren.tokecompre.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public final class Dialogs
{
    /**
     * The update button opens the store page for packageId and finishes activity; the cancel
     * button also finishes activity, so only a back press or an outside tap keeps it.
     */
    public static void showUpdateDialog(final Context context, final Activity activity, final String message, final String title, final String packageId)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( context );
        builder.setCancelable( true );
        builder.setMessage( message );
        builder.setTitle( title );
        builder.setPositiveButton( "Atualizar", new MarketClickListener( packageId, context, activity ) );
        builder.setNegativeButton( android.R.string.cancel, new FinishClickListener( activity ) );
        builder.setOnCancelListener( new OnCancelEmptyListener() );
        builder.show();
    }

    /**
     * The positive button opens location settings; the negative button only closes the dialog.
     */
    public static void showConfirmDialog(final Context context, final String message, final String titleText, final String positiveText, final String negativeText)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( context );
        builder.setCancelable( true );
        builder.setMessage( message );
        builder.setTitle( titleText );
        builder.setPositiveButton( positiveText, new LocationSettingsClickListener( context ) );
        builder.setNegativeButton( negativeText, new NoOpClickListener() );
        builder.setOnCancelListener( new NoOpCancelListener() );
        builder.show();
    }

    /**
     * view becomes the dialog body, so it must not already have a parent; the positive button only
     * closes the dialog.
     */
    public static void showViewDialog(final Context context, final String titleText, final String positiveText, final View view)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder( context );
        builder.setCancelable( true );
        builder.setView( view );
        builder.setTitle( titleText );
        builder.setPositiveButton( positiveText, new DismissClickListener() );
        builder.setOnCancelListener( new OnCancelIgnoreListener() );
        builder.show();
    }

    public static void showNoConnectionDialog(final Context context, final Activity callingActivity)
    {
        // Unlike the other three, this uses the framework AlertDialog rather than the support
        // library one.
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setCancelable( true );
        builder.setMessage( "Voce esta sem conexao, favor ativa-la para acessar nosso aplicativo" );
        builder.setTitle( "Sem conexao" );
        builder.setPositiveButton( "Ativar", new WifiSettingsClickListener( context ) );
        builder.setNegativeButton( android.R.string.cancel, new CloseActivityClickListener(callingActivity ) );
        builder.setOnCancelListener( new OnCancelNoopListener() );
        builder.show();
    }
}
