/*
 * Shows a region's photos and a short weather summary. The region arrives through the arguments,
 * set by newInstance or setRegionDetails. onCreateView reads the region, runs setUpGallery and
 * setUpWhetherData, then runs both again through setRegionImageData. setUpGallery picks one of
 * three layouts: a single image loaded through the app image loader, a Picasso-backed list for
 * several images, or a default picture when there are none. setUpWhetherData fills today's
 * temperature and forecast entries 1 and 2, wires the weather links, sets the first photo's
 * attribution and picks a local weather icon. regionDetailWhetherObj holds the region whose
 * weather is on screen, shared across these calls.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.RegionDetails;
import ru.sytero.database.model.RegionImageData;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.RegionGalleryPhones;
import ru.sytero.utils.FileUtil;

public class RegionImagePhones extends FragmentBase {

	private RegionDetails region;
	private List<RegionImageData> gallery;
    /**
     * Source for the weather display. It is set from the region on the first onCreateView, in
     * setRegionImageData only when no network is available, and by every successful pass through
     * setUpWhetherData.
     */
    private RegionDetails regionDetailWhetherObj;
	/**
	 * The platform re-creates fragments through a public no-argument constructor, so state must
	 * come from the arguments.
	 */
	public RegionImagePhones() {

	}
	public static RegionImagePhones newInstance(RegionDetails regionDetails) {
		RegionImagePhones fragment = new RegionImagePhones();
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("extra_region", regionDetails);
	    fragment.setArguments(bundle);
	    return fragment;
	}
	
	/**
	 * Replaces the arguments as well as the field, because onCreateView re-reads the region from
	 * the arguments.
	 */
	public void setRegionDetails(RegionDetails regionDetails) {
		this.region = regionDetails;
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", regionDetails);
		setArguments(bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.detail_region_image_fragment);
		try {
		// Without arguments this throws before any view is touched. Gallery and weather setup are
		// skipped, and setRegionImageData below then fails inside its own catch.
		region = (RegionDetails) getArguments().getSerializable("extra_region");
           gallery = region.getRegionImageList();
	    // The spinner is shown and the weather labels hidden until setUpWhetherData hides the
	    // spinner and reveals them again.
	    getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
	    getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
	    getRelativeLayout(R.id.flikrLayout).setVisibility(View.INVISIBLE);
        
	    if(region != null) {
			getRelativeLayout(R.id.flikrLayout).setVisibility(View.VISIBLE);
			try {
				setUpGallery(region);
	            // Only the first creation seeds the weather source. A source set earlier through
	            // setRegionImageData or setUpWhetherData is kept.
	            if(regionDetailWhetherObj == null) {
	        		regionDetailWhetherObj = region;
	        	}
			} catch (Exception e) {
			}
        }
	    if(regionDetailWhetherObj != null) {
			setUpWhetherData(regionDetailWhetherObj);
		}
	  
	    
		} catch (Exception e) {
		}
	    try {
	    	// Runs the gallery and weather setup a second time with the same region.
	    	setRegionImageData(region);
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
        this.region = regionDetails;
        gallery = region.getRegionImageList();
	    getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
	    getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
	    getRelativeLayout(R.id.flikrLayout).setVisibility(View.INVISIBLE);
        
	    if(region != null) {
			getRelativeLayout(R.id.flikrLayout).setVisibility(View.VISIBLE);
			try {
				setUpGallery(region);
				// When offline, the region passed in becomes the weather source. When online, the
				// previously shown weather object stays.
				if(!FileUtil.isNetworkAvailable(getActivity())) {
					regionDetailWhetherObj = region;
				}
					
			} catch (Exception e) {
			}
        }
	    if(regionDetailWhetherObj != null) {
			setUpWhetherData(regionDetailWhetherObj);
		}
	    
        } catch (Exception e) {
		}
	}
	
	public void setUpGallery( RegionDetails regiontoSet) {
		this.region = regiontoSet; 
		gallery = region.getRegionImageList();
		// Opens the gallery activity without an index as long as the list is non-null, even when
		// it is empty.
		getImageView(R.id.seeFullScreenBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(gallery != null) {
					Intent intent = new Intent(getActivity(), RegionGalleryPhones.class);
					intent.putExtra("extra_region", region);
					startActivity(intent);
				}
			}
		});
		
		try {
			if(gallery!= null && gallery.size()>0) {
				
				// Exactly one image: the list is hidden and the single ImageView is filled. url_z
				// is preferred, url_o is the fallback, and url_t is used as a 150 by 100 preview.
				if(gallery.size() == 1) {
					getListView(R.id.detail_image_list).setVisibility(View.GONE);
					getImageView(R.id.image).setVisibility(View.VISIBLE);
					if(gallery.get(0).getUrl_z()!=null && !gallery.get(0).getUrl_z().trim().equalsIgnoreCase("")) {
						ImageTag tag = imageTagFactory.build(gallery.get(0).getUrl_z(), getActivity());
						tag.setPreviewHeight(100);
						tag.setPreviewWidth(150);
						tag.setPreviewUrl(gallery.get(0).getUrl_t());
						getImageView(R.id.image).setTag(tag);
						TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.image));
						
					} else if(gallery.get(0).getUrl_o()!=null && !gallery.get(0).getUrl_o().trim().equalsIgnoreCase("")) {
						ImageTag tag = imageTagFactory.build(gallery.get(0).getUrl_o(), getActivity());
						tag.setPreviewHeight(100);
						tag.setPreviewWidth(150);
						tag.setPreviewUrl(gallery.get(0).getUrl_t());
						getImageView(R.id.image).setTag(tag);
						TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.image));
						
					} else {
						// Neither URL is usable, so the default picture replaces the image and
						// both the full-screen and gallery buttons are hidden.
						getImageView(R.id.image).setImageResource(R.drawable.default_weather_img_phones);
						getImageView(R.id.seeFullScreenBtn).setVisibility(View.GONE);
						getButton(R.id.btn_see_gallery).setVisibility(View.GONE);
					}
				} else {
					// Two or more images go into the list. The adapter reads the gallery field
					// live, so a later setUpGallery changes what it reports.
					getImageView(R.id.image).setVisibility(View.GONE);
					getListView(R.id.detail_image_list).setVisibility(View.VISIBLE);
					getListView(R.id.detail_image_list).setAdapter(new GalleryListAdapter());
				}
			} else {
				// With a null or empty list only the full-screen button is hidden. The gallery
				// button keeps its current visibility.
				getImageView(R.id.image).setImageResource(R.drawable.default_weather_img_phones);
				getImageView(R.id.seeFullScreenBtn).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		
		try {
			setupView();
		}catch (Exception e) {
		}
	}
	public class GalleryListAdapter extends BaseAdapter {
		public GalleryListAdapter() {
			
		}
		public int getCount() {
			return gallery.size();
		}

		public Object getItem(int position) {
			return gallery.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
			 // Recycled rows reuse the ViewHolder stored in the tag. Only new rows are inflated
			 // and looked up.
			 if(convertView==null)
	         {
	             LayoutInflater inflater = LayoutInflater.from(getActivity());
	             holder = new ViewHolder();
	             try {
	            	 convertView = inflater.inflate(R.layout.phone_gallery_row, parent, false);
		             holder.fullScreen = (ImageView) convertView.findViewById(R.id.seeFullScreenBtn);
		             holder.image = (ImageView) convertView.findViewById(R.id.image);
		             holder.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
				} catch (Exception e) {
					e.printStackTrace();
				}
	             convertView.setTag(holder);
	         } else {
	             	holder = (ViewHolder) convertView.getTag();
	         }
			 try {
				
				 // The spinner is shown on every bind and hidden when the load succeeds or fails.
				 final ProgressBar progess = holder.img_progress;
				 progess.setVisibility(View.VISIBLE);
				 
				 Picasso pica = Picasso.with(getActivity().getApplicationContext());
				 // Loads with the application context. default_image serves as both placeholder
				 // and error image, and both callbacks hide the row's spinner.
				 pica.load(gallery.get(position).getUrl_z()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(holder.image, new Callback() {
					
					@Override
					public void onSuccess() {
						progess.setVisibility(View.GONE);
					}
					
					@Override
					public void onError() {
						progess.setVisibility(View.GONE);
					}
				});
				 
				 // Both the full-screen icon and the image open the gallery at this row's
				 // position.
				 final int pos = position;
				 holder.fullScreen.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showFullScreenImage(pos);
						}
					});
						
						holder.image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								 showFullScreenImage(pos);
							}
						});
			 } catch (Exception e) {
			}
			
			return convertView;
		}

		class ViewHolder {
			ImageView fullScreen;
     		ImageView image;
			ProgressBar img_progress;
		}
		
		/**
		 * Passes the region under "extra_region" and the starting position under "INDEX". Nothing
		 * opens while gallery is null.
		 */
		protected void showFullScreenImage(int pos) {
			
			if(gallery != null) {
				Intent intent = new Intent(getActivity(), RegionGalleryPhones.class);
				intent.putExtra("extra_region", region);
				intent.putExtra("INDEX", pos);
				startActivity(intent);
			}
		}
	}
	
	public void setUpWhetherData(final RegionDetails regiontoSetWheather) {
        
		try {
			getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		} catch (Exception e) {
		}
		final RegionDetails regiontoSetWheatherYahoo = regiontoSetWheather;
		try {
			
			// The today label, today's temperature and the next-day temperature each record a
			// back-stack entry under the region name, then open the weather meta's Yahoo URL
			// titled "Yahoo". The logo opens the R.string.yahoo_whether_link resource instead.
			getTextView(R.id.ItemNameToday).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
		           FileUtil.setBackStackEntryUI(region.getRegionData().getName(),"", 0, getActivity());
				   FileUtil.setFragmentStackDropdown(getActivity());
	    		  ((BaseActivityPhones)getActivity()).showWebViewLinksContent("Yahoo",region.getRegionData().getName(), regiontoSetWheatherYahoo.getRegionWhether().getMetaWhether().getYahooUrl(), false);
	    		}
	    	});
	    	
			getTextView(R.id.TittleTempText).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    		  FileUtil.setBackStackEntryUI(region.getRegionData().getName(),"", 0, getActivity());
		          FileUtil.setFragmentStackDropdown(getActivity());
		          ((BaseActivityPhones)getActivity()).showWebViewLinksContent("Yahoo",region.getRegionData().getName(), regiontoSetWheatherYahoo.getRegionWhether().getMetaWhether().getYahooUrl(), false);
	    		}
	    	});
	    	getTextView(R.id.TittleTempNextDayText).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			FileUtil.setBackStackEntryUI(region.getRegionData().getName(),"", 0, getActivity());
			        FileUtil.setFragmentStackDropdown(getActivity());
			         ((BaseActivityPhones)getActivity()).showWebViewLinksContent("Yahoo",region.getRegionData().getName(), regiontoSetWheatherYahoo.getRegionWhether().getMetaWhether().getYahooUrl(), false);
	    		}
	    	});
	    	getImageView(R.id.yahoo_logo).setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			FileUtil.setBackStackEntryUI(region.getRegionData().getName(),"", 0, getActivity());
			        FileUtil.setFragmentStackDropdown(getActivity());
		          ((BaseActivityPhones)getActivity()).showWebViewLinksContent("Yahoo",region.getRegionData().getName(), getResources().getString(R.string.yahoo_whether_link), false);
	    		}
	    	});
	     
		 getRelativeLayout(R.id.flikrLayout).setVisibility(View.VISIBLE);
		 getTextView(R.id.ItemNameToday).setVisibility(View.VISIBLE);
	    	
	    	regionDetailWhetherObj = regiontoSetWheather;
	    	// A null forecast hides the forecast views. The forecast lines below then throw, the
	    	// catch skips the rest of this block, and the next-day texts stay unset.
	    	int forecastShown = regiontoSetWheather.getRegionWhether().getRegionForecast() == null ? View.INVISIBLE : View.VISIBLE;
			getTextView(R.id.ItemNameToday).setVisibility(forecastShown);
			getImageView(R.id.yahoo_logo).setVisibility(forecastShown);
			getImageView(R.id.whether_img).setVisibility(forecastShown);
			getTextView(R.id.TittleTempNextDay).setVisibility(forecastShown);
			getTextView(R.id.TittleTempNextDayText).setVisibility(forecastShown);
			getTextView(R.id.TittleTempNextOfNext).setVisibility(forecastShown);
			getTextView(R.id.TittleTempNextOfNextText).setVisibility(forecastShown);
		
	    	// Today's text is the actual temperature, then the 0x00B0 character, then the unit.
	    	// The forecast lines follow the same pattern using each day's high.
	    	getTextView(R.id.TittleTempText).setText(""+ regionDetailWhetherObj.getRegionWhether().getMetaWhether().getTempCurrent().getTempActual()+(char)0x00B0 +regionDetailWhetherObj.getRegionWhether().getMetaWhether().getTempUnit());
			// Forecast index 0 is not read here, so the list needs at least three entries. Day
			// names are lowercased before FileUtil maps them to display strings.
			getTextView(R.id.TittleTempNextDay).setText(FileUtil.getStringRelatedToType(getActivity(), regionDetailWhetherObj.getRegionWhether().getRegionForecast().get(1).getForeCastDay().toLowerCase()));
			getTextView(R.id.TittleTempNextDayText).setText(""+regionDetailWhetherObj.getRegionWhether().getRegionForecast().get(1).getForeCastHigh()+(char)0x00B0 +regionDetailWhetherObj.getRegionWhether().getMetaWhether().getTempUnit());
			getTextView(R.id.TittleTempNextOfNext).setText(FileUtil.getStringRelatedToType(getActivity(), regionDetailWhetherObj.getRegionWhether().getRegionForecast().get(2).getForeCastDay().toLowerCase()));
			getTextView(R.id.TittleTempNextOfNextText).setText(""+regionDetailWhetherObj.getRegionWhether().getRegionForecast().get(2).getForeCastHigh()+(char)0x00B0 +regionDetailWhetherObj.getRegionWhether().getMetaWhether().getTempUnit());
		} catch (Exception e) {
		}
		
		try {
		// The inner try lets a missing image list skip only the attribution, while the weather
		// icon is still set.
		try {
			String flikrUrl = region.getRegionImageList().get(0).getFlickrUrl();
			// Builds a link from the first image's Flickr URL and title, followed by the owner
			// name between two string resources, drawn in white.
			String imageName = "<a href="+flikrUrl+">"
					+ region.getRegionImageList().get(0).getTitle()
					+ "</a>";
			TextView autherTextView = getTextView(R.id.byAutherText);
			autherTextView.setMovementMethod(LinkMovementMethod.getInstance());
			autherTextView.setText(Html.fromHtml(imageName+" <br/>"+getResources().getString(R.string.flikr_by_text)+" "
					+  region.getRegionImageList().get(0).getOwnername()+" "+getResources().getString(R.string.creativeCommon_attribution_image)));
			autherTextView.setLinkTextColor(Color.parseColor("#ffffff"));
		} catch (Exception e) {
		}
		String whetherImg = regionDetailWhetherObj.getRegionWhether().getMetaWhether().getWhetherImage();
		Log.v("Whether Url" , "Whether Tag"+whetherImg);
		String whetherURL = "";
		
		// Example: a whetherImg of <img src="a/b/32.gif"/> becomes a/b/32.gif. The lines below
		// then take 32 and look up "wthr_32".
		if(whetherImg.contains("<img src=")) {
			whetherURL = whetherImg.replaceAll("<img src=", "").replaceAll("/>", "").replaceAll("\"", "");
		}
		Log.v("Whether Url" , "Whether Url"+whetherURL);
		// the icon file name of the weather image selects the local "wthr_" drawable
		String iconName = whetherURL.substring(whetherURL.lastIndexOf("/") + 1, whetherURL.lastIndexOf("."));
		getImageView(R.id.whether_img).setImageResource(FileUtil.getImageRelatedToFileType(getActivity(), "wthr_"+iconName));
		}catch (Exception e) {
		}	
	}
	
	@Override
	public void setupView() {
	
		// Unlike the full-screen button, the image opens the gallery only when it holds at least
		// one photo, and passes no starting index.
		getImageView(R.id.image).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(gallery != null && gallery.size() >0) {
				Intent intent = new Intent(getActivity(), RegionGalleryPhones.class);
				intent.putExtra("extra_region", region);
				startActivity(intent);
				} else {
					return;
				}
			}
		});
	}

}
