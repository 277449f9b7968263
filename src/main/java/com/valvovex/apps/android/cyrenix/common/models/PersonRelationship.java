/*
 * Maps each kind of personal relationship to a localized label resource and two string
 * identifiers: a full URI and a shorter prefixed form. This lets a relationship be stored or
 * exchanged as an identifier and shown to the user as text. fromUri turns either identifier, or a
 * Uri, back into a constant by scanning every constant. toUri and getDisplayString go the other
 * way, using the full form or a Context's resources. Constants carry only their three final fields
 * and share no other state.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;

public enum PersonRelationship {
    /**
     * Each constant passes its label resource id, full URI and compact form in that order. fromUri
     * accepts either identifier, so each must be unique across constants; on a clash the constant
     * declared first would win.
     */
    Aunt (
            R.string.personrelationship_aunt,
            "http://cyrenix.com/vocab#PersonRelationshipAunt",
            "cyrenix:PersonRelationshipAunt"),

    Brother (
            R.string.personrelationship_brother,
            "http://cyrenix.com/vocab#PersonRelationshipBrother",
            "cyrenix:PersonRelationshipBrother"),

    BrotherInLaw (
            R.string.personrelationship_brotherinlaw,
            "http://cyrenix.com/vocab#PersonRelationshipBrotherInLaw",
            "cyrenix:PersonRelationshipBrotherInLaw"),

    Cousin (
            R.string.personrelationship_cousin,
            "http://cyrenix.com/vocab#PersonRelationshipCousin",
            "cyrenix:PersonRelationshipCousin"),

    Daughter (
            R.string.personrelationship_daughter,
            "http://cyrenix.com/vocab#PersonRelationshipDaughter",
            "cyrenix:PersonRelationshipDaughter"),

    DaughterInLaw (
            R.string.personrelationship_daughterinlaw,
            "http://cyrenix.com/vocab#PersonRelationshipDaughterInLaw",
            "cyrenix:PersonRelationshipDaughterInLaw"),

    DomesticPartner (
            R.string.personrelationship_domesticpartner,
            "http://cyrenix.com/vocab#PersonRelationshipDomesticPartner",
            "cyrenix:PersonRelationshipDomesticPartner"),

    Employee (
            R.string.personrelationship_employee,
            "http://cyrenix.com/vocab#PersonRelationshipEmployee",
            "cyrenix:PersonRelationshipEmployee"),

    Employer (
            R.string.personrelationship_employer,
            "http://cyrenix.com/vocab#PersonRelationshipEmployer",
            "cyrenix:PersonRelationshipEmployer"),

    Father (
            R.string.personrelationship_father,
            "http://cyrenix.com/vocab#PersonRelationshipFather",
            "cyrenix:PersonRelationshipFather"),

    FatherInLaw (
            R.string.personrelationship_fatherinlaw,
            "http://cyrenix.com/vocab#PersonRelationshipFatherInLaw",
            "cyrenix:PersonRelationshipFatherInLaw"),

    FormerSpouse (
            R.string.personrelationship_formerspouse,
            "http://cyrenix.com/vocab#PersonRelationshipFormerSpouse",
            "cyrenix:PersonRelationshipFormerSpouse"),

    Friend (
            R.string.personrelationship_friend,
            "http://cyrenix.com/vocab#PersonRelationshipFriend",
            "cyrenix:PersonRelationshipFriend"),

    Granddaughter (
            R.string.personrelationship_granddaughter,
            "http://cyrenix.com/vocab#PersonRelationshipGranddaughter",
            "cyrenix:PersonRelationshipGranddaughter"),

    Grandfather (
            R.string.personrelationship_grandfather,
            "http://cyrenix.com/vocab#PersonRelationshipGrandfather",
            "cyrenix:PersonRelationshipGrandfather"),

    Grandmother (
            R.string.personrelationship_grandmother,
            "http://cyrenix.com/vocab#PersonRelationshipGrandmother",
            "cyrenix:PersonRelationshipGrandmother"),

    Grandson (
            R.string.personrelationship_grandson,
            "http://cyrenix.com/vocab#PersonRelationshipGrandson",
            "cyrenix:PersonRelationshipGrandson"),

    Mother (
            R.string.personrelationship_mother,
            "http://cyrenix.com/vocab#PersonRelationshipMother",
            "cyrenix:PersonRelationshipMother"),

    MotherInLaw (
            R.string.personrelationship_motherinlaw,
            "http://cyrenix.com/vocab#PersonRelationshipMotherInLaw",
            "cyrenix:PersonRelationshipMotherInLaw"),

    Neighbor (
            R.string.personrelationship_neighbor,
            "http://cyrenix.com/vocab#PersonRelationshipNeighbor",
            "cyrenix:PersonRelationshipNeighbor"),

    Nephew (
            R.string.personrelationship_nephew,
            "http://cyrenix.com/vocab#PersonRelationshipNephew",
            "cyrenix:PersonRelationshipNephew"),

    Niece (
            R.string.personrelationship_niece,
            "http://cyrenix.com/vocab#PersonRelationshipNiece",
            "cyrenix:PersonRelationshipNiece"),

    /**
     * Other is an ordinary constant; fromUri does not fall back to it for unknown identifiers but
     * returns null.
     */
    Other (
            R.string.personrelationship_other,
            "http://cyrenix.com/vocab#PersonRelationshipOther",
            "cyrenix:PersonRelationshipOther"),

    Roommate (
            R.string.personrelationship_roommate,
            "http://cyrenix.com/vocab#PersonRelationshipRoommate",
            "cyrenix:PersonRelationshipRoommate"),

    Sister (
            R.string.personrelationship_sister,
            "http://cyrenix.com/vocab#PersonRelationshipSister",
            "cyrenix:PersonRelationshipSister"),

    SisterInLaw (
            R.string.personrelationship_sisterinlaw,
            "http://cyrenix.com/vocab#PersonRelationshipSisterInLaw",
            "cyrenix:PersonRelationshipSisterInLaw"),

    Son (
            R.string.personrelationship_son,
            "http://cyrenix.com/vocab#PersonRelationshipSon",
            "cyrenix:PersonRelationshipSon"),

    SonInLaw (
            R.string.personrelationship_soninlaw,
            "http://cyrenix.com/vocab#PersonRelationshipSonInLaw",
            "cyrenix:PersonRelationshipSonInLaw"),

    Spouse (
            R.string.personrelationship_spouse,
            "http://cyrenix.com/vocab#PersonRelationshipSpouse",
            "cyrenix:PersonRelationshipSpouse"),

    Uncle (
            R.string.personrelationship_uncle,
            "http://cyrenix.com/vocab#PersonRelationshipUncle",
            "cyrenix:PersonRelationshipUncle");


    /**
     * Resolved to text only in getDisplayString, against whatever Context is passed.
     */
    public final int displayNameResId;
    /**
     * Matched by fromUri and the only form toUri emits, so fromUri(c.toUri()) gives back c for
     * every constant.
     */
    public final String fullUri;
    /**
     * Only ever matched in fromUri, never produced by this enum.
     */
    public final String compactUri;


    PersonRelationship(int displayNameResId,
                       String fullUri,
                       String compactUri) {
        this.displayNameResId = displayNameResId;
        this.fullUri = fullUri;
        this.compactUri = compactUri;
    }


    /**
     * Delegates on the Uri's string form, so matching is exact on that text; a Uri whose text
     * differs in case or encoding finds no constant.
     */
    public static PersonRelationship fromUri(Uri uri) {
        if (uri == null) return null;

        return fromUri(uri.toString());
    }


    public static PersonRelationship fromUri(String uriStr) {
        if (uriStr == null) return null;

        // Linear scan in declaration order with case-sensitive equality against both identifiers;
        // unknown or empty strings fall through to null, so callers must handle a null result.
        PersonRelationship[] values = PersonRelationship.values();
        for (PersonRelationship value : values) {
            if (value.fullUri.equals(uriStr) || value.compactUri.equals(uriStr)) {
                return value;
            }
        }

        return null;
    }


    public Uri toUri() {
        return Uri.parse(fullUri);
    }


    /**
     * Context must be non-null; the label follows that context's current resource configuration,
     * e.g. its language.
     */
    public String getDisplayString(Context context) {
        return context.getString(displayNameResId);
    }
}
