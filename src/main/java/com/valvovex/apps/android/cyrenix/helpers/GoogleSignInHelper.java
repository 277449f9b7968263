/*
 * Verifies Google Sign-In ID tokens. loadGoogleSigningKeys fetches Google's published X.509
 * certificates once and caches their public keys. extractGoogleSignInJWTClaims then checks a
 * token's signature against each cached key and returns its claims. Loading must finish before
 * extraction, which otherwise throws.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.security.Key;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleSignInHelper {


    /**
     * Null until a load succeeds; a failed load leaves it null, so the next call retries.
     */
    private static List<Key> googleSigningKeys;


    private GoogleSignInHelper() {
    }


    /**
     * Synchronized so concurrent callers do not fetch twice. It reads from the network, so callers
     * run it off the main thread.
     */
    public static synchronized void loadGoogleSigningKeys(Context context) {
        CertificateFactory certificateFactory;
        List<Key> keys;
        URL keySourceUrl;
        JsonParser parser;

        if (googleSigningKeys != null)
            return;

        keys = new ArrayList<>();
        try {
            // define key format, source, and parser
            certificateFactory = CertificateFactory.getInstance("X.509");
            keySourceUrl = new URL(context.getString(R.string.url_google_signing_keys));
            parser = new JsonFactory().createParser(keySourceUrl);
            try {
                // initialize parser
                if (parser.getCurrentToken() == null)
                    parser.nextToken();

                // read and store keys until all have been consumed
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    parser.nextToken();
                    keys.add(((X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(new String(parser.getText()).getBytes("UTF-8")))).getPublicKey());
                }

                // Assigned only after every certificate has parsed, so a partly read key list is
                // never published.
                googleSigningKeys = Collections.unmodifiableList(keys);
            } finally {
                parser.close();
            }
        } catch (IOException ex) {
            if (CyreNixApplication.loggingEnabled)
                Log.e("cyrenix.log.general", "unable to retrieve Google's public signing keys: " + ex.getMessage());
        } catch (CertificateException ex) {
            if (CyreNixApplication.loggingEnabled)
                Log.e("cyrenix.log.general", "unable to retrieve Google's public signing keys: " + ex.getMessage());
        }
    }

    public static Claims extractGoogleSignInJWTClaims(String idToken) {
        // ensure the signing keys have been loaded
        if (googleSigningKeys == null)
            throw new IllegalStateException("Google signing keys have not been loaded; be sure to invoke loadGoogleSigningKeys() on a worker thread before invoking this method");

        // try each signing key until we find the one that can verify the signature
        for (Key signingKey : googleSigningKeys) {
            try {
                // A SignatureException means this key did not sign the token, and the next key is
                // tried. Other exceptions from the parser, such as for an expired or malformed
                // token, reach the caller.
                return Jwts.parser().setSigningKey(signingKey).parseClaimsJws(idToken).getBody();
            } catch (SignatureException ignored) {
                // ignore
            }
        }

        // Null when no cached key verifies the signature, including when the key list is empty.
        return null;
    }

}
