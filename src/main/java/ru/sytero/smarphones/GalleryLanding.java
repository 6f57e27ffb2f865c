/*
 * Shows one database gallery as a full-screen pager of zoomable photos with a strip of thumbnails
 * below it, and keeps the two pagers, the caption and the highlighted thumbnail in step. onCreate
 * reads the intent extras, loads the gallery through DatabaseQueryHelper and gives its image list
 * to both adapters. Swiping the main pager, tapping a thumbnail or pressing the left or right
 * arrow all move both pagers and update the shared index positionNextPrevious, which the caption
 * code reads. The overlay controls fade out three seconds after the last interaction; arrow
 * presses and photo touches fade them back in and restart that timer.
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
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.view.utils.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.syteroTouchInterface;

/*
* Main Class To keep The images ready for Gallery Landing
* */
public class GalleryLanding  extends BaseActivity implements syteroTouchInterface {
    /**
     * Set once in onCreate before either adapter is built; both adapters and every listener read
     * its image list, so page counts and captions come from the same list.
     */
    private Gallery gallery;

    /**
     * Set by initImageLoader, which the ImagePagerAdapter constructor calls, so it stays null
     * until that adapter exists; MyPagerAdapter also builds its tags with it.
     */
    protected ImageTagFactory imageTagFactory;

    protected ImageManager imageManager;

    private MyPagerAdapter adapterBottom;

    private HackyViewPager vp;

    private ViewPager galleryBottom;

    private ImageButton backButtonGallery;

    private TextView tittleHeader;

    private String Name;

    private TextView annotationMain;

    private ImageView left, right;

    private int position = 0;

    private Runnable runable;

    /**
     * Index of the photo now shown, shared by swipe, arrow, thumbnail and touch handlers; the
     * caption code reads it, so each path that changes the page must update it.
     */
    int positionNextPrevious = 0;

    /**
     * GalleryPageview is the thumbnail last tapped and HVPageview the one last highlighted by a
     * swipe; each is reset to the normal background when a newer one takes its place.
     */
    private ImageView GalleryPageview = null, HVPageview = null;

    /**
     * Thumbnail views indexed by page position; slots for pages the strip has not created yet hold
     * null.
     */
    ArrayList<ImageView> listOFAdapterImages = new ArrayList<>();

    /**
     * The first thumbnail is highlighted only the first time position 0 is created, and
     * firstPositionView keeps it so onPageSelected can clear that highlight after the user moves
     * away.
     */
    boolean flagFirstPosition = true;
    ImageView firstPositionView = null;

    /**
     * Width and height in pixels of the preview image the loader shows while the full photo
     * downloads.
     */
    private int THUMB_IMAGE_SIZE = 100;
    /**
     * Screen width in pixels; if reading the display metrics fails it stays 0 and thumbnails keep
     * their layout width.
     */
    private int widthOfDevice = 0;

    private int startIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_view_phones);

        vp = (HackyViewPager) findViewById(R.id.hakkyPager);
        galleryBottom = (ViewPager) findViewById(R.id.GalleryViewitems);
        annotationMain = (TextView) findViewById(R.id.annotationMain);
        try {
            // Any failure here is swallowed, and the only effect is that widthOfDevice keeps 0.
            annotationMain.setLinkTextColor(Color.parseColor("#ffffff"));

            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            widthOfDevice = displayMetrics.widthPixels;
        } catch (Exception e) {

        }
        try {
            startIndex = getIntent().getIntExtra("INDEX", 0);
        } catch (Exception e) {
        }

        backButtonGallery = (ImageButton) findViewById(R.id.backButtonGallery);
        left = (ImageView) findViewById(R.id.left);
        right = (ImageView) findViewById(R.id.right);
        tittleHeader = (TextView) findViewById(R.id.tittle);

        // The "INDEX" extra chooses both the gallery to load and, through startIndex, the page the
        // pagers jump to.
        Long regionId = getIntent().getLongExtra("extra_region", 0);
        int index = getIntent().getIntExtra("INDEX", 0);
        Name = getIntent().getStringExtra("detail_item_name");

        gallery = DatabaseQueryHelper.getGallery(index, regionId,
                getHelper());

        // Controls start hidden and are shown again by whichever caption branch below completes.
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        tittleHeader.setVisibility(View.GONE);
        backButtonGallery.setVisibility(View.GONE);
        annotationMain.setMovementMethod(new ScrollingMovementMethod());
        annotationMain.setVisibility(View.GONE);

        final String flikrUrl = "https://test.gallery-site.example/flickr";

        try {
            // Captions are split on "-OR-": for "Sunset-OR-Ann" the link text is "Sunset" and the
            // author text is "Ann". With no "-OR-", caption[1] throws and the catch shows the
            // gallery name above the caption rendered by HtmlSpanner.
            final String[] caption = gallery.getImages().get(positionNextPrevious).getCaption().split("-OR-");

            String imageName = "<a href="+flikrUrl+">"+caption[0]+"</a>";
            annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
            annotationMain.setText(Html.fromHtml(imageName +" <br/>"+this.getResources().getString(R.string.flikr_by_text)+" "+caption[1]+" "+this.getResources().getString(R.string.creativeCommon_attribution_image)));

            tittleHeader.setText(Name);
            backButtonGallery.setVisibility(View.VISIBLE);
            tittleHeader.setVisibility(View.VISIBLE);
            annotationMain.setVisibility(View.VISIBLE);

            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);

        } catch (Exception e) {

            // The fallback always reads image 0, which matches positionNextPrevious at this point.
            annotationMain.setText((Name+"\n"+new HtmlSpanner().fromHtml(gallery.getImages()
                    .get(0).getCaption())));

            tittleHeader.setText(Name);
            backButtonGallery.setVisibility(View.VISIBLE);
            tittleHeader.setVisibility(View.VISIBLE);
            annotationMain.setVisibility(View.VISIBLE);

            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }

        // The ImagePagerAdapter must be created first: its constructor sets imageTagFactory, which
        // MyPagerAdapter.instantiateItem uses.
        ImagePagerAdapter adapter = new ImagePagerAdapter(gallery.getImages());
        adapterBottom = new MyPagerAdapter();

        vp.setAdapter(adapter);
        galleryBottom.setAdapter(adapterBottom);

        // The jump is posted 100 ms later so it runs after onCreate returns and both pagers have
        // their adapters attached; moving to startIndex also fires onPageSelected, which sets the
        // caption and highlight.
        try {
            if (startIndex != 0) {
                Handler h = new Handler();
                runable = new Runnable() {
                    @Override
                    public void run() {
                        vp.setCurrentItem(startIndex, true);
                        galleryBottom.setCurrentItem(startIndex, true);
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

        try {
            if (startIndex != 0) {
                Handler h = new Handler();
                runable = new Runnable() {
                    @Override
                    public void run() {
                        vp.setCurrentItem(startIndex, true);
                        galleryBottom.setCurrentItem(startIndex, true);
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
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {

                // Store the swiped position so the arrows, thumbnail highlight and touch caption
                // all work from the page actually shown.
                positionNextPrevious = position;

                final String flikrUrl = "https://test.gallery-site.example/flickr";
                try {
                    final String[] caption = gallery.getImages().get(positionNextPrevious).getCaption()
                            .split("-OR-");
                    String imageName = "<a href="+flikrUrl+">"+caption[0]+"</a>";

                    annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
                    annotationMain.setText(Html.fromHtml(imageName +" <br/>"+
                            getResources().getString(R.string.flikr_by_text)+" "+caption[1]+" "+
                            getResources().getString(R.string.creativeCommon_attribution_image)));

                } catch (Exception e) {
                    annotationMain.setText((Name + "\n" + new HtmlSpanner()
                            .fromHtml(gallery.getImages().get(position).getCaption())));
                }
                // Scroll the thumbnail strip to match the main pager.
                galleryBottom.setCurrentItem(position);

                // Clear the highlight left by the previous swipe before highlighting the new
                // thumbnail.
                if (HVPageview != null) {
                    HVPageview.setBackgroundColor(Color.parseColor("#0d102f"));
                }
                try {
                    // listOFAdapterImages holds each thumbnail at its page position. An index
                    // whose thumbnail is not created yet is ignored by the catch, and no
                    // thumbnail is highlighted.
                    listOFAdapterImages.get(positionNextPrevious)
                            .setBackgroundColor(Color.parseColor("#E2C689"));
                } catch (Exception e) {
                }

                // At position 0 the first thumbnail keeps its highlight. At any other position,
                // the highlight given to it when it was first created is cleared.
                if (positionNextPrevious == 0) {

                } else if (firstPositionView != null) {
                    firstPositionView.setBackgroundColor(Color.parseColor("#0d102f"));
                }
                try {
                    HVPageview = listOFAdapterImages.get(positionNextPrevious);
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Start the three-second timer that fades the controls out if the user does nothing.
        scheduleHideButtons();

        // Steps back one photo and wraps from the first photo to the last. With 5 images and index
        // 0, the index becomes -1 and then 4. Both pagers move, and the controls are shown with
        // the hide timer restarted.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("", "Left position::: " + positionNextPrevious);
                if (gallery.getImages().size() >= positionNextPrevious) {
                    positionNextPrevious--;
                    if (positionNextPrevious < 0) {
                        positionNextPrevious = gallery.getImages().size() - 1;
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

        // Steps forward one photo and wraps from the last photo to the first. With 5 images and
        // index 4, the index becomes 5 and then 0. Both pagers move and the controls fade back in.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("", "Right position::: " + positionNextPrevious);
                if (gallery.getImages().size() > positionNextPrevious) {
                    positionNextPrevious++;
                    if (positionNextPrevious == gallery.getImages().size()) {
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

    @Override
    protected void initImageLoader() {
        // Uses the application's shared loader, so both pagers load through the same instance.
        imageManager = TravelApplication.getImageLoader();
        imageTagFactory = createImageTagFactory();
    }

    @Override
    protected ImageTagFactory createImageTagFactory() {
        // The same default image is shown while loading and on error. A 100 by 100 preview is
        // shown first, and the full image is requested at 1500 by 1200.
        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
        imageTagFactory.setDefaultImageResId(R.drawable.default_image);
        imageTagFactory.setErrorImageId(R.drawable.default_image);
        imageTagFactory.usePreviewImage(THUMB_IMAGE_SIZE, THUMB_IMAGE_SIZE, true);
        imageTagFactory.setWidth(1500);
        imageTagFactory.setHeight(1200);
        return imageTagFactory;
    }

    /**
     * Removing any pending hide first keeps only one in the queue, so the controls hide three
     * seconds after the latest interaction and not after the first one.
     */
    private void scheduleHideButtons() {
        handler.removeCallbacks(hideButtonsRunnable);
        handler.postDelayed(hideButtonsRunnable, 3000);
    }

    /**
     * Created when the activity is constructed, before onCreate, so scheduleHideButtons can use it
     * even though it is declared below that method; the no-argument Handler posts to the looper of
     * the creating thread.
     */
    Handler handler = new Handler();

    private Runnable hideButtonsRunnable = new Runnable() {
        @Override
        public void run() {
            fadeButtons(false);
        }
    };

    /**
     * Fading in also restarts the hide timer. Left and right each get their own Animation so each
     * can end with its own listener. Visibility changes only when an animation ends.
     */
    private void fadeButtons(final boolean fadeIn) {
        if (fadeIn) {
            scheduleHideButtons();
        }

        final Animation anim;
        if (fadeIn) {
            anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        }

        Animation anim2;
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

            @Override
            public void onAnimationEnd(Animation animation) {
                // Caption, back button and title are not animated; they appear or disappear
                // together with the left arrow when its animation ends.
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
        finish();
    }

    /**
     * Full-screen pages for the main pager. Each page is a zoomable PhotoView loaded from the
     * image URL, with the thumbnail URL as its preview.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        List<Image> images;

        ImagePagerAdapter(List<Image> items) {
            images = items;
            initImageLoader();
        }

        public int getCount() {
            return images.size();
        }

        /**
         * The ProgressBar is given to the loader along with the image view. The page's own
         * annotation TextView stays hidden and is passed with this activity to the PhotoView,
         * whose touches come back through onImageViewTouched.
         */
        public Object instantiateItem(View collection, int position) {

            LayoutInflater inflater = (LayoutInflater) collection.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.gallery_item, null);

            PhotoView img = (PhotoView) view.findViewById(R.id.image);
            ProgressBar loader = (ProgressBar) view.findViewById(R.id.progessBarLoader);

            ImageTag tag = imageTagFactory.build(images.get(position).getImage(), GalleryLanding.this);
            tag.setPreviewHeight(THUMB_IMAGE_SIZE);
            tag.setPreviewWidth(THUMB_IMAGE_SIZE);
            tag.setPreviewUrl(images.get(position).getThumbnail());
            img.setTag(tag);

            try {
                TravelApplication.getImageLoader().getLoader().load(img, loader);
            } catch (Exception e) {
            }

            TextView tv = (TextView) view.findViewById(R.id.annotation);
            tv.setVisibility(View.GONE);
            tv.setText(new HtmlSpanner().fromHtml(images.get(position).getCaption()));
            img.setListner(GalleryLanding.this, tv);

            ((ViewPager) collection).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is enough to match a page
            // to its key.
            return arg0 == ((View) arg1);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across recreation.
            return null;
        }
    }

    /**
     * Rebuilds the caption for positionNextPrevious, shows every control and restarts the hide
     * timer through fadeButtons(true). The TextView argument is not read.
     */
    @Override
    public void onImageViewTouched(TextView tvAnimate) {
        final String flikrUrl = "https://test.gallery-site.example/flickr";

        try {
            final String[] caption = gallery.getImages().get(positionNextPrevious).getCaption().split("-OR-");

            String imageName = "<a href="+flikrUrl+">"+caption[0]+"</a>";
            annotationMain.setMovementMethod(LinkMovementMethod.getInstance());
            annotationMain.setText(Html.fromHtml(imageName +" <br/>"+this.getResources().getString(R.string.flikr_by_text)+" "+caption[1]+" "+this.getResources().getString(R.string.creativeCommon_attribution_image)));

            tittleHeader.setText(Name);
            backButtonGallery.setVisibility(View.VISIBLE);
            tittleHeader.setVisibility(View.VISIBLE);
            annotationMain.setVisibility(View.VISIBLE);

            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);

        } catch (Exception e) {

            // Unlike the fallback in onCreate, this one reads the current index and not image 0.
            annotationMain.setText((Name+"\n"+new HtmlSpanner().fromHtml(gallery.getImages()
                    .get(positionNextPrevious).getCaption())));

            tittleHeader.setText(Name);
            backButtonGallery.setVisibility(View.VISIBLE);
            tittleHeader.setVisibility(View.VISIBLE);
            annotationMain.setVisibility(View.VISIBLE);

            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }

        fadeButtons(true);
    }

    /**
     * Thumbnail strip under the main pager. Each item loads only the thumbnail URL, records its
     * view in listOFAdapterImages, and on a tap moves both pagers.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return gallery.getImages().size();
        }

        @Override
        public float getPageWidth(int position) {
            // Each thumbnail takes 40% of the strip width, so about two and a half show at once.
            return 0.40f;
        }

        @Override
        public Object instantiateItem(View collection, final int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder vh = new ViewHolder();
            View view = inflater.inflate(R.layout.bottom_gallery_item, null);
            vh.iv = (ImageView) view.findViewById(R.id.galleryThumbnail);
            vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (widthOfDevice != 0) {
                try {
                    // The image width follows the 40% page width, minus 10 px of spacing. On a
                    // 1080 px screen that is 432, so 422 px.
                    int width = (int) ((float) widthOfDevice * 0.4f);
                    ViewGroup.LayoutParams iv_params_b = vh.iv.getLayoutParams();
                    iv_params_b.width = width - 10;
                    vh.iv.setLayoutParams(iv_params_b);
                } catch (Exception e) {
                }
            }

            view.setTag(position);

            ImageTag tag = imageTagFactory.build(gallery.getImages().get(position).getThumbnail(), GalleryLanding.this);
            vh.iv.setTag(tag);

            try {
                TravelApplication.getImageLoader().getLoader().load(vh.iv);
            } catch (Exception e) {
            }

            // Pages can be created out of order, so the list is padded first. If position 3 comes
            // first on an empty list, four nulls are added and slot 3 is then set.
            while (listOFAdapterImages.size() <= position)
                listOFAdapterImages.add(null);
            listOFAdapterImages.set(position, vh.iv);

            // Only the first creation of position 0 gets the highlight; any later item, or
            // position 0 recreated after paging, gets the normal background.
            if (flagFirstPosition && (position == 0)) {
                vh.iv.setBackgroundColor(Color.parseColor("#E2C689"));
                if (firstPositionView == null) {
                    firstPositionView = vh.iv;
                }
                flagFirstPosition = false;
            } else {
                vh.iv.setBackgroundColor(Color.parseColor("#0d102f"));
            }
            // Tapping highlights this thumbnail and clears the one tapped before. Moving vp to the
            // tapped position also triggers onPageSelected, which updates the caption and the
            // swipe highlight.
            vh.iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageView img = (ImageView) v;
                    img.setBackgroundColor(Color.parseColor("#E2C689"));
                    if (GalleryPageview != null)
                        GalleryPageview.setBackgroundColor(Color.parseColor("#0d102f"));
                    GalleryPageview = img;

                    galleryBottom.setCurrentItem(position);

                    vp.setCurrentItem(position);
                    positionNextPrevious = position;
                }
            });

            ((ViewPager) collection).addView(view, 0);

            return view;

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

        /**
         * Holds the thumbnail view while one item is built; a new holder is made for each item and
         * is not stored.
         */
        public class ViewHolder {
            ImageView iv;
        }

    }
}
