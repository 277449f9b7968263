/*
 * Stores assets per medical business and asset type, each with a content file and an md5 string.
 * The fetch and clear methods treat the md5 as the asset's ETag.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessAssetEntity;

@Dao
public abstract class MedicalBusinessAssetDAO extends BaseDAO<MedicalBusinessAssetEntity> {

    /**
     * Returns just the md5 column, or null when no asset of that business and type exists.
     */
    @Query("select md5 from medicalbusinessassets where medicalbusiness_uri = :medicalBusinessUri and assettype = :assetType")
    public abstract String fetchETagForMedicalBusinessUriAndType(Uri medicalBusinessUri, String assetType);

    /**
     * Returns the whole row for the same business and type match, or null when none exists.
     */
    @Query("select * from medicalbusinessassets where medicalbusiness_uri = :medicalBusinessUri and assettype = :assetType")
    public abstract MedicalBusinessAssetEntity fetchForMedicalBusinessUriAndType(Uri medicalBusinessUri, String assetType);

    //Resets the stored md5 to all zeroes
    @Query("update medicalbusinessassets set md5 = '00000000000000000000000000000000' where medicalbusiness_uri = :medicalBusinessUri and assettype = :assetType")
    public abstract void clearETagForMedicalBusinessUriAndType(Uri medicalBusinessUri, String assetType);


}
