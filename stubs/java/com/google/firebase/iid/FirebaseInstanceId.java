// Stand-in for Firebase Instance ID: getToken gives the system property "firebase.token" if set, else a token made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    public static final String TOKEN_PROPERTY = "firebase.token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String generated;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        String given = System.getProperty(TOKEN_PROPERTY);
        if (given != null && !given.isEmpty()) return given;
        if (generated == null) {
            generated = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        return generated;
    }
}
