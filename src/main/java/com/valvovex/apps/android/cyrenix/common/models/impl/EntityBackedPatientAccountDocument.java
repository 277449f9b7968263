/*
 * Wraps a REST client Entity as a document attached to a patient account, reading its name,
 * description, format, date, content link, type, encounter and template from entity properties.
 * The content URI, document type and encounter are parsed once and cached in transient fields. The
 * local File is never read from the entity and exists only after setFile.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityBackedPatientAccountDocument extends EntityBackedModel
		implements IPatientAccountDocument {
	
	private transient Uri contentUri;
	private transient IDocumentType.Default documentType;
	private transient EntityBackedPatientEncounter encounter;
	private transient File file;

	public EntityBackedPatientAccountDocument(Entity entity) {
		super(entity);
	}

	protected EntityBackedPatientAccountDocument(Parcel in) {
		super(in);
	}
	
	/**
	 * Unlike the patient and account factories, null input returns null, and an empty list returns
	 * a new mutable empty ArrayList.
	 */
	public static List<EntityBackedPatientAccountDocument> documentsForEntities(List<? extends Entity> entities) {
		if (entities == null)
			return null;
		List<EntityBackedPatientAccountDocument> documents = new ArrayList<EntityBackedPatientAccountDocument>(entities.size());
		for (Entity entity : entities) {
			documents.add(new EntityBackedPatientAccountDocument(entity));
		}
		return documents;
	}

	@Override
	public Uri getContentURI() {
		// Follows the associatedMedia link to its contentUrl. If either is missing, null is
		// returned without caching, so the lookup repeats next time.
		if (contentUri == null) {
			Entity media = entity.getObjectForProperty("associatedMedia");
			if (media == null)
				return null;
			String uri = media.getDataForProperty("contentUrl");
			if (uri == null)
				return null;
			contentUri = Uri.parse(uri);
		}
		return contentUri;
	}

	@Override
	public String getDescription() {
		return entity.getDataForProperty("description");
	}

	@Override
	public Date getDocumentDate() {
		return Utils.getDateProperty(entity, null, "dateCreated");
	}

	@Override
	public IDocumentType getDocumentType() {
		if (documentType == null) {
			// Only the first additionalType value decides the type; any further values are
			// ignored.
			List<String> types = entity.getDataValuesForProperty("additionalType");
			if (types == null || types.isEmpty())
				return null;
			IDocumentType.StandardType type = IDocumentType.StandardType.fromUri(types.get(0));
			// Types outside the standard set are kept by their URI
			if (type == null)
				documentType = (IDocumentType.Default) new IDocumentType.Default().setURI(Uri.parse(types.get(0)));
			else
				documentType = new IDocumentType.Default().setStandardType(type);
		}
		return documentType;
	}

	@Override
	public IPatientEncounter getEncounter() {
		// The encounter wrapper is cached once the link is found; a missing link is looked up
		// again on each call.
		if (encounter == null) {
			Entity encounterObject = entity.getObjectForProperty("cyrenix", "encounter");
			if (encounterObject != null)
				encounter = new EntityBackedPatientEncounter(encounterObject);
		}
		return encounter;
	}

	@Override
	public File getFile() {
		// Nothing in the entity fills this field. It is null until setFile stores one, and being
		// transient it is skipped by Java serialization.
		return file;
	}

	@Override
	public String getFileFormat() {
		return entity.getDataForProperty("fileFormat");
	}

	@Override
	public String getName() {
		return entity.getDataForProperty("name");
	}

	@Override
	public Uri getTemplateURI() {
		Entity template = entity.getObjectForProperty("cyrenix", "template");
		// The instanceof test also covers a missing template, since instanceof is false for null,
		// so getURI is reached only for a Resource.
		if (!(template instanceof Resource))
			return null;
		return Utils.uriFromURI(((Resource) template).getURI());
	}

	@Override
	public EntityBackedPatientAccountDocument setFile(File file) {
		// Returns this so the call can be chained.
		this.file = file;
		return this;
	}

	public static final Parcelable.Creator<EntityBackedPatientAccountDocument> CREATOR = new Parcelable.Creator<EntityBackedPatientAccountDocument>() {
		public EntityBackedPatientAccountDocument createFromParcel(Parcel in) {
			return new EntityBackedPatientAccountDocument(in);
		}

		public EntityBackedPatientAccountDocument[] newArray(int size) {
			return new EntityBackedPatientAccountDocument[size];
		}
	};
	
	@Override
	protected IPatientAccountDocument.Default asDefault() {
		return IPatientAccountDocument.Default.CopyHelpers.copyOf(this);
	}

}
