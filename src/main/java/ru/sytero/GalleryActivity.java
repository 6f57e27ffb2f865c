/*
 * Shows a region's image gallery as a full-screen zoomable pager (vp) kept in step with a bottom
 * strip of thumbnails (galleryBottom), both built from the Gallery loaded in onCreate. Swipes, the
 * left and right arrows and thumbnail taps all route through positionNextPrevious, which each of
 * them updates. The selected thumbnail is marked by swapping background colours. The caption,
 * title, back button and arrows are shown on interaction and faded out 3 s after the last one
 * through scheduleHideButtons and fadeButtons. Zoom gestures on a photo call back into
 * onImageViewTouched, which redisplays the caption and controls.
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

import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.view.utils.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.syteroTouchInterface;

public class GalleryActivity extends BaseActivity  implements syteroTouchInterface{
	private MyPagerAdapter adapterBottom;
	private TextView tittleHeader;
	private ImageButton backButtonGallery;
	private Gallery gallery;
	private HackyViewPager vp;
	private ViewPager galleryBottom; 
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;
	private String Name;
	private int position = 0;
	private Runnable runable;
	Handler handler = new Handler();
	/**
	 * Index of the image shown in the main pager; the arrows, thumbnail taps and onPageSelected
	 * all write it, and every caption lookup reads it.
	 */
	int positionNextPrevious = 0;
	/**
	 * Thumbnail last highlighted by a tap; its background is reset to the normal colour when
	 * another thumbnail is tapped.
	 */
	private ImageView GalleryPageview = null;
	private ImageView HVPageview = null;
	 /**
	  * Lets only the first creation of thumbnail 0 be highlighted; firstPositionView keeps that
	  * view so onPageSelected can unhighlight it later.
	  */
	 boolean flagFirstPosition = true;
	 ImageView  firstPositionView = null;
	
	private ImageView left;
	private ImageView right ;
	
	private TextView annotationMain;
	
	/**
	 * Pixel size of the preview image shown while the full photo loads.
	 */
	private int THUMB_IMAGE_SIZE = 100;
	/**
	 * Screen width in pixels; it stays 0 if reading the display metrics fails, and then thumbnails
	 * keep their layout width.
	 */
	private int widthOfDevice = 0 ;
	/**
	 * Thumbnail highlighted by the last onPageSelected call.
	 */
	private View lastSavedView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view);
		vp = (HackyViewPager) findViewById(R.id.hakkyPager);
		galleryBottom = (ViewPager) findViewById(R.id.GalleryViewitems);
		annotationMain = (TextView) findViewById(R.id.annotationMain);
        // Link colour and screen width are set inside a try, so a failure here leaves
        // widthOfDevice at 0 instead of stopping the screen.
        try{
			annotationMain.setLinkTextColor(Color.parseColor("#ffffff"));
		    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		     widthOfDevice = displayMetrics.widthPixels;
        }catch (Exception e) {
		}
		
		backButtonGallery =  (ImageButton) findViewById(R.id.backButtonGallery);
		left = (ImageView) findViewById(R.id.left);
		right= (ImageView) findViewById(R.id.right);
		tittleHeader = (TextView) findViewById(R.id.tittle);
		// The region id picks the gallery and defaults to 0 when the extra is absent; the item
		// name becomes the header title.
		Long regionId = getIntent().getLongExtra("extra_region", 0L);
		Name = getIntent().getStringExtra("detail_item_name");
		gallery = DatabaseQueryHelper.getGallery(regionId,getHelper());
		// Controls start hidden and are shown only once the caption has been built below.
		left.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		tittleHeader.setVisibility(View.GONE);
		backButtonGallery.setVisibility(View.GONE);
		annotationMain.setMovementMethod(new ScrollingMovementMethod());
		annotationMain.setVisibility(View.GONE);
		String flikrUrl="https://test.travel-guide.example/flickr";
		   try{
		    	// The caption is split on "-OR-": part 0 becomes link text and part 1 follows the
		    	// flikr_by_text string. With fewer than two parts, caption[1] throws and the catch
		    	// shows the name plus the whole caption instead. positionNextPrevious is still 0
		    	// here, so this is the first image's caption.
		    	String[] caption = gallery.getImages().get(positionNextPrevious).getCaption().split("-OR-");
		    	String imageName="<a href="+flikrUrl+">"+caption[0]+"</a>";
		    	annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
				annotationMain.setText(Html.fromHtml(imageName+" <br/>"+getResources().getString(R.string.flikr_by_text)+" "+caption[1]+" "+getResources().getString(R.string.creativeCommon_attribution_image)));
				tittleHeader.setText(Name);
				backButtonGallery.setVisibility(View.VISIBLE);
				tittleHeader.setVisibility(View.VISIBLE);
				annotationMain.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			
			}
		    catch(final Exception e){
		    	annotationMain.setText(Name+"\n"+ new HtmlSpanner().fromHtml(gallery.getImages().get(0).getCaption()));
		    	tittleHeader.setText(Name);
		    	backButtonGallery.setVisibility(View.VISIBLE);
		    	tittleHeader.setVisibility(View.VISIBLE);
		    	annotationMain.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}
		// The adapter constructor calls initImageLoader, so imageTagFactory exists before any page
		// is created.
		ImagePagerAdapter adapter = new ImagePagerAdapter(gallery.getImages());
		adapterBottom = new MyPagerAdapter();
		vp.setAdapter(adapter);
		galleryBottom.setAdapter(adapterBottom);
		try {
			// Initial selection is posted 100 ms later rather than run inside onCreate. With more
			// than one image the strip is moved to item 1 and back to 0 around selecting image 0
			// in the main pager.
			if (gallery.getImages().size() > 1) {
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
		}catch(final Exception e){
			
		}
		// The same delayed selection is posted a second time, reusing the runable field; both
		// posted tasks run.
		try {
			if (gallery.getImages().size() > 1) {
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
		}catch(final Exception e){
			
		}
		
		//OnPageChange listener , main Pager for selection of image
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the shared index in step with swipes, so the arrows and onImageViewTouched
				// continue from the swiped-to image.
				positionNextPrevious = arg0;
				String flikrUrl="https://test.travel-guide.example/flickr";
				try{
					// Same caption parsing and fallback as in onCreate, applied to the newly
					// selected image.
					String[] caption = gallery.getImages().get(positionNextPrevious).getCaption().split("-OR-");
					String imageName="<a href="+flikrUrl+">"+caption[0]+"</a>";
					annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
					annotationMain.setText(Html.fromHtml(imageName+" <br/>"+getResources().getString(R.string.flikr_by_text)+" "+caption[1]+" "+getResources().getString(R.string.creativeCommon_attribution_image)));
				}catch(final Exception e){
					annotationMain.setText(Name+"\n"+ new HtmlSpanner().fromHtml(gallery.getImages().get(arg0).getCaption()));
				}
				
				galleryBottom.setCurrentItem(arg0);
				
				// The highlight moves from lastSavedView to the view the strip adapter last
				// reported as primary. On the first call lastSavedView falls back to
				// firstPositionView, the thumbnail highlighted when the strip was first built.
				View  viewBg= adapterBottom.getCurrentView();
				if(lastSavedView== null)
				{
				 lastSavedView = firstPositionView;
				}
				if(lastSavedView!= null)
				{
				 lastSavedView.setBackgroundColor(Color.parseColor("#0d102f"));
				}
				viewBg.setBackgroundColor(Color.parseColor("#E2C689"));
				lastSavedView= viewBg;
			}

		
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			
			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		
		//hide the next and previous buttons and text user has not interacted with the image in 3 seconds
		scheduleHideButtons();
		left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Steps back one image and wraps around: with 5 images at index 0, the index
				// becomes -1 and is reset to 4. The controls are then made visible and faded in,
				// which also restarts the 3 s hide timer.
				Log.v("", "Left position::: " + positionNextPrevious);

				if (gallery.getImages().size() >= positionNextPrevious) {
					positionNextPrevious = positionNextPrevious - 1;
					if (positionNextPrevious < 0)
						positionNextPrevious = gallery.getImages().size() - 1;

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

			public void onClick(View v) {
				Log.v("", "Right position::: " + positionNextPrevious);
				// Steps forward and wraps around: with 5 images at index 4, the index becomes 5,
				// equals the size, and is reset to 0.
				if (gallery.getImages().size() > positionNextPrevious) {
					positionNextPrevious = positionNextPrevious + 1;
					if (positionNextPrevious == gallery.getImages().size())
						positionNextPrevious = 0;
					Log.v("", "Right position if::: " + positionNextPrevious);
					vp.setCurrentItem(positionNextPrevious, true);
					galleryBottom.setCurrentItem(positionNextPrevious, true);
					
					// Unlike the left arrow, the controls are reshown only when the index check
					// passes.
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
		// Uses the application-wide image loader; called from the ImagePagerAdapter constructor.
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();
	}

	@Override
	protected ImageTagFactory createImageTagFactory() {
		// Tags built from this factory show default_image while loading and on error, use a
		// THUMB_IMAGE_SIZE preview, and request a 1500 by 1200 image.
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.usePreviewImage(THUMB_IMAGE_SIZE, THUMB_IMAGE_SIZE, true);
		imageTagFactory.setWidth(1500);
		imageTagFactory.setHeight(1200);
		return imageTagFactory;
	}

	/**
	 * Full-size page adapter over the list given to its constructor; each page is a PhotoView with
	 * a progress bar and a hidden caption view.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		List<Image> images ;
        ImagePagerAdapter(List<Image> items){
    		this.images=items;
    		initImageLoader();
    	}
		
		@Override
		public int getCount() {
			return this.images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {                                                              
			
			LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.gallery_item, null);
            PhotoView img = (PhotoView)view.findViewById(R.id.image);
            ProgressBar loader=(ProgressBar)view.findViewById(R.id.progessBarLoader);
            // The tag carries the full image URL, plus the thumbnail URL as a 100 by 100 preview.
            // The loader reads it from the view's tag, so setTag must come before load.
            ImageTag tag = imageTagFactory.build(this.images.get(position).getImage(),GalleryActivity.this) ;
		    tag.setPreviewHeight(THUMB_IMAGE_SIZE);
			tag.setPreviewWidth(THUMB_IMAGE_SIZE);
			tag.setPreviewUrl(this.images.get(position).getThumbnail());
		    img.setTag(tag);
		    try{
			// Load errors are ignored, so one bad image does not stop the page from being created.
			TravelApplication.getImageLoader().getLoader().load(img,loader);
		    }catch(Exception e){
		    	
		    }
			    // Set Caption text view and passed to the zoom view for double tap and pinch state
                TextView tv=(TextView)view.findViewById(R.id.annotation);
                // The per-page caption view stays hidden. It is handed, along with this activity,
                // to the PhotoView, whose zoom and double-tap callbacks arrive in
                // onImageViewTouched.
                tv.setVisibility(View.GONE);
                tv.setText( new HtmlSpanner().fromHtml(this.images.get(position).getCaption()));
                img.setListner(GalleryActivity.this,tv);
			             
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
			// Returning null means no adapter state is saved with the pager.
			return null;
		}
	}

	/**
	 * Thumbnail strip adapter. It reads the gallery field directly and tracks the primary page so
	 * onPageSelected can highlight it.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private View mCurrentView;

		@Override
		public int getCount() {
			return gallery.getImages().size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// The pager calls this with its current page's object, which getCurrentView then hands
			// to onPageSelected.
			mCurrentView = (View) object;
		}

		@Override
		public float getPageWidth(int position) {
			// Each thumbnail page takes 14% of the strip width, so about seven show at once (1 /
			// 0.14 ≈ 7.1).
			return 0.14f;
		}

		public View getCurrentView() {
			return mCurrentView;
		}

		@Override
		public Object instantiateItem(View collection, final int position) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder vh = new ViewHolder();
			View view = inflater.inflate(R.layout.bottom_gallery_item, null);
			vh.iv = (ImageView) view.findViewById(R.id.galleryThumbnail);
			vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			if(widthOfDevice!= 0){
				try{
			    // Matches the image width to the 0.14 page width less a 10 px gap: on a 1080 px
			    // screen, 1080 × 0.14 = 151.2, cast to 151, so the image gets 141 px.
			    int width = (int) (widthOfDevice * 0.14f);
			    ViewGroup.LayoutParams iv_params_b = vh.iv.getLayoutParams();
			    iv_params_b.width = width-10;
			    vh.iv.setLayoutParams(iv_params_b);
				}catch(Exception e){
					
				}
			
			}
			view.setTag(position);
			ImageTag tag = imageTagFactory.build(gallery.getImages().get(position).getThumbnail() ,GalleryActivity.this) ;
		    vh.iv.setTag(tag);
		    try{
			TravelApplication.getImageLoader().getLoader().load(vh.iv);
		    }catch(Exception e){
		    	
		    }
			// Only the first position-0 thumbnail ever created gets the highlight colour; a later
			// re-creation of page 0, after it has been destroyed, starts with the normal colour.
			if(flagFirstPosition && position== 0)
			{
				vh.iv.setBackgroundColor(Color.parseColor("#E2C689"));
				if ( firstPositionView == null) {
					firstPositionView = vh.iv;
				}
				
				flagFirstPosition = false;
			}
			else
			{
				vh.iv.setBackgroundColor(Color.parseColor("#0d102f"));
			}
			vh.iv.setOnClickListener(new View.OnClickListener() {

				// A tap highlights the tapped thumbnail, clears the one from the previous tap and
				// moves both pagers. The vp change fires onPageSelected when the page actually
				// changes.
				public void onClick(View v) {
					
					ImageView img = (ImageView)v;
					img.setBackgroundColor(Color.parseColor("#E2C689"));
					if (GalleryPageview != null) {
						GalleryPageview.setBackgroundColor(Color.parseColor("#0d102f"));
					}
					GalleryPageview= img;
					
					galleryBottom.setCurrentItem(position);
					vp.setCurrentItem(position);
					positionNextPrevious = position;
				}
			});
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
			return null;
		}

		public class ViewHolder {
			ImageView iv;
		}
	}
	

    //method called to set new timer task to hide the view after 3 sec. of user interaction with image
	private void scheduleHideButtons() {
	     // Removing first keeps one pending hide at a time, so each interaction pushes the hide
	     // back to 3 s from now.
	     handler.removeCallbacks(hideButtonsRunnable);
	     handler.postDelayed(hideButtonsRunnable, 3000);
	}
	private Runnable hideButtonsRunnable = new Runnable() {
		@Override
		public void run() {
			fadeButtons(false);
	    }
	};
	private void fadeButtons(final boolean fadeIn) {
	    // Fading in also restarts the hide timer, so the controls stay up for 3 s after the last
	    // interaction.
	    if (fadeIn) {
	        scheduleHideButtons();
	    }
	   
	    Animation leftAnimation;
	    if (fadeIn) {
	    	leftAnimation = AnimationUtils.loadAnimation(GalleryActivity.this, R.anim.fadein);
	    } else {
	    	leftAnimation = AnimationUtils.loadAnimation(GalleryActivity.this, R.anim.fadeout);
	    }
	    
	    Animation rightAnimation;
	    if (fadeIn) {
	    	rightAnimation = AnimationUtils.loadAnimation(GalleryActivity.this, R.anim.fadein);
	    } else {
	    	rightAnimation = AnimationUtils.loadAnimation(GalleryActivity.this, R.anim.fadeout);
	    }
	 
	   
	    left.startAnimation(leftAnimation);
	    right.startAnimation(rightAnimation);
	    
	    
	    // Visibility is set only when each animation ends. The left listener toggles the left
	    // arrow, caption, back button and title, while the right listener toggles only the right
	    // arrow.
	    leftAnimation.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	        }
	 
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	        }
	 
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	Log.v("Fade In", "Fadeout  "+fadeIn);
	        	if(fadeIn)
	        	{
	        		left.setVisibility(View.VISIBLE);
					annotationMain.setVisibility(View.VISIBLE);
					backButtonGallery.setVisibility(View.VISIBLE);
					tittleHeader.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
	                left.setVisibility(View.GONE);
					annotationMain.setVisibility(View.GONE);
					backButtonGallery.setVisibility(View.GONE);
					tittleHeader.setVisibility(View.GONE);
	        	}
	        }
	    });
	    rightAnimation.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	        }
	 
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	        }
	 
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	if(fadeIn)
	        	{
	        		
	        		right.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
	                
	        		right.setVisibility(View.GONE);
	        	}

	        }
	    });
	    
	   
	}
	//Will be called when back button in Gallery is clicked 
	public void onBackClickedGallery(View v) {
		finish();
	}
	//will be called when image in zoom is getting scale/double tap
	@Override
	public void onImageViewTouched(TextView tvAnimate) {
		// Rebuilds the caption for positionNextPrevious with the same parsing and fallback as
		// onPageSelected, shows every control, then fades them in, which starts the 3 s hide
		// timer.
		String flikrUrl="https://test.travel-guide.example/flickr";
		   try{
				String[] caption = gallery.getImages().get(positionNextPrevious).getCaption().split("-OR-");
	            String imageName="<a href="+flikrUrl+">"+caption[0]+"</a>";
	            annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
				annotationMain.setText(Html.fromHtml(imageName+ " <br/>"+getResources().getString(R.string.flikr_by_text)+" "+caption[1]+" "+getResources().getString(R.string.creativeCommon_attribution_image)));
				tittleHeader.setText(Name);
				backButtonGallery.setVisibility(View.VISIBLE);
				tittleHeader.setVisibility(View.VISIBLE);
				annotationMain.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			
			} 
		    catch(final Exception e){
				annotationMain.setText(Name+"\n"+ new HtmlSpanner().fromHtml(gallery.getImages().get(positionNextPrevious).getCaption()));
				tittleHeader.setText(Name);
				backButtonGallery.setVisibility(View.VISIBLE);
				tittleHeader.setVisibility(View.VISIBLE);
				annotationMain.setVisibility(View.VISIBLE);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}
		   fadeButtons(true);
	}
}
