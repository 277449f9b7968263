/*
 * Backs a language picker dialog. It turns the languages allowed for the country stored in
 * preferences into parallel lists of locale tags and display strings, and it reports which row
 * matches the dialog's input locale. It also turns a tapped row back into a Locale and passes that
 * as the positive result. Both lists are built once in the constructor and read by
 * itemsAndSelection and consumeItemSelection, so a row index means the same language in both.
 * Factory builds the view model from the app and environments, and InputAndObserver ties the
 * dialog input to this class.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableSerializable;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.javatuples.Pair;

public class ChooseLanguageDialogViewModel
    extends DialogViewModelBase<ParcelableSerializable<Locale>, Locale, Void> {
  /**
   * Maps a tapped row to a Locale by looking up the tag list (value0) at that index, then
   * completes the dialog with it. The index must fall inside the lists built in the constructor,
   * or get throws.
   */
  public Consumer<Integer> consumeItemSelection = new Consumer<Integer>() {
    @Override
    public void accept(Integer selectionIndex) throws Exception {
      final Locale selectedLocale = LocalesHelper.getLocaleForLocaleString(
          allowedLanguages.getValue0().get(selectionIndex));
      doPositiveAction(selectedLocale, true);
    }
  };

  private ChooseLanguageDialogViewModel(CyreNixApplication app, Environments environments) {
    super(app);
    // value0 holds locale tag strings and value1 the matching display strings, index for index.
    // The country is read once here, and the lists are final, so this instance keeps the languages
    // of the country stored when it was created.
    allowedLanguages = LocalesHelper.getLocaleTagAndLanguageDisplayStringsAsSeparateLists(
        PreferencesHelper.getCountry(environments, app), app);
    // Converted once, so every itemsAndSelection emission carries the same array instance.
    displayStrings = allowedLanguages.getValue1().toArray(Constants.EMPTY_STRING_ARRAY);
  }

  private final Pair<List<String>, List<String>> allowedLanguages;

  /**
   * For each input, emits the display strings together with the index of the input locale among
   * the tags. Matching compares Locale.toString() with each tag string, so a locale printing as
   * "en_US" matches the tag "en_US" but not "en-US".
   */
  public Observable<Pair<String[], Integer>> itemsAndSelection() {
    return input().map(new Function<ParcelableSerializable<Locale>, Pair<String[], Integer>>() {
      @Override
      public Pair<String[], Integer> apply(ParcelableSerializable<Locale> localeParcelable) {
        final Locale selectedLocale = localeParcelable.getSerializable();
        final Integer selectedIndex;
        if(selectedLocale != null) {
          selectedIndex = Utils.indexOf(selectedLocale, allowedLanguages.getValue0(),
              new BiFunction<Locale, String, Boolean>() {
            @Override
            public Boolean apply(Locale locale, String localeString) {
              return locale.toString().equals(localeString);
            }
          });
        } else {
          // A null input locale emits a null index instead of a position.
          selectedIndex = null;
        }
        return Pair.with(displayStrings, selectedIndex);
      }
    });
  }

  private final String[] displayStrings;

  public static class Factory implements ViewModelProvider.Factory {
    private final CyreNixApplication app;
    private final Environments environments;

    @Inject
    Factory(CyreNixApplication app, Environments environments) {
      this.app = app;
      this.environments = environments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      // isAssignableFrom also accepts any supertype of this class, so a request for ViewModel
      // itself is answered with this view model.
      if(modelClass.isAssignableFrom(ChooseLanguageDialogViewModel.class)) {
        return (T) new ChooseLanguageDialogViewModel(app, environments);
      } else {
        throw new IllegalArgumentException("modelClass must be "
            + ChooseLanguageDialogViewModel.class.getName());
      }
    }
  }

  /**
   * Pairs the locale input with a dialog observer and names this view model class for the shared
   * dialog code.
   */
  public static class InputAndObserver
      extends DialogInputAndViewModelObserver<ParcelableSerializable<Locale>, ChooseLanguageDialogViewModel> {
    /**
     * FACTORY lets callers build an InputAndObserver through the shared factory interface, typed
     * on the input wrapper, the Locale result and Void.
     */
    public static final DialogInputAndViewModelObserverFactory
        <ParcelableSerializable<Locale>, Locale, Void, ChooseLanguageDialogViewModel>
        FACTORY = new DialogInputAndViewModelObserverFactory
        <ParcelableSerializable<Locale>, Locale, Void, ChooseLanguageDialogViewModel>() {
      @Override
      public DialogInputAndViewModelObserver<ParcelableSerializable<Locale>, ChooseLanguageDialogViewModel>
      createDialogInputAndViewModelObserver(ParcelableSerializable<Locale> input,
          DialogViewModelObserver<ChooseLanguageDialogViewModel> observer) {
        return new InputAndObserver(input, observer);
      }
    };

    public InputAndObserver(ParcelableSerializable<Locale> input,
        DialogViewModelObserver<ChooseLanguageDialogViewModel> observer) {
      super(input, observer);
    }

    @Override
    public Class<ChooseLanguageDialogViewModel> getViewModelClass() {
      return ChooseLanguageDialogViewModel.class;
    }
  }
}
