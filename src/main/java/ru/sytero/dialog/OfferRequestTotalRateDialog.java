/*
 * Shows a price breakdown for one offer: the nightly rate total, the overall cost, the surcharges
 * it carries and a collapsible list of rooms, each with an equal share of the nightly total. The
 * offer and room count travel in the fragment arguments. onCreate reads them, so they must be set
 * before the dialog is shown. onCreateView then fills the fixed rows and calls setNightlyRateTotal
 * for the per-room rows. Tapping the top price row shows or hides the per-room list, and the close
 * icon dismisses.
 */
package ru.sytero.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.NightlyRateItemDAO;

public class OfferRequestTotalRateDialog extends DialogFragment implements
        OnClickListener {
    private LinearLayout TopPrice;
    private ImageView plus_minus;
    private TextView ratetext;
    /**
     * Amount strings taken from the last surcharge of each type; a type that never appears leaves
     * its field null.
     */
    private String salesTax;
    private boolean rowsHidden = true;
    private LinearLayout ly_nightlyRateTotal, ly_hotelOccupacy, ly_extraPerson;
    private String hotelOccupacyTax;
    private LinearLayout layoutTax;
    private String otherTax;
    /**
     * Hotel occupancy tax plus sales tax, shown together in the occupancy row.
     */
    private Double totalHotelOccupacyandSales = 0.0;
    private String extraPerson = "";
    /**
     * Number of rooms, read from the arguments. It stays 0 when setRoomSize was never called, and
     * then no room rows are built.
     */
    int roomSize = 0;
    private BookingRateInfo offerroomSelected;

    public OfferRequestTotalRateDialog() {
    }

    /**
     * The offer and the room count (setRoomSize) are kept in the arguments, so a dialog restored
     * after a rotation has them too.
     */
    public OfferRequestTotalRateDialog(BookingRateInfo offerroom) {
        Bundle args = new Bundle();
        args.putSerializable("offerroom", offerroom);
        setArguments(args);
    }

    /**
     * Writes into the arguments created by the one-argument constructor, which the no-argument
     * constructor never creates. It must run before onCreate reads them.
     */
    public void setRoomSize(int size) {
        getArguments().putInt("roomSize", size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.total_rate_sheet, container);
        // Any exception while filling the views is swallowed, so the dialog still shows whatever
        // was filled before the failure.
        try {
            ratetext = ((TextView) view.findViewById(R.id.TextView04));
            TextView tv_Occupacytax = (TextView) view
                    .findViewById(R.id.tv_Occupacytax);
            TextView tv_extraPerson = (TextView) view
                    .findViewById(R.id.tv_extraPerson);
            plus_minus = (ImageView) view.findViewById(R.id.plus_minus);
            TextView tv_nightly_rate_total = (TextView) view.findViewById(R.id.tv_nightly_rate_total);
            TextView tax = (TextView) view.findViewById(R.id.tv_tax);
            this.layoutTax = (LinearLayout) view.findViewById(R.id.layoutTax);
            TopPrice = (LinearLayout) view.findViewById(R.id.TopPrice);
            TopPrice.setOnClickListener(this);
            tax.setVisibility(View.GONE);
            layoutTax.setVisibility(View.GONE);
            TextView tv_totalCost = (TextView) view.findViewById(R.id.tv_totalCost);
            tv_nightly_rate_total.setText(Configuration.getPriceFromat(offerroomSelected.getNightlyRateTotal() + "",
                    getActivity(), offerroomSelected.getCurrencyCode()));
            tv_totalCost.setText(Configuration.getPriceFromat(
                    offerroomSelected.getTotal() + "", getActivity(),
                    offerroomSelected.getCurrencyCode()));
            ImageView close = (ImageView) view.findViewById(R.id.clodeDialogue);
            close.setOnClickListener(this);
            ly_nightlyRateTotal = (LinearLayout) view.findViewById(R.id.ly_nightlyRateTotal);
            ly_hotelOccupacy = (LinearLayout) view.findViewById(R.id.ly_hotelOccupacy);
            ly_extraPerson = (LinearLayout) view.findViewById(R.id.ly_extraPerson);
            ly_hotelOccupacy.setVisibility(View.GONE);
            ly_extraPerson.setVisibility(View.GONE);

            // Each surcharge is matched on its exact type name. Unknown types are ignored, and
            // when a type repeats, the last amount wins.
            for (int i = 0; i < offerroomSelected.getSurcharges().getNightlyRateList().size(); i++) {
                if (offerroomSelected.getSurcharges().getNightlyRateList()
                        .get(i).getTypeofTax().equals("HotelOccupancyTax")) {
                    ly_hotelOccupacy.setVisibility(View.VISIBLE);
                    hotelOccupacyTax = offerroomSelected.getSurcharges()
                            .getNightlyRateList().get(i).getAmount();

                }
                // Sales tax has no row of its own. It only adds to the combined figure below and
                // does not make the occupancy row visible.
                if (offerroomSelected.getSurcharges().getNightlyRateList()
                        .get(i).getTypeofTax().equals("SalesTax")) {
                    salesTax = offerroomSelected.getSurcharges()
                            .getNightlyRateList().get(i).getAmount();
                }
                if (offerroomSelected.getSurcharges().getNightlyRateList()
                        .get(i).getTypeofTax().equals("TaxAndServiceFee")) {
                    tax.setVisibility(View.VISIBLE);
                    layoutTax.setVisibility(View.VISIBLE);
                    otherTax = offerroomSelected.getSurcharges()
                            .getNightlyRateList().get(i).getAmount();
                }
                if (offerroomSelected.getSurcharges().getNightlyRateList()
                        .get(i).getTypeofTax().equals("ExtraPersonFee")) {
                    extraPerson = offerroomSelected.getSurcharges()
                            .getNightlyRateList().get(i).getAmount();
                    ly_extraPerson.setVisibility(View.VISIBLE);
                    tv_extraPerson.setText(Configuration.getPriceFromat(
                            extraPerson, getActivity(),
                            offerroomSelected.getCurrencyCode()));
                }
            }
            // Per-room rows start hidden. TopPrice toggles them, and rowsHidden tracks which state
            // they are in.
            ly_nightlyRateTotal.setVisibility(View.GONE);
            // A missing or non-numeric amount counts as 0: parseDouble throws on null or bad text
            // and the catch keeps the default. Example: occupancy "12.5" with no sales tax shows
            // 12.5.
            Double occupacyTax = 0.0, sales = 0.0;
            try {
                occupacyTax = Double.parseDouble(hotelOccupacyTax);
            } catch (Exception e) {

            }
            try {
                sales = Double.parseDouble(salesTax);
            } catch (Exception e) {

            }
            try {
                totalHotelOccupacyandSales = occupacyTax + sales;
                tv_Occupacytax.setText(Configuration.getPriceFromat(
                        String.valueOf(totalHotelOccupacyandSales),
                        getActivity(), offerroomSelected.getCurrencyCode()));
                // The tax-and-service-fee row stays hidden unless that surcharge was found in the
                // loop above.
                tax.setText(Configuration.getPriceFromat(String.valueOf(otherTax),
                        getActivity(), offerroomSelected.getCurrencyCode()));
            } catch (Exception e) {

            }
            setNightlyRateTotal(view);

        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the offer and room count are in place when the views are
        // filled.
        offerroomSelected = (BookingRateInfo) getArguments().getSerializable("offerroom");
        roomSize = getArguments().getInt("roomSize");
    }

    /**
     * Sets the heading to the room count in plural form and adds one row per room to
     * ly_nightlyRateTotal, each labelled with its 1-based number.
     */
    private void setNightlyRateTotal(View v) {
        new Configuration(getActivity());
        List<NightlyRateItemDAO> listOfNight = offerroomSelected
                .getNightlyRateperRoomData().getNightlyRateList();
        int num = listOfNight.size();
        LayoutInflater layoutInflater;
        View inflaterview;
        try {
            getString(R.string.hotel_night_string);
            if (num > 1) {
                getString(R.string.hotel_night_string2);
            }
            // Example: with roomSize 3 the heading uses the plural form for 3; with 0 the loop
            // below adds nothing.
            String roomSizeText = getResources().getQuantityString(
                    R.plurals.noOfRoomplural, roomSize, roomSize);
            ratetext.setText(roomSizeText);
        } catch (Exception e1) {

        }
        // Stays 0 when the total is missing or not a number, so every room then shows 0.
        double ntRate = 0;
        if (offerroomSelected.getNightlyRateTotal() != null) {
            try {
                Log.v("", "Rate Total " + offerroomSelected.getNightlyRateTotal());
                ntRate = Double.parseDouble(offerroomSelected.getNightlyRateTotal());
            } catch (Exception e) {

            }
        }
        // One row per room, each showing an equal share of the nightly total
        for (int i = 0; i < roomSize; i++) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            inflaterview = layoutInflater.inflate(R.layout.nightly_rate_row,
                    null);
            TextView tv_day = (TextView) inflaterview.findViewById(R.id.tv_day);
            TextView tv_rate = (TextView) inflaterview
                    .findViewById(R.id.tv_rate);

            Calendar c = Calendar.getInstance();
            c.setTime(new Date(Configuration.getStartDate().get(0)));
            c.add(Calendar.DAY_OF_MONTH, i);
            c.getTime();
            try {
                tv_day.setText(getString(R.string.roomssection) + " " + (i + 1));
                // Example: a nightly total of 300 over 2 rooms shows 150 in each row. The loop
                // only runs when roomSize is 1 or more.
                double rateperRoom = ntRate / roomSize;
                tv_rate.setText(""
                        + Configuration.getPriceFromat(String
                        .valueOf(rateperRoom), getActivity(), offerroomSelected.getCurrencyCode()));
            } catch (Exception e) {

            }
            try {
                // A failure to add one row is printed and skipped, so the remaining rooms are
                // still added.
                ly_nightlyRateTotal.addView(inflaterview);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The icon shows minus while the room rows are open and plus while they are closed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clodeDialogue) {
            this.dismiss();
        } else if (v.getId() == R.id.TopPrice) {
            if (rowsHidden) {
                ly_nightlyRateTotal.setVisibility(View.VISIBLE);
                plus_minus.setImageResource(R.drawable.minus_price);
                rowsHidden = false;
            } else {
                ly_nightlyRateTotal.setVisibility(View.GONE);
                plus_minus.setImageResource(R.drawable.plus_price);
                rowsHidden = true;
            }
        }
    }

}
