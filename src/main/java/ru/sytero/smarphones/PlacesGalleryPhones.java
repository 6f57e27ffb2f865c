/*
 * Shows a place's photos full screen, with a strip of thumbnails below. Both pagers read the same
 * image list, which comes from the PlcaesDetailMaster passed in the intent. Selecting a page in
 * the main pager moves the strip, rewrites the caption and moves the gold highlight through
 * listOFAdapterImages. Tapping a photo or an arrow shows the arrows, title, caption and back
 * button, and a shared Handler fades them out again 3 seconds after the last interaction.
 * positionNextPrevious is the shared current index that the swipe, arrow, thumbnail and touch
 * handlers all read and write.
 */
package ru.sytero.smarphones;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.PlaceImage;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.view.utils.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.syteroTouchInterface;

/**
 * Receives photo touches through syteroTouchInterface, since ImagePagerAdapter registers this
 * activity on each PhotoView.
 */
public class PlacesGalleryPhones extends BaseActivity implements
		syteroTouchInterface {

	private HackyViewPager vp;
	private TextView tittleHeader, annotationMain;
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;
	Handler handler = new Handler();
	private MyPagerAdapter adapterBottom;
	private ViewPager galleryBottom;
	private Runnable runable;
	/**
	 * Index of the image on screen; it is read by the arrows and by onImageViewTouched to build
	 * the caption.
	 */
	int positionNextPrevious = 0;
	/**
	 * Last thumbnail tapped in the strip; it is tracked apart from HVPageview, which follows
	 * main-pager selections.
	 */
	private ImageView GalleryPageview = null;
	private ImageView HVPageview = null;
	/**
	 * Thumbnail ImageViews indexed by position, padded with nulls; a position whose thumbnail was
	 * never built has no usable entry here.
	 */
	ArrayList<ImageView> listOFAdapterImages=new ArrayList<ImageView>();
	/**
	 * Makes sure only the first build of thumbnail 0 is drawn highlighted.
	 */
	boolean flagFirstPosition=true;
	/**
	 * Set only when thumbnail 0 gets its initial highlight, so onPageSelected can clear it when
	 * leaving position 0.
	 */
	ImageView firstPositionView=null;
	private ImageButton backButtonGallery;
	private ImageView left,right;
	/**
	 * Stays 0 if reading display metrics fails, and then thumbnail widths keep their layout value.
	 */
	private int widthOfDevice=0;
	private int startIndex=0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view_phones);
		vp = (HackyViewPager) findViewById(R.id.hakkyPager);
		galleryBottom = (ViewPager) findViewById(R.id.GalleryViewitems);
		annotationMain = (TextView) findViewById(R.id.annotationMain);
		tittleHeader = (TextView) findViewById(R.id.tittle);
		try {
		 annotationMain.setLinkTextColor(Color.parseColor("#ffffff"));
		 DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		 widthOfDevice = displayMetrics.widthPixels;
		} catch (Exception e) {
			
		}
		try {
		 startIndex = getIntent().getIntExtra("INDEX", 0);
		} catch (Exception e) {
			
		}
		backButtonGallery=(ImageButton)findViewById(R.id.backButtonGallery);
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		// The caller must pass a PlcaesDetailMaster under "extra_region"; everything below reads
		// placesDetail from it.
		placeDetailMaster = (PlcaesDetailMaster) getIntent().getSerializableExtra(
				"extra_region");
		placesDetail = placeDetailMaster.getResponce().getPlacesDetail().getPlaceDetail();
		try {
			tittleHeader.setText(placesDetail.getPlaceName());
		} catch (Exception e) {

		}
		// All chrome starts hidden and appears only on touch or an arrow tap.
		left.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		tittleHeader.setVisibility(View.GONE);
		backButtonGallery.setVisibility(View.GONE);
		annotationMain.setMovementMethod(new ScrollingMovementMethod());
		annotationMain.setVisibility(View.GONE);
		try {
			// Initial caption credits image 0; with an empty list the get throws and the caption
			// stays unset.
			annotationMain.setText(placesDetail.getPlaceName() + "\n"
					+ new HtmlSpanner().fromHtml(getResources().getString(
							R.string.flikr_by_text)
							+ " &nbsp;"
							+ placesDetail.getPlaceImages().get(0)
									.getAuthorOfImage()));
		} catch (Exception e) {

		}
		// Must be created before either pager is populated: its constructor runs initImageLoader,
		// which sets the imageTagFactory that both adapters use.
		ImagePagerAdapter adapter = new ImagePagerAdapter(
				placesDetail.getPlaceImages());
		adapterBottom = new MyPagerAdapter();
		vp.setAdapter(adapter);
		
		
		galleryBottom.setAdapter(adapterBottom);
		try {
			// The jump to a start index is posted 100 ms later instead of running now; with index
			// 0 nothing is posted and both pagers stay at their first page.
			if (startIndex != 0) {
				if(placesDetail.getPlaceImages().size()>1){
					Handler h = new Handler();
				  runable= new Runnable() {
					
					public void run() {
						// Order matters here: moving vp fires onPageSelected, which itself moves
						// galleryBottom, and the last call then leaves the strip at startIndex.
						galleryBottom.setCurrentItem(startIndex, true);
						vp.setCurrentItem(startIndex, true);
						galleryBottom.setCurrentItem(startIndex, true);
					}
					};
					  h.postDelayed(runable, 100);
				}else{
				Handler h = new Handler();
				  runable= new Runnable() {
					
					public void run() {
						vp.setCurrentItem(startIndex, true);
						galleryBottom.setCurrentItem(startIndex, true);
					}
					};
					  h.postDelayed(runable, 100);
				}
			}
		} catch (Exception e) {

		}

		// Fires for swipes and for every setCurrentItem that changes the page, so it is the one
		// place that syncs caption, strip and highlight.
		vp.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				positionNextPrevious = position;
				try {
					String placeName = placesDetail.getPlaceName();
					// Only non-zero pages get a number; page 2 reads "Name (2)", page 0 just
					// "Name".
					if (position != 0)
						placeName = placesDetail.getPlaceName() + " ("
								+ position + ")";
					annotationMain.setText(placeName
							+ "\n"
							+ new HtmlSpanner().fromHtml(getResources()
									.getString(R.string.flikr_by_text)
									+ " &nbsp;"
									+ placesDetail.getPlaceImages()
											.get(position).getAuthorOfImage()));
				} catch (Exception e) {

				}
				  galleryBottom.setCurrentItem(position);
				// The previous highlight is reset before the new one is set, so only one thumbnail
				// stays gold.
				if (HVPageview != null) {
					HVPageview.setBackgroundColor(Color.parseColor("#0d102f"));
				}
				try {
					listOFAdapterImages.get(positionNextPrevious).setBackgroundColor(
							Color.parseColor("#E2C689"));
				} catch (Exception e) {
					
				}
				// Thumbnail 0's first highlight never passes through HVPageview, so it is cleared
				// here explicitly on any move away from 0.
				if(positionNextPrevious!=0){
					if(firstPositionView!=null)
					firstPositionView.setBackgroundColor(Color.parseColor("#0d102f"));
				}
				// If the thumbnail at this index was never built, the get throws and HVPageview
				// keeps its old view.
				try {
					HVPageview = listOFAdapterImages.get(positionNextPrevious);
				} catch (Exception e) {
					
				}
				
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Starts the first 3 s hide timer; its fade-out sets the chrome to GONE, which it already
		// is.
		scheduleHideButtons();
		left.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Log.v("","Left position::: "+positionNextPrevious);
				// Steps back one image and wraps: from 0 with 5 images it goes to -1 and then to
				// 4. The pager move fires onPageSelected, which updates caption and highlight.
				if(placesDetail.getPlaceImages().size()>=positionNextPrevious){
					positionNextPrevious--;
					// wrap around to the last image
					if(positionNextPrevious<0)
						positionNextPrevious=placesDetail.getPlaceImages().size()-1;
					Log.v("","Left position::: "+positionNextPrevious);
					vp.setCurrentItem(positionNextPrevious, true);
					galleryBottom.setCurrentItem(positionNextPrevious, true);
				}
				// Tapping an arrow shows the chrome and restarts the hide timer through
				// fadeButtons(true).
				backButtonGallery.setVisibility(View.VISIBLE);
				annotationMain.setVisibility(View.VISIBLE);
				tittleHeader.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				fadeButtons(true);
			}
		});
		right.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Log.v("","Right position::: "+positionNextPrevious);
				// Steps forward and wraps: from 4 with 5 images it reaches 5, equal to size, so it
				// goes to 0.
				if(placesDetail.getPlaceImages().size()>positionNextPrevious){
					positionNextPrevious++;
				// wrap around to the first image
				if(placesDetail.getPlaceImages().size()==positionNextPrevious)
					positionNextPrevious=0;
				Log.v("","Right position if::: "+positionNextPrevious);
				vp.setCurrentItem(positionNextPrevious, true);
				galleryBottom.setCurrentItem(positionNextPrevious, true);
				backButtonGallery.setVisibility(View.VISIBLE);
				annotationMain.setVisibility(View.VISIBLE);
				tittleHeader.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				fadeButtons(true);
				}
			}
		});

	}

	@Override
	protected void initImageLoader() {
		// Called from the ImagePagerAdapter constructor; imageTagFactory is null until then.
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();
	}

	@Override
	protected ImageTagFactory createImageTagFactory() {
		// Requests 600x400 images and uses the default drawable both while loading and on error.
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.setWidth(600);
		imageTagFactory.setHeight(400);
		return imageTagFactory;
	}

	/**
	 * Pages of the main pager, one zoomable PhotoView per image.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		List<PlaceImage> images;

		ImagePagerAdapter(List<PlaceImage> items) {
			images = items;

			PlacesGalleryPhones.this.initImageLoader();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each page is added to the pager and returned as its own key, so isViewFromObject
			// compares by identity.
			View view = inflater.inflate(R.layout.gallery_item, null);
			PhotoView img = (PhotoView) view.findViewById(R.id.image);
			ProgressBar loader = (ProgressBar) view
					.findViewById(R.id.progessBarLoader);
			try {
				ImageTag tag = imageTagFactory.build(images.get(position)
						.getPlaceImage(), PlacesGalleryPhones.this);
				// A 100x100 preview is requested from the same URL as the full image.
				tag.setPreviewHeight(100);
				tag.setPreviewWidth(100);
				tag.setPreviewUrl(images.get(position).getPlaceImage());

				img.setTag(tag);
				// The progress bar is passed to the loader with the view; a failure here leaves
				// the page on its default image.
				TravelApplication.getImageLoader().getLoader().load(img, loader);
			} catch (Exception e) {

			}
			// The per-page annotation stays hidden and empty; it is only handed to the touch
			// listener.
			TextView tv = (TextView) view.findViewById(R.id.annotation);
			tv.setVisibility(View.GONE);
			tv.setText(new HtmlSpanner().fromHtml(""));
			// This activity becomes the page's syteroTouchInterface, which calls
			// onImageViewTouched.
			img.setListner(PlacesGalleryPhones.this, tv);
			((ViewPager) collection).addView(view, 0);

			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored across recreation.
			return null;
		}

	}

	private Runnable hideButtonsRunnable = new Runnable() {
		public void run() {
			fadeButtons(false);
		}
	};

	/**
	 * Removing the pending run before reposting makes each call restart the 3 s count instead of
	 * stacking hides.
	 */
	private void scheduleHideButtons() {
		handler.removeCallbacks(hideButtonsRunnable);
		handler.postDelayed(hideButtonsRunnable, 3000);
	}

	/**
	 * Loads one animation per arrow because a single Animation instance cannot drive both views
	 * with their own listeners.
	 */
	private void fadeButtons(final boolean fadeIn) {

		// Fading in restarts the timer, so the chrome stays up for 3 s after the last interaction.
		if (fadeIn) {
			scheduleHideButtons();
		}

		Animation anim;
		Animation anim2;
		if (fadeIn) {
			anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
		} else {
			anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		}

		if (fadeIn) {
			anim2 = AnimationUtils.loadAnimation(this, R.anim.fadein);
		} else {
			anim2 = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		}
		left.startAnimation(anim);
		right.startAnimation(anim2);
		// Visibility changes only when the animation ends, so during a fade-out the views stay
		// VISIBLE; the left arrow's listener also toggles caption, title and back button.
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				Log.v("Fade In", "Fadeout  " + fadeIn);
				if (fadeIn) {
					
					left.setVisibility(View.VISIBLE);
					annotationMain.setVisibility(View.VISIBLE);
					backButtonGallery.setVisibility(View.VISIBLE);
					tittleHeader.setVisibility(View.VISIBLE);
				} else {
					
					left.setVisibility(View.GONE);
					annotationMain.setVisibility(View.GONE);
					backButtonGallery.setVisibility(View.GONE);
					tittleHeader.setVisibility(View.GONE);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		// The right arrow's listener toggles only the right arrow.
		anim2.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (fadeIn) {
					
					right.setVisibility(View.VISIBLE);
				} else {
					
					right.setVisibility(View.GONE);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});

	}

	public void onBackClickedGallery(View v){
		finish();
	}
	
	private PlacesDetailDescriptionBreak1 placesDetail;
	private PlcaesDetailMaster placeDetailMaster;

	/**
	 * Thumbnail strip; a page width of 0.4 shows about two and a half thumbnails across the pager.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		public float getPageWidth(int position) {
			return (0.4f);

		}

		public int getCount() {
			return placesDetail.getPlaceImages().size();
		}

		public Object instantiateItem(View collection, final int position) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder vh = new ViewHolder();
			View view = inflater.inflate(R.layout.bottom_gallery_item, null);
			vh.iv = (ImageView) view.findViewById(R.id.galleryThumbnail);
			vh.iv.setScaleType(ScaleType.FIT_XY);
			if(widthOfDevice!=0){
				try {
					// For example, a 1080-pixel screen gives 432 and an image width of 422,
					// leaving a 10-pixel gap.
					int width=(int)(widthOfDevice*0.4f);
					ViewGroup.LayoutParams iv_params_b = vh.iv.getLayoutParams();
					iv_params_b.width = width-10;
					vh.iv.setLayoutParams(iv_params_b);
				} catch (Exception e) {
					
				}
			}
			view.setTag(Integer.valueOf(position));
			ImageTag tag = imageTagFactory.build(placesDetail.getPlaceImages()
					.get(position).getPlaceImage(), PlacesGalleryPhones.this);
			vh.iv.setTag(tag);
			Log.v("Position", "Position VARI " + position);
			TravelApplication.getImageLoader().getLoader().load(vh.iv);
			// Keeps the latest ImageView for each position at that index in the list.
			while (listOFAdapterImages.size() <= position)
				listOFAdapterImages.add(null);
			listOFAdapterImages.set(position, vh.iv);
			// Every later build, including thumbnail 0 recreated after scrolling, starts dark
			// whatever the current selection is.
			if (flagFirstPosition && position == 0) {
				vh.iv.setBackgroundColor(Color.parseColor("#E2C689"));
				if(firstPositionView==null)
					firstPositionView=vh.iv;
				flagFirstPosition = false;
			} else {
				vh.iv.setBackgroundColor(Color.parseColor("#0d102f"));
			}
			// Highlights the tapped thumbnail, clears the previous tapped one, and moves both
			// pagers. The main pager's move then runs onPageSelected if the page changed.
			vh.iv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ImageView img = (ImageView) v;
					img.setBackgroundColor(Color.parseColor("#E2C689"));
					if (GalleryPageview != null) {
						GalleryPageview.setBackgroundColor(Color
								.parseColor("#0d102f"));
					}
					GalleryPageview = img;
					galleryBottom.setCurrentItem(position);
					vp.setCurrentItem(position);
					positionNextPrevious = position;
				}
			});
			((ViewPager) collection).addView(view, 0);
			
			
			return view;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		public Parcelable saveState() {
			return null;
		}

		public class ViewHolder {
			ImageView iv;

		}

	}
	
	/**
	 * Called on a photo touch; it rebuilds the caption in the same format as onPageSelected from
	 * positionNextPrevious, shows all chrome, and restarts the hide timer.
	 */
	public void onImageViewTouched(TextView tvAnimate) {
		try {
			String placeName = placesDetail.getPlaceName();
			if (positionNextPrevious != 0)
				placeName = placesDetail.getPlaceName() + " ("
						+ positionNextPrevious + ")";
			annotationMain.setText(placeName
					+ "\n"
					+ new HtmlSpanner().fromHtml(getResources().getString(
							R.string.flikr_by_text)
							+ " &nbsp;"
							+ placesDetail.getPlaceImages()
									.get(positionNextPrevious)
									.getAuthorOfImage()));
		} catch (Exception e) {

		}
		backButtonGallery.setVisibility(View.VISIBLE);
		tittleHeader.setVisibility(View.VISIBLE);
		annotationMain.setVisibility(View.VISIBLE);
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		fadeButtons(true);
	}
}
