/*
 * Keeps a country-code Spinner and a phone-number EditText in step, and turns their contents into
 * a stream of optional PhoneNumber values. Typed text passes through PhoneEditTextWatcher. The
 * watcher emits a number into phoneNumberSubject when the field matches the selected country's
 * format, and absent otherwise; changes() exposes that stream. The spinner's entries come from
 * countryPhoneCodes, which updateAllowedCountryCodes rebuilds from a string-array resource and the
 * optional country restriction. Programmatic updates (setPhoneNumber, restoring state) raise
 * suppressEditEvents so they neither emit nor reformat, and dispose detaches the listeners and
 * completes the stream.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhoneNumberViewController implements Disposable {

	private boolean disposed;

	private TextInputLayout phoneEditTextInputLayout;
	private EditText phoneEditText;
	private Spinner countryCodeSpinner;
	private BaseAdapter countryCodeSpinnerAdapter;
	private PhoneEditTextWatcher phoneEditTextWatcher;
	/**
	 * Raised around programmatic text and selection changes so that the text watcher and the
	 * spinner listener ignore them.
	 */
	private boolean suppressEditEvents;
	/**
	 * ISO country whose phone code narrows the spinner to that code plus the current one, but only
	 * when the code is found in the resource list; null offers every code.
	 */
	private String restrictToCountry;
	/**
	 * Backing list read by MySpinnerAdapter, and by isPhoneNumberReady through the spinner's
	 * selected position. Each rebuild replaces it rather than mutating it, so notifyDataSetChanged
	 * must follow.
	 */
	private List<String> countryPhoneCodes = Collections.emptyList();

	public final RxConsumers consumers = new RxConsumers();

	/**
	 * Starts absent so that a subscriber to changes gets a value at once;
	 * updateAllowedCountryCodes also reads its current value to keep the selected country across
	 * rebuilds.
	 */
	private BehaviorSubject<Optional<PhoneNumber>> phoneNumberSubject = BehaviorSubject.createDefault(Optional.<PhoneNumber>absent());

	/**
	 * Detaches both listeners before dropping the view references so the views stop calling back
	 * into this controller, then completes the subject so subscribers of changes terminate.
	 */
	@Override
	public void dispose() {
		disposables.dispose();
		this.disposed = true;
		if (phoneEditText != null) {
			phoneEditText.setOnFocusChangeListener(null);
			phoneEditText.removeTextChangedListener(phoneEditTextWatcher);
		}
		phoneEditText = null;
		if (countryCodeSpinner != null) {
			countryCodeSpinner.setOnItemSelectedListener(null);
		}
		countryCodeSpinner = null;
		phoneNumberSubject.onComplete();
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Parcelable snapshot of the restriction, the raw field text and the spinner position;
	 * writeToParcel and the Parcel constructor must keep the same field order.
	 */
	public static class SavedViewState extends View.BaseSavedState {
		private SavedViewState(Parcelable superState, String restrictToCountry, String countryCodeNumberText, int selectedSpinnerPosition) {
			super(superState);
			this.restrictToCountry = restrictToCountry;
			this.number = countryCodeNumberText;
			this.selectedSpinnerPosition = selectedSpinnerPosition;
		}

		private SavedViewState(Parcel source) {
			super(source);
			this.restrictToCountry = source.readString();
			this.number = source.readString();
			this.selectedSpinnerPosition = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(restrictToCountry);
			out.writeString(number);
			out.writeInt(selectedSpinnerPosition);
		}

		/**
		 * Required by Parcelable so the framework can rebuild this state from a Parcel.
		 */
		public static final Creator<SavedViewState> CREATOR = new Creator<SavedViewState>() {
			public SavedViewState createFromParcel(Parcel in) {
				return new SavedViewState(in);
			}

			public SavedViewState[] newArray(int size) {
				return new SavedViewState[size];
			}
		};

		public final String restrictToCountry;
		public final String number;
		public final int selectedSpinnerPosition;
	}

	/**
	 * Feeds countryPhoneCodes to the spinner, drawing each entry as a flag plus the code prefixed
	 * with "+"; item ids are simply the positions.
	 */
	private class MySpinnerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return countryPhoneCodes.size();
		}

		@Override
		public Object getItem(int position) {
			return countryPhoneCodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getViewImpl(position, convertView, parent, R.layout.layout_country_dropdown_label);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getViewImpl(position, convertView, parent, R.layout.layout_country_label);
		}

		/**
		 * Reuses convertView when given, so both layouts must inflate to a TextView. The flag is
		 * looked up by resource name from the ISO code mapped from the phone code; when no
		 * drawable has that name, getIdentifier returns 0 and no flag is drawn.
		 */
		private View getViewImpl(int position, View convertView, ViewGroup parent, @LayoutRes int layoutId) {
			TextView view = (TextView) convertView;
			if (view == null) {
				view = (TextView) LayoutInflater.from(phoneEditText.getContext()).inflate(layoutId, parent, false);
			}
			Context context = phoneEditText.getContext();
			String countryPhoneCode = countryPhoneCodes.get(position);
			String code = LocalesHelper.getCountryCodeForPhoneCountryCode(countryPhoneCode, context);

			int flagResID = phoneEditText.getContext().getResources().getIdentifier("flag_" + code.toLowerCase(), "drawable", context.getPackageName());
			view.setCompoundDrawablesWithIntrinsicBounds(flagResID, 0, 0, 0);
			view.setText("+" + countryPhoneCode);

			return view;
		}
	}

	public PhoneNumberViewController(final Spinner countryCodeSpinner, final String restrictContryCode, final TextInputLayout editTextLayout, final EditText editText) {
		this.countryCodeSpinner = countryCodeSpinner;
		this.restrictToCountry = restrictContryCode;
		this.phoneEditTextInputLayout = editTextLayout;
		this.phoneEditText = editText;
		init();
	}

	/**
	 * With skipAbsent true only present numbers pass, so subscribers don't see the field stop
	 * matching; either way a new subscriber first gets the subject's latest value.
	 */
	public Observable<Optional<PhoneNumber>> changes(final boolean skipAbsent) {
		if (!skipAbsent) {
			return phoneNumberSubject.hide();
		}
		return phoneNumberSubject.filter(RxUtils.PREDICATE_PRESENT);
	}

	/**
	 * Captures the raw text rather than the parsed number, so partly typed input survives.
	 */
	public Parcelable onSaveInstanceState(final Parcelable superState) {
		return new SavedViewState(superState, this.restrictToCountry, phoneEditText.getText().toString(),countryCodeSpinner.getSelectedItemPosition());
	}

	/**
	 * Other states pass through unchanged. The restriction is applied first because it rebuilds
	 * the spinner list, and the saved position only indexes correctly into that rebuilt list; the
	 * raised flag keeps the restored text from emitting or reformatting.
	 */
	public Parcelable onRestoreInstanceState(final Parcelable superState) {
		if (!(superState instanceof SavedViewState)) {
			return superState;
		}
		SavedViewState state = (SavedViewState)superState;
		suppressEditEvents = true;
		if (state.restrictToCountry != null) {
			setRestrictToCountry(state.restrictToCountry);
		}
		phoneEditText.setText(state.number);
		countryCodeSpinner.setSelection(state.selectedSpinnerPosition);
		suppressEditEvents = false;
		return state.getSuperState();
	}

	@Nullable
	public PhoneNumber getPhoneNumber() {
		// Null both for an empty field and for text that doesn't match the selected country's
		// format; otherwise the code is the selected spinner item and the number keeps only the
		// field's digits.
		if (isPhoneNumberBlank() || !isPhoneNumberReady()) {
			return null;
		}
		String selection = Utils.getFieldValue(phoneEditText);
		return new PhoneNumber((String)countryCodeSpinner.getSelectedItem(), Utils.extractDigits(selection));
	}

	public String getPhoneNumberString() {
		PhoneNumber number = getPhoneNumber();
		return number != null ? number.toString() : null;
	}

	public boolean isPhoneNumberReady() {
		// The selected position is mapped back to a phone code, then to an ISO country, whose
		// format pattern is matched against the raw field text, punctuation included.
		String pattern = LocalesHelper.getPhoneFormat(LocalesHelper.getCountryCodeForPhoneCountryCode(countryPhoneCodes.get(countryCodeSpinner.getSelectedItemPosition()), countryCodeSpinner.getContext()), phoneEditText.getContext());
		return PhoneNumber.numberMatchesPattern(Utils.getFieldValue(phoneEditText), pattern);
	}

	public boolean isPhoneNumberReadyOptional() {
		// Treats an empty field as acceptable, for forms where the number is optional.
		return isPhoneNumberBlank() || isPhoneNumberReady();
	}

	public boolean isPhoneNumberBlank() {
		return Utils.extractDigits(Utils.getFieldValue(phoneEditText)).length() == 0;
	}

	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return phoneEditText.requestFocus(direction, previouslyFocusedRect);
	}

	public void setCountryCode(String countryISO) {
		// Converts the ISO code to its phone code and reselects it, which also rebuilds the
		// spinner list.
		setPhoneCountryCode(LocalesHelper.getPhoneCountryCode(countryISO, phoneEditText.getContext()));
	}

	public void setHint(int hintResId) {
		phoneEditTextInputLayout.setHint(phoneEditTextInputLayout.getContext().getResources().getString(hintResId));
	}

	/**
	 * Emits nothing, so changes keeps its previous value. A null number resets the spinner to the
	 * phone code LocalesHelper gives for a null country and clears the field.
	 */
	public void setPhoneNumber(@Nullable PhoneNumber phoneNumber) {
		suppressEditEvents = true;
		if (phoneNumber != null) {
			phoneEditText.setText(getFormattedPhoneNumberText(phoneNumber));
			setPhoneCountryCode(phoneNumber.countryCode);
		} else {
			setPhoneCountryCode(LocalesHelper.getPhoneCountryCode(null, phoneEditText.getContext()));
			phoneEditText.setText("");
		}
		suppressEditEvents = false;
	}

	public void setRestrictToCountry(String countryCode) {
		this.restrictToCountry = countryCode;
		updateAllowedCountryCodes(null);
	}

	public class RxConsumers {
		/**
		 * Lets an Observable of optional numbers drive the view; an absent value clears it through
		 * setPhoneNumber(null).
		 */
		public final Consumer<Optional<PhoneNumber>> setPhoneNumber = new Consumer<Optional<PhoneNumber>>() {
			@Override
			public void accept(Optional<PhoneNumber> phoneNumberOptional) {
				setPhoneNumber(phoneNumberOptional.orNull());
			}
		};
	}

	private CharSequence getFormattedPhoneNumberText(PhoneNumber phoneNumber) {
		return phoneNumber.format(false, false, phoneEditText.getContext());
	}

	private CompositeDisposable disposables = new CompositeDisposable();

	private void init() {
		// These child views don't save or restore their own state; SavedViewState carries it
		// instead, so the spinner position is applied against the rebuilt list.
		countryCodeSpinner.setSaveFromParentEnabled(false);
		phoneEditText.setSaveFromParentEnabled(false);

		phoneEditTextWatcher = new PhoneEditTextWatcher();
		phoneEditText.addTextChangedListener(phoneEditTextWatcher);
		// On losing focus, a matching number is rewritten in its formatted form; that setText
		// isn't suppressed, so the watcher emits again.
		phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v != phoneEditText) {
					return;
				}
				if (!hasFocus && isPhoneNumberReady()) {
					phoneEditText.setText(getFormattedPhoneNumberText(getPhoneNumber()));
				}
			}
		});
		countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (suppressEditEvents) {
					return;
				}
				// A user change of country reformats the text only when the text matches the new
				// country's format; otherwise it is left as typed.
				if (parent == countryCodeSpinner && isPhoneNumberReady()) {
					phoneEditText.setText(getFormattedPhoneNumberText(getPhoneNumber()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The adapter must exist before setPhoneCountryCode runs, because
		// updateAllowedCountryCodes calls notifyDataSetChanged on it.
		countryCodeSpinnerAdapter = new MySpinnerAdapter();
		countryCodeSpinner.setAdapter(countryCodeSpinnerAdapter);
		setPhoneCountryCode(LocalesHelper.getPhoneCountryCode(null, phoneEditText.getContext()));
	}

	private class PhoneEditTextWatcher extends TextWatcherAdapter {
		@Override
		public void afterTextChanged(Editable s) {
			// Each user edit emits either the parsed number or absent, so subscribers see the
			// field become invalid as well as valid.
			if (suppressEditEvents || disposed) {
				return;
			}
			if (isPhoneNumberReady()) {
				phoneNumberSubject.onNext(Optional.of(getPhoneNumber()));
			} else {
				phoneNumberSubject.onNext(Optional.<PhoneNumber>absent());
			}
		}
	}

	private void setPhoneCountryCode(String phoneCountryCode) {
		updateAllowedCountryCodes(phoneCountryCode);
	}

	/**
	 * Rebuilds the spinner list and picks its selection. A null code falls back to the country
	 * code of the last emitted number. A code absent from the resource array becomes null, which
	 * selects position 0.
	 */
	private void updateAllowedCountryCodes(@Nullable String phoneCountryCode) {
		Context context = countryCodeSpinner.getContext();
		String[] allowedPhones = context.getResources().getStringArray(R.array.array_country_code_phone_prefixes);
		String lockedPhone = null;
		if (restrictToCountry != null) {
			lockedPhone = LocalesHelper.getPhoneCountryCode(restrictToCountry, context);
		}
		PhoneNumber number = phoneNumberSubject.getValue().orNull();
		if (phoneCountryCode == null && number != null) {
			phoneCountryCode = number.countryCode;
		}
		if (Utils.getIndexOfString(phoneCountryCode, allowedPhones) == -1) {
			phoneCountryCode = null;
		}

		// When restricted, offer only the restricted code plus the currently selected one
		if (lockedPhone != null && Utils.indexOf(lockedPhone, allowedPhones) != -1) {
			// Example: restricted to a country with code A while code B is current, the list
			// becomes [A, B] and index 1 is selected; with no valid current code it becomes [A]
			// and index 0 is selected.
			countryPhoneCodes = new ArrayList<>(2);
			((ArrayList<String>)countryPhoneCodes).add(lockedPhone);
			if (phoneCountryCode != null && Utils.getIndexOfString(phoneCountryCode, allowedPhones) != -1 && !phoneCountryCode.equals(lockedPhone)) {
				((ArrayList<String>)countryPhoneCodes).add(phoneCountryCode);
			}
		} else {
			// With no restriction, or a restricted code missing from the resource array, the full
			// array is offered as a fixed-size list view.
			countryPhoneCodes = Arrays.asList(allowedPhones);
		}
		countryCodeSpinnerAdapter.notifyDataSetChanged();
		if (phoneCountryCode != null) {
			int phoneCodeIndex = Utils.indexOf(phoneCountryCode, countryPhoneCodes);
			countryCodeSpinner.setSelection(phoneCodeIndex);
		} else {
			countryCodeSpinner.setSelection(0);
		}
	}
}
