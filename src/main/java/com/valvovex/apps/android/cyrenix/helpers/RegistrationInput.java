/*
 * Describes the details gathered to register an account as a read-only interface: provider, name
 * parts, username, credential, phone, email and a notification opt-in. Simple is an immutable
 * holder that returns each constructor argument unchanged from the matching getter.
 */
package com.valvovex.apps.android.cyrenix.helpers;

public interface RegistrationInput {

    String getProvider();
    String getFirstName();
    String getLastName();
    String getUsername();
    String getCredential();
    String getPhone();
    String getEmail();
    boolean isReceiveNotifications();

    /**
     * Immutable value object: every field is final and set once in the constructor. No argument is
     * checked, so null strings are stored and returned as given.
     */
    class Simple implements RegistrationInput {

        private final String provider;
        private final String firstName;
        private final String lastName;
        private final String username;
        private final String credential;
        private final String phone;
        private final String email;

        private final boolean receiveNotifications;

        /**
         * Arguments are positional and seven of them are Strings, so swapping two (for example
         * username and email) compiles without error. Keep call sites in exactly this order.
         */
        public Simple(String provider, String firstName, String lastName, String username, String credential, String phone, String email, boolean receiveNotifications) {
            this.provider = provider;
            this.firstName = firstName;
            this.lastName = lastName;
            this.username = username;
            this.credential = credential;
            this.phone = phone;
            this.email = email;
            this.receiveNotifications = receiveNotifications;
        }

        @Override
        public String getProvider() {
            return provider;
        }

        @Override
        public String getFirstName() {
            return firstName;
        }

        @Override
        public String getLastName() {
            return lastName;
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
        public String getPhone() {
            return phone;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public boolean isReceiveNotifications() {
            return receiveNotifications;
        }
    }
}
