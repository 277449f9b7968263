/*
 * Holds a user's prescription metadata as an immutable asset: favorite prescriptions, tombstones
 * for deleted favorites, signa instructions and four string-keyed maps of dosage settings.
 * Instances are assembled by Builder, either directly or by the nested TypeAdapter as it streams
 * JSON, and the constructor wraps each non-null collection in a read-only view while leaving
 * absent sections null. The shared GSON instance drives toJson and the adapter's handling of
 * nested favorites and instructions. mergeWith reconciles this asset with another by favorite Uri
 * using last-update and deletion dates, then drops favorites whose lines hash alike and renames
 * clashing names, while the remaining sections come from the other asset. A failed unparcel yields
 * an instance carrying the IOException, and mergeWith rejects such an instance.
 */
package com.valvovex.apps.android.cyrenix.common.models.asset;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.TypeAdapters;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionFavorite;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.models.TranslatableText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrescriptionsMetadataAsset extends MedicalBusinessAsset<PrescriptionsMetadataAsset>
{
	public static final Type ASSETTYPE = Type.PrescriptionsMetadata;

	/**
	 * Used as the registration key in GSON and as the target type in toJson; it must stay declared
	 * above GSON, because static fields initialize in order and a later declaration would still be
	 * null when GSON registers it.
	 */
	public static final java.lang.reflect.Type TYPE = new TypeToken<PrescriptionsMetadataAsset>(){}.getType();

	public static final Parcelable.Creator<PrescriptionsMetadataAsset> CREATOR = new Parcelable.Creator<PrescriptionsMetadataAsset>()
	{
		@Override
		public PrescriptionsMetadataAsset createFromParcel(Parcel source)
		{
			// The base class reads the parcel; the cast assumes the parcel was written from this
			// asset type and throws ClassCastException otherwise.
			return (PrescriptionsMetadataAsset) MedicalBusinessAsset.readFromParcel(source);
		}

		@Override
		public PrescriptionsMetadataAsset[] newArray(int size)
		{
			return new PrescriptionsMetadataAsset[size];
		}
	};

	/**
	 * Routes this asset through TypeAdapter and its nested favorites, regimens, lines, texts, Uris
	 * and Dates through their own adapters; TypeAdapter calls back into this instance for
	 * favorites and signa instructions.
	 */
	public static final Gson GSON = new GsonBuilder()
		.registerTypeAdapter(TYPE, new TypeAdapter())
		.registerTypeAdapter(PrescriptionFavorite.TYPE, new PrescriptionFavorite.TypeAdapter())
		.registerTypeAdapter(PrescriptionFavorite.class, PrescriptionFavorite.INSTANCE_CREATOR)
		.registerTypeAdapter(IDosageRegimen.TYPE, new IDosageRegimen.TypeAdapter())
		.registerTypeAdapter(IPrescriptionLine.TYPE, new IPrescriptionLine.TypeAdapter())
		.registerTypeAdapter(TranslatableText.TYPE, TranslatableText.TYPE_ADAPTER)
		.registerTypeAdapter(Uri.class, TypeAdapters.TYPE_ADAPTER_URI)
		.registerTypeAdapter(Date.class, TypeAdapters.TYPE_ADAPTER_DATE)
		.create();

	/**
	 * Every section is null here, because the builder creates a list only on its first add and
	 * holds a map only once one is set.
	 */
	public static final PrescriptionsMetadataAsset EMPTY = new PrescriptionsMetadataAsset.Builder().build();

	/**
	 * Null means the section is absent; the builder and mergeWith never hand an empty list to the
	 * constructor, so a non-null list from them has at least one favorite.
	 */
	public final List<PrescriptionFavorite> prescriptionFavorites;

	/**
	 * mergeWith compares these deletion dates against the other asset's last-update dates for the
	 * same Uri.
	 */
	public final List<DeletedFavorite> deletedFavorites;

	public final List<SignaInstruction> signaInstructions;

	/**
	 * Written as each value's toString and read back as Strings, so after a JSON round trip these
	 * values are Strings whatever was stored; values must be non-null when written.
	 */
	public final Map<String, ?> medicationStrengthOverrides;

	/**
	 * Read back from JSON through Boolean.valueOf, so only a case-insensitive "true" yields true
	 * and any other string yields false.
	 */
	public final Map<String, ?> autoCalculateDosagesFlags;

	public final Map<String, ?> dosageBases;

	public final Map<String, ?> solutionVolumes;

	/**
	 * Either field may be null; null fields are left out of the JSON and come back as null when
	 * read.
	 */
	public static class DeletedFavorite
	{
		public final Uri uri;

		public final Date deletionDate;

		/**
		 * Copies references only, so the Date object is shared with the source tombstone.
		 */
		public DeletedFavorite(@NonNull DeletedFavorite favorite)
		{
			this.uri = favorite.uri;
			this.deletionDate = favorite.deletionDate;
		}

		public DeletedFavorite(Uri uri, Date deletionDate)
		{
			this.uri = uri;
			this.deletionDate = deletionDate;
		}
	}

	/**
	 * Keys of the JSON object match the field names; null sections are omitted on write and
	 * unknown keys are skipped on read.
	 */
	public static class TypeAdapter extends com.google.gson.TypeAdapter<PrescriptionsMetadataAsset>
	{
		@Override
		public void write(JsonWriter out, PrescriptionsMetadataAsset asset) throws IOException
		{
			out.beginObject();

			if (asset.prescriptionFavorites != null)
			{
				out.name("prescriptionFavorites");

				// The list is written in one call using PrescriptionFavorite.TYPE_LIST, while read
				// consumes the array element by element with PrescriptionFavorite.TYPE.
				GSON.toJson(asset.prescriptionFavorites, PrescriptionFavorite.TYPE_LIST, out);
			}

			if (asset.deletedFavorites != null)
			{
				out.name("deletedFavorites");

				out.beginArray();

				for (DeletedFavorite favorite : asset.deletedFavorites)
				{
					out.beginObject();

					if (favorite.uri != null)
					{
						out.name("uri")
							.value(favorite.uri.toString());
					}

					if (favorite.deletionDate != null)
					{
						// Stored as epoch milliseconds, which read turns back into a Date with
						// nextLong.
						out.name("deletionDate")
							.value(favorite.deletionDate.getTime());
					}

					out.endObject();
				}

				out.endArray();
			}

			if(asset.signaInstructions != null)
			{
				out.name("signaInstructions");
				out.beginArray();
				for (SignaInstruction si : asset.signaInstructions)
				{
					GSON.toJson(si, SignaInstruction.class, out);
				}
				out.endArray();
			}

			if(asset.autoCalculateDosagesFlags != null)
			{
				out.name("autoCalculateDosagesFlags");
				out.beginObject();
				for (Map.Entry<String, ?> entry : asset.autoCalculateDosagesFlags.entrySet())
				{
					// Each value is written as its toString, so Boolean.TRUE becomes the string
					// "true", which read parses back with Boolean.valueOf.
					out.name(entry.getKey()).value(entry.getValue().toString());
				}
				out.endObject();
			}

			if(asset.dosageBases != null)
			{
				out.name("dosageBases");
				out.beginObject();
				for (Map.Entry<String, ?> entry : asset.dosageBases.entrySet())
				{
					out.name(entry.getKey()).value(entry.getValue().toString());
				}
				out.endObject();
			}

			if(asset.medicationStrengthOverrides != null)
			{
				out.name("medicationStrengthOverrides");
				out.beginObject();
				for (Map.Entry<String, ?> entry : asset.medicationStrengthOverrides.entrySet())
				{
					out.name(entry.getKey()).value(entry.getValue().toString());
				}
				out.endObject();
			}

			if(asset.solutionVolumes!= null)
			{
				out.name("solutionVolumes");
				out.beginObject();
				for (Map.Entry<String, ?> entry : asset.solutionVolumes.entrySet())
				{
					out.name(entry.getKey()).value(entry.getValue().toString());
				}
				out.endObject();
			}

			out.endObject();
		}

		@Override
		public PrescriptionsMetadataAsset read(JsonReader in) throws IOException {
			// A section given as an empty array never triggers an add, so it reads back as null
			// rather than as an empty list.
			PrescriptionsMetadataAsset.Builder builder = new PrescriptionsMetadataAsset.Builder();
			in.beginObject();
			while (in.hasNext()) {
				String name = in.nextName();
				switch (name) {
					case "prescriptionFavorites":
						in.beginArray();
						while (in.hasNext()) {
							// GSON consumes exactly one element and leaves the reader at the next
							// one, which lets hasNext drive the loop.
							PrescriptionFavorite prescriptionFavorite = GSON.fromJson(in, PrescriptionFavorite.TYPE);
							builder.addPrescriptionFavorite(prescriptionFavorite);
						}
						in.endArray();
						break;
					case "deletedFavorites":
						in.beginArray();
						while (in.hasNext()) {
							// Reset for each element so a missing key yields a null field instead
							// of a value carried over from the previous tombstone.
							Uri uri = null;
							Date deletionDate = null;
							in.beginObject();
							while (in.hasNext()) {
								switch (in.nextName()) {
									case "uri":
										uri = Uri.parse(in.nextString());
										break;
									case "deletionDate":
										deletionDate = new Date(in.nextLong());
										break;
									default:
										in.skipValue();
										break;
								}
							}
							in.endObject();
							DeletedFavorite deletedFavorite = new DeletedFavorite(uri, deletionDate);
							builder.addDeletedFavorite(deletedFavorite);
						}
						in.endArray();
						break;
					case "signaInstructions":
						in.beginArray();
						while (in.hasNext()) {
							SignaInstruction instruction = GSON.fromJson(in, SignaInstruction.class);
							builder.addSignaInstruction(instruction);
						}
						in.endArray();
						break;
					case "autoCalculateDosagesFlags":
						Map<String, Boolean> autoCalculateDosagesFlags = new HashMap<>();
						in.beginObject();
						while (in.hasNext())
						{
							// Values are read with nextString, so the map always holds Booleans
							// built from strings, never the raw JSON value.
							autoCalculateDosagesFlags.put(in.nextName(), Boolean.valueOf(in.nextString()));

						}
						in.endObject();
						builder.setAutoCalculateDosagesFlags(autoCalculateDosagesFlags);
						break;
					case "dosageBases":
						Map<String, String> dosageBases = new HashMap<>();
						in.beginObject();
						while (in.hasNext())
						{
							dosageBases.put(in.nextName(), in.nextString());
						}
						in.endObject();
						builder.setDosageBases(dosageBases);
						break;
					case "medicationStrengthOverrides":
						Map<String, String> medicationStrengthOverrides = new HashMap<>();
						in.beginObject();
						while (in.hasNext())
						{
							medicationStrengthOverrides.put(in.nextName(), in.nextString());
						}
						in.endObject();
						builder.setMedicationStrengthOverrides(medicationStrengthOverrides);
						break;
					case "solutionVolumes":
						Map<String, String> solutionVolumes = new HashMap<>();
						in.beginObject();
						while (in.hasNext())
						{
							solutionVolumes.put(in.nextName(), in.nextString());
						}
						in.endObject();
						builder.setSolutionVolumes(solutionVolumes);
						break;
					default:
						// An unknown top-level key has its whole value skipped, nested objects and
						// arrays included.
						in.skipValue();
						break;
				}
			}
			in.endObject();
			return builder.build();
		}
	}

	/**
	 * Lists start null and are created on the first add, and maps are kept by reference as given;
	 * build passes these same objects to the constructor, which wraps them in views without
	 * copying, so later adds on this builder stay visible through an asset already built.
	 */
	public static class Builder
	{
		private List<PrescriptionFavorite> prescriptionFavorites;

		private List<DeletedFavorite> deletedFavorites;

		private List<SignaInstruction> signaInstructions;

		private Map<String, ?> medicationStrengthOverrides;

		private Map<String, ?> autoCalculateDosagesFlags;

		private Map<String, ?> dosageBases;

		private Map<String, ?> solutionVolumes;

		@NonNull
		public PrescriptionsMetadataAsset build()
		{
			return new PrescriptionsMetadataAsset(prescriptionFavorites, deletedFavorites, signaInstructions,
				medicationStrengthOverrides, autoCalculateDosagesFlags, dosageBases, solutionVolumes);
		}

		@NonNull
		public Builder addPrescriptionFavorite(@NonNull PrescriptionFavorite favorite)
		{
			if (prescriptionFavorites == null)
			{
				prescriptionFavorites = new ArrayList<>();
			}

			prescriptionFavorites.add(favorite);

			return this;
		}

		@NonNull
		public Builder addDeletedFavorite(@NonNull DeletedFavorite favorite)
		{
			if (deletedFavorites == null)
			{
				deletedFavorites = new ArrayList<>();
			}

			deletedFavorites.add(favorite);

			return this;
		}

		@NonNull
		public Builder addSignaInstruction(@NonNull SignaInstruction instruction)
		{
			if (signaInstructions == null)
			{
				signaInstructions = new ArrayList<>();
			}

			signaInstructions.add(instruction);

			return this;
		}


		/**
		 * Replaces any map set earlier rather than merging into it.
		 */
		@NonNull
		public Builder setMedicationStrengthOverrides(@NonNull Map<String, ?> medicationStrengthOverrides)
		{
			this.medicationStrengthOverrides = medicationStrengthOverrides;
			return this;
		}

		@NonNull
		public Builder setAutoCalculateDosagesFlags(@NonNull Map<String, ?> autoCalculateDosagesFlags)
		{
			this.autoCalculateDosagesFlags = autoCalculateDosagesFlags;
			return this;
		}

		@NonNull
		public Builder setDosageBases(@NonNull Map<String, ?> dosageBases)
		{
			this.dosageBases = dosageBases;
			return this;
		}

		@NonNull
		public Builder setSolutionVolumes(@NonNull Map<String, ?> solutionVolumes)
		{
			this.solutionVolumes = solutionVolumes;
			return this;
		}

	}

	/**
	 * Each collection is wrapped in an unmodifiable view only when non-null, so a null argument
	 * stays null and callers can still tell an absent section from an empty one.
	 */
	protected PrescriptionsMetadataAsset(List<PrescriptionFavorite> prescriptionFavorites,
		List<DeletedFavorite> deletedFavorites, List<SignaInstruction> signaInstructions,
		Map<String, ?> medicationStrengthOverrides, Map<String, ?> autoCalculateDosagesFlags,
		Map<String, ?> dosageBases, Map<String, ?> solutionVolumes)
	{
		this.prescriptionFavorites = prescriptionFavorites != null ? Collections.unmodifiableList(prescriptionFavorites) : null;
		this.deletedFavorites = deletedFavorites != null ? Collections.unmodifiableList(deletedFavorites) : null;
		this.signaInstructions = signaInstructions != null ? Collections.unmodifiableList(signaInstructions) : null;
		this.medicationStrengthOverrides = medicationStrengthOverrides != null ? Collections.unmodifiableMap(medicationStrengthOverrides) : null;
		this.autoCalculateDosagesFlags = autoCalculateDosagesFlags != null ? Collections.unmodifiableMap(autoCalculateDosagesFlags) : null;
		this.dosageBases = dosageBases != null ? Collections.unmodifiableMap(dosageBases) : null;
		this.solutionVolumes = solutionVolumes != null ? Collections.unmodifiableMap(solutionVolumes) : null;
	}

	/**
	 * The base class keeps the exception and every section is null; mergeWith throws
	 * IllegalStateException when such an instance is on either side.
	 */
	protected PrescriptionsMetadataAsset(@NonNull IOException parcelIOException)
	{
		super(parcelIOException);

		this.prescriptionFavorites = null;
		this.deletedFavorites = null;
		this.signaInstructions = null;
		this.medicationStrengthOverrides = null;
		this.autoCalculateDosagesFlags = null;
		this.dosageBases = null;
		this.solutionVolumes = null;
	}

	/**
	 * Returns the same value as ASSETTYPE.
	 */
	@NonNull
	@Override
	public Type getType()
	{
		return Type.PrescriptionsMetadata;
	}

	/**
	 * Builds a new asset and changes neither input: favorites and tombstones are merged per Uri
	 * with missing dates defaulting to the moment of the merge, while signa instructions and the
	 * four maps are taken whole from otherAsset and the ETag from this asset.
	 */
	@NonNull
	@Override
	public PrescriptionsMetadataAsset mergeWith(@NonNull PrescriptionsMetadataAsset otherAsset)
	{
		if (parcelIOException != null)
		{
			throw new IllegalStateException("this instance represents a failed attempt at unparceling and therefore" +
				" cannot be merged");
		}

		if (otherAsset.parcelIOException != null)
		{
			throw new IllegalStateException("otherAsset represents a failed attempt at unparceling and therefore" +
				" cannot be merged");
		}

		// One timestamp serves as the fallback for every missing date, so all defaulted dates in
		// one merge compare equal.
		Date now = new Date();

		// Uris already tombstoned in this asset, used so a deletion arriving from otherAsset is
		// not recorded a second time by the first pass.
		Set<Uri> deletedUris = Collections.emptySet();
		if (!Utils.isEmptyList(deletedFavorites))
		{
			deletedUris = new HashSet<>();
			for (DeletedFavorite df : deletedFavorites)
			{
				deletedUris.add(df.uri);
			}
		}

		// When a Uri repeats in otherAsset, the later entry replaces the earlier one in these
		// lookup tables.
		Map<Uri, PrescriptionFavorite> otherPrescriptionFavoritesIndexedByUri = Collections.emptyMap();
		if (!Utils.isEmptyList(otherAsset.prescriptionFavorites))
		{
			otherPrescriptionFavoritesIndexedByUri = new HashMap<>();
			for (PrescriptionFavorite pf : otherAsset.prescriptionFavorites)
			{
				otherPrescriptionFavoritesIndexedByUri.put(pf.getUri(), pf);
			}
		}

		Map<Uri, DeletedFavorite> otherDeletedFavoritesIndexedByUri = Collections.emptyMap();
		if (!Utils.isEmptyList(otherAsset.deletedFavorites))
		{
			otherDeletedFavoritesIndexedByUri = new HashMap<>();
			for (DeletedFavorite df : otherAsset.deletedFavorites)
			{
				otherDeletedFavoritesIndexedByUri.put(df.uri, df);
			}
		}

		// Uris already settled as kept or deleted, so the final pass over otherAsset's favorites
		// adds only Uris that neither earlier pass decided.
		Set<Uri> mergedPrescriptionFavorites = new HashSet<>();
		Set<Uri> mergedDeletedFavorites = new HashSet<>();

		List<PrescriptionFavorite> mergedPrescriptionFavoritesList = new ArrayList<>();
		List<DeletedFavorite> mergedDeletedFavoritesList = new ArrayList<>();

		if (!Utils.isEmptyList(prescriptionFavorites))
		{
			for (PrescriptionFavorite pf : prescriptionFavorites)
			{

				Uri pfUri = pf.getUri();
				PrescriptionFavorite otherFavorite = otherPrescriptionFavoritesIndexedByUri.get(pfUri);
				DeletedFavorite otherDeletedFavorite = otherDeletedFavoritesIndexedByUri.get(pfUri);

				if (otherFavorite != null)
				{
					// A missing date on the other side becomes now, and a missing date here copies
					// the other side's, so a favorite without its own date ties and is kept from
					// this asset. Example: other at 2000 ms, this at 1500 ms, the other copy wins
					// and keeps 2000.
					Date otherFavoriteLastUpdateDate = Utils.defaultValue(otherFavorite.getLastUpdateDate(), now);
					Date thisFavoriteLastUpdateDate = Utils.defaultValue(pf.getLastUpdateDate(),
						otherFavoriteLastUpdateDate);

					if (otherFavoriteLastUpdateDate.after(thisFavoriteLastUpdateDate))
					{
						mergedPrescriptionFavoritesList.add(
							new PrescriptionFavorite.Default(otherFavorite)
								.setLastUpdateDate(otherFavoriteLastUpdateDate));
						mergedPrescriptionFavorites.add(pfUri);

						Log.v("cyrenix.log.asset", "this asset's favorite " + pfUri.toString() + " is older than" +
							" otherAsset's version; the favorite is being replaced (" + otherFavoriteLastUpdateDate.getTime()
							+ " > " + thisFavoriteLastUpdateDate.getTime()+ ")");
					}
					else if (otherFavoriteLastUpdateDate.before(thisFavoriteLastUpdateDate))
					{
						mergedPrescriptionFavoritesList.add(
							new PrescriptionFavorite.Default(pf).setLastUpdateDate(thisFavoriteLastUpdateDate));
						mergedPrescriptionFavorites.add(pfUri);

						Log.v("cyrenix.log.asset", "this asset's favorite " + pfUri.toString() + " is newer than" +
							" otherAsset's version; the favorite is being retained (" + thisFavoriteLastUpdateDate.getTime()
							+ " > " + otherFavoriteLastUpdateDate.getTime()+ ")");
					}
					else
					{
						// Equal dates keep this asset's version.
						mergedPrescriptionFavoritesList.add(
							new PrescriptionFavorite.Default(pf).setLastUpdateDate(thisFavoriteLastUpdateDate));
						mergedPrescriptionFavorites.add(pfUri);
					}
				}
				else if (otherDeletedFavorite != null)
				{
					// Both missing dates default to the same now, which is not after itself, so an
					// undated pair ends as a deletion. Example: this updated at 1000 ms and
					// deleted in otherAsset at 1200 ms records a tombstone dated 1200.
					Date otherDeletedFavoriteDate = Utils.defaultValue(otherDeletedFavorite.deletionDate, now);
					Date thisFavoriteLastUpdateDate = Utils.defaultValue(pf.getLastUpdateDate(), now);

					if (thisFavoriteLastUpdateDate.after(otherDeletedFavoriteDate))
					{
						mergedPrescriptionFavoritesList.add(
							new PrescriptionFavorite.Default(pf).setLastUpdateDate(thisFavoriteLastUpdateDate));
						mergedPrescriptionFavorites.add(pfUri);

						Log.v("cyrenix.log.asset", "this asset's favorite " + pfUri.toString() + " has a last update date more" +
							" recent than otherAsset's deletion; the favorite is being retained (" + thisFavoriteLastUpdateDate.getTime()
							+ " > " + otherDeletedFavoriteDate.getTime()+ ")");
					}
					else if (!deletedUris.contains(pfUri))
					{
						// Reached only when this asset has no tombstone of its own for the Uri;
						// otherwise nothing is added here and the tombstone pass below records it
						// with this asset's date.
						mergedDeletedFavoritesList.add(new DeletedFavorite(pfUri, otherDeletedFavoriteDate));
						mergedDeletedFavorites.add(pfUri);

						Log.v("cyrenix.log.asset", "this asset's favorite " + pfUri.toString() + " has been deleted in otherAsset; the" +
							" favorite is being deleted");
					}
				}
				else
				{
					// A favorite that otherAsset neither holds nor has deleted is kept, dated now
					// if it had no date.
					mergedPrescriptionFavoritesList.add(
						new PrescriptionFavorite.Default(pf).setLastUpdateDate(
							Utils.defaultValue(pf.getLastUpdateDate(), now)));
					mergedPrescriptionFavorites.add(pfUri);

					Log.v("cyrenix.log.asset", "this asset's favorite " + pfUri.toString() + " does not exist in" +
						" otherAsset; the favorite is being retained");
				}
			}
		}

		// A tombstone from this asset is undone only if otherAsset holds the favorite with a real
		// last-update date strictly after the deletion; an undated favorite in otherAsset never
		// restores it.
		if (!Utils.isEmptyList(deletedFavorites))
		{
			for (DeletedFavorite df : deletedFavorites)
			{
				Uri dfUri = df.uri;
				Date dfDate = Utils.defaultValue(df.deletionDate, now);

				PrescriptionFavorite otherFavorite = otherPrescriptionFavoritesIndexedByUri.get(dfUri);
				Date otherLastUpdateDate = otherFavorite != null ? otherFavorite.getLastUpdateDate() : null;

				if (otherFavorite != null && otherLastUpdateDate != null && otherLastUpdateDate.after(dfDate))
				{
					mergedPrescriptionFavoritesList.add(
						new PrescriptionFavorite.Default(otherFavorite).setLastUpdateDate(otherLastUpdateDate));
					mergedPrescriptionFavorites.add(dfUri);

					Log.v("cyrenix.log.asset", "this asset's deleted favorite " + dfUri.toString() + " has been updated more recently" +
						" in otherAsset; the favorite is being restored (" + otherLastUpdateDate.getTime()
						+ " > " + dfDate.getTime()+ ")");
				}
				else
				{
					mergedDeletedFavoritesList.add(new DeletedFavorite(dfUri, dfDate));
					mergedDeletedFavorites.add(dfUri);
				}
			}
		}

		// otherAsset tombstones for Uris absent from this asset's favorites are not carried into
		// the result, since only the two passes above add tombstones.
		if (!Utils.isEmptyList(otherAsset.prescriptionFavorites))
		{
			for (PrescriptionFavorite pf : otherAsset.prescriptionFavorites)
			{
				Uri pfUri = pf.getUri();

				if (!mergedPrescriptionFavorites.contains(pfUri) && !mergedDeletedFavorites.contains(pfUri))
				{
					mergedPrescriptionFavoritesList.add(
						new PrescriptionFavorite.Default(pf).setLastUpdateDate(
							Utils.defaultValue(pf.getLastUpdateDate(), now)));
					mergedPrescriptionFavorites.add(pfUri);

					Log.v("cyrenix.log.asset", "otherAsset's favorite " + pfUri.toString() + " does not exist in this asset; the" +
						" favorite is being added");
				}
			}
		}

		// Check if favorites with the same line exists
		// If they exist we need to remove the older one
		HashMap<String, Integer> hashMap = new HashMap<>();
		// Positions in mergedPrescriptionFavoritesList marked for removal; hashMap keeps the first
		// position seen for each hash, so each later duplicate is compared with that first entry
		// only.
		Set<Integer> indexesToBeDeleted = new HashSet<>();
		int index = 0;
		for (PrescriptionFavorite it :
				mergedPrescriptionFavoritesList) {
			String hash = PrescriptionLineHelper.calculateSHA1(it.getLine());
			if (!hashMap.containsKey(hash)) {
				hashMap.put(hash, index);
			} else {
				int previouslyStored = hashMap.get(hash);
				// Mark older to be removed
				if (mergedPrescriptionFavoritesList.get(previouslyStored).getLastUpdateDate().compareTo(it.getLastUpdateDate()) > 0) {
					indexesToBeDeleted.add(index);
				} else {
					indexesToBeDeleted.add(previouslyStored);
				}
			}
			index++;
		}
		if (indexesToBeDeleted.size() > 0) {
			List<Integer> indexesToBeDeletedList;
			if (indexesToBeDeleted.size() == 1) {
				indexesToBeDeletedList = Collections.singletonList(indexesToBeDeleted.iterator().next());
			} else {
				indexesToBeDeletedList = new ArrayList<>(indexesToBeDeleted);
				// Sort it in descending order in order to achieve a safe deletion without affecting the indexes.
				Collections.sort(indexesToBeDeletedList, (i1, i2) -> i2 - i1);
			}

			// The loop variable is a primitive int, so remove treats it as a position rather than
			// as an object to find.
			for (int it: indexesToBeDeletedList) {
				Log.v("cyrenix.log.asset", "a favorite " + mergedPrescriptionFavoritesList.remove(it).getUri().toString() +
						" in the merged asset has a hash that conflicts with that of another favorite; since it is the older of the two," +
						" it is being removed from the asset");
			}
		}

		// Each repeat of a name already seen gets the fixed suffix " (1)", so "Morning dose" twice
		// becomes "Morning dose" and "Morning dose (1)"; renamed names are not added to this set.
		Set<String> favoriteNames = new HashSet<>();
		index = 0;
		// Key -> Index at mergedPrescriptionFavoritesList, Value -> New Favorite (Renamed)
		Map<Integer, PrescriptionFavorite> updateMap = null;
		for (PrescriptionFavorite it:
			 mergedPrescriptionFavoritesList) {
			if (!favoriteNames.contains(it.getName())) {
				favoriteNames.add(it.getName());
			} else {
				PrescriptionFavorite.Default favorite =  new PrescriptionFavorite.Default(it);
				// Append a suffix to the conflicting name
				favorite.setName(favorite.getName() + " " + "(" + 1 + ")");
				Log.v("cyrenix.log.asset", "favorite " + it.getUri().toString()  + " has a name that conflicts " +
						"with that of another favorite; it is being renamed to " + favorite.getName());
				// Cannot modify the list while iterating it
				if (updateMap == null) {
					updateMap = new HashMap<>();
				}
				// Keep track of elements that have to be renamed
				updateMap.put(index, favorite);
			}
			index++;
		}
		// Replace the renamed favorites in the list
		if (updateMap != null) {
			for (Map.Entry<Integer, PrescriptionFavorite> it:
					updateMap.entrySet()) {
				// set replaces in place, so each renamed favorite keeps its position and the order
				// from the merge passes survives.
				mergedPrescriptionFavoritesList.set(it.getKey(), it.getValue());
			}
		}

		// Empty lists become null to match what the builder produces for absent sections;
		// otherAsset's collections are passed on and wrapped again in new read-only views.
		PrescriptionsMetadataAsset mergedAsset =
			new PrescriptionsMetadataAsset(mergedPrescriptionFavoritesList.isEmpty() ? null : mergedPrescriptionFavoritesList,
				mergedDeletedFavoritesList.isEmpty() ? null : mergedDeletedFavoritesList,
				otherAsset.signaInstructions,
				otherAsset.medicationStrengthOverrides,
				otherAsset.autoCalculateDosagesFlags,
				otherAsset.dosageBases,
				otherAsset.solutionVolumes);

		// The merged asset carries this asset's ETag; the cast relies on setETag returning this
		// asset type.
		return (PrescriptionsMetadataAsset) mergedAsset.setETag(ETag);
	}

	@NonNull
	@Override
	public String toJson()
	{
		// Serializes through GSON with TYPE, so the output is exactly what TypeAdapter.write
		// emits.
		return GSON.toJson(this, TYPE);
	}
}
