/*
 * Wraps the view tree of the fragment_patient_ehr layout and exposes its buttons, containers,
 * progress bars, spaces and text views as typed, final, non-null fields, so callers need no
 * lookups of their own. The one-argument inflate delegates to the three-argument inflate, which
 * inflates the layout, optionally adds it to a parent and hands the root to bind. bind looks each
 * id up under that root in a fixed order. It then either passes every result to the private
 * constructor or throws a NullPointerException naming the first id not found. An instance keeps no
 * other state, so all its views stay tied to the single root it was built from.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Instances exist only through bind, since the constructor is private, so every field below has
 * been checked non-null before it is set. Binding the same root again builds a new object that
 * refers to the same view objects.
 */
public final class FragmentPatientEhrBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to FrameLayout. getRoot hands it out, and every other field
   * was found by searching from it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor. Changing a view's type in the
   * layout therefore means changing both its field type here and the matching local in bind.
   */
  @NonNull
  public final ImageButton buttonEhrNdhmPatientRecordsAdd;

  @NonNull
  public final Button buttonEhrNdhmPatientRecordsShowMore;

  @NonNull
  public final ImageButton imagebuttonNdhmPatientRecordsConsentsRefresh;

  @NonNull
  public final ImageButton imagebuttonRefresh;

  @NonNull
  public final LinearLayout layoutEhrDocumentsContainer;

  @NonNull
  public final LinearLayout layoutEhrEntryContainer;

  @NonNull
  public final LinearLayout layoutEhrEvaluationsContainer;

  @NonNull
  public final LinearLayout layoutEhrEventsContainer;

  @NonNull
  public final RelativeLayout layoutEhrNdhmPatientRecordsButtons;

  @NonNull
  public final LinearLayout layoutEhrNdhmPatientRecordsContainer;

  @NonNull
  public final LinearLayout layoutEhrObservationsContainer;

  @NonNull
  public final LinearLayout layoutEhrTreatmentsContainer;

  @NonNull
  public final ProgressBar progressbarEhrDocuments;

  @NonNull
  public final ProgressBar progressbarEhrEvaluations;

  @NonNull
  public final ProgressBar progressbarEhrEvents;

  @NonNull
  public final ProgressBar progressbarEhrNdhmPatientRecordsConsents;

  @NonNull
  public final ProgressBar progressbarEhrObservations;

  @NonNull
  public final ProgressBar progressbarEhrTreatments;

  @NonNull
  public final Space spaceEhrDocuments;

  @NonNull
  public final Space spaceEhrEvaluations;

  @NonNull
  public final Space spaceEhrEvents;

  @NonNull
  public final Space spaceEhrNdhmPatientRecordsConsents;

  @NonNull
  public final Space spaceEhrObservations;

  @NonNull
  public final Space spaceEhrTreatments;

  @NonNull
  public final TextView textviewEhrDocumentsEmpty;

  @NonNull
  public final TextView textviewEhrEvaluationsEmpty;

  @NonNull
  public final TextView textviewEhrEventsEmpty;

  @NonNull
  public final TextView textviewEhrHeadingDocuments;

  @NonNull
  public final TextView textviewEhrHeadingEvaluations;

  @NonNull
  public final TextView textviewEhrHeadingEvents;

  @NonNull
  public final TextView textviewEhrHeadingNdhmPatientRecordsConsents;

  /**
   * Despite its textview prefix, this field is declared as a RelativeLayout, matching the type
   * bind looks it up as, so using it as a TextView would not compile.
   */
  @NonNull
  public final RelativeLayout textviewEhrHeadingNdhmPatientRecordsConsentsContainer;

  @NonNull
  public final TextView textviewEhrHeadingObservations;

  @NonNull
  public final TextView textviewEhrHeadingTreatments;

  @NonNull
  public final TextView textviewEhrNdhmPatientRecordsConsentsNoActive;

  @NonNull
  public final TextView textviewEhrNoEntries;

  @NonNull
  public final TextView textviewEhrObservationsEmpty;

  @NonNull
  public final TextView textviewEhrTreatmentsEmpty;

  /**
   * Parameters come in the same order as the fields are declared and as bind looks them up. Many
   * neighbouring parameters share a type, so swapping two of them at the call in bind would still
   * compile and bind the wrong views.
   */
  private FragmentPatientEhrBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonEhrNdhmPatientRecordsAdd,
      @NonNull Button buttonEhrNdhmPatientRecordsShowMore,
      @NonNull ImageButton imagebuttonNdhmPatientRecordsConsentsRefresh,
      @NonNull ImageButton imagebuttonRefresh, @NonNull LinearLayout layoutEhrDocumentsContainer,
      @NonNull LinearLayout layoutEhrEntryContainer,
      @NonNull LinearLayout layoutEhrEvaluationsContainer,
      @NonNull LinearLayout layoutEhrEventsContainer,
      @NonNull RelativeLayout layoutEhrNdhmPatientRecordsButtons,
      @NonNull LinearLayout layoutEhrNdhmPatientRecordsContainer,
      @NonNull LinearLayout layoutEhrObservationsContainer,
      @NonNull LinearLayout layoutEhrTreatmentsContainer,
      @NonNull ProgressBar progressbarEhrDocuments, @NonNull ProgressBar progressbarEhrEvaluations,
      @NonNull ProgressBar progressbarEhrEvents,
      @NonNull ProgressBar progressbarEhrNdhmPatientRecordsConsents,
      @NonNull ProgressBar progressbarEhrObservations,
      @NonNull ProgressBar progressbarEhrTreatments, @NonNull Space spaceEhrDocuments,
      @NonNull Space spaceEhrEvaluations, @NonNull Space spaceEhrEvents,
      @NonNull Space spaceEhrNdhmPatientRecordsConsents, @NonNull Space spaceEhrObservations,
      @NonNull Space spaceEhrTreatments, @NonNull TextView textviewEhrDocumentsEmpty,
      @NonNull TextView textviewEhrEvaluationsEmpty, @NonNull TextView textviewEhrEventsEmpty,
      @NonNull TextView textviewEhrHeadingDocuments,
      @NonNull TextView textviewEhrHeadingEvaluations,
      @NonNull TextView textviewEhrHeadingEvents,
      @NonNull TextView textviewEhrHeadingNdhmPatientRecordsConsents,
      @NonNull RelativeLayout textviewEhrHeadingNdhmPatientRecordsConsentsContainer,
      @NonNull TextView textviewEhrHeadingObservations,
      @NonNull TextView textviewEhrHeadingTreatments,
      @NonNull TextView textviewEhrNdhmPatientRecordsConsentsNoActive,
      @NonNull TextView textviewEhrNoEntries, @NonNull TextView textviewEhrObservationsEmpty,
      @NonNull TextView textviewEhrTreatmentsEmpty) {
    // These are plain assignments with no checks, because @NonNull is only an annotation. Non-null
    // holds because bind throws before reaching the constructor if any lookup returned null.
    this.rootView = rootView;
    this.buttonEhrNdhmPatientRecordsAdd = buttonEhrNdhmPatientRecordsAdd;
    this.buttonEhrNdhmPatientRecordsShowMore = buttonEhrNdhmPatientRecordsShowMore;
    this.imagebuttonNdhmPatientRecordsConsentsRefresh = imagebuttonNdhmPatientRecordsConsentsRefresh;
    this.imagebuttonRefresh = imagebuttonRefresh;
    this.layoutEhrDocumentsContainer = layoutEhrDocumentsContainer;
    this.layoutEhrEntryContainer = layoutEhrEntryContainer;
    this.layoutEhrEvaluationsContainer = layoutEhrEvaluationsContainer;
    this.layoutEhrEventsContainer = layoutEhrEventsContainer;
    this.layoutEhrNdhmPatientRecordsButtons = layoutEhrNdhmPatientRecordsButtons;
    this.layoutEhrNdhmPatientRecordsContainer = layoutEhrNdhmPatientRecordsContainer;
    this.layoutEhrObservationsContainer = layoutEhrObservationsContainer;
    this.layoutEhrTreatmentsContainer = layoutEhrTreatmentsContainer;
    this.progressbarEhrDocuments = progressbarEhrDocuments;
    this.progressbarEhrEvaluations = progressbarEhrEvaluations;
    this.progressbarEhrEvents = progressbarEhrEvents;
    this.progressbarEhrNdhmPatientRecordsConsents = progressbarEhrNdhmPatientRecordsConsents;
    this.progressbarEhrObservations = progressbarEhrObservations;
    this.progressbarEhrTreatments = progressbarEhrTreatments;
    this.spaceEhrDocuments = spaceEhrDocuments;
    this.spaceEhrEvaluations = spaceEhrEvaluations;
    this.spaceEhrEvents = spaceEhrEvents;
    this.spaceEhrNdhmPatientRecordsConsents = spaceEhrNdhmPatientRecordsConsents;
    this.spaceEhrObservations = spaceEhrObservations;
    this.spaceEhrTreatments = spaceEhrTreatments;
    this.textviewEhrDocumentsEmpty = textviewEhrDocumentsEmpty;
    this.textviewEhrEvaluationsEmpty = textviewEhrEvaluationsEmpty;
    this.textviewEhrEventsEmpty = textviewEhrEventsEmpty;
    this.textviewEhrHeadingDocuments = textviewEhrHeadingDocuments;
    this.textviewEhrHeadingEvaluations = textviewEhrHeadingEvaluations;
    this.textviewEhrHeadingEvents = textviewEhrHeadingEvents;
    this.textviewEhrHeadingNdhmPatientRecordsConsents = textviewEhrHeadingNdhmPatientRecordsConsents;
    this.textviewEhrHeadingNdhmPatientRecordsConsentsContainer = textviewEhrHeadingNdhmPatientRecordsConsentsContainer;
    this.textviewEhrHeadingObservations = textviewEhrHeadingObservations;
    this.textviewEhrHeadingTreatments = textviewEhrHeadingTreatments;
    this.textviewEhrNdhmPatientRecordsConsentsNoActive = textviewEhrNdhmPatientRecordsConsentsNoActive;
    this.textviewEhrNoEntries = textviewEhrNoEntries;
    this.textviewEhrObservationsEmpty = textviewEhrObservationsEmpty;
    this.textviewEhrTreatmentsEmpty = textviewEhrTreatmentsEmpty;
  }

  /**
   * Returns the same FrameLayout on every call: either the root that inflate produced or the view
   * passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, the inflated root gets no layout
   * params derived from a parent and stays detached for the caller to attach.
   */
  @NonNull
  public static FragmentPatientEhrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because parent.addView is then called
   * directly and a null parent would throw before bind runs.
   */
  @NonNull
  public static FragmentPatientEhrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params suited
    // to the parent's type without adding the view. The explicit addView below then attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.fragment_patient_ehr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Freshly inflated views go through the same checks as views supplied from outside, so a
    // layout missing any required id fails here, at inflate time.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, but the root itself must be a FrameLayout;
   * otherwise the cast at the end throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static FragmentPatientEhrBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call straight to the
    // error path, with id still holding the value that failed.
    missingId: {
      // Lookup order decides which id is reported. If both imagebutton_refresh and
      // space_ehr_events are absent, the error names imagebutton_refresh, because it is checked
      // first and the block exits there.
      id = R.id.button_ehr_ndhm_patient_records_add;
      // findViewById returns a generic type, so the assignment casts. A view found under this id
      // but of another class throws ClassCastException rather than taking the null path.
      ImageButton buttonEhrNdhmPatientRecordsAdd = rootView.findViewById(id);
      if (buttonEhrNdhmPatientRecordsAdd == null) {
        break missingId;
      }

      id = R.id.button_ehr_ndhm_patient_records_show_more;
      Button buttonEhrNdhmPatientRecordsShowMore = rootView.findViewById(id);
      if (buttonEhrNdhmPatientRecordsShowMore == null) {
        break missingId;
      }

      id = R.id.imagebutton_ndhm_patient_records_consents_refresh;
      ImageButton imagebuttonNdhmPatientRecordsConsentsRefresh = rootView.findViewById(id);
      if (imagebuttonNdhmPatientRecordsConsentsRefresh == null) {
        break missingId;
      }

      id = R.id.imagebutton_refresh;
      ImageButton imagebuttonRefresh = rootView.findViewById(id);
      if (imagebuttonRefresh == null) {
        break missingId;
      }

      // Lookups only read the tree. If a later lookup fails, the views already found are left
      // untouched and nothing keeps a reference to them.
      id = R.id.layout_ehr_documents_container;
      LinearLayout layoutEhrDocumentsContainer = rootView.findViewById(id);
      if (layoutEhrDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.layout_ehr_entry_container;
      LinearLayout layoutEhrEntryContainer = rootView.findViewById(id);
      if (layoutEhrEntryContainer == null) {
        break missingId;
      }

      id = R.id.layout_ehr_evaluations_container;
      LinearLayout layoutEhrEvaluationsContainer = rootView.findViewById(id);
      if (layoutEhrEvaluationsContainer == null) {
        break missingId;
      }

      id = R.id.layout_ehr_events_container;
      LinearLayout layoutEhrEventsContainer = rootView.findViewById(id);
      if (layoutEhrEventsContainer == null) {
        break missingId;
      }

      // This id is looked up as a RelativeLayout, unlike the LinearLayout containers around it, so
      // the layout must declare a RelativeLayout or a subclass under it.
      id = R.id.layout_ehr_ndhm_patient_records_buttons;
      RelativeLayout layoutEhrNdhmPatientRecordsButtons = rootView.findViewById(id);
      if (layoutEhrNdhmPatientRecordsButtons == null) {
        break missingId;
      }

      id = R.id.layout_ehr_ndhm_patient_records_container;
      LinearLayout layoutEhrNdhmPatientRecordsContainer = rootView.findViewById(id);
      if (layoutEhrNdhmPatientRecordsContainer == null) {
        break missingId;
      }

      id = R.id.layout_ehr_observations_container;
      LinearLayout layoutEhrObservationsContainer = rootView.findViewById(id);
      if (layoutEhrObservationsContainer == null) {
        break missingId;
      }

      id = R.id.layout_ehr_treatments_container;
      LinearLayout layoutEhrTreatmentsContainer = rootView.findViewById(id);
      if (layoutEhrTreatmentsContainer == null) {
        break missingId;
      }

      id = R.id.progressbar_ehr_documents;
      ProgressBar progressbarEhrDocuments = rootView.findViewById(id);
      if (progressbarEhrDocuments == null) {
        break missingId;
      }

      id = R.id.progressbar_ehr_evaluations;
      ProgressBar progressbarEhrEvaluations = rootView.findViewById(id);
      if (progressbarEhrEvaluations == null) {
        break missingId;
      }

      id = R.id.progressbar_ehr_events;
      ProgressBar progressbarEhrEvents = rootView.findViewById(id);
      if (progressbarEhrEvents == null) {
        break missingId;
      }

      id = R.id.progressbar_ehr_ndhm_patient_records_consents;
      ProgressBar progressbarEhrNdhmPatientRecordsConsents = rootView.findViewById(id);
      if (progressbarEhrNdhmPatientRecordsConsents == null) {
        break missingId;
      }

      id = R.id.progressbar_ehr_observations;
      ProgressBar progressbarEhrObservations = rootView.findViewById(id);
      if (progressbarEhrObservations == null) {
        break missingId;
      }

      id = R.id.progressbar_ehr_treatments;
      ProgressBar progressbarEhrTreatments = rootView.findViewById(id);
      if (progressbarEhrTreatments == null) {
        break missingId;
      }

      // Space views are checked like every other view, so removing one from the layout breaks
      // binding even though a Space draws nothing.
      id = R.id.space_ehr_documents;
      Space spaceEhrDocuments = rootView.findViewById(id);
      if (spaceEhrDocuments == null) {
        break missingId;
      }

      id = R.id.space_ehr_evaluations;
      Space spaceEhrEvaluations = rootView.findViewById(id);
      if (spaceEhrEvaluations == null) {
        break missingId;
      }

      id = R.id.space_ehr_events;
      Space spaceEhrEvents = rootView.findViewById(id);
      if (spaceEhrEvents == null) {
        break missingId;
      }

      id = R.id.space_ehr_ndhm_patient_records_consents;
      Space spaceEhrNdhmPatientRecordsConsents = rootView.findViewById(id);
      if (spaceEhrNdhmPatientRecordsConsents == null) {
        break missingId;
      }

      id = R.id.space_ehr_observations;
      Space spaceEhrObservations = rootView.findViewById(id);
      if (spaceEhrObservations == null) {
        break missingId;
      }

      id = R.id.space_ehr_treatments;
      Space spaceEhrTreatments = rootView.findViewById(id);
      if (spaceEhrTreatments == null) {
        break missingId;
      }

      id = R.id.textview_ehr_documents_empty;
      TextView textviewEhrDocumentsEmpty = rootView.findViewById(id);
      if (textviewEhrDocumentsEmpty == null) {
        break missingId;
      }

      id = R.id.textview_ehr_evaluations_empty;
      TextView textviewEhrEvaluationsEmpty = rootView.findViewById(id);
      if (textviewEhrEvaluationsEmpty == null) {
        break missingId;
      }

      id = R.id.textview_ehr_events_empty;
      TextView textviewEhrEventsEmpty = rootView.findViewById(id);
      if (textviewEhrEventsEmpty == null) {
        break missingId;
      }

      id = R.id.textview_ehr_heading_documents;
      TextView textviewEhrHeadingDocuments = rootView.findViewById(id);
      if (textviewEhrHeadingDocuments == null) {
        break missingId;
      }

      id = R.id.textview_ehr_heading_evaluations;
      TextView textviewEhrHeadingEvaluations = rootView.findViewById(id);
      if (textviewEhrHeadingEvaluations == null) {
        break missingId;
      }

      id = R.id.textview_ehr_heading_events;
      TextView textviewEhrHeadingEvents = rootView.findViewById(id);
      if (textviewEhrHeadingEvents == null) {
        break missingId;
      }

      id = R.id.textview_ehr_heading_ndhm_patient_records_consents;
      TextView textviewEhrHeadingNdhmPatientRecordsConsents = rootView.findViewById(id);
      if (textviewEhrHeadingNdhmPatientRecordsConsents == null) {
        break missingId;
      }

      id = R.id.textview_ehr_heading_ndhm_patient_records_consents_container;
      // This view is found under an id named like a text view but cast to RelativeLayout. The
      // field type, the local type and the layout element must agree, or binding throws.
      RelativeLayout textviewEhrHeadingNdhmPatientRecordsConsentsContainer = rootView.findViewById(id);
      if (textviewEhrHeadingNdhmPatientRecordsConsentsContainer == null) {
        break missingId;
      }

      id = R.id.textview_ehr_heading_observations;
      TextView textviewEhrHeadingObservations = rootView.findViewById(id);
      if (textviewEhrHeadingObservations == null) {
        break missingId;
      }

      id = R.id.textview_ehr_heading_treatments;
      TextView textviewEhrHeadingTreatments = rootView.findViewById(id);
      if (textviewEhrHeadingTreatments == null) {
        break missingId;
      }

      id = R.id.textview_ehr_ndhm_patient_records_consents_no_active;
      TextView textviewEhrNdhmPatientRecordsConsentsNoActive = rootView.findViewById(id);
      if (textviewEhrNdhmPatientRecordsConsentsNoActive == null) {
        break missingId;
      }

      id = R.id.textview_ehr_no_entries;
      TextView textviewEhrNoEntries = rootView.findViewById(id);
      if (textviewEhrNoEntries == null) {
        break missingId;
      }

      id = R.id.textview_ehr_observations_empty;
      TextView textviewEhrObservationsEmpty = rootView.findViewById(id);
      if (textviewEhrObservationsEmpty == null) {
        break missingId;
      }

      // This is the last check: control reaches the constructor call only when every lookup above
      // returned non-null.
      id = R.id.textview_ehr_treatments_empty;
      TextView textviewEhrTreatmentsEmpty = rootView.findViewById(id);
      if (textviewEhrTreatmentsEmpty == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child lookup, so a wrong root type
      // shows up as a ClassCastException rather than as the missing-id message.
      return new FragmentPatientEhrBinding((FrameLayout) rootView, buttonEhrNdhmPatientRecordsAdd,
          buttonEhrNdhmPatientRecordsShowMore, imagebuttonNdhmPatientRecordsConsentsRefresh,
          imagebuttonRefresh, layoutEhrDocumentsContainer, layoutEhrEntryContainer,
          layoutEhrEvaluationsContainer, layoutEhrEventsContainer,
          layoutEhrNdhmPatientRecordsButtons, layoutEhrNdhmPatientRecordsContainer,
          layoutEhrObservationsContainer, layoutEhrTreatmentsContainer, progressbarEhrDocuments,
          progressbarEhrEvaluations, progressbarEhrEvents, progressbarEhrNdhmPatientRecordsConsents,
          progressbarEhrObservations, progressbarEhrTreatments, spaceEhrDocuments,
          spaceEhrEvaluations, spaceEhrEvents, spaceEhrNdhmPatientRecordsConsents,
          spaceEhrObservations, spaceEhrTreatments, textviewEhrDocumentsEmpty,
          textviewEhrEvaluationsEmpty, textviewEhrEventsEmpty, textviewEhrHeadingDocuments,
          textviewEhrHeadingEvaluations, textviewEhrHeadingEvents,
          textviewEhrHeadingNdhmPatientRecordsConsents,
          textviewEhrHeadingNdhmPatientRecordsConsentsContainer, textviewEhrHeadingObservations,
          textviewEhrHeadingTreatments, textviewEhrNdhmPatientRecordsConsentsNoActive,
          textviewEhrNoEntries, textviewEhrObservationsEmpty, textviewEhrTreatmentsEmpty);
    }
    // getResourceName gives the "package:type/entry" form. For example, if imagebutton_refresh is
    // absent, the message ends with "com.valvovex.apps.android.cyrenix:id/imagebutton_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object. concat
    // joins the fixed prefix to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
