/*
 * Defines an image model and its concrete Default implementation, which holds image metadata, a
 * content file, raw content bytes and a thumbnail file. CopyHelpers turn any IImage, a REST Entity
 * (wrapped as an EntityBackedImage) or a list of images into Default instances through copyFrom,
 * which copies the inherited model fields first and then the image fields. Default is Parcelable:
 * its Parcel constructor reads the superclass data and then the image fields in the same order
 * writeToParcel writes them. toEntity extends the superclass conversion with image properties and
 * encodes either the in-memory bytes or the content file as a data URI, depending on
 * inlineContent.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedImage;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public interface IImage extends IModel {
	/**
	 * @return the type
	 */
	public Uri getType();

	/**
	 * @return the mediaType
	 */
	public String getMediaType();

	public Date getDateCreated();

	public String getDescription();

	/**
	 * @return the content
	 */
	public File getContent();

	/**
	 * @return the contentBytes
	 */
	public byte[] getContentBytes();

	public File getThumbnail();

	public IImage setContent(File file);

	public IImage setThumbnail(File file);

	public static class Default extends IModel.Default implements IImage {
		public static class CopyHelpers {
			/**
			 * A null argument gives null. An argument that is already a Default is returned as is,
			 * not copied, so changes to the result also change the argument in that case; any
			 * other implementation is copied.
			 */
			public static IImage.Default asDefault(IImage image) {
				if (image == null) {
					return null;
				}
				else if (image instanceof IImage.Default) {
					return (IImage.Default) image;
				}
				return copyOf(image);
			}

			/**
			 * The entity is wrapped so its values are read through the IImage getters, then copied
			 * into a Default that no longer depends on the entity.
			 */
			public static IImage.Default copyOf(Entity imageEntity) {
				if (imageEntity == null) {
					return null;
				}
				return copyOf(new EntityBackedImage(imageEntity));
			}

			public static IImage.Default copyOf(IImage sourceImage) {
				if (sourceImage == null) {
					return null;
				}
				IImage.Default defaultImage = new IImage.Default();
				defaultImage.copyFrom(sourceImage);
				return defaultImage;
			}

			/**
			 * A null list gives null. Each element is copied in order, so a null element becomes a
			 * null entry at the same position.
			 */
			public static List<IImage.Default> copiesOf(List<? extends IImage> images) {
				if (images == null) {
					return null;
				}
				List<IImage.Default> retVal = new ArrayList<IImage.Default>(images.size());
				for (IImage image : images) {
					retVal.add(copyOf(image));
				}
				return retVal;
			}

			/**
			 * Only the URI is carried over; every image field and every other inherited field
			 * stays at its default. setURI is inherited, so its result is cast back to
			 * IImage.Default.
			 */
			public static IImage.Default withURIOnly(IImage sourceImage) {
				if (sourceImage == null) {
					return null;
				}
				IImage.Default defaultImage = (IImage.Default) new IImage.Default().setURI(sourceImage.getURI());
				return defaultImage;
			}
		}

		/**
		 * Android uses this to rebuild instances from a Parcel; IImageSet also passes it to
		 * readTypedList.
		 */
		public static final Parcelable.Creator<IImage.Default> CREATOR = new Parcelable.Creator<IImage.Default>() {
			@Override
			public IImage.Default createFromParcel(final Parcel parcel) {
				return new IImage.Default(parcel);
			}

			@Override
			public IImage.Default[] newArray(final int arrayCount) {
				return new IImage.Default[arrayCount];
			}
		};

		protected Uri type;
		protected String mediaType;
		protected Date dateCreated;
		protected String description;
		protected File content;
		protected byte[] contentBytes;
		protected File thumbnail;

		public Default() {
		}

		/**
		 * super(parcel) must run first because the superclass data comes first in the parcel. The
		 * reads below must match writeToParcel in order and type, or every later field is read
		 * from the wrong position.
		 */
		protected Default(final Parcel parcel) {
			super(parcel);
			this.type = (Uri) parcel.readParcelable(Uri.class
					.getClassLoader());
			this.mediaType = parcel.readString();
			this.dateCreated = readDate(parcel);
			this.description = parcel.readString();
			this.content = (File) parcel.readSerializable();
			this.contentBytes = parcel.createByteArray();
			this.thumbnail = (File) parcel.readSerializable();
		}

		/**
		 * copyFrom
		 * 
		 * @param sourceImage
		 */
		public void copyFrom(IImage sourceImage) {
			// The byte array is cloned, so the copy does not share a buffer with the source. The
			// File, Uri and Date references are shared, so a later change to the source's Date
			// object is also seen in the copy.
			super.copyFrom(sourceImage);
			setType(sourceImage.getType());
			setDateCreated(sourceImage.getDateCreated());
			setMediaType(sourceImage.getMediaType());
			setDescription(sourceImage.getDescription());
			setContent(sourceImage.getContent());
			// A null array stays null rather than becoming an empty array.
			if (sourceImage.getContentBytes() != null) {
				setContentBytes(Arrays.copyOf(sourceImage.getContentBytes(),
						sourceImage.getContentBytes().length));
			}
			else {
				setContentBytes(null);
			}
			setThumbnail(sourceImage.getThumbnail());

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);
			out.writeParcelable(this.type, flags);
			out.writeString(this.mediaType);
			writeDate(this.dateCreated, out);
			out.writeString(this.description);
			out.writeSerializable(this.content);
			out.writeByteArray(this.contentBytes);
			out.writeSerializable(this.thumbnail);
		}

		@Override
		public File getContent() {
			return this.content;
		}

		@Override
		public byte[] getContentBytes() {
			return contentBytes;
		}

		@Override
		public Date getDateCreated() {
			return this.dateCreated;
		}

		@Override
		public String getDescription() {
			return this.description;
		}

		@Override
		public String getMediaType() {
			return this.mediaType;
		}

		@Override
		public File getThumbnail() {
			return this.thumbnail;
		}

		@Override
		public Uri getType() {
			return this.type;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected <T extends Entity> T toEntity(APIClient apiClient,
				boolean shortForm, boolean isQuery, boolean inlineContent,
				boolean writeData) {
			Entity entity = super.toEntity(apiClient, shortForm, isQuery,
					inlineContent, writeData);
			// type and uploadDate are added only when writing data or building the short form, so
			// a plain query conversion leaves them out.
			if (writeData || shortForm) {
				if (this.getType() != null) {
					entity.addDataForProperty("additionalType", this.getType()
							.toString());
				}
			}
			if (writeData || shortForm) {
				if (this.getDateCreated() != null) {
					// The date is sent as epoch milliseconds in text; for example, a Date 1500 ms
					// after the epoch becomes "1500".
					entity.setDataForPropertyIfNotNull("uploadDate",
							String.valueOf(this.getDateCreated().getTime()));
				}
			}
			// When inlineContent is false the bytes held in memory are encoded; when it is true
			// the content file is read and encoded instead. In both cases "image/jpeg" is passed
			// as the default media type.
			if (!inlineContent) {
				if (this.getContentBytes() != null) {
					entity.setDataForProperty(
							"contentUrl",
							Utils.createDataURIForByteArray(
									this.getContentBytes(),
									Utils.defaultValue(this.getMediaType(),
											"image/jpeg")));
				}
			}
			else {
				if (this.getContent() != null) {
					try {
						entity.setDataForProperty(
								"contentUrl",
								Utils.createDataURIForFileContents(
										this.getContent(),
										Utils.defaultValue(this.getMediaType(),
												"image/jpeg")));
					} catch (IOException e) {
						// A failure reading the content file ends the whole conversion with an
						// unchecked exception instead of returning an entity without content.
						throw new RuntimeException(e);
					}
				}
			}
			if (writeData) {
				// This runs only when writeData is set, and it passes the media type even when
				// that is null.
				entity.setDataForProperty("fileFormat", this.getMediaType());
			}
			return (T) entity;
		}

		@Override
		public String toString() {
			// Arrays.toString lists every byte, so the text grows with the image size.
			return "Default{type=" + type + ", mediaType='" + mediaType
					+ "', dateCreated=" + dateCreated + ", description='"
					+ description + "', content=" + content + ", contentBytes="
					+ Arrays.toString(contentBytes) + ", thumbnail="
					+ thumbnail + ", uri=" + uri + ", clientUUID='"
					+ clientUUID + "', ETag='" + ETag + "', canUpdate="
					+ canUpdate + ", canDelete=" + canDelete + "}";
		}

		/**
		 * @param content
		 *            the content to set
		 */
		@Override
		public IImage.Default setContent(File content) {
			// The return type is narrowed to IImage.Default, so chained calls keep access to the
			// setters that exist only on Default.
			this.content = content;
			return this;
		}

		/**
		 * @param contentBytes
		 *            the contentBytes to set
		 */
		public IImage.Default setContentBytes(byte[] contentBytes) {
			this.contentBytes = contentBytes;
			return this;
		}

		/**
		 * @param dateCreated
		 *            the dateCreated to set
		 */
		public IImage.Default setDateCreated(Date dateCreated) {
			this.dateCreated = dateCreated;
			return this;
		}

		/**
		 * @param description
		 *            the description to set
		 */
		public IImage.Default setDescription(String description) {
			this.description = description;
			return this;
		}

		/**
		 * @param mediaType
		 *            the mediaType to set
		 */
		public IImage.Default setMediaType(String mediaType) {
			this.mediaType = mediaType;
			return this;
		}

		/**
		 * @param thumbnail
		 *            the thumbnail to set
		 */
		@Override
		public IImage.Default setThumbnail(File thumbnail) {
			this.thumbnail = thumbnail;
			return this;
		}

		/**
		 * @param type
		 *            the type to set
		 */
		public IImage.Default setType(Uri type) {
			this.type = type;
			return this;
		}

	}
}
