/*
 * Wraps a REST Entity as an IImage, reading description, format, type and upload date from its
 * properties. The content and thumbnail files are kept as local state that the caller sets. Raw
 * bytes come from a data URI in contentUrl, decoded once and cached. Parceling appends the two
 * files after EntityBackedModel's own data, and the Parcel constructor reads them back in the same
 * order. imagesForEntities wraps a list of entities and is what EntityBackedImageSet uses.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityBackedImage extends EntityBackedModel
        implements IImage {
    protected File content;
    protected File thumbnail;
    /**
     * Not parceled, so a rebuilt image decodes the bytes again on first use.
     */
    protected transient byte[] contentBytes;

    public EntityBackedImage(final Entity entity) {
        super(entity);
    }

    protected EntityBackedImage(Parcel in) {
        super(in);
        // Reads must follow the order writeToParcel writes: superclass data first, then content,
        // then thumbnail.
        this.content = (File) in.readSerializable();
        this.thumbnail = (File) in.readSerializable();
    }

    @Override
    public File getContent() {
        return this.content;
    }

    @Override
    public byte[] getContentBytes() {
        // A decode failure leaves contentBytes null, so each later call tries again instead of
        // caching the failure. A null contentUrl is handed to Utils unchanged.
        if (this.contentBytes == null) {
            final String uri =
                    this.entity.getDataForProperty("contentUrl");
            try {
                this.contentBytes =
                        Utils.recoverBytesFromDataURI(uri);
            } catch (IOException e) { /* bytes stay null when the data URI can't be decoded */ }
        }
        return this.contentBytes;
    }

    @Override
    public Date getDateCreated() {
        // Reads uploadDate, not the dateCreated property that EntityBackedGalleryAsset uses.
        return Utils.getDateProperty(this.entity, null,
                "uploadDate");
    }

    @Override
    public String getDescription() {
        return this.entity.getDataForProperty("description");
    }

    @Override
    public File getThumbnail() {
        return this.thumbnail;
    }

    @Override
    public String getMediaType() {
        return this.entity.getDataForProperty("fileFormat");
    }

    @Override
    public EntityBackedImage setContent(final File content) {
        this.content = content;
        return this;
    }

    @Override
    public EntityBackedImage setThumbnail(final File thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    @Override
    public Uri getType() {
        // Gives the additionalType property as a Uri rather than an enum, and null when the
        // property is absent.
        final String type =
                this.entity.getDataForProperty("additionalType");
        return (type != null ? Uri.parse(type) : null);
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        // Superclass data goes first so that super(in) in the Parcel constructor consumes it
        // before the two files are read.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.content);
        dest.writeSerializable(this.thumbnail);
    }

    @Override
    protected IImage.Default asDefault() {
        return IImage.Default.CopyHelpers.copyOf(this);
    }

    public static List<EntityBackedImage> imagesForEntities(
            final List<Entity> entities) {
        // Unlike galleryAssetsForEntities, null input yields null rather than an empty list. Empty
        // input yields a new, mutable empty list.
        if (entities == null) {
            return null;
        }
        final List<EntityBackedImage> images =
                new ArrayList<>(entities.size());
        for(Entity entity : entities) {
            images.add(new EntityBackedImage(entity));
        }
        return images;
    }

    public static final Parcelable.Creator<EntityBackedImage>
            CREATOR = new Parcelable.Creator<EntityBackedImage>() {
        @Override
        public EntityBackedImage createFromParcel(final Parcel in) {
            return new EntityBackedImage(in);
        }

        @Override
        public EntityBackedImage[] newArray(final int size) {
            return new EntityBackedImage[size];
        }
    };
}
