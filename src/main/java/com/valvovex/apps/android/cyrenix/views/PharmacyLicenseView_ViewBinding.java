/*
 * Connects the widget fields of a PharmacyLicenseView to the views in its layout, and later clears
 * them again under the Butterknife Unbinder contract. The constructor looks up each view by
 * resource id inside the source view and assigns it to the matching field of the target. unbind
 * drops those references and the stored target, so a second call to unbind is rejected.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public class PharmacyLicenseView_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fields; it is set to null on unbind, which also marks that
     * the bindings are gone.
     */
    private PharmacyLicenseView target;

    @UiThread
    public PharmacyLicenseView_ViewBinding(PharmacyLicenseView target) {
        // Uses the target as its own source, so every view is looked up inside the
        // PharmacyLicenseView's own hierarchy.
        this(target, target);
    }

    @UiThread
    public PharmacyLicenseView_ViewBinding(PharmacyLicenseView target, View source) {
        this.target = target;

        // Each lookup passes a field description, which Butterknife puts in its error when the id
        // is missing from the source or the view has another type.
        target.licenseTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_license_type, "field 'licenseTypeTextView'", TextView.class);
        target.licenseNoEditTextWrapper = Utils.findRequiredViewAsType(source, R.id.edittext_license_no_wrapper, "field 'licenseNoEditTextWrapper'", TextInputLayout.class);
        target.licenseNoEditText = Utils.findRequiredViewAsType(source, R.id.edittext_license_no, "field 'licenseNoEditText'", EditText.class);
        target.licenseExpiresEditText = Utils.findRequiredViewAsType(source, R.id.edittext_license_expiration, "field 'licenseExpiresEditText'", EditText.class);
        target.licenseImageView = Utils.findRequiredViewAsType(source, R.id.image_license, "field 'licenseImageView'", ImageView.class);
        target.licenseImageTakePhotoButton = Utils.findRequiredViewAsType(source, R.id.button_license_image_take_photo, "field 'licenseImageTakePhotoButton'", Button.class);
        target.chooseFileButton = Utils.findRequiredViewAsType(source, R.id.button_license_image_choose_file, "field 'chooseFileButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PharmacyLicenseView target = this.target;
        // A second unbind finds target null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer holds the view once unbind returns.
        this.target = null;

        target.licenseTypeTextView = null;
        target.licenseNoEditTextWrapper = null;
        target.licenseNoEditText = null;
        target.licenseExpiresEditText = null;
        target.licenseImageView = null;
        target.licenseImageTakePhotoButton = null;
        target.chooseFileButton = null;
    }
}
