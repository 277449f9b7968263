/*
 * Holds a signed-on user keyed by Uri: sign-on id, environment, hashed password, access token and
 * resource, all as public fields that start null; toString prints each of them.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class UserEntity {
    public Uri uri;
    public String signonid;
    public String environment;
    public String hashedpassword;
    public String accesstoken;
    public String resource;

    public UserEntity() {
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "uri=" + uri +
                ", signonid='" + signonid + '\'' +
                ", environment='" + environment + '\'' +
                ", hashedpassword='" + hashedpassword + '\'' +
                ", accesstoken='" + accesstoken + '\'' +
                ", resource='" + resource + '\'' +
                '}';
    }
}
