/*
 * Holds a list of IImage.Default as a Parcelable set. CopyHelpers.copyOf copies each image through
 * IImage.Default.CopyHelpers.copiesOf. The list is written and read as a typed list with
 * IImage.Default.CREATOR, and getCount and isEmpty treat a null list as empty.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public interface IImageSet extends Parcelable {
	/**
	 * @return the count
	 */
	public int getCount();

	/**
	 * @return the images
	 */
	public List<? extends IImage> getImages();

	public boolean isEmpty();

	public static class Default implements IImageSet {
		public static class CopyHelpers {
			public static Default copyOf(IImageSet sourceImageSet) {
				if (sourceImageSet == null) {
					return null;
				}
				Default defaultImageSet = new Default(
						IImage.Default.CopyHelpers.copiesOf(sourceImageSet
								.getImages()));
				return defaultImageSet;
			}
		}

		public static final Parcelable.Creator<Default> CREATOR = new Parcelable.Creator<Default>() {
			@Override
			public Default createFromParcel(Parcel parcel) {
				return new Default(parcel);
			}

			@Override
			public Default[] newArray(int size) {
				return new Default[size];
			}
		};
		protected List<IImage.Default> images;

		protected Default(Parcel parcel) {
			// A new list is created because readTypedList fills an existing list rather than
			// creating one.
			this.images = new ArrayList<>();
			parcel.readTypedList(this.images, IImage.Default.CREATOR);
		}

		/**
		 * @param images
		 */
		public Default(List<IImage.Default> images) {
			// The caller's list is stored as is, so later changes to it show through getImages and
			// getCount.
			this.images = images;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * @return the count
		 */
		@Override
		public int getCount() {
			// A null list counts as 0, the same answer isEmpty gives.
			return this.images != null ? this.images.size() : 0;
		}

		/**
		 * @return the images
		 */
		@Override
		public List<IImage.Default> getImages() {
			return this.images;
		}

		@Override
		public boolean isEmpty() {
			return this.images == null || this.images.isEmpty();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeTypedList(this.images);
		}
	}
}
