/*
 * Starts the Facebook profile request after login succeeds and only logs cancel and error results.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

final class SignUpFacebookCallback implements FacebookCallback<LoginResult> {
    final SignUpFragment fragment;

    SignUpFacebookCallback(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        Log.e(SignUpFragment.TAG, "cancel connection with facebook");
    }

    @Override
    public final void onError(FacebookException facebookException) {
        facebookException.printStackTrace();
        Log.e(SignUpFragment.TAG, "error -> " + facebookException.getMessage());
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        // ProfileCallback receives this callback's fragment and the login result, so it can store
        // the token and profile fields.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new ProfileCallback(this, loginResult));
        Bundle bundle = new Bundle();
        // The fields string is sent as written, including the space before birthday.
        bundle.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(bundle);
        request.executeAsync();
    }
}
