/*
 * Holds a list of note favorites and reconciles two such lists into a new asset, and also converts
 * to and from JSON through Gson and creates instances from a Parcel. mergeWith indexes the other
 * asset's favorites by URI. It then walks this asset's list, keeping for each URI the copy with
 * the later last-update date, and finally appends the other asset's favorites whose URIs it has
 * not yet seen. Every chosen copy passes through ensureUniqueNoteFavoriteContent, which shares one
 * per-category map across the whole merge so that equal note texts within a category get suffixed.
 * JSON reading and writing both route nested favorites through the shared GSON instance.
 */
package com.valvovex.apps.android.cyrenix.common.models.asset;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.NoteFavorite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both constructors are protected, so code in other packages obtains instances through Builder,
 * CREATOR or GSON.
 */
public class EHRFavoritesAsset extends MedicalBusinessAsset<EHRFavoritesAsset>implements Parcelable {
    
    public final static Type ASSETTYPE = Type.EHRFavorites;
    
    public final static java.lang.reflect.Type TYPE  = new TypeToken<EHRFavoritesAsset>(){}.getType();
    
    public final static Creator<EHRFavoritesAsset> CREATOR  = new Creator<EHRFavoritesAsset>(){

        @Override
        public EHRFavoritesAsset createFromParcel(Parcel source) {
            return (EHRFavoritesAsset) readFromParcel(source);
        }

        @Override
        public EHRFavoritesAsset[] newArray(int size) {
            return new EHRFavoritesAsset[size];
        }
        
    };
    
    /**
     * Registers this class's TypeAdapter under TYPE and NoteFavorite's adapter and instance
     * creator, so toJson and nested favorite reads and writes all go through them; the TypeAdapter
     * below refers back to this field.
     */
    public final static Gson GSON  = new GsonBuilder().registerTypeAdapter(TYPE, new TypeAdapter()).
                                                         registerTypeAdapter(NoteFavorite.TYPE, new NoteFavorite.TypeAdapter()).
                                                         registerTypeAdapter(NoteFavorite.class, NoteFavorite.INSTANCE_CREATOR).
                                                         create();
    
    /**
     * Built from an empty Builder, so its notesFavorites is null rather than an empty list.
     */
    public final static EHRFavoritesAsset EMPTY  = new Builder().build();
    
    /**
     * Null when no favorite was ever added, which includes reading JSON with an empty array and
     * the unparceling-failure constructor.
     */
    public final List<NoteFavorite> notesFavorites;
    
    /**
     * Constructs a new {@code this} with all optional attributes set to their default values. This
     * constructor should only be used when unparceling fails and should not be used in any other context.
     * 
     * @param exception exception encountered during unparceling
     */
    protected EHRFavoritesAsset(IOException exception) {
        super(exception);
        notesFavorites = null;
    }

    /**
     * Constructs a new {@code EHRFavoritesAsset}
     * 
     * @param notesFavorites the note favorites of this asset, may be {@code null}
     */
    protected EHRFavoritesAsset(List<NoteFavorite> notesFavorites) {
        this.notesFavorites = notesFavorites;
    }
    
    @Override
    public Type getType() {
        return ASSETTYPE;
    }
    
    @Override
    public EHRFavoritesAsset mergeWith(EHRFavoritesAsset otherAsset) {
        // Only this asset's failure state is checked; a null otherAsset fails later with a
        // NullPointerException when its list is read.
        if(parcelIOException != null) {
            throw new IllegalStateException("this instance represents a failed attempt at unparceling and therefore cannot be merged");
        }
        
        Builder builder = new Builder();
        // One timestamp serves as the default for every missing last-update date in this merge, so
        // all such favorites get the same time.
        Date now = new Date();
        
        Map<Uri, NoteFavorite> idxNoteFavorites;
        // With duplicate URIs in otherAsset, the later entry overwrites the earlier one in this
        // index.
        if(Utils.isEmptyList(otherAsset.notesFavorites)) {
            idxNoteFavorites = Collections.emptyMap();
        } else {
            idxNoteFavorites = new HashMap<Uri, NoteFavorite>();
            for(final NoteFavorite noteFavorite : otherAsset.notesFavorites) {
                idxNoteFavorites.put(noteFavorite.getUri(), noteFavorite);
            }
        }
        
        // seenUris lets the second loop add only favorites unique to otherAsset;
        // deltaContentsByCategory is the note-deduplication state shared by both loops.
        final Set<Uri> seenUris = new HashSet<Uri>(); 
        final HashMap<Uri, Map<String, NoteFavorite.Default>>  deltaContentsByCategory = new HashMap<Uri, Map<String, NoteFavorite.Default>>(); 
        
        if(!Utils.isEmptyList(notesFavorites)) {
            for(final NoteFavorite f : notesFavorites) {
                final Uri uri = f.getUri();
                final NoteFavorite.Default d;
                final NoteFavorite otherVersion = idxNoteFavorites.get(uri);
                if(otherVersion != null) {
                    // The first date comes from otherAsset's copy, defaulting to now; this asset's
                    // date defaults to that value, so a missing date here makes the two equal and
                    // keeps this asset's copy. Example: other 200 and this 100 gives otherAsset's
                    // copy dated 200, while other 100 and this 200 keeps this copy dated 200.
                    final Date thisLastUpdateDate = Utils.defaultValue(otherVersion.getLastUpdateDate(), now);
                    final Date otherLastUpdateDate = Utils.defaultValue(f.getLastUpdateDate(), thisLastUpdateDate);
                    if(thisLastUpdateDate.after(otherLastUpdateDate)) {
                        d = new NoteFavorite.Default(otherVersion).setLastUpdateDate(thisLastUpdateDate);
                        seenUris.add(uri);
                        Log.v("cyrenix.log.asset", "this asset's favorite " + uri.toString() + " is older than otherAsset's version; the favorite is being replaced (" + thisLastUpdateDate.getTime() + " > " + otherLastUpdateDate.getTime() + ")");
                         
                    } else if(thisLastUpdateDate.before(otherLastUpdateDate)) {
                        d = new NoteFavorite.Default(f).setLastUpdateDate(otherLastUpdateDate);
                        seenUris.add(uri);
                        Log.v("cyrenix.log.asset", "this asset's favorite " + uri.toString() + " is newer than otherAsset's version; the favorite is being retained (" + otherLastUpdateDate.getTime() + " > " + thisLastUpdateDate.getTime() + ")");
                    } else {
                        // Equal dates keep this asset's copy.
                        d = new NoteFavorite.Default(f).setLastUpdateDate(otherLastUpdateDate);
                        seenUris.add(uri);
                    }
                } else {
                    // Favorites absent from otherAsset keep their own date or get now.
                    d = new NoteFavorite.Default(f).setLastUpdateDate(Utils.defaultValue(f.getLastUpdateDate(), now));
                    seenUris.add(uri);
                    Log.v("cyrenix.log.asset", "this asset's favorite " + uri.toString() + " does not exist in otherAsset; the favorite is being retained");
                }
                // The builder receives the same object that the shared map stores, so a later
                // collision can still rename this favorite after it has been added.
                ensureUniqueNoteFavoriteContent(d, deltaContentsByCategory);
                builder.addNoteFavorite(d);
            }
        }
        
        // These come after all of this asset's favorites, in otherAsset's order; adding to
        // seenUris also drops later entries with the same URI within otherAsset.
        if(!Utils.isEmptyList(otherAsset.notesFavorites)) {
            for(final NoteFavorite f : otherAsset.notesFavorites) {
                final Uri uri = f.getUri();
                if(!seenUris.contains(uri)) {
                    final NoteFavorite.Default d = new NoteFavorite.Default(f).setLastUpdateDate(Utils.defaultValue(f.getLastUpdateDate(), now));
                    ensureUniqueNoteFavoriteContent(d, deltaContentsByCategory);
                    builder.addNoteFavorite(d);
                    seenUris.add(uri);
                    Log.v("cyrenix.log.asset", "otherAsset's favorite " + uri.toString() + " does not exist in this asset; the favorite is being added");
                }
            }
        }
        
        // If neither asset had favorites, the result's list is null.
        return builder.build();
    }

    /**
     * When two favorites of the same category share the same note, the note of the newer one is
     * decorated with " (1)".
     */
    private void ensureUniqueNoteFavoriteContent(final NoteFavorite.Default d, final Map<Uri, Map<String, NoteFavorite.Default>> deltaContentsByCategory) {
        // Favorites are grouped by category URI, and within a category they are keyed by note
        // text; each slot holds the favorite currently owning that text.
        Map<String, NoteFavorite.Default> deltaContentMap = deltaContentsByCategory.get(d.getCategoryUri());
        if(deltaContentMap == null) {
            deltaContentMap = new HashMap<String, NoteFavorite.Default>();
            deltaContentsByCategory.put(d.getCategoryUri(), deltaContentMap);
        }
        final NoteFavorite.Default existing = deltaContentMap.get(d.getNote());
        if(existing != null) {
            // Both dates must be non-null, which mergeWith ensures by setting every date before
            // calling. A strictly newer incoming favorite is renamed and rechecked, so a chain of
            // collisions keeps appending, e.g. BP becomes BP (1), then BP (1) (1).
            if(existing.getLastUpdateDate().before(d.getLastUpdateDate())) {
                d.setNote(d.getNote() + " (1)");
                Log.v("cyrenix.log.asset", "the content of favorite " + d.getUri() + " is being decorated with (1) due to a collision with an older favorite " + existing.getUri());
                ensureUniqueNoteFavoriteContent(d, deltaContentsByCategory);
            } else {
                // When the stored favorite is as new or newer, including equal dates, the stored
                // one is renamed. The incoming favorite takes over the original text's slot, and
                // the stored one is rechecked under its new text. Example: stored BP at 300 and
                // incoming BP at 100 gives stored BP (1) while the incoming keeps BP.
                final String note = existing.getNote();
                existing.setNote(note + " (1)");
                Log.v("cyrenix.log.asset", "the content of favorite " + existing.getUri() + " is being decorated with (1) due to a collision with an older favorite " + d.getUri());
                deltaContentMap.put(note, d);
                ensureUniqueNoteFavoriteContent(existing, deltaContentsByCategory);
            }
        } else {
            deltaContentMap.put(d.getNote(), d);
        }
    }
    
    @Override
    public String toJson() {
        // Passing TYPE makes GSON use the TypeAdapter below instead of reflection.
        return GSON.toJson(this, TYPE);
    }
    
    public static class TypeAdapter extends com.google.gson.TypeAdapter<EHRFavoritesAsset> {

        @Override
        public void write(JsonWriter out, EHRFavoritesAsset asset) throws IOException {
            // A null list is written as an empty object with no notesFavorites key.
            out.beginObject();
            if(asset.notesFavorites != null) {
                out.name("notesFavorites");
                GSON.toJson(asset.notesFavorites, NoteFavorite.TYPE_LIST, out);
            }
            out.endObject();
        }

        @Override
        public EHRFavoritesAsset read(JsonReader in) throws IOException {
            final Builder builder = new Builder();
            in.beginObject();
            // Keys other than notesFavorites are skipped, and each array element is read through
            // GSON with NoteFavorite.TYPE. An empty array adds nothing, so it comes back as a null
            // list, the same as a missing key.
            while(in.hasNext()) {
                final String name = in.nextName();
                
                if("notesFavorites".equals(name)) {
                    in.beginArray();
                    while (in.hasNext()) {
                        builder.addNoteFavorite(GSON.<NoteFavorite>fromJson(in, NoteFavorite.TYPE));
                    }
                    in.endArray();
                    
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return builder.build();
        }
    }
    
    /**
     * A helper class for building {@link EHRFavoritesAsset} instances.
     */
    public static class Builder {
        
        private List<NoteFavorite> notesFavorites;
        
        public EHRFavoritesAsset build() {
            // Hands over the builder's own list, so building twice yields assets that share one
            // list.
            return new EHRFavoritesAsset(notesFavorites);
        }
        
        public Builder addNoteFavorite(final NoteFavorite noteFavorite) {
            if(notesFavorites == null) {
                notesFavorites = new ArrayList<NoteFavorite>();
            }
            notesFavorites.add(noteFavorite);
            return this;
        }
        
        public Builder setNotesFavorites(final List<? extends NoteFavorite> notesFavorites) {
            // Stores the given list itself, so later addNoteFavorite calls append into the
            // caller's list; passing null makes the next add start a fresh list.
            this.notesFavorites = (List<NoteFavorite>) notesFavorites;
            return this;
        }
    }
}
