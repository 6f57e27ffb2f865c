/*
 * Shows a region's images in a full-screen swipeable pager, with a strip of thumbnails below it
 * that is kept on the same position. The region arrives in the "extra_region" intent extra, and
 * the optional "INDEX" extra picks the first image shown. Page swipes, the left and right arrows
 * and thumbnail taps all update positionNextPrevious, which selects the caption: a linked title,
 * the owner and an attribution line. The arrows, title, caption and back button fade out 3 seconds
 * after the last interaction through the shared handler, and touching an image or an arrow brings
 * them back.
 */
package ru.sytero.smarphones;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import ru.sytero.database.model.RegionDetails;
import ru.sytero.database.model.RegionImageData;
import ru.sytero.view.utils.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.syteroTouchInterface;

/**
 * Receives onImageViewTouched from the PhotoView pages, because each page's PhotoView is given
 * this activity as its listener in ImagePagerAdapter.instantiateItem.
 */
public class RegionGalleryPhones extends BaseActivity implements syteroTouchInterface{
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;
	private RegionDetails region;
	private TextView tittleHeader;
	private ViewPager galleryBottom;
	private TextView annotationMain;
	private MyPagerAdapter adapterBottom;
	/**
	 * Only posts and cancels hideButtonsRunnable; the start-position runnables in onCreate each
	 * use their own Handler.
	 */
	Handler handler = new Handler();
	// position variable
	int positionNextPrevious = 0;
	private ImageButton backButtonGallery;
	/**
	 * Last thumbnail tapped in the strip, reset to the dark colour when another thumbnail is
	 * tapped.
	 */
	private ImageView GalleryPageview = null;
	private ImageView left;
	private ImageView right;
	/**
	 * Thumbnail highlighted by the last page selection in the main pager, reset to the dark colour
	 * on the next selection.
	 */
	private ImageView HVPageview = null;
	/**
	 * Thumbnail views indexed by position, filled by MyPagerAdapter.instantiateItem and padded
	 * with nulls so any position can be set.
	 */
	ArrayList<ImageView> listOFAdapterImages = new ArrayList<ImageView>();
	/**
	 * Only the first time position 0 is instantiated does its thumbnail get the gold highlight and
	 * become firstPositionView.
	 */
	boolean flagFirstPosition = true ;
	ImageView firstPositionView = null;
	private HackyViewPager vp;
	/**
	 * Stays 0 if reading the display metrics fails, and then thumbnails keep their layout width.
	 */
	private int widthOfDevice = 0;
	private int startIndex = 0;
	private Runnable  runable ;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery_view_phones);

		vp = (HackyViewPager) findViewById(R.id.hakkyPager);
		galleryBottom = (ViewPager) findViewById(R.id.GalleryViewitems);
		annotationMain = (TextView) findViewById(R.id.annotationMain);
		tittleHeader = (TextView) findViewById(R.id.tittle);
		// Any failure here is swallowed, leaving the link colour and widthOfDevice at their
		// defaults.
		try {
			annotationMain.setLinkTextColor(Color.parseColor("#ffffff"));

			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			widthOfDevice = displayMetrics.widthPixels;
		} catch (Exception e) {

		}
		backButtonGallery = (ImageButton) findViewById(R.id.backButtonGallery);
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);

		region = (RegionDetails) getIntent().getSerializableExtra(
				"extra_region");
		try {
			startIndex = getIntent().getIntExtra("INDEX", 0) ;
		} catch (Exception e) {
		}
		try {
			tittleHeader.setText(region.getRegionData().getName());
		} catch (Exception e) {}
		// The title, arrows, back button and caption start hidden and are shown only once the
		// first caption has been built.
		tittleHeader.setVisibility(View.GONE);
		left.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		backButtonGallery.setVisibility(View.GONE);

		annotationMain.setMovementMethod(new ScrollingMovementMethod());
		annotationMain.setVisibility(View.GONE);

		// An empty image list makes get(0) throw, so the catch skips the rest of this block and
		// the controls stay hidden.
		try {
			String flikrUrl = "";
			try {
				flikrUrl = region.getRegionImageList().get(0).getFlickrUrl() ;
			} catch (Exception e) {}
			// Caption HTML is a link to the Flickr URL with the title as text, a line break, the
			// "by" string, the owner name and the attribution string.
			String imageName = "<a href=" + flikrUrl + ">"
					+ region.getRegionImageList().get(0).getTitle() + "</a>";

			// Replaces the ScrollingMovementMethod set above so the link in the caption can be
			// clicked.
			annotationMain
			.setMovementMethod(android.text.method.LinkMovementMethod
					.getInstance());			
			annotationMain
			.setText(Html
					.fromHtml(imageName
							+ " <br/>"
							+ getResources().getString(R.string.flikr_by_text)
							+ " "
							+ region.getRegionImageList().get(0)
							.getOwnername()
							+ " "
							+ getResources()
							.getString(
									R.string.creativeCommon_attribution_image)));

			backButtonGallery.setVisibility(View.VISIBLE);
			annotationMain.setVisibility(View.VISIBLE);
			tittleHeader.setVisibility(View.VISIBLE);
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		// Both adapters read the same image list: vp shows full images and galleryBottom shows
		// thumbnails.
		final ImagePagerAdapter adapter = new ImagePagerAdapter(
				region.getRegionImageList());
		adapterBottom = new MyPagerAdapter();
		vp.setAdapter(adapter);
		galleryBottom.setAdapter(adapterBottom);

		// Each branch posts its jump to run after onCreate returns, by which time the page
		// listener below is attached, so any page change the jump causes reaches it.
		try {
			if(startIndex != 0){
				Handler h = new Handler();
				runable = new Runnable() {
					@Override
					public void run() {
						vp.setCurrentItem(startIndex, true);
						galleryBottom.setCurrentItem(startIndex, true);
					}
				};
				h.postDelayed(runable, 10);
			}else if(region.getRegionImageList().size() > 1){
				Handler h = new Handler();
				runable = new Runnable() {
					@Override
					public void run() {
						galleryBottom.setCurrentItem(1, true);
						vp.setCurrentItem(0, true);
						galleryBottom.setCurrentItem(0, true);
					}
				};
				h.postDelayed(runable, 100);
			} else{
				Handler h = new Handler();
				runable = new Runnable() {
					@Override
					public void run() {
						vp.setCurrentItem(0, true);							
						galleryBottom.setCurrentItem(0, true);
					}
				};
				h.postDelayed(runable, 100);
			}
		} catch (Exception e) {}
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Shared with the arrows, the thumbnail taps and onImageViewTouched, which all
				// read or write it.
				positionNextPrevious = position;
						
				String flikrUrl = "";
				try {
					flikrUrl = region.getRegionImageList()
							.get(positionNextPrevious).getFlickrUrl();
				} catch (Exception e) {}
				try {
					String imageName = "<a href=" + flikrUrl + ">"
							+ region.getRegionImageList()
							.get(positionNextPrevious).getTitle()
							+ "</a>";

					annotationMain
					.setMovementMethod(android.text.method.LinkMovementMethod
							.getInstance());

					
					annotationMain.setText(Html.fromHtml(imageName
							+ " <br/>"
							+ getResources()
							.getString(R.string.flikr_by_text)
							+ " "
							+ region.getRegionImageList()
							.get(positionNextPrevious)
							.getOwnername()
							+ " "
							+ getResources()
							.getString(
									R.string.creativeCommon_attribution_image)));
				} catch (Exception e) {}
								
				// Keeps the strip on the same position as the main pager.
				galleryBottom.setCurrentItem(position);

				// Un-highlights the previous thumbnail before the new one is highlighted.
				if (HVPageview != null)
					HVPageview.setBackgroundColor(Color.parseColor("#0d102f"));

				try {
					listOFAdapterImages.get(positionNextPrevious).setBackgroundColor(Color.parseColor("#E2C689"));
				} catch (Exception e) {}

				// Thumbnail 0's first highlight is set in instantiateItem rather than here, so
				// HVPageview does not know about it. For example, swiping from 0 to 1 leaves
				// HVPageview null, highlights thumbnail 1, and clears thumbnail 0 here.
				if (positionNextPrevious != 0) {
					if (firstPositionView != null) {
						firstPositionView
						.setBackgroundColor(Color.parseColor("#0d102f"));
					}
				}
				try {
					HVPageview = listOFAdapterImages.get(positionNextPrevious);
				} catch (Exception e) {}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Starts the first 3 second countdown to hiding the controls.
		scheduleHideButtons();

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("", "Left position::: " + positionNextPrevious);
				// Holds for any in-range position. Decrementing wraps: position 0 in a list of 5
				// becomes -1, then 4.
				if(region.getRegionImageList().size() >= positionNextPrevious)
				{
					positionNextPrevious--;
					if (positionNextPrevious < 0) {
						positionNextPrevious = region.getRegionImageList().size() - 1;
					}
				Log.v("", "Left position::: " + positionNextPrevious);
					vp.setCurrentItem(positionNextPrevious, true);
					galleryBottom.setCurrentItem(positionNextPrevious, true);
				}
				backButtonGallery.setVisibility(View.VISIBLE);
				annotationMain.setVisibility(View.VISIBLE);
				tittleHeader.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				fadeButtons(true);
			}
		});

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("", "Right position::: " + positionNextPrevious);

				// Incrementing wraps: position 4 in a list of 5 becomes 5, which equals the size,
				// then 0. Unlike the left arrow, the controls are re-shown only inside this
				// branch.
				if(region.getRegionImageList().size() > positionNextPrevious)
				{	
					positionNextPrevious++;

					if (positionNextPrevious == region.getRegionImageList().size()) {
						positionNextPrevious = 0;
					}

					Log.v("", "Right position if::: " + positionNextPrevious);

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

	/**
	 * Called from the ImagePagerAdapter constructor, so imageTagFactory is ready before either
	 * adapter builds a page.
	 */
	@Override
	protected void initImageLoader() {
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();
	}

	/**
	 * Requests 1500 by 1200 images, with default_image as both the placeholder and the error
	 * image.
	 */
	@Override
	protected ImageTagFactory createImageTagFactory() {
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.setWidth(1500);
		imageTagFactory.setHeight(1200);
		return imageTagFactory;
	}

	/**
	 * Supplies the full-size pages of the main pager, one per RegionImageData.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		List<RegionImageData> images;

		ImagePagerAdapter(List<RegionImageData> items) {
			images = items;
			initImageLoader();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = ((LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.gallery_item, null);

			PhotoView img = (PhotoView) view.findViewById(R.id.image);
			final ProgressBar loader = (ProgressBar) view.findViewById(R.id.progessBarLoader);

			try {

				// Loads url_z as the main image, with url_t shown first as a 300 by 300 preview
				// and the progress bar shown while it loads. Any failure leaves the page without a
				// loaded image.
				ImageTag imageTag = imageTagFactory.build(images.get(position)
						.getUrl_z(), RegionGalleryPhones.this);
				imageTag.setPreviewHeight(300);
				imageTag.setPreviewWidth(300);
				imageTag.setPreviewUrl(images.get(position).getUrl_t());
				img.setTag(imageTag);
				TravelApplication.getImageLoader().getLoader().load(img,loader);
			} catch (Exception e) {}

			// The per-page annotation is hidden and filled with the owner name, then handed to the
			// PhotoView along with the activity as listener.
			final TextView tv = (TextView) view.findViewById(R.id.annotation);
			tv.setVisibility(View.GONE);
			tv.setText(new HtmlSpanner().fromHtml(images.get(position)
					.getOwnername()));

			img.setListner(RegionGalleryPhones.this , tv);
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		/**
		 * Removes the page view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View collection, int position, Object object) {
			((ViewPager) collection).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		/**
		 * Returns null, so no pager state is saved.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Supplies the thumbnail strip. getPageWidth of 0.4 shows about two and a half thumbnails
	 * across the screen.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return region.getRegionImageList().size();
		}

		@Override
		public Object instantiateItem(View collection, final int position) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewHolder vh = new ViewHolder();
			View view = inflater.inflate(R.layout.bottom_gallery_item, null);

			vh.iv = (ImageView) view.findViewById(R.id.galleryThumbnail);
			if (widthOfDevice !=0 ) {
				
				try {
					// Sizes the thumbnail to the 0.4 page width minus 10 pixels: on a 1080 pixel
					// screen, 432 minus 10 gives 422.
					int width = (int) (widthOfDevice * .4f);
					ViewGroup.LayoutParams iv_params_b = vh.iv.getLayoutParams();
					iv_params_b.width = width - 10;
					vh.iv.setLayoutParams(iv_params_b);
				} catch (Exception e) {}
			}
			vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Tags the page view with its position as an Integer.
			view.setTag(Integer.valueOf(position));
			ImageTag imageTag = imageTagFactory.build(region.getRegionImageList().get(position)
					.getUrl_t(), RegionGalleryPhones.this);

			vh.iv.setTag(imageTag);
			Log.v("Position", "Position VARI " + position);

			TravelApplication.getImageLoader().getLoader().load(vh.iv);
			// Pads the list with nulls so set(position) works even when position is beyond its
			// current size.
			while (listOFAdapterImages.size() <= position)
				listOFAdapterImages.add(null);
			listOFAdapterImages.set(position, vh.iv);

			// Later instantiations of any position, including position 0 when the strip recreates
			// it, start in the dark colour.
			if (flagFirstPosition) {
				if(position == 0){
					
					vh.iv.setBackgroundColor(Color.parseColor("#E2C689"));
					if (firstPositionView == null) {
						firstPositionView = vh.iv;
					}
					flagFirstPosition = false;
				} else {
					vh.iv.setBackgroundColor(Color.parseColor("#0d102f"));
				}
			} else {
				vh.iv.setBackgroundColor(Color.parseColor("#0d102f"));
			}

			// A tap highlights the tapped thumbnail, un-highlights the previously tapped one, and
			// moves both pagers and positionNextPrevious to this thumbnail.
			vh.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView img = (ImageView) v;

					img.setBackgroundColor(Color.parseColor("#E2C689"));

					if (GalleryPageview != null) {
						GalleryPageview.setBackgroundColor(Color.parseColor("#0d102f"));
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

		/**
		 * Removes the thumbnail view from the strip. Its entry in listOFAdapterImages is left in
		 * place.
		 */
		@Override
		public void destroyItem(View collection, int position, Object object) {
			((ViewPager) collection).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * Each thumbnail page takes 40 percent of the strip width.
		 */
		@Override
		public float getPageWidth (int position){
			return (0.4f);
		}
		
		public class ViewHolder {
			ImageView iv;
		}
	}

	/**
	 * Runs 3 seconds after the last scheduleHideButtons call and fades the controls out.
	 */
	private Runnable hideButtonsRunnable = new Runnable() {
		@Override
		public void run() {
			fadeButtons(false);
		}
	};

	private void scheduleHideButtons() {
		// Cancelling first means repeated calls restart the countdown instead of queueing several
		// hides.
		handler.removeCallbacks(hideButtonsRunnable);
		handler.postDelayed(hideButtonsRunnable, 3000);
	}

	/**
	 * Fading in restarts the hide countdown, so the controls stay up for 3 seconds after each
	 * interaction.
	 */
	private void fadeButtons(final boolean fadeIn) {
		if (fadeIn) {
			scheduleHideButtons();
		}

		Animation anim,anim2;
		// Each arrow gets its own Animation instance so each can carry its own end listener.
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
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Visibility changes only when the animation ends, so the controls stay on screen
			// while they fade out. The left arrow's listener also switches the title, caption and
			// back button.
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.v("Fade In", "Fadeout  " + fadeIn);
				if (fadeIn) {
					left.setVisibility(View.VISIBLE);
					tittleHeader.setVisibility(View.VISIBLE);
					annotationMain.setVisibility(View.VISIBLE);
					backButtonGallery.setVisibility(View.VISIBLE);
				} else {
					left.setVisibility(View.GONE);
					tittleHeader.setVisibility(View.GONE);
					annotationMain.setVisibility(View.GONE);
					backButtonGallery.setVisibility(View.GONE);
				}
			}
		});

		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			// Switches only the right arrow, to match the left arrow's end state.
			@Override
			public void onAnimationEnd(Animation animation) {
				if (fadeIn) {
					right.setVisibility(View.VISIBLE);
				} else {
					right.setVisibility(View.GONE);
				}
			}
		});
	}

	
	public void onBackClickedGallery(View v) {
		finish();
	}

	/**
	 * Ignores tvAnimate. It rebuilds the caption for positionNextPrevious, shows every control,
	 * and fades the arrows in, which restarts the hide countdown.
	 */
	@Override
	public void onImageViewTouched(TextView tvAnimate) {
		String flikrUrl = "";
		try {
			flikrUrl = region.getRegionImageList()
					.get(positionNextPrevious).getFlickrUrl();
		} catch (Exception e) {}
		try {
			String imageName = "<a href=" + flikrUrl + ">"
					+ region.getRegionImageList()
					.get(positionNextPrevious).getTitle()
					+ "</a>";
			// Sets the link movement method again so the rebuilt caption's link stays clickable.
			annotationMain
			.setMovementMethod(android.text.method.LinkMovementMethod
					.getInstance());
			annotationMain.setText(Html.fromHtml(imageName
					+ " <br/>"
					+ getResources()
					.getString(R.string.flikr_by_text)
					+ " "
					+ region.getRegionImageList()
					.get(positionNextPrevious).getOwnername()
					+ " "
					+ getResources()
					.getString(
							R.string.creativeCommon_attribution_image)));
		} catch (Exception e) {}
		backButtonGallery.setVisibility(View.VISIBLE);
		annotationMain.setVisibility(View.VISIBLE);
		tittleHeader.setVisibility(View.VISIBLE);
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		fadeButtons(true);

	}

}
