/*
 * Declares lookups on the users table: by sign-on id together with a hashed password or an
 * environment, by access token, and by one or many uri values. Insert, update and delete come from
 * BaseDAO.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.UserEntity;

import java.util.List;

@Dao
public abstract class UserDAO extends BaseDAO<UserEntity>
{
    /**
     * The password is compared for exact equality with the hashedpassword column, so the caller
     * must pass the already hashed value; no match returns null.
     */
    @Query("SELECT * from users WHERE signonid = :username AND hashedpassword = :password")
    public abstract UserEntity fetchUser(String username, String password);

    @Query("SELECT * from users WHERE signonid = :username AND environment = :environment")
    public abstract UserEntity fetchUserForEnvironment(String username, String environment);

    @Query("SELECT resource from users WHERE accesstoken = :token")
    public abstract String fetchResourceForAccessToken(String token);

    @Query("SELECT * from users WHERE uri = :uri")
    public abstract UserEntity fetchForUri(Uri uri);

    @Query("SELECT * from users WHERE uri in (:uris)")
    public abstract List<UserEntity> fetchForUris(List<Uri> uris);
}
