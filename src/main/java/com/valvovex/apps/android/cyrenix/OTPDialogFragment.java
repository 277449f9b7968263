/*
 * A dialog that collects a one-time code. newInstance fills the base dialog's arguments, and the
 * content view's text field re-evaluates the positive button on each edit. On positive
 * confirmation, the entered code is packed into a bundle that getOTP reads back.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

@SuppressWarnings("unused")
public class OTPDialogFragment extends ExtendedDialogFragment {
  /**
   * Used by both createPositiveDialogDataBundle and getOTP, so the writer and the reader of the
   * result bundle share one key.
   */
  private static final String BUNDLEKEY_OUTPUT_OTP = "com.valvovex.data.output.otp";

  public static final String TAG = OTPDialogFragment.class.getName();

  private EditText otpEditText;

  public OTPDialogFragment() {
  }

  /**
   * Stores dialogCode alongside the resource ids for the message and the OK label.
   */
  public static OTPDialogFragment newInstance(int dialogCode) {
    OTPDialogFragment fragment = new OTPDialogFragment();
    Bundle args = new Bundle();
    args.putInt("com.valvovex.data.dialogCode", dialogCode);
    args.putInt("com.valvovex.data.dialogMessageResId", R.string.text_please_find_OTP_registration);
    args.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle arguments) {
    View viewRoot = layoutInflater.inflate(R.layout.dialogcontent_otp, null);

    otpEditText = (EditText) viewRoot.findViewById(R.id.edittext_otp);
    otpEditText.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable editable) {
        updatePositiveButtonState();
      }
    });

    return viewRoot;
  }

  @Override
  protected Dialog createDialog(View contentView, Bundle arguments) {
    Dialog dialog = super.createDialog(contentView, arguments);
    // Sets the button's starting state once the dialog exists, because the text watcher fires only
    // on later edits.
    updatePositiveButtonState();
    return dialog;
  }

  @Override
  protected Bundle createPositiveDialogDataBundle(View contentView) {
    Bundle output = new Bundle();
    output.putString(BUNDLEKEY_OUTPUT_OTP, Utils.getFieldValue(otpEditText));
    return output;
  }

  public static String getOTP(Bundle data) {
    return data.getString(BUNDLEKEY_OUTPUT_OTP);
  }

  private void updatePositiveButtonState() {
    // The button is enabled exactly when getFieldValue returns non-null for the code field.
    boolean enabled = Utils.getFieldValue(otpEditText) != null;
    setPositiveButtonEnabled(enabled);
  }
}
