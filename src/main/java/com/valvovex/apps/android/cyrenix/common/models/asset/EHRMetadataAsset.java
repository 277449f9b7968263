/*
 * Holds one EHR metadata asset: note categories, parameter definitions, forms, simple-form choices
 * per category, tag sequences per definition, and diagnostic classification settings. Instances
 * are assembled through Builder, and toBuilder turns an asset back into a Builder for editing.
 * JSON goes through the hand-written TypeAdapter registered in the shared GSON instance, which
 * calls back into that same GSON for forms, parameter definitions and tag sequences. The nested
 * classes also implement Parcelable, marking each nullable value with a flag byte before it.
 */
package com.valvovex.apps.android.cyrenix.common.models.asset;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.DiagnosticClassificationScheme;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.cyrenix.common.models.EHRForm;
import com.cyrenix.common.models.EHRFormTypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every content field may be null, meaning the part is absent; the JSON writer leaves out each
 * null part rather than writing an empty value.
 */
public class EHRMetadataAsset extends MedicalBusinessAsset<EHRMetadataAsset> {
	public static final Type ASSETTYPE = Type.EHRMetadata;
	/**
	 * Serves as the key under which TypeAdapter is registered in GSON, and toJson passes it so
	 * that adapter is the one chosen.
	 */
	public static final java.lang.reflect.Type TYPE = new TypeToken<EHRMetadataAsset>() {}.getType();
	public static final Parcelable.Creator<EHRMetadataAsset> CREATOR = new Parcelable.Creator<EHRMetadataAsset>() {
		@Override
		public EHRMetadataAsset createFromParcel(Parcel source) {
			// The result of the inherited readFromParcel is cast, so the parcel must contain an
			// EHRMetadataAsset or a ClassCastException is thrown.
			return (EHRMetadataAsset) readFromParcel(source);
		}

		@Override
		public EHRMetadataAsset[] newArray(int size) {
			return new EHRMetadataAsset[size];
		}
	};
	/**
	 * TypeAdapter and Category refer back to this instance while serializing, so nested forms,
	 * parameter definitions and tag-sequence maps use the adapters registered here.
	 * ParameterDefinition gets both a type adapter and an instance creator.
	 */
	public static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(EHRMetadataAsset.TYPE, new EHRMetadataAsset.TypeAdapter())
			.registerTypeAdapter(ParameterDefinition.TYPE, new ParameterDefinition.TypeAdapter())
			.registerTypeAdapter(ParameterDefinition.class, ParameterDefinition.INSTANCE_CREATOR)
			.registerTypeAdapter(EHRForm.TYPE, new EHRFormTypeAdapter())
			.create();
	/**
	 * No setter is called, so every field of this asset is null.
	 */
	public static final EHRMetadataAsset EMPTY = new EHRMetadataAsset.Builder().build();
	
	public final List<Category> categories;
	public final List<ParameterDefinition> parameterDefinitions;
	public final List<EHRForm> forms;
	public final List<UseSimpleFormForCategory> useSimpleFormForCategories;
	public final Map<String, List<TagAndSequence>> definitionTagSequences;
	public final DiagnosticClassificationScheme diagnosticClassificationScheme;
	public final String dsm5UseWhichCodes;
	public final Boolean dsm5IncludeCodesOnly;
	
	/**
	 * Keeps the failure in the superclass and leaves all content null, so readers must handle a
	 * failed asset having no lists at all.
	 */
	protected EHRMetadataAsset(IOException failure) {
		super(failure);
		this.categories = null;
		this.parameterDefinitions = null;
		this.forms = null;
		this.useSimpleFormForCategories = null;
		this.definitionTagSequences = null;
		this.diagnosticClassificationScheme = null;
		this.dsm5UseWhichCodes = null;
		this.dsm5IncludeCodesOnly = null;
	}
	
	/**
	 * Stores the given references without copying. build() hands over the Builder's own lists, so
	 * adding to a Builder after build() also changes the asset already built.
	 */
	protected EHRMetadataAsset(List<Category> categories, List<ParameterDefinition> parameterDefinitions,
			List<EHRForm> forms, List<UseSimpleFormForCategory> useSimpleFormForCategories,
			Map<String, List<TagAndSequence>> definitionTagSequences, DiagnosticClassificationScheme diagnosticClassificationScheme,
			String dsm5UseWhichCodes, Boolean dsm5IncludeCodesOnly) {
		this.categories = categories;
		this.parameterDefinitions = parameterDefinitions;
		this.forms = forms;
		this.useSimpleFormForCategories = useSimpleFormForCategories;
		this.definitionTagSequences = definitionTagSequences;
		this.diagnosticClassificationScheme = diagnosticClassificationScheme;
		this.dsm5UseWhichCodes = dsm5UseWhichCodes;
		this.dsm5IncludeCodesOnly = dsm5IncludeCodesOnly;
	}
	
	@Override
	public Type getType() {
		return ASSETTYPE;
	}
	
	@Override
	public String toJson() {
		return GSON.toJson(this, EHRMetadataAsset.TYPE);
	}
	
	// Categories, parameter definitions and tag sequences are copied; forms are shared.
	public Builder toBuilder() {
		var builder = new Builder();
		if (categories != null) {
			for (var category : categories) {
				builder.addCategory(new Category(category));
			}
		}
		if (parameterDefinitions != null) {
			for (var definition : parameterDefinitions) {
				// Each definition is rebuilt through ParameterDefinition.Default.Builder, seeded
				// from the existing one.
				builder.addParameterDefinition(new ParameterDefinition.Default.Builder(definition).build());
			}
		}
		if (forms != null) {
			for (var form : forms) {
				builder.addForm(form);
			}
		}
		if (useSimpleFormForCategories != null) {
			for (var ref : useSimpleFormForCategories) {
				builder.addUseSimpleFormForCategory(ref.uri, ref.sequence);
			}
		}
		// Both the map and every inner list are new, and each TagAndSequence is copied, so edits
		// made through the builder's map leave this asset's map unchanged.
		if (definitionTagSequences != null) {
			Map<String, List<TagAndSequence>> tagSequencesCopy = new HashMap<>(definitionTagSequences.size());
			for (Map.Entry<String, List<TagAndSequence>> entry : definitionTagSequences.entrySet()) {
				List<TagAndSequence> sequencesCopy = new ArrayList<>(entry.getValue().size());
				for (var tagAndSequence : entry.getValue()) {
					sequencesCopy.add(new TagAndSequence(tagAndSequence));
				}
				tagSequencesCopy.put(entry.getKey(), sequencesCopy);
			}
			builder.setDefinitionTagSequences(tagSequencesCopy);
		}
		builder.setDiagnosticClassificationScheme(diagnosticClassificationScheme);
		builder.setDsm5UseWhichCodes(dsm5UseWhichCodes);
		builder.setDsm5IncludeCodesOnly(dsm5IncludeCodesOnly);
		return builder;
	}
	
	/**
	 * A mutable tag paired with an optional sequence. In a parcel it is written as the string,
	 * then a presence byte, then the int only when present.
	 */
	public static class TagAndSequence implements Parcelable {
		public static final java.lang.reflect.Type TYPE = new TypeToken<TagAndSequence>() {}.getType();
		/**
		 * TypeAdapter uses this type to write and read the whole definitionTagSequences map in one
		 * GSON call. GSON has no adapter registered for TagAndSequence, so Gson's reflective
		 * handling maps the fields tag and sequence.
		 */
		public static final java.lang.reflect.Type TYPE_MAP_OF_LISTS = new TypeToken<Map<String, List<TagAndSequence>>>() {}.getType();
		public static final Parcelable.Creator<TagAndSequence> CREATOR = new Parcelable.Creator<TagAndSequence>() {

			@Override
			public TagAndSequence createFromParcel(Parcel source) {
				return new TagAndSequence(source);
			}

			@Override
			public TagAndSequence[] newArray(int size) {
				return new TagAndSequence[size];
			}
		};
	
		public String tag;
		public Integer sequence;

		public TagAndSequence(String tag, Integer sequence) {
			this.tag = tag;
			this.sequence = sequence;
		}

		/**
		 * Both fields hold immutable values, so copying the references gives a fully independent
		 * copy.
		 */
		public TagAndSequence(TagAndSequence source) {
			this(source.tag, source.sequence);
		}

		/**
		 * The read order must match writeToParcel. For example, sequence 5 is written as byte 1
		 * followed by int 5, while a null sequence is a single byte 0 with no int after it.
		 */
		private TagAndSequence(Parcel source) {
			tag = source.readString();
			if (source.readByte() == 0) sequence = null;
			else {
				sequence = source.readInt();
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(tag);
			if (sequence == null) dest.writeByte((byte) 0);
			else {
				dest.writeByte((byte) 1);
				dest.writeInt(sequence);
			}
		}
		
		@Override
		public String toString() {
			return "TagAndSequence{" +
					"tag='" + tag + '\'' +
					", sequence=" + sequence +
					'}';
		}

	}
	
	/**
	 * Marks a category URI as using the simple form, with an optional sequence. Only the Builder
	 * and the parcel constructor create it inside this class.
	 */
	public static class UseSimpleFormForCategory implements Parcelable {
		public static final Parcelable.Creator<UseSimpleFormForCategory> CREATOR = new Parcelable.Creator<UseSimpleFormForCategory>() {
			
			@Override
			public UseSimpleFormForCategory createFromParcel(Parcel source) {
				return new UseSimpleFormForCategory(source);
			}
			
			@Override
			public UseSimpleFormForCategory[] newArray(int size) {
				return new UseSimpleFormForCategory[size];
			}
		};
		
		public Uri uri;
		public Integer sequence;

		public UseSimpleFormForCategory(Uri uri, Integer sequence) {
			this.uri = uri;
			this.sequence = sequence;
		}
		
		private UseSimpleFormForCategory(Parcel source) {
			// Pairs with writeParcelable in writeToParcel and uses Uri's class loader to rebuild
			// the Uri.
			uri = source.readParcelable(Uri.class.getClassLoader());
			if (source.readByte() == 0) sequence = null;
			else {
				sequence = source.readInt();
			}
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(uri, flags);
			if (sequence == null) dest.writeByte((byte) 0);
			else {
				dest.writeByte((byte) 1);
				dest.writeInt(sequence);
			}
		}
	}

	/**
	 * A mutable note category. It is filled either field by field (as read() does), by the copy
	 * constructor, or from a parcel.
	 */
	public static class Category implements Parcelable {
		public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
			@Override
			public Category createFromParcel(Parcel source) {
				return new Category(source);
			}

			@Override
			public Category[] newArray(int size) {
				return new Category[size];
			}
		};

		public Uri uri;
		public String clientUUID;
		public Uri typeUri;
		public Uri defaultTypeUri;
		public String key;
		public String label;
		public boolean inactive;
		public IEHRCompositionType.Category ehrTypeCategory;
		public IEHRCompositionEntry.Category ehrEntryCategory;
		public Boolean isMPGroup;
		public Integer sequence;
		public List<String> snomedConceptIds;
		public boolean snomedConceptsEnabled;

		public Category() {}

		public Category(Category source) {
			uri = source.uri;
			clientUUID = source.clientUUID;
			typeUri = source.typeUri;
			defaultTypeUri = source.defaultTypeUri;
			key = source.key;
			label = source.label;
			inactive = source.inactive;
			ehrTypeCategory = source.ehrTypeCategory;
			ehrEntryCategory = source.ehrEntryCategory;
			isMPGroup = source.isMPGroup;
			sequence = source.sequence;
			// The concept id list is copied so the two categories don't share it. The Uri and enum
			// fields are shared, since they are not modified in place.
			snomedConceptIds = (source.snomedConceptIds != null) ? new ArrayList<String>(source.snomedConceptIds) : null;
			snomedConceptsEnabled = source.snomedConceptsEnabled;
		}

		/**
		 * Only the fields the NoteCategory constructor takes are carried over. clientUUID,
		 * isMPGroup, sequence and the SNOMED fields are dropped.
		 */
		public NoteCategory toNoteCategory() {
			return new NoteCategory(uri, key, label, inactive, defaultTypeUri, typeUri, ehrTypeCategory, ehrEntryCategory);
		}

		/**
		 * Returns the same object when the flag already matches, so an unchanged result is
		 * identical to the receiver. Otherwise only the copy changes.
		 */
		public Category withSNOMEDConceptsEnabledFlag(boolean enabled) {
			if (enabled == snomedConceptsEnabled) return this;
			var copy = new EHRMetadataAsset.Category(this);
			copy.snomedConceptsEnabled = enabled;
			return copy;
		}

		/**
		 * Must read fields in exactly the order writeToParcel writes them, including the flag
		 * bytes before isMPGroup and sequence. Adding a field means changing both methods
		 * together.
		 */
		protected Category(Parcel source) {
			uri = source.readParcelable(Uri.class.getClassLoader());
			clientUUID = source.readString();
			typeUri = source.readParcelable(Uri.class.getClassLoader());
			defaultTypeUri = source.readParcelable(Uri.class.getClassLoader());
			key = source.readString();
			label = source.readString();
			inactive = Utils.readParcelBoolean(source);
			ehrTypeCategory = Utils.readParcelEnum(source, IEHRCompositionType.Category.class);
			ehrEntryCategory = Utils.readParcelEnum(source, IEHRCompositionEntry.Category.class);
			// 0 = null, 1 = true, anything else = false
			byte byteVal = source.readByte();
			isMPGroup = (byteVal == 0) ? null : (byteVal == 1);
			if (source.readByte() == 0) sequence = null;
			else sequence = source.readInt();
			// Pairs with writeStringList in writeToParcel.
			snomedConceptIds = source.createStringArrayList();
			snomedConceptsEnabled = Utils.readParcelBoolean(source);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(uri, flags);
			dest.writeString(clientUUID);
			dest.writeParcelable(typeUri, flags);
			dest.writeParcelable(defaultTypeUri, flags);
			dest.writeString(key);
			dest.writeString(label);
			Utils.writeParcelBoolean(inactive, dest);
			Utils.writeParcelEnum(ehrTypeCategory, dest);
			Utils.writeParcelEnum(ehrEntryCategory, dest);
			// Encodes the three states of isMPGroup: null as 0, true as 1, false as 2. The parcel
			// constructor maps 2 back to false.
			dest.writeByte((byte) ((isMPGroup == null) ? 0 : (isMPGroup ? 1 : 2)));
			if (sequence == null) dest.writeByte((byte) 0);
			else {
				dest.writeByte((byte) 1);
				dest.writeInt(sequence);
			}
			dest.writeStringList(snomedConceptIds);
			Utils.writeParcelBoolean(snomedConceptsEnabled, dest);
		}

		public void write(JsonWriter writer) throws IOException {
			writer.beginObject();
			// uri is dereferenced without a check, so it must be set before writing or a
			// NullPointerException is thrown.
			writer.name("uri").value(uri.toString());
			if (clientUUID != null) {
				writer.name("clientUUID").value(clientUUID);
			}
			if (typeUri != null) {
				writer.name("typeUri").value(typeUri.toString());
			}
			if (defaultTypeUri != null) {
				writer.name("defaultTypeUri").value(defaultTypeUri.toString());
			}
			writer.name("key").value(key);
			writer.name("label").value(label);
			// Written only when true; read() leaves a new Category's default of false when the
			// name is missing.
			if (inactive)
				writer.name("inactive").value(true);
			if (ehrTypeCategory != null) {
				writer.name("ehrTypeCategory").value(ehrTypeCategory.toString());
			}
			if (ehrEntryCategory != null) {
				writer.name("ehrEntryCategory").value(ehrEntryCategory.toString());
			}
			// Only true is written, so false and null both disappear. A category with isMPGroup
			// false reads back with isMPGroup null.
			if (Utils.defaultValue(isMPGroup, false))
				writer.name("isMPGroup").value(true);
			if (sequence != null) {
				writer.name("sequence").value(sequence);
			}
			if (snomedConceptIds != null) {
				writer.name("snomedConceptIds");
				writer.beginArray();
				for (var conceptId : snomedConceptIds)
					writer.value(conceptId);
				writer.endArray();
			}
			// Omitted for MP groups. For example, isMPGroup true with snomedConceptsEnabled true
			// writes no snomedConceptsEnabled, and reading it into a new Category gives false.
			if (!Utils.defaultValue(isMPGroup, false))
				writer.name("snomedConceptsEnabled").value(snomedConceptsEnabled);
			writer.endObject();
		}

		/**
		 * Fills this instance in place, accepting names in any order. Fields missing from the JSON
		 * keep their current values, and unknown names are skipped.
		 */
		public void read(JsonReader reader) throws IOException {
			reader.beginObject();
			while (reader.hasNext()) {
				var fieldName = reader.nextName();
				switch (fieldName) {
					case "uri" -> uri = Uri.parse(reader.nextString());
					case "clientUUID" -> clientUUID = reader.nextString();
					case "typeUri" -> typeUri = Uri.parse(reader.nextString());
					case "defaultTypeUri" -> defaultTypeUri = Uri.parse(reader.nextString());
					case "key" -> key = reader.nextString();
					case "label" -> label = reader.nextString();
					case "inactive" -> inactive = reader.nextBoolean();
					case "ehrTypeCategory" -> ehrTypeCategory = Utils.safeEnumLookup(IEHRCompositionType.Category.class, reader.nextString());
					case "ehrEntryCategory" -> ehrEntryCategory = Utils.safeEnumLookup(IEHRCompositionEntry.Category.class, reader.nextString());
					case "isMPGroup" -> isMPGroup = reader.nextBoolean();
					case "sequence" -> sequence = reader.nextInt();
					case "snomedConceptIds" -> {
						// A new list replaces any earlier one, so a repeated snomedConceptIds name
						// keeps only the last array.
						snomedConceptIds = new ArrayList<>();
						reader.beginArray();
						while (reader.hasNext())
							snomedConceptIds.add(reader.nextString());
						reader.endArray();
					}
					case "snomedConceptsEnabled" -> snomedConceptsEnabled = reader.nextBoolean();
					default -> reader.skipValue();
				}
			}
			reader.endObject();
		}

		@Override
		public String toString() {
			return "Category{" +
					"uri=" + uri +
					", clientUUID='" + clientUUID + '\'' +
					", typeUri=" + typeUri +
					", defaultTypeUri=" + defaultTypeUri +
					", key='" + key + '\'' +
					", label='" + label + '\'' +
					", inactive=" + inactive +
					", ehrTypeCategory=" + ehrTypeCategory +
					", ehrEntryCategory=" + ehrEntryCategory +
					", isMPGroup=" + isMPGroup +
					", sequence=" + sequence +
					", snomedConceptIds=" + snomedConceptIds +
					", snomedConceptsEnabled=" + snomedConceptsEnabled +
					'}';
		}
	}
	
	/**
	 * Each list starts null and is created on its first add. Parts never set stay null and reach
	 * the asset as null.
	 */
	public static class Builder {
		
		private List<Category> categories;
		private List<ParameterDefinition> parameterDefinitions;
		private List<EHRForm> forms;
		private List<UseSimpleFormForCategory> useSimpleFormForCategories;
		private Map<String, List<TagAndSequence>> definitionTagSequences;
		private DiagnosticClassificationScheme diagnosticClassificationScheme;
		private String dsm5UseWhichCodes;
		private Boolean dsm5IncludeCodesOnly;
		
		public EHRMetadataAsset build() {
			return new EHRMetadataAsset(categories, parameterDefinitions, forms, useSimpleFormForCategories, definitionTagSequences, diagnosticClassificationScheme, dsm5UseWhichCodes, dsm5IncludeCodesOnly);
		}
		
		public Builder addCategory(Category category) {
			if (categories == null) {
				categories = new ArrayList<Category>();
			}
			categories.add(category);
			return this;
		}
		
		public Builder addForm(EHRForm form) {
			if (forms == null) {
				forms = new ArrayList<EHRForm>();
			}
			forms.add(form);
			return this;
		}
		
		public Builder addParameterDefinition(ParameterDefinition pd) {
			if (parameterDefinitions == null) {
				parameterDefinitions = new ArrayList<ParameterDefinition>();
			}
			parameterDefinitions.add(pd);
			return this;
		}
		
		public Builder addUseSimpleFormForCategory(Uri uri, Integer sequence) {
			if (useSimpleFormForCategories == null) {
				useSimpleFormForCategories = new ArrayList<UseSimpleFormForCategory>();
			}
			useSimpleFormForCategories.add(new UseSimpleFormForCategory(uri, sequence));
			return this;
		}
		
		/**
		 * Returns the live list (or null), so changes made through it show up in the next build().
		 */
		public List<Category> getCategories() {
			return categories;
		}
		
		/**
		 * Stores the caller's list itself, as setForms and setDefinitionTagSequences also do.
		 * setParameterDefinitions and setUseSimpleFormForCategories copy theirs instead.
		 */
		public Builder setCategories(List<Category> categories) {
			this.categories = categories;
			return this;
		}
		
		public Builder setDefinitionTagSequences(Map<String, List<TagAndSequence>> definitionTagSequences) {
			this.definitionTagSequences = definitionTagSequences;
			return this;
		}

		public Builder setDiagnosticClassificationScheme(DiagnosticClassificationScheme scheme) {
			this.diagnosticClassificationScheme = scheme;
			return this;
		}
		
		public Builder setDsm5UseWhichCodes(String dsm5UseWhichCodes) {
			this.dsm5UseWhichCodes = dsm5UseWhichCodes;
			return this;
		}

		public Builder setDsm5IncludeCodesOnly(Boolean dsm5IncludeCodesOnly) {
			this.dsm5IncludeCodesOnly = dsm5IncludeCodesOnly;
			return this;
		}
		
		public Builder setForms(List<EHRForm> forms) {
			this.forms = forms;
			return this;
		}
		
		/**
		 * Copying into a new ArrayList also widens a list of a ParameterDefinition subtype to the
		 * declared element type.
		 */
		public Builder setParameterDefinitions(List<? extends ParameterDefinition> parameterDefinitions) {
			this.parameterDefinitions = (parameterDefinitions != null) ? new ArrayList<ParameterDefinition>(parameterDefinitions) : null;
			return this;
		}
		
		public Builder setUseSimpleFormForCategories(List<UseSimpleFormForCategory> useSimpleFormForCategories) {
			this.useSimpleFormForCategories = (useSimpleFormForCategories != null) ? new ArrayList<UseSimpleFormForCategory>(useSimpleFormForCategories) : null;
			return this;
		}
		
	}

	/**
	 * The writer emits names in a fixed order and skips null parts, while the reader accepts any
	 * order and skips unknown names. An empty list is written as [] but read back as null, because
	 * the read loops only add elements and lists are created on the first add.
	 */
	public static class TypeAdapter extends com.google.gson.TypeAdapter<EHRMetadataAsset> {

		@Override
		public void write(JsonWriter writer, EHRMetadataAsset ehrMetadata) throws IOException {
			writer.beginObject();
			if (ehrMetadata.categories != null) {
				writer.name("categories");
				writer.beginArray();
				for (var category : ehrMetadata.categories) {
					category.write(writer);
				}
				writer.endArray();
			}
			if (ehrMetadata.definitionTagSequences != null) {
				writer.name("definitionTagSequences");
				// Serialized through GSON straight into the same writer, so the map appears inline
				// as the value of this name.
				GSON.toJson(ehrMetadata.definitionTagSequences, TagAndSequence.TYPE_MAP_OF_LISTS, writer);
			}
			if (ehrMetadata.diagnosticClassificationScheme != null) {
				// The scheme is stored by its displayName, and read() restores it through
				// DiagnosticClassificationScheme.forDisplayName.
				writer.name("diagnosticClassificationScheme").value(ehrMetadata.diagnosticClassificationScheme.displayName);
			}
			if (ehrMetadata.dsm5IncludeCodesOnly != null) {
				writer.name("dsm5IncludeCodesOnly").value(ehrMetadata.dsm5IncludeCodesOnly);
			}
			if (ehrMetadata.dsm5UseWhichCodes != null) {
				writer.name("dsm5UseWhichCodes").value(ehrMetadata.dsm5UseWhichCodes);
			}
			if (ehrMetadata.forms != null) {
				writer.name("forms");
				writer.beginArray();
				for (var form : ehrMetadata.forms) {
					// Each form goes through the EHRForm adapter registered in GSON, inside the
					// array this method opened.
					GSON.toJson(form, EHRForm.TYPE, writer);
				}
				writer.endArray();
			}
			if (ehrMetadata.parameterDefinitions != null) {
				writer.name("parameterDefinitions");
				// Written as one list through TYPE_LIST, but read() parses it element by element
				// with ParameterDefinition.TYPE.
				GSON.toJson(ehrMetadata.parameterDefinitions, ParameterDefinition.TYPE_LIST, writer);
			}
			if (ehrMetadata.useSimpleFormForCategories != null) {
				writer.name("useSimpleFormForCategories");
				writer.beginArray();
				for (var ref : ehrMetadata.useSimpleFormForCategories) {
					writer.beginObject();
					// ref.uri must be non-null here. A null sequence leaves out the name entirely,
					// and read() then passes null.
					writer.name("uri").value(ref.uri.toString());
					if (ref.sequence != null) writer.name("sequence").value(ref.sequence);
					writer.endObject();
				}
				writer.endArray();
			}
			writer.endObject();
		}

		@Override
		public EHRMetadataAsset read(JsonReader reader) throws IOException {
			// Values are collected in a Builder, so any name missing from the JSON leaves that
			// part null in the built asset.
			var builder = new Builder();
			reader.beginObject();
			while (reader.hasNext()) {
				var fieldName = reader.nextName();
				switch (fieldName) {
					case "categories" -> {
						reader.beginArray();
						while (reader.hasNext()) {
							var category = new Category();
							category.read(reader);
							builder.addCategory(category);
						}
						reader.endArray();
					}
					case "definitionTagSequences" -> {
						// The whole map, including every inner list, is parsed in one GSON call
						// and stored by reference.
						var definitionTagSequences = GSON.<Map<String, List<TagAndSequence>>>fromJson(reader, TagAndSequence.TYPE_MAP_OF_LISTS);
						builder.setDefinitionTagSequences(definitionTagSequences);
					}
					case "diagnosticClassificationScheme" -> builder.setDiagnosticClassificationScheme(DiagnosticClassificationScheme.forDisplayName(reader.nextString()));
					case "dsm5IncludeCodesOnly" -> builder.setDsm5IncludeCodesOnly(reader.nextBoolean());
					case "dsm5UseWhichCodes" -> builder.setDsm5UseWhichCodes(reader.nextString());
					case "forms" -> {
						reader.beginArray();
						while (reader.hasNext()) {
							// Each parsed form is appended, so an array with no elements leaves
							// forms null instead of empty.
							builder.addForm(GSON.fromJson(reader, EHRForm.TYPE));
						}
						reader.endArray();
					}
					case "parameterDefinitions" -> {
						reader.beginArray();
						while (reader.hasNext()) {
							builder.addParameterDefinition(GSON.fromJson(reader, ParameterDefinition.TYPE));
						}
						reader.endArray();
					}
					case "useSimpleFormForCategories" -> {
						reader.beginArray();
						while (reader.hasNext()) {
							reader.beginObject();
							Uri uri = null;
							Integer sequence = null;
							while (reader.hasNext()) {
								var ref = reader.nextName();
								switch (ref) {
									case "uri" -> uri = Uri.parse(reader.nextString());
									case "sequence" -> sequence = reader.nextInt();
									default -> reader.skipValue();
								}
							}
							reader.endObject();
							// Entries without a uri are dropped silently, so the count read back
							// can be smaller than the count in the JSON.
							if (uri != null)
								builder.addUseSimpleFormForCategory(uri, sequence);
						}
						reader.endArray();
					}
					default -> reader.skipValue();
				}
			}
			reader.endObject();
			// Called only after the closing brace has been consumed, so the reader is left just
			// past this object.
			return builder.build();
		}

	}
}
