/*
 * An overlay that lists every candidate using each Candidate's own createView, like the bar does.
 * show and hide fade the view's alpha over ANIMATION_DURATION_MS and tell the delegate at once.
 * The panel's own background and its close button share one listener, reported as a background
 * click. Candidate buttons have their own listeners and report the candidate clicked.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvovex.apps.android.cyrenix.databinding.LayoutCandidatepanelBinding;

import java.util.List;

/**
 * The expanded list of every candidate, opened from the candidate bar. A click outside the
 * candidates (or on close) is reported as a background click.
 */
public class CandidatePanel extends RelativeLayout {

    public interface CandidatePanelDelegate {
        void onCandidatePanelBackgroundClicked(CandidatePanel candidatePanel);

        void onCandidatePanelCandidateClicked(CandidatePanel candidatePanel, CandidateBar.Candidate candidate);

        void onCandidatePanelShown(CandidatePanel candidatePanel);

        void onCandidatePanelHidden(CandidatePanel candidatePanel);
    }

    /**
     * Used for both the fade in and the fade out.
     */
    private static final long ANIMATION_DURATION_MS = 200;

    private LayoutCandidatepanelBinding binding;
    private CandidatePanelDelegate delegate;
    private boolean shown;

    public CandidatePanel(Context context) {
        super(context);
    }

    public CandidatePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandidatePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        binding = LayoutCandidatepanelBinding.bind(this);
        final View.OnClickListener backgroundClickListener = v -> {
            if (delegate != null) {
                delegate.onCandidatePanelBackgroundClicked(this);
            }
        };
        // The root listener gets clicks that no clickable child takes, such as taps on empty space
        // around the list.
        setOnClickListener(backgroundClickListener);
        binding.buttonClose.setOnClickListener(backgroundClickListener);
    }

    public void setCandidatePanelDelegate(CandidatePanelDelegate delegate) {
        this.delegate = delegate;
    }

    public void show(boolean animated) {
        if (shown) {
            return;
        }
        shown = true;
        // Cancels a fade still running, for example from a hide just before, so it cannot keep
        // lowering alpha after the panel is shown again.
        animate().cancel();
        setVisibility(View.VISIBLE);
        if (animated) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIMATION_DURATION_MS);
        } else {
            setAlpha(1f);
        }
        if (delegate != null) {
            delegate.onCandidatePanelShown(this);
        }
    }

    public void hide(boolean animated) {
        if (!shown) {
            return;
        }
        shown = false;
        animate().cancel();
        if (animated) {
            // The end action checks shown again, so a show that comes during the fade is not
            // undone by setting GONE afterwards.
            animate().alpha(0f).setDuration(ANIMATION_DURATION_MS).withEndAction(() -> {
                if (!shown) {
                    setVisibility(View.GONE);
                }
            });
        } else {
            setVisibility(View.GONE);
        }
        // The delegate is told when hiding starts, not when the fade ends.
        if (delegate != null) {
            delegate.onCandidatePanelHidden(this);
        }
    }

    /**
     * Lists every candidate; null clears the panel.
     */
    public void updateForCandidates(List<CandidateBar.Candidate> candidates) {
        final ViewGroup items = binding.candidatePanelItems;
        items.removeAllViews();
        // Null leaves the list empty, the same result as an empty list.
        if (candidates == null) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final CandidateBar.Candidate candidate : candidates) {
            final View view = candidate.createView(inflater, items);
            view.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onCandidatePanelCandidateClicked(this, candidate);
                }
            });
            items.addView(view);
        }
    }
}
