// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. It signs nobody in by itself:
// only a test's call to signIn hands the registered callback a LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import org.json.JSONObject;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callbackManager is ignored here; the SDK routes the result through it.
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * Signs in with the given token; the "me" Graph request then answers the given profile.
     */
    public static void signIn(String token, JSONObject me) {
        AccessToken.setCurrentAccessToken(new AccessToken(token));
        Profile.setCurrentProfile(new Profile(me));
        instance.callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
    }
}
