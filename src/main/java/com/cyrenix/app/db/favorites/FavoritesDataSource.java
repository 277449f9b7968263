/*
 * Declares the contract for storing prescription favorites, their tags and signa instructions, and
 * for syncing them with a server copy. Most operations take the root URIs of the favorites store,
 * the signa-instruction store or both, so the caller chooses the stores on each call. Writes and
 * server sync return RxJava Single, Completable or Observable, while existence checks, tag lookups
 * and favorite queries return plain values at once. Favorite and Tag are nested Parcelable
 * subclasses of the shared model defaults, so results can be passed between Android components as
 * these concrete types.
 */
package com.cyrenix.app.db.favorites;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionFavorite;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.javatuples.Pair;

public interface FavoritesDataSource {

	Single<Boolean> addFavorite(String name, PrescriptionLine line, List<String> tags, final Uri favoritesRootUri);

	Single<Boolean> removeFavorite(Uri favoritesElementUri, final Uri signaInstructionsRootUri);

	Single<Boolean> updateFavoriteUsageCount(Uri rootUri, Uri favoriteElementUri, final Uri signaInstructionsRootUri);
	Single<Boolean> updateFavorite(Uri favoritesElementUri, String name, List<String> tags, final Uri favoritesRootUri);
	Single<Boolean> updateFavoriteLine(Uri favoritesElementUri, Uri newLineUri, PrescriptionLine line);
	Single<Boolean> updateTagUsageCount(String tag, Uri favoritesRootUri, final Uri signaInstructionsRootUri);

	boolean checkFavoriteExistsForLabel(String testLabel, final Uri favoritesRootUri);

	String constructDefaultFavoriteLineName(PrescriptionLine line, Context context);

	boolean checkFavoriteExistsForSHA1(String lineSHA1, final Uri favoritesRootUri);

	/**
	 * The result is wrapped in Optional, so "no favorite for this hash" arrives as an absent value
	 * rather than as an error.
	 */
	Single<Optional<Uri>> fetchFavoriteUriForSHA1(String lineSHA1, final Uri favoritesRootUri);

	List<String> getUserDefinedTags(final Uri favoritesRootUri, final Uri signaInstructionsRootUri, int limit, boolean includePopDetectedTags);
	List<String> getRecentUserDefinedTags(final Uri signaInstructionsRootUri, final Uri favoritesRootUri);
	List<String> getUserDefinedTagsForFavorite(Uri favUri, final Uri signaInstructionsRootUri, final Uri favoritesRootUri);

	Completable addOrUpdateSignaInstruction(SignaInstruction signaInstruction, Uri signaInstructionsRootUri, final Uri favoritesRootUri);
	Single<List<SignaInstruction>> fetchAllSignaInstructions(Uri signaInstructionsRootUri, final Uri favoritesRootUri);
	Single<List<SignaInstruction>> searchSignaInstructions(List<String> searchTags, boolean contains, int limit, Uri signaInstructionsRootUri, final Uri favoritesRootUri);
	Single<Boolean> removeSignaInstruction(SignaInstruction signaInstruction, Uri signaInstructionsRootUri);

	List<Tag> searchTags(String searchText, boolean onlyUserDefined, final Uri favoritesRootUri, final Uri signaInstructionsRootUri);

	/**
	 * limit and offset page through the favorites that match the given tag labels;
	 * fetchFavoritesForTagObjects takes Tag objects instead of labels.
	 */
	List<Favorite> fetchFavoritesForTags(List<String> tagLabels, int limit, int offset, final Uri favoritesRootUri, final Uri signaInstructionsRootUri);

	List<Favorite> fetchFavoritesForTagObjects(List<Tag> tags, int limit, int offset, final Uri favoritesRootUri, final Uri signaInstructionsRootUri);

	/**
	 * Pairs the stored favorites with the deletion records, so a serializer can write both the
	 * live entries and the removals in one pass.
	 */
	Single<Pair<List<Favorite>, List<PrescriptionsMetadataAsset.DeletedFavorite>>> getAllFavoritesForSerialization(final Uri favoritesRootUri);
	Single<List<SignaInstruction>> getAllSignaInstructionsForSerialization(Uri signInstructionsRootUri);

	/**
	 * Applies server-side favorites and deletions against the local store and reports progress as
	 * a stream of synchronizer events; it also receives the medications database.
	 */
	Observable<DatabasesSynchronizer.Event> updateAllFavorites(List<PrescriptionFavorite> favorites, List<PrescriptionsMetadataAsset.DeletedFavorite> deletedFavorites, Uri serverRoot, Uri root, MedicationsDatabase medicationsDatabase);

	Observable<DatabasesSynchronizer.Event> updateAllSignaInstructions(List<SignaInstruction> signaInstructions, Uri serverRoot, Uri root);

	/**
	 * Concrete favorite whose line is always read back as a PrescriptionLine.
	 */
	class Favorite extends PrescriptionFavorite.Default {

		/**
		 * Parcelable requires this static CREATOR, so unmarshalling produces a Favorite instead of
		 * the base default type.
		 */
		public static final Parcelable.Creator<Favorite> CREATOR =
				new Parcelable.Creator<Favorite>() {
					@Override
					public Favorite createFromParcel(Parcel in) {
						return new Favorite(in);
					}

					@Override
					public Favorite[] newArray(int size) {
						return new Favorite[size];
					}
				};

		public Favorite(Uri uri, String name, PrescriptionLine line, List<FavoritesDataSource.Tag> tags, Date lastUsed) {
			super(uri, name, line, tags, lastUsed);
		}

		private Favorite(Parcel in) {
			super(in);
		}

		/**
		 * Creates the tag list on first use, so a favorite built with null tags can still collect
		 * them. The raw List cast lets a Default tag be appended whatever element type the
		 * inherited field declares.
		 */
		public void addTag(PrescriptionFavorite.Tag.Default tag){
			if (this.tags == null){
				this.tags = new ArrayList<>();
			}
			((List) this.tags).add(tag);
		}

		/**
		 * Narrows the return type by casting; a line of another type stored in the field would
		 * throw ClassCastException here.
		 */
		@Override
		public PrescriptionLine getLine (){
			return (PrescriptionLine) line;
		}

		protected void setLine(PrescriptionLine line) {
			this.line = line;
		}
	}

	/**
	 * Concrete tag type with its own CREATOR, so parcelled tags come back as this class.
	 */
	class Tag extends PrescriptionFavorite.Tag.Default {
		public static final Parcelable.Creator<Tag> CREATOR =
				new Parcelable.Creator<Tag>() {
					@Override
					public Tag createFromParcel(Parcel in) {
						return new Tag(in);
					}

					@Override
					public Tag[] newArray(int size) {
						return new Tag[size];
					}
				};

		public Tag(String label, Boolean userDefined) {
			super(label, userDefined);
		}

		/**
		 * Copies the label and user-defined flag from any tag implementation, turning foreign tags
		 * into this concrete type.
		 */
		public Tag(PrescriptionFavorite.Tag tag) {
			super(tag.getLabel(), tag.isUserDefined());
		}

		private Tag(Parcel in) {
			super(in);
		}
	}

}
