// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): nothing is ever fetched, so every
// key has Firebase's own value for a missing key (the empty string).
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }
}
