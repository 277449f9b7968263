/*
 * Mutable holder for one incoming data file of a business: its file date, the updates-since date
 * and the local File.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.io.File;
import java.util.Date;

public class IncomingMBDataFileEntity {

    public Uri medicalbusiness_uri;
    public Date filedate;

    public Date updatessincedate;
    /**
     * Despite the name, the type is File, a path object, not a String.
     */
    public File filename;



    @Override
    public String toString() {
        return "IncomingMBDataFileEntity{" +
                "medicalbusiness_uri=" + medicalbusiness_uri +
                ", filedate=" + filedate +
                ", updatessincedate=" + updatessincedate +
                ", filename=" + filename +
                '}';
    }
}
