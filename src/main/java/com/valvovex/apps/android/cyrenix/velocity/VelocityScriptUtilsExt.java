/*
 * Template-facing formatting helpers added to the Velocity context through VelocityContextFactory.
 * Both static methods read the preferred locale from the application singleton on each call, so a
 * changed preference shows up in the next formatted value. The constructor is package-private.
 */
package com.valvovex.apps.android.cyrenix.velocity;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;

import java.util.Date;

public class VelocityScriptUtilsExt extends VelocityScriptUtils {

    VelocityScriptUtilsExt()
    {
    };

    public static String formatDate(final Date in_date)
    {
        return Utils.buildDateString(in_date, PreferencesHelper.getPreferredLocale(CyreNixApplication.instance()));
    }

    public static String formatDateTime(final Date in_date)
    {
        // The same false flag is used for the context's currentDateTimeFormatted entry, so
        // template calls and that precomputed value come out in the same form.
        return Utils.buildDateTimeString(in_date, false, PreferencesHelper.getPreferredLocale(CyreNixApplication.instance()));
    }

}
