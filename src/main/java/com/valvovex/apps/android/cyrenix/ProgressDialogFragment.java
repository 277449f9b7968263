/*
 * Shows a dialog that cannot be cancelled, holding a message and an optional progress bar, built
 * on the hooks of ExtendedDialogFragment. inflateDialogContentView builds the content from the
 * arguments set in newInstance, and createDialog wraps that content in a builder dialog.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;

public class ProgressDialogFragment extends ExtendedDialogFragment {
    // logging elements
    public static final String TAG = ProgressDialogFragment.class.getName();
    /**
     * Missing from the arguments is treated as true, so the bar is shown by default.
     */
    private static final String BUNDLEKEY_SHOWPROGRESS = "com.valvovex.data.showProgress";


    // UI elements
    private TextView messageView;
    private ProgressBar progressBar;


    public static ProgressDialogFragment newInstance(
            int dialogId, String message, boolean showActivityIndicator) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        // fragment's arguments are its "bundle" (a serializable key-value map)
        Bundle args = new Bundle();
        args.putInt("com.valvovex.data.dialogMessageResId", dialogId);
        args.putString("com.valvovex.data.dialogMessage", message);
        args.putBoolean(BUNDLEKEY_SHOWPROGRESS, showActivityIndicator);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
        View dialogContentView = layoutInflater.inflate(R.layout.dialogcontent_progress, null);

        // references to controls
        messageView = (TextView)dialogContentView.findViewById(R.id.text);
        progressBar = (ProgressBar)dialogContentView.findViewById(R.id.progressbar);

        // With no message, the layout's own text stays in place.
        if (getDialogMessage() != null)
            messageView.setText(getDialogMessage());

        // The bar is hidden only when the flag was passed as false.
        if (!getBooleanArgument(BUNDLEKEY_SHOWPROGRESS, true))
            progressBar.setVisibility(View.GONE);

        return dialogContentView;
    }


    @Override
    protected Dialog createDialog(View dialogContentView, Bundle savedInstanceState) {
        // Cancelling is turned off both on the fragment and on the AlertDialog built here.
        setCancelable(false);
        return
            createDialogBuilder()
                    .setView(dialogContentView)
                    .setCancelable(false)
                    .create();
    }


    // setter support
    @Override
    public void setDialogMessage(String dialogMessage) {
        // Relies on inflateDialogContentView having already set messageView.
        super.setDialogMessage(dialogMessage);
        messageView.setText(dialogMessage);
    }
}
