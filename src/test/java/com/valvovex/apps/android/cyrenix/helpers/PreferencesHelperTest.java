/*
 * Checks that the generics-only prescription preference saved for one user URI is read back for
 * that user only.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesHelperTest {

    @Test
    public void aUsersPrescriptionSettingStaysWithThatUser() {
        Application app = RuntimeEnvironment.getApplication();
        Uri ada = Uri.parse("http://127.0.0.1:8089/user/3");
        Uri ben = Uri.parse("http://127.0.0.1:8089/user/4");

        // Saved under the first user only.
        PreferencesHelper.savePrescriptionAllowGenericsOnly(true, ada, app);

        assertTrue(PreferencesHelper.isPrescriptionAllowGenericsOnly(ada, app));
        // Another user and a null user both read false, since nothing was saved for them.
        assertFalse(PreferencesHelper.isPrescriptionAllowGenericsOnly(ben, app));
        assertFalse(PreferencesHelper.isPrescriptionAllowGenericsOnly(null, app));
    }
}
