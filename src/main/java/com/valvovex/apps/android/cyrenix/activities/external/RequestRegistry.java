/*
 * Holds one instance of each activity request handler, all received through a single injected
 * constructor, and hands them out through accessors. It implements the common RequestRegistry
 * interface, so a RequestAndObserver given only that interface can cast it to this class and fetch
 * its own handler, as PrescriptionPreviewActivityRequest.RequestAndObserver does. Because the
 * registry is a singleton and every field is final, each accessor returns the same object for the
 * registry's whole lifetime.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.cyrenix.app.requests.patient.PresentHandshakeTokenActivityRequest;
import com.cyrenix.app.requests.patient.ScheduleAppointmentActivityRequest;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton scope makes every lookup share this one registry and, through it, the same handler
 * instances.
 */
@Singleton
public class RequestRegistry implements com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry
{
    /**
     * Every field is final and set exactly once in the constructor, and none is checked for null,
     * so an accessor returns exactly what the injector supplied.
     */
    private final AppointmentsActivityRequest appointmentsActivityRequest;
    private final BarCodeScannerActivityRequest barCodeScannerActivityRequest;
    private final DocumentPreviewActivityRequest documentPreviewActivityRequest;
    private final EditEHRMetadataActivityRequest editEHRMetadataActivityRequest;
    private final EditNotesActivityRequest editNotesActivityRequest;
    private final EditInvoiceActivityRequest editInvoiceActivityRequest;
    private final FilePickerActivityRequest filePickerActivityRequest;
    private final GetAdobeReaderActivityRequest getAdobeReaderActivityRequest;
    private final LaunchPlayStoreActivityRequest launchPlayStoreActivityRequest;
    private final MyPatientsActivityRequest myPatientsActivityRequest;
    private final PatientPhotoHistoryActivityRequest patientPhotoHistoryActivityRequest;
    /**
     * The photo-history handler and its V2 counterpart are held side by side, each with its own
     * accessor, so a caller chooses which one to look up.
     */
    private final PatientPhotoHistoryV2ActivityRequest patientPhotoHistoryV2ActivityRequest;
    private final PhotoCaptureActivityRequest photoCaptureActivityRequest;
    private final PrescriptionPadActivityRequest prescriptionPadActivityRequest;
    private final PrescriptionPreviewActivityRequest prescriptionPreviewActivityRequest;
    /**
     * These two handler types come from another package, which is why their accessors below are
     * public.
     */
    private final PresentHandshakeTokenActivityRequest presentHandshakeTokenActivityRequest;
	private final ScheduleAppointmentActivityRequest scheduleAppointmentActivityRequest;
	private final SendActivityRequest sendActivityRequest;
    private final SendFileActivityRequest sendFileActivityRequest;
    private final SendToWhatsAppRecipientActivityRequest sendToWhatsAppRecipientActivityRequest;
    private final ViewDocumentActivityRequest viewDocumentActivityRequest;
    private final VideoConsultationActivityRequest videoConsultationActivityRequest;



    /**
     * Adding a handler takes four matching edits: a field, a constructor parameter, an assignment
     * and an accessor. Dagger resolves each parameter from its own binding, so every handler type
     * needs an injectable constructor or a provided binding.
     */
    @Inject
    RequestRegistry(
            AppointmentsActivityRequest appointmentsActivityRequest,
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
			SendActivityRequest sendActivityRequest,
            SendFileActivityRequest sendFileActivityRequest,
            SendToWhatsAppRecipientActivityRequest sendToWhatsAppRecipientActivityRequest,
            ViewDocumentActivityRequest viewDocumentActivityRequest,
            VideoConsultationActivityRequest videoConsultationActivityRequest)
    {
        this.appointmentsActivityRequest = appointmentsActivityRequest;
        this.barCodeScannerActivityRequest = barCodeScannerActivityRequest;
        this.documentPreviewActivityRequest = documentPreviewActivityRequest;
        this.editEHRMetadataActivityRequest = editEHRMetadataActivityRequest;
        this.editNotesActivityRequest = editNotesActivityRequest;
        this.editInvoiceActivityRequest = editInvoiceActivityRequest;
        this.filePickerActivityRequest = filePickerActivityRequest;
        this.getAdobeReaderActivityRequest = getAdobeReaderActivityRequest;
        this.launchPlayStoreActivityRequest = launchPlayStoreActivityRequest;
        this.myPatientsActivityRequest = myPatientsActivityRequest;
        this.patientPhotoHistoryActivityRequest = patientPhotoHistoryActivityRequest;
        this.patientPhotoHistoryV2ActivityRequest = patientPhotoHistoryV2ActivityRequest;
        this.photoCaptureActivityRequest = photoCaptureActivityRequest;
        this.prescriptionPadActivityRequest = prescriptionPadActivityRequest;
        this.prescriptionPreviewActivityRequest = prescriptionPreviewActivityRequest;
        this.presentHandshakeTokenActivityRequest = presentHandshakeTokenActivityRequest;
        // The assignments don't follow the parameter order here, which is harmless because each
        // one stands alone, but adding a new one means checking that every field is still
        // assigned.
        this.sendActivityRequest = sendActivityRequest;
		this.scheduleAppointmentActivityRequest = scheduleAppointmentActivityRequest;
        this.sendFileActivityRequest = sendFileActivityRequest;
        this.sendToWhatsAppRecipientActivityRequest = sendToWhatsAppRecipientActivityRequest;
        this.viewDocumentActivityRequest = viewDocumentActivityRequest;
        this.videoConsultationActivityRequest = videoConsultationActivityRequest;
    }



    /**
     * Accessors without a modifier are package-private, so only code in this package, such as the
     * nested RequestAndObserver of handlers here, can reach them after casting the interface.
     */
    AppointmentsActivityRequest appointmentsActivityRequest()
    {
        return appointmentsActivityRequest;
    }

    BarCodeScannerActivityRequest barCodeScannerActivityRequest()
    {
        return barCodeScannerActivityRequest;
    }

    DocumentPreviewActivityRequest documentPreviewActivityRequest()
    {
        return documentPreviewActivityRequest;
    }

    EditEHRMetadataActivityRequest editEHRMetadataActivityRequest()
    {
        return editEHRMetadataActivityRequest;
    }

    EditNotesActivityRequest editNotesActivityRequest()
    {
        return editNotesActivityRequest;
    }

    EditInvoiceActivityRequest editInvoiceActivityRequest()
    {
        return editInvoiceActivityRequest;
    }

    FilePickerActivityRequest filePickerActivityRequest()
    {
        return filePickerActivityRequest;
    }

    GetAdobeReaderActivityRequest getAdobeReaderActivityRequest()
    {
        return getAdobeReaderActivityRequest;
    }

    LaunchPlayStoreActivityRequest launchPlayStoreActivityRequest()
    {
        return launchPlayStoreActivityRequest;
    }

    MyPatientsActivityRequest myPatientsActivityRequest()
    {
        return myPatientsActivityRequest;
    }

    PatientPhotoHistoryActivityRequest patientPhotoHistoryActivityRequest()
    {
        return patientPhotoHistoryActivityRequest;
    }

    PatientPhotoHistoryV2ActivityRequest patientPhotoHistoryV2ActivityRequest()
    {
        return patientPhotoHistoryV2ActivityRequest;
    }

    PhotoCaptureActivityRequest photoCaptureActivityRequest()
    {
        return photoCaptureActivityRequest;
    }

    PrescriptionPadActivityRequest prescriptionPadActivityRequest()
    {
        return prescriptionPadActivityRequest;
    }

    /**
     * PrescriptionPreviewActivityRequest.RequestAndObserver.lookupRequest calls this accessor,
     * whose name is not the same as the field it returns, so searching by the field name will not
     * find that caller.
     */
    PrescriptionPreviewActivityRequest prescriptionViewActivityRequest()
    {
        return prescriptionPreviewActivityRequest;
    }

    /**
     * Public, unlike most accessors here, because PresentHandshakeTokenActivityRequest lives in
     * com.cyrenix.app.requests.patient, outside package-private reach.
     */
    public PresentHandshakeTokenActivityRequest presentHandshakeTokenActivityRequest()
    {
        return presentHandshakeTokenActivityRequest;
    }

    /**
     * Public for the same reason: ScheduleAppointmentActivityRequest lives in
     * com.cyrenix.app.requests.patient.
     */
    public ScheduleAppointmentActivityRequest scheduleAppointmentActivityRequest()
	{
		return scheduleAppointmentActivityRequest;
	}

	/**
	 * Written on one line but behaves like the other package-private accessors.
	 */
	SendActivityRequest sendActivityRequest() { return sendActivityRequest; }

    /**
     * Returns the file-sending handler, which is a separate instance from the general send handler
     * above.
     */
    SendFileActivityRequest sendFileActivityRequest()
    {
        return sendFileActivityRequest;
    }

    SendToWhatsAppRecipientActivityRequest sendToWhatsAppRecipientActivityRequest()
    {
        return sendToWhatsAppRecipientActivityRequest;
    }

    ViewDocumentActivityRequest viewDocumentActivityRequest()
    {
        return viewDocumentActivityRequest;
    }

    /**
     * Like every accessor here, this returns the injected instance unchanged and creates nothing
     * on demand.
     */
    VideoConsultationActivityRequest videoConsultationActivityRequest()
    {
        return videoConsultationActivityRequest;
    }
}
