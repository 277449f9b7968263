/*
 * Holds one immutable signa instruction: the URIs of the instruction and of its creator, whether
 * it applies to a dose, its translatable text and a deleted flag. New instructions start with no
 * URI and not deleted, while the full constructor and the Parcel constructor rebuild existing
 * ones. Equality and hashing compare all five fields, and only the instruction URI may be null in
 * them.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SignaInstruction implements Parcelable {
        public final Uri uri;
        public final Uri creatorUri;
        public final boolean forDose;
        public final TranslatableText content;
        public final boolean deleted;

    // constructor for a new signa instruction, uri not yet assigned
        public SignaInstruction(Uri creatorUri, boolean forDose, String value, String languageTag) {
            this.uri = null;
            this.creatorUri = creatorUri;
            this.forDose = forDose;
            // The text is wrapped in a TranslatableText whose only translation, under languageTag,
            // is also its default language.
            this.content = new TranslatableText(value, languageTag);
            this.deleted = false;
        }

        public SignaInstruction(Uri uri, Uri creatorUri, boolean forDose, TranslatableText content, boolean deleted) {
            this.uri = uri;
            this.creatorUri = creatorUri;
            this.forDose = forDose;
            this.content = content;
            this.deleted = deleted;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SignaInstruction that = (SignaInstruction) o;
            if (forDose != that.forDose) return false;
            if (deleted != that.deleted) return false;
            if (uri != null ? !uri.equals(that.uri) : that.uri != null) return false;
            // creatorUri and content must be non-null, as equals and hashCode call methods on them
            // directly.
            if (!creatorUri.equals(that.creatorUri)) return false;
            return content.equals(that.content);
        }

        @Override
        public int hashCode() {
            int result = uri != null ? uri.hashCode() : 0;
            result = 31 * result + creatorUri.hashCode();
            result = 31 * result + (forDose ? 1 : 0);
            result = 31 * result + content.hashCode();
            result = 31 * result + (deleted ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SignaInstruction{" +
                    "uri=" + uri +
                    ", creatorUri=" + creatorUri +
                    ", forDose=" + forDose +
                    ", content=" + content +
                    ", deleted=" + deleted +
                    '}';
        }

        /**
         * Reads the fields in the order writeToParcel writes them. The two booleans travel as
         * single bytes, 1 for true and 0 for false, and any other byte value reads as false.
         */
        private SignaInstruction(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            creatorUri = in.readParcelable(Uri.class.getClassLoader());
            forDose = in.readByte() == 1;
            // content is read with TranslatableText's class loader so that its own Creator can
            // rebuild the translations.
            content = in.readParcelable(TranslatableText.class.getClassLoader());
            deleted = in.readByte() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeParcelable(creatorUri, flags);
            dest.writeByte((byte) (forDose ? 1 : 0));
            dest.writeParcelable(content, flags);
            dest.writeByte((byte) (deleted ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild instances from a Parcel through the private Parcel constructor.
         */
        public static final Creator<SignaInstruction> CREATOR = new Creator<SignaInstruction>() {
            @Override
            public SignaInstruction createFromParcel(Parcel in) {
                return new SignaInstruction(in);
            }

            @Override
            public SignaInstruction[] newArray(int size) {
                return new SignaInstruction[size];
            }
        };

}
