/*
 * Shows one pharmacy as a list row and passes taps on its call and directions buttons to a
 * listener. setPharmacy stores the pharmacy and its display options, then updateLayout fills in
 * the icon, name, address, business hours, discount and extra details, hiding each row that has
 * nothing to show. With a null pharmacy the row is emptied and both buttons are hidden. The click
 * listeners are attached in onFinishInflate, so the row must be inflated from a layout that holds
 * the ids listed below.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.DistanceHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.TravelDetail;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Resource;

/*
    Expected layout:

        - ImageView with id icon
        - TextView with id textview_name
        - TextView with id textview_address
        - TextView with id textview_businesshours
        - TextView with id textview_discount
        - TextView with id textview_additionaldetails
        - Button with id button_call_pharmacy
        - Button with id button_get_directions
 */
public class PharmacyListItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Each tap reports the pharmacy currently bound to this row, which is null if setPharmacy was
     * never called or was given null.
     */
    public interface EventListener {
        void onCallClicked(Resource pharmacy);
        void onMapClicked(Resource pharmacy);
    }

    private EventListener listener;
    private Resource pharmacy;
    private Location referenceLocation;
    private TravelDetail travelDetail;
    private DistanceHelper.DistanceUnit distanceUnit;

    private boolean showDeliveryCosts;
    private boolean allowMapDirections;

    /**
     * When choosing the icon, selection ranks above opening hours.
     */
    private boolean isSelected;

    public PharmacyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PharmacyListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skips wiring the buttons while the view renders in the layout editor preview.
        if (isInEditMode())
            return;

        findViewById(R.id.button_call_pharmacy).setOnClickListener(this);
        findViewById(R.id.button_get_directions).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is copied into a local before the null check, so the call uses the same
        // value that was checked.
        EventListener eventListener;

        switch (view.getId()) {
            case R.id.button_call_pharmacy:
                if  ((eventListener = listener) != null)
                    eventListener.onCallClicked(pharmacy);

                break;

            case R.id.button_get_directions:
                if  ((eventListener = listener) != null)
                    eventListener.onMapClicked(pharmacy);

                break;
        }
    }

    public void setEventListener(EventListener eventListener) {
        listener = eventListener;
    }

    /**
     * Replaces all display state at once and then redraws. Rows are reused by a list adapter, so
     * every field is overwritten and nothing from a previous pharmacy carries over.
     */
    public void setPharmacy(
        Resource pharmacy,
        Location referenceLocation,
        TravelDetail travelDetail,
        DistanceHelper.DistanceUnit distanceUnit,
        boolean showDeliveryCosts,
        boolean allowMapDirections,
        boolean isSelected
    ) {
        this.pharmacy = pharmacy;
        this.travelDetail = travelDetail;
        this.referenceLocation = referenceLocation;
        this.distanceUnit = distanceUnit;
        this.showDeliveryCosts = showDeliveryCosts;
        this.allowMapDirections = allowMapDirections;
        this.isSelected = isSelected;

        updateLayout();
    }

    /**
     * Only toggles visibility; the next updateLayout sets it again from the pharmacy's discount
     * string.
     */
    public void showOfferedDiscount(boolean show) {
        if (show) {
            findViewById(R.id.textview_discount).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.textview_discount).setVisibility(GONE);
        }
    }

    private void updateLayout() {
        if (pharmacy != null) {
            boolean isPharmacyOpenNow = PharmacyHelper.isPharmacyOpenNow(pharmacy);

            // Icon priority is selected, then open now, then the plain icon. For example, a
            // selected pharmacy that is closed still shows the selected icon.
            if (isSelected) {
                ((ImageView)findViewById(R.id.icon)).setImageResource(R.drawable.ic_pharmacy_selected);
            } else if (isPharmacyOpenNow) {
                ((ImageView)findViewById(R.id.icon)).setImageResource(R.drawable.ic_pharmacy_open);
            } else {
                ((ImageView)findViewById(R.id.icon)).setImageResource(R.drawable.ic_pharmacy);
            }

            ((TextView)findViewById(R.id.textview_name)).setText(PharmacyHelper.getPharmacyName(pharmacy));

            // The address text is built from the pharmacy's "address" property, with true passed
            // as the helper's flag.
            String address = UserHelper.makeAddressString(pharmacy.<com.valvovex.client.rest.Entity>getObjectForProperty("address"), true, getContext());
            ((TextView)findViewById(R.id.textview_address)).setText(address);

            TextView businessHoursTextView = (TextView)findViewById(R.id.textview_businesshours);

            String businessHours = PharmacyHelper.getBusinessHoursString(pharmacy, false, getContext());
            // A null hours string hides the row; otherwise the hours are wrapped in the
            // text_business_hours_xxx format.
            if (businessHours != null) {
                businessHours = getResources().getString(R.string.text_business_hours_xxx, businessHours);

                businessHoursTextView.setText(businessHours);
                businessHoursTextView.setVisibility(VISIBLE);
            } else {
                businessHoursTextView.setText(null);
                businessHoursTextView.setVisibility(GONE);
            }

            String offeredDiscount = PharmacyHelper.getOfferedDiscountString(pharmacy);
            TextView discountTextView = (TextView)findViewById(R.id.textview_discount);

            // The discount row is hidden only when the helper returns exactly "0%"; any other
            // result is formatted with text_n_pc_off and shown.
            if (!"0%".equals(offeredDiscount)) {
                offeredDiscount = getResources().getString(R.string.text_n_pc_off, offeredDiscount);

                discountTextView.setText(offeredDiscount);
                discountTextView.setVisibility(VISIBLE);
            } else {
                discountTextView.setText(null);
                discountTextView.setVisibility(GONE);
            }

            if (allowMapDirections) {
                findViewById(R.id.button_get_directions).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.button_get_directions).setVisibility(GONE);
            }

            findViewById(R.id.button_call_pharmacy).setVisibility(VISIBLE);

			// Extra details are fetched only when delivery costs are enabled. Otherwise the value
			// is null, and the blank check below hides the row.
			String additionalDetails = (showDeliveryCosts ? PharmacyHelper.getAdditionalDetailsString(pharmacy, getContext()) : null);
            TextView additionalDetailsTextView = (TextView)findViewById(R.id.textview_additionaldetails);
            if (Utils.isNotBlank(additionalDetails)) {
				additionalDetailsTextView.setText(additionalDetails);
                additionalDetailsTextView.setVisibility(VISIBLE);
            } else {
				additionalDetailsTextView.setText(null);
                additionalDetailsTextView.setVisibility(GONE);
            }
        } else {
            ((ImageView)findViewById(R.id.icon)).setImageResource(R.drawable.ic_pharmacy);
            ((TextView)findViewById(R.id.textview_name)).setText(null);
            ((TextView)findViewById(R.id.textview_address)).setText(null);
            ((TextView)findViewById(R.id.textview_businesshours)).setText(null);
            ((TextView)findViewById(R.id.textview_discount)).setText(null);
            ((TextView)findViewById(R.id.textview_additionaldetails)).setText(null);

            // With no pharmacy both buttons are hidden, so no tap can report a missing pharmacy.
            // The text rows are only emptied and keep their previous visibility.
            findViewById(R.id.button_get_directions).setVisibility(GONE);
            findViewById(R.id.button_call_pharmacy).setVisibility(GONE);
        }
    }
}
