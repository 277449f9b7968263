/*
 * Holds an ordered list of EntityBackedImage, built either from entities or from a parcel, and
 * exposes its size, emptiness and contents as an IImageSet.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IImageSet;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.List;

public class EntityBackedImageSet implements IImageSet {
    /**
     * Null when the set was built from a null entity list, because imagesForEntities returns null
     * then. getCount and isEmpty treat that case as zero images.
     */
    private final List<EntityBackedImage> images;

    public EntityBackedImageSet(final List<Entity> entities) {
        this.images = EntityBackedImage.imagesForEntities(
                entities);
    }

    protected EntityBackedImageSet(final Parcel in) {
        this.images = new ArrayList<>();
        // Rebuilds each element through EntityBackedImage.CREATOR, matching the writeTypedList
        // call in writeToParcel. A set read back this way always has a non-null list.
        in.readTypedList(this.images, EntityBackedImage.CREATOR);
    }

    @Override
    public int getCount() {
        return (this.images != null ? this.images.size() : 0);
    }

    @Override
    public List<? extends IImage> getImages() {
        // Returns the internal list itself, which may be null.
        return this.images;
    }

    @Override
    public boolean isEmpty() {
        return (this.images != null ? this.images.isEmpty() : true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.images);
    }

    public static final Parcelable.Creator<EntityBackedImageSet>
            CREATOR = new Parcelable.Creator<EntityBackedImageSet>() {
        @Override
        public EntityBackedImageSet createFromParcel(final Parcel in) {
            return new EntityBackedImageSet(in);
        }

        @Override
        public EntityBackedImageSet[] newArray(final int size) {
            return new EntityBackedImageSet[size];
        }
    };
}
