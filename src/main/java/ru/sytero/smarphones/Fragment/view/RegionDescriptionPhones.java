/*
 * Shows a region's wiki text as HTML under a heading, with a button that opens the region's wiki
 * link and three search rows that open URLs from regionOtherIfoDataAll. The region, the names and
 * the URL list come from setData or setDescriptionObj; if neither has set a region, onCreate falls
 * back to the fragment arguments. onCreateView finds the views, shows or hides the description
 * block by whether wiki text exists, then calls setupView. setupView builds the search rows, wires
 * the button and renders the HTML. screenName and screenNameLong feed both the heading and the web
 * view titles.
 */
package ru.sytero.smarphones.Fragment.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.R;
import ru.sytero.database.model.RegionOtherIfoData;
import ru.sytero.database.model.WikiDataDAO;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

@SuppressWarnings("deprecation")
public class RegionDescriptionPhones extends FragmentBase {

	private WikiDataDAO region;
	private TextView textViewDescription;
	/**
	 * Used as the web view title for every link opened here, and as the heading whenever
	 * screenNameLong is empty.
	 */
	private String screenName ="";
	private String screenNameLong ="";
	private Button btn_see_Details;

	/**
	 * The region is stored under "extra_region" and read back in onCreate when neither setData nor
	 * setDescriptionObj has set it.
	 */
	public static RegionDescriptionPhones newInstance(WikiDataDAO wiki) {
		RegionDescriptionPhones pageFragment = new RegionDescriptionPhones();
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("extra_region", wiki);
	    pageFragment.setArguments(bundle);
	    return pageFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A region already passed through setData or setDescriptionObj wins; the arguments only
		// fill a still-null region.
		if (region == null && getArguments() != null) {
			region = (WikiDataDAO) getArguments().getSerializable("extra_region");
		}
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.detail_region_desrc_text);
		descrptionLayout = getRelativeLayout(R.id.descrptionLayout);
		textViewDescription = (TextView)view.findViewById(R.id.description_region);
		grid = (LinearLayout) view.findViewById(R.id.contentGridLinear);
		btn_see_Details = (Button) view.findViewById(R.id.btn_see_place);
		// With a null region, getWikiText throws, the catch ignores it, and descrptionLayout keeps
		// the visibility it was inflated with.
		try {
			if(region.getWikiText() != null) {
				descrptionLayout.setVisibility(View.VISIBLE);
			} else {
				descrptionLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		try {
			setupView();
		}catch (Exception e) {
		}

		return view;
	}

	/**
	 * A field rather than a local, so the Runnable posted in setupView reads the heading-plus-text
	 * string built just before it is posted.
	 */
	String htmlString =null;

	/**
	 * Stores the list reference as given, so the row clicks in getGroupView see later changes to
	 * that list.
	 */
	public void setData(WikiDataDAO description, String screenNameToset, String longName, List<RegionOtherIfoData> OtherIfoDataAll) {
		screenName = screenNameToset;
		screenNameLong = longName;
		this.region = description;
		this.regionOtherIfoDataAll = OtherIfoDataAll;
	}
	
	public void setDescriptionObj(WikiDataDAO description, String screenNameToset, String longName, List<RegionOtherIfoData> OtherIfoDataAll) {
		screenName = screenNameToset;
		screenNameLong = longName;
		regionOtherIfoDataAll = OtherIfoDataAll;
		this.region = description;
	}

	@Override
	public void setupView() {
		try {
			getGroupView();	
		} catch (Exception e) {
		}

		try {
			// A click with no region does nothing; otherwise screenName serves as both title
			// arguments and the wiki link is opened.
			btn_see_Details.setVisibility(View.VISIBLE);
		btn_see_Details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (region == null) {
					return;
				}
				((BaseActivityPhones)getActivity()).showWebViewLinksContent(screenName,screenName,region.getWikiLink(), true);
			}
		});
		}catch (Exception e) {

		}

		textViewDescription.setPadding(10, 10, 10, 10);

		try {
			if(region.getWikiText() != null) {
				descrptionLayout.setVisibility(View.VISIBLE);
				// Example: screenNameLong "" and screenName "X" produce "<h5>X</h5><br />"
				// followed by the wiki text; any non-empty long name replaces "X".
				if(screenNameLong.equals("")) {
					htmlString = "<h5>"+screenName+"</h5><br />"+region.getWikiText();
				} else {
					htmlString = "<h5>"+screenNameLong+"</h5><br />"+region.getWikiText();
				}

				// If getActivity() returns null here, the exception lands in the outer catch and
				// the text view stays empty.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							setTextViewHTML(textViewDescription, htmlString);	
							textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
						} catch (Exception e) {
						}
					}
				});

			} else {
				descrptionLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Swaps a URLSpan for a ClickableSpan over the same start, end and flags, then removes the
	 * original so only one span covers the range.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
		try {
			int start = strBuilder.getSpanStart(span);
			int end = strBuilder.getSpanEnd(span);
			int flags = strBuilder.getSpanFlags(span);
			ClickableSpan clickable = new ClickableSpan() {
				@Override
				public void onClick(View view) {
				}
			};
			strBuilder.setSpan(clickable, start, end, flags);
			strBuilder.removeSpan(span);

		}catch (Exception e) {
		}
	}
	/**
	 * getSpans returns an array snapshot, so replacing spans inside the loop does not disturb
	 * iteration; the rebuilt text is set only after every URLSpan is handled.
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = new HtmlSpanner().fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);    
		for(URLSpan span : urls) {
			makeLinkClickable(strBuilder, span);
		}
		text.setText(strBuilder);   

	}
	LinearLayout grid;
	RelativeLayout descrptionLayout;
	public void getGroupView() {
		// Clearing first keeps repeated setupView calls from stacking duplicate rows.
		grid.removeAllViews();
		for(int i=0;i<3;i++) {
			final int positionClickable = i; 
			// Rows 0, 1 and 2 get the bing, google and yandex drawables.
			View relative = LayoutInflater.from(getActivity()).inflate(R.layout.description_search_section, null);
			ImageView img = (ImageView) relative.findViewById(R.id.contentImage);
			switch (i) {
			case 0:
				try {
					img.setImageResource(R.drawable.bing);
				}catch (Exception e) {
				}
				break;
			case 1:
				try {
					img.setImageResource(R.drawable.google);
				}catch (Exception e) {
				}
				break;
			case 2:
				try {
					img.setImageResource(R.drawable.yandex);
				}catch (Exception e) {
				}
				break;
			}
			relative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// each search engine row opens its own entry of regionOtherIfoDataAll
						String link = "";
						// Row 0 reads index 3, row 1 reads index 0 and row 2 reads index 2, so row
						// 0 needs at least four entries. With a shorter list the index exception
						// is caught and the click does nothing.
						switch (positionClickable) {
						case 0:
							link = regionOtherIfoDataAll.get(3).getUrl();
							break;

						case 1:
							link = regionOtherIfoDataAll.get(0).getUrl();
							break;

						case 2:
							link = regionOtherIfoDataAll.get(2).getUrl();
							break;
						}
						// The back-stack entry and dropdown are updated before the web view is
						// shown, all under screenName.
						FileUtil.setBackStackEntryUI(screenName,"", 0, getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
						((BaseActivityPhones)getActivity()).showWebViewLinksContent(screenName,screenName,link, true);
					} catch (Exception e) {
					}
				}
			});
			grid.addView(relative);
		}
	}
	/**
	 * Starts empty, so before setData or setDescriptionObj every row click hits an index exception
	 * and is ignored.
	 */
	List<RegionOtherIfoData> regionOtherIfoDataAll = new ArrayList<RegionOtherIfoData>();
}
