/*
 * Reads document type rows and single columns from documenttypes, keyed either by uri or by a
 * medical business and standard type pair. It also rewrites the document templates etag and uri
 * stored on type rows. Single-value lookups return null when no row matches.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTypeEntity;

import java.util.List;

/**
 * Data access object for document type records in the local database
 */
@Dao
public abstract class DocumentTypeDAO extends BaseDAO<DocumentTypeEntity>
{
    //region Queries

    @Query("select * from documenttypes order by medicalbusiness_uri, standardtype_uri")
    public abstract List<DocumentTypeEntity> fetchAll();

    /**
     * Looks up one type by its uri. LIMIT 1 caps the result at one row.
     */
    @Query("select * from documenttypes where uri = :uri limit 1")
    public abstract DocumentTypeEntity fetchForUri(Uri uri);

    /**
     * There is no LIMIT here; if several rows match the pair, Room maps only the first returned
     * row.
     */
    @Query("select * from documenttypes where medicalbusiness_uri = :medicalBusinessUri and standardtype_uri = :standardTypeUri")
    public abstract DocumentTypeEntity fetchForMedicalBusinessAndStandardType(Uri medicalBusinessUri, Uri standardTypeUri);

    @Query("select etag from documenttypes where uri = :uri")
    public abstract String fetchETagForUri(Uri uri);

    @Query("select medicalbusiness_uri from documenttypes where uri = :uri")
    public abstract Uri fetchMedicalBusinessUriForUri(Uri uri);

    @Query("select standardtype_uri from documenttypes where uri = :uri")
    public abstract Uri fetchStandardTypeUriForUri(Uri uri);

    /**
     * The templates uri is returned as a String, while updateUriForDocumentTemplates takes Uri
     * parameters for the same column.
     */
    @Query("select documenttemplates_uri from documenttypes where uri = :uri")
    public abstract String fetchTemplatesUriForUri(Uri uri);

    /**
     * Resolves the pair to just the type's uri, or null when there is no match.
     */
    @Query("select uri from documenttypes where medicalbusiness_uri = :medicalBusinessUri and standardtype_uri = :standardTypeUri")
    public abstract Uri fetchUriForMedicalBusinessAndStandardType(Uri medicalBusinessUri, Uri standardTypeUri);

    /**
     * Note the parameter order: etag first, then the type's uri. It returns the number of rows
     * changed.
     */
    @Query("Update documenttypes set documenttemplates_etag = :etag where uri = :uri")
    abstract public int updateETagForDocumentTemplates(String etag, Uri uri);

    /**
     * Repoints every type row whose templates uri equals oldUri, not only one row. It returns how
     * many changed, 0 when none matched.
     */
    @Query("Update documenttypes set documenttemplates_uri = :newUri where documenttemplates_uri = :oldUri")
    abstract public int updateUriForDocumentTemplates(Uri oldUri, Uri newUri);

    //endregion
}
