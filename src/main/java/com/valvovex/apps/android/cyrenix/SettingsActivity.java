/*
 * Builds a settings screen from a view binding and keeps it in step with stored preferences: a
 * notification checkbox, a language spinner, collapsible connection timeouts, storage usage with
 * cache clearing, log and database export buttons, and developer-only country, environment and
 * logging controls. onCreate wires every widget to this activity's listener callbacks, so
 * onCheckedChanged, onItemSelected and onClick each dispatch on which view fired. Notification
 * changes go out through registerForNotifications or unregisterForNotifications, and the inherited
 * success and failure callbacks settle the checkbox while the receiveNotificationsToggling flag
 * stops those programmatic updates from starting a new request. Developer settings are either
 * shown directly or unlocked by a gesture sequence on the scroll view, and enabling or disabling
 * them, like changing country or environment, ends in restartApplication.
 */
package com.valvovex.apps.android.cyrenix;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.CountryStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper;
import com.valvovex.apps.android.cyrenix.databinding.ActivitySettingsBinding;
import com.valvovex.apps.android.cyrenix.databinding.ContentSettingsBinding;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.Environment;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GestureSequenceDetector;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Entity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * This Activity shows the User's General Settings.
 */
public class SettingsActivity extends CyreNixActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener, GestureSequenceDetector.OnSequenceDetectedListener, View.OnClickListener
{

	/**
	 * Injected helper handed to Utils.exportDatabases; it is only read when the database export
	 * runs.
	 */
	@Inject
	EncryptionHelper encryptionHelper;

	/**
	 * Because {@link #onCheckedChanged(CompoundButton, boolean)} is invoked when the checked state
	 * is modified in the UI, the property must be modified after processing ASync changes and then
	 * reverted after the change is processed successfully or reverted if the change failed to be processed.
	 * <p/>
	 * This changes only the checked state when the user intentionally makes the change.
	 * This does not prevent the checked state change from changing in the UI.
	 */
	@InstanceState
	private boolean receiveNotificationsToggling;

	/**
	 * Created only when developer settings are disabled, so a null value means no unlock gesture
	 * is being watched; initializeNavigationDrawer and onTouch depend on this.
	 */
	private GestureDetectorCompat gestureDetector;

	/**
	 * Set in onCreate and used by every callback below, so no callback may run before onCreate has
	 * inflated the layout.
	 */
	private ContentSettingsBinding contentBinding;
	/**
	 * Pairs of (locale tag, display name) for the current country, kept in the same order as the
	 * language spinner's items so a spinner position indexes straight into this list.
	 */
	private List<Pair<String, String>> allowedLanguages;

	// ----------------------------------------------------------------------
	// Construction
	// ----------------------------------------------------------------------




	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// The superclass is created first so that environments, getEnvironment and the dialog
		// helpers used below are available.
		super.onCreate(savedInstanceState);

		final ActivitySettingsBinding binding = ActivitySettingsBinding.inflate(getLayoutInflater());
		contentBinding = binding.layoutContent;
		setContentView(binding.getRoot());
		initializeHeader();

		// 1 - Add Listeners
		// =============================================================================================

		contentBinding.checkboxReceiveNotifications.setOnCheckedChangeListener(this);

		// The notification listener is attached before updateUserSettings, so its setChecked call
		// reaches onCheckedChanged; that is harmless because the checked value then equals the
		// registration state and neither branch issues a request.
		contentBinding.spinnerPreferredLanguage.setOnItemSelectedListener(this);

		// 2 - Apply current User preferences
		// =============================================================================================

		// Update the UI based on User's Settings
		updateUserSettings();

		// Create list of allowed languages for the current country/environment
		allowedLanguages = LocalesHelper.getLocaleTagAndLanguageDisplayStrings(
			PreferencesHelper.getCountry(this.environments, this), this);
		// Walks the allowed languages once, building the display list and remembering which index
		// has a tag equal to the context locale's toString(); if no tag matches, the position
		// stays -1.
		final List<String> allowedLanguageDisplay = new ArrayList<>(allowedLanguages.size());
		int currentLanguagePosition = -1;
		final String contextLocaleTag = LocalesHelper.getContextLocale(this).toString();
		{
			int count = 0;
			for (final Pair<String, String> allowedLanguage : allowedLanguages)
			{
				allowedLanguageDisplay.add(allowedLanguage.getValue1());

				// Compares against Locale.toString(), so a tag stored as "en_US" matches an
				// English-US context while "en-US" would not.
				if (allowedLanguage.getValue0().equals(contextLocaleTag))
				{
					currentLanguagePosition = count;
				}

				count++;
			}
		}

		// The adapter holds only display strings; onItemSelected maps the chosen position back to
		// a locale tag through allowedLanguages.
		final ArrayAdapter<String> languagesAdapter = new ArrayAdapter<>(
			contentBinding.spinnerPreferredLanguage.getContext(), android.R.layout.simple_spinner_item,
			allowedLanguageDisplay
		);
		languagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		contentBinding.spinnerPreferredLanguage.setAdapter(languagesAdapter);
		// Selecting the current language may fire onItemSelected, which only saves and recreates
		// when the chosen locale differs from the context locale, so this initial selection does
		// not loop.
		contentBinding.spinnerPreferredLanguage.setSelection(currentLanguagePosition);

		// The connection settings panel starts collapsed; tapping the button reveals it and hides
		// the button, and nothing here collapses it again.
		contentBinding.buttonShowConnectionSettings.setVisibility(View.VISIBLE);
		contentBinding.buttonShowConnectionSettings.setOnClickListener(v -> {
			contentBinding.layoutConnectionSettings.setVisibility(View.VISIBLE);
			contentBinding.buttonShowConnectionSettings.setVisibility(View.GONE);
		});

		contentBinding.layoutConnectionSettings.setVisibility(View.GONE);

		// --------------
		// Connect timeout
		contentBinding.numberpickerConnectTimeout.setMinValue(
			getResources().getInteger(R.integer.min_connect_timeout_s));
		// Timeouts are stored in milliseconds but the picker works in whole seconds: a stored 2000
		// shows as 2, and picking 7 saves 7000. The integer division drops any leftover
		// milliseconds, so a stored 2500 shows as 2.
		contentBinding.numberpickerConnectTimeout.setMaxValue(
			getResources().getInteger(R.integer.max_connect_timeout_s));
		contentBinding.numberpickerConnectTimeout.setValue(
			PreferencesHelper.getConnectionSetting(
				PreferencesHelper.ConnectionSetting.ConnectTimeout, 2000,
				this) / 1000);
		// Each change is saved at once and the restart button appears, which suggests the new
		// value only applies after restartApplication.
		contentBinding.numberpickerConnectTimeout.setOnValueChangedListener((picker, oldVal, newVal) -> {
			PreferencesHelper.saveConnectionSetting(PreferencesHelper.ConnectionSetting.ConnectTimeout,
				newVal * 1000, this);
			contentBinding.buttonRestartApp.setVisibility(View.VISIBLE);
		});

		// Read timeout
		// --------------
		contentBinding.numberpickerReadTimeout.setMinValue(getResources().getInteger(R.integer.min_read_timeout_s));
		contentBinding.numberpickerReadTimeout.setMaxValue(getResources().getInteger(R.integer.max_read_timeout_s));
		// Same seconds-to-milliseconds mapping as the connect timeout, with a default of 5000 ms
		// shown as 5.
		contentBinding.numberpickerReadTimeout.setValue(
			PreferencesHelper.getConnectionSetting(
				PreferencesHelper.ConnectionSetting.ReadTimeout, 5000,
				this) / 1000);
		contentBinding.numberpickerReadTimeout.setOnValueChangedListener((picker, oldVal, newVal) -> {
			PreferencesHelper.saveConnectionSetting(PreferencesHelper.ConnectionSetting.ReadTimeout, newVal * 1000,
				this);
			contentBinding.buttonRestartApp.setVisibility(View.VISIBLE);
		});

		// Retry count
		// --------------
		contentBinding.numberpickerRetryCount.setMinValue(getResources().getInteger(R.integer.min_retry_count));
		contentBinding.numberpickerRetryCount.setMaxValue(getResources().getInteger(R.integer.max_retry_count));
		// The retry count is stored as a plain count with no unit conversion, defaulting to 2.
		contentBinding.numberpickerRetryCount.setValue(
			PreferencesHelper.getConnectionSetting(
				PreferencesHelper.ConnectionSetting.RetryCount, 2, this));
		contentBinding.numberpickerRetryCount.setOnValueChangedListener((picker, oldVal, newVal) -> {
			PreferencesHelper.saveConnectionSetting(PreferencesHelper.ConnectionSetting.RetryCount, newVal,
				this);
			contentBinding.buttonRestartApp.setVisibility(View.VISIBLE);
		});

		// Reconnect timeout
		contentBinding.numberpickerReconnectTimeout.setMinValue(
			getResources().getInteger(R.integer.min_reconnect_timeout));
		contentBinding.numberpickerReconnectTimeout.setMaxValue(
			getResources().getInteger(R.integer.max_reconnect_timeout));
		// Stored in milliseconds and shown in seconds like the other timeouts; a default of 2000
		// becomes 2.
		contentBinding.numberpickerReconnectTimeout.setValue(
			PreferencesHelper.getConnectionSetting(
				PreferencesHelper.ConnectionSetting.ReconnectTimeout,
				2000, this) / 1000);
		contentBinding.numberpickerReconnectTimeout.setOnValueChangedListener((picker, oldVal, newVal) -> {
			PreferencesHelper.saveConnectionSetting(PreferencesHelper.ConnectionSetting.ReconnectTimeout,
				newVal * 1000, this);
			contentBinding.buttonRestartApp.setVisibility(View.VISIBLE);
		});

		// UI init
		contentBinding.buttonRestartApp.setVisibility(View.GONE);
		// Hidden until one of the pickers above changes a value.
		contentBinding.buttonRestartApp.setOnClickListener(v -> restartApplication());

		// -------------
		// Storage Usage
		// -------------
		contentBinding.buttonShowStorageUsage.setOnClickListener(v -> expandStorageUsageUI());

		// ----------------------
		// Developer Settings and other Dev tools
		// ----------------------
		if (PreferencesHelper.isDeveloperSettingsEnabled(this))
		{
			// The logging checkbox is set before its listener is attached, so this initial sync
			// does not run the logging branch of onCheckedChanged.
			contentBinding.checkboxEnableDeveloperSettings.setOnCheckedChangeListener(this);
			contentBinding.checkboxEnableLogging.setChecked(CyreNixApplication.loggingEnabled);
			contentBinding.checkboxEnableLogging.setOnCheckedChangeListener(this);
			contentBinding.spinnerCountry.setOnItemSelectedListener(this);
			contentBinding.spinnerEnvironment.setOnItemSelectedListener(this);

			// Setup Country Spinner
			final List<String> spinnerItems
				= new ArrayList<>(this.environments.getCountries().size());
			// Country display names are added in the order of getCountries(), and onItemSelected
			// relies on that order to map a spinner position back to a country code.
			for (final String countryCode : this.environments.getCountries())
			{
				spinnerItems.add(CountryStateHelper.getCountryForCountryCode(countryCode, this));
			}
			final ArrayAdapter<String> countriesAdapter
				= new ArrayAdapter<>(contentBinding.spinnerCountry.getContext(), android.R.layout.simple_spinner_item,
				spinnerItems
			);
			countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			contentBinding.spinnerCountry.setAdapter(countriesAdapter);
			final String selectedCountry
				= PreferencesHelper.getCountry(this.environments, this);
			final int countryPosition
				= Utils.indexOf(selectedCountry, this.environments.getCountries());
			// Utils.indexOf finds the stored country's position in the same list the adapter was
			// built from.
			contentBinding.spinnerCountry.setSelection(countryPosition);

			// Setup Environment spinner
			final List<Environment> environmentsForCountry
				= this.environments.getEnvironmentsForCountry(
				selectedCountry);
			final List<String> environmentItems = new ArrayList<>(environmentsForCountry.size());
			for (final Environment environment : environmentsForCountry)
			{
				environmentItems.add(environment.displayName);
			}
			final ArrayAdapter<String> environmentAdapter = new ArrayAdapter<>(
				contentBinding.spinnerEnvironment.getContext(), android.R.layout.simple_spinner_item,
				environmentItems
			);
			environmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			contentBinding.spinnerEnvironment.setAdapter(environmentAdapter);
			// The environment spinner lists only environments of the stored country; the current
			// one is found by comparing names, and if no name matches the selection is left
			// unchanged.
			final Environment selectedEnvironment = getEnvironment();
			{
				int count = 0;
				for (final Environment environment : environmentsForCountry)
				{
					if (selectedEnvironment.name.equals(environment.name))
					{
						contentBinding.spinnerEnvironment.setSelection(count);
						break;
					}
					count++;
				}
			}

			// Developer controls are shown only in this branch; the else branch hides them and
			// sets up the unlock gesture instead.
			findViewById(R.id.layout_developer_settings).setVisibility(View.VISIBLE);
		}
		else
		{
			// The unlock sequence comes from a string array resource and is matched against the
			// display dimensions; on a match the detector calls onGestureSequenceDetected.
			final GestureSequenceDetector detector
				= new GestureSequenceDetector(
				GestureSequenceDetector.Gesture.fromStrings(
					getResources().getStringArray(R.array.array_developer_settings_unlock_sequence)),
				getDisplayDimensions()
			);
			detector.setOnSequenceDetectedListener(this);
			// GestureDetectorCompat feeds motion events to the sequence detector; onTouch forwards
			// scroll view touches here once initializeNavigationDrawer has attached the listener.
			gestureDetector = new GestureDetectorCompat(this, detector);

			findViewById(R.id.layout_developer_settings).setVisibility(View.GONE);
		}

		contentBinding.buttonShowLogs.setOnClickListener(this);
		contentBinding.buttonCopyLogsToLogfile.setOnClickListener(this);

		// ----------------------
		// Exporting Databases
		// ----------------------
		if (!UserHelper.isMedicalBusinessEmployee(getAuthenticatedUserResource()))
		{
			// Database export is offered only to users UserHelper reports as medical business
			// employees; for everyone else the button stays hidden and gets no click listener.
			contentBinding.buttonExportDatabases.setVisibility(View.GONE);
		}
		else
		{
			contentBinding.buttonExportDatabases.setVisibility(View.VISIBLE);
			contentBinding.buttonExportDatabases.setOnClickListener(this);
		}
	}




	// ----------------------------------------------------------------------
	// CompoundButton.OnCheckedChangeListener
	// ----------------------------------------------------------------------




	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		// One handler serves every checkbox and dispatches on the view id.
		switch (buttonView.getId())
		{
			case R.id.checkbox_enable_developer_settings:
			{
				// Unchecking the developer checkbox clears the preference, and the confirmation
				// dialog shares DIALOGCODE_OK with the enable path, so either closing or
				// confirming it calls restartApplication.
				if (PreferencesHelper.clearEnableDeveloperSettings(this))
				{
					openDialog(
						ExtendedDialogFragment.newInstance(
							Constants.DIALOGCODE_OK, 0, null, R.string.text_developer_settings_disabled, null, R.string.text_ok, 0, 0, true
						),
						"com.valvovex.tag.OK"
					);
				}
				break;
			}
			case R.id.checkbox_enable_logging:
			{
				// Writes only on a real change, so both the stored preference and the static
				// CyreNixApplication.loggingEnabled flag stay equal to the checkbox.
				if (CyreNixApplication.loggingEnabled != isChecked)
				{
					if (isChecked)
					{
						PreferencesHelper.saveLoggingEnabled(this);
					}
					else
					{
						PreferencesHelper.clearLoggingEnabled(this);
					}
					CyreNixApplication.loggingEnabled = isChecked;
				}
				break;
			}
			case R.id.checkbox_receive_notifications:
			{
				// While a register or unregister request is pending, every change is ignored,
				// including the setChecked calls made by the success and failure callbacks below.
				if (receiveNotificationsToggling)
				{
					return;
				}
				if (isChecked)
				{
					// Attempting to enable notifications
					if (!UserHelper.isRegisteredForNotifcations(Utils.getAuthenticatedUser(this), this))
					{
						// The flag is raised only when a request is actually sent; checking an
						// already registered user, or unchecking one who is not registered, does
						// nothing.
						registerForNotifications();
						receiveNotificationsToggling = true;
					}

				}
				else
				{
					// Attempting to disable notifications
					if (UserHelper.isRegisteredForNotifcations(Utils.getAuthenticatedUser(this), this))
					{
						unregisterForNotifications();
						receiveNotificationsToggling = true;
					}

				}
				break;
			}
		}
	}




	// ----------------------------------------------------------------------
	// View.OnClickListener
	// ----------------------------------------------------------------------




	@Override
	public void onClick(final View view)
	{
		// One click handler for the log and export buttons, dispatched on view id.
		final int id = view.getId();
		switch (id)
		{
			case R.id.button_show_logs:
			{
				openDialog(new LogcatDisplayDialogFragment(), DIALOGTAG_VIEWLOGCAT);
				break;
			}

			case R.id.button_copy_logs_to_logfile:
			{
				// Copying logs needs WRITE_EXTERNAL_STORAGE; this path only reports a missing
				// grant and does not request it, unlike the database export below.
				if (ContextCompat.checkSelfPermission(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED)
				{
					openAlertDialog(R.string.text_copy_logs_logfile_error_write_permission_not_granted);
				}
				else
				{
					final File outputFile = Utils.getLogcatDumpFilename(this);
					try
					{
						// Both outcomes end in an alert: on success it shows the file's absolute
						// path, and on IOException it shows the exception message.
						Utils.dumpLogcatToFile(outputFile);

						openAlertDialog(
							getString(
								R.string.text_copy_logs_logfile_success, outputFile.getAbsolutePath()));
					}
					catch (final IOException e)
					{
						openAlertDialog(
							getString(
								R.string.text_copy_logs_logfile_error, e.getMessage()));
					}
				}
				break;
			}

			case R.id.button_export_databases:
			{
				// Without permission, a rationale dialog appears first; its positive action
				// requests the permission, and a grant reaches
				// onWriteExternalStorageAccessGranted, which runs exportDatabases.
				if (!checkWriteExternalStoragePermission())
				{
					openDialog(
						ExtendedDialogFragment.newInstance(
							R.id.dialogCode_showWriteExternalStorageRequestPermissionRationale, 0, null,
							R.string.text_export_database_request_write_permissions_rationale, null,
							R.string.text_ok, R.string.text_cancel, 0, true
						),
						DIALOGTAG_SHOWWRITEEXTERNALSTORAGEREQUESTPERMISSIONRATIONALE
					);
				}
				else
				{
					exportDatabases();
				}
				break;
			}
		}
	}




	// ----------------------------------------------------------------------
	// ExtendedDialogFragment.ExtendedDialogClickListener
	// ----------------------------------------------------------------------




	@Override
	public void onDialogCanceled(final int dialogCode)
	{
		// DIALOGCODE_OK belongs to the developer settings dialogs; dismissing one restarts the app
		// just as confirming does, and every other code goes to the superclass.
		switch (dialogCode)
		{
			case Constants.DIALOGCODE_OK:
			{
				// Dialog displayed when developer settings are disabled or enabled
				restartApplication();
				break;
			}
			default:
			{
				super.onDialogCanceled(dialogCode);
				break;
			}
		}
	}




	/**
	 * Routes the two dialog codes this screen owns and passes any other code to the superclass.
	 */
	@Override
	public void onDialogPositiveAction(final int dialogCode, final Bundle appData)
	{
		switch (dialogCode)
		{

			case Constants.DIALOGCODE_OK:
			{
				// Dialog displayed when developer settings are disabled or enabled
				restartApplication();
				break;
			}
			case R.id.dialogCode_showWriteExternalStorageRequestPermissionRationale:
			{
				// Continues the export flow begun in onClick; the export itself runs from
				// onWriteExternalStorageAccessGranted after the grant.
				requestWriteExternalStoragePermission();
				break;
			}
			default:
			{
				super.onDialogPositiveAction(dialogCode, appData);
			}
		}
	}




	// ----------------------------------------------------------------------
	// AdapterView.OnItemSelectedListener
	// ----------------------------------------------------------------------




	@Override
	public void onNothingSelected(final AdapterView<?> parent)
	{
		// Do nothing for now
	}




	/**
	 * One listener serves all three spinners; each branch compares the new choice with the stored
	 * one first, so a selection made during setup does not save or restart.
	 */
	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		if (parent == contentBinding.spinnerPreferredLanguage)
		{
			// The position indexes allowedLanguages because the spinner adapter was built from it
			// in the same order.
			final Locale selectedLocale
				= LocalesHelper.getLocaleForLocaleString(allowedLanguages.get(position).getValue0());

			// Check if this is a new language
			if (!LocalesHelper.getContextLocale(this).equals(selectedLocale))
			{
				// Save the new preference and restart the calling activity.
				PreferencesHelper.savePreferredLocale(
					selectedLocale, this);
				// recreate() rebuilds this activity so the newly saved locale takes effect; the
				// comparison above stops a loop once the locale matches.
				recreate();
			}
		}
		else if (parent == contentBinding.spinnerCountry)
		{
			// Country has been select the selection has changed.
			//
			// Store the new preference and restart the app.
			//
			final String selectedCountry = this.environments.getCountries().get(position);
			// Only a different country is acted on, which keeps the initial selection set in
			// onCreate from restarting the app.
			if (!selectedCountry.equals(PreferencesHelper.getCountry(environments, this)))
			{
				// Select the first environment
				final List<Environment> possibleEnvironments
					= environments.getEnvironmentsForCountry(selectedCountry);
				// Assumes every country has at least one environment; an empty list would throw
				// IndexOutOfBoundsException here.
				final Environment selectedEnvironment = possibleEnvironments.get(0);

				// Locale and restart follow only when saveEnvironment returns true; the locale is
				// reset to the new country's default unless it already matches.
				if (PreferencesHelper.saveEnvironment(selectedEnvironment, this))
				{
					// Set preferred locale to the default for the new country
					final Locale defaultLocale
						= LocalesHelper.getDefaultLocaleForCountry(selectedEnvironment.country);
					if (!LocalesHelper.getContextLocale(this).equals(
						defaultLocale))
					{
						PreferencesHelper.savePreferredLocale(defaultLocale, this);
					}

					// Restart the app to see the selection
					restartApplication();
				}
			}
		}
		else if (parent == contentBinding.spinnerEnvironment)
		{
			// Environment has been select the selection has changed.
			//
			// Store the new preference and restart the app.
			//
			final String selectedCountry = PreferencesHelper.getCountry(this.environments, this);
			// The position indexes the current country's environments, in the order the adapter
			// was built from in onCreate.
			final Environment currentEnvironment = getEnvironment();
			final List<Environment> possibleEnvironments
				= this.environments.getEnvironmentsForCountry(selectedCountry);
			final Environment selectedEnvironment = possibleEnvironments.get(position);

			// Save the new preference and restart the app if necessary
			if (!currentEnvironment.name.equals(selectedEnvironment.name) &&
				PreferencesHelper.saveEnvironment(selectedEnvironment, this))
			{
				// Restarts only when the chosen environment's name differs from the current one
				// and the save succeeds.
				restartApplication();
			}
		}
	}




	// ----------------------------------------------------------------------
	// GestureSequenceDetector.OnSequenceDetectedListener
	// ----------------------------------------------------------------------




	@Override
	public void onGestureSequenceDetected()
	{
		// The dialog appears only when saveEnableDeveloperSettings returns true; closing or
		// confirming it with DIALOGCODE_OK restarts the app.
		if (PreferencesHelper.saveEnableDeveloperSettings(this))
		{
			openDialog(
				ExtendedDialogFragment.newInstance(
					Constants.DIALOGCODE_OK, 0, null, R.string.text_developer_settings_enabled, null, R.string.text_ok, 0, 0, true
				),
				"com.valvovex.tag.OK"
			);
		}
	}




	// ----------------------------------------------------------------------
	// CyreNixActivity
	// ----------------------------------------------------------------------




	@Override
	public void onWriteExternalStorageAccessGranted()
	{
		// Final step of the permission flow started by the export button.
		exportDatabases();
	}




	/**
	 * Reached only when gestureDetector is non-null, because initializeNavigationDrawer attaches
	 * this listener only in that case; the detector's result decides whether the touch is
	 * consumed.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		// Feed touches to the developer settings unlock gesture detector
		return gestureDetector.onTouchEvent(event);
	}




	/**
	 * Registration failed, so the checkbox returns to unchecked; the flag is cleared only after
	 * setChecked, so the resulting onCheckedChanged call is ignored and no new request starts.
	 */
	@Override
	protected void onRegisterForNotificationsFailure(final IOException e, final Entity entity)
	{
		contentBinding.checkboxReceiveNotifications.setChecked(false);
		receiveNotificationsToggling = false;
	}




	/**
	 * Confirms the checked state with the flag still raised, then clears it so later user taps are
	 * handled again.
	 */
	@Override
	protected void onRegisterForNotificationsSuccess()
	{
		contentBinding.checkboxReceiveNotifications.setChecked(true);
		receiveNotificationsToggling = false;
	}




	/**
	 * Refreshes the notification checkbox for the newly signed-on user before the superclass
	 * continues its handling.
	 */
	@Override
	protected void onSignonOperationSuccess(final Bundle appData, final boolean authSuccess)
	{
		updateUserSettings();
		super.onSignonOperationSuccess(appData, authSuccess);
	}




	/**
	 * The scroll view gets this activity as touch listener only when onCreate created a gesture
	 * detector.
	 */
	@Override
	protected void initializeNavigationDrawer()
	{
		super.initializeNavigationDrawer();

		// Listen for the unlock gesture only while developer settings are disabled
		if (gestureDetector != null)
		{
			contentBinding.scrollview.setOnTouchListener(this);
		}
	}




	/**
	 * Unregistering failed, so the checkbox is set back to checked, again before the flag is
	 * cleared so the change is ignored.
	 */
	@Override
	protected void onUnregisterForNotificationsFailure(final IOException e, final Entity entity)
	{
		contentBinding.checkboxReceiveNotifications.setChecked(true);
		receiveNotificationsToggling = false;
	}




	/**
	 * The superclass runs first; then the checkbox is unchecked while the flag still suppresses
	 * onCheckedChanged.
	 */
	@Override
	protected void onUnregisterForNotificationsSuccess()
	{
		super.onUnregisterForNotificationsSuccess();

		contentBinding.checkboxReceiveNotifications.setChecked(false);
		receiveNotificationsToggling = false;
	}




	/**
	 * Starts three independent size queries (files, databases, cache), each with its own loading
	 * overlay that its subscriber hides on the main thread; the disposables are registered through
	 * addOnPauseDisposable.
	 */
	private void expandStorageUsageUI()
	{
		contentBinding.buttonShowStorageUsage.setVisibility(View.GONE);

		contentBinding.textviewFilesLabel.setVisibility(View.VISIBLE);
		contentBinding.textviewFiles.setVisibility(View.VISIBLE);
		contentBinding.textviewFilesLabel.setVisibility(View.VISIBLE);
		contentBinding.loadingoverlayFiles.getRoot().setVisibility(View.VISIBLE);
		addOnPauseDisposable(
			Utils.queryTotalFilesUsageSize(this)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					fileBytes -> {
						contentBinding.loadingoverlayFiles.getRoot().setVisibility(View.GONE);
						contentBinding.textviewFiles.setText(Utils.formatBytesCount(fileBytes));
					}
				)
		);

		contentBinding.textviewDatabasesLabel.setVisibility(View.VISIBLE);
		contentBinding.textviewDatabases.setVisibility(View.VISIBLE);
		contentBinding.loadingoverlayDatabases.getRoot().setVisibility(View.VISIBLE);
		addOnPauseDisposable(
			Utils.queryTotalDatabaseFilesUsageSize(this)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					databaseFilesBytes -> {
						contentBinding.loadingoverlayDatabases.getRoot().setVisibility(View.GONE);
						contentBinding.textviewDatabases.setText(
							Utils.formatBytesCount(databaseFilesBytes));
					}
				)
		);

		contentBinding.textviewCacheFilesLabel.setVisibility(View.VISIBLE);
		contentBinding.textviewCacheFiles.setVisibility(View.VISIBLE);
		// The clear-cache button stays INVISIBLE until the cache size is known, and becomes
		// visible only when that size is non-zero.
		contentBinding.buttonClearCache.setVisibility(View.INVISIBLE);
		contentBinding.loadingoverlayCacheFiles.getRoot().setVisibility(View.VISIBLE);
		addOnPauseDisposable(
			Utils.queryTotalCacheUsageSize(this)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					cacheBytes -> {
						contentBinding.loadingoverlayCacheFiles.getRoot().setVisibility(View.GONE);
						contentBinding.textviewCacheFiles.setText(Utils.formatBytesCount(cacheBytes));
						// With an empty cache, no click listener is installed, so there is nothing
						// to clear.
						if (cacheBytes != 0)
						{
							// Activate clear cache button
							contentBinding.buttonClearCache.setVisibility(View.VISIBLE);
							// The listener removes itself first, so repeated taps cannot start
							// several clears; after a successful clear the cache size is queried
							// again and shown, and the button is not made visible again.
							contentBinding.buttonClearCache.setOnClickListener(v -> {

								// Prevent click until complete
								contentBinding.buttonClearCache.setOnClickListener(null);

								// Show progress overlay for Cache
								contentBinding.buttonClearCache.setVisibility(View.INVISIBLE);
								contentBinding.loadingoverlayCacheFiles.getRoot().setVisibility(View.VISIBLE);
								addOnPauseDisposable(
									Utils.clearCacheFiles(this)
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(
											() -> {
												// Success is reported with a toast before the size
												// is queried again; the overlay stays up until that
												// second query finishes.
												Toast.makeText(
													this, R.string.text_storage_usage_cache_cleared_toast,
													Toast.LENGTH_LONG
												).show();

												// Query the cache again
												addOnPauseDisposable(
													Utils.queryTotalCacheUsageSize(this)
														.observeOn(AndroidSchedulers.mainThread())
														.subscribe(
															queriedCacheBytes
																-> {
																// clearing completed
																// successfully so update
																// the UI.
																contentBinding.loadingoverlayCacheFiles.getRoot().setVisibility(
																	View.GONE);
																contentBinding.textviewCacheFiles.setText(
																	Utils.formatBytesCount(queriedCacheBytes));

															}
														)
												);
											},
											throwable -> {
												// The error toast includes the throwable's message.
												Toast.makeText(
													this, getString(
														R.string.text_storage_usage_cache_cleared_error_toast,
														throwable.getMessage()), Toast.LENGTH_LONG
												).show();
											}
										)
								);
							});
						}
					}
				)
		);
	}




	/**
	 * Runs Utils.exportDatabases with a progress dialog that opens on subscribe and is closed in
	 * both the success and error branches; the result arrives on the main thread.
	 */
	private void exportDatabases()
	{
		// Registered with addOnDestroyDisposable, unlike the pause-bound storage queries.
		addOnDestroyDisposable(
			Utils.exportDatabases(encryptionHelper, this)
				.doOnSubscribe(disposable -> openProgressDialog(R.string.text_processing))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					result -> {
						closeProgressDialog();

						// The result is a Pair: a second value above zero selects the with-errors
						// text, which also shows that number. For example (3, 1) gives the error
						// text with 3, the database directory and 1, while (3, 0) gives the plain
						// text with 3 and the directory.
						openDialog(
							ExtendedDialogFragment.newInstance(
								R.id.dialogCode_acknowledgeMBDBExportedSuccessfully, 0,
								null, 0, result.getValue1() > 0 ? getString(
									R.string.text_export_database_with_errors,
									result.getValue0(),
									DatabaseHelper.getDatabaseDir().getAbsolutePath(),
									result.getValue1()
								) : getString(
									R.string.text_export_database_no_errors,
									result.getValue0(),
									DatabaseHelper.getDatabaseDir().getAbsolutePath()
								), R.string.text_ok, 0, 0, true
							),
							DIALOGTAG_ACKNOWLEDGESUCCESSFULMBDBEXPORT
						);
					},
					throwable -> {
						closeProgressDialog();

						// String.valueOf turns a null message into the text "null" instead of
						// throwing.
						openAlertDialog(String.valueOf(throwable.getMessage()));
					}
				)
		);
	}




	/**
	 * Shows the notification checkbox only when a user is signed in, checked according to that
	 * user's registration state; otherwise it is hidden.
	 */
	private void updateUserSettings()
	{
		// Determine the initial user settings that should be displayed
		if (Utils.getAuthenticatedUser(this) != null)
		{
			contentBinding.checkboxReceiveNotifications.setChecked(UserHelper.isRegisteredForNotifcations(
				Utils.getAuthenticatedUser(this), this));
			contentBinding.checkboxReceiveNotifications.setVisibility(View.VISIBLE);
		}
		else
		{
			contentBinding.checkboxReceiveNotifications.setVisibility(View.GONE);
		}
	}




	/**
	 * Tags for dialogs opened above; the rationale tag pairs with the
	 * dialogCode_showWriteExternalStorageRequestPermissionRationale code.
	 */
	private static final String DIALOGTAG_SHOWWRITEEXTERNALSTORAGEREQUESTPERMISSIONRATIONALE
		= "com.valvovex.tag.SHOWWRITEEXTERNALSTORAGEREQUESTPERMISSIONRATIONALE";
	private static final String DIALOGTAG_VIEWLOGCAT
		= "com.valvovex.tag.DIALOGTAG_VIEWLOGCAT";
	private static final String DIALOGTAG_ACKNOWLEDGEFAILEDMBDBEXPORT
		= "com.valvovex.tag.ACKNOWLEDGE_FAILED_MBDB_EXPORT";
	/**
	 * Tag for the dialog that acknowledges a finished database export.
	 */
	private static final String DIALOGTAG_ACKNOWLEDGESUCCESSFULMBDBEXPORT
		= "com.valvovex.tag.ACKNOWLEDGE_SUCCESSFUL_MBDB_EXPORT";

}
