/*
 * Shows one text message that animates down after a delay, can be dismissed by a tap or after a
 * timeout, and notifies the host's EventListener once the hide animation ends. The text, delay,
 * tap-dismiss flag and auto-dismiss time come from the arguments that newInstance builds; getters
 * with defaults cover missing arguments. onResume schedules the first show through a Handler. The
 * saved messageShown and messageDismissed flags make a recreated fragment show the message without
 * animating it again and stop the hide from running twice.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

public class DropdownMessageFragment extends Fragment
                                     implements View.OnClickListener,
                                                Animation.AnimationListener {

    public static final String TAG = DropdownMessageFragment.class.getName();
    /**
     * Zero means no automatic dismissal, because onResume schedules one only for positive values.
     */
    public static final int DEFAULT_AUTODISMISS_MILLIS = 0;
    /**
     * Used when no delay argument is present.
     */
    public static final int DEFAULT_DELAY_MILLIS = 2000;

    private static final String ARG_TEXT            = "com.valvovex.data.text";
    private static final String ARG_DELAYMILLIS     = "com.valvovex.data.delayMillis";
    private static final String ARG_ALLOWDISMISS    = "com.valvovex.data.allowDismiss";
    private static final String ARG_AUTODISMISSMILLIS="com.valvovex.data.autoDismissMillis";

    public interface EventListener {
        void onDropdownMessageDismissed();
    }

    /**
     * Set on the first dismissal, so the hide animation and the listener callback happen once per
     * fragment, even across recreation.
     */
    @InstanceState
    private boolean messageDismissed;
    @InstanceState
    private boolean messageShowQueued;
    /**
     * Set once the message has appeared. A later onResume then makes the layout visible directly
     * instead of scheduling the animation again.
     */
    @InstanceState
    private boolean messageShown;

    private EventListener listener;

    private View layoutView;

    private TextView messageTextView;

    public DropdownMessageFragment() {
    }

    public static DropdownMessageFragment newInstance(String text, int delayMillis, boolean allowDismiss, int autoDismissMillis) {
        DropdownMessageFragment fragment = new DropdownMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_DELAYMILLIS, delayMillis);
        args.putBoolean(ARG_ALLOWDISMISS, allowDismiss);
        args.putInt(ARG_AUTODISMISSMILLIS, autoDismissMillis);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        layoutView = inflater.inflate(R.layout.fragment_dropdown_message, container, false);

        // The content stays hidden until the show animation reveals it.
        layoutView.setVisibility(View.GONE);
        // Taps dismiss the message only when allowed; a missing argument counts as allowed.
        if (getAllowDismiss()) {
            layoutView.setOnClickListener(this);
        }
        messageTextView = (TextView)layoutView.findViewById(R.id.textview_message);
        messageTextView.setText(getText());

        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!messageShown) {
            if (!messageShowQueued) {
                // Shows the message after getDelayMillis, which defaults to 2000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can run after detach, and returning here leaves
                        // messageShown false.
                        if (getActivity() == null) {
                            return;
                        }
                        messageShowQueued = false;
                        showMessagePanel();
                        messageShown = true;
                        // The timeout starts when the message appears, not at resume. For example,
                        // a 1000 ms delay and 3000 ms auto-dismiss start the hide 4000 ms after
                        // onResume.
                        final int autoDismissMillis = getAutoDismissMillis();
                        if (autoDismissMillis > 0) {
                            Handler handler2 = new Handler();
                            handler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissMessage();
                                }
                            }, autoDismissMillis);
                        }

                    }
                }, getDelayMillis());
            }
        } else {
            // The message was already shown before, for example before recreation, so it appears
            // at once with no show animation.
            layoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the hide animation has this fragment as its listener, so this callback means the
        // dismissal is complete.
        if (listener != null) {
            listener.onDropdownMessageDismissed();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


    @Override
    public void onClick(View view) {
        dismissMessage();
    }

    /**
     * Both the tap and the auto-dismiss timer lead here; after detach, the getActivity check makes
     * this a no-op.
     */
    private void dismissMessage() {
        if (getActivity() == null) {
            return;
        }
        if (!messageDismissed) {
            messageDismissed = true;
            Animation dismissMessageAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.dropdown_message_hide);
            dismissMessageAnimation.setAnimationListener(this);
            layoutView.startAnimation(dismissMessageAnimation);
        }
    }


    /**
     * These getters fall back to defaults when the arguments bundle or a key is missing, so text
     * can be null.
     */
    private boolean getAllowDismiss() {
        return (getArguments() != null)
                ? getArguments().getBoolean(ARG_ALLOWDISMISS, true)
                : true;
    }

    private int getAutoDismissMillis() {
        return (getArguments() != null)
                ? getArguments().getInt(ARG_AUTODISMISSMILLIS, DEFAULT_AUTODISMISS_MILLIS)
                : DEFAULT_AUTODISMISS_MILLIS;
    }

    private int getDelayMillis() {
        return (getArguments() != null)
                ? getArguments().getInt(ARG_DELAYMILLIS, DEFAULT_DELAY_MILLIS)
                : DEFAULT_DELAY_MILLIS;
    }

    private String getText() {
        return (getArguments() != null)
                ? getArguments().getString(ARG_TEXT, null)
                : null;
    }

    /**
     * Returns early after detach because loadAnimation needs the context.
     */
    private void showMessagePanel() {
        if (getActivity() == null) {
            return;
        }
        Animation showMessageAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.dropdown_message_show);
        layoutView.startAnimation(showMessageAnimation);
        // Reveal the hidden content as the show animation starts.
        layoutView.setVisibility(View.VISIBLE);
    }
}
