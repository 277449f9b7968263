/*
 * Fills a container with buttons for the controller's candidates and stops adding them once the
 * container's measured height would exceed maxBarHeight. The expander button shows the number left
 * out as "+N". Candidates are Parcelable values whose subclasses each inflate their own button,
 * one with text and one with an image. expand and collapse only flip a flag and tell the delegate;
 * clicks on candidates and on the close button are also passed to the delegate.
 * updateForCandidates reads the binding, so it needs onFinishInflate to have run outside edit
 * mode.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvovex.apps.android.cyrenix.databinding.ButtonCandidateActionBinding;
import com.valvovex.apps.android.cyrenix.databinding.ButtonCandidateBinding;
import com.valvovex.apps.android.cyrenix.databinding.LayoutCandidatebarBinding;
import com.cyrenix.app.ui.android.views.helpers.practitioner.CandidateBarController;

import java.util.List;

/**
 * One row of candidates above (or below) the pad. It shows as many candidates as fit in its maximum
 * height; the expander opens the panel that lists them all. The list itself is read from the
 * controller.
 */
public class CandidateBar extends LinearLayout {

    /**
     * Kept in the pad's instance state, so every candidate is Parcelable.
     */
    public static abstract class Candidate implements Parcelable {
        /**
         * Each subclass writes id first in writeToParcel, and its CREATOR reads it first.
         */
        protected final String id;

        protected Candidate(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        @Override
        public int describeContents() {
            // 0 because no subclass writes file descriptors into the parcel.
            return 0;
        }

        /**
         * Inflates the button that stands for this candidate in the bar or the panel.
         */
        public abstract View createView(LayoutInflater inflater, ViewGroup parent);
    }

    public static class TextCandidate extends Candidate {
        public static final Creator<TextCandidate> CREATOR = new Creator<TextCandidate>() {
            @Override
            public TextCandidate createFromParcel(Parcel in) {
                // Reads in the same order writeToParcel writes: id, then displayName. Changing one
                // order without the other would swap the two strings.
                return new TextCandidate(in.readString(), in.readString());
            }

            @Override
            public TextCandidate[] newArray(int size) {
                return new TextCandidate[size];
            }
        };

        public final String displayName;

        public TextCandidate(String id, String displayName) {
            super(id);
            this.displayName = displayName;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            ButtonCandidateBinding binding = ButtonCandidateBinding.inflate(inflater, parent, false);
            binding.buttonCandidate.setText(displayName);
            return binding.getRoot();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(displayName);
        }
    }

    public static class ActionCandidate extends Candidate {
        public static final Creator<ActionCandidate> CREATOR = new Creator<ActionCandidate>() {
            @Override
            public ActionCandidate createFromParcel(Parcel in) {
                // Reads id and then the drawable resource id, matching writeToParcel below.
                return new ActionCandidate(in.readString(), in.readInt());
            }

            @Override
            public ActionCandidate[] newArray(int size) {
                return new ActionCandidate[size];
            }
        };

        public final int drawableResId;

        public ActionCandidate(String id, int drawableResId) {
            super(id);
            this.drawableResId = drawableResId;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            ButtonCandidateActionBinding binding = ButtonCandidateActionBinding.inflate(inflater, parent, false);
            binding.buttonCandidate.setImageResource(drawableResId);
            return binding.getRoot();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(drawableResId);
        }
    }

    /**
     * This class always passes animated as true to onCandidateBarExpanded and
     * onCandidateBarCollapsed.
     */
    public interface CandidateBarDelegate {
        void onCandidateBarCandidateClicked(CandidateBar candidateBar, Candidate candidate);

        void onCandidateBarExpanded(CandidateBar candidateBar, boolean animated);

        void onCandidateBarCollapsed(CandidateBar candidateBar, boolean animated);

        void onCandidateBarCloseClicked(CandidateBar candidateBar);
    }

    private LayoutCandidatebarBinding binding;
    private CandidateBarDelegate delegate;
    private CandidateBarController controller;
    /**
     * Changed only by expand and collapse, which alter no views themselves.
     */
    private boolean expanded;
    /**
     * 0 until the pad reports the room it has; then rows of candidates stop before this height.
     */
    private int maxBarHeight;
    /**
     * Reset to 0 on each updateForCandidates and when the list is empty. Otherwise it counts the
     * views kept in the container.
     */
    private int actualCandidateCount;

    public CandidateBar(Context context) {
        super(context);
    }

    public CandidateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandidateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode binding stays null, so updateForCandidates would fail there.
        if (isInEditMode()) {
            return;
        }

        // Binding needs the layout's children already inflated, which is why it happens in
        // onFinishInflate and not in a constructor.
        binding = LayoutCandidatebarBinding.bind(this);
        binding.buttonCloseCandidatesBar.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onCandidateBarCloseClicked(this);
            }
        });
        binding.buttonExpander.setOnClickListener(v -> {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        });
    }

    public void setCandidateBarDelegate(CandidateBarDelegate delegate) {
        this.delegate = delegate;
    }

    public void setController(CandidateBarController controller) {
        this.controller = controller;
    }

    /**
     * How many of the controller's candidates the bar itself shows; the rest are only in the panel.
     */
    public int getActualCandidateCount() {
        return actualCandidateCount;
    }

    public void expand() {
        // The guard means the delegate hears about each change of state once, even when expand
        // runs twice.
        if (expanded) {
            return;
        }
        expanded = true;
        if (delegate != null) {
            delegate.onCandidateBarExpanded(this, true);
        }
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        if (delegate != null) {
            delegate.onCandidateBarCollapsed(this, true);
        }
    }

    /**
     * The candidates are laid out again when the height changes while the pad is shown.
     */
    public void setMaxBarHeight(int maxBarHeight, boolean refresh) {
        // An unchanged height does nothing. With refresh false, the new height is stored and used
        // on the next updateForCandidates.
        if (this.maxBarHeight == maxBarHeight) {
            return;
        }
        this.maxBarHeight = maxBarHeight;
        if (refresh) {
            updateForCandidates(false);
        }
    }

    /**
     * Fills the bar with the controller's candidates in order, as long as the rows stay within the
     * maximum height (at least one candidate is always shown). A null or empty list hides the bar.
     */
    public void updateForCandidates(boolean animated) {
        // A missing controller is treated like an empty list, so the bar hides.
        final List<Candidate> candidates = controller != null ? controller.getCandidates() : null;
        final ViewGroup items = binding.candidateBarItems;
        items.removeAllViews();
        // Reset before the empty check, so a hidden bar reports 0 shown candidates.
        actualCandidateCount = 0;

        if (candidates == null || candidates.isEmpty()) {
            // Collapsing before hiding tells the delegate to close an expanded state that would
            // otherwise stay open.
            collapse();
            setVisibility(View.GONE);
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // getWidth() is 0 before the first layout pass. Then the height check below is skipped and
        // every candidate is added.
        final int availableWidth = items.getWidth();
        for (final Candidate candidate : candidates) {
            final View view = candidate.createView(inflater, items);
            view.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onCandidateBarCandidateClicked(this, candidate);
                }
            });
            items.addView(view);
            // The first candidate is never checked, so at least one always shows. The check is
            // also skipped while width or maxBarHeight is 0. The container is measured at its
            // exact width with unbounded height. Example: maxBarHeight 100 and a measured height
            // of 120 after the fourth view, so that view is removed and the count stays 3.
            if (actualCandidateCount > 0 && availableWidth > 0 && maxBarHeight > 0) {
                items.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (items.getMeasuredHeight() > maxBarHeight) {
                    items.removeView(view);
                    // Stops at the first candidate that does not fit. Later, smaller candidates
                    // are not tried.
                    break;
                }
            }
            actualCandidateCount++;
        }

        // Example: 6 candidates with 3 shown gives 3, so the expander appears and reads "+3".
        final int hiddenCount = candidates.size() - actualCandidateCount;
        binding.buttonExpander.setVisibility(hiddenCount > 0 ? View.VISIBLE : View.GONE);
        binding.buttonExpander.setText("+" + hiddenCount);
        // With nothing hidden, the expanded state is closed and the expander is gone.
        if (hiddenCount == 0) {
            collapse();
        }
        setVisibility(View.VISIBLE);
    }
}
