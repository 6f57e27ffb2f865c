/*
 * Shows one place's details as styled text built from HTML, with a button that opens the place's
 * web page. newInstance stores the PlcaesDetailMaster in the arguments under "extra_region".
 * onCreateView reads it back and calls setupView, which joins categories, tips, phone,
 * description, rating, price and address into one HTML string and renders it with HtmlSpanner. Any
 * exception while reading or building is printed, and the inflated view is still returned.
 */
package ru.sytero.fragments.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

public class PlacesDescription extends FragmentBase {

	private PlcaesDetailMaster placesDetail = null;

	/**
	 * Creating the fragment through this method is required, since onCreateView reads the place
	 * from the arguments; without them the exception is caught and the view stays empty.
	 */
	public static PlacesDescription newInstance(PlcaesDetailMaster placesDetail) {

		PlacesDescription pageFragment = new PlacesDescription();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", placesDetail);
		pageFragment.setArguments(bundle);
		return pageFragment;

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.details_description_fragment);

		try {
			placesDetail = (PlcaesDetailMaster) getArguments().getSerializable(
					"extra_region");
			setupView();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}

	@Override
	public void setupView() {

		final PlacesDetailDescriptionBreak1 placeDetail = placesDetail
				.getResponce().getPlacesDetail().getPlaceDetail();

		getTextView(R.id.groupName).setText(
				getResources().getString(R.string.text_tilte_places));
		String placesCategory = "";

		// Joins categories with ", ", e.g. ["Cafe", "Bar"] gives "Cafe, Bar".
		for (int i = 0; i < placeDetail.getPlaceCategory().size(); i++) {
			if (!placesCategory.equals(""))
				placesCategory = placesCategory + ", ";

			placesCategory = placesCategory
					+ placeDetail.getPlaceCategory().get(i);

		}
		String htmlPlacesTipText = "";

		try {
			// Each tip is trimmed and wrapped in an li element; if an exception occurs, the tips
			// gathered up to that point are kept.
			for (int i = 0; i < placeDetail.getPlaceTip().size(); i++) {
				htmlPlacesTipText = htmlPlacesTipText.trim() + "<li>"
						+ placeDetail.getPlaceTip().get(i).trim() + "</li>";
			}
		} catch (Exception e) {

		}

		// The ul wrapper is added only when there is at least one tip.
		if (!htmlPlacesTipText.equals(""))
			htmlPlacesTipText = "<ul>" + htmlPlacesTipText.trim() + "</ul>";

		String phone = "";
		// The phone heading and number are left out when the phone is null or empty.
		if (placeDetail.getPlacePhone() != null && !placeDetail.getPlacePhone().equals(""))
			phone = "<br/><br/><h5>" + getString(R.string.text_phone)
					+ "</h5>" + placeDetail.getPlacePhone() + "<br />";

		String descriptionPlace = "";
		if (placeDetail.getPlaceDescription() != null && !placeDetail.getPlaceDescription().equals(""))
			descriptionPlace = "<br/>" + placeDetail.getPlaceDescription();

		// Configuration.round is called with a precision argument of 1.
		double placeRateFormated = Configuration.round(
				placeDetail.getPlaceRating(), 1);

		// The address parts are joined with ", " in the order address, city, state, country.
		final String htmlDescriptionText = ("<h2>"
				+ placeDetail.getPlaceName() + "</h2>" + placesCategory
				+ "<br/><br/>" + getString(R.string.place_rate) + " : "
				+ placeRateFormated + "<br/>" + getString(R.string.place_price)
				+ " : " + Configuration.getFormattedPrice(placeDetail.getPrice())
				+ "<br/><br/>" + placeDetail.getPlaceAddress() + ", "
				+ placeDetail.getPlaceCity() + ", "
				+ placeDetail.getPlaceState() + ", "
				+ placeDetail.getPlaceCountry() + phone + descriptionPlace
				+ "<br /><br /><h5>" + getString(R.string.text_user_tips)
				+ "</h5>" + htmlPlacesTipText
				+ "</div></body></html>");

		getTextView(R.id.description_region).setText(
				new HtmlSpanner().fromHtml(htmlDescriptionText));

		getButton(R.id.btn_see_place).setVisibility(View.VISIBLE);
		getButton(R.id.btn_see_place).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Records a back-stack entry named after the region and updates the
							// dropdown before the web view opens; any exception is swallowed, so a
							// failing click does nothing more.
							FileUtil.setBackStackEntryUI(
									placesDetail.getResponce().getRegionData()
											.getName().toString(), "", 0,
									getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());

							((BaseActivity) getActivity()).showWebViewContent(
									"Place", placesDetail.getResponce()
											.getRegionData().getName(), placeDetail.getForsquareUrl());

						} catch (Exception e) {

						}
					}
				});

	}

}
