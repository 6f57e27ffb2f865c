/*
 * Shows a region's images in a full-size swipe pager, with a strip of thumbnails below, a caption
 * (linked title, owner, attribution) and left/right arrows that wrap around. onCreate reads the
 * region from the intent, builds both adapters and wires the big pager's page changes to refresh
 * the caption, sync the strip and move the thumbnail highlight. The current index lives in
 * positionNextPrevious, which page changes, arrow clicks and thumbnail clicks write and the
 * caption builders read. The overlay of arrows, title, caption and back button fades out 3 seconds
 * after the last interaction, through one Handler runnable that every fade-in reschedules.
 */
package ru.sytero;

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

import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.database.model.RegionDetails;
import ru.sytero.database.model.RegionImageData;
import ru.sytero.view.utils.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.syteroTouchInterface;

public class RegionGalleryActivity extends BaseActivity implements syteroTouchInterface {

	private RegionDetails region;
	private HackyViewPager vp;
	private MyPagerAdapter adapterBottom;
	private ViewPager galleryBottom;
	private ImageView left, right;
	private ImageButton backButtonGallery;
	/**
	 * Holds the runnable that makes the first selection once the pagers have had 100 ms to lay
	 * out.
	 */
	private Runnable runable;
	private TextView annotationMain, tittleHeader;

	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;
	Handler handler = new Handler();
	/**
	 * Index of the image on screen; it must stay within 0..size-1 because the caption code indexes
	 * the image list with it.
	 */
	int positionNextPrevious = 0;
	/**
	 * Thumbnail last highlighted by a thumbnail click, reset to the normal color on the next
	 * click.
	 */
	private ImageView GalleryPageview = null, HVPageview = null;
	/**
	 * Lets only the first creation of thumbnail 0 receive the highlight color; later re-creations
	 * of item 0 get the normal background.
	 */
	boolean flagFirstPosition = true;
	/**
	 * Thumbnail 0 as highlighted at start-up; the first page selection resets its color and clears
	 * this reference.
	 */
	ImageView firstPositionView = null;
	/**
	 * Screen width in pixels, used to size thumbnails; it stays 0 if reading the metrics fails,
	 * and then thumbnails keep their layout width.
	 */
	private int widthOfDevice = 0;
	/**
	 * Thumbnail page view highlighted by the previous page selection, so the next selection can
	 * restore its normal color.
	 */
	private View lastSavedView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.gallery_view);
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

		// The overlay starts hidden and is shown only if the first image's caption can be built
		// below.
		backButtonGallery = (ImageButton) findViewById(R.id.backButtonGallery);
		backButtonGallery.setVisibility(View.GONE);
		annotationMain.setVisibility(View.GONE);

		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);

		left.setVisibility(View.GONE);
		right.setVisibility(View.GONE);

		region = (RegionDetails) getIntent().getSerializableExtra("extra_region");

		try {
			// If the region data or its name is missing, the title simply stays empty.
			tittleHeader.setText(region.getRegionData().getName());
		} catch (Exception e) {

		}
		tittleHeader.setVisibility(View.GONE);
		annotationMain.setMovementMethod(new ScrollingMovementMethod());

		try {

			String flikrUrl;
			try {
				// A missing Flickr URL gives an empty href, but the caption is still built.
				flikrUrl = region.getRegionImageList().get(0).getFlickrUrl();
			} catch (Exception e) {
				flikrUrl = "";
			}
			// An empty image list throws here, so the whole overlay stays hidden and no arrows
			// appear.
			String imageName = "<a href=" + flikrUrl + ">" + region.getRegionImageList().get(0).getTitle() + "</a>";
			// Replaces the scrolling method set above so the title link can be clicked.
			annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
			annotationMain.setText(Html.fromHtml(imageName + " <br/>" + this.getResources().getString(R.string.flikr_by_text) + " "
					+ region.getRegionImageList().get(0).getOwnername() + " "
					+ this.getResources().getString(R.string.creativeCommon_attribution_image)));

			backButtonGallery.setVisibility(View.VISIBLE);
			annotationMain.setVisibility(View.VISIBLE);
			tittleHeader.setVisibility(View.VISIBLE);
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}

		// Creating this adapter calls initImageLoader, so imageTagFactory exists before either
		// adapter builds a page; the thumbnail adapter created next depends on that.
		ImagePagerAdapter adapter = new ImagePagerAdapter(region.getRegionImageList());
		adapterBottom = new MyPagerAdapter();

		vp.setAdapter(adapter);
		galleryBottom.setAdapter(adapterBottom);

		try {
			// After 100 ms both pagers are set to item 0; with more than one image the strip is
			// first moved to item 1, so its later move to 0 is a real change of item.
			if (region.getRegionImageList().size() > 1) {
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
			} else {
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
		} catch (Exception e) {
		}

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				positionNextPrevious = position;

				String flikrUrl;
				try {
					flikrUrl = region.getRegionImageList().get(positionNextPrevious).getFlickrUrl();
				} catch (Exception e) {
					flikrUrl = "";
				}

				try {
					String imageName = "<a href=" + flikrUrl + ">"
							+ region.getRegionImageList().get(positionNextPrevious).getTitle() + "</a>";
					annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
					annotationMain
							.setText(Html.fromHtml(imageName + " <br/>" + RegionGalleryActivity.this.getResources().getString(R.string.flikr_by_text)
									+ " " + region.getRegionImageList().get(positionNextPrevious).getOwnername() + " "
									+ RegionGalleryActivity.this.getResources().getString(R.string.creativeCommon_attribution_image)));
				} catch (Exception e) {
				}
				// Keeps the thumbnail strip on the same index as the big pager.
				galleryBottom.setCurrentItem(position);

				// highlight the selected thumbnail and reset the previous one
				View viewBg = adapterBottom.getCurrentView();
				if (lastSavedView != null) {
					lastSavedView.setBackgroundColor(Color.parseColor("#0d102f"));
				}
				// The start-up highlight of thumbnail 0 is not in lastSavedView, so it is reset
				// here once and then forgotten.
				if (firstPositionView != null) {
					firstPositionView.setBackgroundColor(Color.parseColor("#0d102f"));
					firstPositionView = null;
				}
				viewBg.setBackgroundColor(Color.parseColor("#E2C689"));
				lastSavedView = viewBg;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Starts the 3-second timer that first hides the overlay after opening.
		scheduleHideButtons();

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("", "Left position::: " + positionNextPrevious);
				// Steps back one image and wraps to the end: with 5 images, index 0 becomes -1 and
				// then 4.
				if (region.getRegionImageList().size() >= positionNextPrevious) {
					positionNextPrevious -= 1;
					if (positionNextPrevious < 0) {
						positionNextPrevious = region.getRegionImageList().size() - 1;
					}
					Log.v("", "Left position::: " + positionNextPrevious);

					// Moving the big pager fires onPageSelected, which rebuilds the caption and
					// moves the highlight.
					vp.setCurrentItem(positionNextPrevious, true);
					galleryBottom.setCurrentItem(positionNextPrevious, true);
				}
				// The left arrow shows the overlay and restarts the hide timer after its step.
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
				// Steps forward and wraps to the start: with 5 images, index 4 becomes 5, which
				// equals the size, so it goes to 0.
				if (region.getRegionImageList().size() > positionNextPrevious) {

					positionNextPrevious += 1;
					if (positionNextPrevious == region.getRegionImageList().size()) {
						positionNextPrevious = 0;
					}
					Log.v("", "Right position if::: " + positionNextPrevious);
					vp.setCurrentItem(positionNextPrevious, true);
					galleryBottom.setCurrentItem(positionNextPrevious, true);
					// The right arrow shows the overlay and restarts the hide timer only inside
					// its size check.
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
		// Runs from the ImagePagerAdapter constructor, which sets the shared loader and tag
		// factory used by both adapters.
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();

	}

	@Override
	protected ImageTagFactory createImageTagFactory() {
		// Tags ask for images up to 1500 by 1200 and use default_image both while loading and
		// after a failed load.
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.setWidth(1500);
		imageTagFactory.setHeight(1200);
		return imageTagFactory;
	}

	/**
	 * Adapter for the full-size pager; each page is a zoomable photo, a progress bar and a hidden
	 * owner annotation.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		List<RegionImageData> images;

		ImagePagerAdapter(List<RegionImageData> items) {
			super();
			images = items;
			initImageLoader();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.gallery_item, null);

			PhotoView img = (PhotoView) view.findViewById(R.id.image);
			ProgressBar loader = (ProgressBar) view.findViewById(R.id.progessBarLoader);
			try {
				// Loads the large url_z image and shows the url_t thumbnail as a 300 by 300
				// preview meanwhile; the progress bar is handed to the loader. Any failure leaves
				// the default image.
				ImageTag tag = imageTagFactory.build(images.get(position).getUrl_z(), RegionGalleryActivity.this);
				tag.setPreviewHeight(300);
				tag.setPreviewWidth(300);
				tag.setPreviewUrl(images.get(position).getUrl_t());
				img.setTag(tag);
				TravelApplication.getImageLoader().getLoader()
				.load(img, loader);

			} catch (Exception e) {
			}
			// The annotation holds the owner name but stays hidden; it is passed with the activity
			// as the photo's touch listener.
			TextView tv = (TextView) view.findViewById(R.id.annotation);
			tv.setVisibility(View.GONE);
			tv.setText(new HtmlSpanner().fromHtml(images.get(position).getOwnername()));

			img.setListner(RegionGalleryActivity.this, tv);

			((ViewPager) collection).addView(view, 0);

			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, so a view matches only itself.
			return view == ((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Adapter for the thumbnail strip; it reads the region's image list on every call and records
	 * the primary item for the highlight logic.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private View mCurrentView;

		public int getCount() {
			return region.getRegionImageList().size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The pager reports its current item here; onPageSelected reads it through
			// getCurrentView.
			mCurrentView = (View) object;
		}

		public View getCurrentView() {
			return mCurrentView;
		}

		@Override
		public float getPageWidth(int position) {
			// Each thumbnail takes 14% of the strip's width, so about seven fit on screen.
			float v = 0.14f;
			return v;
		}

		public Object instantiateItem(View collection, final int position) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder vh = new ViewHolder();
			View convertView = null;
			convertView = inflater.inflate(R.layout.bottom_gallery_item, null);

			vh.iv = (ImageView) convertView.findViewById(R.id.galleryThumbnail);
			if (widthOfDevice != 0) {
				try {
					// Matches the image to its page width less a 10 px margin: on a 1080 px
					// screen, 1080 × 0.14 = 151, and 151 - 10 = 141 px.
					int width = (int) (widthOfDevice * 0.14f);
					ViewGroup.LayoutParams iv_params_b = vh.iv.getLayoutParams();
					iv_params_b.width = (int) (width - 10);
					vh.iv.setLayoutParams(iv_params_b);
				} catch (Exception e) {
				}
			}

			vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(position);

			String url_t = region.getRegionImageList().get(position).getUrl_t();
			// Thumbnails use the same tag factory as the big pages, with the small url_t image.
			ImageTag tag = imageTagFactory.build(url_t, RegionGalleryActivity.this);
			vh.iv.setTag(tag);
			Log.v("Position", "Position VARI " + position);
			TravelApplication.getImageLoader().getLoader()
					.load(vh.iv);

			// Thumbnail 0 is highlighted at start-up before any page has been selected.
			if (flagFirstPosition && position == 0) {
				vh.iv.setBackgroundColor(Color.parseColor("#E2C689"));

				if (firstPositionView == null) {
					firstPositionView = vh.iv;
				}

				flagFirstPosition = false;
			} else {
				vh.iv.setBackgroundColor(Color.parseColor("#0d102f"));
			}

			vh.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlights the clicked thumbnail, moves both pagers to it and updates the
					// shared index; the big pager's page change then also sets the caption and
					// highlight.
					final ImageView img = (ImageView) v;

					if (GalleryPageview != null) {
						GalleryPageview.setBackgroundColor(Color.parseColor("#0d102f"));
					}
					img.setBackgroundColor(Color.parseColor("#E2C689"));
					GalleryPageview = img;

					galleryBottom.setCurrentItem(position);
					vp.setCurrentItem(position);
					positionNextPrevious = position;
				}
			});
			((ViewPager) collection).addView(convertView, 0);
			return convertView;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		public class ViewHolder {
			ImageView iv;
		}

	}

	/**
	 * Posted by scheduleHideButtons; runs the fade-out that hides the overlay.
	 */
	private Runnable hideButtonsRunnable = new Runnable() {
		@Override
		public void run() {
			fadeButtons(false);
		}
	};

	private void scheduleHideButtons() {
		// Removing first keeps only one pending hide, so each call restarts the full 3000 ms.
		handler.removeCallbacks(hideButtonsRunnable);
		handler.postDelayed(hideButtonsRunnable, 3000);
	}

	/**
	 * Animates the arrows in or out, and when each animation ends it sets the matching views to
	 * visible or gone; a fade-in also restarts the hide timer.
	 */
	private void fadeButtons(final boolean fadeIn) {
		if (fadeIn) {
			scheduleHideButtons();
		}

		Animation anim;
		if (fadeIn)
			anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
		else
			anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		// A second instance so each arrow has its own listener: the first one's end switches the
		// left arrow, title, caption and back button, the second's only the right arrow.
		Animation anim2;
		if (fadeIn)
			anim2 = AnimationUtils.loadAnimation(this, R.anim.fadein);
		else
			anim2 = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		left.startAnimation(anim);
		right.startAnimation(anim2);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.v("Fade In", "Fadeout  " + fadeIn);
				if (fadeIn) {
					left.setVisibility(View.VISIBLE);
					tittleHeader.setVisibility(View.VISIBLE);
					annotationMain.setVisibility(View.VISIBLE);
					backButtonGallery.setVisibility(View.VISIBLE);
				} else {
					// Title, caption and back button are not animated; they vanish at once when
					// the left arrow's fade-out ends.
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
			public void onAnimationRepeat(Animation animation) {
			}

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
		// Closes the gallery.
		finish();
	}

	@Override
	public void onImageViewTouched(TextView tvAnimate) {
		// Called through syteroTouchInterface when the photo is touched. It rebuilds the caption
		// for the current index and shows the overlay again.
		String flikrUrl;
		try {
			// Builds the same caption as onPageSelected, for the index in positionNextPrevious.
			flikrUrl = region.getRegionImageList().get(positionNextPrevious).getFlickrUrl();
		} catch (Exception e) {
			flikrUrl = "";
		}

		try {
			String imageName = "<a href=" + flikrUrl + ">"
					+ region.getRegionImageList().get(positionNextPrevious).getTitle() + "</a>";
			annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
			annotationMain
					.setText(Html.fromHtml(imageName + " <br/>" + RegionGalleryActivity.this.getResources().getString(R.string.flikr_by_text)
							+ " " + region.getRegionImageList().get(positionNextPrevious).getOwnername() + " "
							+ RegionGalleryActivity.this.getResources().getString(R.string.creativeCommon_attribution_image)));
		} catch (Exception e) {
		}
		// The overlay is made visible at once, then faded in, and the hide timer restarts.
		backButtonGallery.setVisibility(View.VISIBLE);
		annotationMain.setVisibility(View.VISIBLE);
		tittleHeader.setVisibility(View.VISIBLE);
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		fadeButtons(true);
	}
}
