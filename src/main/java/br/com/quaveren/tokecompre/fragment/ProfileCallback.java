/*
 * Receives the Facebook profile request result and copies the access token, name and email into
 * the sign-up fragment, then has the fragment fill its form from them.
 */
package br.com.quaveren.tokecompre.fragment;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginResult loginResult;
    final SignUpFacebookCallback listener;

    ProfileCallback(SignUpFacebookCallback facebookCallback, LoginResult loginResult) {
        this.listener = facebookCallback;
        this.loginResult = loginResult;
    }

    @Override
    public final void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        // The access token string, not the profile id, is what gets stored in facebookId.
        this.listener.fragment.facebookId = this.loginResult.getAccessToken().getToken();
        // An empty token skips reading the profile and preparing the form.
        if (this.listener.fragment.facebookId.length() > 0) {
            try {
                // Name and email are read in separate try blocks, so a missing email still keeps
                // the name, and the form is prepared either way.
                this.listener.fragment.facebookName = graphResponse.getJSONObject().getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                this.listener.fragment.facebookEmail = graphResponse.getJSONObject().getString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.listener.fragment.prepareFacebookForm();
        }
    }
}
