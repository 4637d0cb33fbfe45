/*
 * Receives the outcome of a Facebook login for LoginFragment. On success it sends an asynchronous
 * Graph "me" request with the new access token and hands the profile JSON to
 * FacebookProfileCallback, which finishes the login. Cancellation and errors are only logged, so
 * the login form stays as it was.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final LoginFragment fragment;

    FacebookLoginCallback(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public final void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
            loginResult.getAccessToken(),
            new FacebookProfileCallback(this, loginResult));

        Bundle parameters = new Bundle();
        // Asks the Graph API for only these profile fields; FacebookProfileCallback reads the
        // email from them.
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public final void onCancel() {
        Log.e("LoginFragment", "cancel connection with facebook");
    }

    public final void onError(FacebookException error) {
        Log.e("LoginFragment", "error -> " + error.getMessage());
    }
}
