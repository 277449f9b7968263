/*
 * Static helpers that read people, businesses, licenses, addresses, contact details and role data
 * from the REST client's Entity graph and from the IPerson and IMedicalBusiness models, and turn
 * them into values the app can show or decide on. Many getters follow one or two named properties
 * and return null or an empty list as soon as a link is missing. Permission checks combine role
 * lookups with the business hierarchy that getMedicalBusinessListWithFilter builds, and several
 * methods rely on its order: primary business, then sub-businesses, then parents. Age helpers
 * convert between birth dates and ages in both directions, and the formatting helpers build
 * localized strings from Context resources. The class holds no mutable state; its only fields are
 * constant predicates and a string constant.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Build;

import androidx.arch.core.util.Function;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.models.IBusinessRole;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.ParameterAndTags;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.PeriodType;

/**
 * Provides a place to put miscellaneous helper methods that work with data from {@link Entity} classes representing such things as Persons, Prescribers, etc.
 */
public class UserHelper {

    // Generic helper functions

    /**
     * Calculates the age for a given birth date.
     */
    public static int calculateAgeFromBirthdate(Date birthDate) {
        // Age is the number of whole years between the birth date, taken as a local day in the
        // device's default zone, and today. On API 26 and later java.time's Period handles the
        // borrowing between days, months and years; older versions use the Calendar arithmetic
        // below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final LocalDate today = LocalDate.now();
            // Converting through the system default zone gives the same local calendar day that
            // the Calendar path reads, so both paths start counting from the same day.
            final LocalDate revisedBirthDate = birthDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            final Period period = Period.between(revisedBirthDate, today);
            return period.getYears();
        }
        // Calendar.getInstance uses the default zone and locale, so both fields read below are
        // local values.
        final Calendar today = Calendar.getInstance();
        final Calendar revisedBirthDate = Calendar.getInstance();
        revisedBirthDate.setTime(birthDate);
        // Start from the raw year difference and subtract one if this year's birthday has not come
        // yet. Example: birthday on the 20th of a month, today the 10th of that same month, year
        // difference 30. The months are equal and 20 > 10, so the age becomes 29. On the 20th
        // itself the days are equal and 30 stands.
        int age = today.get(Calendar.YEAR) - revisedBirthDate.get(Calendar.YEAR);
        final int todayMonth = today.get(Calendar.MONTH);
        final int birthDateMonth = revisedBirthDate.get(Calendar.MONTH);
        if(birthDateMonth > todayMonth) {
            age--;
        }
        else if(birthDateMonth == todayMonth) {
            final int todayDay = today.get(Calendar.DAY_OF_MONTH);
            final int birthDateDay = revisedBirthDate.get(Calendar.DAY_OF_MONTH);
            if(birthDateDay > todayDay) {
                age--;
            }
        }
        return age;
    }

    /**
     * Turns an age in years into an approximate birth date by counting back from the start of
     * today. A whole number is placed halfway into the year, 180 days back, and a fraction is
     * scaled on a 360-day year. Example: age 40 goes back 40 years plus 180 days. Age 40.5 goes
     * back 40 years plus 0.5 × 360 = 180 days, so both give the same date. Age 40.1 goes back 36
     * days after the years.
     */
    public static Date calculateBirthdateFromAge(BigDecimal age) {
        boolean isIntegral;
        try {
            // intValueExact throws ArithmeticException when the value has a nonzero fractional
            // part or does not fit in an int, and that exception is what sets isIntegral to false.
            // A value such as 40.0 has a zero fraction and counts as integral.
            age.intValueExact();
            isIntegral = true;
        }
        catch (ArithmeticException e) {
            // ignore
            isIntegral = false;
        }

        // intValue truncates toward zero, so the subtraction in the else branch leaves only the
        // fractional part.
        final int integralAge = age.intValue();
        final int fractionalComponentInDays;
        if(isIntegral) {
            /* treat it as midway through the year */
            fractionalComponentInDays = 180;
        }
        else {
            /*
             the fractional component as an integer indicates the number of days from the integral part.

             I.e.

             22.25 years === 22 years + (360 * 0.25)

             NOTE: if the above calcuation does happen to produce an exact integer result, that is normal
             */
            fractionalComponentInDays = BigDecimal.valueOf(360L).multiply(age.subtract(BigDecimal.valueOf(integralAge))).intValue();
        }

        // The year step runs before the day step. Calendar.add with YEAR moves a day that does not
        // exist in the target year, such as the 29th of February, to the last valid day of that
        // month.
        final Calendar calendar = Utils.getBeginningOfTodayCalendar();
        calendar.add(Calendar.YEAR, -integralAge);
        // subtract the fractional component
        calendar.add(Calendar.DAY_OF_YEAR, -fractionalComponentInDays);
        return calendar.getTime();
    }

    /**
     * A null person can never begin an encounter. Otherwise any one of the three roles is enough,
     * checked through the model's own hasAnyRole and not through the static overloads further
     * down.
     */
    public static boolean canBeginPatientEncounters(IPerson person) {
        if(person == null) {
            return false;
        }
        return person.hasAnyRole(IPerson.Role.PatientEncounterManager, IPerson.Role.PrescriberAssistant, IPerson.Role.Prescriber);
    }

    /**
     * A prescriber qualifies only through the model's hasRole check of the Prescriber role against
     * the URI of their primary business. Holding the Prescriber role alone routes them here, and
     * they never reach the flag check. Anyone else qualifies when at least one business in the
     * primary, sub and parent hierarchy has its create-patient-accounts flag set.
     */
    public static boolean canCreatePatientAccounts(IPerson person) {
        if(person.hasRole(IPerson.Role.Prescriber)) {
            final IMedicalBusiness medicalBusiness = person.getMedicalBusiness();
            return person.hasRole(medicalBusiness.getURI(), IPerson.Role.Prescriber);
        }
        final List<IMedicalBusiness> filteredBusinesses = getMedicalBusinessListWithFilter(person, UserHelper.FUNCTION_MEDICALBUSINESS_CANCREATEPATIENTACCOUNTS);
        return !filteredBusinesses.isEmpty();
    }

    /**
     * Signing, and printing in the next method, both come down to having the Prescriber role in
     * the entity's cyrenix role data.
     */
    public static boolean canSignPrescriptions(Entity userEntity) {
        return isPrescriber(userEntity);
    }

    public static boolean canPrintPrescriptions(Entity userEntity) {
        return isPrescriber(userEntity);
    }

    /**
     * Writing a prescription needs the Prescriber or PrescriberAssistant role and also permission
     * to POST to the patient-accounts collection linked to the user's employer. A missing employer
     * or a missing collection gives false.
     */
    public static boolean canWritePrescriptions(Entity userEntity) {
        if(!isPrescriberOrPrescriberAssistant(userEntity)) {
            return false;
        }
        final CollectionResource patientAccountsCollection = getMedicalBusinessPatientAccountsCollection(userEntity);
        return patientAccountsCollection != null && patientAccountsCollection.canPost();
    }

    /**
     * Estimates a birthdate based on an age string.
     */
    public static Date estimateBirthdateFromAgeInput(String str) {
        // With a null reference date, the estimate counts back from the start of today.
        return estimateBirthdateFromAgeInput(str, null);
    }

    /**
     * Estimates a birthdate based on an age string and a reference date.
     */
    public static Date estimateBirthdateFromAgeInput(String str, Date clientDate) {
        // Blank input gives null, and so does input that parseDurationString cannot turn into a
        // value.
        if(Utils.isBlank(str)) {
            return null;
        }
        final ValueWithUnit parsedDuration = Utils.parseDurationString(str);
        if(parsedDuration != null) {
            int integralAge;
            BigDecimal fractionalComponent;
            boolean isIntegral;
            try {
                // An exact integer leaves no fraction to apply. Otherwise intValue truncates
                // toward zero and the remainder is kept for the second switch. For example, 2.5
                // gives integralAge 2 and fractionalComponent 0.5.
                integralAge = parsedDuration.value.intValueExact();
                fractionalComponent = BigDecimal.ZERO;
                isIntegral = true;
            }
            catch (ArithmeticException e) {
                // ignore
                integralAge = parsedDuration.value.intValue();
                fractionalComponent = parsedDuration.value.subtract(BigDecimal.valueOf(integralAge));
                isIntegral = false;
            }
            final Calendar calendar;
            // A supplied reference date is first reduced to the beginning of its day, so the
            // result does not depend on its time of day.
            if(clientDate != null) {
                calendar = Calendar.getInstance();
                calendar.setTime(Utils.getBeginningOfDay(clientDate));
            }
            else {
                calendar = Utils.getBeginningOfTodayCalendar();
            }
            final UnitCode unitCode = parsedDuration.unit;
            // A value with no unit is read as years. Whole years also go back a further 180 days
            // as the mid-year guess. A fractional value with no unit only loses its whole years,
            // because the fractional adjustment below runs only when a unit is present. So 3.5
            // with no unit lands exactly 3 years back, while 3 lands 3 years and 180 days back.
            if(unitCode == null) {
                /*
                 no unit specified represents years
                 */
                calendar.add(Calendar.YEAR, -integralAge);
                if(isIntegral) {
                    /*
                     make an assumption that an integral representation of years of age
                     is supposed to indicate halfway through the year.

                     This isn't a super scientific calculation, but it's probably as good of a guess
                     as we'll get at this point.
                     */
                    calendar.add(Calendar.DAY_OF_YEAR, -180);
                }
            }
            else {
                // Whole units are removed first through the matching Calendar field. Units outside
                // these four leave the date unchanged here and in the fractional switch as well.
                switch(unitCode) {
                    case ANN:
                        calendar.add(Calendar.YEAR, -integralAge);
                        break;
                    case MON:
                        calendar.add(Calendar.MONTH, -integralAge);
                        break;
                    case WEE:
                        calendar.add(Calendar.WEEK_OF_YEAR, -integralAge);
                        break;
                    case DAY:
                        calendar.add(Calendar.DAY_OF_YEAR, -integralAge);
                        break;
                    default:
                        break;
                }
            }
            // Fractions are turned into days at fixed sizes: 360 days per year, 30 per month and 7
            // per week. intValue truncates toward zero. Examples: 2.5 months goes back 2 months
            // and then 15 days; 1.5 weeks goes back 1 week and then 3 days, because -3.5 truncates
            // to -3.
            if(!isIntegral && unitCode != null) {
                /*
                 can adjust the exact birth date using the fractional component
                 */
                switch(unitCode) {
                    case ANN:
                        /*
                         multiply by the number of days in a year and subtract the result
                         */
                        calendar.add(Calendar.DAY_OF_YEAR, fractionalComponent.multiply(new BigDecimal("-360")).intValue());
                        break;
                    case MON:
                        /*
                         multiply by the number of days in a month and subtract
                         */
                        calendar.add(Calendar.DAY_OF_YEAR, fractionalComponent.multiply(new BigDecimal("-30")).intValue());
                        break;
                    case WEE:
                        calendar.add(Calendar.DAY_OF_YEAR, fractionalComponent.multiply(new BigDecimal("-7")).intValue());
                        break;
                    // Any fractional day count goes back exactly one more whole day, whatever the
                    // fraction, so 3.2 days and 3.9 days both end up 4 days back.
                    case DAY:
                        // just subtract 1
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                        break;
                    default:
                        break;
                }
            }
            return calendar.getTime();
        }
        return null;
    }

    public static List<MeasurableParameters.DefaultGroup> extractMeasurableParametersGroupListFromEHRMetadataAsset(EHRMetadataAsset ehrMetadataAsset) {
        // A null asset, a null list and an empty list all give an immutable empty list. Categories
        // whose isMPGroup flag is true become measurable-parameter groups; Utils.defaultValue
        // supplies false for a missing flag. The note-category extractor below uses the same test
        // inverted, so every category ends up in exactly one of the two lists.
        if(ehrMetadataAsset == null || ehrMetadataAsset.categories == null || ehrMetadataAsset.categories.isEmpty()) {
            return Collections.emptyList();
        }
        // The capacity is the full category count, which is only an upper bound because non-group
        // categories are skipped.
        List<MeasurableParameters.DefaultGroup> groups = new ArrayList<>(ehrMetadataAsset.categories.size());
        for(EHRMetadataAsset.Category category : ehrMetadataAsset.categories) {
            if(!Utils.defaultValue(category.isMPGroup, false)) {
                continue;
            }
            final MeasurableParameters.DefaultGroup group = new MeasurableParameters.DefaultGroup(category.uri, category.typeUri, category.defaultTypeUri, category.key, category.label);
            groups.add(group);
        }
        return groups;
    }

    public static List<NoteCategory> extractNoteCategoryListFromEHRMetadataAsset(EHRMetadataAsset ehrMetadataAsset) {
        if(ehrMetadataAsset == null || ehrMetadataAsset.categories == null || ehrMetadataAsset.categories.isEmpty()) {
            return Collections.emptyList();
        }
        List<NoteCategory> categories = new ArrayList<>(ehrMetadataAsset.categories.size());
        for(EHRMetadataAsset.Category category : ehrMetadataAsset.categories) {
            // A category with a false or missing isMPGroup flag becomes a NoteCategory, so this
            // list is the complement of the measurable-parameter groups.
            if(Utils.defaultValue(category.isMPGroup, false)) {
                continue;
            }
            final NoteCategory noteCategory = new NoteCategory(category);
            categories.add(noteCategory);
        }
        return categories;
    }

    public static List<ParameterAndTags> extractParameterAndTagsListFromEHRMetadataAsset(EHRMetadataAsset ehrMetadataAsset) {
        // Builds one ParameterAndTags per definition, in the asset's order and with no filtering.
        // A null or empty definitions list gives an immutable empty list.
        if(ehrMetadataAsset == null || ehrMetadataAsset.parameterDefinitions == null || ehrMetadataAsset.parameterDefinitions.isEmpty()) {
            return Collections.emptyList();
        }

        List<ParameterAndTags> list = new ArrayList<>(ehrMetadataAsset.parameterDefinitions.size());
        for(ParameterDefinition def : ehrMetadataAsset.parameterDefinitions) {
            ParameterAndTags parameterAndTags = new ParameterAndTags(def);
            list.add(parameterAndTags);
        }
        return list;
    }

    /**
     * Synchronously fetches a boolean to indicate if the given subject (expected to be a customer) has open orders.
     * <p>
     * This is expected to be called from a background thread.
     */
    public static boolean fetchHasOpenOrders(Entity subject) throws IOException {
        // Builds a count-only query restricted to the listed order statuses and runs a blocking
        // GET on the subject's customerForOrder collection. The answer is whether the server
        // reports a total above zero. A network failure comes out as IOException, which is why
        // this must stay off the main thread.
        final Map<String, Object> customerOrderQueryParameters = new HashMap<>();
        final List<String> customerOrders = Arrays.asList("cyrenix:OrderNew", "cyrenix:OrderReceived", "OrderProcessing");
        customerOrderQueryParameters.put("orderStatus", customerOrders);
        customerOrderQueryParameters.put("countOnly", true);
        final CollectionResource ordersCollection = (CollectionResource)((CollectionResource)subject.getObjectForProperty("cyrenix", "customerForOrder")).get(customerOrderQueryParameters);
        return ordersCollection.getTotalItems() > 0;
    }

    /**
     * Picks the largest unit that still reads well, using cutoffs from integer resources. Above
     * the half-year cutoff it shows whole years. Above the months cutoff it shows years, with the
     * half form when at least six months into the year. Above the weeks cutoff it shows months,
     * above the days cutoff weeks, and otherwise days. Each unit is measured on its own, from the
     * birth date to now, with a Joda-Time Period.
     */
    public static String formatAgeFromBirthdate(Date birthdate, boolean shortForm, Context context) {
        if(birthdate == null) {
            return null;
        }
        final int years = new org.joda.time.Period(birthdate.getTime(), new Date().getTime(), PeriodType.years()).getYears();
        if(years > context.getResources().getInteger(R.integer.age_in_half_years_cutoff)) {
            final int resId = shortForm ? R.string.age_years_short : R.string.age_years;
            return context.getString(resId, years);
        }
        final int months = new org.joda.time.Period(birthdate.getTime(), new Date().getTime(), PeriodType.months()).getMonths();
        if(months > context.getResources().getInteger(R.integer.age_in_months_cutoff)) {
            // months is the total count since birth, so months % 12 is the position inside the
            // current year. Example: 31 months gives years = 2 and 31 % 12 = 7, so the half form
            // is shown with 2. For 26 months the remainder is 2, so the plain years form shows 2.
            final int adjustedMonth = (months % 12);
            if(adjustedMonth >= 6) {
                /*
                 more than half-way years
                 */
                final int resId = shortForm ? R.string.age_years_half_short : R.string.age_years_half;
                return context.getString(resId, years);
            }
            else {
                /*
                 less than half-way through years, so prefer to express in years
                 */
                final int resId = shortForm ? R.string.age_years_short : R.string.age_years;
                return context.getString(resId, years);
            }
        }
        final int weeks = new org.joda.time.Period(birthdate.getTime(), new Date().getTime(), PeriodType.weeks()).getWeeks();
        // The branch that tests weeks displays months, and the branch that tests days displays
        // weeks. Each test therefore decides whether the next larger unit is worth showing.
        if(weeks > context.getResources().getInteger(R.integer.age_in_weeks_cutoff)) {
            // prefer to express in months
            final int resId = shortForm ? R.string.age_months_short : R.string.age_months;
            return context.getString(resId, months);
        }
        final int days = new org.joda.time.Period(birthdate.getTime(), new Date().getTime(), PeriodType.days()).getDays();
        if(days > context.getResources().getInteger(R.integer.age_in_days_cutoff)) {
            final int resId = shortForm ? R.string.age_weeks_short : R.string.age_weeks;
            return context.getString(resId, weeks);
        }
        else {
            final int resId = shortForm ? R.string.age_days_short : R.string.age_days;
            return context.getString(resId, days);
        }
    }

    // Account property helper methods

    public static <T extends Entity> T getAccount(Entity subjectEntity) {
        // Reads the foaf account object. The cast to T is unchecked, so a caller that asks for a
        // subtype the object is not gets a ClassCastException at its own assignment.
        if(subjectEntity == null) {
            return null;
        }
        final T accountEntity = subjectEntity.getObjectForProperty("foaf", "account");
        return accountEntity;
    }

    public static String getAccountAuthenticationProvider(Entity subjectEntity) {
        if(subjectEntity == null) {
            return null;
        }
        // This second check covers a subject that exists but has no foaf account link.
        final Entity account = getAccount(subjectEntity);
        if(account == null) {
            return null;
        }
        return account.getDataForProperty("cyrenix", "provider");
    }

    public static String getAccountProperty(Entity subjectEntity, String propertyName) {
        final Entity account = getAccount(subjectEntity);
        if(account == null) {
            return null;
        }
        // Reads a cyrenix-namespaced additional property from the account. A null subject or a
        // missing account gives null before any lookup, because getAccount checks for null itself.
        return account.getAdditionalProperty("cyrenix", propertyName);
    }

    // Address helper methods

    public static <T extends Entity> T getAddress(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // Reads the unnamespaced address object, with the same unchecked cast as getAccount.
        final T entity = personEntity.getObjectForProperty("address");
        return entity;
    }

    public static String getAddressString(Entity personEntity, boolean formatForLabel, Context context) {
        if(personEntity == null) {
            return null;
        }
        final Entity address = getAddress(personEntity);
        if(address == null) {
            return null;
        }
        // A stored description takes priority over the structured fields. Only without one are
        // street, locality, region and postal code put together, and that step returns null when
        // all four are blank.
        final String description = address.getDataForProperty("description");
        if(description != null) {
            return description;
        }
        /*
        No description, so try formatting the address bits
         */
        return makeAddressString(address, formatForLabel, context);
    }

    // BirthDate helper methods

    public static Date getBirthdate(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // Reads birthDate through Utils.getDateProperty, passing no namespace.
        final Date birthdate = Utils.getDateProperty(personEntity, null, "birthDate");
        return birthdate;
    }

    // Business Hours Helper Methods

    public static String getBusinessHoursString(Entity entity, boolean formatForLabel, Context context) {
        // Produces one segment per opening-hours specification on the entity's location. Each
        // segment is the day abbreviations from string resources joined by commas, a space, and
        // then the opening and closing times joined by a dash. Segments are separated by a newline
        // when formatting for a label and by a semicolon and space otherwise. A missing location
        // or an empty list of specifications gives null.
        final Entity location = entity.getObjectForProperty("location");
        final List<Entity> openingHoursSpecifications;
        if(location != null) {
            openingHoursSpecifications = location.getObjectsForProperty("openingHoursSpecification");
        }
        else {
            openingHoursSpecifications = null;
        }
        if(openingHoursSpecifications == null || openingHoursSpecifications.size() <= 0) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        boolean firstSpecification = true;
        for(Entity openingHoursSpecification : openingHoursSpecifications) {
            if(firstSpecification) {
                firstSpecification = false;
            }
            else {
                if(formatForLabel) {
                    sb.append("\n");
                }
                else {
                    sb.append("; ");
                }
            }
            boolean firstDayOfWeek = true;
            for(String dayOfWeek : openingHoursSpecification.getDataValuesForProperty("dayOfWeek")) {
                if(firstDayOfWeek) {
                    firstDayOfWeek = false;
                }
                else {
                    sb.append(",");
                }
                // Day names are matched exactly as the English full names; any other value adds no
                // abbreviation.
                switch(dayOfWeek) {
                    case "Monday":
                        sb.append(context.getString(R.string.text_abbreviation_monday));
                        break;
                    case "Tuesday":
                        sb.append(context.getString(R.string.text_abbreviation_tuesday));
                        break;
                    case "Wednesday":
                        sb.append(context.getString(R.string.text_abbreviation_wednesday));
                        break;
                    case "Thursday":
                        sb.append(context.getString(R.string.text_abbreviation_thursday));
                        break;
                    case "Friday":
                        sb.append(context.getString(R.string.text_abbreviation_friday));
                        break;
                    case "Saturday":
                        sb.append(context.getString(R.string.text_abbreviation_saturday));
                        break;
                    case "Sunday":
                        sb.append(context.getString(R.string.text_abbreviation_sunday));
                        break;
                    default:
                        break;
                }
            }
            sb.append(" ");
            // Opening and closing times are parsed separately for each specification, so each
            // segment shows its own range.
            final Time opens = Time.parse(openingHoursSpecification.getDataForProperty("opens"));
            final Time closes = Time.parse(openingHoursSpecification.getDataForProperty("closes"));
            sb.append(opens.asString(false, false));
            sb.append("-");
            sb.append(closes.asString(false, false));
        }
        return sb.toString();
    }

    /**
     * Reads the same opening-hours data as getBusinessHoursString but builds a BusinessHours value
     * instead of text. A null entity or a missing location gives null.
     */
    public static BusinessHours getBusinessHours(Entity entity) {
        if(entity == null) {
            return null;
        }
        return getBusinessHoursFromLocation(entity.getObjectForProperty("location"));
    }

    public static BusinessHours getBusinessHoursFromLocation(Entity location) {
        if(location == null) {
            return null;
        }
        final List<Entity> openingHoursSpecifications = location.getObjectsForProperty("openingHoursSpecification");
        if(openingHoursSpecifications == null || openingHoursSpecifications.isEmpty()) {
            return null;
        }

        // Each specification adds one time range for its set of days. Because the set is a
        // HashSet, a day listed twice counts once, and unrecognized day names are dropped. A
        // specification whose days all fail to match still adds its range, with an empty set.
        final BusinessHours.Builder builder = new BusinessHours.Builder();
        TimeZone timeZone = null;
        for(Entity openingHoursSpecification : openingHoursSpecifications) {
            final Set<DayOfWeek> daysOfWeek = new HashSet<>();
            for(String dayOfWeek : openingHoursSpecification.getDataValuesForProperty("dayOfWeek")) {
                switch(dayOfWeek) {
                    case "Monday":
                        daysOfWeek.add(DayOfWeek.Monday);
                        break;
                    case "Tuesday":
                        daysOfWeek.add(DayOfWeek.Tuesday);
                        break;
                    case "Wednesday":
                        daysOfWeek.add(DayOfWeek.Wednesday);
                        break;
                    case "Thursday":
                        daysOfWeek.add(DayOfWeek.Thursday);
                        break;
                    case "Friday":
                        daysOfWeek.add(DayOfWeek.Friday);
                        break;
                    case "Saturday":
                        daysOfWeek.add(DayOfWeek.Saturday);
                        break;
                    case "Sunday":
                        daysOfWeek.add(DayOfWeek.Sunday);
                        break;
                    default:
                        break;
                }
            }
            final Time opens = Time.parse(openingHoursSpecification.getDataForProperty("opens"));
            final Time closes = Time.parse(openingHoursSpecification.getDataForProperty("closes"));
            // Only the first time zone found is kept. It comes from the first specification whose
            // opening or closing time yields one through Utils.defaultValue, and later zones are
            // ignored. If no time carries a zone, setTimeZone is never called.
            if(timeZone == null) {
                timeZone = Utils.defaultValue(opens.tz, closes.tz);
            }
            final TimeRange timeRange = new TimeRange(opens, closes);
            builder.addTimeRange(timeRange, daysOfWeek);
        }
        if(timeZone != null) {
            builder.setTimeZone(timeZone);
        }
        return builder.build();
    }

    // Filtered medical business helper methods

    public static final Function<IMedicalBusiness, Boolean> FUNCTION_MEDICALBUSINESS_ALL = new Function<IMedicalBusiness, Boolean>() {
        // Accepts every business, so filtering with it returns the whole hierarchy.
        @Override
        public Boolean apply(IMedicalBusiness medicalBusiness) {
            return true;
        }
    };

    /**
     * Accepts businesses whose create-patient-accounts flag is set; canCreatePatientAccounts uses
     * it for people who are not prescribers.
     */
    public static final Function<IMedicalBusiness, Boolean> FUNCTION_MEDICALBUSINESS_CANCREATEPATIENTACCOUNTS = new Function<IMedicalBusiness, Boolean>() {
        @Override
        public Boolean apply(IMedicalBusiness medicalBusiness) {
            return medicalBusiness.isCanCreatePatientAccounts();
        }
    };

    /**
     * Accepts businesses that can read patient accounts; resolvePatientAccountCollection applies
     * the equivalent method reference.
     */
    public static final Function<IMedicalBusiness, Boolean> FUNCTION_MEDICALBUSINESS_CANREADPATIENTACCOUNTS = new Function<IMedicalBusiness, Boolean>() {
        @Override
        public Boolean apply(IMedicalBusiness medicalBusiness) {
            return medicalBusiness.isCanReadPatientAccounts();
        }
    };

    /**
     * Accepts businesses whose flag allows reading patient appointments.
     */
    public static final Function<IMedicalBusiness, Boolean> FUNCTION_MEDICALBUSINESS_CANREADPATIENTAPPOINTMENTS = new Function<IMedicalBusiness, Boolean>() {
        @Override
        public Boolean apply(IMedicalBusiness input) {
            return input.isCanReadPatientAppointments();
        }
    };

    /**
     * The first match counts as the closest because getMedicalBusinessListWithFilter puts the
     * primary business first, then its sub-businesses, then its parents. The result is null when
     * nothing matches or the person is null.
     */
    public static IMedicalBusiness getClosestMedicalBusinessMatching(IPerson person, Function<IMedicalBusiness, Boolean> predicate) {
        final List<IMedicalBusiness> medicalBusinesses = getMedicalBusinessListWithFilter(person, predicate);
        if(Utils.isEmptyList(medicalBusinesses)) {
            return null;
        }
        return medicalBusinesses.get(0);
    }

    public static String getEmailAddress(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // A plain unnamespaced property; a null entity or a missing value gives null.
        final String emailAddress = personEntity.getDataForProperty("email");
        return emailAddress;
    }

    public static String getFamilyName(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        final String familyName = personEntity.getDataForProperty("familyName");
        return familyName;
    }

    public static String getGender(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // The gender is returned as the raw stored string, with no mapping to a fixed set of
        // values.
        final String gender = personEntity.getDataForProperty("gender");
        return gender;
    }

    // Geo/Location helper methods

    public static Location getGeoLocation(Resource entity) {
        // Looks for a geo object on the entity first and then on the entity's location, so the
        // entity's own geo wins when both exist.
        if(entity == null) {
            return null;
        }
        /*
         look for the Geo information in the entity itself
         */
        Entity geo = entity.getObjectForProperty("geo");
        if(geo == null) {
            /*
             next, look for the Geo information embedded in the location of the entity
             */
            final Entity location = entity.getObjectForProperty("location");
            if(location != null) {
                /*
                 look for the Geo information in the location of the entity
                 */
                geo = location.getObjectForProperty("geo");
            }
        }
        if(geo == null) {
            return null;
        }
        // The entity's URI string becomes the Location provider name. Latitude and longitude are
        // set only when present. A non-numeric value throws NumberFormatException from
        // Double.parseDouble.
        final Location geoLocation = new Location(entity.getURI().toString());
        /*
         the "geo" property should be a Geo object
         */
        if(geo.getDataForProperty("latitude") != null) {
            geoLocation.setLatitude(Double.parseDouble(geo.getDataForProperty("latitude")));
        }
        if(geo.getDataForProperty("longitude") != null) {
            geoLocation.setLongitude(Double.parseDouble(geo.getDataForProperty("longitude")));
        }
        return geoLocation;
    }

    public static String getGivenName(Entity personEntity) {
        final String givenName = personEntity.getDataForProperty("givenName");
        return givenName;
    }

    // Height value and unit code helper methods

    public static BigDecimal getHeight(Entity personEntity) {
        // Parses the height value as a BigDecimal. A null at any step, or text that does not
        // parse, gives null.
        if(personEntity == null) {
            return null;
        }
        final Entity heightEntity = personEntity.getObjectForProperty("height");
        if(heightEntity == null) {
            return null;
        }
        final String value = heightEntity.getDataForProperty("value");
        if(value == null) {
            return null;
        }
        try {
            return new BigDecimal(value);
        }
        catch (NumberFormatException e) {
            // do nothing
        }
        return null;
    }

    public static UnitCode getHeightUnitCode(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        final Entity heightEntity = personEntity.getObjectForProperty("height");
        if(heightEntity == null) {
            return null;
        }
        final Entity unitCodeEntity = heightEntity.getObjectForProperty("unitCode");
        if(unitCodeEntity == null) {
            return null;
        }
        // The term that URIs.extractUNECEUOMTerm pulls from the unitCode's @id is looked up with
        // UnitCode.valueOf. That call throws IllegalArgumentException for a term that is not one
        // of the enum's constants.
        final String unitCodeTerm = URIs.extractUNECEUOMTerm(unitCodeEntity.getDataForProperty("@id"));
        if(unitCodeTerm == null) {
            return null;
        }
        return UnitCode.valueOf(unitCodeTerm);
    }

    public static String getHonorificPrefix(Entity personEntity) {
        return personEntity.getDataForProperty("honorificPrefix");
    }

    public static String getHonorificSuffix(Entity personEntity) {
        return personEntity.getDataForProperty("honorificSuffix");
    }

    public static IPerson.Identifier getIdentifierWithTypeIn(IPerson userEntity, IdentifierType... identifierTypes) {
        // Returns the first identifier, in the person's list order, whose type appears among the
        // given types. No types, a null person or no identifiers all give null.
        if(userEntity == null || identifierTypes.length == 0 || Utils.isEmptyList(userEntity.getIdentifiers())) {
            return null;
        }
        for(IPerson.Identifier identifier : userEntity.getIdentifiers()) {
            if(Utils.indexOf(identifier.getIdentifierType(), identifierTypes) != -1) {
                return identifier;
            }
        }
        return null;
    }

    // License helper methods

    public static <T extends Entity> T getLicense(Entity userEntity) {
        // The license property may be a single object or a collection. A non-empty collection
        // gives its first member; an empty collection or a single object is returned as it is.
        final Entity entity = (Entity)userEntity.getObjectForProperty("license");
        if(entity instanceof CollectionResource) {
            if(((CollectionResource)entity).getMemberCount() > 0) {
                //noinspection unchecked
                return (T)((CollectionResource)entity).getMemberAt(0);
            }
        }
        //noinspection unchecked
        return (T)entity;
    }

    public static Date getLicenseExpirationDate(Entity licenseEntity) {
        if(licenseEntity == null) {
            return null;
        }
        final String _licenseExpirationDate = licenseEntity.getDataForProperty("licenseExpires");
        // The stored value is read as milliseconds since the epoch, written as decimal text.
        // Long.parseLong throws NumberFormatException for any other text.
        return _licenseExpirationDate != null ? new Date(Long.parseLong(_licenseExpirationDate)) : null;
    }

    public static Date getLicenseExpirationDateFor(Entity userEntity) {
        // Combines getLicense with the parser above, so a collection-valued license uses its first
        // member.
        final Entity license = getLicense(userEntity);
        return getLicenseExpirationDate(license);
    }

    public static String getLicenseNumber(Entity licenseEntity) {
        if(licenseEntity == null) {
            return null;
        }
        // The un-namespaced licenseNumber is checked first, and the cyrenix-namespaced one is the
        // fallback.
        final String licenseNumber = licenseEntity.getDataForProperty("licenseNumber");
        if(licenseNumber != null) {
            return licenseNumber;
        }
        return licenseEntity.getDataForProperty("cyrenix", "licenseNumber");
    }

    public static String getLicenseNumberFor(Entity userEntity) {
        final Entity license = getLicense(userEntity);
        return getLicenseNumber(license);
    }

    // MedicalBusiness helper methods

    public static final String ACCOUNTPROPERTY_PP_SETTINGS = "com.valvovex.apps.android.prescriptionpad.settings";

    /**
     * The employer is the worksFor object, and the other medical-business helpers start from here.
     * The cast to T is unchecked.
     */
    public static <T extends Entity> T getMedicalBusiness(Entity entity) {
        if(entity == null) {
            return null;
        }
        //noinspection unchecked
        return (T)entity.getObjectForProperty("worksFor");
    }

    public static <T extends Entity> T getMedicalBusinessAddress(Entity userEntity) {
        // Gets the employer's address. A null employer passes through getAddress and gives null.
        final Entity medicalBusinessEntity = getMedicalBusiness(userEntity);
        return getAddress(medicalBusinessEntity);
    }

    public static String getMedicalBusinessAddressString(Entity userEntity, boolean formatForLabel, Context context) {
        // Applies the same description-first rule as getAddressString to the employer's address.
        final Entity medicalBusinessAddress = getMedicalBusinessAddress(userEntity);
        if(medicalBusinessAddress == null) {
            return null;
        }
        final String description = medicalBusinessAddress.getDataForProperty("description");
        if(description != null) {
            return description;
        }
        /*
        No description, so try formatting the address bits
         */
        return makeAddressString(medicalBusinessAddress, formatForLabel, context);
    }

    public static List<IMedicalBusiness> getMedicalBusinessList(IPerson userEntity) {
        // Returns the unfiltered hierarchy in primary, sub, parent order.
        return getMedicalBusinessListWithFilter(userEntity, FUNCTION_MEDICALBUSINESS_ALL);
    }

    /**
     * The Resource-level counterpart of getMedicalBusinessList. It lists the employer first, then
     * every subOrganization, then every parentOrganization, each cast to Resource, with no filter
     * and no removal of duplicates. A missing employer gives an immutable empty list.
     */
    public static List<Resource> getMedicalBusinessResourceList(Resource userEntity) {
        final Resource parentMedicalBusinessEntity = getMedicalBusiness(userEntity);
        if(parentMedicalBusinessEntity == null) {
            return Collections.emptyList();
        }
        List<Resource> result = new ArrayList<>();
        result.add(parentMedicalBusinessEntity);
        final List<Entity> mbSubOrgs = parentMedicalBusinessEntity.getObjectsForProperty("subOrganization");
        if(!Utils.isEmptyList(mbSubOrgs)) {
            for(Entity subOrg : mbSubOrgs) {
                result.add((Resource)subOrg);
            }
        }
        final List<Entity> mbParentOrgs = parentMedicalBusinessEntity.getObjectsForProperty("parentOrganization");
        if(!Utils.isEmptyList(mbParentOrgs)) {
            for(Entity parentOrg : mbParentOrgs) {
                result.add((Resource)parentOrg);
            }
        }
        return result;
    }

    public static IMedicalBusiness getMedicalBusinessWithUri(IPerson person, final Uri uri) {
        // Matches by Uri equality against each business's URI. The first match in hierarchy order
        // is returned, or null if none matches.
        final List<IMedicalBusiness> medicalBusinessList = getMedicalBusinessListWithFilter(person, new Function<IMedicalBusiness, Boolean>() {
            @Override
            public Boolean apply(IMedicalBusiness medicalBusiness) {
                return uri.equals(medicalBusiness.getURI());
            }
        });
        if(medicalBusinessList.isEmpty()) {
            return null;
        }
        return medicalBusinessList.get(0);
    }

    public static Resource getMedicalBusinessResourceWithUri(Resource userEntity, final Uri uri) {
        final List<Resource> medicalBusinessResourceList = getMedicalBusinessResourceList(userEntity);
        if(Utils.isEmptyList(medicalBusinessResourceList)) {
            return null;
        }
        for(Resource resource : medicalBusinessResourceList) {
            // Resource URIs are compared as strings with the Android Uri, because
            // Resource.getURI() gives a different type, which this class elsewhere converts with
            // uriFromURI.
            if(resource.getURI().toString().equals(uri.toString())) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Walks the hierarchy: the primary business, then its sub-businesses, then its parent
     * businesses, keeping each one only when the filter returns true. Only one level is visited in
     * each direction. The filter's Boolean is unboxed, so a filter that returns null throws
     * NullPointerException. A null person gives an immutable empty list; otherwise the result is a
     * new mutable ArrayList.
     */
    public static List<IMedicalBusiness> getMedicalBusinessListWithFilter(IPerson person, Function<IMedicalBusiness, Boolean> filter) {
        if(person == null) {
            return Collections.emptyList();
        }
        final List<IMedicalBusiness> result = new ArrayList<>();
        final IMedicalBusiness business = person.getMedicalBusiness();
        if(business != null) {
            if(filter.apply(business)) {
                /*
                include the parent if it matches the criteria
                 */
                result.add(business);
            }
            final List<? extends IMedicalBusiness> subBusinesses = business.getSubBusinesses();
            if(!Utils.isEmptyList(subBusinesses)) {
                for(IMedicalBusiness subBusiness : subBusinesses) {
                    if(filter.apply(subBusiness)) {
                        result.add(subBusiness);
                    }
                }
            }
            final List<? extends IMedicalBusiness> parentBusinesses = business.getParentBusinesses();
            if(!Utils.isEmptyList(parentBusinesses)) {
                for(IMedicalBusiness parentBusiness : parentBusinesses) {
                    /*
                     If there are multiple parent businesses, we put them
                     in the result.
                     */
                    if(filter.apply(parentBusiness)) {
                        result.add(parentBusiness);
                    }
                }
            }
        }
        return result;
    }

    public static String getMedicalBusinessName(Entity userEntity) {
        // getName falls back to a formatted full name, so a business with no name property also
        // goes through makeFullnameString.
        final Entity medicalBusinessEntity = getMedicalBusiness(userEntity);
        return getName(medicalBusinessEntity);
    }

    public static Uri getMedicalBusinessURI(Entity userEntity) {
        // Only a Resource carries a URI here, so any other employer object, or none, gives null.
        // isMedicalBusinessEmployee depends on this.
        final Entity medicalBusinessEntity = getMedicalBusiness(userEntity);
        if(medicalBusinessEntity instanceof Resource) {
            final Uri _uri = Utils.uriFromURI(((Resource)medicalBusinessEntity).getURI());
            return _uri;
        }
        return null;
    }

    public static CollectionResource getMedicalBusinessPatientAccountsCollection(Entity userEntity) {
        if(userEntity == null) {
            return null;
        }
        // Unlike getMedicalBusiness, this casts worksFor straight to Resource.
        // getSubjectForProperty then gives the cyrenix medicalBusiness subject collection of that
        // business, which canWritePrescriptions tests with canPost.
        final Resource medicalBusinessEntity = (Resource)userEntity.getObjectForProperty("worksFor");
        if(medicalBusinessEntity == null) {
            return null;
        }
        final CollectionResource pa = (CollectionResource)medicalBusinessEntity.getSubjectForProperty("cyrenix", "medicalBusiness");
        return pa;
    }

    // Identity helper methods

    public static String getMiddleName(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // The middle name is stored as additionalName.
        final String middleName = personEntity.getDataForProperty("additionalName");
        return middleName;
    }

    public static String getName(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // Prefers the stored name and builds one from name parts only when there is none.
        final String _name = personEntity.getDataForProperty("name");
        if(_name == null) {
            return makeFullnameString(personEntity);
        }
        return _name;
    }

    // PatientAccount helper methods

    public static CollectionResource getPatientAccountsCollection(Entity userEntity) {
        if(userEntity == null) {
            return null;
        }
        // Reads the cyrenix appObjectPatientAccount collection of the given entity;
        // resolvePatientAccountCollection calls this on the API entry point.
        final CollectionResource pa = (CollectionResource)userEntity.getObjectForProperty("cyrenix", "appObjectPatientAccount");
        return pa;
    }

    public static String getPersonIdentifier(Entity personEntity) {
        if(personEntity == null){
            return null;
        }

        // Reads the value of one identifier object. The IPerson-based getIdentifierWithTypeIn
        // searches a list of identifiers instead.
        final Entity identifierEntity = personEntity.getObjectForProperty("identifier");
        if(identifierEntity == null) {
            return null;
        }

        return identifierEntity.getDataForProperty("value");
    }

    public static String getPersonIdentifierType(Entity personEntity) {
        if(personEntity == null){
            return null;
        }

        final Entity identifierEntity = personEntity.getObjectForProperty("identifier");
        if(identifierEntity == null) {
            return null;
        }

        // The identifier's type is stored under propertyID.
        return identifierEntity.getDataForProperty("propertyID");
    }

    /**
     * Fetches (but does not reify) the pharmacy for the given person.
     * <p>
     * Any fetching that needs to be done (e.g. to populate additional properties) must be performed outside of this method.
     */
    public static Resource getPharmacy(Entity entity) {
        return (Resource) entity.getObjectForProperty("memberOf");
    }

    public static String getPhysicianLicenseNo(Entity physicianEntity) {
        if(physicianEntity == null) {
            return null;
        }
        // Reads the physician's license property directly, not through getLicense. It then falls
        // back to the employer's license when the physician has no license or that license has no
        // number under either namespace.
        final Entity physicianLicense = physicianEntity.getObjectForProperty("license");
        String licenseNo = null;
        if(physicianLicense != null) {
            licenseNo = getLicenseNumber(physicianLicense);
        }
        if(licenseNo != null) {
            // use the physician's own License, if present
            return licenseNo;
        }
        // fall back to MedicalBusiness's License
        final Entity medicineBusinessEntity = getMedicalBusiness(physicianEntity);
        if(medicineBusinessEntity == null) {
            return null;
        }
        final Entity _license = medicineBusinessEntity.getObjectForProperty("license");
        if(_license == null) {
            return null;
        }
        return getLicenseNumber(_license);
    }

    public static PhoneNumber getPhysicianPhone(Entity physicianEntity) {
        if(physicianEntity == null) {
            return null;
        }
        // Tries the physician's number first and then the employer's. getTelephone tries telephone
        // before phone on each of them.
        final PhoneNumber telephone = getTelephone(physicianEntity);
        if(telephone != null) {
            return telephone;
        }
        // fall back to MedicalBusiness's phone number
        final Entity medicineBusinessEntity = getMedicalBusiness(physicianEntity);
        if(medicineBusinessEntity == null) {
            return null;
        }
        return getTelephone(medicineBusinessEntity);
    }

    public static PhoneNumber getTelephone(Entity personOrWhatever) {
        if(personOrWhatever == null) {
            return null;
        }
        // telephone takes priority over phone, and whichever is used is passed to
        // PhoneNumber.parseStandard.
        final String telephoneString = personOrWhatever.getDataForProperty("telephone");
        if(telephoneString != null) {
            return PhoneNumber.parseStandard(telephoneString);
        }
        return PhoneNumber.parseStandard(personOrWhatever.getDataForProperty("phone"));
    }

    // User/Account helper methods

    public static String getUsername(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // Follows the same foaf account link as getAccount, read inline; the username is the foaf
        // accountName.
        final Entity account = personEntity.getObjectForProperty("foaf", "account");
        if(account != null) {
            return account.getDataForProperty("foaf", "accountName");
        }
        return null;
    }

    public static List<Entity> getUserAgents(Entity userEntity) {
        // A missing account gives an immutable empty list; otherwise the result is whatever
        // userAgent objects the account holds. isRegisteredForNotifcations scans this list.
        final Resource account = getAccount(userEntity);
        if(account == null) {
            return Collections.emptyList();
        }
        return account.getObjectsForProperty("cyrenix", "userAgent");
    }

    // Weight helper methods

    public static BigDecimal getWeight(Entity personEntity) {
        // Uses the same parsing and null rules as getHeight.
        if(personEntity == null) {
            return null;
        }
        final Entity weightEntity = personEntity.getObjectForProperty("weight");
        if(weightEntity == null) {
            return null;
        }
        final String value = weightEntity.getDataForProperty("value");
        if(value == null) {
            return null;
        }
        try {
            return new BigDecimal(value);
        }
        catch (NumberFormatException e) {
            // do nothing
        }
        return null;
    }

    public static UnitCode getWeightUnitCode(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        final Entity weightEntity = personEntity.getObjectForProperty("weight");
        if(weightEntity == null) {
            return null;
        }
        final Entity unitCodeEntity = weightEntity.getObjectForProperty("unitCode");
        if(unitCodeEntity == null) {
            return null;
        }
        // Uses the same unit lookup as getHeightUnitCode, including the IllegalArgumentException
        // for an unknown term.
        final String unitCodeTerm = URIs.extractUNECEUOMTerm(unitCodeEntity.getDataForProperty("@id"));
        if(unitCodeTerm == null) {
            return null;
        }
        return UnitCode.valueOf(unitCodeTerm);
    }

    // Role/permission helper methods

    private static boolean hasRole(Entity entity, String iriRole, String roleName) {
        // A role matches if it equals either the full vocabulary IRI or the bare role name, so
        // role data stored in either form passes. Null or empty role data gives false. Each is*
        // check below passes one such pair.
        final List<String> roles = entity.getDataValuesForProperty("cyrenix", "role");
        if(roles == null || roles.isEmpty()) {
            return false;
        }
        for(String role : roles) {
            if(iriRole.equals(role) || roleName.equals(role)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a null business URI, the person's global roles are checked. With a URI, only business
     * roles bound to that business count, and roles with no business are skipped. Example: a
     * person who is Prescriber globally but only PrescriberAssistant at business X gets true for
     * (null, Prescriber) and false for (X, Prescriber).
     */
    public static boolean hasRole(IPerson person, Uri medicalBusinessUri, IPerson.Role role) {
        if(person == null) {
            return false;
        }
        if(medicalBusinessUri == null) {
            if(Utils.isEmptyList(person.getRoles())) {
                return false;
            }
            for(IPerson.Role personRole : Collections.unmodifiableList(person.getRoles())) {
                if(personRole == role) {
                    return true;
                }
            }
            return false;
        }
        else {
            final List<IBusinessRole> businessRoles = Collections.unmodifiableList(person.getBusinessRoles());
            if(Utils.isEmptyList(businessRoles)) {
                return false;
            }
            for(IBusinessRole businessRole : businessRoles) {
                if(businessRole.getMedicalBusiness() == null) {
                    continue;
                }
                if(medicalBusinessUri.equals(businessRole.getMedicalBusiness().getURI())) {
                    if(businessRole.getRole() == role) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static boolean hasAnyRole(IPerson person, Uri medicalBusinessUri, IPerson.Role... roles) {
        return hasAnyRole(person, medicalBusinessUri, Arrays.asList(roles));
    }

    /**
     * Returns true at the first role held. A null person or an empty roles list gives false.
     */
    public static boolean hasAnyRole(IPerson person, Uri medicalBusinessUri, Iterable<? extends IPerson.Role> roles) {
        if(person == null) {
            return false;
        }
        for(IPerson.Role role : roles) {
            if(hasRole(person, medicalBusinessUri, role)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAllRoles(IPerson person, Uri medicalBusinessUri, IPerson.Role... roles) {
        return hasAllRoles(person, medicalBusinessUri, Arrays.asList(roles));
    }

    /**
     * Returns false at the first role missing. An empty roles list gives true, while a null person
     * gives false.
     */
    public static boolean hasAllRoles(IPerson person, Uri medicalBusinessUri, Iterable<? extends IPerson.Role> roles) {
        if(person == null) {
            return false;
        }
        for(IPerson.Role role : roles) {
            if(!hasRole(person, medicalBusinessUri, role)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An address counts as empty only when it has no description, every structured field is blank
     * and both coordinates are null. Any one non-blank field or any coordinate makes it non-empty.
     */
    public static boolean isAddressEmpty(IPostalAddress postalAddress) {
        if(postalAddress == null) {
            return true;
        }
        if(!Utils.isBlank(postalAddress.getDescription())) {
            return false;
        }
        if(!(Utils.isBlank(postalAddress.getStreetAddress()) && Utils.isBlank(postalAddress.getStreetAddress2()) &&
                Utils.isBlank(postalAddress.getLocality()) && Utils.isBlank(postalAddress.getRegion()) && Utils.isBlank(postalAddress.getPostalCode()) &&
                Utils.isBlank(postalAddress.getCountryCode()))
        ) {
            return false;
        }
        if(postalAddress.getLatitude() != null || postalAddress.getLongitude() != null) {
            return false;
        }
        return true;
    }

    public static boolean isAdministrator(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#AdministratorRole", "AdministratorRole");
    }

    public static boolean isBusinessReportConsumer(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#BusinessReportConsumerRole", "BusinessReportConsumerRole");
    }

    public static boolean isCustomer(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#CustomerRole", "CustomerRole");
    }

    public static boolean isDocumentGalleryManager(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#DocumentGalleryManagerRole", "DocumentGalleryManagerRole");
    }

    public static boolean isDocumentTemplateAuthor(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#DocumentTemplateAuthorRole", "DocumentTemplateAuthorRole");
    }

    public static boolean isEHRMetadataManager(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#EHRMetadataManagerRole", "EHRMetadataManagerRole");
    }

    /**
     * True whenever the employer is a Resource, whatever roles the user holds.
     */
    public static boolean isMedicalBusinessEmployee(Entity userEntity) {
        return getMedicalBusinessURI(userEntity) != null;
    }

    public static boolean isPrescriber(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#PrescriberRole", "PrescriberRole");
    }

    public static boolean isPrescriberAssistant(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#PrescriberAssistantRole", "PrescriberAssistantRole");
    }

    public static boolean isPrescriberOrPrescriberAssistant(Entity userEntity) {
        return isPrescriber(userEntity) || isPrescriberAssistant(userEntity);
    }

    public static boolean isPharmacyRepresentative(Entity userEntity) {
        return hasRole(userEntity, "http://cyrenix.com/vocab#PharmacyRepresentativeRole", "PharmacyRepresentativeRole");
    }

    /**
     * Returns true if the currentUserEntity is already registered for notifications
     * on the installation running on the device.
     */
    public static boolean isRegisteredForNotifcations(Entity currentUserEntity, Context context) {
        // Compares each user agent's name with this installation's id from Installation.id. An
        // account with no agents returns false before the id is read.
        final List<Entity> userAgents = UserHelper.getUserAgents(currentUserEntity);
        if(!userAgents.isEmpty()) {
            final String installationId = Installation.id(context);
            for(Entity userAgent : userAgents) {
                final String name = userAgent.getDataForProperty("name");
                if(name.equals(installationId)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Address formatting helper methods

    public static String makeAddressGeocodingString(Entity addressEntity) {
        if(addressEntity == null) {
            return null;
        }
        final String streetAddress = addressEntity.getDataForProperty("streetAddress");
        final String locality = addressEntity.getDataForProperty("addressLocality");
        final String region = addressEntity.getDataForProperty("addressRegion");
        final String postalCode = addressEntity.getDataForProperty("postalCode");
        final String country = addressEntity.getDataForProperty("addressCountry");
        return makeAddressGeocodingString(streetAddress,locality,region, postalCode, country);
    }

    /**
     * Joins the five parts with single spaces and lowercases the result using the default locale.
     */
    public static String makeAddressGeocodingString(String streetAddress, String locality, String region, String postalCode, String country) {
        final String result = streetAddress + " " + locality + " " + region + " " + postalCode + " " + country;
        return result.toLowerCase();
    }

    public static String makeAddressString(Entity addressEntity, boolean formatForLabel, Context context) {
        if(addressEntity == null) {
            return null;
        }
        // The country is not read here, unlike in the geocoding variant.
        final String streetAddress = addressEntity.getDataForProperty("streetAddress");
        final String locality = addressEntity.getDataForProperty("addressLocality");
        final String region = addressEntity.getDataForProperty("addressRegion");
        final String postalCode = addressEntity.getDataForProperty("postalCode");
        return makeAddressString(streetAddress,locality,region, postalCode, formatForLabel, context);
    }

    public static String makeAddressString(IPostalAddress postalAddress, boolean formatForLabel, Context context) {
        if(postalAddress == null) {
            return null;
        }
        // A description skips the structured fields, as in getAddressString.
        if(postalAddress.getDescription() != null) {
            return postalAddress.getDescription();
        }
        return makeAddressString(postalAddress.getStreetAddress(),
                postalAddress.getLocality(),
                postalAddress.getRegion(),
                postalAddress.getPostalCode(),
                formatForLabel,
                context);
    }

    public static String makeAddressString(String streetAddress, String locality, String region, String postalCode, boolean formatForLabel, Context context) {
        // The three delimiters come from string resources, so the separators can be localized.
        return makeAddressString(streetAddress, locality, region, postalCode, formatForLabel,
                context.getString(R.string.address_street_city_delimiter),
                context.getString(R.string.address_city_state_delimiter),
                context.getString(R.string.address_state_postalcode_delimiter));
    }

    /**
     * Makes an address string.
     */
    public static String makeAddressString(String streetAddress, String locality, String region, String postalCode,
                                           boolean formatForLabel, String streetCityDelimiter, String cityStateDelimiter, String stateZipCodeDelimiter) {
        // Null or blank parts are skipped, and a delimiter goes in only between parts that are
        // both present. All four blank gives null.
        final boolean hasStreetAddress = Utils.isNotBlank(streetAddress);
        final boolean hasLocality = Utils.isNotBlank(locality);
        final boolean hasRegion = Utils.isNotBlank(region);
        final boolean hasPostalCode = Utils.isNotBlank(postalCode);
        final boolean noAddressInfo = !hasStreetAddress && !hasLocality && !hasRegion && !hasPostalCode;
        if(noAddressInfo)
            return null;
        final StringBuilder builder = new StringBuilder();
        // formatForLabel changes only the separator after the street, to a newline; the other
        // separators always use the given delimiters. With street S, locality L, region R and
        // postal code P, the non-label form is S, street-city delimiter, L, city-state delimiter,
        // R, state-zip delimiter, P. With only L and P it is L, state-zip delimiter, P. With only
        // S and P it is S, street-city delimiter, P, with no state-zip delimiter because neither
        // locality nor region is present.
        if(hasStreetAddress) {
            builder.append(streetAddress);
            if(hasLocality || hasRegion || hasPostalCode) {
                if(formatForLabel)
                    builder.append("\n");
                else
                    builder.append(streetCityDelimiter);
            }
        }
        if(hasLocality) {
            builder.append(locality);
            if(hasRegion) {
                builder.append(cityStateDelimiter);
            }
        }
        if(hasRegion) {
            builder.append(region);
        }
        if(hasPostalCode) {
            if(hasLocality || hasRegion) {
                builder.append(stateZipCodeDelimiter);
            }
            builder.append(postalCode);
        }
        return builder.toString();
    }

    public static String makeFullnameString(Entity personEntity) {
        if(personEntity == null) {
            return null;
        }
        // The three name parts and the honorifics go to Utils.makeFullNameString, and when it
        // returns null the stored name is used. getName calls this only after finding no name, so
        // on that path the fallback gives null rather than calling back into getName.
        final String firstName = personEntity.getDataForProperty("givenName");
        final String middleName = personEntity.getDataForProperty("additionalName");
        final String lastName = personEntity.getDataForProperty("familyName");
        final String honorificPrefix = personEntity.getDataForProperty("honorificPrefix");
        final String honorificSuffix = personEntity.getDataForProperty("honorificSuffix");
        final String result = Utils.makeFullNameString(firstName, middleName, lastName, honorificPrefix, honorificSuffix);
        if(result == null) {
            return personEntity.getDataForProperty("name");
        }
        return result;
    }

    public static String makeFullnameString(IPerson userEntity) {
        if(userEntity == null) {
            return null;
        }
        // The IPerson counterpart; it falls back to the model's getName when the parts produce
        // nothing.
        final String result = Utils.makeFullNameString(userEntity.getGivenName(),
                userEntity.getAdditionalName(),
                userEntity.getFamilyName(),
                userEntity.getHonorificPrefix(),
                userEntity.getHonorificSuffix());
        if(result == null) {
            return userEntity.getName();
        }
        return result;
    }

    /**
     * For a given user and medicalBusinessUri, retrieve the appropriate
     * patient account collection.
     */
    public static CollectionResource resolvePatientAccountCollection(IPerson activeUser, Uri preferredMedicalBusinessUri, APIClient apiClient) {
        // get a list of businesses that should have a linked collection of patients
        List<IMedicalBusiness> activeBusinesses = UserHelper.getMedicalBusinessListWithFilter(activeUser, IMedicalBusiness::isCanReadPatientAccounts);

        // default to viewing all patients
        IMedicalBusiness activeBusiness = null;

        // if there is a specific business we should look at
        if (preferredMedicalBusinessUri != null) {
            // check the provided business is in our filtered set
            for (IMedicalBusiness current : activeBusinesses) {
                // A preferred URI counts only if it belongs to a business in the hierarchy that
                // can read patient accounts. A preferred business outside that set leaves
                // activeBusiness null, and the method then falls back to all patients rather than
                // failing.
                if (preferredMedicalBusinessUri.equals(current.getURI())) {
                    activeBusiness = current;
                    break;
                }
            }
        } else {
            // if there is only one business
            if (activeBusinesses.size() == 1) {
                // With no preference, a single readable business is chosen automatically. Zero or
                // several readable businesses fall back to the all-patients collection of the
                // entry point.
                activeBusiness = activeBusinesses.get(0);
            }
        }

        // if we have found a business to look at, return the patient list collection on it
        if (activeBusiness != null) {
            // The model business becomes a Resource through IModel.Helpers.asEntity with the given
            // client. Its cyrenix medicalBusiness subject collection is that business's patient
            // list, the same lookup as getMedicalBusinessPatientAccountsCollection.
            Resource b = (Resource) IModel.Helpers.asEntity(activeBusiness, apiClient);
            return (CollectionResource) b.getSubjectForProperty("cyrenix", "medicalBusiness");
        } else {
            // otherwise, get a collection of all the patients for the user
            return getPatientAccountsCollection(apiClient.getEntryPoint());
        }
    }

    /**
     * The constructor is protected rather than private, so it blocks instantiation outside the
     * package while still allowing subclasses.
     */
    protected UserHelper() {
        // prevent accidental instantiation of this class
    }
}
