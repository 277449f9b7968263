/*
 * Maps each blood group to its display strings and to two equivalent vocabulary identifiers, a
 * full URI and a compact prefixed form. Lookups accept either identifier, while toUri always
 * produces the full one, so a value parsed from compact text comes back out in full form.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;

@SuppressWarnings("unused")
public enum BloodGroup {
  APositive(	R.string.bloodgroup_a_pos,	R.string.bloodgroupshort_a_pos,	"http://cyrenix.com/vocab#BloodGroupAPositive",	"cyrenix:BloodGroupAPositive"),
  ANegative(	R.string.bloodgroup_a_neg,	R.string.bloodgroup_a_neg,	"http://cyrenix.com/vocab#BloodGroupANegative",	"cyrenix:BloodGroupANegative"),
  ABPositive(	R.string.bloodgroup_ab_pos,	R.string.bloodgroup_ab_pos,	"http://cyrenix.com/vocab#BloodGroupABPositive",	"cyrenix:BloodGroupABPositive"),
  ABNegative(	R.string.bloodgroup_ab_neg,	R.string.bloodgroup_ab_neg,	"http://cyrenix.com/vocab#BloodGroupABNegative",	"cyrenix:BloodGroupABNegative"),
  BPositive(	R.string.bloodgroup_b_pos,	R.string.bloodgroup_b_pos,	"http://cyrenix.com/vocab#BloodGroupBPositive",	"cyrenix:BloodGroupBPositive"),
  BNegative(	R.string.bloodgroup_b_neg, 	R.string.bloodgroup_b_neg,	"http://cyrenix.com/vocab#BloodGroupBNegative",	"cyrenix:BloodGroupBNegative"),
  OPositive(	R.string.bloodgroup_o_pos,	R.string.bloodgroup_o_pos,	"http://cyrenix.com/vocab#BloodGroupOPositive",	"cyrenix:BloodGroupOPositive"),
  ONegative(	R.string.bloodgroup_o_neg,	R.string.bloodgroup_o_neg,	"http://cyrenix.com/vocab#BloodGroupONegative",	"cyrenix:BloodGroupONegative")
  ;
  
  public final int 		displayNameResId;
  public final int 		displayNameShortResId;
  public final String 	fullUri; 
  public final String 	compactUri;

  public static BloodGroup fromUri(Uri uri) {
    // Null-tolerant wrapper that passes the Uri's string form to the string overload.
    return uri == null ? null : fromUri(uri.toString());
  }

  /**
   * Exact, case-sensitive string match against both identifiers of every constant; null input or
   * no match yields null instead of an exception, so callers must handle null.
   */
  public static BloodGroup fromUri(String uri) {
    if (uri == null) return null;

    for (BloodGroup value : BloodGroup.values()) {
      if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) return value;
    }

    return null;
  }
  public Uri toUri() {
    // Always the full form: a value found through its compact identifier returns the full URI
    // here, not the compact text it was read from.
    return Uri.parse(this.fullUri);
  }

  BloodGroup(int displayNameResId, int displayNameShortResId, String fullUri, String compactUri) {
    this.displayNameResId 		= displayNameResId;
    this.displayNameShortResId 	= displayNameShortResId;
    this.fullUri 				= fullUri;
    this.compactUri 			= compactUri;
  }
}
