/*
 * Reads document templates from documenttemplates by uri or in full, reads only a template's etag,
 * and deletes by uri. fetchAll sorts by medical business, then document type, then name.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTemplateEntity;

import java.util.List;

/**
 * Data access object for document templates in the local database
 */
@Dao
public abstract class DocumentTemplateDAO extends BaseDAO<DocumentTemplateEntity>
{
    // region Queries

    @Query("select * from documenttemplates order by medicalbusiness_uri, documenttype_uri, name")
    public abstract List<DocumentTemplateEntity> fetchAll();

    @Query("select * from documenttemplates where uri = :uri")
    public abstract DocumentTemplateEntity fetchForUri(Uri uri);

    /**
     * Selects only the etag column, so a caller can compare versions without loading the template
     * content.
     */
    @Query("select etag from documenttemplates where uri = :uri")
    public abstract String fetchETagForUri(Uri uri);

    // endregion

    // region Deleters

    @Query("delete from documenttemplates where uri = :uri")
    abstract public int deleteForUri(Uri uri);

    // endregion
}
