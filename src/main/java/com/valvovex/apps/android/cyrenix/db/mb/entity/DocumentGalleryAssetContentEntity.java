/*
 * Mutable holder that pairs one gallery asset Uri and a language with an etag and a local File;
 * all fields are public and unchecked, and toString prints them with the strings quoted.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.io.File;

public class DocumentGalleryAssetContentEntity {

    public Uri documentgalleryassets_uri;
    public String language;

    public String etag;

    /**
     * The File is held by reference only; nothing here checks that it exists or reads it.
     */
    public File contentfile;

    @Override
    public String toString() {
        return "DocumentGalleryAssetContentEntity{" +
                "documentgalleryassets_uri=" + documentgalleryassets_uri +
                ", language='" + language + '\'' +
                ", etag='" + etag + '\'' +
                ", contentfile=" + contentfile +
                '}';
    }
}
