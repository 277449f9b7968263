/*
 * Reads values stored under the "cyrenix" namespace of a handshake token Entity: the issue and
 * expiry times as Dates, the requester as an Android Uri, and the raw token string.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.net.Uri;

import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.Date;

/**
 * Static readers for the "cyrenix" properties of a handshake token entity. Each returns null when
 * the token itself is null.
 */
public class HandshakeTokenHelper {
    private HandshakeTokenHelper() {
    }

    public static Date getExpiresOn(Entity handshakeToken) {
        if (handshakeToken == null) {
            return null;
        }
        // The property is a string of milliseconds since the epoch; a null or non-numeric value
        // makes Long.parseLong throw NumberFormatException instead of returning null.
        return new Date(Long.parseLong(handshakeToken.getDataForProperty(
                "cyrenix", "expiresOn")));
    }

    public static Date getIssuedOn(Entity handshakeToken) {
        if (handshakeToken == null) {
            return null;
        }
        return new Date(Long.parseLong(handshakeToken.getDataForProperty(
                "cyrenix", "issuedOn")));
    }

    public static Uri getRequesterURI(Entity handshakeToken) {
        if (handshakeToken == null) {
            return null;
        }
        // The requester is an object property cast to Resource, then converted to an Android Uri
        // through the string form of its URI.
        Resource requesterUri =
                (Resource) handshakeToken.getObjectForProperty(
                        "cyrenix", "requester");
        return (Uri.parse(requesterUri.getURI().toString()));
    }

    public static String getTokenValue(Entity handshakeToken) {
        if (handshakeToken == null) {
            return null;
        }
        return handshakeToken.getDataForProperty(
                "cyrenix", "tokenValue");
    }
}
