// Stand-in for OneSignal's IdsAvailableHandler (obfuscated name br_2): given the device's user id.
package com.onesignal;

public interface br_2 {

    void a(String userId);
}
