/*
 * Custom LinearLayout for one license entry: a type label, license number, expiration date and
 * image. It does not open pickers itself. Clicks are reported through EventListener tagged with
 * viewNumber, and the host pushes results back through setLicenseExpiresDate and
 * setLicenseFileUri. Fields marked @InstanceState are saved and restored through toInstanceState
 * and fromInstanceState. onFinishInflate must have bound the views before any method that touches
 * them runs.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.EditTextValidator;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Entity;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

@HasInstanceState
public class PharmacyLicenseView extends LinearLayout implements View.OnClickListener {
  /**
   * May be null; every callback site checks for it.
   */
  private EventListener listener;
  /**
   * Passed to every callback so the listener can tell which instance raised it.
   */
  @InstanceState
  private int viewNumber;
  @InstanceState
  private boolean required;
  @InstanceState
  private String licenseType;
  @InstanceState
  private String licenseNumber;
  @InstanceState
  private Date licenseExpirationDate;
  /**
   * Set by any text edit, including programmatic setText calls; nothing in this class resets it.
   */
  @InstanceState
  private boolean dataChanged;
  @InstanceState
  private Uri licenseImageImageUri;
  /**
   * Kept as a path string so it can be saved in instance state; onRegistrationSuccess deletes the
   * file.
   */
  @InstanceState
  private String temporaryImageFilePath;
  @BindView(R.id.textview_license_type)
  TextView licenseTypeTextView;
  @BindView(R.id.edittext_license_no_wrapper)
  TextInputLayout licenseNoEditTextWrapper;
  @BindView(R.id.edittext_license_no)
  EditText licenseNoEditText;
  @BindView(R.id.edittext_license_expiration)
  EditText licenseExpiresEditText;
  @BindView(R.id.image_license)
  ImageView licenseImageView;
  @BindView(R.id.button_license_image_take_photo)
  Button licenseImageTakePhotoButton;
  @BindView(R.id.button_license_image_choose_file)
  Button chooseFileButton;

  public PharmacyLicenseView(Context context) {
    super(context);
  }

  public PharmacyLicenseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PharmacyLicenseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // In edit mode, skip rest of the initialization code
    if (isInEditMode()) {
      return;
    }

    // The view binds to itself, since its children exist only once inflation has finished.
    ButterKnife.bind(this, this);

    licenseNoEditText.addTextChangedListener(new MyTextChangedListener(licenseNoEditText));
    licenseExpiresEditText.addTextChangedListener(new MyTextChangedListener(licenseExpiresEditText));
    licenseExpiresEditText.setOnClickListener(this);
    licenseImageView.setOnClickListener(this);
    licenseImageTakePhotoButton.setOnClickListener(this);
    chooseFileButton.setOnClickListener(this);

    // Starts with the type label hidden until a type is set.
    setLicenseType(null);
  }

  @Override
  public void onClick(View v) {
    // Tapping the image and tapping the take-photo button both request a photo.
    switch (v.getId()) {
      case R.id.image_license:
      case R.id.button_license_image_take_photo:
        if (listener != null) {
          listener.onRequestTakeLicensePhoto(viewNumber);
        }
        break;
      case R.id.button_license_image_choose_file:
        if (listener != null) {
          listener.onRequestChooseLicensePhotoFile(viewNumber);
        }
        break;
      case R.id.edittext_license_expiration:
        String expirationString = Utils.getFieldValue(licenseExpiresEditText);
        Date date;
        try {
          // A null field value gives a null date, so the picker opens without a preset date.
          date = expirationString == null
              ? null
              : DateFormat.getDateInstance().parse(expirationString);
        }
        catch (ParseException e) {
          // Unparseable date: no date picker is shown
          break;
        }
        if (listener != null) {
          listener.onRequestDatePickerDialog(viewNumber, date);
        }
        break;
    }
  }

  public void fromInstanceState(Bundle savedInstanceState) {
    // Fields are restored first and then pushed into the views; each setText fires the text
    // watcher, which sets dataChanged and notifies the listener.
    InstanceStateHelper.restoreInstanceState(savedInstanceState, this, null);
    setLicenseType(licenseType);
    licenseNoEditText.setText(licenseNumber);
    // The expiration text is written only when a date was saved, so an empty field stays empty.
    if (licenseExpirationDate != null) {
      licenseExpiresEditText.setText(DateFormat.getDateInstance().format(licenseExpirationDate));
    }
    updateLicenseImageView();
  }

  /**
   * Reads the text field rather than licenseExpirationDate, so typed text takes priority;
   * unparseable text returns null.
   */
  public Date getLicenseExpirationDate() {
    String expirationString = Utils.getFieldValue(licenseExpiresEditText);
    Date expirationDate = null;
    if (expirationString != null) {
      try {
        expirationDate = DateFormat.getDateInstance().parse(expirationString);
      }
      catch (ParseException e) {
        // Continue
      }
    }
    return expirationDate;
  }

  public Uri getLicenseImageUri() {
    return licenseImageImageUri;
  }

  public String getLicenseNo() {
    return Utils.getFieldValue(licenseNoEditText);
  }

  public String getLicenseType() {
    return licenseType;
  }

  public boolean isDataChanged() {
    return dataChanged;
  }

  /**
   * Complete means both text fields pass checkRequiredFields and, if an image is required, an
   * image URI is set.
   */
  public boolean isLicenseComplete(boolean imageRequired) {
    return Utils.checkRequiredFields(licenseNoEditText, licenseExpiresEditText)
        && (!imageRequired || licenseImageImageUri != null);
  }

  /**
   * An optional, untouched entry counts as ready. For example, with required false and number,
   * date and image all empty, the result is true. Once any of them is filled, the whole entry must
   * be complete.
   */
  public boolean isLicenseReady(boolean imageRequired) {
    return (required || Utils.getFieldValue(licenseNoEditText) != null || Utils.getFieldValue(licenseExpiresEditText) != null
        || licenseImageImageUri != null)
        ? isLicenseComplete(imageRequired)
        : true;
  }

  public void onRegistrationSuccess() {
    // The delete result is not checked.
    if (temporaryImageFilePath != null) {
      new File(temporaryImageFilePath).delete();
    }
  }

  public Entity populateEntity(Entity entity) {
    // The expiration field must parse to a date here; it is stored as epoch milliseconds in text
    // form.
    entity.setDataForProperty("licenseType", licenseType)
        .setDataForProperty("licenseNumber", Utils.getFieldValue(licenseNoEditText))
        .setDataForProperty("licenseExpires", String.valueOf(getLicenseExpirationDate().getTime()));

    return entity;
  }

  public void setEventListener(EventListener listener) {
    this.listener = listener;
  }

  /**
   * date must be non-null for format(). The listener hears twice: once from the text watcher and
   * once from the call below.
   */
  public void setLicenseExpiresDate(Date date) {
    licenseExpirationDate = date;
    licenseExpiresEditText.setText(DateFormat.getDateInstance().format(date));
    if (listener != null) {
      listener.onLicenseInformationChanged(viewNumber);
    }
  }

  public void setLicenseFileUri(Uri imageUri, File temporaryImageFile) {
    licenseImageImageUri = imageUri;
    // A null temporary file clears the stored path, so no file is deleted later.
    temporaryImageFilePath = (temporaryImageFile == null) ? null : temporaryImageFile.getAbsolutePath();
    updateLicenseImageView();
    if (listener != null) {
      listener.onLicenseInformationChanged(viewNumber);
    }
  }

  public void setLicenseNumberHint(int licenseNumberHintResourceId) {
    licenseNoEditTextWrapper.setHint(getContext().getString(licenseNumberHintResourceId));
  }

  public void setLicenseType(String licenseType) {
    this.licenseType = licenseType;
    if (licenseType != null) {
      // licenseType is the format argument of the label string.
      licenseTypeTextView.setText(getResources().getString(R.string.text_license_type, licenseType));
      licenseTypeTextView.setVisibility(View.VISIBLE);
    }
    else {
      licenseTypeTextView.setText(null);
      licenseTypeTextView.setVisibility(View.GONE);
    }
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public void setViewNumber(int viewNumber) {
    this.viewNumber = viewNumber;
  }

  public Bundle toInstanceState() {
    Bundle bundle = new Bundle();
    // The number is copied from the field just before saving, because edits do not update
    // licenseNumber. licenseExpirationDate keeps its last set or restored value.
    this.licenseNumber = Utils.getFieldValue(licenseNoEditText);
    InstanceStateHelper.saveInstanceState(bundle, this);
    return bundle;
  }

  /**
   * With no URI the current image stays. Otherwise the image is scaled to fit the snapshot maximum
   * dimensions, and a read failure clears it.
   */
  private void updateLicenseImageView() {
    if (licenseImageImageUri != null) {
      int maxWidth = getResources().getDimensionPixelSize(R.dimen.snapshot_max_width);
      int maxHeight = getResources().getDimensionPixelSize(R.dimen.snapshot_max_height);
      // try-with-resources closes the descriptor after decoding, on success and on failure.
      try (ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(licenseImageImageUri, getContext().getContentResolver())) {
        Bitmap bitmap = Snapshot.createScaledBitmap(
            fd.getFileDescriptor(),
            maxWidth,
            maxHeight
        );
        licenseImageView.setImageBitmap(bitmap);
      }
      catch (IOException e) {
        licenseImageView.setImageBitmap(null);
      }
    }
  }

  /**
   * Each callback carries viewNumber. Date and image requests expect the host to reply through
   * setLicenseExpiresDate or setLicenseFileUri.
   */
  public interface EventListener {
    void onLicenseInformationChanged(int viewNumber);

    void onRequestChooseLicensePhotoFile(int viewNumber);

    void onRequestDatePickerDialog(int viewNumber, Date expirationDate);

    void onRequestTakeLicensePhoto(int viewNumber);
  }

  private class MyTextChangedListener extends EditTextValidator.EditTextClearErrorOnTextChangeValidator {
    public MyTextChangedListener(EditText editText) {
      super(editText);
    }

    @Override
    public void afterTextChanged(Editable s) {
      // The superclass clears the field's error; this class then marks the data as changed and
      // notifies the listener.
      super.afterTextChanged(s);
      dataChanged = true;
      if (listener != null) {
        listener.onLicenseInformationChanged(viewNumber);
      }
    }
  }
}
