/*
 * Describes sign-on details (provider, username, credential and a keep-me-signed-in flag). Simple
 * is an immutable holder that returns each constructor value from its getter.
 */
package com.valvovex.apps.android.cyrenix.helpers;

public interface SignonInput {

    String getProvider();
    String getUsername();
    String getCredential();
    boolean isKeepMeSignedIn();

    class Simple implements SignonInput {

        private final String provider;
        private final String username;
        private final String credential;
        private final boolean keepMeSignedIn;

        /**
         * Three Strings in a row make the argument order easy to swap without a compile error.
         * Values, including null, are stored unchecked.
         */
        public Simple(String provider, String username, String credential, boolean keepMeSignedIn) {
            this.provider = provider;
            this.username = username;
            this.credential = credential;
            this.keepMeSignedIn = keepMeSignedIn;
        }

        @Override
        public String getProvider() {
            return provider;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getCredential() {
            return credential;
        }

        @Override
        public boolean isKeepMeSignedIn() {
            return keepMeSignedIn;
        }
    }
}
