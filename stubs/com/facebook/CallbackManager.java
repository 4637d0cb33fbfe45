// Stand-in for the Facebook SDK's com.facebook.CallbackManager. No sign-in activity runs in this
// stand-in, so no activity result is ever its own; results reach the callback through LoginManager.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
