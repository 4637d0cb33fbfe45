// Stand-in for the Facebook SDK's com.facebook.Profile: the signed-in user's "me" profile.
package com.facebook;

import org.json.JSONObject;

public class Profile {
    private static Profile current;
    final JSONObject me;

    public Profile(JSONObject me) {
        this.me = me;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        // Kept in memory only, unlike the SDK, which also persists and broadcasts it.
        current = profile;
    }
}
