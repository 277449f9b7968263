/*
 * Defines a reason for a patient encounter and carries it three ways: as JSON through TypeAdapter,
 * across Android parcels through Default, and between implementations through Default.CopyHelpers.
 * TypeAdapter.read always builds a Default, and the parcel Creator and the copy helpers also
 * return Default, so other implementations become Default whenever they pass through these paths.
 * Default never stores the standard reason; it derives it from the URI on each call, so the reason
 * is absent from both the JSON and the parcel form.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface IEncounterReason extends Parcelable
{
	/**
	 * Reflected type of the interface, for Gson calls that take a Type rather than a Class.
	 */
	static final Type TYPE = new TypeToken<IEncounterReason>() { }.getType();

	Uri getURI();
	IPatientEncounter.Reason getStandardReason();
	String getScriptKey();
	String getName();
	Integer getSequence();
	List<IPatientEncounter.Type> getExcludeForEncounterTypes();
	Boolean isInactive();

	static class TypeAdapter extends com.google.gson.TypeAdapter<IEncounterReason>
	{
		/**
		 * Each field is written only when non-null, so on read the missing keys leave the matching
		 * Default fields null. Encounter types go out as their fullUri strings. Inactive is
		 * written only when true, so after a round trip both false and null come back as null.
		 */
		@Override
		public void write(JsonWriter out, IEncounterReason value) throws IOException
		{
			out.beginObject();
			if (value.getURI() != null) {
				out.name("uri").value(value.getURI().toString());
			}
			if (value.getScriptKey() != null) {
				out.name("scriptKey").value(value.getScriptKey());
			}
			if (value.getName() != null) {
				out.name("name").value(value.getName());
			}
			if (value.getSequence() != null) {
				out.name("sequence").value(value.getSequence());
			}
			if (value.getExcludeForEncounterTypes() != null) {
				out.name("excludeForEncounterTypes");
				out.beginArray();
				for (final IPatientEncounter.Type type : value.getExcludeForEncounterTypes()) {
					out.value(type.fullUri);
				}
				out.endArray();
			}
			if (value.isInactive() != null && value.isInactive()) {
				out.name("inactive").value(true);
			}
			out.endObject();
		}

		@Override
		public IEncounterReason read(JsonReader in) throws IOException
		{
			// The result is always a Default, whatever implementation produced the JSON.
			final Default result = new Default();
			in.beginObject();
			while (in.hasNext())
			{
				final String name = in.nextName();
				switch (name)
				{
					case "uri":
						result.uri = Uri.parse(in.nextString());
						break;
					case "scriptKey":
						result.scriptKey = in.nextString();
						break;
					case "name":
						result.name = in.nextString();
						break;
					case "sequence":
						result.sequence = in.nextInt();
						break;
					case "excludeForEncounterTypes":
						in.beginArray();
						while (in.hasNext()) {
							// URIs that fromUri does not recognise are dropped, and the list is
							// created only on the first recognised one: [known, unknown] yields a
							// one-element list, while an array holding only unknown URIs leaves
							// the field null rather than empty.
							final IPatientEncounter.Type type = IPatientEncounter.Type.fromUri(in.nextString());
							if (type == null) {
								continue;
							}
							if (result.excludeForEncounterTypes == null) {
								result.excludeForEncounterTypes = new ArrayList<>();
							}
							result.excludeForEncounterTypes.add(type);
						}
						in.endArray();
						break;
					case "inactive":
						result.inactive = in.nextBoolean();
						break;
					// Unknown keys are skipped rather than rejected, so JSON carrying extra
					// properties still parses.
					default:
						in.skipValue();
						break;
				}
			}
			in.endObject();
			return result;
		}
	}

	/**
	 * Mutable, parcelable implementation with chainable setters; the fields are protected, which
	 * lets TypeAdapter.read fill them directly.
	 */
	public static class Default implements IEncounterReason
	{
		protected Uri uri;
		protected String scriptKey;
		protected String name;
		protected Integer sequence;
		protected List<IPatientEncounter.Type> excludeForEncounterTypes;
		protected Boolean inactive;

		public Default()
		{
		}

		/**
		 * Reads in exactly the order writeToParcel writes (uri, scriptKey, name, sequence,
		 * inactive, then the exclude list); changing one side without the other misaligns every
		 * later read.
		 */
		private Default(Parcel in)
		{
			this.uri = in.readParcelable(Uri.class.getClassLoader());
			this.scriptKey = in.readString();
			this.name = in.readString();
			this.sequence = Utils.readParcelInteger(in);
			this.inactive = Utils.readParcelBoolean(in);
			final List<String> excludeUris = in.createStringArrayList();
			if (excludeUris != null) {
				this.excludeForEncounterTypes = new ArrayList<>();
				for (final String excludeUri : excludeUris) {
					// Unrecognised URIs are dropped here too, but unlike the JSON reader, a list
					// that resolves to nothing stays empty rather than null.
					final IPatientEncounter.Type type = IPatientEncounter.Type.fromUri(excludeUri);
					if (type != null) {
						this.excludeForEncounterTypes.add(type);
					}
				}
			}
		}

		/**
		 * Shallow copy: the exclude list is whatever the source's getter returns, not a new list;
		 * for a Default source that is a read-only wrapper, so the copy cannot add to it in place.
		 */
		public void copyFrom(IEncounterReason other)
		{
			this.uri = other.getURI();
			this.scriptKey = other.getScriptKey();
			this.name = other.getName();
			this.sequence = other.getSequence();
			this.excludeForEncounterTypes = other.getExcludeForEncounterTypes();
			this.inactive = other.isInactive();
		}

		//region Parcelable

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeParcelable(uri, flags);
			parcel.writeString(scriptKey);
			parcel.writeString(name);
			Utils.writeParcelInteger(sequence, parcel);
			Utils.writeParcelBoolean(inactive, parcel);
			// A null list is written as a null string list, so the constructor gets null back and
			// can tell it from an empty list.
			List<String> excludeUris = null;
			if (excludeForEncounterTypes != null) {
				excludeUris = new ArrayList<>(excludeForEncounterTypes.size());
				for (final IPatientEncounter.Type type : excludeForEncounterTypes) {
					excludeUris.add(type.fullUri);
				}
			}
			parcel.writeStringList(excludeUris);
		}

		public static final Creator<Default> CREATOR = new Creator<Default>()
		{
			@Override
			public Default createFromParcel(Parcel in) {
				return new Default(in);
			}

			@Override
			public Default[] newArray(int size) {
				return new Default[size];
			}
		};

		//endregion

		//region IEncounterReason

		@Override
		public Uri getURI()
		{
			return this.uri;
		}

		@Override
		public IPatientEncounter.Reason getStandardReason()
		{
			// Derived from uri on each call, so it follows every setUri.
			return IPatientEncounter.Reason.fromUri(this.uri);
		}

		@Override
		public String getScriptKey()
		{
			return this.scriptKey;
		}

		@Override
		public String getName()
		{
			return this.name;
		}

		@Override
		public Integer getSequence()
		{
			return this.sequence;
		}

		@Override
		public List<IPatientEncounter.Type> getExcludeForEncounterTypes()
		{
			// Callers get a read-only wrapper; the list can only be replaced, through
			// setExcludeForEncounterTypes.
			return Collections.unmodifiableList(Utils.emptyListIfNull(this.excludeForEncounterTypes));
		}

		@Override
		public Boolean isInactive()
		{
			return this.inactive;
		}

		//endregion

		public Default setUri(Uri uri)
		{
			this.uri = uri;
			return this;
		}

		public Default setScriptKey(String scriptKey)
		{
			this.scriptKey = scriptKey;
			return this;
		}

		public Default setName(String name)
		{
			this.name = name;
			return this;
		}

		public Default setSequence(Integer sequence)
		{
			this.sequence = sequence;
			return this;
		}

		public Default setExcludeForEncounterTypes(List<IPatientEncounter.Type> excludeForEncounterTypes)
		{
			this.excludeForEncounterTypes = excludeForEncounterTypes;
			return this;
		}

		public Default setInactive(Boolean inactive)
		{
			this.inactive = inactive;
			return this;
		}

		@Override
		public String toString()
		{
			return "Default{" +
					"uri=" + uri +
					", scriptKey='" + scriptKey + '\'' +
					", name='" + name + '\'' +
					", sequence=" + sequence +
					", excludeForEncounterTypes=" + excludeForEncounterTypes +
					", inactive=" + inactive +
					'}';
		}

		public static class CopyHelpers
		{
			/**
			 * Returns the same instance when it is already a Default, so changes made through the
			 * result reach the argument; only other implementations are copied.
			 */
			public static Default asDefault(IEncounterReason other)
			{
				if (other == null) {
					return null;
				}
				if (other instanceof Default) {
					return (Default) other;
				}

				return copyOf(other);
			}

			public static Default copyOf(IEncounterReason other)
			{
				if (other == null) {
					return null;
				}
				final Default result = new Default();
				result.copyFrom(other);
				return result;
			}

			/**
			 * Keeps order and size; null entries stay null because copyOf returns null for them.
			 */
			public static List<Default> copiesOf(List<? extends IEncounterReason> list)
			{
				if (list == null) {
					return null;
				}
				final List<Default> result = new ArrayList<>(list.size());
				for (final IEncounterReason item : list) {
					result.add(copyOf(item));
				}
				return result;
			}
		}
	}
}
