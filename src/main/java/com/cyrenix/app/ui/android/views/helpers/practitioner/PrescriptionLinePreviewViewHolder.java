/*
 * Holds the views of one prescription line preview and fills them from a label, a PrescriptionLine
 * and display options. The constructor binds the annotated fields through ButterKnife, which
 * throws if the given view lacks any of them. On every call, populate sets each view's text and
 * visibility and clears the text of any view it hides, so a reused holder keeps nothing from a
 * previous line.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;

public class PrescriptionLinePreviewViewHolder {

    @BindView(R.id.textview_linenumber)
    public TextView lineNumberTextView;

    @BindView(R.id.textview_label)
    public TextView labelTextView;

    @BindView(R.id.textview_inscription)
    public TextView inscriptionTextView;

    @BindView(R.id.textview_signatura)
    public TextView signaturaTextView;

    @BindView(R.id.textview_subscription)
    public TextView subscriptionTextView;

    @BindView(R.id.button_action)
    public ImageButton actionButton;

    public PrescriptionLinePreviewViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * line may be null only when labelOnly is true and label is non-null; in every other case its
     * inscription, transcription and subscription are read. index is both the displayed number and
     * the tag a shared click listener reads to tell which line was tapped.
     */
    public void populate(String label, PrescriptionLine line, boolean labelOnly, int index, boolean showLineNumber, Integer actionButtonImageResId, View.OnClickListener onClickListener, Context context) {
        if (showLineNumber) {
            this.lineNumberTextView.setText(context.getString(R.string.list_number, index));
            this.lineNumberTextView.setVisibility(View.VISIBLE);
        } else {
            this.lineNumberTextView.setText(null);
            this.lineNumberTextView.setVisibility(View.GONE);
        }

        if (label != null) {
            this.labelTextView.setText(label);
            this.labelTextView.setVisibility(View.VISIBLE);
        } else {
            this.labelTextView.setText(null);
            this.labelTextView.setVisibility(View.GONE);
        }

        // labelOnly takes effect only together with a label. labelOnly true with a null label
        // still shows the three line texts, with no label above them.
        if (labelOnly && label != null) {
            this.inscriptionTextView.setText(null);
            this.inscriptionTextView.setVisibility(View.GONE);
            this.signaturaTextView.setText(null);
            this.signaturaTextView.setVisibility(View.GONE);
            this.subscriptionTextView.setText(null);
            this.subscriptionTextView.setVisibility(View.GONE);
        } else {
            this.inscriptionTextView.setText(line.getInscription(true, false, context));
            this.inscriptionTextView.setVisibility(View.VISIBLE);
            this.signaturaTextView.setText(line.getTranscription(false, false, context));
            this.signaturaTextView.setVisibility(View.VISIBLE);
            this.subscriptionTextView.setText(line.getSubscription(context));
            this.subscriptionTextView.setVisibility(View.VISIBLE);
        }

        if (actionButtonImageResId != null) {
            this.actionButton.setImageResource(actionButtonImageResId);
            this.actionButton.setOnClickListener(onClickListener);
            this.actionButton.setVisibility(View.VISIBLE);
            // The tag is stored under a resource-id key, so any other tag on the button is left in
            // place.
            this.actionButton.setTag(R.id.prescription_line_tag, index);
        } else {
            this.actionButton.setVisibility(View.GONE);
            this.actionButton.setOnClickListener(null);
        }
    }
}
