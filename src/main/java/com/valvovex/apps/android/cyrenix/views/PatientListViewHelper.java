/*
 * Shows the controller's patient accounts in a paging list and sends user actions back to it. The
 * constructor binds the views, attaches an inner adapter and subscribes to the controller's
 * streams. Each account-list emission is copied into patientAccountDataList, which the adapter
 * reads, while the selection, loading and empty-text streams update the list, the overlay and the
 * empty view. Pull-to-refresh and row clicks flow the other way, into the controller's consumers,
 * with the clicked row's tag used as the account id. Each row keeps its own disposable container
 * on a view tag, so its photo and message subscriptions are reset when the row is recycled.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;
import com.valvovex.apps.android.cyrenix.helpers.EncounterStatusIndicator;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController.PatientAccountData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientListViewHelper extends ViewHelperBase {

    @BindView(R.id.textview_no_patients)
    TextView noPatientsTextView;

    @BindView(R.id.loadingoverlay)
    View loadingOverlay;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.paginglistview)
    PagingListView listView;

    /**
     * Starts empty so the adapter reports zero rows, and the empty view shows, before the
     * controller's first emission; the shown code only ever replaces this list and never changes
     * it in place.
     */
    private List<PatientAccountData> patientAccountDataList = Collections.emptyList();

    public PatientListViewHelper(View view,
                                 final PatientListViewController controller,
                                 Context context) {
        super(context, controller);

        // Must run before any field is used, because the @BindView fields stay null until this
        // binding assigns them.
        ButterKnife.bind(this, view);

        final PatientsListAdapter adapter = new PatientsListAdapter(controller);

        listView.setAdapter(adapter);
        // When the adapter count is zero, the list hides itself and shows noPatientsTextView
        // instead.
        listView.setEmptyView(noPatientsTextView);

        // Each pull-to-refresh gesture is forwarded to the controller's refreshList consumer.
        subscribeHelper(RxUtils.refreshes(swipeRefreshLayout), controller.consumers.refreshList);

        subscribeHelperMainThread(controller.observables.patientAccountData(), new Consumer<List<PatientAccountData>>() {
            @Override
            public void accept(List<PatientAccountData> patientAccountData) {
                // Copies the emitted list so the adapter keeps its own snapshot; later changes to
                // the emitted list don't reach the rows until the next emission and
                // notifyDataSetChanged.
                PatientListViewHelper.this.patientAccountDataList = new ArrayList<>(patientAccountData);

                adapter.notifyDataSetChanged();
            }
        });

        subscribeHelperMainThread(controller.observables.patientAccountSelectionIndex(), new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // The emitted value is a row position, not an account id, and it marks that row as
                // checked in the list.
                listView.setItemChecked(integer, true);
            }
        });

        subscribeHelperMainThreadDistinct(controller.observables.isPatientListFetching(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean visible) {
                // True shows the overlay; false uses GONE so the overlay takes no space in the
                // layout.
                if (visible) {
                    loadingOverlay.setVisibility(View.VISIBLE);
                } else {
                    loadingOverlay.setVisibility(View.GONE);
                }
            }
        });

        // The controller supplies a string resource id, which RxTextView.textRes sets as the
        // empty-view text.
        subscribeHelperMainThreadDistinct(controller.observables.noPatientsTextResId(), RxTextView.textRes(noPatientsTextView));

        subscribeHelper(RxAdapterView.itemClickEvents(listView).map(new Function<AdapterViewItemClickEvent, String>() {
            @Override
            public String apply(AdapterViewItemClickEvent event) {
                // getView stores the patient identifier as the row's default tag, so each click
                // yields that id string for setSelectedPatientAccountId.
                return (String)event.clickedView().getTag();
            }
        }), controller.consumers.setSelectedPatientAccountId);
    }

    /**
     * Reads the outer patientAccountDataList on every call, so the constructor's
     * notifyDataSetChanged is what makes new data visible; paging queries go straight to the
     * controller.
     */
    private class PatientsListAdapter extends BaseAdapter implements PagingListView.PagingListAdapter {

        private final PatientListViewController controller;

        private PatientsListAdapter(PatientListViewController controller) {
            this.controller = controller;
        }

        @Override
        public int getCount() {
            return patientAccountDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return patientAccountDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            // Inflates only when there is no recycled view. The per-row CompositeDisposable is
            // created once and disposed when the view detaches or this helper is disposed.
            if (itemView == null) {
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_patient_search_result, parent, false);

                CompositeDisposable disposable = new CompositeDisposable();

                // Keyed with associated_data_tag, so later getView calls on this recycled row find
                // the same container.
                itemView.setTag(R.id.associated_data_tag, disposable);

                RxUtils.disposeDisposableOnViewDetach(disposable, itemView);
                addDisposable(disposable);
            }

            PatientAccountData data = (PatientAccountData)getItem(position);

            final CompositeDisposable rowDisposable = (CompositeDisposable)itemView.getTag(R.id.associated_data_tag);
            // clear() cancels the photo and message subscriptions of whichever patient this row
            // showed before, so a late bitmap or count for that patient can't land in the reused
            // row. Unlike dispose(), it leaves the container usable for the adds below.
            rowDisposable.clear();

            // The default tag carries the identifier that the item-click mapping reads.
            // associated_data_2_tag carries the status that updateProfileImageViewOverlay reads,
            // so it must be set before that call.
            itemView.setTag(data.getIdentifier());
            itemView.setTag(R.id.associated_data_2_tag, data.getEncounterStatusIndicator());

            final ImageView imageView = (ImageView)itemView.findViewById(R.id.imageview_patient_photo);

            // The photo stream is observed on the main thread, which the ImageView updates
            // require.
            rowDisposable.add(data.getProfilePhotoBitmapStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Optional<Bitmap>>() {
                @Override
                public void accept(Optional<Bitmap> bitmapOptional) {
                    if (bitmapOptional.isPresent()) {
                        imageView.setImageBitmap(bitmapOptional.get());
                    } else {
                        // With no photo, the theme attribute patient_list_no_photo is resolved to
                        // a drawable resource id, and that drawable is shown.
                        Context context = imageView.getContext();
                        TypedValue value = new TypedValue();

                        context.getTheme().resolveAttribute(R.attr.patient_list_no_photo, value, true);

                        imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), value.resourceId, context.getTheme()));
                    }
                }
            }));

            updateProfileImageViewOverlay(itemView);

            ImageView videoConsultationImageView = (ImageView)itemView.findViewById(R.id.imageview_video_consultation);

            // The video badge appears only when the flag is set and the status is ActiveOPD (green
            // background) or WithAppointment (yellow); for example, a flagged ActiveIPD row hides
            // it.
            if (data.isShowVideoConsultationIndicator()) {
                switch (data.getEncounterStatusIndicator()) {
                    case ActiveOPD:
                        videoConsultationImageView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_round_green, context.getTheme()));
                        videoConsultationImageView.setVisibility(View.VISIBLE);
                        break;
                    case WithAppointment:
                        videoConsultationImageView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_round_yellow, context.getTheme()));
                        videoConsultationImageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        videoConsultationImageView.setVisibility(View.GONE);
                        break;
                }
            } else {
                videoConsultationImageView.setVisibility(View.GONE);
            }

            if (data.isShowNewIndicator()) {
                itemView.findViewById(R.id.imageview_new_patient_indicator).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.imageview_new_patient_indicator).setVisibility(View.GONE);
            }

            if (data.isShowNDHMVerifiedIndicator()) {
                itemView.findViewById(R.id.imageview_ndhm_verified_indicator).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.imageview_ndhm_verified_indicator).setVisibility(View.GONE);
            }

            final View messagesWaitingView = itemView.findViewById(R.id.imageview_messages_waiting);
            final TextView messagesBadgeTextView = (TextView)itemView.findViewById(R.id.notification_badge_messages);

            // A blank count hides the waiting icon, and the same value then drives the badge text
            // through Utils.setTextAndVisibility.
            rowDisposable.add(data.getMessagesWaitingStream().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence messageCount) {
                    messagesWaitingView.setVisibility(Utils.isNotBlank(messageCount) ? View.VISIBLE : View.GONE);

                    Utils.setTextAndVisibility(messageCount, messagesBadgeTextView);
                }
            }));

            Utils.setTextAndVisibility(data.getFirstName(), (TextView)itemView.findViewById(R.id.textview_patient_first_name));
            Utils.setTextAndVisibility(data.getMiddleName(), (TextView)itemView.findViewById(R.id.textview_patient_middle_name));
            Utils.setTextAndVisibility(data.getLastName(), (TextView)itemView.findViewById(R.id.textview_patient_last_name));
            Utils.setTextAndVisibility(data.getAgeSex(), (TextView)itemView.findViewById(R.id.textview_patient_age_and_gender));
            Utils.setTextAndVisibility(data.getRecordNumber(), (TextView)itemView.findViewById(R.id.textview_patient_record_number));
            Utils.setTextAndVisibility(data.getPhoneNumber(), (TextView)itemView.findViewById(R.id.textview_patient_phone));
            Utils.setTextAndVisibility(data.getMedicalBusinessName(), (TextView)itemView.findViewById(R.id.textview_medical_business));
            Utils.setTextAndVisibility(data.getEncounterStartTime(), (TextView)itemView.findViewById(R.id.textview_encounter_start_time));
            Utils.setTextAndVisibility(data.getEncounterLocation(), (TextView)itemView.findViewById(R.id.textview_encounter_location));
            Utils.setTextAndVisibility(data.getPrincipalParticipantName(), (TextView)itemView.findViewById(R.id.textview_encounter_principal_participant));
            ((TextView)itemView.findViewById(R.id.textview_openappointments)).setCompoundDrawablesWithIntrinsicBounds(data.getAppointmentIndicatorResId(), 0, 0, 0);
            // The appointment icon was set just before as the start drawable; a resource id of 0
            // leaves that side with no drawable.
            Utils.setTextAndVisibility(data.getOpenAppointments(), (TextView)itemView.findViewById(R.id.textview_openappointments));
            Utils.setTextAndVisibility(data.getOpenReferrals(), (TextView)itemView.findViewById(R.id.textview_openreferrals));
            Utils.setTextAndVisibility(data.getOpenRequests(), (TextView)itemView.findViewById(R.id.textview_openrequests));
            Utils.setTextAndVisibility(data.getCompletedRequests(), (TextView)itemView.findViewById(R.id.textview_completedrequests));

            // Lay the item out again once the visibility changes above are applied
            itemView.post(itemView::requestLayout);

            return itemView;
        }

        @Override
        public boolean hasMorePages() {
            return controller.hasMorePages();
        }

        @Override
        public void requestNextPage() {
            controller.fetchNextPage();
        }

        @Override
        public boolean isPageRequestActive() {
            return controller.isPatientListFetching();
        }
    }

    /**
     * Picks an overlay from the status stored under associated_data_2_tag, so getView must tag the
     * row first. ActiveOPD maps to the green theme attribute, ActiveIPD to red, WithAppointment to
     * yellow and any other status to gray. The chosen attribute is then resolved through the row's
     * theme to a drawable id.
     */
    private void updateProfileImageViewOverlay(View view) {
        Context context = view.getContext();
        ImageView overlayImageView = (ImageView)view.findViewById(R.id.imageview_patient_photo_overlay);

        int resId;

        EncounterStatusIndicator statusIndicator = (EncounterStatusIndicator)view.getTag(R.id.associated_data_2_tag);

        switch (statusIndicator) {
            case ActiveOPD:
                resId = R.attr.overlay_patient_list_photo_green;
                break;
            case ActiveIPD:
                resId = R.attr.overlay_patient_list_photo_red;
                break;
            case WithAppointment:
                resId = R.attr.overlay_patient_list_photo_yellow;
                break;
            default:
                resId = R.attr.overlay_patient_list_photo_gray;
        }

        TypedValue value = new TypedValue();
        // With resolveRefs set to true, references are followed, so value.resourceId holds the
        // drawable that the theme points to.
        context.getTheme().resolveAttribute(resId, value, true);

        overlayImageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), value.resourceId, context.getTheme()));
    }
}
