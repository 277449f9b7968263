/*
 * Holds the fixed settings of one deployment target: its server endpoint and version, client
 * credentials, analytics and messaging options, country, and whether it is for debug builds only.
 * All fields are final and are set once by the constructor.
 */
package com.valvovex.apps.android.cyrenix.helpers;

public class Environment {

    public final String name;
    public final String displayName;
    public final String cyrenixGooglePlayURL;
    public final String cyrenixServerName;
    public final String cyrenixClientEndpointURI;
    public final String cyrenixClientRequestServerVersion;
    public final String cyrenixClientId;
    public final String cyrenixClientSecret;
    public final String googlePlayServerClientId;
    /**
     * The field is a boxed Boolean, but the constructor takes a primitive, so it is never null
     * when built through it.
     */
    public final Boolean enableGoogleAnalytics;
    public final String fcmDeviceTopic;
    public final Boolean debugOnly;
    public final String country;

    public Environment(
            String name,
            String displayName,
            String cyrenixGooglePlayURL,
            String cyrenixServerName,
            String cyrenixClientEndpointURI,
            String cyrenixClientRequestServerVersion,
            String cyrenixClientId,
            String cyrenixClientSecret,
            String googlePlayServerClientId,
            boolean enableGoogleAnalytics,
            String fcmDeviceTopic,
            boolean debugOnly,
            String country) {
        this.name = name;
        this.displayName = displayName;
        this.cyrenixGooglePlayURL = cyrenixGooglePlayURL;
        this.cyrenixServerName = cyrenixServerName;
        this.cyrenixClientEndpointURI = cyrenixClientEndpointURI;
        this.cyrenixClientRequestServerVersion = cyrenixClientRequestServerVersion;
        this.cyrenixClientId = cyrenixClientId;
        this.cyrenixClientSecret = cyrenixClientSecret;
        this.googlePlayServerClientId = googlePlayServerClientId;
        this.enableGoogleAnalytics = enableGoogleAnalytics;
        this.fcmDeviceTopic = fcmDeviceTopic;
        this.debugOnly = debugOnly;
        this.country = country;
    }

    /**
     * Equality and hashCode use only name, so two environments with the same name are equal even
     * if their endpoints differ. name must be non-null or both methods throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Environment that = (Environment) o;

        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
