/*
 * Builds an error dialog fragment by packing the message, the caller's error code, the OK label
 * resource and an optional exception into its arguments Bundle. Fragment arguments survive
 * recreation of the fragment.
 */
package com.valvovex.apps.android.cyrenix;

import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;

public class ErrorDialogFragment extends ExtendedDialogFragment {

    public static ErrorDialogFragment newInstance(int errorCode, String message,
                                                  Exception exception) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("com.valvovex.data.dialogMessage", message);
        args.putInt("com.valvovex.data.dialogCode", errorCode);
        args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
        // The exception key is written only for a non-null exception, so a reader must allow it to
        // be absent. The exception is stored as a Serializable.
        if (exception != null) {
            args.putSerializable(BUNDLEKEY_EXCEPTION, exception);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private static final String BUNDLEKEY_EXCEPTION = "com.valvovex.data.exception";

    /**
     * Fully qualified class name, usable as the fragment tag.
     */
    public static final String TAG = ErrorDialogFragment.class.getName();
}
