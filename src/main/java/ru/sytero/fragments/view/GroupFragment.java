/*
 * Shows a titled grid of up to six items, which can be regions or properties, and lets the user
 * tap a cell or the title to navigate, or long-press a cell to drag it. The host configures the
 * fragment through its setters: items, title, click flags, current region or property, and hotel
 * list. onCreateView then runs setupView, which reads that state to style the title and build the
 * grid. getGroupView inflates one cell per item and wires its click and drag listeners. Before
 * navigating, the click handlers update the static back-stack lists in Configuration, which other
 * screens share. refreshView rebuilds the grid from the current item list.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.ActivityWithPinboard;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

/**
 * Suppresses the lint warning for the cells getGroupView inflates with a null parent.
 */
@SuppressLint("InflateParams")
/**
 * Fragment showing a titled grid of items such as regions or properties.
 */
public class GroupFragment extends FragmentBase {

	private Configuration configuration;
	/**
	 * Items shown in the grid. getGroupView may replace this with a subList view of its first six
	 * elements.
	 */
	private List<Item> regions = new ArrayList<Item>();
	private TextView title;
	/**
	 * Raw title text. It is displayed with spaces turned into non-breaking spaces, and the title
	 * tap checks it for "Hotel".
	 */
	private String tittle = "";
	/**
	 * Read only while getGroupView builds cells, so it must be set before the view is created or
	 * before refreshView.
	 */
	private boolean isClickable = false;
	private boolean isTitleClickable = false;
	private boolean blackTitle = false;
	/**
	 * Region label for back-stack entries. The title tap checks it before currentProperty.
	 */
	private Region currentRegion = null;
	private Property currentProperty = null;
	/**
	 * Items passed in through setAllItemList.
	 */
	private List<Item> itemList = new ArrayList<Item>();

	/**
	 * Passed unchanged to showHotelFilterFragmentContent when the title is tapped.
	 */
	private List<OfferRequestRelatedHotels> allHotelsToSend = new ArrayList<OfferRequestRelatedHotels>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.group_layout);
		title = (TextView) view.findViewById(R.id.groupName);
		configuration = new Configuration(getActivity());
		// Runs after title and configuration are assigned, because setupView dereferences title.
		setupView();
		return v;

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void setupView() {
		// The title is hidden when there are no items, so an empty group shows no heading.
		if (regions.size() > 0) {
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}
		try {
			// Non-breaking spaces keep a multi-word title on one line. Any failure leaves the
			// title text unchanged.
			title.setText(Html.fromHtml(getTittle().replace(" ", "&nbsp;")));
		} catch (Exception e) {

		}

		if (blackTitle) {
			((TextView) view.findViewById(R.id.groupName))
					.setTextColor(getResources().getColor(android.R.color.black));
		}
		if (isTitleClickable) {
			title.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// onTouch is called for every event of a gesture. Android skips touch
					// listeners on disabled views, so disabling the title stops the rest of the
					// gesture from navigating again. It is re-enabled only on the early-return
					// paths.
					title.setEnabled(false);
					try {
						// The region label wins when both are set. With neither set, the touch is
						// ignored and not consumed.
						if (currentRegion != null) {
							FileUtil.setBackStackEntryUI(currentRegion
									.getRegionName().toString(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
						} else if (currentProperty != null) {
							FileUtil.setBackStackEntryUI(currentProperty
									.getName().toString(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
						} else {
							title.setEnabled(true);
							return false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						title.setEnabled(true);
						return false;
					}
					
					// This path is the property case: the hotel filter opens with the property's
					// name and id and a null region. It opens only when the title contains
					// "Hotel", which is case-sensitive.
					if (currentRegion == null) {
						try {
							if (getTittle().contains("Hotel")) {
								try {
									((BaseActivity) getActivity()).hideProgressDialog();
								} catch (Exception e) {
									
								}
								((BaseActivity) getActivity())
										.showHotelFilterFragmentContent(currentProperty.getName(),
												currentProperty.getId(),
												currentRegion, allHotelsToSend);
							}
						} catch (Exception e) {
						}
						// Hides the progress dialog again after navigating. Every failure here is
						// swallowed.
						try {
							if (getTittle().contains("Hotel")) {
								((BaseActivity) getActivity()).hideProgressDialog();
							}
						} catch (Exception e) {
						}
						return false;
					}
					// Region case: the hotel filter opens with the region's name and id.
					try {
						if (getTittle().contains("Hotel")) {
							try {
								((BaseActivity) getActivity()).hideProgressDialog();
							} catch (Exception e) {
								
							}
							((BaseActivity) getActivity())
									.showHotelFilterFragmentContent(currentRegion.getName(),
											currentRegion.getId(),
											currentRegion, allHotelsToSend);
						}
					} catch (Exception e) {
					}
					try {
						if (getTittle().contains("Hotel")) {
							try {
								((BaseActivity) getActivity()).hideProgressDialog();
							} catch (Exception e) {
								
							}
						}
					} catch (Exception e) {
					}
					// Returns false so the touch event still reaches the view's default handling.
					return false;
				}
			});
		}

		// Errors while building the grid are only printed, so a failing item can leave a partly
		// filled grid.
		try {

			getGroupView();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public List<Item> getRegions() {
		return regions;
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate items, duplicates included.
	 */
	public void setAllItemList(List<Item> listItems) {
		itemList.addAll(listItems);
	}

	/**
	 * Stores the caller's list by reference.
	 */
	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	public void getGroupView() {
		// The count is taken before truncation, so columns come from the full size. For example, 9
		// items give 5 columns but only 6 cells, and 6 items give 3 columns.
		int num = regions.size();
		if (regions.size() > 6) {
			regions = regions.subList(0, 6);
		}

		int rows = 2;

		// Portrait uses 4 rows, any other orientation uses 2. With vertical orientation, cells
		// fill each column top to bottom; 6 items in portrait give columns of 4 and 2.
		if (getActivity().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			rows = 4;
		} else {
			rows = 2;
		}
		int columns = 0;
		if (num % 2 == 0) {
			columns = num / 2;
		} else {
			columns = (num + 1) / 2;
		}

		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);

		// Clearing first keeps repeated calls from duplicating cells.
		grid.removeAllViews();
		grid.setColumnCount(columns);
		grid.setRowCount(rows);
		grid.setOrientation(GridLayout.VERTICAL);

		for (Item region : regions) {
			// With a null root, layout params from content_layout's root element are dropped, and
			// GridLayout applies its defaults.
			View relative = LayoutInflater.from(getActivity()).inflate(
					R.layout.content_layout, null);
			((TextView) relative.findViewById(R.id.contentTitle))
					.setText(region.getName());
			((TextView) relative.findViewById(R.id.priceRange)).setText(region
					.getName());
			ImageView img = ((ImageView) relative
					.findViewById(R.id.contentImage));
			ImageView subCategoryImage = ((ImageView) relative
					.findViewById(R.id.subCategoryImage));
			// Only properties show a formatted average rate in priceRange. For other types, the
			// name set above is hidden.
			if (region.getType().equals(ItemType.PROPERTY)) {
			((TextView) relative.findViewById(R.id.priceRange))
			.setVisibility(View.VISIBLE);
				String price = Configuration.getPriceFromat(
						region.getAverageRate(), getActivity(),
						region.getPropertyCurrency());
				try {
					((TextView) relative.findViewById(R.id.priceRange))
							.setText(price);
				} catch (Exception e) {
				}

			}else {
				((TextView) relative.findViewById(R.id.priceRange))
				.setVisibility(View.GONE);
			}
			// A null or blank subclass, or an icon lookup that throws, hides the subcategory icon.
			if (region.getSubclass() != null) {
				if (!region.getSubclass().trim().equals("")) {
					try {
						subCategoryImage
								.setImageResource(FileUtil
										.getImageRelatedToFileType(
												getActivity(),
												region.getSubclass()));
					} catch (Exception e) {
						subCategoryImage.setVisibility(View.GONE);
					}
				} else {
					subCategoryImage.setVisibility(View.GONE);
				}
			} else {
				subCategoryImage.setVisibility(View.GONE);
			}

			// Categories 1 to 6 override the subclass icon and force it visible. For example, a
			// blank subclass with category 3 still shows the "resort" icon. Other values keep the
			// subclass result.
			switch (region.getPropertyCategory()) {
			case 1:
				subCategoryImage.setVisibility(View.VISIBLE);
				subCategoryImage.setImageResource(FileUtil
						.getImageRelatedToFileType(getActivity(), "hotel"));
				break;
			case 2:
				subCategoryImage.setVisibility(View.VISIBLE);
				subCategoryImage.setImageResource(FileUtil
						.getImageRelatedToFileType(getActivity(), "suite"));
				break;
			case 3:
				subCategoryImage.setVisibility(View.VISIBLE);
				subCategoryImage.setImageResource(FileUtil
						.getImageRelatedToFileType(getActivity(), "resort"));
				break;
			case 4:
				subCategoryImage.setVisibility(View.VISIBLE);
				subCategoryImage
						.setImageResource(FileUtil.getImageRelatedToFileType(
								getActivity(), "vacation_renta_condo"));
				break;
			case 5:
				subCategoryImage.setVisibility(View.VISIBLE);
				subCategoryImage.setImageResource(FileUtil
						.getImageRelatedToFileType(getActivity(),
								"bed_breakfast"));
				break;
			case 6:
				subCategoryImage.setVisibility(View.VISIBLE);
				subCategoryImage.setImageResource(FileUtil
						.getImageRelatedToFileType(getActivity(),
								"all_inclusive"));
				break;

			default:
				break;
			}
			// Items in the "Hotels" category load their full image, others their thumbnail. A
			// blank URL skips loading and leaves the layout's default image.
			if (region.getCategory().equalsIgnoreCase("Hotels")) {
				if (region.getImage() != null
						&& !region.getImage().trim().equalsIgnoreCase("")) {

					ImageTag tag = imageTagFactory.build(region.getImage(),
							getActivity());
					img.setTag(tag);
					TravelApplication.getImageLoader().getLoader().load(img);

				}
			} else {
				if (region.getThumbnail() != null
						&& !region.getThumbnail().trim()
								.equalsIgnoreCase("")) {

					ImageTag tag = imageTagFactory.build(
							region.getThumbnail(), getActivity());
					img.setTag(tag);
					TravelApplication.getImageLoader().getLoader().load(img);
				}
			}
			// Copied into final locals so each cell's listener captures its own item.
			final Long id = region.getId();
			final String Name = region.getName();
			final ItemType iType = region.getType();

			if (isClickable) {

				relative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (iType.equals(ItemType.REGION)) {
							// When the static back stack is empty, it is seeded with "Home" and
							// its icon together, so the two parallel lists stay the same length.
							// Otherwise the current region's or property's label is recorded.
							if(Configuration.BACKSTACK_ENTRIES.size()>0){
							if (currentRegion != null) {
								FileUtil.setBackStackEntryUI(currentRegion
										.getRegionName().toString(), "", 0, getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
							} else if (currentProperty != null) {
								FileUtil.setBackStackEntryUI(currentProperty
										.getName().toString(), "", 0, getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
							}
							}else {
								Configuration.BACKSTACK_ENTRIES.add("Home");
								Configuration.BACKSTACK_ENTRIES_ICON.add(R.drawable.header_home);
							}
							// Creates a fresh QuickAction on the static ContentActivity reference.
							ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
							
							// Saves the tapped region as the last text search, not a
							// current-location search, before opening its offer details. Failures
							// are ignored.
							try {
								 Configuration conf = new
								 Configuration(getActivity());
								 conf.setLastSearchText(Name);
								 conf.setLastSearchPid(id);
								 conf.setIsCurrentLocation(false);
							} catch (Exception e) {
							}
							
							
							try {

								((BaseActivity) getActivity())
										.showRegionOfferDetailFragmentContent(id,
												false);
							} catch (Exception e) {

							}
						} else if (iType.equals(ItemType.PROPERTY)) {
							// Uses the property label if set, else currentRegion's name. That call
							// is guarded because currentRegion may be null.
							if(Configuration.BACKSTACK_ENTRIES.size()>0){
							if (currentProperty != null) {

								FileUtil.setBackStackEntryUI(currentProperty
										.getName().toString(), "", 0, getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
							} else {

								try {
									FileUtil.setBackStackEntryUI(currentRegion
											.getName().toString(), "", 0, getActivity());
									FileUtil.setFragmentStackDropdown(getActivity());
								} catch (Exception e) {

								}

							}
							}else {
								Configuration.BACKSTACK_ENTRIES.add("Home");
								Configuration.BACKSTACK_ENTRIES_ICON.add(R.drawable.header_home);
							}
							// The first two values of Configuration.getStartDate() are used as
							// start and end timestamps, each converted through Date and
							// stringToDate. Any failure cancels the navigation silently.
							try {

								((BaseActivity) getActivity())
										.showofferDescriptionContent(
												id,
												Configuration
														.stringToDate(new Date(
																Configuration
																		.getStartDate()
																		.get(0))),
												Configuration
														.stringToDate(new Date(
																Configuration
																		.getStartDate()
																		.get(1))),
												false);
							} catch (Exception e) {

							}
						}

					}
				});
			}
			// Every cell can be dragged, whether or not isClickable is set.
			relative.setOnLongClickListener(new DragDropTouchListener(region
					.getId(), region.getCategory()));

			grid.addView(relative);
		}
	}

	public void setClickable(boolean clickable) {
		this.isClickable = clickable;
	}

	public void setTitleTextClickable(boolean clickable) {
		isTitleClickable = clickable;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public void setBlackTitle(boolean isBlack) {
		this.blackTitle = isBlack;
	}

	public void setCurrentRegion(Region currentRegion) {
		this.currentRegion = currentRegion;
	}

	public void setCurrentProperty(Property currentProperty) {
		this.currentProperty = currentProperty;
	}

	/**
	 * Rebuilds the grid from the current regions field, so call setRegions first to show new
	 * items.
	 */
	public void refreshView() {
		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	/**
	 * Replaces the stored hotel list by reference.
	 */
	public void setOfferHotels(List<OfferRequestRelatedHotels> allHotels) {
		allHotelsToSend = allHotels;

	}

	/**
	 * Starts a drag onto the pinboard. The host activity must implement ActivityWithPinboard, or
	 * the cast throws.
	 */
	public final class DragDropTouchListener implements View.OnLongClickListener {

		private Long id;
		private String Type;

		public DragDropTouchListener(Long id, String Type) {
			this.id = id;
			this.Type = Type;
		}

		@Override
		public boolean onLongClick(View view) {
			((ActivityWithPinboard) getActivity()).showPinboard();
			// The clip's first item holds the id as text and the second holds the category. A drop
			// target reads them in that order.
			ClipData data = ClipData.newPlainText("label", String.valueOf(id));
			ClipData.Item item = new ClipData.Item(Type);
			data.addItem(item);
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
			view.startDrag(data, // the data
					shadowBuilder, // the drag shadow builder
					view, // the local state (in this case the view)
					0 // flags
					);
			// Consumes the long click so no normal click follows it.
			return true;
		}
	}
}
