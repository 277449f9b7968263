/*
 * Turns plain model objects into service-backed wrapper objects, handing each wrapper the service
 * instances it needs so callers never gather them themselves. The three services are injected once
 * and shared by every wrapper this instance creates. Each model type has up to four entry points:
 * a single wrap that builds one wrapper, a list wrap that delegates to the wrapper class's
 * fromList, an Optional wrap that keeps absence as absence, and a function variant that returns an
 * RxJava Function so the wrap can run inside operators such as map.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Scoped as a singleton for the injector, so callers injected within that scope share one instance
 * and therefore the same three service references.
 */
@Singleton
@SuppressWarnings({"unused","WeakerAccess"})
public class ServiceModelWrapperFactory {
    // Passed to every wrapper built here, whatever its model type.
    private final APIClientService clientService;
    // Only the gallery asset wrappers receive this service; every other wrapper gets the patient
    // service in its place.
    private final MedicalBusinessService medicalBusinessService;
    // Used by the invoice, patient, account, document, encounter, photo, prescription and
    // scheduled encounter wrappers.
    private final PatientService patientService;

    // Package-private, so construction goes through the injector; the generated
    // ServiceModelWrapperFactory_Factory in this package calls it through newInstance with the
    // three provided services.
    @Inject
    ServiceModelWrapperFactory(APIClientService clientService, MedicalBusinessService medicalBusinessService, PatientService patientService) {
        this.clientService = clientService;
        this.medicalBusinessService = medicalBusinessService;
        this.patientService = patientService;
    }

    // Builds a new wrapper on every call and caches nothing, so wrapping the same model twice
    // gives two distinct wrapper objects.
    public ServiceGalleryAssetWrapper wrapGalleryAsset(IGalleryAsset model) {
		return new ServiceGalleryAssetWrapper(model, clientService, medicalBusinessService);
	}

	// Delegates to fromList with the same services the single wrap uses; null and empty handling
	// is left to ServiceGalleryAssetWrapper.fromList.
	public List<ServiceGalleryAssetWrapper> wrapGalleryAssetList(List<? extends IGalleryAsset> model) {
		return ServiceGalleryAssetWrapper.fromList(model, clientService, medicalBusinessService);
	}

    // Absent input gives Optional.absent() without building a wrapper; present input is wrapped,
    // so Optional.of(asset) becomes Optional.of(wrapGalleryAsset(asset)). The Optional itself must
    // not be null, because isPresent is called on it directly and would throw
    // NullPointerException.
    public Optional<ServiceGalleryAssetWrapper> wrapGalleryAssetOptional(Optional<? extends IGalleryAsset> model) {
        if (!model.isPresent()) {
            return Optional.absent();
        } else {
            return Optional.of(wrapGalleryAsset(model.get()));
        }
    }

    // Invoice wrappers take the patient service rather than the medical business service.
    public ServiceInvoiceWrapper wrapInvoice(IInvoice model) {
		return new ServiceInvoiceWrapper(model, clientService, patientService);
	}

	public List<ServiceInvoiceWrapper> wrapInvoiceList(List<? extends IInvoice> model) {
		return ServiceInvoiceWrapper.fromList(model, clientService, patientService);
	}

    // The only wrap that needs an extra argument: the caller supplies the medical business Uri,
    // which goes straight to the wrapper along with the client and patient services.
    public ServicePatientWrapper wrapPatient(IPatient model, Uri medicalBusinessUri) {
        return new ServicePatientWrapper(model, medicalBusinessUri, clientService, patientService);
    }

    public ServicePatientAccountWrapper wrapPatientAccount(IPatientAccount model) {
		return new ServicePatientAccountWrapper(model, clientService, patientService);
	}

    // Same absent-to-absent mapping as the gallery asset variant;
    // functionWrapPatientAccountOptional routes through here.
    public Optional<ServicePatientAccountWrapper> wrapPatientAccountOptional(Optional<? extends IPatientAccount> model) {
        if (!model.isPresent()) {
            return Optional.absent();
        } else {
            return Optional.of(wrapPatientAccount(model.get()));
        }
    }

    public ServicePatientAccountDocumentWrapper wrapPatientAccountDocument(IPatientAccountDocument model) {
		return new ServicePatientAccountDocumentWrapper(model, clientService, patientService);
	}

	// ServicePatientAccountDocumentWrapper.fromList returns null rather than an empty list for a
	// null input, so callers must check; an empty list gives an empty list.
	public List<ServicePatientAccountDocumentWrapper> wrapPatientAccountDocumentList(List<? extends IPatientAccountDocument> model) {
		return ServicePatientAccountDocumentWrapper.fromList(model, clientService, patientService);
	}

    public Optional<ServicePatientAccountDocumentWrapper> wrapPatientAccountDocumentOptional(Optional<? extends IPatientAccountDocument> model) {
        if (!model.isPresent()) {
            return Optional.absent();
        } else {
            return Optional.of(wrapPatientAccountDocument(model.get()));
        }
    }

    public ServicePatientEncounterWrapper wrapPatientEncounter(IPatientEncounter model) {
        return new ServicePatientEncounterWrapper(model, clientService, patientService);
    }

    // Backs functionWrapPatientEncounterOptional; an absent encounter stays absent and no wrapper
    // is created.
    public Optional<ServicePatientEncounterWrapper> wrapPatientEncounterOptional(Optional<? extends IPatientEncounter> model) {
        if (!model.isPresent()) {
            return Optional.absent();
        } else {
            return Optional.of(wrapPatientEncounter(model.get()));
        }
    }

    public ServicePatientPhotoWrapper wrapPatientPhoto(IPatientPhoto model) {
        return new ServicePatientPhotoWrapper(model, clientService, patientService);
    }

    // A null list is passed on unchanged to ServicePatientPhotoWrapper.fromList, which decides
    // what comes back.
    public List<ServicePatientPhotoWrapper> wrapPatientPhotoList(List<? extends IPatientPhoto> model) {
        return ServicePatientPhotoWrapper.fromList(model, clientService, patientService);
    }

    public ServicePrescriptionWrapper wrapPrescription(IPrescription model) {
        return new ServicePrescriptionWrapper(model, clientService, patientService);
    }

    public List<ServicePrescriptionWrapper> wrapPrescriptionList(List<? extends IPrescription> model) {
        return ServicePrescriptionWrapper.fromList(model, clientService, patientService);
    }

    public ServiceScheduledPatientEncounterWrapper wrapScheduledPatientEncounter(IScheduledPatientEncounter model) {
        return new ServiceScheduledPatientEncounterWrapper(model, clientService, patientService);
    }

    public List<ServiceScheduledPatientEncounterWrapper> wrapScheduledPatientEncounterList(List<? extends IScheduledPatientEncounter> model) {
        return ServiceScheduledPatientEncounterWrapper.fromList(model, clientService, patientService);
    }

    // Backs functionWrapScheduledPatientEncounterOptional with the same absent-to-absent rule as
    // the other Optional wraps.
    public Optional<ServiceScheduledPatientEncounterWrapper> wrapScheduledPatientEncounterOptional(Optional<? extends IScheduledPatientEncounter> model) {
        if (!model.isPresent()) {
            return Optional.absent();
        } else {
            return Optional.of(wrapScheduledPatientEncounter(model.get()));
        }
    }

    // Each returned Function is a fresh anonymous object holding a reference to this factory, so
    // its apply uses this instance's services, and each apply call builds a new wrapper.
    public Function<IGalleryAsset, ServiceGalleryAssetWrapper> functionWrapGalleryAsset() {
        return new Function<IGalleryAsset, ServiceGalleryAssetWrapper>() {
            @Override
            public ServiceGalleryAssetWrapper apply(@NonNull IGalleryAsset model) {
                return wrapGalleryAsset(model);
            }
        };
    }

    public Function<IInvoice, ServiceInvoiceWrapper> functionWrapInvoice() {
        return new Function<IInvoice, ServiceInvoiceWrapper>() {
            @Override
            public ServiceInvoiceWrapper apply(@NonNull IInvoice model) {
                return wrapInvoice(model);
            }
        };
    }

    // The Uri is captured when the Function is created, so every patient passed through one
    // Function gets the same medical business Uri; call this again with another Uri to get a
    // Function for a different business.
    public Function<IPatient, ServicePatientWrapper> functionWrapPatient(final Uri medicalBusinessUri) {
        return new Function<IPatient, ServicePatientWrapper>() {
            @Override
            public ServicePatientWrapper apply(@NonNull IPatient model) {
                return wrapPatient(model, medicalBusinessUri);
            }
        };
    }

    public Function<IPatientAccount, ServicePatientAccountWrapper> functionWrapPatientAccount() {
        return new Function<IPatientAccount, ServicePatientAccountWrapper>() {
            @Override
            public ServicePatientAccountWrapper apply(@NonNull IPatientAccount model) {
                return wrapPatientAccount(model);
            }
        };
    }

    // Unlike the single-model functions, the input here is an Optional, which lets a stream of
    // Optional values be mapped without unpacking them first; absent stays absent.
    public Function<Optional<IPatientAccount>, Optional<ServicePatientAccountWrapper>> functionWrapPatientAccountOptional() {
        return new Function<Optional<IPatientAccount>, Optional<ServicePatientAccountWrapper>>() {
            @Override
            public Optional<ServicePatientAccountWrapper> apply(Optional<IPatientAccount> model) {
                return wrapPatientAccountOptional(model);
            }
        };
    }

    public Function<IPatientEncounter, ServicePatientEncounterWrapper> functionWrapPatientEncounter() {
        return new Function<IPatientEncounter, ServicePatientEncounterWrapper>() {
            @Override
            public ServicePatientEncounterWrapper apply(@NonNull IPatientEncounter model) {
                return wrapPatientEncounter(model);
            }
        };
    }

    public Function<Optional<IPatientEncounter>, Optional<ServicePatientEncounterWrapper>> functionWrapPatientEncounterOptional() {
        return new Function<Optional<IPatientEncounter>, Optional<ServicePatientEncounterWrapper>>() {
            @Override
            public Optional<ServicePatientEncounterWrapper> apply(Optional<IPatientEncounter> model) {
                return wrapPatientEncounterOptional(model);
            }
        };
    }

    public Function<IPatientPhoto, ServicePatientPhotoWrapper> functionWrapPatientPhoto() {
        return new Function<IPatientPhoto, ServicePatientPhotoWrapper>() {
            @Override
            public ServicePatientPhotoWrapper apply(@NonNull IPatientPhoto model) {
                return wrapPatientPhoto(model);
            }
        };
    }

    // Wraps a whole list in one apply call, for upstream stages that emit lists rather than single
    // photos; the result comes from wrapPatientPhotoList.
    public Function<List<? extends IPatientPhoto>, List<ServicePatientPhotoWrapper>> functionWrapPatientPhotoList() {
        return new Function<List<? extends IPatientPhoto>, List<ServicePatientPhotoWrapper>>() {
            @Override
            public List<ServicePatientPhotoWrapper> apply(@NonNull List<? extends IPatientPhoto> models) {
                return wrapPatientPhotoList(models);
            }
        };
    }

    public Function<IPrescription, ServicePrescriptionWrapper> functionWrapPrescription() {
        return new Function<IPrescription, ServicePrescriptionWrapper>() {
            @Override
            public ServicePrescriptionWrapper apply(@NonNull IPrescription model) {
                return wrapPrescription(model);
            }
        };
    }

    public Function<IScheduledPatientEncounter, ServiceScheduledPatientEncounterWrapper> functionWrapScheduledPatientEncounter() {
        return new Function<IScheduledPatientEncounter, ServiceScheduledPatientEncounterWrapper>() {
            @Override
            public ServiceScheduledPatientEncounterWrapper apply(@NonNull IScheduledPatientEncounter model) {
                return wrapScheduledPatientEncounter(model);
            }
        };
    }

    // Same list pattern as the photo function, one apply per emitted list of scheduled encounters.
    public Function<List<? extends IScheduledPatientEncounter>, List<ServiceScheduledPatientEncounterWrapper>> functionWrapScheduledPatientEncounterList() {
        return new Function<List<? extends IScheduledPatientEncounter>, List<ServiceScheduledPatientEncounterWrapper>>() {
            @Override
            public List<ServiceScheduledPatientEncounterWrapper> apply(@NonNull List<? extends IScheduledPatientEncounter> model) {
                return wrapScheduledPatientEncounterList(model);
            }
        };
    }

    public Function<Optional<IScheduledPatientEncounter>, Optional<ServiceScheduledPatientEncounterWrapper>> functionWrapScheduledPatientEncounterOptional() {
        return new Function<Optional<IScheduledPatientEncounter>, Optional<ServiceScheduledPatientEncounterWrapper>>() {
            @Override
            public Optional<ServiceScheduledPatientEncounterWrapper> apply(@NonNull Optional<IScheduledPatientEncounter> model) {
                return wrapScheduledPatientEncounterOptional(model);
            }
        };
    }

}
