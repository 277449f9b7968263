/*
 * Static helpers compare prescription lines, dosage regimens and medications one field group at a
 * time, reduce a line to a SHA-1 fingerprint of its normalized fields, and turn lines and regimens
 * into display text built from Android string resources and a DisplayStringsKnowledgeBase.
 * Transcription runs from getTranscription through getTranscriptionForRegimen and
 * getTranscriptionForSubregimen. Each stage tries shorthand where asked and otherwise falls back
 * to renderSimpleTranscription, while small getters such as getDosageForDisplay,
 * getRouteForDisplay and getFrequencyForDisplay supply the fragments. Deprecated overloads build a
 * ContextBasedPrescriptionsKnowledgeBase and the Context locale and delegate to the newer
 * overloads. Nested classes pair a line with the favorites it matches under the lenient
 * comparison, and hold medication lists with each entry's share of the total times prescribed.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.models.DosageRegimenShorthandForm;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMedication;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.MedicationAware;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionFavorite;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.javatuples.Pair;

/**
 * Holds only static members plus nested classes. The protected constructor stops callers from
 * creating instances directly but still lets subclasses exist.
 */
public class PrescriptionLineHelper
{
    /**
     * Strict comparison: with ignoreEmpty false, every field group is compared, so a null on one
     * side against a value on the other counts as a mismatch.
     */
    public static boolean areDosageRegimensEqual(IDosageRegimen l, IDosageRegimen r)
    {
        return areDosageRegimensEqual(l, r, false);
    }

    /**
     * Compares two regimens group by group: dosage, frequency, doses, duration, subregimens, aux
     * info, then additional aux info. The first mismatch returns false. With ignoreEmpty set, a
     * group is skipped when it is wholly unset on either side, so a sparse regimen can match a
     * fuller one. For example, if l has only frequency F and r has dosage 1 and frequency F, the
     * dosage group is skipped because all of l's dosage fields are null, F equals F, and the
     * result is true. In strict mode the same pair fails on the dosage value.
     */
    public static boolean areDosageRegimensEqual(IDosageRegimen l, IDosageRegimen r, boolean ignoreEmpty)
    {
        // Identity shortcut; the same object, or two null references, is always equal.
        if (l == r)
        {
            return true;
        }

        // The dosage block runs in strict mode, or in lenient mode only when both sides have at
        // least one of the four dosage fields set.
        if (!ignoreEmpty || !(
            (l.getDosageValue() == null && l.getDosageUnitCode() == null && l.getDosage() == null && l.getDosageUnit() == null)
            || (r.getDosageValue() == null && r.getDosageUnitCode() == null && r.getDosage() == null && r.getDosageUnit() == null)
        ))
        {
            // Value, unit code, free-text unit and free-text dosage must all match; no single
            // field can stand in for another here, unlike the strength and quantity checks
            // elsewhere in this class.
            if (!Utils.areObjectsEqual(l.getDosageValue(), r.getDosageValue(), true))
            {
                return false;
            }

            if (!Utils.areObjectsEqual(l.getDosageUnitCode(), r.getDosageUnitCode(), true))
            {
                return false;
            }

            if (!Utils.areObjectsEqual(l.getDosageUnit(), r.getDosageUnit(), true))
            {
                return false;
            }

            if (!Utils.areObjectsEqual(l.getDosage(), r.getDosage(), true))
            {
                return false;
            }
        }

        // Frequency is skipped in lenient mode when either side has neither a standard nor a
        // free-text frequency.
        if (!ignoreEmpty || !(
            (l.getFrequencyStandard() == null && l.getFrequency() == null)
            || (r.getFrequencyStandard() == null && r.getFrequency() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getFrequencyStandard(), r.getFrequencyStandard(), true))
            {
                return false;
            }

            if (!Utils.areObjectsEqual(l.getFrequency(), r.getFrequency(), true))
            {
                return false;
            }
        }

        // Lenient mode skips doses only when an array is null. An empty array on one side is still
        // compared, and it fails against a non-empty array.
        if (!ignoreEmpty || !(
            (l.getDoses() == null) || (r.getDoses() == null)
        ))
        {
            // Defaults stay as empty lists when Utils.isEmptyArray reports an array empty, so a
            // null array and a zero-length array compare as the same empty list.
            List<IDosageRegimen.Dose> ldl = Collections.emptyList();
            List<IDosageRegimen.Dose> rdl = Collections.emptyList();

            // Each array is copied into a list because Utils.areListsEqual works on lists; the
            // element order of the array is kept.
            if (!Utils.isEmptyArray(l.getDoses()))
            {
                ldl = new ArrayList<>();
                for (IDosageRegimen.Dose ld : l.getDoses())
                {
                    ldl.add(ld);
                }
            }

            if (!Utils.isEmptyArray(r.getDoses()))
            {
                rdl = new ArrayList<>();
                for (IDosageRegimen.Dose rd : r.getDoses())
                {
                    rdl.add(rd);
                }
            }

            // Dose elements are compared in position order. A null slot in one array against a
            // filled slot in the other therefore makes the lists differ.
            if (!Utils.areListsEqual(ldl, rdl, true, false))
            {
                return false;
            }
        }

        // Duration follows the same four-field pattern as dosage: value, unit code, free-text unit
        // and free-text duration are all compared unless one side is wholly unset in lenient mode.
        if (!ignoreEmpty || !(
            (l.getDurationValue() == null && l.getDurationUnitCode() == null && l.getDuration() == null && l.getDurationUnit() == null)
            || (r.getDurationValue() == null && r.getDurationUnitCode() == null && r.getDuration() == null && r.getDurationUnit() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getDurationValue(), r.getDurationValue(), true))
            {
                return false;
            }

            if (!Utils.areObjectsEqual(l.getDurationUnitCode(), r.getDurationUnitCode(), true))
            {
                return false;
            }

            if (!Utils.areObjectsEqual(l.getDurationUnit(), r.getDurationUnit(), true))
            {
                return false;
            }

            if (!Utils.areObjectsEqual(l.getDuration(), r.getDuration(), true))
            {
                return false;
            }
        }

        // Subregimens are never skipped, even in lenient mode. Only the way elements are compared
        // changes between the two modes.
        if (ignoreEmpty)
        {
            // The comparator returns 0 for a match and 1 otherwise. It recurses with the lenient
            // rule, so each subregimen pair is also compared while ignoring empty groups.
            if (!Utils.areListsEqual(l.getAdditionalSubregimens(), r.getAdditionalSubregimens(), true, false,
                (IDosageRegimen lsr, IDosageRegimen rsr) -> !areDosageRegimensEqual(lsr, rsr, true) ? 1 : 0))
            {
                return false;
            }
        }
        else
        {
            // Strict mode uses Utils.areListsEqual without a comparator, so subregimen elements
            // are compared by that utility's default comparison rather than by this method.
            if (!Utils.areListsEqual(l.getAdditionalSubregimens(), r.getAdditionalSubregimens(), true, false))
            {
                return false;
            }
        }

        // The aux text and the aux standard URI are checked together. A mismatch in either one
        // fails, and the whole pair is skipped only when one side has neither.
        if (!ignoreEmpty || !(
            (l.getAuxInfo() == null && l.getAuxInfoStandardUri() == null)
            || (r.getAuxInfo() == null && r.getAuxInfoStandardUri() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getAuxInfo(), r.getAuxInfo(), true)
                || !Utils.areObjectsEqual(l.getAuxInfoStandardUri(), r.getAuxInfoStandardUri(), true))
            {
                return false;
            }
        }

        // This group is skipped only when both lists are empty, not when one is. Because it is the
        // last check, its result is returned directly.
        if (!ignoreEmpty || !(
            Utils.isEmptyList(l.getAdditionalAuxInfo())
            && Utils.isEmptyList(r.getAdditionalAuxInfo())
        ))
        {
            return Utils.areListsEqual(l.getAdditionalAuxInfo(), r.getAdditionalAuxInfo(), true, false);
        }

        // Reached only in lenient mode when both additional aux info lists are empty.
        return true;
    }

    /**
     * Strict medication comparison; see the three-argument overload for the rules.
     */
    public static boolean areMedicationsEqual(MedicationAware l, MedicationAware r)
    {
        return areMedicationsEqual(l, r, false);
    }

    /**
     * Compares the medication name, generic name, dose form and strength of two medication-bearing
     * objects, returning at the first mismatch. The ignoreEmpty flag skips any group that is unset
     * on either side.
     */
    public static boolean areMedicationsEqual(MedicationAware l, MedicationAware r, boolean ignoreEmpty)
    {
        if (l == r)
        {
            return true;
        }

        // In lenient mode, a missing brand name on either side means the name is not compared at
        // all.
        if (!ignoreEmpty || !(
            (l.getMedication() == null) || (r.getMedication() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getMedication(), r.getMedication(), true))
            {
                return false;
            }
        }

        // The generic name follows the same skip rule as the brand name.
        if (!ignoreEmpty || !(
            (l.getMedicationGeneric() == null) || (r.getMedicationGeneric() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getMedicationGeneric(), r.getMedicationGeneric(), true))
            {
                return false;
            }
        }

        // Skipped in lenient mode when one side has no standard form, no qualifier and no
        // free-text dose form.
        if (!ignoreEmpty || !(
            (l.getDoseFormStandard() == null && l.getDoseFormQualifier() == null && l.getDoseForm() == null)
            || (r.getDoseFormStandard() == null && r.getDoseFormQualifier() == null && r.getDoseForm() == null)
        ))
        {
            // either the standard dose form with its qualifier or the free-text dose form has to match
            if (!(Utils.areObjectsEqual(l.getDoseFormStandard(), r.getDoseFormStandard(), true)
                && Utils.areObjectsEqual(l.getDoseFormQualifier(), r.getDoseFormQualifier(), true))
                && !Utils.areObjectsEqual(l.getDoseForm(), r.getDoseForm(), true))
            {
                return false;
            }
        }

        // Strength accepts a structured match or a free-text match. If both sides hold value V and
        // either the unit codes or the free-text units agree, the group passes. If the values
        // differ, the free-text strength strings must agree instead.
        if (!ignoreEmpty || !(
            (l.getStrengthValue() == null && l.getStrengthUnitCode() == null && l.getStrength() == null && l.getStrengthUnit() == null)
            || (r.getStrengthValue() == null && r.getStrengthUnitCode() == null && r.getStrength() == null && r.getStrengthUnit() == null)
        ))
        {
            // When the values match, a differing unit code is tolerated as long as the free-text
            // units agree, and the reverse also holds.
            if (Utils.areObjectsEqual(l.getStrengthValue(), r.getStrengthValue(), true))
            {
                if (!Utils.areObjectsEqual(l.getStrengthUnitCode(), r.getStrengthUnitCode(), true)
                    && !Utils.areObjectsEqual(l.getStrengthUnit(), r.getStrengthUnit(), true))
                {
                    return false;
                }
            }
            else if (!Utils.areObjectsEqual(l.getStrength(), r.getStrength(), true))
            {
                return false;
            }
        }

        // Only the groups that were compared contributed; in lenient mode, wholly empty groups
        // never cause a mismatch.
        return true;
    }

    /**
     * Strict line comparison, used when every field, including unset ones, has to match.
     */
    public static boolean areLinesEqual(IPrescriptionLine l, IPrescriptionLine r)
    {
        return areLinesEqual(l, r, false);
    }

    /**
     * Compares full prescription lines in order: medication fields, route, primary regimen,
     * additional regimens, quantity, additional instructions, refills, then the no-generics flag.
     * The line itself is passed as its own primary regimen. The favorites lookup in
     * PrescriptionLine calls this with ignoreEmpty true, so a favorite that leaves fields unset
     * still matches a line that fills them.
     */
    public static boolean areLinesEqual(IPrescriptionLine l, IPrescriptionLine r, boolean ignoreEmpty)
    {
        if (l == r)
        {
            return true;
        }

        // Delegates the medication, generic, dose form and strength checks, passing the same
        // leniency.
        if (!areMedicationsEqual(l, r, ignoreEmpty))
        {
            return false;
        }

        // Route passes when either the standard route codes or the free-text routes agree. In
        // lenient mode it is skipped if one side has neither.
        if (!ignoreEmpty || !(
            (l.getRouteStandard() == null && l.getRoute() == null)
            || (r.getRouteStandard() == null && r.getRoute() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getRouteStandard(), r.getRouteStandard(), true)
                && !Utils.areObjectsEqual(l.getRoute(), r.getRoute(), true))
            {
                return false;
            }
        }

        // The line's own dosage, frequency, doses, duration, subregimens and aux info are compared
        // through the regimen comparison.
        if (!areDosageRegimensEqual(l, r, ignoreEmpty))
        {
            return false;
        }

        // Additional regimens follow the same pattern as subregimens. They are always compared,
        // leniently element by element or strictly through the list utility.
        if (ignoreEmpty)
        {
            if (!Utils.areListsEqual(l.getAdditionalRegimens(), r.getAdditionalRegimens(), true, false,
                (IDosageRegimen lr, IDosageRegimen rr) -> !areDosageRegimensEqual(lr, rr, true) ? 1 : 0))
            {
                return false;
            }
        }
        else
        {
            if (!Utils.areListsEqual(l.getAdditionalRegimens(), r.getAdditionalRegimens(), true, false))
            {
                return false;
            }
        }

        // Quantity uses the same value/unit rule as strength. For example, equal values of 30 with
        // unit codes U1 and U2 but the same free-text unit still pass.
        if (!ignoreEmpty || !(
            (l.getQuantityValue() == null && l.getQuantityUnitCode() == null && l.getQuantity() == null && l.getQuantityUnit() == null)
            || (r.getQuantityValue() == null && r.getQuantityUnitCode() == null && r.getQuantity() == null && r.getQuantityUnit() == null)
        ))
        {
            if (Utils.areObjectsEqual(l.getQuantityValue(), r.getQuantityValue(), true))
            {
                if (!Utils.areObjectsEqual(l.getQuantityUnitCode(), r.getQuantityUnitCode(), true)
                    && !Utils.areObjectsEqual(l.getQuantityUnit(), r.getQuantityUnit(), true))
                {
                    return false;
                }
            }
            else if (!Utils.areObjectsEqual(l.getQuantity(), r.getQuantity(), true))
            {
                return false;
            }
        }

        // The remaining scalar fields are each compared with Utils.areObjectsEqual. In lenient
        // mode each one is skipped when either side is null.
        if (!ignoreEmpty || !(
            (l.getAdditionalInstructions() == null) || (r.getAdditionalInstructions() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getAdditionalInstructions(), r.getAdditionalInstructions(), true))
            {
                return false;
            }
        }

        if (!ignoreEmpty || !(
            (l.getRefills() == null) || (r.getRefills() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getRefills(), r.getRefills(), true))
            {
                return false;
            }
        }

        // A null no-generics flag on one side is skipped in lenient mode. In strict mode it must
        // match the other side exactly.
        if (!ignoreEmpty || !(
            (l.getNoGenerics() == null) || (r.getNoGenerics() == null)
        ))
        {
            if (!Utils.areObjectsEqual(l.getNoGenerics(), r.getNoGenerics(), true))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Formats a whole-number duration through the knowledge base for the DAY, WEE and MON unit
     * codes only; any other unit code gives null.
     */
    public static String buildDurationString(BigDecimal value, UnitCode unitCode, DisplayStringsKnowledgeBase displayStringsKnowledgeBase)
    {
        int iv;

        try
        {
            // intValueExact throws when the value has a nonzero fraction or does not fit in an
            // int. For example, 2.0 becomes 2 and goes to the unit's string, while 1.5 returns
            // null.
            iv = value.intValueExact();
        }
        catch (ArithmeticException e)
        {
            return null;
        }

        // Each supported unit code maps to its own knowledge-base call. For example, 14 with DAY
        // is passed to getDurationDaysString(14).
        switch (unitCode)
        {
            case DAY:
                return displayStringsKnowledgeBase.getDurationDaysString(iv);
            case WEE:
                return displayStringsKnowledgeBase.getDurationWeeksString(iv);
            case MON:
                return displayStringsKnowledgeBase.getDurationMonthsString(iv);
            default:
                return null;
        }
    }

    /**
     * Deprecated form that builds a knowledge base and locale from the Context before delegating.
     */
    @Deprecated
    public static String buildSimpleTranscriptionForPrescriptionLine(
        IPrescriptionLine line, boolean plainLanguageRoute, boolean includeVerb,
        boolean includeDosage, boolean includeRoute, boolean includeFrequency,
        boolean includeDoseInstructions, boolean includeDuration, boolean includeAdditionalInstructions, Context ctx)
    {
        return buildSimpleTranscriptionForPrescriptionLine(
            line, plainLanguageRoute, includeVerb,
            includeDosage, includeRoute, includeFrequency,
            includeDoseInstructions, includeDuration, includeAdditionalInstructions,
            new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx
        );
    }

    /**
     * Renders a single-regimen sentence for a line, with each include flag turning one part of the
     * sentence on or off. The verb is capitalized and resolved from the route or dose form. The
     * route is resolved with literal false, so a dose form that omits the route in signa drops it
     * even when includeRoute is set.
     */
    public static String buildSimpleTranscriptionForPrescriptionLine(
        IPrescriptionLine line, boolean plainLanguageRoute, boolean includeVerb,
        boolean includeDosage, boolean includeRoute, boolean includeFrequency,
        boolean includeDoseInstructions, boolean includeDuration, boolean includeAdditionalInstructions,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        // A missing verb becomes an empty string so the templates receive no null verb.
        String line_verb = Utils.defaultString(getTranscriptionVerb(line, true, ctx), "");
        // The plainLanguageRoute flag prefers the plain-language route name and falls back to the
        // standard display name, then to free text.
        String line_route = getRouteForDisplay(line, false, plainLanguageRoute, ctx);
        return renderSimpleTranscription(
            line, line.getDoseFormStandard(), line_verb, line_route,
            includeVerb, includeDosage, includeRoute, includeFrequency,
            includeDoseInstructions, includeDuration, includeAdditionalInstructions,
            displayStringsKnowledgeBase, locale, ctx);
    }

    /**
     * Builds an ordered list of normalized field strings, joins it with ":" and hashes it with
     * Utils.sha1. Standard codes take precedence over free text, numbers are normalized, and
     * missing fields become "" so that most fields keep a fixed position. Reordering or adding
     * entries changes the hash of every line. For example, a line with medication A, no generic
     * and dose form code X begins "A::X:".
     */
    public static String calculateSHA1(IPrescriptionLine line)
    {
        List<String> sl = new ArrayList<>();

        // Brand and generic names always occupy the first two slots, even when they are absent.
        sl.add(Utils.defaultString(line.getMedication(), ""));
        sl.add(Utils.defaultString(line.getMedicationGeneric(), ""));
        // A standard dose form replaces the free-text one in the hash, so two lines with the same
        // code but different free text hash the same.
        if (line.getDoseFormStandard() != null)
        {
            sl.add(line.getDoseFormStandard());
        }
        else
        {
            sl.add(Utils.defaultString(line.getDoseForm(), ""));
        }
        if (line.getStrengthValue() != null)
        {
            // stripTrailingZeros followed by toPlainString makes 500, 500.0 and 500.00 all produce
            // "500", and turns 1E+2 into "100" rather than scientific notation.
            sl.add(line.getStrengthValue().stripTrailingZeros().toPlainString());
            if (line.getStrengthUnitCode() != null)
            {
                sl.add(line.getStrengthUnitCode().toString());
            }
            else
            {
                sl.add(Utils.defaultString(line.getStrengthUnit(), ""));
            }
        }
        else
        {
            sl.add(Utils.defaultString(line.getStrength(), ""));
        }
        if (line.getRouteStandard() != null)
        {
            sl.add(line.getRouteStandard());
        }
        else
        {
            sl.add(Utils.defaultString(line.getRoute(), ""));
        }

        // The line's own regimen fields go first, then each additional regimen in list order.
        // Reordering additional regimens therefore changes the hash.
        addDosageRegimenFieldsForSHA1Calculation(line, sl);

        // Additional subregimens are not handled here; they are added by the regimen helper's own
        // recursion.
        List<? extends IDosageRegimen> adr = line.getAdditionalRegimens();
        if (!Utils.isEmptyList(adr))
        {
            for (IDosageRegimen dr : adr)
            {
                addDosageRegimenFieldsForSHA1Calculation(dr, sl);
            }
        }

        // Quantity uses the same value, then unit code or unit text, else free-text rule as
        // strength.
        if (line.getQuantityValue() != null)
        {
            sl.add(line.getQuantityValue().stripTrailingZeros().toPlainString());
            if (line.getQuantityUnitCode() != null)
            {
                sl.add(line.getQuantityUnitCode().toString());
            }
            else
            {
                sl.add(Utils.defaultString(line.getQuantityUnit(), ""));
            }

        }
        else
        {
            sl.add(Utils.defaultString(line.getQuantity(), ""));
        }

        sl.add(Utils.defaultString(line.getAdditionalInstructions(), ""));
        // Null refills hash as "0" and a null no-generics flag hashes as "false", so null and 0
        // (or null and false) produce the same fingerprint.
        sl.add(String.valueOf(Utils.defaultValue(line.getRefills(), 0)));
        sl.add(String.valueOf(Utils.defaultValue(line.getNoGenerics(), false)));

        // Joining with ":" means a field containing ":" can shift the boundaries between fields;
        // the order in the list is part of the hash.
        return Utils.sha1(Utils.join(sl, ":"));
    }

    /**
     * Deprecated: resolves a regimen's aux info through Context string resources only.
     */
    @Deprecated
    public static String getAuxInfoForDisplay(IDosageRegimen regimen, Context ctx)
    {
        return getAuxInfoForDisplay(regimen.getAuxInfoStandardUri(), regimen.getAuxInfo(), ctx);
    }

    /**
     * Resource-based lookup. A standard URI is reduced to a term, the string resource named
     * "term_addlinst_" plus that term is looked up, and the free text is returned whenever any
     * step finds nothing.
     */
    @Deprecated
    public static String getAuxInfoForDisplay(Uri auxInfoStdUri, String auxInfo, Context ctx)
    {
        if (auxInfoStdUri == null)
        {
            return auxInfo;
        }

        // A URI that yields no term falls back to the free-text aux info.
        String auxInfoStdTerm = URIs.extractAuxInfoStandardTerm(auxInfoStdUri.toString());
        if (auxInfoStdTerm == null)
        {
            return auxInfo;
        }

        // getIdentifier returns 0 when no resource with that name exists in the app package; that
        // case falls back to the free text.
        int termIndex = ctx.getResources().getIdentifier("term_addlinst_" + auxInfoStdTerm, "string", ctx.getPackageName());
        if (termIndex == 0)
        {
            return auxInfo;
        }

        return ctx.getString(termIndex);
    }

    /**
     * Deprecated overload that never includes the additional aux info entries.
     */
    @Deprecated
    public static String getAuxInfoForDisplay(IDosageRegimen regimen, boolean abbreviate, boolean omitShorthandDefaults,
                                              DisplayStringsKnowledgeBase displayStringsKnowledgeBase)
    {
        return getAuxInfoForDisplay(regimen, false, abbreviate, omitShorthandDefaults, displayStringsKnowledgeBase);
    }

    /**
     * With includeAdditionalAuxInfo set and a non-empty list, the list-joining overload is used.
     * That overload ignores abbreviate and omitShorthandDefaults. Otherwise only the main aux info
     * is rendered.
     */
    public static String getAuxInfoForDisplay(IDosageRegimen regimen, boolean includeAdditionalAuxInfo, boolean abbreviate,
                                              boolean omitShorthandDefaults, DisplayStringsKnowledgeBase displayStringsKnowledgeBase)
    {
        // An empty or missing additional list falls through to the single-instruction path, even
        // when includeAdditionalAuxInfo is true.
        if (includeAdditionalAuxInfo && !Utils.isEmptyList(regimen.getAdditionalAuxInfo()))
        {
            return getAuxInfoForDisplay(regimen.getAuxInfoStandardUri(), regimen.getAuxInfo(),
                regimen.getAdditionalAuxInfo(), displayStringsKnowledgeBase);
        }

        return getAuxInfoForDisplay(regimen.getAuxInfoStandardUri(), regimen.getAuxInfo(),
            abbreviate, omitShorthandDefaults, displayStringsKnowledgeBase);
    }

    /**
     * Renders one standard or free-text instruction. When omitShorthandDefaults is set, a URI
     * equal to the default instruction of any shorthand slot from 1 to 4 yields null, because the
     * shorthand already carries it.
     */
    public static String getAuxInfoForDisplay(Uri auxInfoStdUri, String auxInfo, boolean abbreviate,
                                              boolean omitShorthandDefaults, DisplayStringsKnowledgeBase displayStringsKnowledgeBase)
    {
        // instructions already implied by a default shorthand slot are not displayed
        if (omitShorthandDefaults && auxInfoStdUri != null)
        {
            if (displayStringsKnowledgeBase.getDefaultAdditionalInstructionForShorthandSlotNo(1).equals(auxInfoStdUri))
            {
                return null;
            }

            if (displayStringsKnowledgeBase.getDefaultAdditionalInstructionForShorthandSlotNo(2).equals(auxInfoStdUri))
            {
                return null;
            }

            if (displayStringsKnowledgeBase.getDefaultAdditionalInstructionForShorthandSlotNo(3).equals(auxInfoStdUri))
            {
                return null;
            }

            if (displayStringsKnowledgeBase.getDefaultAdditionalInstructionForShorthandSlotNo(4).equals(auxInfoStdUri))
            {
                return null;
            }
        }

        // The knowledge base display string for the URI is used when present; Utils.defaultValue
        // otherwise yields the free-text auxInfo.
        return Utils.defaultValue(displayStringsKnowledgeBase.getStandardInstructionDisplayString(auxInfoStdUri, abbreviate), auxInfo);
    }

    /**
     * Joins the main instruction and every additional instruction with the knowledge base
     * separator, each rendered unabbreviated. For example, main M with additional A1 and A2 and
     * separator S gives "M" + S + "A1" + S + "A2".
     */
    public static String getAuxInfoForDisplay(Uri auxInfoStdUri, String auxInfo,
                                              List<? extends IDosageRegimen.AdditionalAuxInfo> additionalAuxInfo,
                                              DisplayStringsKnowledgeBase displayStringsKnowledgeBase)
    {
        // The main part is resolved the same way as each additional part: standard display string
        // first, free text second.
        String mainAuxInfo = Utils.defaultValue(displayStringsKnowledgeBase.getStandardInstructionDisplayString(auxInfoStdUri, false), auxInfo);
        if (Utils.isEmptyList(additionalAuxInfo))
        {
            return mainAuxInfo;
        }

        StringBuilder sb = new StringBuilder();
        // The separator is fetched once and placed before each additional entry, so it never leads
        // or trails the result.
        String separator = displayStringsKnowledgeBase.getMultipleSignaInstructionsSeparator();
        sb.append(mainAuxInfo);
        for (IDosageRegimen.AdditionalAuxInfo aai : additionalAuxInfo)
        {
            sb.append(separator);
            sb.append(Utils.defaultValue(
                displayStringsKnowledgeBase.getStandardInstructionDisplayString(aai.getAuxInfoStandardUri(), false),
                aai.getAuxInfo()));
        }

        return sb.toString();
    }

    /**
     * Formats a dosage from its parts. A null value returns the free-text dosage unchanged. A unit
     * code other than C62 is used without a count noun, while a null or C62 unit code is formatted
     * as C62 with the supplied count noun.
     */
    public static String getDosageForDisplay(
        String dosage, BigDecimal dosageValue, UnitCode dosageUnitCode,
        CountableNoun dosageCountNoun, String doseFormStandard,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        if (dosageValue == null)
        {
            return dosage;
        }

        UnitCode duc;
        CountableNoun dcn = null;

        // The count noun matters only for C62. For example, value 2 with unit code U (not C62)
        // ignores dosageCountNoun, whereas value 2 with a null code uses C62 and the noun.
        if (dosageUnitCode != null && dosageUnitCode != UnitCode.C62)
        {
            duc = dosageUnitCode;
        }
        else
        {
            duc = UnitCode.C62;
            dcn = dosageCountNoun;
        }

        return getValueWithUnitCodeDisplayString(
            dosageValue, duc, dcn, doseFormStandard,
            displayStringsKnowledgeBase, locale, ctx
        );
    }

    /**
     * Deprecated form that derives the knowledge base and locale from the Context.
     */
    @Deprecated
    public static String getDosageForDisplay(IDosageRegimen regimen, String doseFormStandard,
                                             boolean withVerb, Context ctx)
    {
        return getDosageForDisplay(regimen, doseFormStandard, withVerb,
            new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx
        );
    }

    /**
     * Returns the dosage text, optionally prefixed with the uncapitalized-by-template but
     * capitalized-by-lookup verb through the dosage_withverb resource. When both the free-text and
     * numeric dosage are missing, it returns just the verb, or null without a verb.
     */
    public static String getDosageForDisplay(IDosageRegimen regimen, String doseFormStandard,
                                             boolean withVerb, DisplayStringsKnowledgeBase displayStringsKnowledgeBase,
                                             Locale locale, Context ctx)
    {
        String verb;

        if (withVerb)
        {
            verb = getTranscriptionVerb(regimen, true, ctx);
        }
        else
        {
            verb = null;
        }

        // Without any dosage, the verb alone is returned so callers can still show the action.
        if (regimen.getDosage() == null && regimen.getDosageValue() == null)
        {
            return withVerb ? verb : null;
        }

        String dosageValue = getDosageForDisplay(regimen, doseFormStandard, displayStringsKnowledgeBase, locale, ctx);

        if (withVerb)
        {
            // The resource template arranges verb and dosage, so their order is set by the string
            // resource, not by this code.
            return ctx.getString(R.string.dosage_withverb, verb, dosageValue);
        }
        else
        {
            return dosageValue;
        }
    }

    /**
     * A standard dose form always decides the result. With a qualifier it uses the qualified name,
     * otherwise the plain display name. Free text is used only when no standard form exists, so a
     * failed standard lookup returns whatever PrescriptionHelper gives rather than the free text.
     */
    public static String getDoseFormForDisplay(
        String doseFormStandard, String doseFormQualifier, String doseForm, Context ctx)
    {
        String displayDF = doseForm;
        if (doseFormStandard != null)
        {
            if (doseFormQualifier != null)
            {
                displayDF = PrescriptionHelper.getStandardDoseFormQualifiedName(
                    doseFormStandard, doseFormQualifier, ctx);
            }
            else
            {
                displayDF = PrescriptionHelper.getStandardDoseFormDisplayName(doseFormStandard, ctx);
            }
        }

        return displayDF;
    }

    /**
     * Convenience overload that reads the three dose-form fields from the medication.
     */
    public static String getDoseFormForDisplay(MedicationAware medication, Context ctx)
    {
        return getDoseFormForDisplay(medication.getDoseFormStandard(), medication.getDoseFormQualifier(), medication.getDoseForm(), ctx);
    }

    /**
     * Dose instructions use the same "term_addlinst_" resource lookup as aux info. The free text
     * stays in place when the URI yields no term or no resource exists.
     */
    public static String getDoseInstructionsForDisplay(IDosageRegimen.Dose d, Context ctx)
    {
        String doseInstructions = d.getInstructions();

        if (d.getInstructionsStandardUri() != null)
        {
            String doseInstStdTerm = URIs.extractAuxInfoStandardTerm(d.getInstructionsStandardUri().toString());
            if (doseInstStdTerm != null)
            {
                int termIndex = ctx.getResources().getIdentifier("term_addlinst_" + doseInstStdTerm, "string", ctx.getPackageName());
                if (termIndex != 0)
                {
                    doseInstructions = ctx.getString(termIndex);
                }
            }
        }

        return doseInstructions;
    }

    /**
     * The free-text duration may store either a key or an untranslated literal for three special
     * durations, and each is mapped to its localized term. Any other value tries the standard name
     * built from value and unit code, then falls back to the raw text.
     */
    public static String getDurationForDisplay(IDosageRegimen r, Context ctx)
    {
        String duration = r.getDuration();
        // Both spellings are checked because either form may have been stored; matching either one
        // gives the same localized output.
        if (ctx.getString(R.string.term_duration_as_needed_key).equals(duration)
            || ctx.getString(R.string.term_duration_as_needed_untranslated).equals(duration))
        {
            return ctx.getString(R.string.term_duration_as_needed);
        }
        else if (ctx.getString(R.string.term_duration_if_necessary_key).equals(duration)
            || ctx.getString(R.string.term_duration_if_necessary_untranslated).equals(duration))
        {
            return ctx.getString(R.string.term_duration_if_necessary);
        }
        else if (ctx.getString(R.string.term_duration_until_next_visit_key).equals(duration)
            || ctx.getString(R.string.term_duration_until_next_visit_untranslated).equals(duration))
        {
            return ctx.getString(R.string.term_duration_until_next_visit);
        }
        else
        {
            // For a value of 7 with a unit code, the standard display name is preferred; if
            // PrescriptionHelper has none, the raw duration text is returned, and that text may
            // itself be null.
            String displayName = PrescriptionHelper.getStandardDurationDisplayName(
                    r.getDurationValue(), r.getDurationUnitCode(), ctx);
            return (displayName != null) ? displayName : duration;
        }
    }

    /**
     * The standard frequency display name is preferred, and the free-text frequency is used when
     * there is no standard or its lookup returns null.
     */
    public static String getFrequencyForDisplay(IDosageRegimen regimen, Context ctx)
    {
        String displayFreq = null;
        if (regimen.getFrequencyStandard() != null)
        {
            displayFreq = PrescriptionHelper.getStandardFrequencyDisplayName(
                regimen.getFrequencyStandard(), ctx);
        }
        if (displayFreq == null)
        {
            displayFreq = regimen.getFrequency();
        }

        return displayFreq;
    }

    /**
     * Chooses one of the inscription templates from three facts: whether strength is non-blank,
     * whether dose form is non-blank, and, only when oneLine is set, whether generic is non-blank.
     * doseFormBeforeStrength only selects the ordering variant when a dose form is present. For
     * example, strength S, blank dose form, oneLine and generic G use
     * template_inscription_med_str_generic with (name, S, G).
     */
    public static String getInscription(String medication, String strength, String doseForm,
                                        String generic, boolean doseFormBeforeStrength,
                                        boolean oneLine, Context ctx)
    {
        // Templates always receive the medication first, then strength, dose form and generic in
        // that argument order. The resource decides the visible order.
        if (Utils.isNotBlank(strength))
        {
            if (Utils.isNotBlank(doseForm))
            {
                // Outside oneLine mode the generic name is never shown, even if supplied.
                if (oneLine && Utils.isNotBlank(generic))
                {
                    return ctx.getString(
                        doseFormBeforeStrength ? R.string.template_inscription_df_med_str_generic
                            : R.string.template_inscription_med_str_df_generic,
                        medication, strength, doseForm, generic);
                }
                else
                {
                    return ctx.getString(
                        doseFormBeforeStrength ? R.string.template_inscription_df_med_str
                            : R.string.template_inscription_med_str_df,
                        medication, strength, doseForm);
                }
            }
            else
            {
                if (oneLine && Utils.isNotBlank(generic))
                {
                    return ctx.getString(R.string.template_inscription_med_str_generic,
                        medication, strength, generic);
                }
                else
                {
                    return ctx.getString(R.string.template_inscription_med_str, medication, strength);
                }
            }
        }
        else
        {
            // Without strength, the dose form templates take only medication and dose form, plus
            // generic in one-line mode.
            if (Utils.isNotBlank(doseForm))
            {
                if (oneLine && Utils.isNotBlank(generic))
                {
                    return ctx.getString(
                        doseFormBeforeStrength ? R.string.template_inscription_df_med_generic
                            : R.string.template_inscription_med_df_generic,
                        medication, doseForm, generic);
                }
                else
                {
                    return ctx.getString(
                        doseFormBeforeStrength ? R.string.template_inscription_df_med
                            : R.string.template_inscription_med_df,
                        medication, doseForm);
                }
            }
            else
            {
                if (oneLine && Utils.isNotBlank(generic))
                {
                    return ctx.getString(R.string.template_inscription_med_generic, medication, generic);
                }
                else
                {
                    // With no strength, dose form or shown generic, the bare name is returned
                    // without any template.
                    return medication;
                }
            }
        }
    }

    /**
     * Gathers the display name, strength and dose form of a medication and passes them to the
     * string-based inscription. The name is empty when missing, and strength is "" rather than
     * null when nothing is set.
     */
    public static String getInscription(MedicationAware medication, boolean doseFormBeforeStrength,
                                        boolean oneLine, boolean includeGenericFallback, Context ctx)
    {
        String medicationName = Utils.defaultString(getMedicationForDisplay(medication, ctx), "");
        String strength = getStrengthForDisplay(medication, ctx);
        String doseForm = getDoseFormForDisplay(medication, ctx);
        // The generic is read only when it could be shown inline or used as a fallback.
        String generic = (oneLine || includeGenericFallback) ? medication.getMedicationGeneric() : null;
        // With includeGenericFallback and a generic present, the generic replaces the brand name
        // and is cleared so it does not appear twice. For example, brand B and generic G render as
        // G alone.
        if (includeGenericFallback && generic != null)
        {
            medicationName = generic;
            generic = null;
        }

        return getInscription(medicationName, strength, doseForm, generic,
            doseFormBeforeStrength, oneLine, ctx);
    }

    /**
     * Uppercases the name when the medication_force_uppercase boolean resource is true.
     * toUpperCase uses the default locale.
     */
    public static String getMedicationForDisplay(String medicationName, Context ctx)
    {
        return ctx.getResources().getBoolean(R.bool.medication_force_uppercase) && (medicationName != null)
            ? medicationName.toUpperCase()
            : medicationName;
    }

    public static String getMedicationForDisplay(MedicationAware medication, Context ctx)
    {
        return getMedicationForDisplay(medication.getMedication(), ctx);
    }

    /**
     * Builds "count + noun" for a package type. It uses the singular noun resource only when count
     * is exactly 1 and the plural for every other count, including 0. A missing resource returns
     * null. For example, packageType P with count 3 looks up "term_package_countnounplural_P" and
     * fills package_display_string_template with 3 and that noun.
     */
    public static String getPackageCountForDisplay(String packageType, int count, Context ctx)
    {
        int countNounTermIndex;

        if (count == 1)
        {
            countNounTermIndex = ctx.getResources().getIdentifier("term_package_countnoun_" + packageType, "string", ctx.getPackageName());
        }
        else
        {
            countNounTermIndex = ctx.getResources().getIdentifier("term_package_countnounplural_" + packageType, "string", ctx.getPackageName());
        }

        if (countNounTermIndex == 0)
        {
            return null;
        }

        return ctx.getResources().getString(R.string.package_display_string_template,
            count, ctx.getResources().getString(countNounTermIndex));
    }

    /**
     * Returns the plural count noun for a package type, or null when no resource named for it
     * exists.
     */
    public static String getPackageTypeTermPluralCountNoun(String packageType, Context ctx)
    {
        int termCountNounIndex = ctx.getResources().getIdentifier("term_package_countnounplural_" + packageType, "string", ctx.getPackageName());
        return termCountNounIndex != 0 ? ctx.getResources().getString(termCountNounIndex) : null;
    }

    public static String getPackageTypeTermSingularCountNoun(String packageType, Context ctx)
    {
        int termCountNounIndex = ctx.getResources().getIdentifier("term_package_countnoun_" + packageType, "string", ctx.getPackageName());
        return termCountNounIndex != 0 ? ctx.getResources().getString(termCountNounIndex) : null;
    }

    /**
     * Deprecated form that builds the knowledge base and locale from the Context.
     */
    @Deprecated
    public static String getQuantityForDisplay(IPrescriptionLine line, Context ctx)
    {
        return getQuantityForDisplay(
            line, new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx);
    }

    /**
     * Formats the dispensed quantity. A null value returns the free text. A unit code other than
     * C62 formats without a count noun. C62 with a noun parsed from the free-text unit formats
     * with it. Without a noun, the result is formatted only when the dose form is countable,
     * otherwise the free text is returned.
     */
    public static String getQuantityForDisplay(IPrescriptionLine line, DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        if (line.getQuantityValue() == null)
        {
            return line.getQuantity();
        }

        // Non-count units never use a count noun, even if free-text unit text is present.
        if (line.getQuantityUnitCode() != null && line.getQuantityUnitCode() != UnitCode.C62)
        {
            return getValueWithUnitCodeDisplayString(line.getQuantityValue(), line.getQuantityUnitCode(), null,
                line.getDoseFormStandard(), displayStringsKnowledgeBase, locale, ctx);
        }

        // The free-text unit is parsed as a count noun only for an explicit C62 code; a null unit
        // code leaves the noun null.
        CountableNoun countNoun = line.getQuantityUnitCode() == UnitCode.C62
            ? CountableNoun.fromString(line.getQuantityUnit()) : null;
        // With no usable noun and an uncountable standard dose form, the numeric quantity cannot
        // be given a noun, so the stored free text is shown instead.
        if (countNoun == null && !PrescriptionHelper.getStandardDoseFormIsCountable(line.getDoseFormStandard(), ctx))
        {
            return line.getQuantity();
        }

        return getValueWithUnitCodeDisplayString(line.getQuantityValue(), UnitCode.C62, countNoun,
            line.getDoseFormStandard(), displayStringsKnowledgeBase, locale, ctx);
    }

    /**
     * Resolves the route text or null. Unless literal is set, a standard dose form can suppress
     * the route entirely. Otherwise the plain-language or standard display name is used as
     * requested, falling back to free text.
     */
    public static String getRouteForDisplay(IPrescriptionLine line, boolean literal, boolean plainLanguageRoute, Context ctx)
    {
        boolean omitRoute;

        // literal true skips the dose-form check, so the route is always rendered when present.
        if (line.getDoseFormStandard() != null && !literal)
        {
            omitRoute = PrescriptionHelper.getStandardDoseFormOmitRouteInSigna(
                line.getDoseFormStandard(), ctx);
        }
        else
        {
            omitRoute = false;
        }

        String displayRoute = null;

        if (!omitRoute)
        {
            // With plainLanguageRoute, a missing plain name falls back to the standard display
            // name before free text is tried.
            if (line.getRouteStandard() != null)
            {
                if (plainLanguageRoute)
                {
                    displayRoute = PrescriptionHelper.getStandardRoutePlainLanguageName(line.getRouteStandard(), ctx);
                    if (displayRoute == null)
                    {
                        displayRoute = PrescriptionHelper.getStandardRouteDisplayName(line.getRouteStandard(), ctx);
                    }
                }
                else
                {
                    displayRoute = PrescriptionHelper.getStandardRouteDisplayName(line.getRouteStandard(), ctx);
                }
            }
            // Free text also covers the case where a standard route exists but both lookups return
            // null.
            if (displayRoute == null)
            {
                displayRoute = line.getRoute();
            }
        }

        return displayRoute;
    }

    /**
     * Deprecated shorthand for a whole line. Aux info is included only when the line has no
     * additional subregimens, and the line's own duration is passed as the override.
     */
    @Deprecated
    public static String getShorthand(IPrescriptionLine line, boolean includeDuration, boolean includeAuxInfo, Context ctx)
    {
        return getShorthandForSubregimen(
            line, line.getDoseFormStandard(),
            includeDuration,
            line.getDurationValue(), line.getDurationUnitCode(),
            includeAuxInfo && Utils.isEmptyList(line.getAdditionalSubregimens()),
            ctx
        );
    }

    /**
     * The line's own duration fields are passed as overrides, so the override never changes
     * anything on this path. Aux info is dropped when additional subregimens exist, because a
     * single shorthand cannot carry per-subregimen instructions.
     */
    public static String getShorthand(IPrescriptionLine line, boolean includeDuration, boolean includeAuxInfo, boolean abbreviate,
                                      DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        return getShorthandForSubregimen(
            line, line.getDoseFormStandard(),
            includeDuration,
            line.getDurationValue(), line.getDurationUnitCode(),
            includeAuxInfo && Utils.isEmptyList(line.getAdditionalSubregimens()),
            abbreviate,
            displayStringsKnowledgeBase,
            locale,
            ctx
        );
    }

    /**
     * Deprecated shorthand for one regimen using the Context-built knowledge base.
     */
    @Deprecated
    public static String getShorthandForRegimen(
        IDosageRegimen regimen, String doseFormStandard,
        boolean includeDuration, boolean includeAuxInfo, Context ctx)
    {
        return getShorthandForSubregimen(
            regimen, doseFormStandard,
            includeDuration,
            regimen.getDurationValue(), regimen.getDurationUnitCode(),
            includeAuxInfo && Utils.isEmptyList(regimen.getAdditionalSubregimens()),
            ctx
        );
    }

    /**
     * Same as the line shorthand but for any regimen with an explicit dose form. Aux info is again
     * limited to regimens without additional subregimens.
     */
    public static String getShorthandForRegimen(
        IDosageRegimen regimen, String doseFormStandard,
        boolean includeDuration, boolean includeAuxInfo, boolean abbreviate,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        return getShorthandForSubregimen(
            regimen, doseFormStandard,
            includeDuration,
            regimen.getDurationValue(), regimen.getDurationUnitCode(),
            includeAuxInfo && Utils.isEmptyList(regimen.getAdditionalSubregimens()),
            abbreviate,
            displayStringsKnowledgeBase,
            locale,
            ctx
        );
    }

    /**
     * Deprecated overload that forces abbreviate to true and builds the knowledge base from the
     * Context.
     */
    @Deprecated
    public static String getShorthandForSubregimen(
        IDosageRegimen regimen, String doseFormStandard,
        boolean includeDuration,
        BigDecimal dosageDurationValueOverride, UnitCode dosageDurationUnitCodeOverride,
        boolean includeAuxInfo, Context ctx)
    {
        return getShorthandForSubregimen(
            regimen, doseFormStandard, includeDuration, dosageDurationValueOverride, dosageDurationUnitCodeOverride, includeAuxInfo, true,
            new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx
        );
    }

    /**
     * Builds a compact dosing notation or returns null so callers fall back to a full
     * transcription. It requires a standard frequency and a shorthand form. It then adds an
     * alternating-day prefix, the duration shorthand when requested, the dose form's plural count
     * noun unless that form is excluded, and the aux info text.
     */
    public static String getShorthandForSubregimen(
        IDosageRegimen regimen, String doseFormStandard,
        boolean includeDuration,
        BigDecimal dosageDurationValueOverride, UnitCode dosageDurationUnitCodeOverride,
        boolean includeAuxInfo, boolean abbreviate,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        // Only standard frequencies can be expressed in shorthand; free-text frequencies always
        // return null.
        if (regimen.getFrequencyStandard() == null)
        {
            return null;
        }

        // A null shorthand form means this regimen's dosing pattern cannot be written as slots, so
        // null is returned.
        DosageRegimenShorthandForm drsf = DosageRegimenShorthandForm.forDosageRegimen(regimen, true, displayStringsKnowledgeBase);
        if (drsf == null)
        {
            return null;
        }
        String shorthand = drsf.getDisplayString(true, abbreviate, !abbreviate, displayStringsKnowledgeBase, locale);
        // The alternating-day prefix is joined with a single space ahead of the slot notation.
        if (displayStringsKnowledgeBase.isFrequencyAlternatingDay(regimen.getFrequencyStandard()))
        {
            shorthand = displayStringsKnowledgeBase.getShorthandFormAlternatingDayPrefix() + " " + shorthand;
        }

        String durationPart = null;
        if (includeDuration)
        {
            // Non-null overrides take precedence over the regimen's own duration. Both a value and
            // a unit code are needed before any duration is added.
            BigDecimal dv = dosageDurationValueOverride != null ? dosageDurationValueOverride : regimen.getDurationValue();
            UnitCode duc = dosageDurationUnitCodeOverride != null ? dosageDurationUnitCodeOverride : regimen.getDurationUnitCode();
            if (dv != null && duc != null)
            {
                durationPart = PrescriptionHelper.getStandardDurationShorthand(dv, duc, ctx);
                // If a duration is needed but has no shorthand, the whole shorthand is abandoned
                // rather than silently dropping the duration.
                if (durationPart == null)
                {
                    return null;
                }
            }
        }

        String dfcn = null;
        // Dose forms listed in shorthand_notation_exclude_countnoun_doseforms get no count noun,
        // even when one exists.
        String[] shorthand_notation_exclude_countnoun_doseforms = ctx.getResources().getStringArray(R.array.shorthand_notation_exclude_countnoun_doseforms);
        if (doseFormStandard != null && !Utils.isStringInStringArray(doseFormStandard, shorthand_notation_exclude_countnoun_doseforms))
        {
            dfcn = PrescriptionHelper.getStandardDoseFormCountNounPlural(doseFormStandard, ctx);
        }

        // Template choice depends on which extras exist: duration with noun, duration only, noun
        // only, or neither. In the last case the bare notation is kept.
        if (durationPart != null)
        {
            if (dfcn != null)
            {
                shorthand = ctx.getString(R.string.shorthand_notation_template_with_duration_and_countnoun, shorthand, durationPart, dfcn);
            }
            else
            {
                shorthand = ctx.getString(R.string.shorthand_notation_template_with_duration, shorthand, durationPart);
            }
        }
        else if (dfcn != null)
        {
            shorthand = ctx.getString(R.string.shorthand_notation_template_with_countnoun, shorthand, dfcn);
        }

        // Inclusion is gated on the free-text aux info being non-blank. A regimen with only a
        // standard aux URI adds nothing here.
        if (includeAuxInfo && Utils.isNotBlank(regimen.getAuxInfo()))
        {
            shorthand += " " + regimen.getAuxInfoForDisplay(displayStringsKnowledgeBase, true);
        }

        return shorthand;
    }

    /**
     * Free-text strength wins. Otherwise a value is formatted with its unit code, or with
     * UnitCode.threeFractionDigitsMaxDecimalFormat when there is no code. When nothing is set the
     * result is "" rather than null, which the inscription treats as blank.
     */
    public static String getStrengthForDisplay(String strength, BigDecimal strengthValue, UnitCode strengthUnitCode, Context ctx)
    {
        String displayStrength = strength;

        // Any non-null free text, even an empty string, is returned unchanged and takes precedence
        // over the structured value.
        if (strength == null)
        {
            if (strengthValue != null)
            {
                if (strengthUnitCode != null)
                {
                    displayStrength = strengthUnitCode.formatValue(strengthValue, null, null, ctx);
                }
                else
                {
                    displayStrength = UnitCode.threeFractionDigitsMaxDecimalFormat.format(strengthValue);
                }
            }
            else
            {
                // Empty rather than null keeps string concatenation and the isNotBlank checks in
                // getInscription simple.
                displayStrength = "";
            }
        }

        return displayStrength;
    }

    /**
     * Convenience overload reading the three strength fields from the medication.
     */
    public static String getStrengthForDisplay(MedicationAware medication, Context ctx)
    {
        return getStrengthForDisplay(medication.getStrength(), medication.getStrengthValue(), medication.getStrengthUnitCode(), ctx);
    }

    /**
     * Joins per-dose instructions into one phrase. Each non-blank instruction is paired with the
     * ordinal for its slot position, and the pairs are passed to the resource named
     * "doses_template_" plus the number of pairs. Returns null when no dose has instructions. The
     * ordinal array must have an entry for every slot index used.
     */
    public static String getSubregimenDoseInstructionsForDisplay(IDosageRegimen regimen, Context ctx)
    {
        IDosageRegimen.Dose[] doses = regimen.getDoses();
        if (!Utils.isEmptyArray(doses))
        {
            String[] ordinals = ctx.getResources().getStringArray(R.array.array_dose_ordinals);
            // idx starts at -1 so the first increment makes it 0, and it advances for every slot,
            // including null ones. A dose's ordinal therefore reflects its real position.
            int idx = -1;
            int ndoses = 0;
            List<Object> templateParts = new ArrayList<>();
            for (IDosageRegimen.Dose d : doses)
            {
                idx++;
                if (d != null)
                {
                    String doseInstructions = d.getInstructionsForDisplay(ctx);
                    if (!Utils.isBlank(doseInstructions))
                    {
                        // Arguments alternate ordinal, text. For example, doses [null, D1 "with
                        // food"] add ordinals[1] and "with food", giving doses_template_1.
                        templateParts.add(ordinals[idx]);
                        templateParts.add(doseInstructions);
                        ndoses++;
                    }
                }
            }
            if (ndoses > 0)
            {
                // The template name encodes the count, so two instructed doses use
                // "doses_template_2" with four arguments.
                int resId = ctx.getResources().getIdentifier("doses_template_" + ndoses, "string", ctx.getPackageName());
                return ctx.getString(resId, templateParts.toArray());
            }
        }

        return null;
    }

    @Deprecated
    public static String getSubscription(IPrescriptionLine line, Context ctx)
    {
        return getSubscription(line, new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx);
    }

    /**
     * Builds the dispensing line. action counts the parts present: quantity, additional
     * instructions, refills, and a true no-generics flag. That count picks the disp_only,
     * disp_and_one, disp_and_two or disp_and_three template. A count of 0 returns "".
     */
    public static String getSubscription(
        IPrescriptionLine line, DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        String quantity = getQuantityForDisplay(line, displayStringsKnowledgeBase, locale, ctx);
        String quantityPart = "";
        String refillsPart = null;
        String noGenericsPart = null;
        // For example, quantity Q and refills 2 with nothing else give action 2. With no
        // additional instructions and a non-null refillsPart, the result is
        // text_subscription_disp_and_one with (quantityPart, refillsPart).
        int action = 0;
        if (quantity != null)
        {
            action += 1;
            quantityPart = ctx.getString(R.string.text_disp, quantity);
        }
        if (line.getAdditionalInstructions() != null)
        {
            action += 1;
        }
        if (line.getRefills() != null)
        {
            action += 1;
            // Zero refills gets its own "no refills" text, and positive counts are formatted as a
            // number.
            if (line.getRefills() == 0)
            {
                refillsPart = ctx.getString(R.string.text_no_refills);
            }
            else if (line.getRefills() > 0)
            {
                refillsPart = ctx.getString(R.string.text_refills, String.valueOf(line.getRefills()));
            }
        }
        if ((line.getNoGenerics() != null) && line.getNoGenerics())
        {
            action += 1;
            noGenericsPart = ctx.getString(R.string.text_no_generics);
        }

        String subscription = "";
        // The branches assume the quantity is among the counted parts, since quantityPart is
        // always the first template argument.
        switch (action)
        {
            case 1: // disp only or refills or additional instructions
                subscription = ctx.getString(R.string.text_subscription_disp_only, quantityPart);
                break;
            case 2: // disp and additional instructions or refills or no generics
                if (line.getAdditionalInstructions() != null) // disp, additional instructions
                {
                    subscription = ctx.getString(R.string.text_subscription_disp_and_one, quantityPart, line.getAdditionalInstructions());
                }
                else if (refillsPart != null) // disp, refills
                {
                    subscription = ctx.getString(R.string.text_subscription_disp_and_one, quantityPart, refillsPart);
                }
                else // disp, no generics
                {
                    subscription = ctx.getString(R.string.text_subscription_disp_and_one, quantityPart, noGenericsPart);
                }
                break;
            case 3: // disp and additional instructions, refills or no generics
                if (line.getAdditionalInstructions() != null) // disp, additional instructions, refills or no generics
                {
                    if (refillsPart != null) // disp, additional instructions, refills
                    {
                        subscription = ctx.getString(R.string.text_subscription_disp_and_two, quantityPart, line.getAdditionalInstructions(), refillsPart);
                    }
                    else // disp, additional instructions, no generics
                    {
                        subscription = ctx.getString(R.string.text_subscription_disp_and_two, quantityPart, line.getAdditionalInstructions(), noGenericsPart);
                    }
                }
                else // disp, refills, no generics
                {
                    subscription = ctx.getString(R.string.text_subscription_disp_and_two, quantityPart, refillsPart, noGenericsPart);
                }
                break;
            case 4: // disp, additional instructions, refills and no generics
                subscription = ctx.getString(R.string.text_subscription_disp_and_three, quantityPart, line.getAdditionalInstructions(), refillsPart, noGenericsPart);
                break;
        }

        return subscription;
    }

    @Deprecated
    public static String getTranscription(
        IPrescriptionLine line, boolean useShorthand, boolean abbreviateRoute, Context ctx)
    {
        return getTranscription(
            line, useShorthand, abbreviateRoute, true, new ContextBasedPrescriptionsKnowledgeBase(ctx),
            LocalesHelper.getContextLocale(ctx), ctx);
    }

    /**
     * Produces the full signa for a line. With no additional regimens or subregimens, it returns
     * shorthand when requested and available, otherwise the simple transcription. With either list
     * present, the main regimen and each additional regimen are rendered, as shorthand where
     * possible, and then folded left pair by pair through the multiregimen template.
     */
    public static String getTranscription(
        IPrescriptionLine line, boolean useShorthand, boolean abbreviateRoute, boolean abbreviate,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        // The capitalized verb opens the main regimen.
        String line_verb = Utils.defaultString(getTranscriptionVerb(line, true, ctx), "");
        String line_route = getRouteForDisplay(line, false, abbreviateRoute, ctx);
        List<? extends IDosageRegimen> additionalRegimens = line.getAdditionalRegimens();
        List<? extends IDosageRegimen> additionalSubregimens = line.getAdditionalSubregimens();
        // Stays empty when the line has neither additional list, which routes control to the
        // single-regimen branch below.
        List<String> regimens = Collections.emptyList();
        // stays set only while every regimen could be rendered as shorthand
        boolean allShorthand = useShorthand;
        String regimenString;

        // Additional subregimens alone also enter this branch; the list then holds just the main
        // regimen, whose transcription handles the subregimens.
        if (!Utils.isEmptyList(additionalRegimens) || !Utils.isEmptyList(additionalSubregimens))
        {
            regimens = new ArrayList<>();

            String mainRegimenString = null;
            if (useShorthand)
            {
                mainRegimenString = getShorthand(
                    line, true, true, abbreviate, displayStringsKnowledgeBase, locale, ctx);
                // A blank or null shorthand counts as unavailable, so the main regimen falls back
                // to a full transcription and the result can no longer use the shorthand join.
                if (!Utils.isNotBlank(mainRegimenString))
                {
                    allShorthand = false;
                    mainRegimenString = null;
                }
            }
            if (mainRegimenString == null)
            {
                mainRegimenString = getTranscriptionForRegimen(
                    line, line.getDoseFormStandard(), line_verb, line_route, false,
                    false, displayStringsKnowledgeBase, locale, ctx);
            }
            regimens.add(mainRegimenString);

            if (!Utils.isEmptyList(additionalRegimens))
            {
                // Additional regimens use the uncapitalized verb because they follow the first
                // regimen inside one sentence.
                String add_line_verb = Utils.defaultString(getTranscriptionVerb(line, false, ctx), "");
                for (IDosageRegimen rg : additionalRegimens)
                {
                    String addRegimenString = null;
                    if (useShorthand)
                    {
                        addRegimenString = getShorthandForRegimen(rg, line.getDoseFormStandard(),
                            true, true, abbreviate, displayStringsKnowledgeBase, locale, ctx);
                        if (!Utils.isNotBlank(addRegimenString))
                        {
                            allShorthand = false;
                            addRegimenString = null;
                        }
                    }
                    if (addRegimenString == null)
                    {
                        addRegimenString = getTranscriptionForRegimen(
                            rg, line.getDoseFormStandard(), add_line_verb, line_route,
                            false, false, displayStringsKnowledgeBase, locale, ctx);
                    }
                    regimens.add(addRegimenString);
                }
            }
        }

        // At this point the list size is 0 (no extra lists), 1 (only subregimens), or 1 plus the
        // number of additional regimens.
        int nRegimens = regimens.size();

        if (nRegimens == 1)
        {
            regimenString = regimens.get(0);
        }
        else if (nRegimens > 1)
        {
            regimenString = regimens.get(0);
            // Left fold: with three regimens R0, R1 and R2 the result is T(T(R0, R1), R2). The
            // same template is used at every step, chosen once from allShorthand.
            for (int i = 1; i < nRegimens; i++)
            {
                regimenString = ctx.getString(
                    allShorthand ? R.string.template_multiregimen_shorthand : R.string.template_multiregimen,
                    regimenString, regimens.get(i));
            }
        }
        else
        {
            // attempt to render shorthand to avoid fallback to simple transcription
            if (useShorthand)
            {
                // A shorthand result here is returned as is, skipping the whitespace cleanup
                // below.
                String shorthand = getShorthand(
                    line, true, true, abbreviate, displayStringsKnowledgeBase, locale, ctx);
                if (Utils.isNotBlank(shorthand))
                {
                    return shorthand;
                }
            }

            // Every part is enabled, so the verb, dosage, route, frequency, dose instructions,
            // duration and aux info all appear when present.
            regimenString = renderSimpleTranscription(line, line.getDoseFormStandard(),
                line_verb, line_route, true,
                true, true, true, true,
                true, true, displayStringsKnowledgeBase, locale, ctx);
        }

        // For example, an empty dosage slot can leave "Take  by mouth " in the text, which becomes
        // "Take by mouth".
        if (regimenString != null)
        {
            // trim whitespace and collapse gaps with a single space
            regimenString = regimenString.trim().replaceAll("\\s{2,}", " ");
        }

        return regimenString;
    }

    @Deprecated
    public static String getTranscriptionForRegimen(
        IDosageRegimen regimen, String doseFormStandard, String verb, String route,
        boolean conciseDosage, Context ctx)
    {
        return getTranscriptionForRegimen(
            regimen, doseFormStandard, verb, route, conciseDosage, true,
            new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx
        );
    }

    /**
     * Transcribes one regimen. With conciseDosage it first returns a non-blank shorthand.
     * Otherwise a regimen with subregimens is rendered as the joined subregimen phrases followed
     * by verb and duration, and a regimen without usable subregimens uses the simple transcription
     * with every part enabled.
     */
    public static String getTranscriptionForRegimen(
        IDosageRegimen regimen, String doseFormStandard, String verb, String route,
        boolean conciseDosage, boolean abbreviate,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        String regimenString;

        // Shorthand here includes duration and aux info, so a successful shorthand replaces the
        // whole sentence.
        if (conciseDosage)
        {
            String shorthand = getShorthandForRegimen(regimen, doseFormStandard,
                true, true, abbreviate, displayStringsKnowledgeBase, locale, ctx);
            if (Utils.isNotBlank(shorthand))
            {
                return shorthand;
            }
        }

        // The regimen itself acts as the first subregimen, and its additional subregimens follow
        // in list order.
        List<? extends IDosageRegimen> subregimens = regimen.getAdditionalSubregimens();
        List<String> regimens = Collections.emptyList();
        if (!Utils.isEmptyList(subregimens))
        {
            // If the regimen's own phrase is blank, the subregimens are not rendered at all and
            // the simple transcription is used.
            String mainRegimenString = getTranscriptionForSubregimen(
                regimen, doseFormStandard, route, displayStringsKnowledgeBase, locale, ctx);
            if (!Utils.isBlank(mainRegimenString))
            {
                regimens = new ArrayList<>();
                regimens.add(mainRegimenString);
                int nsubregimens = subregimens.size();
                for (int i = 0; i < nsubregimens; i++)
                {
                    String subregimenTranscription = getTranscriptionForSubregimen(
                        subregimens.get(i), doseFormStandard, route,
                        displayStringsKnowledgeBase, locale, ctx);
                    if (Utils.isNotBlank(subregimenTranscription))
                    {
                        regimens.add(subregimenTranscription);
                    }
                }
                // Only the main phrase survived, so joining is pointless; clearing the list sends
                // control to the simple transcription.
                if (regimens.size() == 1)
                {
                    // subregimen transcriptions are blank, clear work list
                    regimens.clear();
                }
            }
        }

        if (!Utils.isEmptyList(regimens))
        {
            // repeat: X{subregimen} DUR(ation)
            // 2 regimens: X{subregimen} && Y{subregimen} DUR
            // 3 regimes: ((X{subregimen} && Y{subregimen}) && W{subregimen}) DUR
            String subregimensJoint;

            // With four phrases the result is threeormore(pair(pair(R0, R1), R2), R3): pair joins
            // every phrase except the last, which uses the threeormore template.
            int nsubregimens = regimens.size();
            if (nsubregimens == 2)
            {
                subregimensJoint = ctx.getString(R.string.template_subregimen_two, regimens.get(0), regimens.get(1));
            }
            else
            {
                // The list cannot hold exactly one phrase here, because that case was cleared
                // above, so indexes 0 and 1 are always present.
                subregimensJoint = ctx.getString(R.string.template_subregimen_pair, regimens.get(0), regimens.get(1));
                for (int i = 2; i < nsubregimens; i++)
                {
                    if (i == nsubregimens - 1)
                    {
                        subregimensJoint = ctx.getString(R.string.template_subregimen_threeormore, subregimensJoint, regimens.get(i));
                    }
                    else
                    {
                        subregimensJoint = ctx.getString(R.string.template_subregimen_pair, subregimensJoint, regimens.get(i));
                    }
                }
            }

            // Duration is rendered once for the whole group of subregimens; the subregimen phrases
            // themselves never include it.
            String duration = getDurationForDisplay(regimen, ctx);
            if (Utils.isNotBlank(duration))
            {
                regimenString = ctx.getString(R.string.template_transcription_vb_sr_dur, verb, subregimensJoint, duration);
            }
            else
            {
                regimenString = ctx.getString(R.string.template_transcription_vb_sr, verb, subregimensJoint);
            }
        }
        else
        {
            // Every part is enabled, including duration, which the subregimen path adds
            // separately.
            regimenString = renderSimpleTranscription(regimen,
                doseFormStandard, verb, route, true, true, true, true,
                true, true, true, displayStringsKnowledgeBase,
                locale, ctx);
        }

        if (regimenString != null)
        {
            // trim whitespace and collapse gaps with a single space
            regimenString = regimenString.trim().replaceAll("\\s{2,}", " ");
        }

        return regimenString;
    }

    /**
     * Deprecated: all parts preserved, delegating to the Context-based flag overload.
     */
    @Deprecated
    public static String getTranscriptionForSubregimen(
        IDosageRegimen regimen, String doseFormStandard, String route, Context ctx)
    {
        return getTranscriptionForSubregimen(regimen, doseFormStandard, route,
            true, true, true, true, true, ctx);
    }

    /**
     * Enables every part of the subregimen phrase.
     */
    public static String getTranscriptionForSubregimen(
        IDosageRegimen regimen, String doseFormStandard, String route,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        return getTranscriptionForSubregimen(regimen, doseFormStandard, route,
            true, true, true, true, true, displayStringsKnowledgeBase, locale, ctx);
    }

    /**
     * Deprecated flag overload that builds the knowledge base and locale from the Context.
     */
    @Deprecated
    public static String getTranscriptionForSubregimen(
        IDosageRegimen regimen, String doseFormStandard, String route,
        boolean preserveDosage, boolean preserveRoute, boolean preserveFrequency,
        boolean preserveDoseInstructions, boolean preserveAuxInfo, Context ctx)
    {
        return getTranscriptionForSubregimen(
            regimen, doseFormStandard, route, preserveDosage,
            preserveRoute, preserveFrequency, preserveDoseInstructions, preserveAuxInfo,
            new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx
        );
    }

    /**
     * Renders one subregimen phrase: dosage, route, frequency, dose instructions and aux info,
     * never verb or duration. A preserve flag set to false blanks its part. The template is chosen
     * by whether route, aux info and dose instructions are non-blank. Returns null only when there
     * is no route and no aux info and both dosage and frequency are blank, so callers can drop the
     * phrase.
     */
    public static String getTranscriptionForSubregimen(
        IDosageRegimen regimen, String doseFormStandard, String route,
        boolean preserveDosage, boolean preserveRoute, boolean preserveFrequency,
        boolean preserveDoseInstructions, boolean preserveAuxInfo,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        // Dosage is rendered without a verb, since a verb would repeat across the joined
        // subregimens.
        String regimenDosage;
        if (preserveDosage)
        {
            regimenDosage = Utils.defaultString(getDosageForDisplay(
                regimen, doseFormStandard, false, displayStringsKnowledgeBase, locale, ctx), "");
        }
        else
        {
            regimenDosage = "";
        }
        String regimenRoute;
        if (preserveRoute)
        {
            regimenRoute = route;
        }
        else
        {
            regimenRoute = "";
        }
        // A missing frequency becomes "" so the templates never receive null.
        String regimenFrequency = (preserveFrequency) ? Utils.defaultString(getFrequencyForDisplay(regimen, ctx), "") : "";
        // Dose instructions may be null even when preserved, because the dose helper returns null
        // when no dose has instructions.
        String regimenDoseInstructions = (preserveDoseInstructions) ? getSubregimenDoseInstructionsForDisplay(regimen, ctx) : "";
        // Additional aux info entries are included and joined with the knowledge base separator,
        // and default-slot instructions are not suppressed.
        String regimenAuxInfo = (preserveAuxInfo) ? getAuxInfoForDisplay(regimen, true, false, false, displayStringsKnowledgeBase) : "";
        String regimenString;

        // d{route}.* f
        if (Utils.isNotBlank(regimenRoute))
        {
            if (Utils.isNotBlank(regimenAuxInfo))
            {
                if (Utils.isNotBlank(regimenDoseInstructions))
                {
                    regimenString = ctx.getString(
                        R.string.template_subregimen_d_r_f_di_aux,
                        regimenDosage, regimenRoute, regimenFrequency,
                        regimenDoseInstructions, regimenAuxInfo);
                }
                else
                {
                    regimenString = ctx.getString(
                        R.string.template_subregimen_d_r_f_aux, regimenDosage, regimenRoute, regimenFrequency, regimenAuxInfo);
                }
            }
            else
            {
                if (Utils.isNotBlank(regimenDoseInstructions))
                {
                    regimenString = ctx.getString(
                        R.string.template_subregimen_d_r_f_di,
                        regimenDosage, regimenRoute, regimenFrequency, regimenDoseInstructions);
                }
                else
                {
                    regimenString = ctx.getString(
                        R.string.template_subregimen_d_r_f, regimenDosage, regimenRoute, regimenFrequency);
                }
            }
        }
        // d.* f
        else
        {
            if (Utils.isNotBlank(regimenAuxInfo))
            {
                if (Utils.isNotBlank(regimenDoseInstructions))
                {
                    regimenString = ctx.getString(
                        R.string.template_subregimen_d_f_di_aux, regimenDosage, regimenFrequency, regimenDoseInstructions, regimenAuxInfo);
                }
                else
                {
                    regimenString = ctx.getString(
                        R.string.template_subregimen_d_f_aux, regimenDosage, regimenFrequency, regimenAuxInfo);
                }
            }
            else if (!Utils.isBlank(regimenDosage) || !Utils.isBlank(regimenFrequency))
            {
                // Reached when there is no route and no aux info but at least one of dosage and
                // frequency is non-blank.
                if (Utils.isNotBlank(regimenDoseInstructions))
                {
                    regimenString = ctx.getString(
                        R.string.template_subregimen_d_f_di, regimenDosage, regimenFrequency, regimenDoseInstructions);
                }
                else
                {
                    regimenString = ctx.getString(R.string.template_subregimen_d_f, regimenDosage, regimenFrequency);
                }
            }
            else
            {
                // Nothing worth showing remains, so null lets getTranscriptionForRegimen skip this
                // subregimen.
                regimenString = null;
            }
        }

        if (regimenString != null)
        {
            // trim whitespace and collapse gaps with a single space
            regimenString = regimenString.trim().replaceAll("\\s{2,}", " ");
        }

        return regimenString;
    }

    /**
     * Formats a number with a unit or count noun. With no unit and no noun it returns the plain
     * number. A noun with no unit implies C62. C62 without a noun borrows the dose form's singular
     * and plural count nouns, or the default ones when there is no dose form. Anything else is
     * formatted with the given noun.
     */
    public static String getValueWithUnitCodeDisplayString(
        BigDecimal value, UnitCode unitCode, CountableNoun countNoun, String doseFormStandard,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        if (unitCode == null)
        {
            if (countNoun == null)
            {
                // toPlainString keeps the scale, so 2.50 prints as "2.50", not "2.5".
                return value.toPlainString();
            }
            unitCode = UnitCode.C62;
        }
        // For example, value 2 with C62, no noun and dose form X uses X's count nouns, so the unit
        // formatting can choose singular or plural.
        if (unitCode == UnitCode.C62 && countNoun == null)
        {
            String defaultCountNoun;
            String defaultCountNounPlural;
            if (doseFormStandard != null)
            {
                defaultCountNoun = PrescriptionHelper.getStandardDoseFormCountNoun(doseFormStandard, ctx);
                defaultCountNounPlural = PrescriptionHelper.getStandardDoseFormCountNounPlural(doseFormStandard, ctx);
            } else {
                defaultCountNoun = PrescriptionHelper.getStandardDoseFormDefaultCountNoun(ctx);
                defaultCountNounPlural = PrescriptionHelper.getStandardDoseFormDefaultCountNounPlural(ctx);
            }
            return unitCode.formatValue(value, defaultCountNoun, defaultCountNounPlural, true, false, displayStringsKnowledgeBase, locale);
        }
        // Non-C62 units arrive here with a null noun from the callers in this class, so the unit's
        // own label is used.
        return unitCode.formatValue(value, countNoun, countNoun != null, false, displayStringsKnowledgeBase, locale);
    }

    /**
     * A line counts as complete as soon as its medication name is non-blank; no other field is
     * required.
     */
    public static boolean isComplete(IPrescriptionLine line)
    {
        return Utils.isNotBlank(line.getMedication());
    }

    /**
     * Finds which known package type a free-text term mentions. The term is lowercased and each
     * type in array_all_package_type_terms is checked, singular noun first and then plural. The
     * first match in array order wins. Every listed type needs both noun resources, because a
     * missing one yields null and String.contains(null) throws.
     */
    public static String recoverPackageTypeTerm(String term, Context ctx)
    {
        String[] allPackageTypes = ctx.getResources().getStringArray(R.array.array_all_package_type_terms);
        // Only the input is lowercased; the resource nouns are compared as stored.
        term = term.toLowerCase();
        for (String packageType : allPackageTypes)
        {
            if (term.contains(getPackageTypeTermSingularCountNoun(packageType, ctx)))
            {
                return packageType;
            }
            if (term.contains(getPackageTypeTermPluralCountNoun(packageType, ctx)))
            {
                return packageType;
            }
        }
        return null;
    }

    /**
     * Looks up the default package type for a standard dose form from the resource named
     * "term_doseform_defaultpackage_" plus the form, returning null when no such resource exists.
     */
    public static String resolveDefaultDoseFormPackageTerm(String doseFormStandard, Context ctx)
    {
        int packageTypeTermIndex = ctx.getResources().getIdentifier("term_doseform_defaultpackage_" + doseFormStandard, "string", ctx.getPackageName());
        if (packageTypeTermIndex == 0)
        {
            return null;
        }
        else
        {
            return ctx.getResources().getString(packageTypeTermIndex);
        }
    }

    /**
     * Returns the regimen's own dosage unit code with a count noun parsed from its free-text unit.
     * If the regimen has none, the first subregimen in list order that has a unit code supplies
     * it. Returns null when no unit code is found anywhere; deeper subregimens are not searched.
     */
    public static Pair<UnitCode, CountableNoun> resolveDosageUnitCode(IDosageRegimen regimen)
    {
        if (regimen.getDosageUnitCode() != null)
        {
            return Pair.with(regimen.getDosageUnitCode(), CountableNoun.fromString(regimen.getDosageUnit()));
        }
        List<? extends IDosageRegimen> l = regimen.getAdditionalSubregimens();
        if (!Utils.isEmptyList(l))
        {
            for (IDosageRegimen r : l)
            {
                if (r.getDosageUnitCode() != null)
                {
                    return Pair.with(r.getDosageUnitCode(), CountableNoun.fromString(r.getDosageUnit()));
                }
            }
        }

        return null;
    }

    /**
     * Calls resolveITS on every entry that is a prescription line, passing the same knowledge
     * base, locale and context, and leaves other entries untouched.
     */
    public static void resolveITSForPrescriptionLines(
        List<? extends IEHRCompositionEntry> entries,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        for (IEHRCompositionEntry entry : entries)
        {
            if (entry instanceof IPrescriptionLine)
            {
                ((IPrescriptionLine) entry).resolveITS(displayStringsKnowledgeBase, locale, ctx);
            }
        }
    }

    // protected

    protected PrescriptionLineHelper()
    {
    }

    // private

    private static void addDosageRegimenFieldsForSHA1Calculation(IDosageRegimen r, List<String> s)
    {
        // Appends one regimen's normalized fields to the hash list in fixed order: dosage,
        // frequency, doses, duration, subregimens recursively and depth first, then aux info.
        // Dosage uses its value with unit code or unit text, and falls back to the free text when
        // there is no value.
        if (r.getDosageValue() != null)
        {
            s.add(r.getDosageValue().stripTrailingZeros().toPlainString());
            if (r.getDosageUnitCode() != null)
            {
                s.add(r.getDosageUnitCode().toString());
            }
            else
            {
                s.add(Utils.defaultString(r.getDosageUnit(), ""));
            }

        }
        else
        {
            s.add(Utils.defaultString(r.getDosage(), ""));
        }

        if (r.getFrequencyStandard() != null)
        {
            s.add(r.getFrequencyStandard());
        }
        else
        {
            s.add(Utils.defaultString(r.getFrequency(), ""));
        }

        // Unlike the other groups, doses contribute a variable number of entries: nothing for a
        // null slot, and the slot index plus at most one instruction string for each present dose.
        IDosageRegimen.Dose[] doses = r.getDoses();
        if (!Utils.isEmptyArray(doses))
        {
            for (int i = 0; i < doses.length; i++)
            {
                if (doses[i] != null)
                {
                    // The slot index is added so the same instruction at a different dose position
                    // changes the hash. For example, dose 0 "with food" adds "0","with food",
                    // while dose 1 adds "1","with food".
                    s.add(String.valueOf(i));
                    // A standard instruction URI takes precedence over free text, and a dose with
                    // neither adds only its index.
                    if (doses[i].getInstructionsStandardUri() != null)
                    {
                        s.add(doses[i].getInstructionsStandardUri().toString());
                    }
                    else if (Utils.isNotBlank(doses[i].getInstructions()))
                    {
                        s.add(doses[i].getInstructions());
                    }
                }
            }
        }

        if (r.getDurationValue() != null)
        {
            s.add(r.getDurationValue().stripTrailingZeros().toPlainString());
            if (r.getDurationUnitCode() != null)
            {
                s.add(r.getDurationUnitCode().toString());
            }
            else
            {
                s.add(Utils.defaultString(r.getDurationUnit(), ""));
            }

        }
        else
        {
            s.add(Utils.defaultString(r.getDuration(), ""));
        }

        // Nested subregimens are written before this regimen's aux info, so moving a subregimen
        // changes the hash.
        List<? extends IDosageRegimen> l = r.getAdditionalSubregimens();
        if (!Utils.isEmptyList(l))
        {
            for (IDosageRegimen sr : l)
            {
                addDosageRegimenFieldsForSHA1Calculation(sr, s);
            }
        }

        // A standard aux URI replaces the free text in the hash, just as standard codes do
        // elsewhere.
        if (r.getAuxInfoStandardUri() != null)
        {
            s.add(r.getAuxInfoStandardUri().toString());
        }
        else
        {
            s.add(Utils.defaultString(r.getAuxInfo(), ""));
        }
    }

    /**
     * Fills in the dose form from the regimen itself when it is a line and no dose form was given.
     * It then parses the free-text unit as a count noun and delegates to the field-based
     * formatter.
     */
    private static String getDosageForDisplay(IDosageRegimen r, String doseFormStandard,
                                              DisplayStringsKnowledgeBase displayStringsKnowledgeBase,
                                              Locale locale, Context ctx)
    {
        IPrescriptionLine l = (r instanceof IPrescriptionLine) ? (IPrescriptionLine) r : null;
        // An explicit dose form argument always takes precedence over the line's own value.
        if (doseFormStandard == null && l != null)
        {
            doseFormStandard = l.getDoseFormStandard();
        }
        return getDosageForDisplay(r.getDosage(), r.getDosageValue(), r.getDosageUnitCode(), CountableNoun.fromString(r.getDosageUnit()), doseFormStandard, displayStringsKnowledgeBase, locale, ctx);
    }

    /**
     * Maps an aux-info term to a frequency pattern. The four position arrays are checked in order
     * and the entry at index 0 to 3 of array_auxinfo_shorthand_frequency_patterns is returned, or
     * null when the term is in none of them. A term in several arrays gets the first match.
     */
    private static String getShorthandPatternForAuxInfo(String auxInfoGS, Context ctx)
    {
        if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_1)))
        {
            return ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_frequency_patterns)[0];
        }
        else if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_2)))
        {
            return ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_frequency_patterns)[1];
        }
        else if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_3)))
        {
            return ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_frequency_patterns)[2];
        }
        else if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_4)))
        {
            return ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_frequency_patterns)[3];
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the shorthand slot (1 to 4) whose resource array contains the aux-info term, checked
     * in slot order; 0 means no slot.
     */
    private static int getShorthandPositionForAuxInfo(String auxInfoGS, Context ctx)
    {
        if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_1)))
        {
            return 1;
        }
        else if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_2)))
        {
            return 2;
        }
        else if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_3)))
        {
            return 3;
        }
        else if (Utils.isStringInStringArray(auxInfoGS,
            ctx.getResources().getStringArray(R.array.array_auxinfo_shorthand_position_4)))
        {
            return 4;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Same slot lookup for a standard frequency term against the frequency position arrays; 0
     * means the frequency has no slot.
     */
    private static int getShorthandPositionForFrequency(String frequencyGS, Context ctx)
    {
        if (Utils.isStringInStringArray(frequencyGS,
            ctx.getResources().getStringArray(R.array.array_frequencies_shorthand_position_1)))
        {
            return 1;
        }
        else if (Utils.isStringInStringArray(frequencyGS,
            ctx.getResources().getStringArray(R.array.array_frequencies_shorthand_position_2)))
        {
            return 2;
        }
        else if (Utils.isStringInStringArray(frequencyGS,
            ctx.getResources().getStringArray(R.array.array_frequencies_shorthand_position_3)))
        {
            return 3;
        }
        else if (Utils.isStringInStringArray(frequencyGS,
            ctx.getResources().getStringArray(R.array.array_frequencies_shorthand_position_4)))
        {
            return 4;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Picks the action verb. For a line, a route-specific override is tried first, then the dose
     * form's verb, and verb_default is used if both give nothing. Plain regimens always use the
     * default. With capitalize, a resource named "verb_" plus the verb plus "_capitalized" is
     * preferred. Otherwise the verb is lowercased and its first character uppercased, so "TAKE"
     * becomes "Take".
     */
    private static String getTranscriptionVerb(IDosageRegimen r, boolean capitalize, Context ctx)
    {
        IPrescriptionLine l = (r instanceof IPrescriptionLine) ? (IPrescriptionLine) r : null;

        String line_verb = null;

        // Route and dose form live on the line, so a bare regimen skips both lookups.
        if (l != null)
        {
            String routeStandard = l.getRouteStandard();
            if (routeStandard != null)
            {
                line_verb = PrescriptionHelper.getStandardRouteVerbOverride(routeStandard, ctx);
            }
            // The dose form verb is consulted only when the route gives no override.
            if (line_verb == null && l.getDoseFormStandard() != null)
            {
                line_verb = PrescriptionHelper.getStandardDoseFormVerb(l.getDoseFormStandard(), ctx);
            }
        }
        if (line_verb == null)
        {
            line_verb = ctx.getString(R.string.verb_default);
        }

        if (capitalize)
        {
            // A dedicated capitalized resource lets a language spell the capitalized form
            // differently from simple case mapping.
            int capitalizedVerbIndex = ctx.getResources().getIdentifier("verb_" + line_verb + "_capitalized", "string", ctx.getPackageName());
            if (capitalizedVerbIndex != 0)
            {
                line_verb = ctx.getString(capitalizedVerbIndex);
            }
            else
            {
                String lvl = line_verb.toLowerCase();
                line_verb = Character.toString(lvl.charAt(0)).toUpperCase() + lvl.substring(1);
            }
        }

        return line_verb;
    }

    /**
     * True when the standard frequency is listed in array_frequencies_enabling_auxinfo_shorthand.
     */
    private static boolean isShorthandAuxInfoEnablingFrequency(String frequencyGS, Context ctx)
    {
        return Utils.isStringInStringArray(
            frequencyGS,
            ctx.getResources().getStringArray(R.array.array_frequencies_enabling_auxinfo_shorthand));
    }

    /**
     * Deprecated: renders without any dose form, so C62 dosages fall back to the default count
     * nouns.
     */
    @Deprecated
    private static String renderSimpleTranscription(
        IDosageRegimen r, String verb, String route,
        boolean preserveVerb, boolean preserveDosage, boolean preserveRoute,
        boolean preserveFrequency, boolean preserveDoseInstructions,
        boolean preserveDuration, boolean preserveAuxInfo, Context ctx)
    {
        return renderSimpleTranscription(r, null, verb, route, preserveVerb, preserveDosage, preserveRoute,
            preserveFrequency, preserveDoseInstructions, preserveDuration, preserveAuxInfo,
            new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx);
    }

    /**
     * Deprecated: same rendering as the knowledge-base overload, with the knowledge base and
     * locale built from the Context.
     */
    @Deprecated
    private static String renderSimpleTranscription(
        IDosageRegimen r, String doseFormStandard, String verb, String route,
        boolean preserveVerb, boolean preserveDosage, boolean preserveRoute,
        boolean preserveFrequency, boolean preserveDoseInstructions,
        boolean preserveDuration, boolean preserveAuxInfo, Context ctx)
    {
        return renderSimpleTranscription(r, doseFormStandard, verb, route, preserveVerb, preserveDosage, preserveRoute,
            preserveFrequency, preserveDoseInstructions, preserveDuration, preserveAuxInfo,
            new ContextBasedPrescriptionsKnowledgeBase(ctx), LocalesHelper.getContextLocale(ctx), ctx);
    }

    /**
     * Builds a one-sentence transcription. Each part is resolved, or blanked when its preserve
     * flag is false, and the template is chosen by a decision tree over verb, route, duration, aux
     * info and dose instructions. The template name lists the parts it takes. Dosage and frequency
     * are always passed, even when blank. With a route, some template is always returned. Without
     * a route, duration or aux info, null is returned when dosage and frequency are both blank.
     */
    private static String renderSimpleTranscription(
        IDosageRegimen r, String doseFormStandard, String verb, String route,
        boolean preserveVerb, boolean preserveDosage, boolean preserveRoute,
        boolean preserveFrequency, boolean preserveDoseInstructions,
        boolean preserveDuration, boolean preserveAuxInfo,
        DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context ctx)
    {
        // For example, verb "Take", route R, blank duration, aux info and dose instructions select
        // template_transcription_vb_d_r_f with (Take, dosage, R, frequency).
        String regimenVerb = (preserveVerb) ? verb : "";
        String regimenDosage = (preserveDosage) ? Utils.defaultString(getDosageForDisplay(r, doseFormStandard, false, displayStringsKnowledgeBase, locale, ctx), "") : "";
        String regimenRoute = (preserveRoute) ? route : "";
        String regimenFrequency = (preserveFrequency) ? Utils.defaultString(getFrequencyForDisplay(r, ctx), "") : "";
        String regimenDoseInstructions = (preserveDoseInstructions) ? getSubregimenDoseInstructionsForDisplay(r, ctx) : "";
        String regimenDuration = (preserveDuration) ? getDurationForDisplay(r, ctx) : "";
        String regimenAuxInfo = (preserveAuxInfo) ? getAuxInfoForDisplay(r, true, false, false, displayStringsKnowledgeBase) : "";

        // vb d{route}.* f (di) {dur} (.aux)
        if (Utils.isNotBlank(regimenVerb))
        {
            // vb dr f (di) {dur} (.aux)
            if (Utils.isNotBlank(regimenRoute))
            {
                // Below the route test, duration is checked first, then aux info, then dose
                // instructions, giving eight templates per verb/route combination.
                if (Utils.isNotBlank(regimenDuration))
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb dr f di dur.aux
                            return ctx.getString(R.string.template_transcription_vb_d_r_f_di_dur_aux, regimenVerb, regimenDosage, regimenRoute, regimenFrequency,
                                regimenDoseInstructions, regimenDuration, regimenAuxInfo);
                        }
                        else
                        {
                            // vb dr f dur.aux
                            return ctx.getString(R.string.template_transcription_vb_d_r_f_dur_aux, regimenVerb, regimenDosage, regimenRoute, regimenFrequency,
                                regimenDuration, regimenAuxInfo);
                        }
                    }
                    else
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb dr f di dur
                            return ctx.getString(R.string.template_transcription_vb_d_r_f_di_dur, regimenVerb, regimenDosage, regimenRoute, regimenFrequency,
                                regimenDoseInstructions, regimenDuration);
                        }
                        else
                        {
                            // vb dr f dur
                            return ctx.getString(R.string.template_transcription_vb_d_r_f_dur, regimenVerb, regimenDosage, regimenRoute, regimenFrequency, regimenDuration);
                        }
                    }
                }
                else
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb dr f di .aux
                            return ctx.getString(R.string.template_transcription_vb_d_r_f_di_aux, regimenVerb, regimenDosage, regimenRoute, regimenFrequency,
                                regimenDoseInstructions, regimenAuxInfo);
                        }
                        else
                        {
                            // vb dr f .aux
                            return ctx.getString(R.string.template_transcription_vb_d_r_f_aux, regimenVerb, regimenDosage, regimenRoute, regimenFrequency, regimenAuxInfo);
                        }
                    }
                    else
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb dr f di
                            return ctx.getString(R.string.template_transcription_vb_d_r_f_di, regimenVerb, regimenDosage, regimenRoute, regimenFrequency, regimenDoseInstructions);
                        }
                        else
                        {
                            // vb dr f
                            return ctx.getString(R.string.template_transcription_vb_d_r_f, regimenVerb, regimenDosage, regimenRoute, regimenFrequency);
                        }
                    }
                }
            }
            // vb d f (di) dur (.aux)
            else
            {
                // The no-route branch mirrors the route branch but omits the route argument from
                // every template.
                if (Utils.isNotBlank(regimenDuration))
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb d f di dur.aux
                            return ctx.getString(R.string.template_transcription_vb_d_f_di_dur_aux, regimenVerb, regimenDosage, regimenFrequency,
                                regimenDoseInstructions, regimenDuration, regimenAuxInfo);
                        }
                        else
                        {
                            // vb d f dur.aux
                            return ctx.getString(R.string.template_transcription_vb_d_f_dur_aux, regimenVerb, regimenDosage, regimenFrequency,
                                regimenDuration, regimenAuxInfo);
                        }
                    }
                    else
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb d f di dur
                            return ctx.getString(R.string.template_transcription_vb_d_f_di_dur, regimenVerb, regimenDosage, regimenFrequency,
                                regimenDoseInstructions, regimenDuration);
                        }
                        else
                        {
                            // vb d f dur
                            return ctx.getString(R.string.template_transcription_vb_d_f_dur, regimenVerb, regimenDosage, regimenFrequency, regimenDuration);
                        }
                    }
                }
                else
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb d f di .aux
                            return ctx.getString(R.string.template_transcription_vb_d_f_di_aux, regimenVerb, regimenDosage, regimenFrequency,
                                regimenDoseInstructions, regimenAuxInfo);
                        }
                        else
                        {
                            // vb d f .aux
                            return ctx.getString(R.string.template_transcription_vb_d_f_aux, regimenVerb, regimenDosage, regimenFrequency, regimenAuxInfo);
                        }
                    }
                    else if (!Utils.isBlank(regimenDosage) || !Utils.isBlank(regimenFrequency))
                    {
                        // Dose instructions are optional in this last fallback; dosage or
                        // frequency must be present for a template to be used.
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // vb d f di
                            return ctx.getString(R.string.template_transcription_vb_d_f_di, regimenVerb, regimenDosage, regimenFrequency, regimenDoseInstructions);
                        }
                        else
                        {
                            // vb d f
                            return ctx.getString(R.string.template_transcription_vb_d_f, regimenVerb, regimenDosage, regimenFrequency);
                        }
                    }
                }

                // A verb with nothing else to say yields null rather than a bare verb.
                return null;
            }
        }
        // d{route}.* f (di) {dur} (.aux)
        else
        {
            // d{route}.* f (di) {dur} (.aux)
            if (Utils.isNotBlank(regimenRoute))
            {
                // Without a verb, the templates start with the dosage; this path is taken when
                // preserveVerb is false or the verb is blank.
                if (Utils.isNotBlank(regimenDuration))
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d{r}.*f di+dur+.aux
                            return ctx.getString(R.string.template_transcription_d_r_f_di_dur_aux, regimenDosage, regimenRoute, regimenFrequency, regimenDoseInstructions, regimenDuration, regimenAuxInfo);
                        }
                        else
                        {
                            // d{r}.*f dur+.aux
                            return ctx.getString(R.string.template_transcription_d_r_f_dur_aux, regimenDosage, regimenRoute, regimenFrequency, regimenDuration, regimenAuxInfo);
                        }
                    }
                    else
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d{r}.*f di+dur
                            return ctx.getString(R.string.template_transcription_d_r_f_di_dur, regimenDosage, regimenRoute, regimenFrequency, regimenDoseInstructions, regimenDuration);
                        }
                        else
                        {
                            // d{r}.*f dur
                            return ctx.getString(R.string.template_transcription_d_r_f_dur, regimenDosage, regimenRoute, regimenFrequency, regimenDuration);
                        }
                    }
                }
                else
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d{r}.*f di+.aux
                            return ctx.getString(R.string.template_transcription_d_r_f_di_aux, regimenDosage, regimenRoute, regimenFrequency, regimenDoseInstructions, regimenAuxInfo);
                        }
                        else
                        {
                            // d{r}.*f .aux
                            return ctx.getString(R.string.template_transcription_d_r_f_aux, regimenDosage, regimenRoute, regimenFrequency, regimenAuxInfo);
                        }
                    }
                    else
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d{r}.*f di
                            return ctx.getString(R.string.template_transcription_d_r_f_di, regimenDosage, regimenRoute, regimenFrequency, regimenDoseInstructions);
                        }
                        else
                        {
                            // d{r}.*f
                            return ctx.getString(R.string.template_transcription_d_r_f, regimenDosage, regimenRoute, regimenFrequency);
                        }
                    }
                }
            }
            // d.* f (di) {dur} (.aux)
            else
            {
                // This branch has neither verb nor route, so only dosage, frequency and the
                // optional parts remain.
                if (Utils.isNotBlank(regimenDuration))
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d.*f di+dur+.aux
                            return ctx.getString(R.string.template_transcription_d_f_di_dur_aux, regimenDosage, regimenFrequency, regimenDoseInstructions, regimenDuration, regimenAuxInfo);
                        }
                        else
                        {
                            // d.*f dur+.aux
                            return ctx.getString(R.string.template_transcription_d_f_dur_aux, regimenDosage, regimenFrequency, regimenDuration, regimenAuxInfo);
                        }
                    }
                    else
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d.*f di+dur
                            return ctx.getString(R.string.template_transcription_d_f_di_dur, regimenDosage, regimenFrequency, regimenDoseInstructions, regimenDuration);
                        }
                        else
                        {
                            // d.*f dur
                            return ctx.getString(R.string.template_transcription_d_f_dur, regimenDosage, regimenFrequency, regimenDuration);
                        }
                    }
                }
                else
                {
                    if (Utils.isNotBlank(regimenAuxInfo))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d.*f di+.aux
                            return ctx.getString(R.string.template_transcription_d_f_di_aux, regimenDosage, regimenFrequency, regimenDoseInstructions, regimenAuxInfo);
                        }
                        else
                        {
                            // d.*f .aux
                            return ctx.getString(R.string.template_transcription_d_f_aux, regimenDosage, regimenFrequency, regimenAuxInfo);
                        }
                    }
                    else if (!Utils.isBlank(regimenDosage) || !Utils.isBlank(regimenFrequency))
                    {
                        if (Utils.isNotBlank(regimenDoseInstructions))
                        {
                            // d.*f di
                            return ctx.getString(R.string.template_transcription_d_f_di, regimenDosage, regimenFrequency, regimenDoseInstructions);
                        }
                        else
                        {
                            // d.* f
                            return ctx.getString(R.string.template_transcription_d_f, regimenDosage, regimenFrequency);
                        }
                    }
                }

                // Same null rule as the verb branch: nothing displayable remains.
                return null;
            }
        }
    }

    /**
     * Wraps a line together with a prescriptions metadata asset so the favorites and tags that
     * apply to that line can be found.
     */
    public static class PrescriptionLine
    {
        public PrescriptionLine(IPrescriptionLine model, PrescriptionsMetadataAsset metadataAsset)
        {
            this.line = model;
            this.metadataAsset = metadataAsset;
        }

        public IPrescriptionLine getModel()
        {
            return this.line;
        }

        /**
         * Returns every favorite whose line matches this line under the lenient comparison. A
         * favorite that leaves fields unset therefore matches any line that agrees on the fields
         * it does set. The favorites' order is kept.
         */
        public Collection<PrescriptionFavorite> getMatchingFavorites()
        {
            // No favorites in the asset means an empty immutable list, not null.
            if (Utils.isEmptyList(this.metadataAsset.prescriptionFavorites))
            {
                return Collections.emptyList();
            }
            List<PrescriptionFavorite> matchingFavorites = new ArrayList<>();
            for (PrescriptionFavorite pf : this.metadataAsset.prescriptionFavorites)
            {
                // The model line is the left operand. For each group, skipping happens when either
                // side is empty, so the argument order does not change the outcome.
                if (areLinesEqual(this.line, pf.getLine(), true))
                {
                    matchingFavorites.add(pf);
                }
            }
            return matchingFavorites;
        }

        /**
         * Collects the union of tags from all matching favorites. The HashSet removes duplicate
         * tags and does not keep any order.
         */
        public Collection<PrescriptionFavorite.Tag> getTags()
        {
            Collection<PrescriptionFavorite> pfl = getMatchingFavorites();
            if (Utils.isEmptyCollection(pfl))
            {
                return Collections.emptySet();
            }
            // Each favorite's tag collection is merged into one set, so a tag on several favorites
            // appears once.
            Set<PrescriptionFavorite.Tag> tags = new HashSet<>();
            for (PrescriptionFavorite pf : pfl)
            {
                tags.addAll(pf.getTags());
            }
            return tags;
        }

        private final IPrescriptionLine line;
        private final PrescriptionsMetadataAsset metadataAsset;
    }

    /**
     * Holds medications with each one's share of the total times prescribed. Filters and top-N
     * selection return new instances whose shares are recomputed over the smaller list. The sort
     * methods reorder this instance in place and return it for chaining.
     */
    public static class Medications implements Iterable<Medication>
    {
        /**
         * Shared instance built from an empty list; every share list and filter result from it is
         * empty as well.
         */
        public static final Medications EMPTY_INSTANCE = new Medications(Collections.emptyList());

        /**
         * Shares are computed once from the given list, and index i pairs each medication with its
         * share, so the share list must follow input order.
         */
        public Medications(List<? extends IMedication> medications)
        {
            this.medicationList = new ArrayList<>(medications.size());
            // For example, counts [3, 1, null] give shares 0.75, 0.25 and 0.
            List<BigDecimal> ptp = calculateTimesPrescribedPercentages(medications);
            int i = 0;
            for (IMedication m : medications)
            {
                medicationList.add(new Medication(m, ptp.get(i)));
                i++;
            }
        }

        /**
         * Matches when the argument equals either the free-text dose form or the standard dose
         * form code.
         */
        public Medications filterByDoseForm(final String doseForm)
        {
            return filter((IMedication m) ->
            {
                return doseForm.equals(m.getDoseForm()) || doseForm.equals(m.getDoseFormStandard());
            });
        }

        public Medications filterByMedicationName(final String medicationName)
        {
            return filter((IMedication m) -> medicationName.equals(m.getMedication()));
        }

        public Medications filterByMedicationNameLike(final String likeString)
        {
            // Case-insensitive substring match done by uppercasing both sides. For example, "ami"
            // matches "Amitex".
            return filter((IMedication m) -> m.getMedication().toUpperCase().contains(likeString.toUpperCase()));
        }

        /**
         * Bounds are inclusive and either one may be null to leave that side open. Medications
         * without a strength value are always excluded.
         */
        public Medications filterByStrengthValueBetween(final BigDecimal min, final BigDecimal max)
        {
            return filter((IMedication m) ->
            {
                BigDecimal sv = m.getStrengthValue();
                if (sv == null)
                {
                    return false;
                }
                if (min != null && sv.compareTo(min) < 0)
                {
                    return false;
                }
                if (max != null && sv.compareTo(max) > 0)
                {
                    return false;
                }
                return true;
            });
        }

        /**
         * Sorts this instance's list in descending order of times prescribed, which also leaves
         * this object reordered. It then copies the first min(topN, size) medications into a new
         * instance, whose shares are recomputed relative to the top N only.
         */
        public Medications filterByTopNPrescribed(int topN)
        {
            Collections.sort(medicationList, sortByMedicationTimesPrescribedComparatorDesc);
            // Asking for more than exist returns all of them; Math.min caps the count at the list
            // size.
            int cnt = Math.min(topN, medicationList.size());
            List<IMedication> ml = new ArrayList<>(cnt);
            for (int i = 0; i < cnt; i++)
            {
                ml.add(medicationList.get(i).medication);
            }
            return new Medications(ml);
        }

        public int getCount()
        {
            return this.medicationList.size();
        }

        /**
         * The read-only view is live, so later in-place sorts are visible through it.
         */
        public List<Medication> getMedications()
        {
            return Collections.unmodifiableList(medicationList);
        }

        /**
         * Sums times prescribed over the current list, treating null counts as 0.
         */
        public int getTotalPrescribedCount()
        {
            int tpc = 0;
            for (Medication m : medicationList)
            {
                tpc += Utils.defaultValue(m.medication.getNumberOfTimesPrescribed(), 0);
            }
            return tpc;
        }

        @Override
        public Iterator<Medication> iterator()
        {
            return this.medicationList.iterator();
        }

        /**
         * Sorts in place by medication name through String.compareTo, which is case-sensitive.
         */
        public Medications sortByMedicationName()
        {
            Collections.sort(medicationList, sortByMedicationNameComparator);
            return this;
        }

        /**
         * Sorts in place by times prescribed, with null counts treated as 0, ascending or
         * descending as requested.
         */
        public Medications sortByMedicationTimesPrescribed(boolean ascending)
        {
            Collections.sort(medicationList, ascending ? sortByMedicationTimesPrescribedComparator : sortByMedicationTimesPrescribedComparatorDesc);
            return this;
        }

        // private

        private Medications filter(Function<IMedication, Boolean> fn)
        {
            // Applies the predicate to each model in current order and wraps the matches in a new
            // instance. A RuntimeException from the predicate is rethrown. A checked exception,
            // which Function.apply is allowed to throw, is dropped and that medication is treated
            // as not matching.
            List<IMedication> ml = new ArrayList<>();
            for (Medication m : medicationList)
            {
                try
                {
                    if (fn.apply(m.medication))
                    {
                        ml.add(m.medication);
                    }
                }
                catch (Exception e)
                {
                    if (e instanceof RuntimeException)
                    {
                        throw (RuntimeException) e;
                    }
                    // else suppress
                }
            }
            return new Medications(ml);
        }

        /**
         * Computes each medication's fraction of the total times prescribed, with null counts as
         * 0, rounded HALF_UP to two decimals. The values are fractions from 0 to 1, not
         * percentages; 0 is used whenever the total or the item's own count is zero.
         */
        private List<BigDecimal> calculateTimesPrescribedPercentages(List<? extends IMedication> medications)
        {
            int tpc = 0;
            for (IMedication m : medications)
            {
                tpc += Utils.defaultValue(m.getNumberOfTimesPrescribed(), 0);
            }
            // The total is scaled to three decimals so the division below also works at scale
            // three before the final rounding.
            BigDecimal tpcbd = BigDecimal.valueOf(tpc).setScale(3, RoundingMode.HALF_UP);
            List<BigDecimal> ptp = new ArrayList<>(medications.size());
            for (IMedication m : medications)
            {
                BigDecimal p;
                int tp = Utils.defaultValue(m.getNumberOfTimesPrescribed(), 0);
                // A zero total would make divide throw, and a zero count is 0 anyway, so both
                // cases short-circuit.
                if (tpcbd.compareTo(BigDecimal.ZERO) == 0 || tp == 0)
                {
                    p = BigDecimal.ZERO;
                }
                else
                {
                    // divide with a rounding mode keeps the dividend's scale of 3. For example, 2
                    // of 3 gives 2.000/3.000 = 0.667, which rounds to 0.67.
                    p = new BigDecimal(tp).setScale(3, RoundingMode.HALF_UP).divide(tpcbd, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
                }
                ptp.add(p);
            }
            return ptp;
        }

        /**
         * Compares medication names with String.compareTo; a null name on the left side throws.
         */
        private static final Comparator<Medication> sortByMedicationNameComparator = new Comparator<Medication>()
        {
            @Override
            public int compare(Medication l, Medication r)
            {
                return l.getModel().getMedication().compareTo(r.getModel().getMedication());
            }
        };

        /**
         * Ascending by times prescribed; null counts compare as 0.
         */
        private static final Comparator<Medication> sortByMedicationTimesPrescribedComparator = new Comparator<Medication>()
        {
            @Override
            public int compare(Medication l, Medication r)
            {
                return Utils.defaultValue(l.getModel().getNumberOfTimesPrescribed(), 0)
                    .compareTo(Utils.defaultValue(r.getModel().getNumberOfTimesPrescribed(), 0));
            }
        };

        /**
         * The operands are swapped relative to the ascending comparator, which gives descending
         * order.
         */
        private static final Comparator<Medication> sortByMedicationTimesPrescribedComparatorDesc = new Comparator<Medication>()
        {
            @Override
            public int compare(Medication l, Medication r)
            {
                return Utils.defaultValue(r.getModel().getNumberOfTimesPrescribed(), 0)
                    .compareTo(Utils.defaultValue(l.getModel().getNumberOfTimesPrescribed(), 0));
            }
        };

        private final List<Medication> medicationList;
    }

    /**
     * One medication paired with its share of times prescribed. The private constructor limits
     * creation to code inside PrescriptionLineHelper, such as Medications.
     */
    public static class Medication
    {
        private Medication(IMedication model, BigDecimal ptp)
        {
            this.medication = model;
            this.timesPrescribedPercentage = ptp;
        }

        /**
         * Two-line inscription with strength before dose form and no generic fallback.
         */
        public String getFullDisplayName(Context ctx)
        {
            return getInscription(medication, false, false, false, ctx);
        }

        /**
         * Keeps strength before dose form and lets the caller choose one-line layout and generic
         * fallback.
         */
        public String getFullDisplayName(boolean oneLine, boolean includeGenericFallback, Context ctx)
        {
            return getInscription(medication, false, oneLine, includeGenericFallback, ctx);
        }

        /**
         * Note that the argument order differs from getInscription: oneLine comes first here and
         * is reordered when passed on.
         */
        public String getFullDisplayName(boolean oneLine, boolean doseFormBeforeStrength, boolean includeGenericFallback, Context ctx)
        {
            return getInscription(medication, doseFormBeforeStrength, oneLine, includeGenericFallback, ctx);
        }

        public IMedication getModel()
        {
            return this.medication;
        }

        public BigDecimal getTimesPrescribedPercentage()
        {
            return this.timesPrescribedPercentage;
        }

        /**
         * Formats the stored fraction with the Context locale's percent format, which multiplies
         * by 100. For example, 0.33 is shown as 33% in an English locale.
         */
        public String getTimesPrescribedPercentageForDisplay(Context ctx)
        {
            return NumberFormat.getPercentInstance(LocalesHelper.getContextLocale(ctx)).format(this.timesPrescribedPercentage);
        }

        private final IMedication medication;
        private final BigDecimal timesPrescribedPercentage;
    }
}
