package com.valvovex.apps.android.cyrenix.common.models.asset;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.ETagAware;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Medical business assets provide medical-business-specific configuration data.
 * <p/>
 * Instances of this class and all of its descendants implement the {@link Parcelable} interface and are parceled as
 * their compressed, Base64-encoded JSON representation. The {@link Type} enumeration is used as a pseudo registry that
 * associates each {@link MedicalBusinessAsset} implementation with its asset property name. Each {@link Type} constant
 * <ul>
 * <li>MUST provide {@link Type#fromJson(String)} and {@link Type#fromJsonInputStream(InputStream)} implementations that
 * use the correct asset implementation class.
 * <li>MUST provide a {@link Type#withParcelIOException(IOException)} implementation that creates
 * the correct asset implementation class, initialized with an {@link IOException} exposed through
 * {@link #parcelIOException}.
 * </ul>
 *
 */
public abstract class MedicalBusinessAsset<T extends MedicalBusinessAsset<T>> implements Parcelable, ETagAware {
    protected static final String TAG_LOGGING = "cyrenix.log.asset";

    /**
     * Revision identifier (ETag) of the asset, or null if none is available
     */
    protected transient String ETag;

    /**
     * Holds a reference to the {@link IOException} if encountered when attempting to instantiate an object of this type
     * by reading from a {@link Parcel}
     */
    public final transient IOException parcelIOException;

    /**
     * A null exception marks a normal instance, not a failed unparcel.
     */
    protected MedicalBusinessAsset() {
        this(null);
    }

    protected MedicalBusinessAsset(IOException parcelIOException) {
        this.parcelIOException = parcelIOException;
    }

    /**
     * Retrieves the revision identifier of the asset, or null if no revision qualifier is available
     *
     * @return revision identifier of the asset, or null if no revision qualifier is available
     */
    @Override
    public String getETag() {
        return ETag;
    }

    /**
     * Merges the <code>update</code> object into this object. The base implementation leaves this object unchanged;
     * descendants may override it, making calls to super as necessary
     *
     * @return the result of the merge performed on <code>this</code> object
     * @throws IllegalStateException if attempted on an instance that indicates a failed attempt at reading from a parcel
     */
    public MedicalBusinessAsset<T> mergeWith(T update) {
        // A failed-unparcel instance carries no content, so it is refused rather than returned as
        // if merged.
        if (parcelIOException != null)
            throw new IllegalStateException(
                    "this instance represents a failed attempt at unparceling and therefore cannot be merged");
        return this;
    }

    /**
     * Sets the revision qualifier of this object and returns this object
     *
     * @param revisionQualifier the revision qualifier to set on this object, possibly null
     * @return <code>this</code> object
     */
    @Override
    public MedicalBusinessAsset<T> setETag(String revisionQualifier) {
        this.ETag = revisionQualifier;
        return this;
    }

    /**
     * Gets the medical business asset type that matches implementations of this class
     */
    public abstract Type getType();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is ETag, type, JSON, exception. readFromParcel reads in exactly this
        // order, so both must change together.
        dest.writeString(ETag);
        Utils.writeParcelEnum(getType(), dest);
        try {
            // Content is sent as compressed, Base64-encoded JSON. toJson skips transient fields,
            // so ETag must be written on its own above.
            String json = Utils.compressAndBase64Encode(toJson());
            dest.writeString(json);
            // A null is still written on success, so the reader always takes four values.
            dest.writeSerializable(null);
        } catch (IOException iox) {
            // On a compression failure, a null JSON plus the exception lets the reader rebuild a
            // failed instance.
            dest.writeString(null);
            dest.writeSerializable(iox);
        }
    }

    /**
     * Gets the corresponding JSON representation of this object
     */
    public abstract String toJson();

    /**
     * Invokes the {@link #mergeWith(MedicalBusinessAsset) merge} method on the object that contains the "older" or
     * "current" asset information, passing the "newer" or "updated" information
     *
     * @return the result of the merge performed on <code>fusibleObject</code>
     */
    public static <X extends MedicalBusinessAsset<X>> MedicalBusinessAsset<X> mergeInto(X fusibleObject, X updateObject) {
        // The older object receives the merge. Its result, not updateObject, is returned.
        return fusibleObject.mergeWith(updateObject);
    }

    /**
     * Mirrors writeToParcel. Any read or decode failure yields a failed instance of the parceled
     * type, not a thrown exception.
     */
    protected static <T extends MedicalBusinessAsset<T>> T readFromParcel(Parcel source) {
        String revisionQualifier = source.readString();
        Type type = Utils.readParcelEnum(source, Type.class);
        String assetJson = source.readString();
        // This is null when the writer succeeded.
        IOException parcelIOException = (IOException) source.readSerializable();
        T asset;
        if (assetJson != null) {
            try {
                // A decode or decompress failure here replaces the parceled null with its own
                // exception.
                assetJson = Utils.base64DecodeAndDecompress(assetJson);
                asset = type.fromJson(assetJson);
            } catch (IOException iox) {
                asset = type.withParcelIOException(iox);
            }
        } else
            asset = type.withParcelIOException(parcelIOException);

        // The ETag is restored on failed instances too.
        asset.setETag(revisionQualifier);
        return asset;
    }

    /**
     * Registry that associates implementations of medical business assets with their asset property names, and
     * facilitates {@link #forClass(Class) mapping from a class} to matching symbol as well as creating new instances of
     * the class from JSON or {@link #withParcelIOException(IOException) with a parcel failure}
     */
    public enum Type {
        /**
         * Matches {@link MedicalBusinessConfigurationAsset}.
         */
        MedicalBusinessConfiguration("assetMedicalBusinessConfiguration") {

            @Override
            public MedicalBusinessConfigurationAsset fromJson(String json) {
                return MedicalBusinessConfigurationAsset.GSON.fromJson(json, MedicalBusinessConfigurationAsset.TYPE);
            }

            @Override
            public MedicalBusinessConfigurationAsset fromJsonInputStream(InputStream input) {
                return MedicalBusinessConfigurationAsset.GSON.fromJson(new InputStreamReader(input),
                        MedicalBusinessConfigurationAsset.TYPE);
            }

            @Override
            public MedicalBusinessConfigurationAsset withParcelIOException(IOException parcelIOException) {
                return new MedicalBusinessConfigurationAsset(parcelIOException);
            }
        },
        /**
         * Matches {@link EHRMetadataAsset}.
         */
        EHRMetadata("assetEHRMetadata") {
            @Override
            public EHRMetadataAsset fromJson(String json) {
                return EHRMetadataAsset.GSON.fromJson(json, EHRMetadataAsset.TYPE);
            }

            @Override
            public EHRMetadataAsset fromJsonInputStream(InputStream input) {
                return EHRMetadataAsset.GSON.fromJson(new InputStreamReader(input), EHRMetadataAsset.TYPE);
            }

            @Override
            public EHRMetadataAsset withParcelIOException(IOException parcelIOException) {
                return new EHRMetadataAsset(parcelIOException);
            }
        },
        /**
         * Matches {@link EHRFavoritesAsset}.
         */
        EHRFavorites("assetEHRFavorites") {
            @Override
            public EHRFavoritesAsset fromJson(String json) {
                return EHRFavoritesAsset.GSON.fromJson(json, EHRFavoritesAsset.TYPE);
            }

            @Override
            public EHRFavoritesAsset fromJsonInputStream(InputStream input) {
                return EHRFavoritesAsset.GSON.fromJson(new InputStreamReader(input), EHRFavoritesAsset.TYPE);
            }

            @Override
            public EHRFavoritesAsset withParcelIOException(IOException parcelIOException) {
                return new EHRFavoritesAsset(parcelIOException);
            }
        },
        /**
         * Matches {@link PrescriptionsMetadataAsset}.
         */
        PrescriptionsMetadata("assetPrescriptionsMetadata") {
            @Override
            public PrescriptionsMetadataAsset fromJson(String json) {
                return PrescriptionsMetadataAsset.GSON.fromJson(json, PrescriptionsMetadataAsset.TYPE);
            }

            @Override
            public PrescriptionsMetadataAsset fromJsonInputStream(InputStream input) {
                return PrescriptionsMetadataAsset.GSON.fromJson(new InputStreamReader(input),
                        PrescriptionsMetadataAsset.TYPE);
            }

            @Override
            public PrescriptionsMetadataAsset withParcelIOException(IOException parcelIOException) {
                return new PrescriptionsMetadataAsset(parcelIOException);
            }
        },

        /**
         * Matches {@link EncounterPresetsAsset}.
         */
        EncounterPresets("assetEncounterPresets") {
            @Override
            public EncounterPresetsAsset fromJson(String json) {
                return EncounterPresetsAsset.GSON.fromJson(json, EncounterPresetsAsset.TYPE);
            }

            @Override
            public EncounterPresetsAsset fromJsonInputStream(InputStream input) {
                return EncounterPresetsAsset.GSON.fromJson(new InputStreamReader(input),
                        EncounterPresetsAsset.TYPE);
            }

            @Override
            public EncounterPresetsAsset withParcelIOException(IOException parcelIOException) {
                return new EncounterPresetsAsset(parcelIOException);
            }
        };

        /**
         * The symbolic property name of the asset described by the type
         */
        public final String property;

        /**
         * Each constant keeps its asset property name.
         */
        Type(String property) {
            this.property = property;
        }

        /**
         * Creates a new instance of the asset implementation represented by this symbol from its JSON representation
         *
         * @param json the JSON representation of this medical business asset
         * @return a new instance of the asset implementation represented by this symbol
         */
        public abstract <T extends MedicalBusinessAsset<T>> T fromJson(String json);

        /**
         * Creates a new instance of the asset implementation represented by this symbol from a stream of its JSON
         * representation
         *
         * @param input a stream that provides the JSON representation of this medical business asset
         * @return a new instance of the asset implementation represented by this symbol
         */
        public abstract <T extends MedicalBusinessAsset<T>> T fromJsonInputStream(InputStream input);

        /**
         * Creates a new instance of the asset implementation represented by this symbol that is initialized with an
         * {@link IOException}, representing a failed attempt at reading from a {@link Parcel}
         *
         * @param parcelIOException the {@link IOException} that failed a parcel-read attempt
         * @return a new instance of the asset implementation represented by this symbol that is initialized with an
         * {@link IOException}, representing a failed attempt at reading from a {@link Parcel}
         */
        public abstract <T extends MedicalBusinessAsset<T>> T withParcelIOException(IOException parcelIOException);

        /**
         * Gets the {@link Type} descriptor that is associated with asset implementations of the indicated class, which
         * is required to exist
         *
         * @param assetClass the class for which to retrieve the matching medical business asset type
         * @return the {@link Type} descriptor that is associated with asset implementations of the indicated class
         * @throws IllegalArgumentException if the class is not a known medical business asset class
         */
        public static Type forClass(Class<? extends MedicalBusinessAsset<?>> assetClass) {
            // A class not listed here, including any subclass, throws. A null class throws
            // NullPointerException when the message is built.
            if (EHRFavoritesAsset.class.equals(assetClass))
                return EHRFavorites;
            if (EHRMetadataAsset.class.equals(assetClass))
                return EHRMetadata;
            if (EncounterPresetsAsset.class.equals(assetClass)) return EncounterPresets;
            if (MedicalBusinessConfigurationAsset.class.equals(assetClass))
                return MedicalBusinessConfiguration;
            if (PrescriptionsMetadataAsset.class.equals(assetClass))
                return PrescriptionsMetadata;
            throw new java.lang.IllegalArgumentException("unknown medical business asset class " + assetClass.getName());
        }
    }
}
