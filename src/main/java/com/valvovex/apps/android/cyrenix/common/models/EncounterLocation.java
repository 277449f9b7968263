/*
 * Enumerates where an encounter takes place, from physical places to remote channels such as
 * telephone or video, pairing each with a display string resource and two vocabulary identifiers.
 * Conversion follows one rule in both directions: either identifier is accepted when reading, and
 * the full one is always produced when writing.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;

@SuppressWarnings("WeakerAccess,unused")
public enum EncounterLocation {
  Clinic(R.string.text_encounter_location_Clinic, "http://cyrenix.com/vocab#Clinic", "cyrenix:Clinic"),
  Hospital(R.string.text_encounter_location_Hospital, "http://cyrenix.com/vocab#Hospital", "cyrenix:Hospital"),
  Ward(R.string.text_encounter_location_Ward, "http://cyrenix.com/vocab#Ward", "cyrenix:Ward"),
  Room(R.string.text_encounter_location_Room, "http://cyrenix.com/vocab#Room", "cyrenix:Room"),
  Bed(R.string.text_encounter_location_Bed, "http://cyrenix.com/vocab#Bed", "cyrenix:Bed"),
  Home(R.string.text_encounter_location_Home, "http://cyrenix.com/vocab#Home", "cyrenix:Home"),
  ER(R.string.text_encounter_location_ER, "http://cyrenix.com/vocab#ER", "cyrenix:ER"),
  OR(R.string.text_encounter_location_OR, "http://cyrenix.com/vocab#OR", "cyrenix:OR"),
  Site(R.string.text_encounter_location_Site, "http://cyrenix.com/vocab#Site", "cyrenix:Site"),
  Building(R.string.text_encounter_location_Building, "http://cyrenix.com/vocab#Building", "cyrenix:Building"),
  Wing(R.string.text_encounter_location_Wing, "http://cyrenix.com/vocab#Wing", "cyrenix:Wing"),
  Level(R.string.text_encounter_location_Level, "http://cyrenix.com/vocab#Level", "cyrenix:Level"),
  Corridor(R.string.text_encounter_location_Corridor, "http://cyrenix.com/vocab#Corridor", "cyrenix:Corridor"),
  Ambulance(R.string.text_encounter_location_Ambulance, "http://cyrenix.com/vocab#Ambulance", "cyrenix:Ambulance"),
  Telephone(R.string.text_encounter_location_Telephone, "http://cyrenix.com/vocab#Telephone", "cyrenix:Telephone"),
  Email(R.string.text_encounter_location_Email, "http://cyrenix.com/vocab#Email", "cyrenix:Email"),
  Video(R.string.text_encounter_location_Video, "http://cyrenix.com/vocab#Video", "cyrenix:Video"),
  Other(R.string.text_encounter_location_Other, "http://cyrenix.com/vocab#Other", "cyrenix:Other"),
  Unknown(R.string.text_encounter_location_Unknown, "http://cyrenix.com/vocab#Unknown", "cyrenix:Unknown")
  ;

  public final int displayStringResId;
  /**
   * Full vocabulary URI; this is what toUri emits.
   */
  public final String fullUri;
  /**
   * Shorter prefixed identifier, accepted by fromUri as equivalent to fullUri.
   */
  public final String compactUri;

  EncounterLocation(int displayStringResId, String fullUri, String compactUri) {
    this.displayStringResId = displayStringResId;
    this.fullUri = fullUri;
    this.compactUri = compactUri;
  }

  public static EncounterLocation fromUri(Uri uri) {
    // Null-safe entry point that compares the Uri's string form.
    return uri == null ? null : fromUri(uri.toString());
  }
  public static EncounterLocation fromUri(String uri) {
    // Linear scan with exact string equality against both identifiers. Input matching neither
    // returns null, not Unknown, so a caller that wants a fallback must map null itself; for
    // example, the compact identifier of Ward returns Ward.
    if (uri == null) return null;

    for (EncounterLocation value : EncounterLocation.values()) {
      if (value.fullUri.equals(uri) || value.compactUri.equals(uri)) return value;
    }

    return null;
  }
  public Uri toUri() {
    // Always built from fullUri, so Ward read from its compact identifier is written back as the
    // full URI.
    return Uri.parse(this.fullUri);
  }
}
