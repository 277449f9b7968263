/*
 * Shows an order's comment thread and forwards new comments to the host, which must implement
 * EventListener. The order and comments come from the arguments on first creation and from saved
 * instance state afterwards. onCreateView passes them to the comment view along with the
 * add-comments flag and the signed-in user. Sending clears the input and hands the text up; the
 * host later calls addComment to append the stored comment and redraw.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableListOfSerializableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.OrderCommentsView;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link OrderCommentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderCommentsFragment extends Fragment implements OrderCommentsView.OnCommentSendClickListener {
    public static final String TAG = OrderCommentsFragment.class.getName();

    /**
     * Argument keys written by newInstance and read back in onCreate and onCreateView.
     */
    private static final String ARG_ORDER = "com.valvovex.data.order";
    private static final String ARG_COMMENTS = "com.valvovex.data.comments";
    private static final String ARG_CANADDCOMMENTS = "com.valvovex.data.canAddComments";

    public interface EventListener {
        void onSendComment(String comment);
    }

    @InstanceState
    private Resource order;

    /**
     * The list that addComment appends to; it is saved and restored with instance state.
     */
    @InstanceState(elementType = Resource.class)
    private List<Resource> orderComments;

    private OrderCommentsView commentsView;

    private EventListener listener;

    public OrderCommentsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param order order
     * @param comments comments
     * @param canAddComments true if the user is able to add comments
     * @return A new instance of fragment OrderCommentsFragment.
     */
    public static OrderCommentsFragment newInstance(
            Resource order, List<Resource> comments, boolean canAddComments) {
        OrderCommentsFragment fragment = new OrderCommentsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        // Copies the comments into a new ArrayList so they can be wrapped as a Parcelable; a null
        // comments list throws here.
        args.putParcelable(ARG_COMMENTS, new ParcelableListOfSerializableWrapper<>(new ArrayList<>(comments)));
        args.putBoolean(ARG_CANADDCOMMENTS, canAddComments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that cannot receive sent comments fails immediately.
        if (!(context instanceof EventListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement " + EventListener.class.getSimpleName());

        } else {
            this.listener = (EventListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so comments added after creation survive
        // recreation.
        if (savedInstanceState != null) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));

        } else if (getArguments() != null) {
            order = (Resource) getArguments().getSerializable(ARG_ORDER);
            // Unwraps the same Parcelable wrapper that newInstance wrote.
            orderComments = ((ParcelableListOfSerializableWrapper<Resource>) getArguments().getParcelable(ARG_COMMENTS)).getList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_comments, container, false);

        commentsView = (OrderCommentsView)rootView.findViewById(R.id.comments);
        commentsView.setOnCommentSendClickListener(this);

        commentsView.setOrderComments(order, orderComments);
        // Read from the arguments each time, because this flag is not kept in the saved instance
        // state.
        commentsView.setCanAddComments(getArguments().getBoolean(ARG_CANADDCOMMENTS));
        commentsView.setAuthenticatedUser(Utils.getAuthenticatedUser(getActivity()));
        // Scrolls to the newest comment every time the view is created.
        commentsView.scrollToLatest();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isRecreateRequested(getActivity())) {
            // this fragment is about to be recreated, so don't bother with any initialisation against this
            // one in the current lifecycle
            return;
        }

        GoogleAnalyticsHelper.onFragmentResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCommentSendClicked(String commentText) {
        // The input is cleared before the listener is checked, so with no listener attached the
        // text is discarded.
        commentsView.clearCommentArea();

        if (listener != null) {
            listener.onSendComment(commentText);
        }
    }

    /**
     * Appends to the stored list, rebuilds the view from it and scrolls to the new entry. This
     * relies on onCreate having set orderComments.
     */
    public void addComment(Resource comment) {
        orderComments.add(comment);
        commentsView.setOrderComments(order, orderComments);
        commentsView.scrollToLatest();
    }
}
