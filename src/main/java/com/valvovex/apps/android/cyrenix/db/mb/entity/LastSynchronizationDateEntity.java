/*
 * Mutable holder recording the last synchronization Date for one business and one object type. It
 * has a nested enum naming the types, with string conversion helpers.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.util.Date;

public class LastSynchronizationDateEntity {


    public Uri medicalbusiness_uri;
    public ObjectType objecttype;
    public Date synchronizationdate;


    @Override
    public String toString() {
        return "LastSynchronizationDateEntity{" +
                "medicalbusiness_uri=" + medicalbusiness_uri +
                ", objecttype=" + objecttype +
                ", synchronizationdate=" + synchronizationdate +
                '}';
    }

    public enum ObjectType {
        /**
         * AllData is the single constant.
         */
        AllData;

        /**
         * Lookup is delegated to Utils.safeEnumLookup, passing this enum's class and the given
         * string.
         */
        public static ObjectType fromString(String val) { return Utils.safeEnumLookup(ObjectType.class, val); }


        /**
         * Null maps to null; otherwise the constant's name is returned, for example AllData gives
         * "AllData", since the enum does not override toString.
         */
        public static String toString(ObjectType val) { return ((val != null) ? val.toString() : null); }
    }

}
