/*
 * Shows the end-user licence agreement, read from a raw HTML resource into a web view, with accept
 * and decline buttons that forward each tap to the host's EventListener. onAttach takes the
 * listener from the attached context, which must implement the interface, and onDetach clears it.
 * setEventListener can replace the listener in between. InstanceStateHelper is called on create
 * and on save, although no field here carries the InstanceState annotation.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.ObservableWebView;

import java.io.IOException;
import java.io.InputStream;

public class EULAFragment extends Fragment implements View.OnClickListener {
    public interface EventListener {
        void onEULAAccepted();
        void onEULADeclined();
    }

    public static final String TAG = EULAFragment.class.getName();

    private EventListener           listener;
    private ObservableWebView       eulaWebView;
    private Button                  acceptButton;
    private Button                  declineButton;

    public EULAFragment() {
    }


    public static EULAFragment newInstance() {
        EULAFragment fragment = new EULAFragment();
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement EventListener fails at once.
        if (context instanceof EventListener) {
            listener = (EventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + EventListener.class.getSimpleName());
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InstanceStateHelper.restoreInstanceState(savedInstanceState,
                                                 this,
                                                 Utils.getAPIClient(getActivity()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eula, container, false);
        eulaWebView = (ObservableWebView)view.findViewById(R.id.webview_eula);

        acceptButton = (Button)view.findViewById(R.id.button_accept);
        acceptButton.setOnClickListener(this);

        declineButton = (Button)view.findViewById(R.id.button_decline);
        declineButton.setOnClickListener(this);

        // The raw eula resource is read into a string and loaded as UTF-8 HTML. If the read throws
        // IOException, the web view is left without content.
        InputStream input = getResources().openRawResource(R.raw.eula);
        try {
            String eula = Utils.readStringFromStream(input);
            eulaWebView.loadData(eula, "text/html", "UTF-8");
        } catch (IOException ignore) {
        }

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        InstanceStateHelper.saveInstanceState(outState, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics helper is notified on every resume, including returns to this screen.
        GoogleAnalyticsHelper.onFragmentResumed(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }


    @Override
    public void onClick(View view) {
        // Each button maps to its own callback, and a tap after detach finds a null listener and
        // does nothing.
        switch (view.getId()) {
            case R.id.button_accept:
                if (listener != null) {
                    listener.onEULAAccepted();
                }
                break;

            case R.id.button_decline:
                if (listener != null) {
                    listener.onEULADeclined();
                }
                break;
        }
    }


    /**
     * Replaces the listener that onAttach set; a later onAttach or onDetach overwrites it again.
     */
    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }
}
