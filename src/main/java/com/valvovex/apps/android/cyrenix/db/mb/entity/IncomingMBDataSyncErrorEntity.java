/*
 * Mutable holder for one sync error. It records business Uri, file date and updates-since date,
 * the object and error text, and a count.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

public class IncomingMBDataSyncErrorEntity {

    public Uri medicalbusiness_uri;
    public Date filedate;

    /**
     * Boxed Integer, so it is null when unset; arithmetic on it unboxes and throws
     * NullPointerException on null.
     */
    public Integer count;
    public Date updatessincedate;
    public String object;
    public String error;


    @Override
    public String toString() {
        return "IncomingMBDataSyncErrorEntity{" +
                "medicalbusiness_uri=" + medicalbusiness_uri +
                ", filedate=" + filedate +
                ", count=" + count +
                ", updatessincedate=" + updatessincedate +
                ", object='" + object + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
