/*
 * Reads medical business rows and keeps the ETag strings for document types, document templates
 * and the document gallery. The document-types ETag is a column of medicalbusinesses, while the
 * template and gallery ETags sit in documenttemplatesassets, which is keyed by
 * medicalbusiness_uri.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessEntity;

import java.util.List;

@Dao
public abstract class MedicalBusinessDAO extends BaseDAO<MedicalBusinessEntity> {

    /**
     * Gives null when no business has this uri.
     */
    @Query("select * from medicalbusinesses where medicalbusinesses.uri = :uri")
    public abstract MedicalBusinessEntity fetchForUri(Uri uri);

    @Query("select * from medicalbusinesses where medicalbusinesses.uri in (:uris)")
    public abstract List<MedicalBusinessEntity> fetchForUris(List<Uri> uris);

    @Query("select * from medicalbusinesses")
    public abstract List<MedicalBusinessEntity> fetchAll();

    /**
     * Reads from medicalbusinesses, unlike the template and gallery ETags below, which come from
     * documenttemplatesassets.
     */
    @Query("select documenttypes_etag from medicalbusinesses where medicalbusinesses.uri = :medicalBusinessUri")
    public abstract String fetchETagForDocumentTypes(Uri medicalBusinessUri);

    /**
     * Gives null when there is no documenttemplatesassets row for the business, or when its
     * template_etag is NULL.
     */
    @Query("select template_etag from documenttemplatesassets where documenttemplatesassets.medicalbusiness_uri = :medicalBusinessUri")
    public abstract String fetchETagForDocumentTemplates(Uri medicalBusinessUri);

    @Query("select gallery_etag from documenttemplatesassets where documenttemplatesassets.medicalbusiness_uri = :medicalBusinessUri")
    public abstract String fetchETagForDocumentGallery(Uri medicalBusinessUri);

    /**
     * Returns the number of rows updated. 0 means the business row does not exist and the ETag was
     * not stored.
     */
    @Query("update medicalbusinesses set documenttypes_etag = :etag where uri = :medicalBusinessUri")
    public abstract int updateETagForDocumentTypes(String etag, Uri medicalBusinessUri);

    /**
     * Only updates an existing documenttemplatesassets row and never creates one, so a business
     * without that row gets 0 back.
     */
    @Query("update documenttemplatesassets set template_etag = :etag where medicalbusiness_uri = :medicalBusinessUri")
    public abstract int updateETagForDocumentTemplates(String etag, Uri medicalBusinessUri);

    /**
     * Works the same way as updateETagForDocumentTemplates, but writes gallery_etag; a return of 0
     * means no row for the business.
     */
    @Query("update documenttemplatesassets set gallery_etag = :etag where medicalbusiness_uri = :medicalBusinessUri")
    public abstract int updateETagForDocumentGallery(String etag, Uri medicalBusinessUri);

    /**
     * exists() yields 1 or 0, which Room maps to true or false without loading the row.
     */
    @Query("select exists(select 1 from medicalbusinesses where medicalbusinesses.uri = :uri)")
    public abstract boolean existsForUri(Uri uri);
}
