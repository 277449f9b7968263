/*
 * Static accessors that read pharmacy data from a REST Entity, using properties such as name,
 * telephone, address, geo, delivery methods, the opening-hours specifications under location, and
 * extra values in the "cyrenix" namespace. Delivery methods can appear as full GoodRelations URIs,
 * as "gr:" prefixed names or as short names, so the expansion and matching methods accept these
 * forms. The opening-hours methods share one path, location → openingHoursSpecification →
 * dayOfWeek/opens/closes, with the time values parsed by Time.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.location.Location;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PharmacyHelper {
    /**
     * A protected constructor blocks direct instantiation from outside the package but still
     * allows a subclass.
     */
    protected PharmacyHelper() {}

    public static String getAcceptedCurrency(Entity pharmacy) {
        return pharmacy.getDataForProperty("currenciesAccepted");
    }

    public static Entity getAddress(Entity pharmacy) {
        return pharmacy.getObjectForProperty("address");
    }

    /**
     * The short names "Mail" and "PickUpInStore" are rewritten in place to full GoodRelations
     * URIs, and any other value is kept as it is.
     */
    public static String[] getAllowedDeliveryMethodURIs(Entity pharmacy) {
        List<String> delMethods = pharmacy.getDataValuesForProperty("availableDeliveryMethod");

        // expand short delivery method names to gr URIs
        for (int i = 0; i < delMethods.size(); i++) {
            String s = delMethods.get(i);
            if (s.equals("Mail"))
                delMethods.set(i,"http://purl.org/goodrelations/v1#DeliveryModeMail");
            else if (s.equals("PickUpInStore"))
                delMethods.set(i,"http://purl.org/goodrelations/v1#DeliveryModePickUp");
        }

        return delMethods.toArray(new String[delMethods.size()]);
    }

    public static BusinessHours getBusinessHours(Entity pharmacy, Context context) {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * The result is null when the pharmacy has no location or no opening-hours entries. Entries
     * are separated by a newline or by "; ", depending on isMultiline.
     */
    public static String getBusinessHoursString(Entity pharmacy, boolean isMultiline, Context context) {
        String businessHoursString = null;

        Entity loc = pharmacy.getObjectForProperty("location");
        List<Entity> businessHours = loc == null ? null : loc.getObjectsForProperty("openingHoursSpecification");

        if (businessHours != null && businessHours.size() > 0) {
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true, isFirst_2;
            for (Entity businessHour : businessHours) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    if (isMultiline) sb.append("\n");
                    else sb.append("; ");
                }
                isFirst_2 = true;
                List<String> days = businessHour.getDataValuesForProperty("dayOfWeek");
                // Days are joined with commas using localized abbreviations. A value outside the
                // seven English day names adds no text, but its separating comma is still written.
                for (String day : days) {
                    if (isFirst_2) {
                        isFirst_2 = false;
                    } else {
                        sb.append(",");
                    }
                    switch (day) {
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
                    }

                }
                // Each entry ends with a space followed by the opens and closes times joined by a
                // hyphen, for example the Monday and Tuesday abbreviations, then "opens-closes".
                sb.append(" ");
                Time startTime = Time.parse(businessHour.getDataForProperty("opens"));
                Time endTime = Time.parse(businessHour.getDataForProperty("closes"));
                sb.append(startTime.asString(false,false));
                sb.append("-");
                sb.append(endTime.asString(false, false));
            }
            businessHoursString = sb.toString();
        }

        return businessHoursString;
    }

    /**
     * The value is null when the property is blank, and non-numeric text makes BigDecimal throw
     * NumberFormatException.
     */
    public static BigDecimal getDeliveryCost(Entity pharmacy) {
        String s = pharmacy.getAdditionalProperty("cyrenix", "deliveryCost");
        if (Utils.isNotBlank(s))
            return new BigDecimal(s);
        else
            return null;
    }

    public static String getDeliveryMethodURI(Entity pharmacy) {
        return pharmacy == null ? null : pharmacy.getDataForProperty("hasDeliveryMethod");
    }

    public static BigDecimal getFreeDeliveryThreshold(Entity pharmacy) {
        String s = pharmacy.getAdditionalProperty("cyrenix", "freeDeliveryThreshold");
        if (Utils.isNotBlank(s))
            return new BigDecimal(s);
        else
            return null;
    }

    /**
     * The result is null when there is no geo object. A geo object without latitude or longitude
     * makes Double.parseDouble throw.
     */
    public static Location getLocation(Resource pharmacy) {
        Entity g = pharmacy.getObjectForProperty("geo");

        if (g != null) {
            // The pharmacy URI serves as the Location provider name.
            Location l = new Location(pharmacy.getURI().toString());
            l.setLatitude(Double.parseDouble(g.getDataForProperty("latitude")));
            l.setLongitude(Double.parseDouble(g.getDataForProperty("longitude")));
            return l;
        } else {
            return null;
        }
    }

    /**
     * A missing value shows as "0%". Otherwise intValue drops any fraction, so "12.5" becomes
     * "12%".
     */
    public static String getOfferedDiscountString(Entity pharmacy) {
        String s = pharmacy.getAdditionalProperty("cyrenix", "offeredDiscount");

        s = s == null ? "0" : String.valueOf(new BigDecimal(s).intValue());
        s += "%";

        return s;
    }

    public static String getPharmacyName(Entity pharmacy) {
        return pharmacy == null ? null : pharmacy.getDataForProperty("name");
    }

    public static PhoneNumber getPhone(Entity pharmacy) {
        return PhoneNumber.parseStandard(pharmacy.getDataForProperty("telephone"));
    }

    public static String getPhoneString(Entity pharmacy, Context context) {
        PhoneNumber phone = getPhone(pharmacy);
        return phone == null ? null : phone.format(true, false, context);
    }

    public static String getPhoneForDialing(Entity pharmacy, Context context) {
        PhoneNumber phone = getPhone(pharmacy);
        return phone == null ? null : phone.format(true, false, context);
    }

    public static String getPhoneForDialing(IPharmacy pharmacy, Context context) {
        PhoneNumber phone = pharmacy.getPhone();
        return phone ==  null ? null : phone.format(true, false, context);
    }

    /**
     * The constant is the receiver of equals, so a null argument simply returns false.
     */
    public static boolean isDeliveryMethodMail(String deliveryMethodURI) {
        return "http://purl.org/goodrelations/v1#DeliveryModeMail".equals(deliveryMethodURI) ||
                "gr:DeliveryModeMail".equals(deliveryMethodURI) ||
                "Mail".equals(deliveryMethodURI);
    }

    public static boolean isDeliveryMethodPickUpInStore(String deliveryMethodURI) {
        return "http://purl.org/goodrelations/v1#DeliveryModePickUp".equals(deliveryMethodURI) ||
                "gr:DeliveryModePickUp".equals(deliveryMethodURI) ||
                "PickUpInStore".equals(deliveryMethodURI);
    }

    /**
     * The stored methods are compared only after expansion to full URIs. A short name such as
     * "Mail" will therefore not match those two methods, and the caller must pass the full URI.
     */
    public static boolean pharmacySupportsDeliveryMethod(Entity pharmacy, String deliveryMethodURI) {
        String[] delMethods = getAllowedDeliveryMethodURIs(pharmacy);

        if (delMethods.length == 0) return false;

        for (String dm : delMethods) {
            // deliveryMethodURI is the receiver of equals, so a null argument throws once the list
            // is non-empty.
            if (deliveryMethodURI.equals(dm)) return true;
        }

        return false;
    }


    public static boolean isPharmacyOpenNow(Entity pharmacy) {
        return isPharmacyOpenOnDate(pharmacy, new Date());
    }

    /**
     * Opening hours are looked up for the weekday of the given date. The result is false when
     * there are no specifications or none lists that day.
     */
    public static boolean isPharmacyOpenOnDate(Entity pharmacy, Date date) {
        Entity loc = pharmacy.getObjectForProperty("location");
        List<Entity> businessHoursSpecs = loc == null ? null : loc.getObjectsForProperty("openingHoursSpecification");

        if (businessHoursSpecs == null || businessHoursSpecs.size() == 0) return false;

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        String dayofweek = null;
        switch (rightNow.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayofweek = "Monday";
                break;
            case Calendar.TUESDAY:
                dayofweek = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                dayofweek = "Wednesday";
                break;
            case Calendar.THURSDAY:
                dayofweek = "Thursday";
                break;
            case Calendar.FRIDAY:
                dayofweek = "Friday";
                break;
            case Calendar.SATURDAY:
                dayofweek = "Saturday";
                break;
            case Calendar.SUNDAY:
                dayofweek = "Sunday";
                break;
        }

        // The first specification that lists the day is used, and any later ones for the same day
        // are ignored.
        Entity forCurrentDayOfWeek = null;
        for (Entity businessHoursSpec : businessHoursSpecs) {
            for (String day : businessHoursSpec.getDataValuesForProperty("dayOfWeek")) {
                if (day.equals(dayofweek)) {
                    forCurrentDayOfWeek = businessHoursSpec;
                    break;
                }
            }

            if (forCurrentDayOfWeek != null) break;
        }

        if (forCurrentDayOfWeek == null) return false;

        Time openTime = Time.parse(forCurrentDayOfWeek.getDataForProperty("opens"));
        Time closeTime = Time.parse(forCurrentDayOfWeek.getDataForProperty("closes"));
        Calendar timeToOpen = openTime.asCalendar();
        Calendar timeToClose = closeTime.asCalendar();

        // Both bounds are inclusive: the pharmacy counts as open at exactly the opening or the
        // closing instant.
        boolean isOpen = timeToOpen.compareTo(rightNow) <= 0 && timeToClose.compareTo(rightNow) >= 0;

        return isOpen;
    }
}
