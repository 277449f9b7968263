/*
 * Shows the lines of one prescription as a vertical list of inflated rows. Each row has three text
 * fields and optional accept/reject radio buttons, and an optional leading accept-all/reject-all
 * radio group is taken from the inflated layout. setOrderAndPrescription stores the order, the
 * prescription list and the model, pulls the line list from the model, and rebuilds the rows
 * through refresh. Checking a row button or the all-lines group becomes an EventListener request
 * carrying the stored order, prescriptions and prescription resource. The view never writes line
 * data itself; refresh rereads the statuses from the stored lines.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedModel;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.List;

public class PrescriptionLinesView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * Callbacks raised when the user checks accept or reject, either for every line at once or for
     * one line; the accept argument is true for accept and false for reject.
     */
    public static interface EventListener {

        void onRequestUpdateAllPrescriptionLineAcceptStatuses(Resource order, List<Prescription> prescriptions,
                                                              Resource prescription, boolean accept);

        void onRequestUpdatePrescriptionLineAcceptStatus(Resource order, List<Prescription> prescriptions,
                                                         Resource prescription, Entity line, boolean accept);

    }

    /**
     * Holds the bound views of one row and listens to that row's radio group; the row's position
     * in lines is read from the view tag that refresh sets, so the holder stores no index of its
     * own.
     */
    class PrescriptionLineViewHolder implements RadioGroup.OnCheckedChangeListener {

        @BindView(R.id.textview_inscription)
        TextView inscriptionTextView;

        @BindView(R.id.textview_signatura)
        TextView signaturaTextView;

        @BindView(R.id.textview_subscription)
        TextView subscriptionTextView;

        @BindView(R.id.radiogroup_acceptorreject)
        RadioGroup acceptOrRejectRadioGroup;

        @BindView(R.id.radio_accept)
        RadioButton acceptRadioButton;

        @BindView(R.id.radio_reject)
        RadioButton rejectRadioButton;

        private View view;

        PrescriptionLineViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }

        /**
         * Maps the row's checked button to a single-line request. For example, checking
         * radio_reject on the row tagged 2 sends lines.get(2) as an entity with accept false. Any
         * other checkedId, such as the one clearCheck reports, sends nothing.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The unboxing cast requires refresh to have set the integer tag on this row before
            // any check event arrives.
            int index = (Integer)view.getTag(R.id.listview_item_tag);
            if(listener != null) {
                IPrescriptionLine line = lines.get(index);
                switch (checkedId) {

                    case R.id.radio_accept:
                        listener.onRequestUpdatePrescriptionLineAcceptStatus(order, prescriptions, prescription,
                                EntityBackedModel.recoverEntity(line), true);
                        break;

                    case R.id.radio_reject:
                        listener.onRequestUpdatePrescriptionLineAcceptStatus(order, prescriptions, prescription,
                                EntityBackedModel.recoverEntity(line), false);
                        break;

                }
            }
        }

    }

    /**
     * order, prescriptions and prescription are passed back unchanged in every listener request,
     * so the receiver knows which order and prescription the change belongs to.
     */
    private Resource order;

    private List<Prescription> prescriptions;

    /**
     * The resource recovered from prescriptionModel at set time, sent as the prescription argument
     * of every request.
     */
    private Resource prescription;

    private IPrescription prescriptionModel;

    /**
     * Read from prescriptionModel once in setOrderAndPrescription. refresh, the isAllLines checks
     * and the row listeners all index into this same list, so it must be set before any of them
     * run.
     */
    private List<? extends IPrescriptionLine> lines;

    /**
     * When false, rows hide their radio group and the all-lines group is hidden too.
     */
    private boolean showAcceptOrReject;

    /**
     * Decides whether the radio buttons are enabled and listened to; with showAcceptOrReject true
     * and this false, the statuses are displayed read-only.
     */
    private boolean allowAcceptOrReject;

    /**
     * The first child of the inflated layout if it is a RadioGroup, found in onFinishInflate;
     * otherwise null, and then no all-lines control is shown.
     */
    private RadioGroup acceptOrRejectAllLinesRadioGroup;

    private EventListener listener;

    public PrescriptionLinesView(Context context) {
        super(context);
    }

    public PrescriptionLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrescriptionLinesView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces all state and rebuilds the rows at once; prescriptionModel must not be null, since
     * its lines are read here.
     */
    public void setOrderAndPrescription(Resource order, List<Prescription> prescriptions,
                                        IPrescription prescriptionModel, boolean showAcceptOrReject, boolean allowAcceptOrReject) {
        this.order = order;
        this.prescriptions = prescriptions;
        this.prescriptionModel = prescriptionModel;
        this.prescription = EntityBackedModel.recoverResource(prescriptionModel);
        this.lines = this.prescriptionModel.getLines();
        this.showAcceptOrReject = showAcceptOrReject;
        this.allowAcceptOrReject = allowAcceptOrReject;
        refresh();
    }

    /**
     * Only the all-lines group is handled here and other groups are ignored; a cleared check sends
     * nothing because its id matches neither case.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group != acceptOrRejectAllLinesRadioGroup) return;
        if(listener != null) {
            switch(checkedId) {
                case R.id.radio_acceptall:
                    listener.onRequestUpdateAllPrescriptionLineAcceptStatuses(order, prescriptions, prescription, true);
                    break;
                case R.id.radio_rejectall:
                    listener.onRequestUpdateAllPrescriptionLineAcceptStatuses(order, prescriptions, prescription, false);
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In a layout editor preview, no binding or lookup is done.
        if(!this.isInEditMode()) {
            ButterKnife.bind(this, this);
            // This runs before any refresh, while the inflated children are still in place, so the
            // all-lines group is found before refresh removes it.
            if(getChildCount() > 0) {
                if(getChildAt(0) instanceof RadioGroup)
                    acceptOrRejectAllLinesRadioGroup = (RadioGroup) getChildAt(0);
            }
        }
    }

    /**
     * The three checks hand the current lines to PrescriptionHelper and need
     * setOrderAndPrescription to have run first.
     */
    public boolean isAllLinesAccepted() {
        return PrescriptionHelper.isAllLinesAccepted(lines);
    }

    public boolean isAllLinesAnswered() {
        return PrescriptionHelper.isAllLinesAnswered(lines);
    }

    public boolean isAllLinesRejected() {
        return PrescriptionHelper.isAllLinesRejected(lines);
    }

    /**
     * Rebuilds every row from lines, then puts the all-lines group back on top and sets its check
     * from the line statuses.
     */
    public void refresh() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // This also detaches the all-lines group; it is added back at position 0 further down.
        this.removeAllViews();

        View lineView;
        int index = 0;
        for(IPrescriptionLine line : lines) {
            // Because all children were just removed, the child count equals index on each pass,
            // so each line gets a newly inflated row tagged with its position.
            if(getChildCount() - 1 < index) {
                lineView = inflater.inflate(R.layout.layout_listitem_prescription_line_view, this, false);
                lineView.setTag(R.id.listview_item_tag, index);
                addView(lineView);
            }
            else {
                lineView = getChildAt(index);
            }
            // A fresh holder binds the row and is stored under its own tag, next to the index tag.
            PrescriptionLineViewHolder viewHolder = new PrescriptionLineViewHolder(lineView);
            lineView.setTag(R.id.view_holder_tag, viewHolder);
            populatePrescriptionLineView(viewHolder, line, showAcceptOrReject);
            index++;
        }

        if(getChildCount() >= index) {
            for(int i=getChildCount()-1; i>=index; i--) removeViewAt(i);
        }

        if(acceptOrRejectAllLinesRadioGroup != null) {
            // Removing the listener first keeps the check or clearCheck below from being reported
            // as a user request to change every line.
            acceptOrRejectAllLinesRadioGroup.setOnCheckedChangeListener(null);
            addView(acceptOrRejectAllLinesRadioGroup, 0);
            // Shown only for more than one line, and only when statuses are both shown and
            // editable; a single line is answered by its own row buttons.
            if(lines.size() > 1 && showAcceptOrReject && allowAcceptOrReject) {
                acceptOrRejectAllLinesRadioGroup.setVisibility(View.VISIBLE);

                //determine if "Accept All" or "Reject All" should be checked
                boolean allLinesAccepted = true;
                boolean allLinesRejected = true;

                Boolean isAccepted;
                // Example: statuses true, true keep allLinesAccepted, so accept-all is checked.
                // Statuses true, false clear both flags, and the loop stops at the second line.
                // Any null status ends the loop with neither button checked.
                for(IPrescriptionLine line : lines) {
                    isAccepted = line.isAccepted();
                    if(isAccepted == null) {
                        allLinesAccepted = allLinesRejected = false;
                        break;
                    }
                    else if(isAccepted) {
                        allLinesRejected = false;
                    }
                    else {
                        allLinesAccepted = false;
                    }
                    //as soon as we hit this point, we can jump out because there's no chance of
                    //all lines being accepted or all lines being rejected
                    if(!allLinesAccepted && !allLinesRejected) break;
                }

                if(allLinesAccepted) {
                    acceptOrRejectAllLinesRadioGroup.check(R.id.radio_acceptall);
                }
                else if(allLinesRejected) {
                    acceptOrRejectAllLinesRadioGroup.check(R.id.radio_rejectall);
                }
                else {
                    acceptOrRejectAllLinesRadioGroup.clearCheck();
                }
                // Reattached only after the group reflects the lines, so later taps are reported.
                acceptOrRejectAllLinesRadioGroup.setOnCheckedChangeListener(this);
            }
            else {
                acceptOrRejectAllLinesRadioGroup.setVisibility(View.GONE);
            }
        }

    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Fills one row. Each text falls back to a context-built form when the plain getter returns
     * null, then the radio buttons mirror the line's status; editingAllowed receives
     * showAcceptOrReject.
     */
    private void populatePrescriptionLineView(PrescriptionLineViewHolder viewHolder, IPrescriptionLine line,
                                              boolean editingAllowed) {

        String inscription = line.getInscription();
        if(inscription == null) inscription = line.getInscription(true, false, getContext());
        Utils.updateField(viewHolder.inscriptionTextView, inscription);
        String signatura = line.getTranscription();
        if(signatura == null) signatura = line.getTranscription(false, false, getContext());
        Utils.updateField(viewHolder.signaturaTextView, signatura);
        String subscription = line.getSubscription();
        if(subscription == null) subscription = line.getSubscription(getContext());
        Utils.updateField(viewHolder.subscriptionTextView, subscription);

        // Detached so that the setChecked calls below do not fire the row's listener and send
        // requests.
        viewHolder.acceptOrRejectRadioGroup.setOnCheckedChangeListener(null);
        if(editingAllowed) {
            Boolean isAccepted = line.isAccepted();
            // A null status means the line is unanswered and leaves both buttons unchecked.
            if(isAccepted != null) {
                if(isAccepted) {
                    viewHolder.acceptRadioButton.setChecked(true);
                    viewHolder.rejectRadioButton.setChecked(false);
                }
                else {
                    viewHolder.acceptRadioButton.setChecked(false);
                    viewHolder.rejectRadioButton.setChecked(true);
                }
            }
            else {
                viewHolder.acceptRadioButton.setChecked(false);
                viewHolder.rejectRadioButton.setChecked(false);
            }
            viewHolder.acceptOrRejectRadioGroup.setVisibility(View.VISIBLE);
            // Without allowAcceptOrReject the listener stays detached and the buttons are
            // disabled, so the status is shown but cannot be changed.
            if(allowAcceptOrReject) {
                viewHolder.acceptOrRejectRadioGroup.setOnCheckedChangeListener(viewHolder);
                viewHolder.acceptRadioButton.setEnabled(true);
                viewHolder.rejectRadioButton.setEnabled(true);
            }
            else {
                viewHolder.acceptRadioButton.setEnabled(false);
                viewHolder.rejectRadioButton.setEnabled(false);
            }
        }
        else {
            viewHolder.acceptOrRejectRadioGroup.setVisibility(View.GONE);
            //reset the checked status of these views in case they're being reused
            viewHolder.acceptRadioButton.setChecked(false);
            viewHolder.rejectRadioButton.setChecked(false);
        }
    }

}
