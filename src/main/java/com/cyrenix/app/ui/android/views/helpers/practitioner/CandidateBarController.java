/*
 * Coordinates a candidate bar and an overflow panel over one shared list of candidates, and turns
 * their clicks into calls on a single delegate. The constructor registers itself as delegate of
 * both views and hides them. setCandidates stores the list, and refreshCandidates redraws the bar
 * and, when the list is longer than the bar can show, the panel. Picking a candidate in either
 * view first clears the list with an animated refresh and only then notifies the delegate, so
 * candidates the delegate sets inside that callback are not overwritten. With no delegate set,
 * every outgoing event is dropped.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.view.View;

import com.cyrenix.app.ui.android.views.practitioner.CandidateBar;
import com.cyrenix.app.ui.android.views.practitioner.CandidatePanel;

import java.util.List;

public class CandidateBarController
        implements CandidateBar.CandidateBarDelegate, CandidatePanel.CandidatePanelDelegate {

    private final CandidateBar bar;
    private final CandidatePanel panel;
    /**
     * Null and empty both mean no candidates. The list is stored as given, not copied, so later
     * changes to the caller's list show up at the next refresh.
     */
    private List<CandidateBar.Candidate> candidates;
    private CandidateBarControllerDelegate delegate;

    public List<CandidateBar.Candidate> getCandidates() {
        return this.candidates;
    }

    public interface CandidateBarControllerDelegate {

        void onCandidateBarControllerCandidateSelected(CandidateBarController controller,
                                                       CandidateBar.Candidate candidate);

        void onCandidateBarControllerActionClicked(CandidateBarController controller,
                                                   CandidateBar.ActionCandidate actionCandidate);

        void onCandidateBarControllerPanelShown(CandidateBarController controller);

        void onCandidateBarControllerPanelHidden(CandidateBarController controller);
    }

    public CandidateBarController(CandidateBar bar, CandidatePanel panel) {
        this.bar = bar;
        this.bar.setCandidateBarDelegate(this);
        // Besides the delegate, the bar gets a reference to this controller, so the bar's own
        // redraw can reach it.
        this.bar.setController(this);
        this.bar.setVisibility(View.GONE);
        this.panel = panel;
        this.panel.setCandidatePanelDelegate(this);
        this.panel.setVisibility(View.GONE);
    }

    public void onCandidateBarCandidateClicked(
            CandidateBar candidateBar, CandidateBar.Candidate candidate) {
        // Clearing comes before the delegate call so that candidates the delegate supplies from
        // its callback stay in place.
        this.setCandidates(null, true);
        if (this.delegate != null) {
            // Action candidates go to the action callback, and all other candidates count as a
            // selection.
            if (candidate instanceof CandidateBar.ActionCandidate) {
                this.delegate.onCandidateBarControllerActionClicked(this, (CandidateBar.ActionCandidate) candidate);
            } else {
                this.delegate.onCandidateBarControllerCandidateSelected(this, candidate);
            }
        }
    }

    public void onCandidateBarExpanded(CandidateBar candidateBar, boolean animated) {
        this.panel.show(true);
    }

    public void onCandidateBarCollapsed(CandidateBar candidateBar, boolean animated) {
        this.panel.hide(true);
    }

    public void onCandidateBarCloseClicked(CandidateBar candidateBar) {
        this.setCandidates(null, true);
    }

    public void onCandidatePanelBackgroundClicked(CandidatePanel candidatePanel) {
        this.bar.collapse();
    }

    public void onCandidatePanelCandidateClicked(
            CandidatePanel candidatePanel, CandidateBar.Candidate candidate) {
        // Panel picks are always reported as selections, even when the picked candidate is an
        // action candidate.
        this.panel.hide(true);
        this.setCandidates(null, true);
        if (this.delegate != null) {
            this.delegate.onCandidateBarControllerCandidateSelected(this, candidate);
        }
    }

    public void onCandidatePanelShown(CandidatePanel candidatePanel) {
        if (this.delegate != null) {
            this.delegate.onCandidateBarControllerPanelShown(this);
        }
    }

    public void onCandidatePanelHidden(CandidatePanel candidatePanel) {
        if (this.delegate != null) {
            this.delegate.onCandidateBarControllerPanelHidden(this);
        }
    }

    public void refreshCandidates(boolean animated) {
        this.bar.updateForCandidates(animated);
        // Example: with five candidates and a bar that shows three, the panel receives all five.
        // With three or fewer, the panel is not updated and keeps what it had. A null or empty
        // list hands the panel null.
        if (this.candidates != null && !this.candidates.isEmpty()) {
            if (this.candidates.size() > this.bar.getActualCandidateCount()) {
                this.panel.updateForCandidates(this.candidates);
            }
        } else {
            this.panel.updateForCandidates(null);
        }
    }

    public void setCandidateBarControllerDelegate(CandidateBarControllerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCandidates(List<CandidateBar.Candidate> candidates,
                              boolean animated) {
        this.candidates = candidates;
        this.refreshCandidates(animated);
    }

    public void collapse() {
        this.bar.collapse();
    }

    public void expand() {
        this.bar.expand();
    }
}
