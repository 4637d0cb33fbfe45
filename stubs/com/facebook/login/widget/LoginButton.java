// Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton. A click starts no sign-in:
// it reports cancel to the registered callback.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs registerCallback first; the SDK's button signs in without one.
                callback.onCancel();
            }
        });
    }

    // No sign-in activity is started, so neither the fragment nor the permissions are used.
    public void setFragment(Fragment fragment) {
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
