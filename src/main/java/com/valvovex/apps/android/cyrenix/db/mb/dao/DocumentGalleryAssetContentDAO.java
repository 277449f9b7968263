/*
 * Declares the queries for per-language content of document gallery assets, keyed by asset uri and
 * language, on top of BaseDAO's insert, update, delete and upsert.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetContentEntity;

import java.io.File;
import java.util.List;

public abstract class DocumentGalleryAssetContentDAO
    extends BaseDAO<DocumentGalleryAssetContentEntity> {

    /**
     * A null language matches the row stored with language 'DEFAULT', as set by the SQL in the
     * implementation.
     */
    public abstract DocumentGalleryAssetContentEntity fetchForAssetUriAndLanguage(
        Uri documentgalleryassetcontents_uri, String language);

    public abstract int updateETag(String etag, Uri documentgalleryassetcontents_uri, String language);

    public abstract List<DocumentGalleryAssetContentEntity> fetchForMedicalBusiness(Uri Uri);

    public abstract File fetchContentFile(Uri documentgalleryassets_uri, String language);

    public abstract String fetchETag(Uri documentgalleryassets_uri, String language);

}
