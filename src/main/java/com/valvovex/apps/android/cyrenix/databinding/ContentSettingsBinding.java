/*
 * Binds the settings screen layout to typed fields. inflate loads R.layout.content_settings and
 * hands the root to bind. bind looks up every required child by id and wraps the header and the
 * three loading overlays in their own binding classes. It then passes all results to the private
 * constructor. The finished object holds only final references, so callers read views through its
 * public fields and getRoot without further lookups. bind checks the children in a fixed order and
 * stops at the first id that is absent, throwing with that id's resource name; it never returns a
 * partly filled binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import net.simonvt.numberpicker.NumberPicker;

public final class ContentSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout. getRoot returns it, and every public field
   * below was found under it by findViewById or, for header and the overlays, is a binding built
   * around a view found there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClearCache;

  @NonNull
  public final Button buttonCopyLogsToLogfile;

  @NonNull
  public final Button buttonExportDatabases;

  @NonNull
  public final Button buttonRestartApp;

  @NonNull
  public final Button buttonShowConnectionSettings;

  @NonNull
  public final Button buttonShowLogs;

  @NonNull
  public final Button buttonShowStorageUsage;

  @NonNull
  public final CheckBox checkboxEnableDeveloperSettings;

  @NonNull
  public final CheckBox checkboxEnableLogging;

  @NonNull
  public final CheckBox checkboxReceiveNotifications;

  /**
   * Nested binding built by LayoutHeaderBinding.bind on the view with id header, so the header's
   * own children are reached through this object rather than through fields of this class.
   */
  @NonNull
  public final LayoutHeaderBinding header;

  @NonNull
  public final RelativeLayout layoutConnectionSettings;

  @NonNull
  public final LinearLayout layoutDeveloperSettings;

  /**
   * The three overlay fields share one binding type, but each wraps a different view looked up by
   * its own id, so they hold separate child references.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlayCacheFiles;

  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlayDatabases;

  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlayFiles;

  /**
   * Typed as the NumberPicker from net.simonvt.numberpicker, not the platform widget, so a layout
   * that declares the platform class under this id fails the cast in bind.
   */
  @NonNull
  public final NumberPicker numberpickerConnectTimeout;

  @NonNull
  public final NumberPicker numberpickerReadTimeout;

  @NonNull
  public final NumberPicker numberpickerReconnectTimeout;

  @NonNull
  public final NumberPicker numberpickerRetryCount;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final Spinner spinnerCountry;

  @NonNull
  public final Spinner spinnerEnvironment;

  @NonNull
  public final Spinner spinnerPreferredLanguage;

  @NonNull
  public final TextView textviewCacheFiles;

  @NonNull
  public final TextView textviewCacheFilesLabel;

  @NonNull
  public final TextView textviewConnectTimeout;

  @NonNull
  public final TextView textviewConnectionSettings;

  @NonNull
  public final TextView textviewDatabases;

  @NonNull
  public final TextView textviewDatabasesLabel;

  @NonNull
  public final TextView textviewFiles;

  @NonNull
  public final TextView textviewFilesLabel;

  @NonNull
  public final TextView textviewReadTimeout;

  @NonNull
  public final TextView textviewReconnectTimeout;

  @NonNull
  public final TextView textviewRetryCount;

  @NonNull
  public final TextView textviewStorageUsage;

  /**
   * Held as a plain View, so bind accepts any view class under this id and checks only that it is
   * present.
   */
  @NonNull
  public final View veritcalDivider;

  /**
   * Private, so instances come only from bind. It stores each argument as given and does no
   * checks, relying on bind to have rejected missing views first.
   */
  private ContentSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClearCache,
      @NonNull Button buttonCopyLogsToLogfile, @NonNull Button buttonExportDatabases,
      @NonNull Button buttonRestartApp, @NonNull Button buttonShowConnectionSettings,
      @NonNull Button buttonShowLogs, @NonNull Button buttonShowStorageUsage,
      @NonNull CheckBox checkboxEnableDeveloperSettings, @NonNull CheckBox checkboxEnableLogging,
      @NonNull CheckBox checkboxReceiveNotifications, @NonNull LayoutHeaderBinding header,
      @NonNull RelativeLayout layoutConnectionSettings,
      @NonNull LinearLayout layoutDeveloperSettings,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlayCacheFiles,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlayDatabases,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlayFiles,
      @NonNull NumberPicker numberpickerConnectTimeout,
      @NonNull NumberPicker numberpickerReadTimeout,
      @NonNull NumberPicker numberpickerReconnectTimeout,
      @NonNull NumberPicker numberpickerRetryCount, @NonNull ScrollView scrollview,
      @NonNull Spinner spinnerCountry, @NonNull Spinner spinnerEnvironment,
      @NonNull Spinner spinnerPreferredLanguage, @NonNull TextView textviewCacheFiles,
      @NonNull TextView textviewCacheFilesLabel, @NonNull TextView textviewConnectTimeout,
      @NonNull TextView textviewConnectionSettings, @NonNull TextView textviewDatabases,
      @NonNull TextView textviewDatabasesLabel, @NonNull TextView textviewFiles,
      @NonNull TextView textviewFilesLabel, @NonNull TextView textviewReadTimeout,
      @NonNull TextView textviewReconnectTimeout, @NonNull TextView textviewRetryCount,
      @NonNull TextView textviewStorageUsage, @NonNull View veritcalDivider) {
    this.rootView = rootView;
    this.buttonClearCache = buttonClearCache;
    this.buttonCopyLogsToLogfile = buttonCopyLogsToLogfile;
    this.buttonExportDatabases = buttonExportDatabases;
    this.buttonRestartApp = buttonRestartApp;
    this.buttonShowConnectionSettings = buttonShowConnectionSettings;
    this.buttonShowLogs = buttonShowLogs;
    this.buttonShowStorageUsage = buttonShowStorageUsage;
    this.checkboxEnableDeveloperSettings = checkboxEnableDeveloperSettings;
    this.checkboxEnableLogging = checkboxEnableLogging;
    this.checkboxReceiveNotifications = checkboxReceiveNotifications;
    this.header = header;
    this.layoutConnectionSettings = layoutConnectionSettings;
    this.layoutDeveloperSettings = layoutDeveloperSettings;
    this.loadingoverlayCacheFiles = loadingoverlayCacheFiles;
    this.loadingoverlayDatabases = loadingoverlayDatabases;
    this.loadingoverlayFiles = loadingoverlayFiles;
    this.numberpickerConnectTimeout = numberpickerConnectTimeout;
    this.numberpickerReadTimeout = numberpickerReadTimeout;
    this.numberpickerReconnectTimeout = numberpickerReconnectTimeout;
    this.numberpickerRetryCount = numberpickerRetryCount;
    this.scrollview = scrollview;
    this.spinnerCountry = spinnerCountry;
    this.spinnerEnvironment = spinnerEnvironment;
    this.spinnerPreferredLanguage = spinnerPreferredLanguage;
    this.textviewCacheFiles = textviewCacheFiles;
    this.textviewCacheFilesLabel = textviewCacheFilesLabel;
    this.textviewConnectTimeout = textviewConnectTimeout;
    this.textviewConnectionSettings = textviewConnectionSettings;
    this.textviewDatabases = textviewDatabases;
    this.textviewDatabasesLabel = textviewDatabasesLabel;
    this.textviewFiles = textviewFiles;
    this.textviewFilesLabel = textviewFilesLabel;
    this.textviewReadTimeout = textviewReadTimeout;
    this.textviewReconnectTimeout = textviewReconnectTimeout;
    this.textviewRetryCount = textviewRetryCount;
    this.textviewStorageUsage = textviewStorageUsage;
    this.veritcalDivider = veritcalDivider;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout and returns the same object on every call;
   * this is the view a caller attaches to the screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout params declared on the root in the XML are not
   * applied and the view is not attached; the caller must add it somewhere.
   */
  @NonNull
  public static ContentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added with parent.addView only when
   * attachToParent is true. A non-null parent still supplies the root's layout params during
   * inflation. attachToParent true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ContentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same bind checks as any other view, so a layout
    // missing one of the ids fails here.
    return bind(root);
  }

  /**
   * Turns an already inflated view into a binding. rootView must contain every id below and must
   * be a LinearLayout; the cast that checks the root type runs only after all lookups have passed.
   */
  @NonNull
  public static ContentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    // id is reassigned before each lookup, so when a check breaks out it still holds the id that
    // failed. A lookup placed ahead of its id assignment would report the previous id instead.
    missingId: {
      id = R.id.button_clear_cache;
      // findViewById searches rootView and its descendants and is generic, so the result is cast
      // to Button at this assignment. A view of another class under this id throws
      // ClassCastException instead of taking the missing-view path.
      Button buttonClearCache = rootView.findViewById(id);
      if (buttonClearCache == null) {
        break missingId;
      }

      // Example: if button_clear_cache is found but button_copy_logs_to_logfile is not, the check
      // below breaks with id still set to R.id.button_copy_logs_to_logfile. The exception message
      // then ends with id/button_copy_logs_to_logfile, and later ids are never looked up.
      id = R.id.button_copy_logs_to_logfile;
      Button buttonCopyLogsToLogfile = rootView.findViewById(id);
      if (buttonCopyLogsToLogfile == null) {
        break missingId;
      }

      id = R.id.button_export_databases;
      Button buttonExportDatabases = rootView.findViewById(id);
      if (buttonExportDatabases == null) {
        break missingId;
      }

      id = R.id.button_restart_app;
      Button buttonRestartApp = rootView.findViewById(id);
      if (buttonRestartApp == null) {
        break missingId;
      }

      id = R.id.button_show_connection_settings;
      Button buttonShowConnectionSettings = rootView.findViewById(id);
      if (buttonShowConnectionSettings == null) {
        break missingId;
      }

      id = R.id.button_show_logs;
      Button buttonShowLogs = rootView.findViewById(id);
      if (buttonShowLogs == null) {
        break missingId;
      }

      id = R.id.button_show_storage_usage;
      Button buttonShowStorageUsage = rootView.findViewById(id);
      if (buttonShowStorageUsage == null) {
        break missingId;
      }

      id = R.id.checkbox_enable_developer_settings;
      CheckBox checkboxEnableDeveloperSettings = rootView.findViewById(id);
      if (checkboxEnableDeveloperSettings == null) {
        break missingId;
      }

      id = R.id.checkbox_enable_logging;
      CheckBox checkboxEnableLogging = rootView.findViewById(id);
      if (checkboxEnableLogging == null) {
        break missingId;
      }

      id = R.id.checkbox_receive_notifications;
      CheckBox checkboxReceiveNotifications = rootView.findViewById(id);
      if (checkboxReceiveNotifications == null) {
        break missingId;
      }

      // The header is fetched as a plain View and only then wrapped. LayoutHeaderBinding.bind runs
      // its own checks on that subtree and can throw for a child missing there, even though header
      // itself was found.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      LayoutHeaderBinding bindingHeader = LayoutHeaderBinding.bind(header);

      // layout_connection_settings must be a RelativeLayout and layout_developer_settings a
      // LinearLayout. Changing either container type in the layout means changing the field type
      // to match, or the assignment throws ClassCastException.
      id = R.id.layout_connection_settings;
      RelativeLayout layoutConnectionSettings = rootView.findViewById(id);
      if (layoutConnectionSettings == null) {
        break missingId;
      }

      id = R.id.layout_developer_settings;
      LinearLayout layoutDeveloperSettings = rootView.findViewById(id);
      if (layoutDeveloperSettings == null) {
        break missingId;
      }

      // Each overlay follows the same find-then-wrap pattern as the header. The null check comes
      // before bind, so the wrapper never receives null.
      id = R.id.loadingoverlay_cache_files;
      View loadingoverlayCacheFiles = rootView.findViewById(id);
      if (loadingoverlayCacheFiles == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding bindingLoadingoverlayCacheFiles = LayoutLoadingoverlayAltBinding.bind(loadingoverlayCacheFiles);

      id = R.id.loadingoverlay_databases;
      View loadingoverlayDatabases = rootView.findViewById(id);
      if (loadingoverlayDatabases == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding bindingLoadingoverlayDatabases = LayoutLoadingoverlayAltBinding.bind(loadingoverlayDatabases);

      id = R.id.loadingoverlay_files;
      View loadingoverlayFiles = rootView.findViewById(id);
      if (loadingoverlayFiles == null) {
        break missingId;
      }
      LayoutLoadingoverlayAltBinding bindingLoadingoverlayFiles = LayoutLoadingoverlayAltBinding.bind(loadingoverlayFiles);

      id = R.id.numberpicker_connect_timeout;
      NumberPicker numberpickerConnectTimeout = rootView.findViewById(id);
      if (numberpickerConnectTimeout == null) {
        break missingId;
      }

      id = R.id.numberpicker_read_timeout;
      NumberPicker numberpickerReadTimeout = rootView.findViewById(id);
      if (numberpickerReadTimeout == null) {
        break missingId;
      }

      id = R.id.numberpicker_reconnect_timeout;
      NumberPicker numberpickerReconnectTimeout = rootView.findViewById(id);
      if (numberpickerReconnectTimeout == null) {
        break missingId;
      }

      id = R.id.numberpicker_retry_count;
      NumberPicker numberpickerRetryCount = rootView.findViewById(id);
      if (numberpickerRetryCount == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      Spinner spinnerCountry = rootView.findViewById(id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.spinner_environment;
      Spinner spinnerEnvironment = rootView.findViewById(id);
      if (spinnerEnvironment == null) {
        break missingId;
      }

      id = R.id.spinner_preferred_language;
      Spinner spinnerPreferredLanguage = rootView.findViewById(id);
      if (spinnerPreferredLanguage == null) {
        break missingId;
      }

      id = R.id.textview_cache_files;
      TextView textviewCacheFiles = rootView.findViewById(id);
      if (textviewCacheFiles == null) {
        break missingId;
      }

      id = R.id.textview_cache_files_label;
      TextView textviewCacheFilesLabel = rootView.findViewById(id);
      if (textviewCacheFilesLabel == null) {
        break missingId;
      }

      id = R.id.textview_connect_timeout;
      TextView textviewConnectTimeout = rootView.findViewById(id);
      if (textviewConnectTimeout == null) {
        break missingId;
      }

      id = R.id.textview_connection_settings;
      TextView textviewConnectionSettings = rootView.findViewById(id);
      if (textviewConnectionSettings == null) {
        break missingId;
      }

      id = R.id.textview_databases;
      TextView textviewDatabases = rootView.findViewById(id);
      if (textviewDatabases == null) {
        break missingId;
      }

      id = R.id.textview_databases_label;
      TextView textviewDatabasesLabel = rootView.findViewById(id);
      if (textviewDatabasesLabel == null) {
        break missingId;
      }

      id = R.id.textview_files;
      TextView textviewFiles = rootView.findViewById(id);
      if (textviewFiles == null) {
        break missingId;
      }

      id = R.id.textview_files_label;
      TextView textviewFilesLabel = rootView.findViewById(id);
      if (textviewFilesLabel == null) {
        break missingId;
      }

      id = R.id.textview_read_timeout;
      TextView textviewReadTimeout = rootView.findViewById(id);
      if (textviewReadTimeout == null) {
        break missingId;
      }

      id = R.id.textview_reconnect_timeout;
      TextView textviewReconnectTimeout = rootView.findViewById(id);
      if (textviewReconnectTimeout == null) {
        break missingId;
      }

      id = R.id.textview_retry_count;
      TextView textviewRetryCount = rootView.findViewById(id);
      if (textviewRetryCount == null) {
        break missingId;
      }

      id = R.id.textview_storage_usage;
      TextView textviewStorageUsage = rootView.findViewById(id);
      if (textviewStorageUsage == null) {
        break missingId;
      }

      // R.id.veritcal_divider must exist in the app's resources for this to compile, but only its
      // presence under rootView is checked here.
      id = R.id.veritcal_divider;
      View veritcalDivider = rootView.findViewById(id);
      if (veritcalDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The nested bindings are passed rather than their
      // raw views, and the root cast to LinearLayout happens here.
      return new ContentSettingsBinding((LinearLayout) rootView, buttonClearCache,
          buttonCopyLogsToLogfile, buttonExportDatabases, buttonRestartApp,
          buttonShowConnectionSettings, buttonShowLogs, buttonShowStorageUsage,
          checkboxEnableDeveloperSettings, checkboxEnableLogging, checkboxReceiveNotifications,
          bindingHeader, layoutConnectionSettings, layoutDeveloperSettings,
          bindingLoadingoverlayCacheFiles, bindingLoadingoverlayDatabases, bindingLoadingoverlayFiles,
          numberpickerConnectTimeout, numberpickerReadTimeout, numberpickerReconnectTimeout,
          numberpickerRetryCount, scrollview, spinnerCountry, spinnerEnvironment,
          spinnerPreferredLanguage, textviewCacheFiles, textviewCacheFilesLabel,
          textviewConnectTimeout, textviewConnectionSettings, textviewDatabases,
          textviewDatabasesLabel, textviewFiles, textviewFilesLabel, textviewReadTimeout,
          textviewReconnectTimeout, textviewRetryCount, textviewStorageUsage, veritcalDivider);
    }
    // getResourceName turns the int id into its full package:type/entry name to make the message
    // readable. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see an exception rather than a null field, so every public field is non-null on any
    // binding that bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
