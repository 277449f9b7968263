/*
 * Adapts a REST Entity into an IGalleryAsset by reading its properties on demand. Each getter maps
 * one or two property names to a typed value of the interface. Plain properties come from
 * getDataForProperty, while cyrenix-scoped ones use its two-argument form. Media under
 * associatedMedia are wrapped as Content objects on the first getContent call and then cached. The
 * local file is set by the caller and kept only in memory, while the nested Content parcels its
 * own entity through its own CREATOR.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedGalleryAsset extends EntityBackedModel
        implements IGalleryAsset {
    /**
     * Set only through setFile. The Parcel constructor never restores it, so an asset rebuilt from
     * a parcel reports a null file until setFile is called again.
     */
    private transient File file;
    /**
     * Built lazily by getContent. Null means it has not been built yet, while an empty list means
     * the entity had no associated media.
     */
    private transient List<Content> content;

    public EntityBackedGalleryAsset(Entity entity) {
        super(entity);
    }

    protected EntityBackedGalleryAsset(Parcel in) {
        super(in);
    }

    public static List<EntityBackedGalleryAsset> galleryAssetsForEntities(
            final List<? extends Entity> entities) {
        // Null and empty input both yield Collections.emptyList(), which is immutable, so callers
        // must not add to the result in that case. Non-empty input gets a fresh ArrayList in the
        // same order as entities.
        if (entities == null || entities.isEmpty()) {
            return Collections.emptyList();
        }
        final List<EntityBackedGalleryAsset> assets =
                new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            assets.add(new EntityBackedGalleryAsset(entity));
        }
        return assets;
    }

    @Override
    public Type getType() {
        final String type = this.entity.getType();
        if (type == null) {
            return Type.Other;
        }
        // The bare schema type name and its schema.org-qualified form map to the same value, so
        // "ImageObject" gives Image. Any other name, such as "Photograph", falls through to Other,
        // as a null type does above.
        switch (type) {
            case "DigitalDocument":
            case "http://schema.org/DigitalDocument":
                return Type.Document;
            case "ImageObject":
            case "http://schema.org/ImageObject":
                return Type.Image;
            case "VideoObject":
            case "http://schema.org/VideoObject":
                return Type.Video;
            case "AudioObject":
            case "http://schema.org/AudioObject":
                return Type.Audio;
        }
        return Type.Other;
    }

    @Override
    public String getName() {
        return this.entity.getDataForProperty("name");
    }

    @Override
    public String getDescription() {
        return this.entity.getDataForProperty("description");
    }

    @Override
    public Date getDateCreated() {
        return
                Utils.getDateProperty(this.entity, "dateCreated");
    }

    @Override
    public Date getDatePublished() {
        return
                Utils.getDateProperty(this.entity, "datePublished");
    }

    @Override
    public Date getDateModified() {
        return
                Utils.getDateProperty(this.entity, "dateModified");
    }

    @Override
    public Integer getSequence() {
        final String sequence =
                this.entity.getDataForProperty("position");
        // The position string is parsed as a decimal int, so "3" gives 3. A missing position gives
        // null, but a non-integer value such as "2.5" makes Integer.parseInt throw
        // NumberFormatException.
        return (sequence != null
                ? Integer.parseInt(sequence)
                : null);
    }

    @Override
    public String getMediaType() {
        return this.entity.getDataForProperty("fileFormat");
    }

    @Override
    public boolean isActive() {
        final String active = this.entity.getDataForProperty(
                "cyrenix", "active");
        // Boolean.parseBoolean accepts only "true" in any letter case, so "yes", "1" or a missing
        // flag all read as inactive.
        return (active != null && Boolean.parseBoolean(active));
    }

    @Override
    public Uri getAllowedDocumentTypeUri() {
        final String type = this.entity.getDataForProperty(
                "cyrenix", "allowedDocumentType");
        return (type != null ? Uri.parse(type) : null);
    }

    @Override
    public List<String> getAvailableLanguages() {
        return this.entity.getDataValuesForProperty("availableLanguage");
    }

    @Override
    public Uri getContentURL() {
        final String contentUrl =
                this.entity.getDataForProperty("contentUrl");
        return (contentUrl != null
                ? Uri.parse(contentUrl)
                : null);
    }

    @Override
    public List<Content> getContent() {
        // The cache is filled once. Later changes to the entity's associatedMedia are not seen,
        // and every caller receives the same mutable list.
        if (this.content == null) {
            this.content = new ArrayList<>();
            final List<Entity> associatedMedia =
                    this.entity.getObjectsForProperty("associatedMedia");
            // A null or empty associatedMedia leaves the cached list empty rather than null.
            if (associatedMedia != null && !associatedMedia.isEmpty()) {
                for (Entity entity : associatedMedia) {
                    this.content.add(new Content(entity));
                }
            }
        }
        return this.content;
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public EntityBackedGalleryAsset setFile(final File file) {
        this.file = file;
        return this;
    }

    @Override
    protected IGalleryAsset.Default asDefault() {
        return IGalleryAsset.Default.CopyHelpers.copyOf(this);
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR field to rebuild assets. It goes
     * through the Parcel constructor, which restores only what EntityBackedModel reads, leaving
     * file and content unset.
     */
    public static final Parcelable.Creator<EntityBackedGalleryAsset>
            CREATOR = new Parcelable.Creator<EntityBackedGalleryAsset>() {
        @Override
        public EntityBackedGalleryAsset createFromParcel(final Parcel in) {
            return new EntityBackedGalleryAsset(in);
        }

        @Override
        public EntityBackedGalleryAsset[] newArray(int size) {
            return new EntityBackedGalleryAsset[size];
        }
    };

    /**
     * Wraps one associatedMedia entity and parcels itself by writing that whole entity as a
     * Serializable. The Parcel constructor reads it back with a cast, so both sides must keep this
     * single-value layout.
     */
    private static class Content
            implements IGalleryAsset.Content {
        private final Entity entity;

        private Content(final Entity entity) {
            this.entity = entity;
        }

        private Content(final Parcel in) {
            this((Entity) in.readSerializable());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeSerializable(this.entity);
        }

        @Override
        public Uri getURI() {
            // Utils.defaultString is given the @id value first and the contentUrl value second. A
            // null result from it gives a null URI.
            final String contents = Utils.defaultString(
                    this.entity.getDataForProperty("@id"),
                    this.entity.getDataForProperty("contentUrl"));
            return (contents != null ? Uri.parse(contents) : null);
        }

        @Override
        public String getETag() {
            return this.entity.getDataForProperty(
                    "cyrenix", "etag");
        }

        @Override
        public String getLanguage() {
            return this.entity.getDataForProperty("inLanguage");
        }

        @Override
        public Entity toEntity(final APIClient client) {
            return this.entity;
        }

        public static final Parcelable.Creator<Content>
                CREATOR = new Parcelable.Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                return new Content(in);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }
}
