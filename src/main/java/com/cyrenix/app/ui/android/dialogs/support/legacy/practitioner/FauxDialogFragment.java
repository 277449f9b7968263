/*
 * Shows a dialog-like screen as an ordinary Fragment laid over the activity instead of in a
 * separate window. onCreateView inflates a themed frame, inserts the subclass's content layout
 * into its content area, and makes a click on the frame call hide(true). show adds the fragment to
 * a container and to the back stack. hide removes it and, only for user-initiated hides, reports
 * the dialog code to the Delegate from setDelegate or the host activity.
 */
package com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import dagger.android.support.AndroidSupportInjection;

public abstract class FauxDialogFragment extends Fragment {
    /**
     * Called only when the user dismisses the dialog by tapping the frame, not for hides made from
     * code.
     */
    public interface Delegate {
        void onFauxDialogCanceled(int dialogCode);
    }

    public static abstract class Builder {
        /**
         * The dialog code is stored in the arguments, so getDialogCode still returns it after
         * re-creation.
         */
        protected final Bundle argumentsBundle = new Bundle();
        protected Builder(int dialogCode) {
            argumentsBundle.putInt(BUNDLEKEY_DIALOGCODE,dialogCode);
        }

        @SuppressWarnings("unchecked")
        public <T extends FauxDialogFragment> T build() {
            FauxDialogFragment fragment = createFragment();
            fragment.setArguments(argumentsBundle);
            return (T)fragment;
        }

        @NonNull
        protected abstract FauxDialogFragment createFragment();
    }


    protected static final String BUNDLEKEY_DIALOGCODE = "com.valvovex.data.dialogCode";

    protected Delegate delegate;

    @Override
    public void onAttach(Context context) {
        // Injection happens before super.onAttach, and a delegate from setDelegate takes priority
        // over the activity.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        if(delegate == null && context instanceof Delegate) {
            delegate = (Delegate)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on every creation; on first creation the helper receives a null bundle.
        InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cloned inflater applies the app's dialog theme to both the frame and the subclass
        // content.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),R.style.Theme_CyreNix_Dialog));
        View contentView = inflater.inflate(R.layout.fragment_faux_dialog,container,false);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        ViewGroup contentLayout = contentView.findViewById(R.id.content);
        // attachToRoot is false, so the view is returned and then added explicitly. ButterKnife
        // binds against this content, not the frame.
        View content = inflater.inflate(getContentResId(),contentLayout,false);
        contentLayout.addView(content);

        ButterKnife.bind(this,content);

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only a delegate that is the host activity.
        if(delegate == getActivity()) {
            delegate = null;
        }
    }

    public void hide(boolean fromUI) {
        final FauxDialogFragment fauxDialogFragment = this;
        FragmentActivity refActivity = getActivity();

        // Removes this fragment with a new transaction. getActivity() must be non-null, so hide
        // works only while the fragment is attached.
        refActivity.getSupportFragmentManager()
                .beginTransaction()
                .remove(fauxDialogFragment)
                .commit();

        // Only user-initiated hides notify the delegate; for example, hide(false) from code
        // removes the fragment silently.
        if(fromUI && delegate != null) {
            delegate.onFauxDialogCanceled(getDialogCode());
        }
    }

    public FauxDialogFragment setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void show(FragmentActivity refActivity, String tag) {
        final FauxDialogFragment fauxDialogFragment = this;

        // android.R.id.content is the activity's root content view, so the fragment overlays the
        // whole screen content. Adding it to the back stack lets Back remove it.
        refActivity.getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, fauxDialogFragment, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same as the method above, but places the fragment in a container the caller chooses.
     */
    public void show(FragmentActivity refActivity, String tag, int containerId) {
        final FauxDialogFragment fauxDialogFragment = this;

        refActivity.getSupportFragmentManager()
                .beginTransaction()
                .add(containerId,fauxDialogFragment,tag)
                .addToBackStack(null)
                .commit();
    }

    @LayoutRes
    protected abstract int getContentResId();

    protected <T> T getArgument(String key, T defaultValue) {
        // A key stored with null returns null; the cast is unchecked.
        return getArguments() != null && getArguments().containsKey(key) ? (T)getArguments().get(key) : defaultValue;
    }

    protected boolean getBooleanArgument(String key, boolean defaultValue) {
        return getArguments() != null ? getArguments().getBoolean(key,defaultValue) : defaultValue;
    }

    protected int getDialogCode() {
        return getIntArgument(BUNDLEKEY_DIALOGCODE,0);
    }

    protected int getIntArgument(String key, int defaultValue) {
        return getArguments() != null ? getArguments().getInt(key,defaultValue) : defaultValue;
    }

    protected <T extends Parcelable> T getParcelableArgument(String key, T defaultValue) {
        return getArguments() != null ? Utils.defaultValue(getArguments().getParcelable(key),defaultValue) : defaultValue;
    }

    protected String getStringArgument(String key, String defaultValue) {
        return getArguments() != null ? getArguments().getString(key,defaultValue) : defaultValue;
    }
}
