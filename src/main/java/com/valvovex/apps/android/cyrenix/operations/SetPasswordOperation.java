/*
 * Builds a patch body from the strings packed by prepareInput and patches the account resource
 * with it, sending the one-time code in an X-OTP header. prepareInput and performOperation share
 * the private bundle keys, so performOperation can find the account, username, password and
 * optional holder fields only in a bundle laid out by prepareInput. The body always carries
 * accountName, the password credential and an accountHolder object. Within accountHolder, the
 * familyName, phone and address children appear only for non-null inputs. No sign-on is started
 * when the patch is refused as unauthorized.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Collections;

public class SetPasswordOperation extends APIClientUpdateOperation {

    /**
     * The account is stored under this key through putEntityForKey and read back through
     * getEntityForKey, not as a plain string.
     */
    private static final String BUNDLEKEY_INPUT_ACCOUNT = "com.valvovex.data.operation.input.account";

    private static final String BUNDLEKEY_INPUT_USERNAME = "com.valvovex.data.operation.input.username";

    private static final String BUNDLEKEY_INPUT_LASTNAME = "com.valvovex.data.operation.input.lastName";

    private static final String BUNDLEKEY_INPUT_PHONE = "com.valvovex.data.operation.input.phone";

    private static final String BUNDLEKEY_INPUT_STREETNUMBER = "com.valvovex.data.operation.input.streetNumber";

    private static final String BUNDLEKEY_INPUT_POSTALCODE = "com.valvovex.data.operation.input.postalCode";

    private static final String BUNDLEKEY_INPUT_PASSWORD = "com.valvovex.data.operation.input.password";

    private static final String BUNDLEKEY_INPUT_OTP = "com.valvovex.data.operation.input.otp";

    @Override
    public Bundle performOperation(Bundle input,
                                    APIClient client,
                                    Context context) throws IOException {
        Entity creds = client.newEntity();
        // The body gets accountName and a credential object typed cyrenix:PasswordCredential that
        // holds the password; reg is the entity sent in the patch.
        Entity reg = creds
                .setDataForProperty("accountName", input
                        .getString(BUNDLEKEY_INPUT_USERNAME))
                .newObjectForProperty("credential")
                .setType("cyrenix:PasswordCredential")
                .setDataForProperty("value", input.getString(BUNDLEKEY_INPUT_PASSWORD)).done();
        // accountHolder is added on every call, even when last name, phone, street number and
        // postal code are all null, so it can reach the server with none of its children set.
        Entity accountHolder = reg.newObjectForProperty("accountHolder");
        if (input.getString(BUNDLEKEY_INPUT_LASTNAME) != null) {
            accountHolder.setDataForProperty("familyName", input
                    .getString(BUNDLEKEY_INPUT_LASTNAME));
        }
        if (input.getString(BUNDLEKEY_INPUT_PHONE) != null) {
            accountHolder.setDataForProperty("phone", input
                    .getString(BUNDLEKEY_INPUT_PHONE));
        }
        // The address object is created only when at least one of its two fields is present. For
        // example, a postal code with no street number yields an address holding just postalCode.
        if (input.getString(BUNDLEKEY_INPUT_STREETNUMBER) != null
                || input.getString(BUNDLEKEY_INPUT_POSTALCODE) != null) {
            Entity address = accountHolder.newObjectForProperty("address");
            if (input.getString(BUNDLEKEY_INPUT_STREETNUMBER) != null) {
                address.setDataForProperty("streetNumber", input
                        .getString(BUNDLEKEY_INPUT_STREETNUMBER));
            }
            if (input.getString(BUNDLEKEY_INPUT_POSTALCODE) != null) {
                address.setDataForProperty("postalCode", input
                        .getString(BUNDLEKEY_INPUT_POSTALCODE));
            }
        }

        // The account is resolved with the operation's client from the entry that prepareInput
        // wrote with putEntityForKey, then cast to Resource.
        Resource account = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_ACCOUNT, client);
        // The one-time code travels only as the X-OTP header, never in the body. The header map
        // holds that single entry.
        account.patch(
                reg,
                Collections.singletonMap("X-OTP", input.getString(BUNDLEKEY_INPUT_OTP)),
                null);
        // No output bundle is produced. A caller learns of success only because the call returns
        // without an IOException.
        return null;
    }

    /**
     * Packs each argument under its own key, and null strings are stored as null. performOperation
     * skips the matching holder field for a null value. Username, password and otp are read
     * unconditionally.
     */
    public static Bundle prepareInput(Resource account, String username, String lastName,
                                      String phone, String streetNumber,
                                      String postalCode, String password, String otp) {
        Bundle bundle = new Bundle();
        putEntityForKey(bundle, BUNDLEKEY_INPUT_ACCOUNT, account);
        bundle.putString(BUNDLEKEY_INPUT_USERNAME, username);
        bundle.putString(BUNDLEKEY_INPUT_LASTNAME, lastName);
        bundle.putString(BUNDLEKEY_INPUT_PHONE, phone);
        bundle.putString(BUNDLEKEY_INPUT_STREETNUMBER, streetNumber);
        bundle.putString(BUNDLEKEY_INPUT_POSTALCODE, postalCode);
        bundle.putString(BUNDLEKEY_INPUT_PASSWORD, password);
        bundle.putString(BUNDLEKEY_INPUT_OTP, otp);
        return bundle;
    }

    /**
     * Returns false, so an unauthorized reply to the patch does not start a sign-on flow.
     */
    @Override
    public boolean initiateSignonOnUnauthorizedAccess() {
        return false;
    }
}
