/*
 * Mutable holder for one business asset: business Uri, asset type, content file String and md5
 * String.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class MedicalBusinessAssetEntity {

    public Uri medicalbusiness_uri;

    public String assettype;

    /**
     * Here contentfile is a String, whereas DocumentGalleryAssetContentEntity holds a File.
     */
    public String contentfile;

    /**
     * Stored as given; nothing here computes it or checks it against the content file.
     */
    public String md5;

    @Override
    public String toString() {
        return "MedicalBusinessAssetEntity{" +
                "medicalbusiness_uri=" + medicalbusiness_uri +
                ", assettype='" + assettype + '\'' +
                ", contentfile='" + contentfile + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
