/*
 * Shows a non-cancelable dialog in which the user either searches for an existing patient or fills
 * in a new patient's profile, with the state held in a view model. The Factory and Builder create
 * the fragment from the view model input and attach the result observer. The base class then gets
 * the view model through getViewModelClass and the injected factory. When the inner Dialog
 * inflates its content, it binds the views through ContentViewHolder and wires each one to the
 * view model in both directions. View model streams are pushed into views on the main thread, and
 * user edits flow back through the view model's setters. Helper and controller objects built there
 * are added as disposables so they are released together with the subscriptions.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;
import com.valvovex.apps.android.cyrenix.views.PatientAccountRecordNumberViewHelper;
import com.valvovex.apps.android.cyrenix.views.PatientListViewHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.DoBAgeViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PhoneNumberViewController;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ChoosePatientDialogFragment
        extends
        ExtendedDialogFragmentBase
                <ChoosePatientDialogViewModel.Input,
                        ChoosePatientDialogViewModel.Result,
                        Void,
                        ChoosePatientDialogViewModel>
{
    public static class Builder
            extends DialogFragmentBase.Builder
            <ChoosePatientDialogViewModel.Input, ChoosePatientDialogFragment>
    {

        @Override
        protected ChoosePatientDialogFragment createDialogFragment()
        {
            // Marks the dialog as not cancelable. This runs inside the builder's create step, so
            // every fragment built by this builder gets it.
            setCancelable(false);
            return new ChoosePatientDialogFragment();
        }
    }

    /**
     * Filled by injection and returned unchanged by getViewModelFactory. Injection must therefore
     * happen before the base class asks for the view model, or the factory handed over is null.
     */
    @Inject
    ChoosePatientDialogViewModel.Factory viewModelFactory;

    public static class Factory implements DialogFactory
            <ChoosePatientDialogViewModel.Input,
                    ChoosePatientDialogViewModel.Result,
                    Void,
                    ChoosePatientDialogViewModel>
    {
        @Override
        public DialogFragmentBase
                <ChoosePatientDialogViewModel.Input,
                        ChoosePatientDialogViewModel.Result,
                        Void,
                        ChoosePatientDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver
                <ChoosePatientDialogViewModel.Input, ChoosePatientDialogViewModel> inputAndViewModelObserver)
        {
            // The input is set on the builder before build, while the observer is attached to the
            // built fragment. The value returned is whatever setObserver returns.
            return new Builder()
                    .setInput(inputAndViewModelObserver.input)
                    .build()
                    .setObserver(inputAndViewModelObserver.observer);
        }
    }

    @Override
    protected Class<ChoosePatientDialogViewModel> getViewModelClass()
    {
        return ChoosePatientDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory()
    {
        return viewModelFactory;
    }

    @Override
    protected boolean isFullScreen(Context context)
    {
        // Read from a boolean resource, so whether the dialog fills the screen can differ per
        // resource qualifier, such as screen size.
        return context.getResources().getBoolean(R.bool.dialog_choose_patient_fullscreen);
    }

    @Override
    protected android.app.Dialog createDialog(Context context)
    {
        // Returns the inner Dialog, whose inflateDialogContentView builds and wires the content.
        return new Dialog(context);
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog
    {

        protected Dialog(Context context)
        {
            super(context);
        }

        /**
         * Holds the views of the content layout. ButterKnife fills the annotated fields through
         * the generated binding class, so each id must exist in the inflated layout.
         */
        class ContentViewHolder
        {
            @BindView(R.id.edittext_patient_search)
            EditText patientSearchEditText;
            @BindView(R.id.layout_patients_list)
            View patientsListLayoutView;
            @BindView(R.id.layout_patient_profile)
            ConstraintLayout patientProfileLayout;
            @BindView(R.id.textinputlayout_patient_record_no)
            TextInputLayout patientAccountRecordNumberTextInputLayout;
            @BindView(R.id.edittext_patient_record_no)
            EditText patientAccountRecordNumberEditText;
            @BindView(R.id.imageview_patient_record_no_validated)
            ImageView patientAccountRecordNumberImageView;
            @BindView(R.id.imageview_patient_validation_progress)
            ProgressBar patientAccountRecordNumberValidationProgressBar;
            @BindView(R.id.spinner_honorific_prefix)
            CustomValueSpinner honorificPrefixSpinner;
            @BindView(R.id.edittext_patient_firstname)
            EditText firstNameEditText;
            @BindView(R.id.edittext_patient_middlename)
            EditText middleNameEditText;
            @BindView(R.id.edittext_patient_lastname)
            EditText lastNameEditText;
            @BindView(R.id.textinputlayout_patient_identifier)
            TextInputLayout identifierTextInputLayout;
            @BindView(R.id.edittext_patient_identifier)
            EditText identifierEditText;
            @BindView(R.id.radiogroup_gender)
            RadioGroup genderRadioGroup;
            @BindView(R.id.radiobutton_gender_male)
            RadioButton maleRadioButton;
            @BindView(R.id.radiobutton_gender_female)
            RadioButton femaleRadioButton;
            @BindView(R.id.radiobutton_gender_trans)
            RadioButton transRadioButton;
            @BindView(R.id.edittext_patient_email)
            EditText emailEditText;
            @BindView(R.id.spinner_patient_phone)
            Spinner patientPhoneCountryCodeSpinner;
            @BindView(R.id.textinputlayout_patient_phone)
            TextInputLayout patientPhoneTextInputLayout;
            @BindView(R.id.edittext_patient_phone)
            EditText patientPhoneEditText;
            @BindView(R.id.edittext_patient_dob)
            EditText patientDoBEditText;
            @BindView(R.id.button_patient_dob_select_date)
            ImageButton patientDoBSelectButton;
            @BindView(R.id.textinputlayout_age)
            TextInputLayout patientAgeTextInputLayout;
            @BindView(R.id.edittext_age)
            EditText patientAgeEditText;
            @BindView(R.id.button_searchexisting)
            ImageButton searchExistingButton;
            @BindView(R.id.button_addnew)
            ImageButton addNewButton;
            @BindInt(R.integer.global_animation_duration)
            int animationDuration;

            ContentViewHolder(ConstraintLayout constraintLayout)
            {
                // Binding must come first, because the constraint set below is applied to
                // patientProfileLayout, which is null until bound.
                ButterKnife.bind(this, constraintLayout);
                ConstraintSet constraintSet = new ConstraintSet();
                // Starts the profile panel with the basic constraints loaded from XML, replacing
                // the constraints it was inflated with.
                constraintSet.load(getContext(), R.xml.constraints_patient_profile_basic);
                constraintSet.applyTo(patientProfileLayout);
            }
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState)
        {
            // Inflated with no parent. The cast requires the layout's root to be a
            // ConstraintLayout.
            ConstraintLayout mainPanel
                    = (ConstraintLayout) layoutInflater.inflate(R.layout.dialogcontent_choose_patient, null);

            // Stops the panel and its children from saving and restoring their own state along
            // with the parent. What the fields show after recreation then comes from the view
            // model subscriptions below.
            mainPanel.setSaveFromParentEnabled(false);

            final ContentViewHolder contentViewHolder = new ContentViewHolder(mainPanel);

            final PatientListViewHelper patientListViewHelper
                    = new PatientListViewHelper(
                            contentViewHolder.patientsListLayoutView, viewModel.patientListViewController, getContext());

            // Registered as a disposable so the list helper is released with the dialog's other
            // subscriptions.
            addDisposable(patientListViewHelper);

            // Search text goes to the list controller only after typing pauses for 500 ms. For
            // example, typing s, m, i within that window sends the single term smi. The initial
            // text is skipped, so subscribing does not start a search on its own. Debounce emits
            // on RxJava's computation scheduler by default.
            subscribeHelper(
                    RxTextView.textChanges(contentViewHolder.patientSearchEditText)
                            .skipInitialValue()
                            .debounce(500, TimeUnit.MILLISECONDS)
                            .map(RxUtils.FUNCTION_TEXTVIEW_TEXT_TO_STRING),
                    viewModel.patientListViewController.consumers.setPatientsSearchTerm);

            // The controller's current term is written back into the search field on the main
            // thread.
            subscribeHelperMainThread(
                    viewModel.patientListViewController.observables.searchTerm(),
                    RxTextView.text(contentViewHolder.patientSearchEditText));

            // Only panel changes are applied. Each panel value selects at most one of the two
            // buttons, and a value that is neither panel selects none.
            subscribeHelperMainThreadDistinct(viewModel.activePanel(), activePanel ->
            {
                contentViewHolder.addNewButton.setSelected(
                        activePanel == ChoosePatientDialogViewModel.ActivePanel.AddNewPatient);
                contentViewHolder.searchExistingButton.setSelected(
                        activePanel == ChoosePatientDialogViewModel.ActivePanel.SearchExistingPatients);
            });

            // The view model enables or disables the add button. A disabled button produces no
            // clicks for the request below.
            subscribeHelperMainThread(viewModel.addPatientTabEnabled(), contentViewHolder.addNewButton::setEnabled);

            // Clicks are only requests. The buttons' selected state changes when activePanel emits
            // in answer.
            subscribeHelper(RxView.clicks(contentViewHolder.addNewButton),
                    viewModel.consumeShowAddPatientPanelRequest);

            subscribeHelper(RxView.clicks(contentViewHolder.searchExistingButton),
                    viewModel.consumeShowSearchExistingPatientsPanelRequest);

            // Each layout state is applied as an animated constraint transition lasting the bound
            // animation duration. The lambda edits the constraint set that the transition applies.
            subscribeHelperMainThread(viewModel.layoutState(),
                    RxUtils.consumeAndApplyConstraintsTransition(mainPanel, contentViewHolder.animationDuration,
                            (ChoosePatientDialogViewModel.LayoutState layoutState, ConstraintSet constraintSet) ->
                            {
                                // The search panel shows the search field and the list and hides
                                // the profile. Any other panel, including adding a new patient,
                                // shows the profile instead.
                                if (layoutState.getActivePanel()
                                        == ChoosePatientDialogViewModel.ActivePanel.SearchExistingPatients)
                                {
                                    constraintSet.setVisibility(R.id.edittext_patient_search, View.VISIBLE);
                                    constraintSet.setVisibility(R.id.layout_patients_list, View.VISIBLE);
                                    constraintSet.setVisibility(R.id.layout_patient_profile, View.GONE);
                                }
                                else
                                {
                                    constraintSet.setVisibility(R.id.edittext_patient_search, View.GONE);
                                    constraintSet.setVisibility(R.id.layout_patients_list, View.GONE);
                                    constraintSet.setVisibility(R.id.layout_patient_profile, View.VISIBLE);
                                }
                            }));

            // Connects the record number field, its validated icon and its progress bar to the
            // view model's record number controller. Edits are sent back by the next subscription.
            PatientAccountRecordNumberViewHelper helper
                    = new PatientAccountRecordNumberViewHelper(
                    contentViewHolder.patientAccountRecordNumberEditText,
                    contentViewHolder.patientAccountRecordNumberImageView,
                    contentViewHolder.patientAccountRecordNumberValidationProgressBar,
                    viewModel.recordNumberViewController);

            subscribeHelper(helper.recordNumberChanges(), viewModel.recordNumberViewController.setRecordNumber);

            // Added as a disposable so the helper is released along with the dialog's
            // subscriptions.
            addDisposable(helper);

            // Pushes the prefix values and the selected one into the spinner together on the main
            // thread.
            subscribeHelperMainThread(viewModel.honorificPrefixesAndSelection(),
                    contentViewHolder.honorificPrefixSpinner.consumers.valuesAndSelection(true, true));

            // User selections go to the view model. The initial value is skipped, and a selection
            // equal to the previous one, compared as Optionals, is dropped, so an unchanged prefix
            // is not sent twice.
            subscribeHelper(
                    contentViewHolder.honorificPrefixSpinner.changes()
                            .skipInitialValue()
                            .distinctUntilChanged(RxUtils.biPredicateOptionalsAreEqual()),
                    viewModel.setHonorificPrefix);

            subscribeHelperMainThread(viewModel.honorificPrefix(), honorificPrefix ->
                    contentViewHolder.honorificPrefixSpinner.setValue(Utils.defaultString(honorificPrefix, null)));

            // When the first name field loses focus, pass its text on so the name can be split
            subscribeHelper(
                    RxView.focusChanges(contentViewHolder.firstNameEditText)
                            .skipInitialValue()
                            .filter(RxUtils.PREDICATE_FALSE)
                            .<CharSequence>map(hasFocus -> contentViewHolder.firstNameEditText.getText()),
                    viewModel.setFirstNameAndSplitIfPossible);

            addDisposable(RxUtils.subscribeToClearEditTextFocusOnDoneAction(contentViewHolder.firstNameEditText));

            // First name is bound both ways. View model values are written into the field on the
            // main thread, and edits after the initial value go to setFirstName. Middle name, last
            // name, identifier and email below follow the same pattern.
            subscribeHelperMainThread(viewModel.firstName(), RxTextView.text(contentViewHolder.firstNameEditText));
            subscribeToEditTextHelper(
                    RxTextView.textChanges(contentViewHolder.firstNameEditText).skipInitialValue(),
                    viewModel.setFirstName);

            subscribeHelperMainThread(viewModel.middleName(), RxTextView.text(contentViewHolder.middleNameEditText));
            subscribeToEditTextHelper(
                    RxTextView.textChanges(contentViewHolder.middleNameEditText).skipInitialValue(),
                    viewModel.setMiddleName);

            subscribeHelperMainThread(viewModel.lastName(), RxTextView.text(contentViewHolder.lastNameEditText));
            subscribeToEditTextHelper(
                    RxTextView.textChanges(contentViewHolder.lastNameEditText).skipInitialValue(),
                    viewModel.setLastName);

            // The identifier field's hint follows the identifier type, which the view model gives
            // as a resource id.
            subscribeHelperMainThread(viewModel.identifierTypeResId(),
                    RxUtils.hintRes(contentViewHolder.identifierTextInputLayout));

            subscribeHelperMainThread(viewModel.identifier(), RxTextView.text(contentViewHolder.identifierEditText));
            subscribeToEditTextHelper(
                    RxTextView.textChanges(contentViewHolder.identifierEditText).skipInitialValue(),
                    viewModel.setIdentifier);

            // An absent gender clears the group. M, F and T check their button, and any other
            // Gender value also clears the group.
            subscribeHelperMainThread(viewModel.gender(), optionalGender ->
            {
                if (!optionalGender.isPresent())
                {
                    contentViewHolder.genderRadioGroup.clearCheck();
                }
                else
                {
                    switch (optionalGender.get())
                    {
                        case M:
                            // Checking a button here still fires that button's checked-change
                            // stream below, so the same gender is sent back to setGender.
                            contentViewHolder.maleRadioButton.setChecked(true);
                            break;
                        case F:
                            contentViewHolder.femaleRadioButton.setChecked(true);
                            break;
                        case T:
                            contentViewHolder.transRadioButton.setChecked(true);
                            break;
                        default:
                            contentViewHolder.genderRadioGroup.clearCheck();
                            break;
                    }
                }
            });

            // Each button maps checked to its gender and unchecked to absent, and the filter keeps
            // only present values, so only the newly checked button reports. For example,
            // switching from M to F makes male emit false, which is dropped, and female emit true,
            // which sends F.
            subscribeHelper(
                    RxCompoundButton.checkedChanges(contentViewHolder.maleRadioButton)
                            .skipInitialValue()
                            .<Optional<Gender>>map(isChecked -> isChecked
                                    ? Optional.of(Gender.M) : Optional.<Gender>absent())
                            .filter(RxUtils.PREDICATE_PRESENT),
                    viewModel.setGender);

            subscribeHelper(
                    RxCompoundButton.checkedChanges(contentViewHolder.femaleRadioButton)
                            .skipInitialValue()
                            .<Optional<Gender>>map(isChecked -> isChecked
                                    ? Optional.of(Gender.F) : Optional.<Gender>absent())
                            .filter(RxUtils.PREDICATE_PRESENT),
                    viewModel.setGender);

            subscribeHelper(
                    RxCompoundButton.checkedChanges(contentViewHolder.transRadioButton)
                            .skipInitialValue()
                            .<Optional<Gender>>map(isChecked -> isChecked
                                    ? Optional.of(Gender.T) : Optional.<Gender>absent())
                            .filter(RxUtils.PREDICATE_PRESENT),
                    viewModel.setGender);

            subscribeHelperMainThread(viewModel.emailAddress(), RxTextView.text(contentViewHolder.emailEditText));
            subscribeToEditTextHelper(
                    RxTextView.textChanges(contentViewHolder.emailEditText).skipInitialValue(),
                    viewModel.setEmailAddress);

            // The phone controller gets the view model's user country along with the country code
            // spinner and the number field.
            PhoneNumberViewController phoneNumberViewController
                    = new PhoneNumberViewController(
                    contentViewHolder.patientPhoneCountryCodeSpinner,
                    viewModel.getUserCountry(),
                    contentViewHolder.patientPhoneTextInputLayout,
                    contentViewHolder.patientPhoneEditText);

            // Phone values flow both ways through the controller, which is then disposed with the
            // dialog.
            subscribeHelperMainThread(viewModel.phone(), phoneNumberViewController.consumers.setPhoneNumber);
            subscribeHelper(phoneNumberViewController.changes(true), viewModel.setPhone);

            addDisposable(phoneNumberViewController);

            // Drives the date of birth field, its picker button and the age field together.
            DoBAgeViewController doBAgeViewController
                    = new DoBAgeViewController(
                    contentViewHolder.patientDoBEditText,
                    contentViewHolder.patientDoBSelectButton,
                    contentViewHolder.patientAgeTextInputLayout,
                    contentViewHolder.patientAgeEditText,
                    true);

            // The locale is taken from the dialog's context and set before the birthdate
            // subscription below pushes any date in.
            doBAgeViewController.setLocale(LocalesHelper.getContextLocale(getContext()));

            subscribeHelperMainThread(viewModel.birthdate(), doBAgeViewController.setDateOfBirth);
            subscribeHelper(doBAgeViewController.dateOfBirthChanges(), viewModel.setBirthdate);

            // When the controller asks for a date picker, the picker is shown on the main thread
            // against this fragment's activity.
            subscribeHelperMainThread(doBAgeViewController.showDatePickerDialogFragmentRequests(),
                    datePickerDialogFragment ->
                            datePickerDialogFragment.show(ChoosePatientDialogFragment.this.getActivity()));

            addDisposable(doBAgeViewController);

            // The fully wired panel is returned to the base class as the dialog content.
            return mainPanel;
        }

        @Override
        protected Observable<Object> positiveButtonClicks()
        {
            // Every positive button click from the base class reaches subscribers 100 ms later, on
            // RxJava's computation scheduler, which is the default for delay, not the main thread.
            Observable<Object> observable = super.positiveButtonClicks();
            return observable.delay(100, TimeUnit.MILLISECONDS);
        }
    }
}
