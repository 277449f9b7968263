/*
 * Dialog that reads the process log once, while its content view is inflated, and shows that text.
 * Both copy buttons put the same captured string on the clipboard, and the positive button only
 * closes the dialog.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valvovex.apps.android.cyrenix.databinding.DialogcontentLogcatDisplayBinding;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Shows this process's log buffer, read once when the dialog is created, with a copy-to-clipboard
 * button above and below it. Opened from the settings screen.
 */
public class LogcatDisplayDialogFragment extends ExtendedDialogFragment {

    @Override
    protected View inflateDialogContentView(LayoutInflater themedLayoutInflater, Bundle savedInstanceState) {
        final DialogcontentLogcatDisplayBinding binding = DialogcontentLogcatDisplayBinding.inflate(themedLayoutInflater);

        // A snapshot: the copy buttons copy this text, not lines logged after the dialog opened.
        final String logcat = readLogcat();
        binding.textview.setText(logcat);

        final View.OnClickListener copyToClipboard = view -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService can return null, and in that case the copy is skipped.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("logcat", logcat));
            }
        };
        binding.buttonCopyToClipboard1.setOnClickListener(copyToClipboard);
        binding.buttonCopyToClipboard2.setOnClickListener(copyToClipboard);

        return binding.getRoot();
    }

    @Override
    protected int getPositiveButtonResourceId() {
        return R.string.text_close;
    }

    /**
     * The dump, or the error text when the log cannot be read.
     */
    private static String readLogcat() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Utils.dumpLogcatToStream(out);
            // Decodes the bytes with the platform default charset.
            return out.toString();
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null", so the view always gets a
            // string.
            return String.valueOf(e.getMessage());
        }
    }
}
