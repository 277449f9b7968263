/*
 * Builds a RequestRegistry from 22 providers, one for each activity-request type, including the
 * three send requests defined beside it. The constructor and the static create method only store
 * the providers, and nothing is resolved until get() is called. get() asks every provider for its
 * instance in a fixed order and passes the results to newInstance, which hands them in that same
 * order to the RequestRegistry constructor. The RequestAndObserver classes cast to the resulting
 * registry in lookupRequest and query it to find the ActivityRequest that handles their request.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.cyrenix.app.requests.patient.PresentHandshakeTokenActivityRequest;
import com.cyrenix.app.requests.patient.ScheduleAppointmentActivityRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the dependency graph calls get() whenever it needs a
 * RequestRegistry. The class keeps no registry of its own, so each get() returns a newly
 * constructed one.
 */
public final class RequestRegistry_Factory implements Factory<RequestRegistry> {
  /**
   * Each of the 22 fields holds a provider rather than an instance, so resolving the request
   * objects waits until get() and happens again on each call. The field order here is the order in
   * which get() resolves them.
   */
  private final Provider<AppointmentsActivityRequest> appointmentsActivityRequestProvider;

  private final Provider<BarCodeScannerActivityRequest> barCodeScannerActivityRequestProvider;

  private final Provider<DocumentPreviewActivityRequest> documentPreviewActivityRequestProvider;

  private final Provider<EditEHRMetadataActivityRequest> editEHRMetadataActivityRequestProvider;

  private final Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private final Provider<EditInvoiceActivityRequest> editInvoiceActivityRequestProvider;

  private final Provider<FilePickerActivityRequest> filePickerActivityRequestProvider;

  private final Provider<GetAdobeReaderActivityRequest> getAdobeReaderActivityRequestProvider;

  private final Provider<LaunchPlayStoreActivityRequest> launchPlayStoreActivityRequestProvider;

  private final Provider<MyPatientsActivityRequest> myPatientsActivityRequestProvider;

  private final Provider<PatientPhotoHistoryActivityRequest> patientPhotoHistoryActivityRequestProvider;

  private final Provider<PatientPhotoHistoryV2ActivityRequest> patientPhotoHistoryV2ActivityRequestProvider;

  private final Provider<PhotoCaptureActivityRequest> photoCaptureActivityRequestProvider;

  private final Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private final Provider<PrescriptionPreviewActivityRequest> prescriptionPreviewActivityRequestProvider;

  /**
   * This type and the next come from com.cyrenix.app.requests.patient, not this package, which is
   * why they are the only request types imported.
   */
  private final Provider<PresentHandshakeTokenActivityRequest> presentHandshakeTokenActivityRequestProvider;

  private final Provider<ScheduleAppointmentActivityRequest> scheduleAppointmentActivityRequestProvider;

  /**
   * The SendActivityRequest obtained from this provider ends up behind
   * RequestRegistry.sendActivityRequest(), which
   * SendActivityRequest.RequestAndObserver.lookupRequest casts to and calls.
   */
  private final Provider<SendActivityRequest> sendActivityRequestProvider;

  /**
   * Feeds RequestRegistry.sendFileActivityRequest(), the method that
   * SendFileActivityRequest.RequestAndObserver uses to find its handler.
   */
  private final Provider<SendFileActivityRequest> sendFileActivityRequestProvider;

  /**
   * Feeds RequestRegistry.sendToWhatsAppRecipientActivityRequest(), the method that the WhatsApp
   * request's RequestAndObserver calls to find its handler.
   */
  private final Provider<SendToWhatsAppRecipientActivityRequest> sendToWhatsAppRecipientActivityRequestProvider;

  private final Provider<ViewDocumentActivityRequest> viewDocumentActivityRequestProvider;

  /**
   * Last of the 22, and it must stay the last argument in get(), create and newInstance, because
   * newInstance passes it last to the RequestRegistry constructor.
   */
  private final Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * Takes the providers in the same order as the fields. A null provider is stored as is and only
   * fails, with a NullPointerException, when get() calls it.
   */
  public RequestRegistry_Factory(
      Provider<AppointmentsActivityRequest> appointmentsActivityRequestProvider,
      Provider<BarCodeScannerActivityRequest> barCodeScannerActivityRequestProvider,
      Provider<DocumentPreviewActivityRequest> documentPreviewActivityRequestProvider,
      Provider<EditEHRMetadataActivityRequest> editEHRMetadataActivityRequestProvider,
      Provider<EditNotesActivityRequest> editNotesActivityRequestProvider,
      Provider<EditInvoiceActivityRequest> editInvoiceActivityRequestProvider,
      Provider<FilePickerActivityRequest> filePickerActivityRequestProvider,
      Provider<GetAdobeReaderActivityRequest> getAdobeReaderActivityRequestProvider,
      Provider<LaunchPlayStoreActivityRequest> launchPlayStoreActivityRequestProvider,
      Provider<MyPatientsActivityRequest> myPatientsActivityRequestProvider,
      Provider<PatientPhotoHistoryActivityRequest> patientPhotoHistoryActivityRequestProvider,
      Provider<PatientPhotoHistoryV2ActivityRequest> patientPhotoHistoryV2ActivityRequestProvider,
      Provider<PhotoCaptureActivityRequest> photoCaptureActivityRequestProvider,
      Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider,
      Provider<PrescriptionPreviewActivityRequest> prescriptionPreviewActivityRequestProvider,
      Provider<PresentHandshakeTokenActivityRequest> presentHandshakeTokenActivityRequestProvider,
      Provider<ScheduleAppointmentActivityRequest> scheduleAppointmentActivityRequestProvider,
      Provider<SendActivityRequest> sendActivityRequestProvider,
      Provider<SendFileActivityRequest> sendFileActivityRequestProvider,
      Provider<SendToWhatsAppRecipientActivityRequest> sendToWhatsAppRecipientActivityRequestProvider,
      Provider<ViewDocumentActivityRequest> viewDocumentActivityRequestProvider,
      Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider) {
    // Only assigns. No provider is called here, so constructing the factory creates no request
    // objects and cannot fail because of their dependencies.
    this.appointmentsActivityRequestProvider = appointmentsActivityRequestProvider;
    this.barCodeScannerActivityRequestProvider = barCodeScannerActivityRequestProvider;
    this.documentPreviewActivityRequestProvider = documentPreviewActivityRequestProvider;
    this.editEHRMetadataActivityRequestProvider = editEHRMetadataActivityRequestProvider;
    this.editNotesActivityRequestProvider = editNotesActivityRequestProvider;
    this.editInvoiceActivityRequestProvider = editInvoiceActivityRequestProvider;
    this.filePickerActivityRequestProvider = filePickerActivityRequestProvider;
    this.getAdobeReaderActivityRequestProvider = getAdobeReaderActivityRequestProvider;
    this.launchPlayStoreActivityRequestProvider = launchPlayStoreActivityRequestProvider;
    this.myPatientsActivityRequestProvider = myPatientsActivityRequestProvider;
    this.patientPhotoHistoryActivityRequestProvider = patientPhotoHistoryActivityRequestProvider;
    this.patientPhotoHistoryV2ActivityRequestProvider = patientPhotoHistoryV2ActivityRequestProvider;
    this.photoCaptureActivityRequestProvider = photoCaptureActivityRequestProvider;
    this.prescriptionPadActivityRequestProvider = prescriptionPadActivityRequestProvider;
    this.prescriptionPreviewActivityRequestProvider = prescriptionPreviewActivityRequestProvider;
    this.presentHandshakeTokenActivityRequestProvider = presentHandshakeTokenActivityRequestProvider;
    this.scheduleAppointmentActivityRequestProvider = scheduleAppointmentActivityRequestProvider;
    this.sendActivityRequestProvider = sendActivityRequestProvider;
    this.sendFileActivityRequestProvider = sendFileActivityRequestProvider;
    this.sendToWhatsAppRecipientActivityRequestProvider = sendToWhatsAppRecipientActivityRequestProvider;
    this.viewDocumentActivityRequestProvider = viewDocumentActivityRequestProvider;
    this.videoConsultationActivityRequestProvider = videoConsultationActivityRequestProvider;
  }

  /**
   * Resolves all 22 dependencies before building the registry. Because every provider is called,
   * each request object exists as soon as a registry does, including those a caller never looks
   * up.
   */
  @Override
  public RequestRegistry get() {
    // Providers are called left to right in field order, so if one throws, the later ones are
    // never called and no registry is returned. Results are passed by position, so this list must
    // match the parameter order of newInstance exactly.
    return newInstance(appointmentsActivityRequestProvider.get(), barCodeScannerActivityRequestProvider.get(), documentPreviewActivityRequestProvider.get(), editEHRMetadataActivityRequestProvider.get(), editNotesActivityRequestProvider.get(), editInvoiceActivityRequestProvider.get(), filePickerActivityRequestProvider.get(), getAdobeReaderActivityRequestProvider.get(), launchPlayStoreActivityRequestProvider.get(), myPatientsActivityRequestProvider.get(), patientPhotoHistoryActivityRequestProvider.get(), patientPhotoHistoryV2ActivityRequestProvider.get(), photoCaptureActivityRequestProvider.get(), prescriptionPadActivityRequestProvider.get(), prescriptionPreviewActivityRequestProvider.get(), presentHandshakeTokenActivityRequestProvider.get(), scheduleAppointmentActivityRequestProvider.get(), sendActivityRequestProvider.get(), sendFileActivityRequestProvider.get(), sendToWhatsAppRecipientActivityRequestProvider.get(), viewDocumentActivityRequestProvider.get(), videoConsultationActivityRequestProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor with the same 22 providers in the
   * same order. Like the constructor, it resolves nothing.
   */
  public static RequestRegistry_Factory create(
      Provider<AppointmentsActivityRequest> appointmentsActivityRequestProvider,
      Provider<BarCodeScannerActivityRequest> barCodeScannerActivityRequestProvider,
      Provider<DocumentPreviewActivityRequest> documentPreviewActivityRequestProvider,
      Provider<EditEHRMetadataActivityRequest> editEHRMetadataActivityRequestProvider,
      Provider<EditNotesActivityRequest> editNotesActivityRequestProvider,
      Provider<EditInvoiceActivityRequest> editInvoiceActivityRequestProvider,
      Provider<FilePickerActivityRequest> filePickerActivityRequestProvider,
      Provider<GetAdobeReaderActivityRequest> getAdobeReaderActivityRequestProvider,
      Provider<LaunchPlayStoreActivityRequest> launchPlayStoreActivityRequestProvider,
      Provider<MyPatientsActivityRequest> myPatientsActivityRequestProvider,
      Provider<PatientPhotoHistoryActivityRequest> patientPhotoHistoryActivityRequestProvider,
      Provider<PatientPhotoHistoryV2ActivityRequest> patientPhotoHistoryV2ActivityRequestProvider,
      Provider<PhotoCaptureActivityRequest> photoCaptureActivityRequestProvider,
      Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider,
      Provider<PrescriptionPreviewActivityRequest> prescriptionPreviewActivityRequestProvider,
      Provider<PresentHandshakeTokenActivityRequest> presentHandshakeTokenActivityRequestProvider,
      Provider<ScheduleAppointmentActivityRequest> scheduleAppointmentActivityRequestProvider,
      Provider<SendActivityRequest> sendActivityRequestProvider,
      Provider<SendFileActivityRequest> sendFileActivityRequestProvider,
      Provider<SendToWhatsAppRecipientActivityRequest> sendToWhatsAppRecipientActivityRequestProvider,
      Provider<ViewDocumentActivityRequest> viewDocumentActivityRequestProvider,
      Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider) {
    return new RequestRegistry_Factory(appointmentsActivityRequestProvider, barCodeScannerActivityRequestProvider, documentPreviewActivityRequestProvider, editEHRMetadataActivityRequestProvider, editNotesActivityRequestProvider, editInvoiceActivityRequestProvider, filePickerActivityRequestProvider, getAdobeReaderActivityRequestProvider, launchPlayStoreActivityRequestProvider, myPatientsActivityRequestProvider, patientPhotoHistoryActivityRequestProvider, patientPhotoHistoryV2ActivityRequestProvider, photoCaptureActivityRequestProvider, prescriptionPadActivityRequestProvider, prescriptionPreviewActivityRequestProvider, presentHandshakeTokenActivityRequestProvider, scheduleAppointmentActivityRequestProvider, sendActivityRequestProvider, sendFileActivityRequestProvider, sendToWhatsAppRecipientActivityRequestProvider, viewDocumentActivityRequestProvider, videoConsultationActivityRequestProvider);
  }

  /**
   * Builds a RequestRegistry directly from instances that are already resolved, without going
   * through providers. get() delegates here, so this method fixes the order of the constructor
   * arguments.
   */
  public static RequestRegistry newInstance(AppointmentsActivityRequest appointmentsActivityRequest,
      BarCodeScannerActivityRequest barCodeScannerActivityRequest,
      DocumentPreviewActivityRequest documentPreviewActivityRequest,
      EditEHRMetadataActivityRequest editEHRMetadataActivityRequest,
      EditNotesActivityRequest editNotesActivityRequest,
      EditInvoiceActivityRequest editInvoiceActivityRequest,
      FilePickerActivityRequest filePickerActivityRequest,
      GetAdobeReaderActivityRequest getAdobeReaderActivityRequest,
      LaunchPlayStoreActivityRequest launchPlayStoreActivityRequest,
      MyPatientsActivityRequest myPatientsActivityRequest,
      PatientPhotoHistoryActivityRequest patientPhotoHistoryActivityRequest,
      PatientPhotoHistoryV2ActivityRequest patientPhotoHistoryV2ActivityRequest,
      PhotoCaptureActivityRequest photoCaptureActivityRequest,
      PrescriptionPadActivityRequest prescriptionPadActivityRequest,
      PrescriptionPreviewActivityRequest prescriptionPreviewActivityRequest,
      PresentHandshakeTokenActivityRequest presentHandshakeTokenActivityRequest,
      ScheduleAppointmentActivityRequest scheduleAppointmentActivityRequest,
      SendActivityRequest sendActivityRequest, SendFileActivityRequest sendFileActivityRequest,
      SendToWhatsAppRecipientActivityRequest sendToWhatsAppRecipientActivityRequest,
      ViewDocumentActivityRequest viewDocumentActivityRequest,
      VideoConsultationActivityRequest videoConsultationActivityRequest) {
    // The argument order here decides what RequestRegistry receives in each position. Adding a
    // request type means adding a field, a parameter to the constructor and to create, a provider
    // call in get() and a parameter here, all at the same position.
    return new RequestRegistry(appointmentsActivityRequest, barCodeScannerActivityRequest, documentPreviewActivityRequest, editEHRMetadataActivityRequest, editNotesActivityRequest, editInvoiceActivityRequest, filePickerActivityRequest, getAdobeReaderActivityRequest, launchPlayStoreActivityRequest, myPatientsActivityRequest, patientPhotoHistoryActivityRequest, patientPhotoHistoryV2ActivityRequest, photoCaptureActivityRequest, prescriptionPadActivityRequest, prescriptionPreviewActivityRequest, presentHandshakeTokenActivityRequest, scheduleAppointmentActivityRequest, sendActivityRequest, sendFileActivityRequest, sendToWhatsAppRecipientActivityRequest, viewDocumentActivityRequest, videoConsultationActivityRequest);
  }
}
