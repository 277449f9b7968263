/*
 * Shows an introductory layout with one button, and pressing it calls onAcceptNewToCyreNix on the
 * host. onAttach requires the host context to implement that listener and stores it, and onDetach
 * drops it. Each resume is reported to the analytics helper.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public class SnapshotNewToCyreNixFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "com.valvovex.apps.android.cyrenix.SnapshotNewToCyreNixFragment";

    public static SnapshotNewToCyreNixFragment newInstance() {
        return new SnapshotNewToCyreNixFragment();
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnAcceptNewToCyreNixListener listener;


    /**
     * The host context must implement OnAcceptNewToCyreNixListener. Otherwise attaching fails at
     * once with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SnapshotNewToCyreNixFragment.OnAcceptNewToCyreNixListener) {
            this.listener = (SnapshotNewToCyreNixFragment.OnAcceptNewToCyreNixListener)context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement " + SnapshotNewToCyreNixFragment.OnAcceptNewToCyreNixListener.class.getSimpleName());
        }
    }

    public SnapshotNewToCyreNixFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_snapshot_new_to_cyrenix, container, false);
        view.findViewById(R.id.button_got_it).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsHelper.onFragmentResumed(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding on to its former host after
        // detachment.
        this.listener = null;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.button_got_it:
                // The null check covers a click that arrives after onDetach has cleared the
                // listener.
                if (this.listener != null) {
                    this.listener.onAcceptNewToCyreNix();
                }
                break;
        }
    }

    /**
     * The host context must implement this, or onAttach throws.
     */
    public interface OnAcceptNewToCyreNixListener {
        void onAcceptNewToCyreNix();
    }
}
