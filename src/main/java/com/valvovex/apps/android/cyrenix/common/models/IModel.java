/*
 * Defines the shared contract for app models: identity by URI and clientUUID, an ETag, a source
 * system, update and delete permission flags, conversion to REST entities for read, create, update
 * and delete, and parcelling. Helpers treats a persistent URI and the URN built from the same
 * model's clientUUID as equal. It also converts models to entities and frames parcelled models
 * with a marker byte: 0 for null, 1 for Default, 2 for EntityBackedModel. Default stores the base
 * fields, and its Parcel constructor reads them back in the order writeToParcel writes them.
 * DelegatingWrapper forwards calls to a wrapped model, and RxFunctions maps and compares model
 * URIs in RxJava streams.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvovex.apps.android.cyrenix.common.helpers.TypeAdapters;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedModel;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.ETagAware;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.impl.APIClientImpl;

import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface IModel extends Parcelable, ETagAware {

	public static class Helpers {

		/**
		 * Transient and static fields are skipped, so this instance never serializes Default's
		 * ETag, canUpdate or canDelete, although the parcel code does write them.
		 */
		public static final Gson GSON = new GsonBuilder()
					.registerTypeAdapter(Uri.class, TypeAdapters.TYPE_ADAPTER_URI)
					.registerTypeAdapter(Date.class, TypeAdapters.TYPE_ADAPTER_DATE)
					.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
					.create();

		/**
		 * One shared client, created when Helpers is first loaded.
		 */
		public static final APIClient UNPARCELLINGAPICLIENT = new APIClientImpl();

		/**
		 * Writes a single property value and picks its source in this order: free text, then the
		 * explicit URI, then the enum's full URI. With all three inputs null the entity is
		 * returned untouched. The last branch is only reached with a non-null defaultValue: a null
		 * defaultValue there would need a null stringValue and uriValue, which the early return
		 * has already handled.
		 */
		public static Entity addEnumeratedURIWithOtherValueSupport(
				URIEnumerationValue defaultValue, URIEnumerationValue otherValue, Uri uriValue, String stringValue,
				String namespace, String propertyName, Entity entity) {
			if (defaultValue == null && uriValue == null && stringValue == null) {
				return entity;
			}

			if (stringValue != null && (defaultValue == null || defaultValue == otherValue)) {
				// free-text value is used when no enumerated value or the "other" value is given
				entity.setDataForProperty(namespace, propertyName, stringValue);
			} else if (uriValue != null) {
				entity.setDataForProperty(namespace, propertyName, uriValue.toString());
			} else {
				// the enum value is already one-of available values, so use the full URI...
				entity.setDataForProperty(namespace, propertyName, defaultValue.getFullUri().toString());
			}

			return entity;
		}

		/**
		 * Returns false if either model or its URI is null, even when both are null. A URI counts
		 * as persistent when it is not a URN. Two URIs of the same kind are compared directly. In
		 * a mixed pair, the persistent model's local URI from getLocalURI is compared instead.
		 * Example: model1 with a server URI and clientUUID "abc", and model2 at the URN that
		 * Utils.createUUIDURN builds from "abc", are equal.
		 */
		public static <T extends IModel> boolean areModelURIsEqual(T model1, T model2) {
			Uri model1URI = model1 != null ? model1.getURI() : null;
			Uri model2URI = model2 != null ? model2.getURI() : null;
			boolean areEqual = false;
			if (model1URI != null && model2URI != null) {
				if (isPersistentURI(model1URI)) {
					if (isPersistentURI(model2URI)) {
						areEqual = model1URI.equals(model2URI);
					} else {
						// look-up local uri for model1 and compare...
						Uri model1LocalURI = getLocalURI(model1);
						areEqual = model1LocalURI != null ? model1LocalURI.equals(model2URI) : false;
					}
				} else {
					if (isPersistentURI(model2URI)) {
						// look-up local uri for model2 and compare
						Uri model2LocalURI = getLocalURI(model2);
						areEqual = model2LocalURI != null ? model1URI.equals(model2LocalURI) : false;
					} else {
						areEqual = model1URI.equals(model2URI);
					}
				}
			}

			return areEqual;
		}

		/**
		 * Always calls toEntity, even for entity-backed models, unlike asEntity. The collection
		 * and every element must be non-null.
		 */
		public static <T extends Entity> List<T> asEntities(
				Collection<? extends IModel> models, APIClient client) {
			List<T> entities = new ArrayList<T>(models.size());
			for (IModel m: models) {
				entities.add(m.<T>toEntity(client));
			}

			return entities;
		}

		public static <T extends Entity> T asEntity(IModel model, APIClient client) {
			T entity = null;
			if (model != null) {
				// An entity-backed model returns its backing entity through recoverEntity instead
				// of building a new one, and the cast to T is unchecked.
				if (model instanceof EntityBackedModel) {
					entity = (T)EntityBackedModel.recoverEntity(model);
				} else {
					entity = model.toEntity(client);
				}
			}

			return entity;
		}

		/**
		 * For a URN URI, returns that URI. For a persistent URI, returns the URN built from the
		 * clientUUID, or null when there is no clientUUID.
		 */
		public static Uri getLocalURI(IModel model) {
			if (model == null) {
				return null;
			}

			Uri returnedURI = null;
			if (!isPersistentURI(model.getURI())) {
				returnedURI = model.getURI();
			} else {
				if (model.getClientUUID() != null) {
					returnedURI = Utils.createUUIDURN(model.getClientUUID());
				}
			}

			return returnedURI;
		}

		public static boolean isPersistentURI(Uri uri) {
			return !Utils.isURNURI(uri);
		}

		/**
		 * A linear scan that returns the first item whose URI equals the given one, or null. Items
		 * with null URIs are skipped, and the plain equals here does not do the persistent/local
		 * matching of areModelURIsEqual.
		 */
		public static <T extends IModel> T lookupModelForUri(List<T> theList, Uri uri) {
			for (T item : theList) {
				if (item.getURI() != null) {
					if (item.getURI().equals(uri)) {
						return item;
					}
				}
			}

			return null;
		}

		/**
		 * Reads the marker written by writeParcelModel and picks the class loader of the matching
		 * type. The -1 marker, which is written for other model types without any payload, and
		 * every other value throw IllegalStateException.
		 */
		public static <T extends IModel, D extends Default, E extends EntityBackedModel> T readParcelModel(
				Parcel src, Class<D> defaultClass, Class<E> entityBackedClass) {
			byte modelMarker = src.readByte();
			switch(modelMarker) {
				case 0:
					return null;
				case 1:
					return src.readParcelable(defaultClass.getClassLoader());
				case 2:
					return src.readParcelable(entityBackedClass.getClassLoader());
				default:
					throw new IllegalStateException(
							"unknown model type marker '" + modelMarker + "'");
			}
		}

		/**
		 * Uses the same markers as writeParcelModelList. The payload carries no class names, so
		 * each creator must match the element type written. An empty list comes back through the
		 * Default creator as an empty list.
		 */
		public static <T extends IModel, D extends Default, DC extends Creator<D>, E extends EntityBackedModel, EC extends Creator<E>>
		List<T> readParcelModelList(Parcel src, Creator<D> defaultClassCreator, Creator<E> entityBackedClassCreator) {
			List<T> result = null;
			byte modelMarker = src.readByte();
			switch(modelMarker) {
				case 0:
					result = null;
					break;
				case 1:
					result = (List<T>)src.createTypedArrayList(defaultClassCreator);
					break;
				case 2:
					result = (List<T>)src.createTypedArrayList(entityBackedClassCreator);
					break;
				default:
					throw new IllegalStateException(
							"unknown model type marker '" + modelMarker + "'");
			}

			return result;
		}

		/**
		 * The marker comes before the parcelable so readParcelModel knows the class loader. A
		 * model that is neither Default nor EntityBackedModel writes only -1.
		 */
		public static void writeParcelModel(IModel model, Parcel dest, int flags) {
			if (model == null) {
				dest.writeByte((byte)0);
			} else if (Default.class.isAssignableFrom(model.getClass())) {
				dest.writeByte((byte)1);
				dest.writeParcelable(model, flags);
			} else if (EntityBackedModel.class.isAssignableFrom(model.getClass())) {
				dest.writeByte((byte)2);
				dest.writeParcelable(model, flags);
			} else {
				dest.writeByte((byte)-1);
			}
		}

		/**
		 * The list's kind is taken from its first element alone, so every element must be of that
		 * kind. A non-null empty list is written under marker 1.
		 */
		public static void writeParcelModelList(List<? extends IModel> models, Parcel dest) {
			if (models == null) {
				dest.writeByte((byte)0);
			} else if (Utils.isEmptyList(models) || Default.class.isAssignableFrom(models.get(0).getClass())) {
				dest.writeByte((byte)1);
				dest.writeTypedList(models);
			} else if (EntityBackedModel.class.isAssignableFrom(models.get(0).getClass())) {
				dest.writeByte((byte)2);
				dest.writeTypedList(models);
			} else {
				dest.writeByte((byte)-1);
			}
		}

	}

	/**
	 * Base model. ETag, canUpdate and canDelete are transient for Gson, but they still travel
	 * through parcels.
	 */
	public abstract static class Default implements IModel {
		protected Uri uri;
		protected String clientUUID;
		protected transient String ETag;
		protected Uri sourceSystem;
		protected transient boolean canUpdate;
		protected transient boolean canDelete;

		public static class CopyHelpers {

			/**
			 * Reflectively loads the nested class named runtime class name plus "$CopyHelpers". It
			 * picks the first public one-argument copyOf whose parameter accepts the runtime type
			 * and invokes it statically. Null input returns null. The outer catch wraps every
			 * failure in a RuntimeException, including a missing nested class, no matching method,
			 * or an exception thrown by copyOf.
			 */
			public static <T extends IModel> T copyOf(T modelWithDataToCopy) {
				T copy = null;
				if (modelWithDataToCopy != null) {
					Class<? extends IModel> inputType = modelWithDataToCopy.getClass();
					try {
						Method copyOfMethod = null;
						Class<?> nestedCopyHelpersType = Class.forName(
								inputType.getName() + "$CopyHelpers", true, inputType.getClassLoader());
						for (Method m: nestedCopyHelpersType.getMethods()) {
							if (m.getName().equals("copyOf") && m.getParameterTypes().length == 1) {
								if (m.getParameterTypes()[0].isAssignableFrom(inputType)) {
									copyOfMethod = m;
									break;
								}
							}
						}

						if (copyOfMethod != null) {
							try {
								copy = (T)copyOfMethod.invoke(null, modelWithDataToCopy);
							} catch (InvocationTargetException itex) {
								if (itex.getTargetException() instanceof RuntimeException) {
									throw (RuntimeException) itex.getTargetException();
								}
								throw new RuntimeException(itex.getTargetException());
							}
						} else {
							throw new RuntimeException(
									"no suitable CopyHelpers.copyOf(? extends IEHRCompositionEntry) method could be found on type " + inputType.getName());
						}
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
				}

				return copy;
			}

			/**
			 * Null gives null. Otherwise each element is copied through copyOf into a new list, so
			 * an empty input gives a new empty list.
			 */
			public static List<? extends IModel> copiesOf(List<? extends IModel> modelsWithDataToCopy) {
				List<IModel> copies = null;
				if (modelsWithDataToCopy != null) {
					if (modelsWithDataToCopy.size() == 0) {
						copies = new ArrayList<>();
					} else {
						copies = new ArrayList<>();
						for (IModel sourceEntry: modelsWithDataToCopy) {
							copies.add(copyOf(sourceEntry));
						}
					}
				}

				return copies;
			}
		}

		protected Default() {}

		/**
		 * Fields must be read in exactly the order writeToParcel writes them, and the two booleans
		 * are stored as bytes 1 and 0.
		 */
		protected Default(Parcel src) {
			this.uri = src.readParcelable(Uri.class.getClassLoader());
			this.clientUUID = src.readString();
			this.ETag = src.readString();
			this.sourceSystem = src.readParcelable(Uri.class.getClassLoader());
			this.canUpdate = src.readByte() == (byte)1;
			this.canDelete = src.readByte() == (byte)1;
		}

		public void clear() {
			uri = null;
			clientUUID = null;
			ETag = null;
			sourceSystem = null;
			canUpdate = false;
			canDelete = false;
		}

		/**
		 * Copies through the setters, so setter overrides in subclasses take effect. The source
		 * model must be non-null.
		 */
		public void copyFrom(IModel model) {
			setURI(model.getURI());
			setClientUUID(model.getClientUUID());
			setETag(model.getETag());
			setSourceSystem(model.getSourceSystem());
			setCanUpdate(model.isCanUpdate());
			setCanDelete(model.isCanDelete());
		}

		@Override
		public boolean equals(Object o) {
			boolean areEqual = false;
			if (!(o instanceof IModel)) {
				areEqual = false;
			} else {
				// Because areModelURIsEqual returns false for any null URI, a model without a URI
				// is equal to no model, not even itself.
				areEqual = Helpers.areModelURIsEqual((IModel) o, this);
			}

			return areEqual;
		}

		/**
		 * The same for every model, as equals asks: equal persistent URIs match whatever the
		 * clientUUIDs, and a persistent model also matches the local model at its clientUUID URN,
		 * so no hash taken from the URI or clientUUID keeps all equal models together.
		 * EntityBackedModel returns the same value, since the two kinds equal each other.
		 */
		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public String getClientUUID() {
			return clientUUID;
		}

		@Override
		public String getETag() {
			return ETag;
		}

		@Override
		public Uri getSourceSystem() {
			return sourceSystem;
		}

		public Uri getURI() {
			return uri;
		}

		public boolean isCanUpdate() {
			return canUpdate;
		}

		public boolean isCanDelete() {
			return canDelete;
		}

		/**
		 * Returns this cast to whatever subtype the caller names, which allows chained calls. The
		 * cast is unchecked.
		 */
		public <T extends Default> T setClientUUID(String clientUUID) {
			this.clientUUID = clientUUID;
			return (T)this;
		}

		@Override
		public Default setETag(String ETag) {
			this.ETag = ETag;
			return this;
		}

		public <T extends Default> T setSourceSystem(Uri sourceSystem) {
			this.sourceSystem = sourceSystem;
			return (T)this;
		}

		public <T extends Default> T setURI(Uri uri) {
			this.uri = uri;
			return (T)this;
		}

		public <T extends Default> T setCanUpdate(boolean canUpdate) {
			this.canUpdate = canUpdate;
			return (T)this;
		}

		public <T extends Default> T setCanDelete(boolean canDelete) {
			this.canDelete = canDelete;
			return (T)this;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This order must match the Parcel constructor.
			dest.writeParcelable(uri, flags);
			dest.writeString(clientUUID);
			dest.writeString(ETag);
			dest.writeParcelable(sourceSystem, flags);
			dest.writeByte(canUpdate ? (byte)1 : (byte)0);
			dest.writeByte(canDelete ? (byte)1 : (byte)0);
		}

		/*
		* @see com.valvovex.apps.android.cyrenix.common.models.IModel#isPersistentCopy()
		*/
		public boolean isPersistentCopy() {
			// Base models report false unless a subclass overrides this.
			return false;
		}

		@Override
		public <T extends Entity> T toEntity(APIClient client) {
			// Each public conversion passes exactly one true flag to the protected toEntity.
			return toEntity(client, false, false, false, true);
		}

		@Override
		public <T extends Entity> T toCreateEntity(APIClient client) {
			return toEntity(client, true, false, false, false);
		}

		@Override
		public <T extends Entity> T toUpdateEntity(APIClient client) {
			return toEntity(client, false, true, false, false);
		}

		@Override
		public <T extends Entity> T toDeleteEntity(APIClient client) {
			return toEntity(client, false, false, true, false);
		}

		/**
		 * This base version reads only isCreate. A create, a missing URI or a URN URI yields a new
		 * entity carrying only cyrenix:clientUUID. Any other URI yields a Resource at that URI
		 * with the current ETag set. Example: URI null and clientUUID "abc" gives a new entity
		 * whose clientUUID property is "abc".
		 */
		protected <T extends Entity> T toEntity(
				APIClient client, boolean isCreate, boolean isUpdate, boolean isDelete, boolean isRead) {
			T entity = null;
			if (isCreate || getURI() == null || Utils.isURNURI(getURI())) {
				entity = client.newEntity().setDataForPropertyIfNotNull("cyrenix", "clientUUID", clientUUID);
			} else {
				Resource localEntity = (Resource)client
						.newResource(Utils.uriFromUri(getURI()))
						.setDataForPropertyIfNotNull("cyrenix", "clientUUID", clientUUID);
				localEntity.setETag(getETag());

				entity = (T)localEntity;
			}

			return entity;
		}

		@Override
		public String toString() {
			return "Default{" +
					"uri=" + uri +
					", clientUUID='" + clientUUID + '\'' +
					", ETag='" + ETag + '\'' +
					", sourceSystem=" + sourceSystem +
					", canUpdate=" + canUpdate +
					", canDelete=" + canDelete +
					'}';
		}

		/**
		 * Null is written as a null string and reads back as null. The reader and writer helpers
		 * must be used in matching pairs.
		 */
		protected static BigDecimal readBigDecimal(Parcel src) {
			BigDecimal val = null;
			String tmp = src.readString();
			if (tmp != null) {
				val = new BigDecimal(tmp);
			}
			return val;
		}

		/**
		 * A time of 0 reads back as null. This matches writeDate, which writes 0 for null.
		 */
		protected static Date readDate(Parcel src) {
			Date val = null;
			long tmp = src.readLong();
			if (tmp != 0L) {
				val = new Date(tmp);
			}
			return val;
		}

		/**
		 * The name is resolved through Utils.safeEnumLookup from the string that writeEnum wrote
		 * with toString.
		 */
		protected static <E extends Enum<E>> E readEnum(Parcel src, Class<E> clz) {
			E val = null;
			String tmp = src.readString();
			if (tmp != null) {
				val = Utils.safeEnumLookup(clz, tmp);
			}
			return val;
		}

		protected static Integer readInteger(Parcel src) {
			Integer val = null;
			String tmp = src.readString();
			if (tmp != null) {
				val = Integer.valueOf(tmp);
			}
			return val;
		}

		protected static UnitCode readUnitCode(Parcel src) {
			UnitCode val = null;
			String tmp = src.readString();
			if (tmp != null) {
				val = UnitCode.valueOf(tmp);
			}
			return val;
		}

		protected static void writeBigDecimal(BigDecimal val, Parcel dest) {
			String tmp = null;
			if (val != null) {
				tmp = val.toString();
			}

			dest.writeString(tmp);
		}

		/**
		 * Because null is written as 0, a Date at epoch time 0 also reads back as null.
		 */
		protected static void writeDate(Date val, Parcel dest) {
			long tmp = 0L;
			if (val != null) {
				tmp = val.getTime();
			}

			dest.writeLong(tmp);
		}

		protected static <E extends Enum<E>> void writeEnum(E val, Parcel dest) {
			String tmp = null;
			if (val == null) {
				tmp = null;
			} else {
				tmp = val.toString();
			}

			dest.writeString(tmp);
		}

		protected static void writeInteger(Integer val, Parcel dest) {
			String tmp = null;
			if (val != null) {
				tmp = val.toString();
			}

			dest.writeString(tmp);
		}

		protected static void writeUnitCode(UnitCode val, Parcel dest) {
			String tmp = null;
			if (val != null) {
				tmp = val.toString();
			}

			dest.writeString(tmp);
		}
	}

	/**
	 * Forwards each IModel call shown here to the wrapped model. It parcels only the delegatee's
	 * data, so readDelegateeFromParcel must read back exactly that format.
	 */
	public abstract static class DelegatingWrapper<T extends IModel> implements IModel {
		protected final T delegatee;

		protected DelegatingWrapper(T delegatee) {
			this.delegatee = delegatee;
		}

		protected DelegatingWrapper(Parcel src) {
			// The abstract reader runs inside the constructor, before the subclass's own field
			// initializers have run.
			this.delegatee = readDelegateeFromParcel(src);
		}

		protected abstract T readDelegateeFromParcel(Parcel src);

		@Override
		public int describeContents() {
			return delegatee.describeContents();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			delegatee.writeToParcel(dest, flags);
		}

		@Override
		public Uri getURI() {
			return delegatee.getURI();
		}

		@Override
		public String getClientUUID() {
			return delegatee.getClientUUID();
		}

		@Override
		public String getETag() {
			return delegatee.getETag();
		}

		@Override
		public Uri getSourceSystem() {
			return delegatee.getSourceSystem();
		}

		/*
		* @see com.valvovex.apps.android.cyrenix.common.models.IModel#isPersistentCopy()
		*/
		public boolean isPersistentCopy() {
			return delegatee.isPersistentCopy();
		}

		@Override
		public <T extends Entity> T toEntity(APIClient client) {
			return delegatee.toEntity(client);
		}

		@Override
		public <T extends Entity> T toCreateEntity(APIClient client) {
			return delegatee.toCreateEntity(client);
		}

		@Override
		public <T extends Entity> T toUpdateEntity(APIClient client) {
			return delegatee.toUpdateEntity(client);
		}

		@Override
		public <T extends Entity> T toDeleteEntity(APIClient client) {
			return delegatee.toDeleteEntity(client);
		}

		@Override
		public boolean isCanUpdate() {
			return delegatee.isCanUpdate();
		}

		@Override
		public boolean isCanDelete() {
			return delegatee.isCanDelete();
		}

		@Override
		public ETagAware setETag(String ETag) {
			// Returns the delegatee's result, not this wrapper.
			return delegatee.setETag(ETag);
		}

	}

	/**
	 * Function implementations for use in RxJava pipelines.
	 */
	public static interface RxFunctions {

		public static final Function<IModel,Uri> getUri = new Function<IModel, Uri>() {
			public Uri apply(IModel model) {
				return model.getURI();
			}
		};

		/**
		 * An absent Optional stays absent, and a present model with a null URI also maps to
		 * absent.
		 */
		public static final Function<Optional<? extends IModel>,Optional<Uri>> getUriOptional =
				new Function<Optional<? extends IModel>,Optional<Uri>>() {

					public Optional<Uri> apply(Optional<? extends IModel> value) {
						return value.isPresent() ? Optional.fromNullable(value.get().getURI()) : Optional.<Uri>absent();
					}

				};

		/**
		 * An absent Optional and a model without a URI both count as a null URI. URIs are compared
		 * through Utils.areObjectsEqual, not with the persistent/local matching of
		 * areModelURIsEqual.
		 */
		public static final BiPredicate<Optional<? extends IModel>, Optional<? extends IModel>> bipredicateEqualModelOptionalUris =
				new BiPredicate<Optional<? extends IModel>, Optional<? extends IModel>>() {

					public boolean test(Optional<? extends IModel> first, Optional<? extends IModel> second) {
						Uri thisModelURI = first.isPresent() ? first.get().getURI() : null;
						Uri otherModelURI = second.isPresent() ? second.get().getURI() : null;
						return Utils.areObjectsEqual(thisModelURI, otherModelURI, true);
					}

				};

		public static final BiPredicate<Optional<? extends IModel>, Optional<? extends IModel>> bipredicateUnequalModelOptionalUris =
				new BiPredicate<Optional<? extends IModel>, Optional<? extends IModel>>() {

					public boolean test(Optional<? extends IModel> first, Optional<? extends IModel> second) {
						Uri thisModelURI = first.isPresent() ? first.get().getURI() : null;
						Uri otherModelURI = second.isPresent() ? second.get().getURI() : null;
						// Always the exact negation of bipredicateEqualModelOptionalUris.
						return !Utils.areObjectsEqual(thisModelURI, otherModelURI, true);
					}

				};

	}

	public Uri getURI();

	public String getClientUUID();

	@Override
	public String getETag();

	public Uri getSourceSystem();

	/**
	 * Returns <code>true</code> if the model is a persistent copy.
	 */
	public boolean isPersistentCopy();

	/**
	 * Helpers.asEntities always calls this, and Helpers.asEntity calls it only for models that are
	 * not entity-backed.
	 */
	public <T extends Entity> T toEntity(APIClient client);

	public <T extends Entity> T toCreateEntity(APIClient client);

	public <T extends Entity> T toUpdateEntity(APIClient client);

	public <T extends Entity> T toDeleteEntity(APIClient client);

	/**
	 * In Default these flags are transient for Gson but are written to parcels.
	 */
	public boolean isCanUpdate();

	public boolean isCanDelete();

}
