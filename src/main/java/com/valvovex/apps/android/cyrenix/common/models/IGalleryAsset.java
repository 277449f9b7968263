/*
 * Models a gallery asset (document, image, video, audio or other) with its metadata and a list of
 * language-tagged content items. Default holds the fields, restores them from a parcel after its
 * IModel.Default base, and deep-copies the languages and content lists in copyFrom. Its toEntity
 * turns the asset into an API Entity, where the referenceOnly, forUpdate and full flags decide
 * which properties are sent. Each nested Default.Content becomes an associatedMedia entity of its
 * own.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IGalleryAsset extends IModel
{
	/**
	 * Each constant carries the schema.org class URI that toEntity sets as the entity type when
	 * full is requested.
	 */
	enum Type
	{
		Document("http://schema.org/DigitalDocument"),
		Image("http://schema.org/ImageObject"),
		Video("http://schema.org/VideoObject"),
		Audio("http://schema.org/AudioObject"),
		Other("http://schema.org/CreativeWork");

		Type(String entityClass) {
			this.entityClass = entityClass;
		}
		public final String entityClass;
	}

	Type getType();
	String getName();
	String getDescription();
	Date getDateCreated();
	Date getDatePublished();
	Date getDateModified();
	Integer getSequence();
	String getMediaType();
	boolean isActive();
	Uri getAllowedDocumentTypeUri();
	List<String> getAvailableLanguages();
	Uri getContentURL();
	List<? extends Content> getContent();
	File getFile();
	IGalleryAsset setFile(File file);

	/**
	 * One content item, identified by URI and ETag and tagged with a language; toEntity builds its
	 * nested entity.
	 */
	interface Content extends Parcelable
	{
		Uri getURI();
		String getETag();
		String getLanguage();
		Entity toEntity(APIClient client);
	}

	/**
	 * Inside this class the name Content resolves to the nested Default.Content, not the
	 * interface, so the content field, the parcel CREATOR and the copy helpers all use that class.
	 */
	public static class Default extends IModel.Default implements IGalleryAsset
	{
		protected Type type;
		protected String name;
		protected String description;
		protected Date dateCreated;
		protected Date datePublished;
		protected Date dateModified;
		protected Integer sequence;
		protected String mediaType;
		protected boolean active;
		protected Uri allowedDocumentTypeUri;
		protected List<String> availableLanguages;
		protected Uri contentUrl;
		protected List<Content> content;
		/**
		 * Local file for the asset; it is parcelled and shared by copyFrom, but toEntity never
		 * sends it.
		 */
		protected File file;

		public Default()
		{
		}

		/**
		 * Base fields are read first because writeToParcel writes them first. The rest must follow
		 * writeToParcel field by field, and the content list is rebuilt through Default.Content's
		 * CREATOR.
		 */
		protected Default(Parcel in)
		{
			super(in);
			this.type = Utils.readParcelEnum(in, Type.class);
			this.name = in.readString();
			this.description = in.readString();
			this.dateCreated = Utils.readParcelDate(in);
			this.datePublished = Utils.readParcelDate(in);
			this.dateModified = Utils.readParcelDate(in);
			this.sequence = Utils.readParcelInteger(in);
			this.mediaType = in.readString();
			this.active = Utils.readParcelBoolean(in);
			this.allowedDocumentTypeUri = in.readParcelable(Uri.class.getClassLoader());
			this.availableLanguages = in.createStringArrayList();
			this.contentUrl = in.readParcelable(Uri.class.getClassLoader());
			this.content = in.createTypedArrayList(Content.CREATOR);
			this.file = Utils.readParcelFile(in);
		}

		/**
		 * After clearing the base fields, every field here returns to its new-object value; active
		 * is a primitive, so it goes back to false rather than null.
		 */
		@Override
		public void clear()
		{
			super.clear();
			this.type = null;
			this.name = null;
			this.description = null;
			this.dateCreated = null;
			this.datePublished = null;
			this.dateModified = null;
			this.sequence = null;
			this.mediaType = null;
			this.active = false;
			this.allowedDocumentTypeUri = null;
			this.availableLanguages = null;
			this.contentUrl = null;
			this.content = null;
			this.file = null;
		}

		/**
		 * Languages are copied into a new list and each content item into a new Default.Content,
		 * so later list edits on either side stay separate. The Date objects, URIs and File are
		 * shared references.
		 */
		public void copyFrom(IGalleryAsset other)
		{
			super.copyFrom(other);
			this.type = other.getType();
			this.name = other.getName();
			this.description = other.getDescription();
			this.dateCreated = other.getDateCreated();
			this.datePublished = other.getDatePublished();
			this.dateModified = other.getDateModified();
			this.sequence = other.getSequence();
			this.mediaType = other.getMediaType();
			this.active = other.isActive();
			this.allowedDocumentTypeUri = other.getAllowedDocumentTypeUri();
			this.availableLanguages = other.getAvailableLanguages() != null ? new ArrayList<>(other.getAvailableLanguages()) : null;
			this.contentUrl = other.getContentURL();
			this.content = Content.CopyHelpers.copiesOf(other.getContent());
			this.file = other.getFile();
		}

		//region Parcelable

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Any new field needs a write here and a read at the same position in the Parcel
			// constructor.
			super.writeToParcel(dest, flags);
			Utils.writeParcelEnum(this.type, dest);
			dest.writeString(this.name);
			dest.writeString(this.description);
			Utils.writeParcelDate(this.dateCreated, dest);
			Utils.writeParcelDate(this.datePublished, dest);
			Utils.writeParcelDate(this.dateModified, dest);
			Utils.writeParcelInteger(this.sequence, dest);
			dest.writeString(this.mediaType);
			Utils.writeParcelBoolean(this.active, dest);
			dest.writeParcelable(this.allowedDocumentTypeUri, flags);
			dest.writeStringList(this.availableLanguages);
			dest.writeParcelable(this.contentUrl, flags);
			dest.writeTypedList(this.content);
			Utils.writeParcelFile(this.file, dest);
		}

		/**
		 * Lets Parcel rebuild the asset; it always yields an IGalleryAsset.Default.
		 */
		public static final Creator<IGalleryAsset.Default> CREATOR = new Creator<IGalleryAsset.Default>()
		{
			@Override
			public IGalleryAsset.Default createFromParcel(Parcel in) { return new IGalleryAsset.Default(in); }

			@Override
			public IGalleryAsset.Default[] newArray(int size) { return new IGalleryAsset.Default[size]; }
		};

		//endregion

		//region IGalleryAsset

		@Override
		public Type getType()
		{
			return this.type;
		}

		public IGalleryAsset.Default setType(Type type)
		{
			this.type = type;
			return this;
		}

		@Override
		public String getName()
		{
			return this.name;
		}

		public IGalleryAsset.Default setName(String name)
		{
			this.name = name;
			return this;
		}

		@Override
		public String getDescription()
		{
			return this.description;
		}

		public IGalleryAsset.Default setDescription(String description)
		{
			this.description = description;
			return this;
		}

		@Override
		public Date getDateCreated()
		{
			return this.dateCreated;
		}

		public IGalleryAsset.Default setDateCreated(Date dateCreated)
		{
			this.dateCreated = dateCreated;
			return this;
		}

		@Override
		public Date getDatePublished()
		{
			return this.datePublished;
		}

		public IGalleryAsset.Default setDatePublished(Date datePublished)
		{
			this.datePublished = datePublished;
			return this;
		}

		@Override
		public Date getDateModified()
		{
			return this.dateModified;
		}

		public IGalleryAsset.Default setDateModified(Date dateModified)
		{
			this.dateModified = dateModified;
			return this;
		}

		@Override
		public Integer getSequence()
		{
			return this.sequence;
		}

		public IGalleryAsset.Default setSequence(Integer sequence)
		{
			this.sequence = sequence;
			return this;
		}

		@Override
		public String getMediaType()
		{
			return this.mediaType;
		}

		public IGalleryAsset.Default setMediaType(String mediaType)
		{
			this.mediaType = mediaType;
			return this;
		}

		@Override
		public boolean isActive()
		{
			return this.active;
		}

		public IGalleryAsset.Default setActive(boolean active)
		{
			this.active = active;
			return this;
		}

		@Override
		public Uri getAllowedDocumentTypeUri()
		{
			return this.allowedDocumentTypeUri;
		}

		public IGalleryAsset.Default setAllowedDocumentTypeUri(Uri allowedDocumentTypeUri)
		{
			this.allowedDocumentTypeUri = allowedDocumentTypeUri;
			return this;
		}

		@Override
		public List<String> getAvailableLanguages()
		{
			return this.availableLanguages;
		}

		public IGalleryAsset.Default setAvailableLanguages(List<String> availableLanguages)
		{
			this.availableLanguages = availableLanguages;
			return this;
		}

		@Override
		public Uri getContentURL()
		{
			return this.contentUrl;
		}

		public IGalleryAsset.Default setContentURL(Uri contentUrl)
		{
			this.contentUrl = contentUrl;
			return this;
		}

		@Override
		public List<Content> getContent()
		{
			// Returns the live list, so callers can change it in place, unlike the read-only
			// exclude list of IEncounterReason.
			return this.content;
		}

		public IGalleryAsset.Default setContent(List<Content> content)
		{
			this.content = content;
			return this;
		}

		@Override
		public File getFile()
		{
			return this.file;
		}

		@Override
		public IGalleryAsset.Default setFile(File file)
		{
			this.file = file;
			return this;
		}

		//endregion

		//region Entity

		@Override
		protected <T extends Entity> T toEntity(APIClient client, boolean addPrefixes, boolean forUpdate, boolean referenceOnly, boolean full)
		{
			// With referenceOnly the entity holds only what the base class put in, with none of
			// the asset's own properties.
			final T entity = super.toEntity(client, addPrefixes, forUpdate, referenceOnly, full);
			if (referenceOnly) {
				return entity;
			}

			// Name and description are left out when null rather than sent empty.
			entity.setDataForPropertyIfNotNull("name", this.name)
				  .setDataForPropertyIfNotNull("description", this.description);

			// dateCreated is sent only when creating; on update it is left out, as is fileFormat
			// below.
			if (!forUpdate) {
				Utils.writeDateProperty(entity, "dateCreated", this.dateCreated);
			}
			// The sequence is sent as position in string form, so 3 becomes "3".
			if (this.sequence != null) {
				entity.setDataForProperty("position", String.valueOf(this.sequence));
			}

			// Only full sends the schema.org type, the etag, the modified and published dates and
			// the languages. Each language is its own availableLanguage value, so ["en", "fr"]
			// adds two values.
			if (full) {
				if (this.type != null) {
					entity.setType(this.type.entityClass);
				}
				// The base-class ETag goes under the cyrenix prefix and is skipped when null.
				entity.setDataForPropertyIfNotNull("cyrenix", "etag", getETag());
				Utils.writeDateProperty(entity, "dateModified", this.dateModified);
				Utils.writeDateProperty(entity, "datePublished", this.datePublished);
				if (this.availableLanguages != null) {
					for (final String language : this.availableLanguages) {
						entity.addDataForProperty("availableLanguage", language);
					}
				}
			}

			if (!forUpdate) {
				entity.setDataForPropertyIfNotNull("fileFormat", this.mediaType);
			}
			// contentUrl and the associatedMedia items are sent in every mode except
			// referenceOnly, updates included.
			if (this.contentUrl != null) {
				entity.setDataForProperty("contentUrl", this.contentUrl.toString());
			}
			// Each content item adds its own nested entity, built with the same client.
			if (this.content != null) {
				for (final Content content : this.content) {
					entity.addObjectForProperty("associatedMedia", content.toEntity(client));
				}
			}
			if (this.allowedDocumentTypeUri != null) {
				// Only the URI string is sent, under the cyrenix prefix.
				entity.setDataForProperty("cyrenix", "allowedDocumentType", this.allowedDocumentTypeUri.toString());
			}
			// Because active is a primitive it is never omitted under full; false goes out as
			// "false".
			if (full) {
				entity.setDataForProperty("cyrenix", "active", String.valueOf(this.active));
			}

			return entity;
		}

		//endregion

		@Override
		public String toString()
		{
			// The last five values are base-class fields, read directly from the protected members
			// of IModel.Default.
			return "Default{" +
					"type=" + type +
					", name='" + name + '\'' +
					", description='" + description + '\'' +
					", dateCreated=" + dateCreated +
					", datePublished=" + datePublished +
					", dateModified=" + dateModified +
					", sequence=" + sequence +
					", mediaType='" + mediaType + '\'' +
					", active=" + active +
					", allowedDocumentTypeUri=" + allowedDocumentTypeUri +
					", availableLanguages=" + availableLanguages +
					", contentUrl=" + contentUrl +
					", content=" + content +
					", file=" + file +
					", uri=" + uri +
					", clientUUID='" + clientUUID + '\'' +
					", ETag='" + ETag + '\'' +
					", canUpdate=" + canUpdate +
					", canDelete=" + canDelete +
					'}';
		}

		/**
		 * Mutable, parcelable content item; its three fields are parcelled in the order uri, etag,
		 * language, which the Parcel constructor must match.
		 */
		public static class Content implements IGalleryAsset.Content
		{
			protected Uri uri;
			protected String etag;
			protected String language;

			public Content()
			{
			}

			protected Content(Parcel in)
			{
				this.uri = in.readParcelable(Uri.class.getClassLoader());
				this.etag = in.readString();
				this.language = in.readString();
			}

			public void copyFrom(IGalleryAsset.Content other)
			{
				this.uri = other.getURI();
				this.etag = other.getETag();
				this.language = other.getLanguage();
			}

			//region Parcelable

			@Override
			public int describeContents() { return 0; }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				dest.writeParcelable(this.uri, flags);
				dest.writeString(this.etag);
				dest.writeString(this.language);
			}

			public static final Creator<IGalleryAsset.Default.Content> CREATOR = new Creator<IGalleryAsset.Default.Content>() {
				@Override
				public IGalleryAsset.Default.Content createFromParcel(Parcel in) { return new IGalleryAsset.Default.Content(in); }

				@Override
				public IGalleryAsset.Default.Content[] newArray(int size) { return new IGalleryAsset.Default.Content[size]; }
			};

			//endregion

			//region IGalleryAsset.Content

			@Override
			public Uri getURI()
			{
				return this.uri;
			}

			public IGalleryAsset.Default.Content setUri(Uri uri)
			{
				this.uri = uri;
				return this;
			}

			@Override
			public String getETag()
			{
				return this.etag;
			}

			public IGalleryAsset.Default.Content setEtag(String etag)
			{
				this.etag = etag;
				return this;
			}

			@Override
			public String getLanguage()
			{
				return this.language;
			}

			public IGalleryAsset.Default.Content setLanguage(String language)
			{
				this.language = language;
				return this;
			}

			@Override
			public Entity toEntity(APIClient client)
			{
				// The one URI fills both @id and contentUrl, and each property is left out when
				// its value is null, so an empty Content yields a bare entity.
				return client.newEntity()
							 .setDataForPropertyIfNotNull("@id", this.uri != null ? this.uri.toString() : null)
							 .setDataForPropertyIfNotNull("contentUrl", this.uri != null ? this.uri.toString() : null)
							 .setDataForPropertyIfNotNull("cyrenix", "etag", this.etag)
							 .setDataForPropertyIfNotNull("inLanguage", this.language);
			}

			//endregion

			public static class CopyHelpers
			{
				public static IGalleryAsset.Default.Content copyOf(IGalleryAsset.Content value)
				{
					if (value == null) {
						return null;
					}
					final IGalleryAsset.Default.Content result = new IGalleryAsset.Default.Content();
					result.copyFrom(value);
					return result;
				}

				/**
				 * Keeps order and null entries; a null list stays null rather than becoming empty,
				 * so copyFrom keeps a missing content list missing.
				 */
				public static List<IGalleryAsset.Default.Content> copiesOf(List<? extends IGalleryAsset.Content> list)
				{
					if (list == null) {
						return null;
					}
					final List<IGalleryAsset.Default.Content> result = new ArrayList<>(list.size());
					for (final IGalleryAsset.Content item : list) {
						result.add(copyOf(item));
					}
					return result;
				}
			}
		}

		public static class CopyHelpers
		{
			/**
			 * Returns the argument itself when it is already a Default, so edits to the result
			 * also change the caller's object; anything else is copied.
			 */
			public static IGalleryAsset.Default asDefault(IGalleryAsset entity)
			{
				if (entity == null) {
					return null;
				}
				if (entity instanceof IGalleryAsset.Default) {
					return (IGalleryAsset.Default) entity;
				}
				return copyOf(entity);
			}

			public static IGalleryAsset.Default copyOf(IGalleryAsset entity)
			{
				if (entity == null) {
					return null;
				}
				IGalleryAsset.Default result = new IGalleryAsset.Default();
				result.copyFrom(entity);
				return result;
			}

			/**
			 * Builds a new Default carrying only the source URI; every other field keeps its
			 * new-object value, with active false.
			 */
			public static IGalleryAsset.Default withURIOnly(IGalleryAsset entity)
			{
				if (entity == null) {
					return null;
				}
				IGalleryAsset.Default result = new IGalleryAsset.Default();
				result.setURI(entity.getURI());
				return result;
			}
		}
	}
}
