/*
 * Keeps a logged-in flag in the private "UserSessionPref" preferences file and ends the session on
 * logout. On logout it also signs out of Facebook Login when both an access token and a profile
 * are present. All three methods share the single editor created in the constructor.
 */
package br.com.quaveren.tokecompre.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

public final class SessionManager
{
    Context        context;
    SharedPreferences preferences;
    SharedPreferences.Editor  editor;

    public SessionManager(final Context ctx)
    {
        this.context = ctx;
        this.preferences = ctx.getSharedPreferences( "UserSessionPref", Context.MODE_PRIVATE );
        this.editor = this.preferences.edit();
    }

    public final boolean isLoggedIn()
    {
        return this.preferences.getBoolean( "IsLoggedIn", false );
    }

    public final void createLoginSession()
    {
        this.editor.putBoolean( "IsLoggedIn", true );
        this.editor.commit();
    }

    /**
     * Clears every key in UserSessionPref, not only IsLoggedIn, so isLoggedIn reads its false
     * default afterwards; the result is always true.
     */
    public final boolean logout()
    {
        this.editor.clear();
        this.editor.commit();

        if ( AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null )
        {
            LoginManager.getInstance().logOut();
        }

        return true;
    }
}
