package com.valvovex.apps.android.cyrenix.common.helpers;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Enumeration for count nouns used to describe the units of a dose (the things
 * which are counted when doses are administered, e.g. tablets, pieces, patches).
 */
public enum CountableNoun {

    /**
     * Constant names are used verbatim in resource names such as term_countnoun_<name> and
     * term_countnounplural_<name>. Renaming a constant requires renaming those resources.
     */
    ampoule,
    application,
    bag,
    bandage,
    biscuit,
    bottle,
    capsule,
    device,
    drop,
    film,
    implant,
    inhaler,
    jar,
    lozenge,
    pad,
    patch,
    pellet,
    pessary,
    piece,
    puff,
    respule,
    ring,
    strip,
    suppository,
    tablet,
    time,
    tube,
    unit,
    vial,
    wafer,
    wipe;

    /**
     * Given the value of Enum.toString() for any of the above enum values, return the
     * corresponding enum value. Returns null if the specified string is not a value
     * toString() value for one of the enum constants.
     *
     * @param countableNounStr
     * @return
     */
    public static CountableNoun fromString(String countableNounStr) {

        // Input is lower-cased with the default locale before lookup, so "Tablet" matches tablet.
        // A null input stays null.
        String nounStrLowercase = countableNounStr != null ? countableNounStr.toLowerCase() : null;
        return Utils.safeEnumLookup(CountableNoun.class, nounStrLowercase);
    }

    /**
     * Format a numeric value, as per UnitCode.formatValue(), but for
     * count nouns. Displays per the format of this enum in the knowledge
     * base. The plural form is used for values greater than one.
     *
     * @param value
     * @param formatThousandsSeparators passed on to UnitCode.formatValueNoUnit()
     * @param kb                        provides this unit code format and representation where applicable
     *                                  (i.e. how numbers should be rendered and what measurement unit symbols
     *                                  should look like)
     * @param loc
     * @return
     */
    public String formatValue(BigDecimal value,
                              boolean formatThousandsSeparators, DisplayStringsKnowledgeBase kb, Locale loc) {

        String formattedValue = UnitCode.formatValueNoUnit(value,
                formatThousandsSeparators, kb, loc);
        // The plural form is used only when the value is strictly greater than one. So 1, 0 and
        // fractions such as 0.5 all use the singular.
        String displayUnitString = kb.getCountableNounDisplayString(this,
                value.compareTo(BigDecimal.ONE) > 0);
        String formattedValueWithUnit = kb
                .getUnitCodeValueWithCountableUnitDisplayString(
                        formattedValue, displayUnitString);
        return formattedValueWithUnit;
    }

    /**
     * Returns the translated UI display string for this countable noun. If plural
     * is specified a plural form is used in the translated UI representation.
     *
     * @param plural if true, use the plural form of the string in the translated UI
     *               representation.
     * @param kb     the knowledge base containing the UI strings for the current locale.
     * @return
     */
    public String toDisplayString(boolean plural, DisplayStringsKnowledgeBase kb) {
        String displayTerm = kb.getCountableNounDisplayString(this, plural);
        return displayTerm;
    }

}
