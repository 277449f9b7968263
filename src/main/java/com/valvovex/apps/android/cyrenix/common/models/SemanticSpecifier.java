/*
 * Splits a semantic term URI into a known source URI prefix and the entity string that follows it,
 * and rebuilds the full URI by joining the two. forFullyQualifiedUri parses against the prefixes
 * in URIs.ALL_SEMANTIC_TERM_URIs and toFullyQualifiedUri reverses it. Equality, hashing and
 * parcelling all use just these two fields.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.arch.core.util.Function;

import com.valvovex.apps.android.cyrenix.common.URIs;

import java.util.ArrayList;
import java.util.List;

public class SemanticSpecifier implements Parcelable {

    /**
     * Maps a specifier to its entity string, for use where an androidx Function is expected.
     */
    public static final Function<SemanticSpecifier, String> TOENTITYFUNCTION = new Function<SemanticSpecifier, String>() {
        @Override
        public String apply(SemanticSpecifier input) {
            return input.entity;
        }
    };

    public final Uri sourceUri;
    public final String entity;

    public SemanticSpecifier(Uri sourceUri, String entity) {
        this.sourceUri = sourceUri;
        this.entity = entity;
    }

    /**
     * Returns a specifier for the first listed prefix that the URI string starts with, so if one
     * known prefix begins another, list order decides. For prefix "p/" and input "p/abc" the
     * entity is "abc". Returns null when no prefix matches.
     */
    public static SemanticSpecifier forFullyQualifiedUri(Uri fullyQualifiedUri) {
        String uriString = fullyQualifiedUri.toString();
        for (Uri knownUri : URIs.ALL_SEMANTIC_TERM_URIs) {
            if (uriString.startsWith(knownUri.toString())) {
                return new SemanticSpecifier(knownUri, uriString.substring(knownUri.toString().length()));
            }
        }
        return null;
    }

    public static SemanticSpecifier copyOf(SemanticSpecifier original) {
        return new SemanticSpecifier(original.sourceUri, original.entity);
    }

    /**
     * A null list gives null; elements must be non-null because copyOf reads their fields
     * directly.
     */
    public static List<SemanticSpecifier> copiesOf(List<? extends SemanticSpecifier> originals) {
        if (originals == null) return null;
        List<SemanticSpecifier> result = new ArrayList<>(originals.size());
        for (SemanticSpecifier original : originals) result.add(copyOf(original));
        return result;
    }

    public Uri toFullyQualifiedUri() {
        return Uri.parse(sourceUri.toString() + entity);
    }

    public static final Creator<SemanticSpecifier> CREATOR = new Creator<SemanticSpecifier>() {
        @Override
        public SemanticSpecifier createFromParcel(Parcel in) {
            return new SemanticSpecifier(in);
        }

        @Override
        public SemanticSpecifier[] newArray(int size) {
            return new SemanticSpecifier[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SemanticSpecifier that = (SemanticSpecifier) o;

        // Both fields must be non-null here and in hashCode, since methods are called on them
        // directly.
        if (!sourceUri.equals(that.sourceUri)) return false;
        return entity.equals(that.entity);
    }

    @Override
    public int hashCode() {
        int result = sourceUri.hashCode();
        result = 31 * result + entity.hashCode();
        return result;
    }

    /**
     * Reads in the same order writeToParcel writes: the source URI first, then the entity.
     */
    protected SemanticSpecifier(Parcel in) {
        sourceUri = in.readParcelable(Uri.class.getClassLoader());
        entity = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sourceUri, flags);
        dest.writeString(entity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SemanticSpecifier{" +
                "sourceUri=" + sourceUri +
                ", entity='" + entity + '\'' +
                '}';
    }
}
