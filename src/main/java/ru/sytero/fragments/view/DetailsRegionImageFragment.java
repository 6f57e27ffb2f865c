/*
 * Shows a region's lead photo with its Flickr attribution and, when weather data is attached, the
 * current temperature, two forecast days and a weather icon. The region arrives as a serializable
 * argument in onCreateView or later through setRegionImageData. Both run the same steps: show the
 * loading bar, run setUpGallery, and render weather only if regionDetailWhetherObj is set. That
 * field is filled from the region itself only when no network is available, or by a call to the
 * public setUpWhetherData, which also hides the loading bar. Taps on the photo, its buttons or the
 * subtitle open RegionGalleryActivity with the current region, and weather taps open a web view
 * through BaseActivity.
 */
package ru.sytero.fragments.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.RegionGalleryActivity;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.RegionDetails;
import ru.sytero.database.model.RegionImageData;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

public class DetailsRegionImageFragment extends FragmentBase {

	/**
	 * Region currently shown, reassigned by setRegionImageData and setUpGallery. Every listener
	 * reads it at click time, so taps act on the latest region.
	 */
	private RegionDetails region;
	private TextView groupNameSubTitle;
	/**
	 * Image list of the region; when it is null or empty, the photo falls back to the default
	 * drawable and the gallery buttons are hidden.
	 */
	private List<RegionImageData> gallery;
	/**
	 * Region whose weather is rendered; while null, no weather is drawn.
	 */
	private RegionDetails regionDetailWhetherObj;

	public static DetailsRegionImageFragment newInstance(
			RegionDetails regionDetails) {
		DetailsRegionImageFragment pageFragment = new DetailsRegionImageFragment();
		Bundle bundle = new Bundle();
		// onCreateView reads the region back under this key, and the gallery intents use the same
		// key.
		bundle.putSerializable("extra_region", regionDetails);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.detail_region_image_fragment);

		try {
			// Everything here shares one catch, so a missing argument or a failing step leaves the
			// rest of the inflated view as it is and still returns it.
			region = (RegionDetails) getArguments().getSerializable(
					"extra_region");
			gallery = region.getRegionImageList();
			// Only setUpWhetherData hides the loading bar, so it stays visible whenever no weather
			// is rendered.
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
			getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
			getRelativeLayout(R.id.flikrLayout).setVisibility(View.INVISIBLE);
			getTextView(R.id.groupName).setVisibility(View.INVISIBLE);
			if (region != null) {
				getTextView(R.id.groupName).setVisibility(View.VISIBLE);
				getRelativeLayout(R.id.flikrLayout)
						.setVisibility(View.VISIBLE);
				try {
					setUpGallery(region);
					// Stored weather is reused only offline; with a network, weather stays hidden
					// until setUpWhetherData is called.
					if (!FileUtil.isNetworkAvailable(getActivity())) {
						regionDetailWhetherObj = region;
					}
				} catch (Exception e) {
				}
			}
			if (regionDetailWhetherObj != null) {
				setUpWhetherData(regionDetailWhetherObj);
			}
		} catch (Exception e) {
		}
		return view;
	}

	public void hideImageSection() {
		try {
			getRelativeLayout(R.id.region_img_layout).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	public void setRegionImageData(RegionDetails regionDetails) {
		try {
			// This compares references: passing a different object, even for the same region,
			// drops the previous weather so it is not drawn beside the new photo. Passing the same
			// object keeps the weather and redraws it.
			if (regionDetails != region) {
				regionDetailWhetherObj = null;
			}
			region = regionDetails;
			gallery = region.getRegionImageList();
			getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
			getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
			getRelativeLayout(R.id.flikrLayout).setVisibility(View.INVISIBLE);
			getTextView(R.id.groupName).setVisibility(View.INVISIBLE);
			if (region != null) {
				getTextView(R.id.groupName).setVisibility(View.VISIBLE);
				getRelativeLayout(R.id.flikrLayout)
						.setVisibility(View.VISIBLE);
				try {
					setUpGallery(region);
					if (!FileUtil.isNetworkAvailable(getActivity())) {
						regionDetailWhetherObj = region;
					}
				} catch (Exception e) {
				}
			}
			if (regionDetailWhetherObj != null) {
				setUpWhetherData(regionDetailWhetherObj);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Picks the photo from the first gallery entry: url_z if it is not blank, else url_o, each
	 * with url_t as a 150x100 preview. When neither is usable, or the list is empty, the default
	 * weather drawable is shown and both gallery buttons are hidden.
	 */
	public void setUpGallery(RegionDetails regiontoSet) {
		getTextView(R.id.groupName).setVisibility(View.VISIBLE);
		region = regiontoSet;
		gallery = region.getRegionImageList();
		// Must be assigned before setupView below, which hides this subtitle and sets its
		// listener.
		groupNameSubTitle = (TextView) view.findViewById(R.id.groupNameSubTitle);
		// This listener only checks for null, but the button is hidden below for an empty list.
		getImageView(R.id.seeFullScreenBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (gallery != null) {
							Intent intent = new Intent(getActivity(),
									RegionGalleryActivity.class);
							intent.putExtra("extra_region", region);
							startActivity(intent);
						}
					}

				});
		try {
			if (gallery != null && gallery.size() > 0) {
				getImageView(R.id.seeFullScreenBtn).setVisibility(View.VISIBLE);
				getButton(R.id.btn_see_gallery).setVisibility(View.VISIBLE);

				// A URL that is blank after trimming counts as missing.
				if (gallery.get(0).getUrl_z() != null
						&& !gallery.get(0).getUrl_z().trim()
								.equalsIgnoreCase("")) {
					ImageTag tag = imageTagFactory.build(gallery.get(0)
							.getUrl_z(), getActivity());
					tag.setPreviewHeight(100);
					tag.setPreviewWidth(150);
					tag.setPreviewUrl(gallery.get(0).getUrl_t());
					getImageView(R.id.image).setTag(tag);
					// load takes only the view, so the URL, preview URL and preview size travel in
					// the tag set just above; the tag must be set first.
					TravelApplication.getImageLoader().getLoader()
							.load(getImageView(R.id.image));

				} else if (gallery.get(0).getUrl_o() != null
						&& !gallery.get(0).getUrl_o().trim()
								.equalsIgnoreCase("")) {
					ImageTag tag = imageTagFactory.build(gallery.get(0)
							.getUrl_o(), getActivity());
					tag.setPreviewHeight(100);
					tag.setPreviewWidth(150);
					tag.setPreviewUrl(gallery.get(0).getUrl_t());
					getImageView(R.id.image).setTag(tag);
					TravelApplication.getImageLoader().getLoader()
							.load(getImageView(R.id.image));

				} else {
					getImageView(R.id.image).setImageResource(
							R.drawable.default_weather_img);
					getImageView(R.id.seeFullScreenBtn).setVisibility(
							View.GONE);
					getButton(R.id.btn_see_gallery).setVisibility(View.GONE);
				}
			} else {
				getImageView(R.id.image).setImageResource(
						R.drawable.default_weather_img);
				getImageView(R.id.seeFullScreenBtn).setVisibility(View.GONE);
				getButton(R.id.btn_see_gallery).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		// Has its own catch so a failure while setting listeners does not affect the photo already
		// requested.
		try {
			setupView();
		} catch (Exception e) {

		}
	}

	/**
	 * Renders weather for the given region and stores it in regionDetailWhetherObj, so a later
	 * setRegionImageData with the same object redraws it.
	 */
	public void setUpWhetherData(RegionDetails regiontoSetWheather) {
		try {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} catch (Exception e) {

		}
		// Captured so the forecast listeners keep the Yahoo URL from this call's data, while the
		// page title comes from region at click time.
		final RegionDetails regiontoSetWheatherYahoo = regiontoSetWheather;

		try {
			getTextView(R.id.ItemNameToday).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							FileUtil.setBackStackEntryUI(region.getRegionData()
									.getName(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							((BaseActivity) getActivity())
									.showWebViewContent(
											"Yahoo",
											region.getRegionData().getName(),
											regiontoSetWheatherYahoo
													.getRegionWhether()
													.getMetaWhether()
													.getYahooUrl());
						}
					});
			getTextView(R.id.TittleTempText).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							FileUtil.setBackStackEntryUI(region.getRegionData()
									.getName(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							((BaseActivity) getActivity())
									.showWebViewContent(
											"Yahoo",
											region.getRegionData().getName(),
											regiontoSetWheatherYahoo
													.getRegionWhether()
													.getMetaWhether()
													.getYahooUrl());
						}
					});
			getTextView(R.id.TittleTempNextDayText).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							FileUtil.setBackStackEntryUI(region.getRegionData()
									.getName(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							((BaseActivity) getActivity())
									.showWebViewContent(
											"Yahoo",
											region.getRegionData().getName(),
											regiontoSetWheatherYahoo
													.getRegionWhether()
													.getMetaWhether()
													.getYahooUrl());
						}
					});
			// The logo opens a fixed link from string resources instead of the region's own Yahoo
			// URL.
			getImageView(R.id.yahoo_logo).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							FileUtil.setBackStackEntryUI(region.getRegionData()
									.getName(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							((BaseActivity) getActivity())
									.showWebViewContent(
											"Yahoo",
											region.getRegionData().getName(),
											getResources()
													.getString(
															R.string.yahoo_whether_link));
						}
					});
			getRelativeLayout(R.id.flikrLayout).setVisibility(View.VISIBLE);
			getTextView(R.id.ItemNameToday).setVisibility(View.VISIBLE);
			regionDetailWhetherObj = regiontoSetWheather;
			// With no forecast, the current temperature below is still set. The forecast lines
			// then throw, and those labels are left empty.
			if (regiontoSetWheather.getRegionWhether().getRegionForecast() == null) {
				getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
				getImageView(R.id.yahoo_logo).setVisibility(View.INVISIBLE);
				getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
				getImageView(R.id.whether_img).setVisibility(View.INVISIBLE);

			} else {
				getImageView(R.id.yahoo_logo).setVisibility(View.VISIBLE);
			}

			// Example: an actual temperature of 21 with unit C shows "21°C".
			getTextView(R.id.TittleTempText).setText(
					regionDetailWhetherObj.getRegionWhether().getMetaWhether()
							.getTempCurrent().getTempActual()
							+ "°"
							+ regionDetailWhetherObj.getRegionWhether()
									.getMetaWhether().getTempUnit());

			// Cleared first so labels from an earlier region do not survive when the forecast list
			// has fewer than three entries and the reads below throw.
			getTextView(R.id.TittleTempNextDay).setText("");
			getTextView(R.id.TittleTempNextDayText).setText("");
			getTextView(R.id.TittleTempNextOfNext).setText("");
			getTextView(R.id.TittleTempNextOfNextText).setText("");
			// Entries 1 and 2 of the forecast fill the two slots; the day name is lowercased
			// before FileUtil maps it to display text.
			getTextView(R.id.TittleTempNextDay)
					.setText(
							FileUtil.getStringRelatedToType(
									getActivity(),
									regionDetailWhetherObj
											.getRegionWhether()
											.getRegionForecast().get(1)
											.getForeCastDay().toLowerCase()));
			getTextView(R.id.TittleTempNextDayText).setText(
					regionDetailWhetherObj.getRegionWhether()
							.getRegionForecast().get(1).getForeCastHigh()
							+ "°"
							+ regionDetailWhetherObj.getRegionWhether()
									.getMetaWhether().getTempUnit());

			getTextView(R.id.TittleTempNextOfNext)
					.setText(
							FileUtil.getStringRelatedToType(
									getActivity(),
									regionDetailWhetherObj
											.getRegionWhether()
											.getRegionForecast().get(2)
											.getForeCastDay().toLowerCase()));
			getTextView(R.id.TittleTempNextOfNextText).setText(
					regionDetailWhetherObj.getRegionWhether()
							.getRegionForecast().get(2).getForeCastHigh()
							+ "°"
							+ regionDetailWhetherObj.getRegionWhether()
									.getMetaWhether().getTempUnit());
		} catch (Exception e) {
		}
		try {
			// Attribution has its own catch so a missing image list does not stop the weather icon
			// below.
			try {
				String flikrUrl = region.getRegionImageList().get(0)
						.getFlickrUrl();
				// The link text is the photo title, followed on a new line by the by-text, the
				// owner name and the licence text; the movement method set below makes the link
				// tappable.
				String imageName = "<a href=" + flikrUrl + ">"
						+ region.getRegionImageList().get(0).getTitle()
						+ "</a>";
				TextView autherTextView = getTextView(R.id.byAutherText);
				autherTextView.setMovementMethod(LinkMovementMethod
						.getInstance());
				autherTextView
						.setText(Html.fromHtml(imageName
								+ " <br/>"
								+ getResources().getString(
										R.string.flikr_by_text)
								+ " "
								+ region.getRegionImageList().get(0)
										.getOwnername()
								+ " "
								+ getResources()
										.getString(
												R.string.creativeCommon_attribution_image)));
				autherTextView.setLinkTextColor(Color.parseColor("#ffffff"));
			} catch (Exception e) {
			}

			String whetherImg = regionDetailWhetherObj.getRegionWhether()
					.getMetaWhether().getWhetherImage();
			Log.v("Whether Url", "Whether Tag" + whetherImg);
			String whetherURL = "";
			// Strips the tag markup and quotes to leave the bare image URL; without an img tag,
			// whetherURL stays empty.
			if (whetherImg.contains("<img src=")) {
				whetherURL = whetherImg.replaceAll("<img src=", "").replaceAll(
						"/>", "").replaceAll("\"", "");
			}
			Log.v("Whether Url", "Whether Url" + whetherURL);
			// Takes the file name between the last slash and the last dot, e.g. "x/y/32.gif" gives
			// "32" and the resource name "wthr_32". For an empty URL, substring(0, -1) throws and
			// the icon stays unchanged.
			String iconName = whetherURL.substring(whetherURL.lastIndexOf("/") + 1,
					whetherURL.lastIndexOf("."));
			getImageView(R.id.whether_img).setImageResource(
					FileUtil.getImageRelatedToFileType(getActivity(), "wthr_"
							+ iconName));
		} catch (Exception e) {

		}
	}

	/**
	 * Needs groupNameSubTitle to be set; setUpGallery assigns it just before calling this.
	 */
	@Override
	public void setupView() {
		getImageView(R.id.image).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo tap requires a non-empty list, while the button and subtitle taps only
				// check for null.
				if (gallery != null && gallery.size() > 0) {
					Intent intent = new Intent(getActivity(),
							RegionGalleryActivity.class);
					intent.putExtra("extra_region", region);
					startActivity(intent);
				}
			}

		});
		getButton(R.id.btn_see_gallery).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (gallery != null) {
							Intent intent = new Intent(getActivity(),
									RegionGalleryActivity.class);
							intent.putExtra("extra_region", region);
							startActivity(intent);
						}
					}

				});
		groupNameSubTitle.setVisibility(View.GONE);
		groupNameSubTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gallery != null) {
					Intent intent = new Intent(getActivity(),
							RegionGalleryActivity.class);
					intent.putExtra("extra_region", region);
					startActivity(intent);
				}
			}

		});
	}
}
