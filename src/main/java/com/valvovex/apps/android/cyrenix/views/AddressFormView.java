/*
 * Compound form view for a postal address made up of street, city, state/province, country and
 * postal code inputs. When it finishes inflating it binds its child views, wraps them in an
 * AddressFormViewController and subscribes to that controller's address and focus streams. It
 * forwards each emission to whichever listener is registered at that moment. Every public getter,
 * setter and stream method delegates to the controller, so they only work once onFinishInflate has
 * run outside edit mode. The subscriptions are tied to the view being detached.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.views.controllers.AddressFormViewController;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class AddressFormView extends ConstraintLayout 
{
    @BindView(R.id.textinputlayout_address_street) TextInputLayout addressStreetTextInputLayout;
    @BindView(R.id.edittext_address_street) EditText addressStreetEditText;
    @BindView(R.id.textinputlayout_address_city) TextInputLayout addressCityTextInputLayout;
    @BindView(R.id.edittext_address_city) EditText addressCityEditText;
    @BindView(R.id.spinner_address_stateprov) Spinner addressStateProvSpinner;
    @BindView(R.id.textinputlayout_address_stateprov) TextInputLayout addressStateProvTextInputLayout;
    @BindView(R.id.edittext_address_stateprov) EditText addressStateProvEditText;
    @BindView(R.id.spinner_address_country) Spinner addressCountrySpinner;
    @BindView(R.id.textinputlayout_address_postalcode) TextInputLayout addressPostalCodeTextInputLayout;
    @BindView(R.id.edittext_address_postalcode) EditText addressPostalCodeEditText;

    /**
     * Assigned only in onFinishInflate, and never in edit mode; every delegating method below
     * dereferences it.
     */
    private AddressFormViewController controller;

    @BindString(R.string.text_address_stateprov_select) 
    String stateProvSelectString;

    /**
     * Created with the view, but its consumers reach the controller only when used, so they need
     * inflation to have finished first.
     */
    public final RxConsumers consumers = new RxConsumers();

    /**
     * Called with the source view so one listener can serve several address forms.
     */
    public interface OnAddressChangeListener
    {
        void onAddressChanged(final AddressFormView in_view, final IPostalAddress in_address);
    }

    /**
     * Receives the controller's focus emissions unchanged, together with the source view.
     */
    public interface OnAddressFocusChangeListener 
    {
        void onAddressFocusChanged(final AddressFormView in_view, boolean in_hasFocus);
    }

    /**
     * These listeners are read at each emission rather than captured, so they can be set, replaced
     * or cleared at any time, before or after inflation.
     */
    private OnAddressChangeListener addressChangeListener;
    private OnAddressFocusChangeListener focusChangeListener;

    public AddressFormView(Context context) 
    {
        super(context);
    }

    public AddressFormView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    public AddressFormView(Context context, AttributeSet attrs, int defStyleAttr) 
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Returning here leaves the views unbound and the controller null, which is only
        // acceptable in the layout preview.
        if (isInEditMode())
        {
            //Fail silently. Unnecessary here for UI Editor and may cause problems.
            return;
        }

        // Binding must come before the controller is built, because the controller takes the bound
        // child views.
        ButterKnife.bind(this);

        controller = new AddressFormViewController(
            addressStreetTextInputLayout, 
            addressStreetEditText,
            addressCityTextInputLayout, 
            addressCityEditText, 
            addressStateProvSpinner,
            addressStateProvTextInputLayout, 
            addressStateProvEditText,
            false,
            addressCountrySpinner,
            null,
            addressPostalCodeTextInputLayout, 
            addressPostalCodeEditText);

        // Both subscriptions go into one composite so they can be released together.
        CompositeDisposable disposables = new CompositeDisposable();

        disposables.add(controller.changes().subscribe(new Consumer<IPostalAddress>() 
        {
            @Override 
            public void accept(IPostalAddress address) 
            {
                // Address changes emitted while no listener is set are simply dropped; nothing is
                // queued for a listener set later.
                if (addressChangeListener != null)
                {
                    addressChangeListener.onAddressChanged(AddressFormView.this, address);
                }
            }
        }));

        // Focus changes are forwarded the same way, with the same null check.
        disposables.add(controller.focusChanges().subscribe(new Consumer<Boolean>() 
        {
            @Override public void accept(Boolean hasFocus) 
            {
                if (focusChangeListener != null)
                {
                    focusChangeListener.onAddressFocusChanged(AddressFormView.this, hasFocus);
                }
            }
        }));

        // The composite is passed to RxUtils together with this view so the subscriptions are
        // disposed when the view is detached.
        RxUtils.disposeDisposableOnViewDetach(disposables, this);

    }

    public void clearAddress()
    {
        controller.clearAddress();
    }

    public String getAddressStreet()
    { 
        return controller.getAddressStreet(); 
    }

    public String getAddressCity()
    { 
        return controller.getAddressCity(); 
    }

    public String getAddressStateCode()
    { 
        return controller.getAddressStateCode(); 
    }

    public String getAddressCountryCode()
    { 
        return controller.getAddressCountryCode(); 
    }

    public String getAddressPostalCode()
    { 
        return controller.getAddressPostalCode(); 
    }


    /**
     * Whether the form counts as complete is decided entirely by the controller.
     */
    public boolean isAddressFormComplete()
    {
        return controller.isAddressFormComplete();
    }

    public void setAddress(
        final String in_street, 
        final String in_city, 
        final String in_stateCode, 
        final String in_countryCode, 
        final String in_postalCode)
    {
        controller.setAddress(in_street, in_city, in_stateCode, in_countryCode, in_postalCode);
    }

    public void setCountryAndStateCodes(final String in_countryCode, final String in_stateCode)
    {
        controller.setCountryAndStateCodes(in_countryCode, in_stateCode);
    }

    public void setFieldsNonRequired()
    {
        controller.setFieldsNonRequired();
    }

    public void setFieldsRequired()
    {
        controller.setFieldsRequired();
    }

    /**
     * Passing null stops forwarding of address changes without touching the internal subscription.
     */
    public void setOnAddressChangeListener(final OnAddressChangeListener in_onAddressChangeListener)
    {
        this.addressChangeListener = in_onAddressChangeListener;
    }

    public void setOnAddressFocusChangeListener(final OnAddressFocusChangeListener in_focusChangeListener)
    {
        this.focusChangeListener = in_focusChangeListener;
    }

    public void setRestrictToCountry(String in_restrictToCountryCode) 
    {
        controller.setRestrictToCountry(in_restrictToCountryCode);
    }

    /**
     * Callers subscribe to the controller's stream directly, independently of the listener
     * subscription made during inflation.
     */
    public Observable<IPostalAddress> completeAddresses()
    {
        return controller.completeAddresses();
    }

    /**
     * The same stream that drives OnAddressChangeListener, exposed for Rx callers.
     */
    public Observable<IPostalAddress> changes()
    {
        return controller.changes();
    }

    /**
     * Groups Rx consumers for feeding values into the form, such as consumers.setAddress.
     */
    public class RxConsumers 
    {
        //Consumers - Access through consumers.{method name}
        public final Consumer<Optional<? extends IPostalAddress>> setAddress =
            new Consumer<Optional<? extends IPostalAddress>>() 
            {
                // The controller is read when accept runs, not when this field is created, so the
                // consumer can be handed out before inflation but must only receive values
                // afterwards.
                @Override public void accept(Optional<?extends IPostalAddress> addressOpt) throws Exception 
                {
                    controller.consumers.setAddress.accept(addressOpt);
                }
            };

            //Note - below are methods, not members.
            public Consumer<? super CharSequence> setAddressStreet()
            {
                // Each of these methods reads controller immediately, so calling one before
                // inflation fails at once rather than on first use.
                return controller.consumers.setAddressStreet();
            }

            public Consumer<? super CharSequence> setAddressCity()
            {
                return controller.consumers.setAddressCity();
            }

            public Consumer<? super CharSequence> setPostalCode()
            {
                return controller.consumers.setPostalCode();
            }


    }



}
