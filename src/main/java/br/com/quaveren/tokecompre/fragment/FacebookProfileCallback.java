/*
 * Completes a Facebook login once the Graph profile arrives. It copies the access token and the
 * profile email into the LoginFragment's saved fields, then, if the token is non-empty, hides the
 * form and authenticates with them.
 */
package br.com.quaveren.tokecompre.fragment;

import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileCallback implements GraphJSONObjectCallback {

    final FacebookLoginCallback loginCallback;
    final LoginResult loginResult;

    FacebookProfileCallback(FacebookLoginCallback loginCallback, LoginResult loginResult) {
        this.loginCallback = loginCallback;
        this.loginResult = loginResult;
    }

    @Override
    public final void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        this.loginCallback.fragment.savedPassword = this.loginResult.getAccessToken().getToken();

        try {
            // When the profile has no email, getString throws JSONException, which is printed
            // while savedEmail keeps its earlier value.
            this.loginCallback.fragment.savedEmail = jsonObject.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.loginCallback.fragment.savedPassword.length() > 0) {
            this.loginCallback.fragment.hideFormViews();
            this.loginCallback.fragment.authenticateWithFacebook(this.loginCallback.fragment.savedEmail, this.loginCallback.fragment.savedPassword);
        }
    }
}
