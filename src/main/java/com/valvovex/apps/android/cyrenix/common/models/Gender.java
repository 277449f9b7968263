/*
 * Lists three genders, each with a URI string and string resource ids for a full and an
 * abbreviated label. fromString matches loosely on the leading letter. fromURI needs the exact URI
 * text.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import com.valvovex.apps.android.cyrenix.common.R;

public enum Gender {

    M("Male", R.string.gender_male, R.string.gender_male_abbr),
    F("Female", R.string.gender_female, R.string.gender_female_abbr),
    T("Transgender", R.string.gender_transgender, R.string.gender_transgender_abbr);

    public final String uri;
    public final int displayStringResId;
    public final int abbreviationResId;

    private Gender(String uri, int displayStringResId, int abbreviationResId) {
        this.uri = uri;
        this.displayStringResId = displayStringResId;
        this.abbreviationResId = abbreviationResId;
    }

    /**
     * Upper-cases the input and checks whether it starts with a constant's name, in the order M,
     * F, T. For example, "female" becomes "FEMALE" and yields F, while "" or "X" yields null.
     */
    public static Gender fromString(String genderStr) {
        if (genderStr == null) {
            return null;
        }

        if (genderStr.toUpperCase().startsWith(M.toString())) {
            return M;
        }
        if (genderStr.toUpperCase().startsWith(F.toString())) {
            return F;
        }
        if (genderStr.toUpperCase().startsWith(T.toString())) {
            return T;
        }

        return null;
    }

    /**
     * Matches case-sensitively against the exact uri values, so "male" returns null while "Male"
     * returns M.
     */
    public static Gender fromURI(String genderUri) {
        if (genderUri == null) {
            return null;
        }

        if ("Male".equals(genderUri)) {
            return M;
        }
        if ("Female".equals(genderUri)) {
            return F;
        }
        if ("Transgender".equals(genderUri)) {
            return T;
        }

        return null;
    }

}
