/*
 * Backs a sign-on dialog: it turns the parcelled Input into FormData for the form, runs the
 * sign-on through UserService, and reports the outcome. A successful sign-on closes the dialog
 * through the positive action with a Null result. A failure is pushed as a message into the error
 * subject that the view watches through observables.error(). The username shown on the form
 * combines a value set through setUsername with the one in the input.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.AuthorizationFailedException;
import com.valvovex.apps.android.cyrenix.services.UserService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

public class SignonDialogViewModel extends DialogViewModelBase<SignonDialogViewModel.Input, Null, Void> {

  public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, SignonDialogViewModel> {
    public InputAndObserver(Input input, DialogViewModelObserver<SignonDialogViewModel> viewModelObserver) {
      super(input, viewModelObserver);
    }

    @Override
    public Class<SignonDialogViewModel> getViewModelClass() {
      return SignonDialogViewModel.class;
    }
  }

  /**
   * Immutable dialog input; the three boolean flags are parcelled as single bytes, 1 for true and
   * 0 for false, after the three strings.
   */
  public static class Input implements Parcelable {
    public final String instructions;

    public final String username;

    public final String provider;

    public final boolean allowThirdPartySignon;

    public final boolean allowForgotPassword;

    public final boolean allowChangeUsername;

    public Input(String instructions, String username, String provider, boolean allowThirdPartySignon, boolean allowForgotPassword, boolean allowChangeUsername) {
      this.instructions = instructions;
      this.username = username;
      this.provider = provider;
      this.allowThirdPartySignon = allowThirdPartySignon;
      this.allowForgotPassword = allowForgotPassword;
      this.allowChangeUsername = allowChangeUsername;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.instructions);
      dest.writeString(this.username);
      dest.writeString(this.provider);
      dest.writeByte(this.allowThirdPartySignon ? (byte) 1 : (byte) 0);
      dest.writeByte(this.allowForgotPassword ? (byte) 1 : (byte) 0);
      dest.writeByte(allowChangeUsername ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any nonzero byte is taken as true.
     */
    Input(Parcel in) {
      this.instructions = in.readString();
      this.username = in.readString();
      this.provider = in.readString();
      this.allowThirdPartySignon = in.readByte() != 0;
      this.allowForgotPassword = in.readByte() != 0;
      this.allowChangeUsername = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Input> CREATOR = new Parcelable.Creator<Input>() {
      @Override
      public Input createFromParcel(Parcel source) {
        return new Input(source);
      }

      @Override
      public Input[] newArray(int size) {
        return new Input[size];
      }
    };
  }

  /**
   * Values the form needs to render, worked out from Input by Observables.input().
   */
  public class FormData {
    public final String instructions;

    public final String username;

    public final boolean showThirdPartySignonButtons;

    public final boolean showForgotPasswordLink;

    public final boolean allowUsernameChange;


    private FormData(String instructions, String username, boolean showThirdPartySignonButtons, boolean showForgotPasswordLink, boolean allowUsernameChange) {
      this.instructions = instructions;
      this.username = username;
      this.showThirdPartySignonButtons = showThirdPartySignonButtons;
      this.showForgotPasswordLink = showForgotPasswordLink;
      this.allowUsernameChange = allowUsernameChange;
    }
  }

  public class Observables {
    /**
     * Holds the current error message and starts absent, so a new subscriber sees no error until a
     * sign-on fails.
     */
    private BehaviorSubject<Optional<CharSequence>> error = BehaviorSubject.createDefault(Optional.<CharSequence>absent());

    private Observables() {
      // Hands the subject to the base class's subject handling.
      registerSubject(error);
    }

    public Observable<Optional<CharSequence>> error() {
      return error.hide();
    }

    public Observable<FormData> input() {
      // Starts from the input flag and may only turn the buttons off, never on.
      boolean showThirdPartySignonButtons = input.allowThirdPartySignon;

      // If we have a username
      if (Utils.isNotBlank(input.username)) {
        // If username in input can't be changed, and provider is our own, we'll disallow.
        if (!input.allowChangeUsername && "http://cyrenix.com".equals(input.provider)) {
          // Example: a non-blank username with allowChangeUsername false and a provider equal to
          // the app's own provider string hides the buttons even when allowThirdPartySignon is
          // true.
          showThirdPartySignonButtons = false;
        }
      }

      // Emits a single snapshot built when this method is called; a later setUsername does not
      // change form data that has already been emitted.
      return Observable.just(
          new FormData(
              input.instructions,
              Utils.defaultString(username, input.username),
              showThirdPartySignonButtons,
              input.allowForgotPassword,
              input.allowChangeUsername
          )
      );
    }
  }


  private final UserService userService;
  public final Observables observables;

  public SignonDialogViewModel(CyreNixApplication app, UserService userService) {
    super(app);
    this.userService = userService;
    this.observables = new Observables();
  }

  /**
   * Only stores the value; it is read the next time Observables.input() builds form data.
   */
  public void setUsername(String username) {
    this.username = username;
  }


  public static class Factory implements ViewModelProvider.Factory {
    private final CyreNixApplication app;
    private final UserService userService;

    @Inject
    public Factory(CyreNixApplication app, UserService userService) {
      this.app = app;
      this.userService = userService;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
      // Creates this view model when the requested class is this class or one of its supertypes;
      // any other class throws.
      if (modelClass.isAssignableFrom(SignonDialogViewModel.class)) {
        return (T) new SignonDialogViewModel(this.app, userService);
      }
      throw new IllegalArgumentException("modelClass must be " + SignonDialogViewModel.class.getName());
    }
  }

  /**
   * Sign-on runs under addDisposable so the base class can dispose it; the subscriber is a no-op
   * because success and failure are both handled in the side-effect steps before it.
   */
  public void signon(String username, String password, String provider, boolean trackSession) {
    addDisposable(userService.signon(username, password, provider, trackSession, false)
        .doOnSuccess(new Consumer<IPerson>() {
          @Override
          public void accept(IPerson person) {
            // Success closes the dialog with the Null result.
            doPositiveAction(Null.INSTANCE, true);
          }
        })
        .doOnError(new Consumer<Throwable>() {
          @Override
          public void accept(Throwable e) {
            // Rejected credentials get a localized message instead of the exception text; any
            // other error shows its own message.
            if (e instanceof AuthorizationFailedException) {
              observables.error.onNext(
                  Optional.<CharSequence>of(
                      app.getString(R.string.error_ERR_ACCOUNT_BAD_CREDENTIALS)
                  )
              );
            } else {
              observables.error.onNext(Optional.<CharSequence>of(e.getMessage()));
            }
          }
        })
        .subscribe(RxUtils.<IPerson, Throwable>biConsumerNoOp())
    );
  }

  public void requestForgotPassword() {

  }
}
