/*
 * Builds the Velocity template context used for rendering. createContext() puts in the application
 * and the preferred locale, then the shared helper objects, then whatever the lazily fetched
 * VelocityServiceHelper contributes. Last come date, time and currency entries, all worked out
 * from one timestamp and one locale. The service helper is held as a Provider, so it is resolved
 * only when a context is built, not when this factory is constructed.
 */
package com.valvovex.apps.android.cyrenix.velocity;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.apache.velocity.VelocityContext;

@Singleton
public class VelocityContextFactory
{

    private final CyreNixApplication app;
    /**
     * Provider rather than instance, so the helper is looked up on each createContext() call
     * instead of at construction time.
     */
    private final Provider<VelocityServiceHelper> velocityServiceHelper;

    @Inject
    VelocityContextFactory(final CyreNixApplication in_app,
                           final Provider<VelocityServiceHelper> in_velocityServiceHelper)
    {
        app = in_app;
        velocityServiceHelper = in_velocityServiceHelper;
    }


    public VelocityContext createContext()
    {
        // One Date is captured up front, so the raw time and its three formatted strings describe
        // the same instant.
        final Date currentDate = new Date();
        // The locale is read once per call and reused for every formatted entry, so all of them
        // follow the same preference.
        final Locale preferredLocale = PreferencesHelper.getPreferredLocale(app);

        final VelocityContext ret = new VelocityContext();
        ret.put("context", app);

        ret.put("locale", preferredLocale);
        // VelocityScriptUtilsExt is passed as the utility class, so templates get its locale-aware
        // formatDate and formatDateTime.
        VelocityHelper.addCommonContextObjects(ret, VelocityScriptUtilsExt.class);

        velocityServiceHelper.get().applyToVelocityContext(ret);

        // These entries are put after the service helper has run, so they replace any value it
        // stored under the same key.
        ret.put("currentTime", currentDate);
        ret.put("currentDateFormatted", Utils.buildDateString(currentDate, preferredLocale));
        ret.put("currentTimeFormatted", Utils.buildTimeString(currentDate, preferredLocale));
        ret.put("currentDateTimeFormatted", Utils.buildDateTimeString(currentDate, false, preferredLocale));
        ret.put("currencySymbol", LocalesHelper.getCurrencySymbol(preferredLocale, app));
        // The two currency-format entries differ only in their last boolean argument.
        ret.put("currencyFormat", LocalesHelper.getCurrencyFormat(null, preferredLocale, app, true));
        ret.put("currencyFormatWithSymbol", LocalesHelper.getCurrencyFormat(null, preferredLocale, app, false));


        return ret;
    }

}
