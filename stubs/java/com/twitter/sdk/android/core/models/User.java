// Stand-in for Twitter Kit: a user's profile fields.
package com.twitter.sdk.android.core.models;

/**
 * Has only four of Twitter Kit's User fields.
 */
public class User {
    public final String idStr;
    public final String name;
    public final String email;
    public final String profileImageUrl;

    public User(String idStr, String name, String email, String profileImageUrl) {
        this.idStr = idStr;
        this.name = name;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
    }
}
