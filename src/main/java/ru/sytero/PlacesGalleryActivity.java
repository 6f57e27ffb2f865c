/*
 * Shows a place's images, read from the "extra_region" intent extra, in two pagers kept in step: a
 * full-size zoomable pager and a bottom strip of thumbnails, each about a seventh of the strip's
 * width. Swiping the main pager, tapping a thumbnail or pressing the left or right arrow moves
 * both pagers and stores the index in positionNextPrevious, which the caption and the arrows read.
 * The caption shows the place name, the index for any image past the first, and the image author
 * credit. The arrows, title, caption and back button appear on any image touch or arrow press, and
 * fade out 3 s after the last one through a single Runnable that is rescheduled each time.
 */
package ru.sytero;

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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.database.model.PlaceImage;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.view.utils.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.syteroTouchInterface;

/**
 * Receives image touches through syteroTouchInterface: each PhotoView page is given this activity
 * as its listener, and onImageViewTouched answers by showing the controls.
 */
public class PlacesGalleryActivity extends BaseActivity implements
		syteroTouchInterface {
	protected ImageManager imageManager;
	/**
	 * Set by initImageLoader, which the ImagePagerAdapter constructor calls; both adapters use it
	 * to turn image URLs into load requests, so it must be set before any page is built.
	 */
	protected ImageTagFactory imageTagFactory;

	private MyPagerAdapter adapterBottom;

	/**
	 * The place being shown; its image list gives both adapters their counts and every caption its
	 * author.
	 */
	private PlacesDetailDescriptionBreak1 placesDetail;
	private PlcaesDetailMaster region = null;
	private ViewPager galleryBottom;
	private HackyViewPager vp;
	private TextView annotationMain;
	private TextView tittleHeader;
	private ImageButton backButtonGallery;
	private ImageView left, right;
	/**
	 * Posts hideButtonsRunnable; it is created along with the activity, so its tasks run on the
	 * main thread.
	 */
	Handler handler = new Handler();

	/**
	 * Index of the image in view, shared by the arrow buttons, the page listener, thumbnail clicks
	 * and onImageViewTouched; the arrows step from this value.
	 */
	int positionNextPrevious = 0;
	private Runnable runable;
	/**
	 * Thumbnail last picked by a click, so the next click can return it to the dark background.
	 */
	private ImageView GalleryPageview = null;
	private ImageView HVPageview = null;

	/**
	 * True until page 0 of the strip is first built; only that first build gets the highlight.
	 */
	boolean flagFirstPosition = true;
	ImageView firstPositionView = null;

	private int widthOfDevice = 0;

	/**
	 * Thumbnail view highlighted most recently by the page listener or by the first build of page
	 * 0; the listener returns it to the dark color before lighting the next one.
	 */
	private View lastSavedView = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view);

		vp = (HackyViewPager) findViewById(R.id.hakkyPager);

		galleryBottom = (ViewPager) findViewById(R.id.GalleryViewitems);

		annotationMain = (TextView) findViewById(R.id.annotationMain);

		tittleHeader = (TextView) findViewById(R.id.tittle);

		try {
			// Links in the caption are drawn white.
			annotationMain.setLinkTextColor(Color.parseColor("#ffffff"));
			
			DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
			
			// Screen width in pixels, used to size thumbnails; if this block fails it stays 0 and
			// thumbnails keep their layout width.
			widthOfDevice = displayMetrics.widthPixels;
		} catch (Exception e) {
		}

		backButtonGallery = (ImageButton) findViewById(R.id.backButtonGallery);

		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		region = (PlcaesDetailMaster) getIntent().getSerializableExtra(
				"extra_region");

		placesDetail = region.getResponce().getPlacesDetail().getPlaceDetail();

		try {
			tittleHeader.setText(placesDetail.getPlaceName());
		} catch (Exception e) {
		}

		// All controls start hidden; an image touch or an arrow press brings them back.
		left.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		tittleHeader.setVisibility(View.GONE);
		backButtonGallery.setVisibility(View.GONE);

		// Lets the caption scroll inside its own bounds when the text is taller than the view.
		annotationMain.setMovementMethod(new ScrollingMovementMethod());
		annotationMain.setVisibility(View.GONE);

		try {
			// Initial caption for image 0; with an empty image list get(0) throws, the catch
			// swallows it and no caption is set.
			annotationMain.setText(placesDetail.getPlaceName()
					+ "\n"
					+ new HtmlSpanner().fromHtml(getResources().getString(
							R.string.flikr_by_text)
							+ " &nbsp;"
							+ placesDetail.getPlaceImages().get(0)
									.getAuthorOfImage()));
		} catch (Exception e) {
		}
		// Must be created before any strip page is built: its constructor runs initImageLoader,
		// which sets the imageTagFactory that MyPagerAdapter also uses.
		final ImagePagerAdapter adapter = new ImagePagerAdapter(
				placesDetail.getPlaceImages());

		adapterBottom = new MyPagerAdapter();

		vp.setAdapter(adapter);

		galleryBottom.setAdapter(adapterBottom);

		// With two or more images, moves both pagers to page 1 and back to 0; the page listener is
		// not yet registered, so no caption update fires here.
		if (placesDetail.getPlaceImages().size() > 1) {
			vp.setCurrentItem(1, true);
			galleryBottom.setCurrentItem(1, true);
			vp.setCurrentItem(0, true);
			galleryBottom.setCurrentItem(0, true);
		}

		try {
			if (placesDetail.getPlaceImages().size() > 1) {
				Handler h = new Handler();
				// Runs 100 ms later on the main thread, after the page listener is registered, and
				// repeats the move of the strip to page 1 and both pagers back to page 0.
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
				// With one image or none, only page 0 can exist, so this just sets both pagers to
				// page 0 after the same delay.
				runable = new Runnable() {

					@Override
					public void run() {
						vp.setCurrentItem(0, true);
						galleryBottom.setCurrentItem(0, true);
						vp.setCurrentItem(0, true);
						galleryBottom.setCurrentItem(0, true);
					}
				};

				h.postDelayed(runable, 100);

			}
		}

		catch (Exception e) {
		}

		vp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps positionNextPrevious in step with swipes, so the arrows continue from the
				// image swiped to.
				positionNextPrevious = arg0;
				try {
					String placeName = placesDetail.getPlaceName();
					// Image 0 shows the bare name; later ones add the index, e.g. position 2 gives
					// "Name (2)".
					if (arg0 != 0) {

						placeName = placesDetail.getPlaceName() + " (" + arg0
								+ ")";
					}
					// If building the caption throws, the catch leaves the previous caption in
					// place.
					annotationMain.setText(placeName
							+ "\n"
							+ new HtmlSpanner().fromHtml(getResources()
									.getString(R.string.flikr_by_text)
									+ " &nbsp;"
									+ placesDetail.getPlaceImages().get(arg0)
											.getAuthorOfImage()));
				} catch (Exception e) {
				}

				// getCurrentView below returns the view the strip last passed to setPrimaryItem,
				// so the strip is moved first.
				galleryBottom.setCurrentItem(arg0);

				View viewBg = adapterBottom.getCurrentView();

				// The previous highlight goes back to the dark color before the new view is lit.
				if (lastSavedView != null) {
					lastSavedView.setBackgroundColor(Color.parseColor("#0d102f"));
				}
				viewBg.setBackgroundColor(Color.parseColor("#E2C689"));
				lastSavedView = viewBg;

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Starts the 3 s hide timer.
		scheduleHideButtons();

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back one image and wraps from the first to the last: with 3 images, index
				// 0 goes to 2.
				if (placesDetail.getPlaceImages().size() >= positionNextPrevious) {
					positionNextPrevious = positionNextPrevious - 1;
					if (positionNextPrevious < 0) {
						positionNextPrevious = placesDetail.getPlaceImages()
								.size() - 1;
					}
					Log.v("", "Left position::: " + positionNextPrevious);
					vp.setCurrentItem(positionNextPrevious, true);
					galleryBottom.setCurrentItem(positionNextPrevious, true);

				}
				// Each press shows all controls and restarts the hide timer through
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

			@Override
			public void onClick(View v) {
				// Each press advances the index to the next image, and from the last image the
				// next press wraps to 0. For
				// example, 3 images: 0 → 1, then 2, then back to 0.
				if (placesDetail.getPlaceImages().size() > positionNextPrevious + 1) {
					positionNextPrevious = positionNextPrevious + 1;
					Log.v("", "Right position if::: " + positionNextPrevious);

					vp.setCurrentItem(positionNextPrevious, true);
					galleryBottom.setCurrentItem(positionNextPrevious, true);

					backButtonGallery.setVisibility(View.VISIBLE);
					annotationMain.setVisibility(View.VISIBLE);
					tittleHeader.setVisibility(View.VISIBLE);
					left.setVisibility(View.VISIBLE);
					right.setVisibility(View.VISIBLE);
					fadeButtons(true);

				} else {
					// Wrap case: the index returns to 0 and the controls are shown the same way as
					// in the branch above.
					positionNextPrevious = 0;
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
		// Takes the shared loader from TravelApplication; the tag factory is built fresh.
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();
	}

	@Override
	protected ImageTagFactory createImageTagFactory() {
		// Requests 600x400 images; one drawable serves as both the placeholder and the image for a
		// failed load.
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.setWidth(600);
		imageTagFactory.setHeight(400);
		return imageTagFactory;
	}

	/**
	 * Adapter for the full-size pager: one zoomable PhotoView page per image, with a progress bar
	 * while it loads.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		List<PlaceImage> images;

		ImagePagerAdapter(List<PlaceImage> items) {
			images = items;
			// Sets imageTagFactory, which both adapters need before their first instantiateItem.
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

			final ProgressBar loader = (ProgressBar) view
					.findViewById(R.id.progessBarLoader);

			try {
				// The tag carries the image URL and a 100x100 preview of the same URL; load()
				// reads it from the view and uses the progress bar during the fetch; any failure
				// is swallowed, so the page is left without a load.
				ImageTag tag = imageTagFactory.build(images.get(position)
						.getPlaceImage(), PlacesGalleryActivity.this);
				tag.setPreviewHeight(100);
				tag.setPreviewWidth(100);
				tag.setPreviewUrl(images.get(position).getPlaceImage());
				img.setTag(tag);
				TravelApplication.getImageLoader().getLoader().load(img, loader);
			} catch (Exception rr) {
			}
			// The page's own annotation stays hidden and empty; it is handed to the PhotoView
			// along with this activity as listener.
			final TextView tv = (TextView) view.findViewById(R.id.annotation);

			tv.setVisibility(View.GONE);
			tv.setText(new HtmlSpanner().fromHtml(""));
			img.setListner(PlacesGalleryActivity.this, tv);
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the inflated views themselves, so identity is the match.
			return arg0 == (View) arg1;
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved; pages are rebuilt from the image list.
			return null;
		}

	}

	/**
	 * Adapter for the thumbnail strip; it records the primary page so the page listener can
	 * highlight it.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return placesDetail.getPlaceImages().size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			mCurrentView = (View) object;
		}

		public View getCurrentView() {
			return mCurrentView;
		}

		private View mCurrentView;

		@Override
		public float getPageWidth(int position) {
			// Each thumbnail takes 14% of the strip's width, so about seven show at once.
			return (0.14f);
		}

		@Override
		public Object instantiateItem(View collection, final int position) {
			LayoutInflater inflater = (LayoutInflater) PlacesGalleryActivity.this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewHolder vh = new ViewHolder();
			View view = inflater.inflate(R.layout.bottom_gallery_item, null);
			vh.iv = (ImageView) view.findViewById(R.id.galleryThumbnail);
			vh.iv.setScaleType(ScaleType.FIT_XY);
			

			if (widthOfDevice != 0) {
				try {
					// Sized from the screen width to match the page fraction, less 10 px: 1080 px
					// gives (int)(1080*0.14f) = 151, so the image is 141 px wide.
					int width = (int) (widthOfDevice * 0.14f);

					LayoutParams iv_params_b = vh.iv.getLayoutParams();
					iv_params_b.width = width-10;
					vh.iv.setLayoutParams(iv_params_b);
				} catch (Exception e) {
				}
			}

			// The container is tagged with its index; the image view carries the load request
			// instead.
			view.setTag(position);

			ImageTag tag = imageTagFactory.build(placesDetail.getPlaceImages()
					.get(position).getPlaceImage(),
					PlacesGalleryActivity.this);

			vh.iv.setTag(tag);

			Log.v("Position", "Position VARI " + position);

			// load() takes its request from the ImageTag set on the view just above, so setTag
			// must come first.
			TravelApplication.getImageLoader().getLoader().load(vh.iv);

			// Only the first build of page 0 is lit and becomes lastSavedView; pages built later,
			// page 0 included, start dark.
			if (flagFirstPosition && position == 0) {
				vh.iv.setBackgroundColor(Color.parseColor("#E2C689"));
				if (firstPositionView == null) {
					firstPositionView = vh.iv;
				}
				lastSavedView = vh.iv;
				flagFirstPosition = false;
			} else {
				vh.iv.setBackgroundColor(Color.parseColor("#0d102f"));
			}

			// A thumbnail click lights that thumbnail, darkens the one clicked before, and moves
			// both pagers and positionNextPrevious to its index; position is final, so each
			// listener keeps its own page index.
			vh.iv.setOnClickListener(new OnClickListener() {

				@Override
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

		/**
		 * Holds the thumbnail view found in each inflated strip item.
		 */
		public class ViewHolder {
			ImageView iv;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	private void scheduleHideButtons() {
		// Removing first keeps a single pending hide: taps at 0 s and 2 s hide the controls at 5
		// s.
		handler.removeCallbacks(hideButtonsRunnable);
		handler.postDelayed(hideButtonsRunnable, 3000);
	}

	private Runnable hideButtonsRunnable = new Runnable() {
		@Override
		public void run() {
			fadeButtons(false);
		}
	};

	/**
	 * Animates the arrows in or out and sets the final visibility when each animation ends; fading
	 * in also restarts the hide timer.
	 */
	private void fadeButtons(final boolean fadeIn) {
		if (fadeIn) {
			scheduleHideButtons();
		}

		Animation anim = fadeIn ? AnimationUtils.loadAnimation(this,
				R.anim.fadein) : AnimationUtils.loadAnimation(this,
				R.anim.fadeout);

		// Each arrow gets its own Animation instance, so each has its own end listener.
		Animation anim2 = fadeIn ? AnimationUtils.loadAnimation(this,
				R.anim.fadein) : AnimationUtils.loadAnimation(this,
				R.anim.fadeout);

		left.startAnimation(anim);

		right.startAnimation(anim2);

		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.v("Fade In", "Fadeout  " + fadeIn);
				// The left arrow's listener also shows or hides the caption, back button and
				// title, so those follow the end of the left animation.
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
		});

		anim2.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The right arrow's listener only changes the right arrow.
				if (fadeIn) {
					right.setVisibility(View.VISIBLE);
				} else {
					right.setVisibility(View.GONE);
				}

			}
		});

	}

	/**
	 * The View parameter gives this the shape of a click handler; it is not read.
	 */
	public void onBackClickedGallery(View v) {
		finish();
	}

	@Override
	public void onImageViewTouched(TextView tvAnimate) {

		try {
			String placeName = placesDetail.getPlaceName();
			if (positionNextPrevious != 0) {

				placeName = placesDetail.getPlaceName() + " ("
						+ positionNextPrevious + ")";
			}

			annotationMain.setText(placeName
					+ "\n"
					+ new HtmlSpanner().fromHtml(getResources().getString(
							R.string.flikr_by_text)
							+ " &nbsp;"
							+ placesDetail.getPlaceImages()
									.get(positionNextPrevious)
									.getAuthorOfImage()));
		} catch (Exception rr) {
		}

		backButtonGallery.setVisibility(View.VISIBLE);
		tittleHeader.setVisibility(View.VISIBLE);
		annotationMain.setVisibility(View.VISIBLE);
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		fadeButtons(true);
	}

}
