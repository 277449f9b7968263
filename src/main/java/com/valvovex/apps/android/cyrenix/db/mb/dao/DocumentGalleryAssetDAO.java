/*
 * Reads, counts, looks up and soft-deactivates rows of documentgalleryassets, with every list and
 * count query scoped to one medical business uri. The paging queries and the count queries form
 * matching pairs over the same filters: a caller uses a count for the total and the matching page
 * method with offset and limit to walk the rows. Every page query orders by sequence and then
 * createdat, so successive offsets follow one order while the table is unchanged. The filter
 * combinations are asset type, document type uri and a label LIKE pattern, each paired with active
 * = 1. Inserts, updates and deletes come from BaseDAO.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetEntity;

import java.util.List;

/**
 * Data access object for document gallery asset records
 */
@Dao
public abstract class DocumentGalleryAssetDAO extends BaseDAO<DocumentGalleryAssetEntity>
{
    //region Paging Queries

    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri" +
            " order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageAll(Uri medicalBusinessUri, int offset, int limit);

    /**
     * Same as pageAll but skips rows whose active flag is 0. Offset counts rows skipped and limit
     * caps the rows returned, so page 3 of size 20 is offset 40, limit 20, which returns ordered
     * rows 41 to 60.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActive(Uri medicalBusinessUri, int offset, int limit);

    /**
     * The asset type enum is compared with the assettype column. If the bound medical business
     * value is null, SQL equality is never true and the page is empty.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and assettype = :assetType and active = 1" +
            " order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActiveForAssetType(Uri medicalBusinessUri, IGalleryAsset.Type assetType, int offset, int limit);

    /**
     * searchTerm is used as a LIKE pattern exactly as passed, so the caller supplies any
     * wildcards. For example, "%scan%" matches labels containing scan, while "scan" matches only a
     * label equal to it, ignoring ASCII case in SQLite.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and label like :searchTerm and active = 1" +
            " order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActiveForSearchTermLike(Uri medicalBusinessUri, String searchTerm, int offset, int limit);

    /**
     * Combines the asset type and label pattern filters. Its total comes from
     * countActiveForAssetTypeAndSearchTermLike, which takes the same arguments in a different
     * order, assetType before searchTerm.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and assettype = :assetType and label like :searchTerm" +
            " and active = 1 order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActiveForAssetTypeAndSearchTermLike(Uri medicalBusinessUri, IGalleryAsset.Type assetType, String searchTerm, int offset, int limit);

    /**
     * Filters on documenttype_uri as well as the medical business, returning active rows only.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and documenttype_uri = :documentTypeUri and active = 1" +
            " order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActiveForDocumentType(Uri medicalBusinessUri, Uri documentTypeUri, int offset, int limit);

    /**
     * Document type plus label pattern. The pattern follows the same LIKE rules as
     * pageActiveForSearchTermLike.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and documenttype_uri = :documentTypeUri and label like :searchTerm" +
            " and active = 1 order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActiveForDocumentTypeAndSearchTermLike(Uri medicalBusinessUri, Uri documentTypeUri, String searchTerm, int offset, int limit);

    /**
     * Document type plus asset type. Pair it with countActiveForDocumentTypeAndAssetType for
     * paging totals.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and documenttype_uri = :documentTypeUri" +
            " and assettype = :assetType and active = 1 order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActiveForDocumentTypeAndAssetType(Uri medicalBusinessUri, Uri documentTypeUri, IGalleryAsset.Type assetType, int offset, int limit);

    /**
     * The narrowest page query: document type, asset type and label pattern, active rows only.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and documenttype_uri = :documentTypeUri" +
            " and assettype = :assetType and label like :searchTerm and active = 1 order by sequence, createdat LIMIT :limit OFFSET :offset")
    public abstract List<DocumentGalleryAssetEntity> pageActiveForDocumentTypeAndAssetTypeAndSearchTermLike(Uri medicalBusinessUri, Uri documentTypeUri, IGalleryAsset.Type assetType, String searchTerm, int offset, int limit);

    //endregion

    //region Count Queries

    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri")
    public abstract int countAll(Uri medicalBusinessUri);

    /**
     * Total for pageActive. The page count is the ceiling of count divided by limit, so 45 rows
     * with limit 20 give 3 pages, the last holding 5.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1")
    public abstract int countActive(Uri medicalBusinessUri);

    /**
     * Total matching pageActiveForAssetType. The filter clauses are written in a different order,
     * with the same effect.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " and assettype = :assetType")
    public abstract int countActiveForAssetType(Uri medicalBusinessUri, IGalleryAsset.Type assetType);

    /**
     * Total matching pageActiveForSearchTermLike. The pattern must be built the same way for both
     * calls, or the count and the pages disagree.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " and label like :searchTerm")
    public abstract int countActiveForSearchTermLike(Uri medicalBusinessUri, String searchTerm);

    /**
     * Total for pageActiveForAssetTypeAndSearchTermLike. Note the parameter order here is
     * assetType then searchTerm.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " and label like :searchTerm and assettype = :assetType")
    public abstract int countActiveForAssetTypeAndSearchTermLike(Uri medicalBusinessUri, IGalleryAsset.Type assetType, String searchTerm);

    /**
     * Total for pageActiveForDocumentType.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " and documenttype_uri = :documentTypeUri")
    public abstract int countActiveForDocumentType(Uri medicalBusinessUri, Uri documentTypeUri);

    /**
     * Total for pageActiveForDocumentTypeAndSearchTermLike.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " and documenttype_uri = :documentTypeUri and label like :searchTerm")
    public abstract int countActiveForDocumentTypeAndSearchTermLike(Uri medicalBusinessUri, Uri documentTypeUri, String searchTerm);

    /**
     * Total for pageActiveForDocumentTypeAndAssetType.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " and documenttype_uri = :documentTypeUri and assettype = :assetType")
    public abstract int countActiveForDocumentTypeAndAssetType(Uri medicalBusinessUri, Uri documentTypeUri, IGalleryAsset.Type assetType);

    /**
     * Total for pageActiveForDocumentTypeAndAssetTypeAndSearchTermLike, with all three filters.
     */
    @Query("select count(*) from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri and active = 1" +
            " and documenttype_uri = :documentTypeUri and assettype = :assetType and label like :searchTerm")
    public abstract int countActiveForDocumentTypeAndAssetTypeAndSearchTermLike(Uri medicalBusinessUri, Uri documentTypeUri, IGalleryAsset.Type assetType, String searchTerm);

    //endregion

    //region Other Queries

    @Query("select * from documentgalleryassets where uri = :uri limit 1")
    public abstract DocumentGalleryAssetEntity fetchForUri(Uri uri);

    /**
     * Unlike the page queries, this has no active filter and no ORDER BY. It returns deactivated
     * rows too, in no defined order.
     */
    @Query("select * from documentgalleryassets where medicalbusiness_uri = :medicalBusinessUri")
    public abstract List<DocumentGalleryAssetEntity> fetchForMedicalBusiness(Uri medicalBusinessUri);

    /**
     * EXISTS answers true or false without loading the row, so it is cheaper than testing
     * fetchForUri for null.
     */
    @Query("select exists(select 1 from documentgalleryassets where uri = :uri limit 1)")
    public abstract boolean existsForUri(Uri uri);

    /**
     * A soft delete: the row stays and still shows in pageAll, countAll and
     * fetchForMedicalBusiness. It returns nothing, so an unknown uri passes silently.
     */
    @Query("update documentgalleryassets set active = 0 where uri = :uri")
    public abstract void deactivateAsset(Uri uri);

    //endregion
}
