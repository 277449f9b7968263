/*
 * Mutable holder attaching one tag String to an encounter preset Uri and a business Uri; toString
 * prints them field by field.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class EncounterPresetTagEntity {

    public Uri encounterpreset_uri;
    public Uri medicalbusiness_uri;

    public String tag;


    @Override
    public String toString() {
        return "EncounterPresetTagEntity{" +
                "encounterpreset_uri=" + encounterpreset_uri +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", tag='" + tag + '\'' +
                '}';
    }
}
