/*
 * Mutable holder for an encounter preset. It holds identity and business Uris, a name and
 * description, EHR entry and prescription content strings, a creator Uri and usage statistics.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

public class EncounterPresetEntity {

    public Uri uri;
    public Uri medicalbusiness_uri;

    public String name;

    public String description;

    public String ehrentrycontent;

    public String prescriptioncontent;

    public Uri createdby_uri;

    /**
     * Primitive int, so a new preset starts at 0; nothing here increments it or guards against
     * overflow.
     */
    public int usagecount;

    /**
     * Null until a last-use date is assigned.
     */
    public Date lastusedon;


    @Override
    public String toString() {
        return "EncounterPresetEntity{" +
                "uri=" + uri +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", ehrentrycontent='" + ehrentrycontent + '\'' +
                ", prescriptioncontent='" + prescriptioncontent + '\'' +
                ", createdby_uri=" + createdby_uri +
                ", usagecount=" + usagecount +
                ", lastusedon=" + lastusedon +
                '}';
    }
}
