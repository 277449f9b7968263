/*
 * Holds a list of encounter presets and finds one by name or by Uri. Instances come from the
 * Builder, or from GSON when the EncounterPresets type reads JSON. GSON registers adapters for the
 * composition types, Uri, Date and presets. toJson writes with that same GSON, so the base class's
 * parcel code can write and then read back the same shape. A parcel-read failure instead produces
 * an instance that holds the IOException and a null preset list.
 */
package com.valvovex.apps.android.cyrenix.common.models.asset;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvovex.apps.android.cyrenix.common.helpers.TypeAdapters;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.IEHRComposition;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EncounterPresetsAsset extends MedicalBusinessAsset<EncounterPresetsAsset> implements Parcelable {
    public static final java.lang.reflect.Type TYPE;
    public static final MedicalBusinessAsset.Type ASSETTYPE;
    public static final Parcelable.Creator<EncounterPresetsAsset> CREATOR;
    public static final Gson GSON;
    public static final EncounterPresetsAsset EMPTY;
    public final List<EncounterPreset> presets;

    /**
     * Failure constructor reached through withParcelIOException; presets stays null, so both
     * lookups return null.
     */
    protected EncounterPresetsAsset(IOException parcelIOException) {
        super(parcelIOException);
        this.presets = null;
    }

    protected EncounterPresetsAsset(List<EncounterPreset> presets) {
        this.presets = presets;
    }

    /**
     * Linear scan that returns the first preset whose name equals the argument, or null on a null
     * name, an empty or null list, or no match; each preset's name must be non-null because equals
     * is called on it.
     */
    public EncounterPreset getPresetByName(String name) {
        if (name == null || Utils.isEmptyList(presets)) {
            return null;
        }
        for (EncounterPreset preset : presets) {
            if (preset.getName().equals(name)) return preset;
        }
        return null;
    }

    /**
     * Same first-match scan as by name, comparing each preset's Uri with equals, so every preset's
     * Uri must be non-null.
     */
    public EncounterPreset getPresetByUri(Uri uri) {
        if (uri == null || Utils.isEmptyList(presets)) {
            return null;
        }
        for (EncounterPreset preset : presets) {
            if (preset.getURI().equals(uri)) return preset;
        }
        return null;
    }

    @Override
    public Type getType() {
        return ASSETTYPE;
    }

    @Override
    public String toJson() {
        return GSON.toJson(this, TYPE);
    }

    static {
        // The anonymous TypeToken subclass captures the class type that toJson and fromJson pass
        // to Gson.
        TYPE = new TypeToken<EncounterPresetsAsset>() {
        }.getType();
        ASSETTYPE = MedicalBusinessAsset.Type.EncounterPresets;
        CREATOR = new Creator<EncounterPresetsAsset>() {
            @Override
            public EncounterPresetsAsset createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public EncounterPresetsAsset[] newArray(int size) {
                return new EncounterPresetsAsset[size];
            }
        };
        GSON = new GsonBuilder()
                .registerTypeAdapter(IEHRCompositionType.class, IEHRCompositionType.INSTANCE_CREATOR)
                .registerTypeAdapter(IEHRComposition.class, IEHRComposition.INSTANCE_CREATOR)
                .registerTypeAdapter(IEHRCompositionEntry.class, IEHRCompositionEntry.INSTANCE_CREATOR)
                .registerTypeAdapter(Uri.class, TypeAdapters.TYPE_ADAPTER_URI)
                .registerTypeAdapter(Date.class, TypeAdapters.TYPE_ADAPTER_DATE)
                .registerTypeAdapter(EncounterPreset.TYPE, new EncounterPreset.TypeAdapter())
                .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
                .create();

        // Built with no presets, so EMPTY holds a null list rather than an empty one.
        EMPTY = new Builder().build();
    }

    /**
     * Encounter Presets Asset object builder
     */
    public static class Builder {

        private List<EncounterPreset> presets;

        public Builder() {
        }

        public EncounterPresetsAsset build() {
            return new EncounterPresetsAsset(presets);
        }

        public Builder addPreset(EncounterPreset preset) {
            // An empty list is replaced, not appended to: setPresets(emptyList) then addPreset(p)
            // yields a new list holding only p and leaves the caller's list untouched.
            if (presets == null || presets.isEmpty()) {
                presets = new ArrayList<>();
            }

            presets.add(preset);
            return this;
        }

        /**
         * The list is kept by reference and handed as-is to the built asset.
         */
        public Builder setPresets(List<EncounterPreset> presets) {
            this.presets = presets;
            return this;
        }
    }
}
