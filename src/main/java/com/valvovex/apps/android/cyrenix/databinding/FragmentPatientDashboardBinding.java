/*
 * Binds the fragment_patient_dashboard layout, rooted in a ScrollView, to seventeen public fields:
 * fifteen plain views and two nested bindings. The inflate overloads create the tree and call
 * bind. bind walks the required IDs one after another and wraps the two sub-layout views in
 * LayoutVisitInProgressBinding and LayoutPatientDashboardVipBinding. Only then does it call the
 * private constructor. Because the constructor is private and every field is final, an instance
 * can only be obtained through inflate or bind. Each instance keeps the references it was built
 * with for its whole life.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentPatientDashboardBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is set from the ScrollView cast in bind's final step, after every
     * child lookup has succeeded.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageButton buttonPinPatientHighlights;

    @NonNull
    public final RelativeLayout containerHeadingPatientHighlights;

    @NonNull
    public final ImageView imageviewNewPatientIndicator;

    @NonNull
    public final LinearLayout layoutOpenReferralsContainer;

    @NonNull
    public final LinearLayout layoutOpenRequestsContainer;

    /**
     * A nested binding wrapping the view found under R.id.layout_visit_in_progress. Callers reach
     * that part of the layout through this object rather than through a raw view.
     */
    @NonNull
    public final LayoutVisitInProgressBinding layoutVisitInProgress;

    /**
     * A second nested binding, of a different class, wrapping the view found under
     * R.id.layout_visit_in_progress_content, which bind looks up after the first.
     */
    @NonNull
    public final LayoutPatientDashboardVipBinding layoutVisitInProgressContent;

    @NonNull
    public final ProgressBar progressbarPatientHighlights;

    @NonNull
    public final RecyclerView recyclerviewPatientHighlights;

    @NonNull
    public final Space spacePatientHighlights;

    @NonNull
    public final TextView textviewHeadingOpenRequests;

    @NonNull
    public final TextView textviewHeadingPatientHighlights;

    @NonNull
    public final TextView textviewHeadingPatientStatus;

    @NonNull
    public final TextView textviewHeadingPatientStatusPatientName;

    @NonNull
    public final TextView textviewHeadingVisitInProgress;

    /**
     * Typed as LinearLayout despite the textview prefix in its name, so code that treats it as a
     * TextView does not compile.
     */
    @NonNull
    public final LinearLayout textviewHeadingVisitInProgressContainer;

    @NonNull
    public final TextView textviewPatientHighlightsNoData;

    private FragmentPatientDashboardBinding(@NonNull ScrollView rootView,
            @NonNull ImageButton buttonPinPatientHighlights, @NonNull RelativeLayout containerHeadingPatientHighlights,
            @NonNull ImageView imageviewNewPatientIndicator, @NonNull LinearLayout layoutOpenReferralsContainer,
            @NonNull LinearLayout layoutOpenRequestsContainer,
            @NonNull LayoutVisitInProgressBinding layoutVisitInProgress,
            @NonNull LayoutPatientDashboardVipBinding layoutVisitInProgressContent,
            @NonNull ProgressBar progressbarPatientHighlights, @NonNull RecyclerView recyclerviewPatientHighlights,
            @NonNull Space spacePatientHighlights, @NonNull TextView textviewHeadingOpenRequests,
            @NonNull TextView textviewHeadingPatientHighlights, @NonNull TextView textviewHeadingPatientStatus,
            @NonNull TextView textviewHeadingPatientStatusPatientName,
            @NonNull TextView textviewHeadingVisitInProgress,
            @NonNull LinearLayout textviewHeadingVisitInProgressContainer,
            @NonNull TextView textviewPatientHighlightsNoData) {
        // Plain assignments in parameter order. The constructor runs no checks, because bind has
        // already rejected every null before calling it.
        this.rootView = rootView;
        this.buttonPinPatientHighlights = buttonPinPatientHighlights;
        this.containerHeadingPatientHighlights = containerHeadingPatientHighlights;
        this.imageviewNewPatientIndicator = imageviewNewPatientIndicator;
        this.layoutOpenReferralsContainer = layoutOpenReferralsContainer;
        this.layoutOpenRequestsContainer = layoutOpenRequestsContainer;
        this.layoutVisitInProgress = layoutVisitInProgress;
        this.layoutVisitInProgressContent = layoutVisitInProgressContent;
        this.progressbarPatientHighlights = progressbarPatientHighlights;
        this.recyclerviewPatientHighlights = recyclerviewPatientHighlights;
        this.spacePatientHighlights = spacePatientHighlights;
        this.textviewHeadingOpenRequests = textviewHeadingOpenRequests;
        this.textviewHeadingPatientHighlights = textviewHeadingPatientHighlights;
        this.textviewHeadingPatientStatus = textviewHeadingPatientStatus;
        this.textviewHeadingPatientStatusPatientName = textviewHeadingPatientStatusPatientName;
        this.textviewHeadingVisitInProgress = textviewHeadingVisitInProgress;
        this.textviewHeadingVisitInProgressContainer = textviewHeadingVisitInProgressContainer;
        this.textviewPatientHighlightsNoData = textviewPatientHighlightsNoData;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPatientDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPatientDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplies parent for layout params only. Attaching is done by hand below, before bind,
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_patient_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPatientDashboardBinding bind(@NonNull View rootView) {
        int id;
        // All seventeen lookups share one labeled block. Each sets id and then tests the result.
        // The first null breaks out with id naming that view, which skips every later lookup and
        // the constructor.
        missingId: {
            id = R.id.button_pin_patient_highlights;
            ImageButton buttonPinPatientHighlights = rootView.findViewById(id);
            if (buttonPinPatientHighlights == null) {
                break missingId;
            }

            id = R.id.container_heading_patient_highlights;
            RelativeLayout containerHeadingPatientHighlights = rootView.findViewById(id);
            if (containerHeadingPatientHighlights == null) {
                break missingId;
            }

            id = R.id.imageview_new_patient_indicator;
            ImageView imageviewNewPatientIndicator = rootView.findViewById(id);
            if (imageviewNewPatientIndicator == null) {
                break missingId;
            }

            id = R.id.layout_open_referrals_container;
            LinearLayout layoutOpenReferralsContainer = rootView.findViewById(id);
            if (layoutOpenReferralsContainer == null) {
                break missingId;
            }

            id = R.id.layout_open_requests_container;
            LinearLayout layoutOpenRequestsContainer = rootView.findViewById(id);
            if (layoutOpenRequestsContainer == null) {
                break missingId;
            }

            id = R.id.layout_visit_in_progress;
            // Taken as a plain View because only its presence is checked here. Handling its
            // contents is left to LayoutVisitInProgressBinding.bind.
            View layoutVisitInProgress = rootView.findViewById(id);
            if (layoutVisitInProgress == null) {
                break missingId;
            }
            // Runs only after the null check, so it never receives null. An exception from it
            // leaves this method before layout_visit_in_progress_content or any later ID is looked
            // up.
            LayoutVisitInProgressBinding binding_layoutVisitInProgress = LayoutVisitInProgressBinding.bind(layoutVisitInProgress);

            id = R.id.layout_visit_in_progress_content;
            View layoutVisitInProgressContent = rootView.findViewById(id);
            if (layoutVisitInProgressContent == null) {
                break missingId;
            }
            // Follows the same pattern with LayoutPatientDashboardVipBinding. The constructor
            // receives the resulting object, not the raw view.
            LayoutPatientDashboardVipBinding binding_layoutVisitInProgressContent = LayoutPatientDashboardVipBinding.bind(layoutVisitInProgressContent);

            id = R.id.progressbar_patient_highlights;
            ProgressBar progressbarPatientHighlights = rootView.findViewById(id);
            if (progressbarPatientHighlights == null) {
                break missingId;
            }

            id = R.id.recyclerview_patient_highlights;
            RecyclerView recyclerviewPatientHighlights = rootView.findViewById(id);
            if (recyclerviewPatientHighlights == null) {
                break missingId;
            }

            id = R.id.space_patient_highlights;
            // Even a Space is required here, so removing it from the layout makes bind throw the
            // missing-view error.
            Space spacePatientHighlights = rootView.findViewById(id);
            if (spacePatientHighlights == null) {
                break missingId;
            }

            id = R.id.textview_heading_open_requests;
            TextView textviewHeadingOpenRequests = rootView.findViewById(id);
            if (textviewHeadingOpenRequests == null) {
                break missingId;
            }

            id = R.id.textview_heading_patient_highlights;
            TextView textviewHeadingPatientHighlights = rootView.findViewById(id);
            if (textviewHeadingPatientHighlights == null) {
                break missingId;
            }

            id = R.id.textview_heading_patient_status;
            TextView textviewHeadingPatientStatus = rootView.findViewById(id);
            if (textviewHeadingPatientStatus == null) {
                break missingId;
            }

            id = R.id.textview_heading_patient_status_patient_name;
            TextView textviewHeadingPatientStatusPatientName = rootView.findViewById(id);
            if (textviewHeadingPatientStatusPatientName == null) {
                break missingId;
            }

            id = R.id.textview_heading_visit_in_progress;
            TextView textviewHeadingVisitInProgress = rootView.findViewById(id);
            if (textviewHeadingVisitInProgress == null) {
                break missingId;
            }

            id = R.id.textview_heading_visit_in_progress_container;
            // The declared type drives the cast on assignment. If the view under this ID is not a
            // LinearLayout, bind throws ClassCastException rather than the missing-view error.
            LinearLayout textviewHeadingVisitInProgressContainer = rootView.findViewById(id);
            if (textviewHeadingVisitInProgressContainer == null) {
                break missingId;
            }

            id = R.id.textview_patient_highlights_no_data;
            TextView textviewPatientHighlightsNoData = rootView.findViewById(id);
            if (textviewPatientHighlightsNoData == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ScrollView fails only after all
            // seventeen lookups pass. The argument order here must match the constructor's
            // parameter order, or same-typed views would land in the wrong fields.
            return new FragmentPatientDashboardBinding((ScrollView) rootView, buttonPinPatientHighlights,
                    containerHeadingPatientHighlights, imageviewNewPatientIndicator, layoutOpenReferralsContainer,
                    layoutOpenRequestsContainer, binding_layoutVisitInProgress, binding_layoutVisitInProgressContent,
                    progressbarPatientHighlights, recyclerviewPatientHighlights, spacePatientHighlights,
                    textviewHeadingOpenRequests, textviewHeadingPatientHighlights, textviewHeadingPatientStatus,
                    textviewHeadingPatientStatusPatientName, textviewHeadingVisitInProgress,
                    textviewHeadingVisitInProgressContainer, textviewPatientHighlightsNoData);
        }
        // Suppose layout_open_requests_container is absent. The four earlier lookups succeed, id
        // holds R.id.layout_open_requests_container at the break, and the message is the fixed
        // prefix followed by that ID's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
