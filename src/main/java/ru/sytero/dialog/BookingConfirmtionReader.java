/*
 * Shows a full-screen dialog that lays out a completed hotel booking (hotel name, dates, address,
 * room, guests, rates and HTML hotel info) from a confirmation response, and lets the user close
 * it or send it by email. The response and property sit in static fields set by the two-argument
 * constructor and read while the view is built, so every instance shares them. onCreateView fills
 * the views, then a one-time layout listener enlarges the scroll view and builds its drawing
 * cache. The email button relies on that cache: takeScreenShot captures pages from it, and the
 * result goes with the scroll view and hotel name to an email task.
 */
package ru.sytero.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.DecimalFormat;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LongOperationEmailWithPdf;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.Property;

public class BookingConfirmtionReader extends DialogFragment{
	/**
	 * Static, so it keeps the value from the most recent two-argument construction; the
	 * no-argument constructor leaves it unchanged.
	 */
	private static BookingConfirmationResponce responce;
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;
	private static Property property;
	private View view;
	private ImageView contentImageHotel,close;
	private TextView bookedHotel,bookedDates,bookedGuest,
	bookedHotelAdress,bookedHotelTel,hotelRoomType,bookedNameWith,adultText, bedType, tv_perPrice,
	tv_totalPrice, tv_roomRate, tv_collectedBy, tv_roomTax;
	private TextView wv_HotelPolicy,HotelTermText;
	private ScrollView scroll;
	/**
	 * Hotel name with "&amp;" decoded; passed to the email task, and still null if the response
	 * fails before it is set.
	 */
	private String name;

	public BookingConfirmtionReader() {
	}

	public BookingConfirmtionReader(BookingConfirmationResponce resp, Property object) {
		responce	=	resp;
		property		=	object ;
		
	}
		/**
		 * setStyle runs here, before the dialog is created, so the fullscreen light theme without
		 * a title bar applies to it.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		}


		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Sizes the dialog 60 pixels smaller than the display on each axis; for example,
			// 1080×1920 gives 1020×1860.
			getDialog().getWindow().setLayout(metrics.widthPixels-60, metrics.heightPixels-60);
			WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
			lp.dimAmount = 0.5f;
			view = inflater.inflate(R.layout.confirmation_reader_view, container);
			scroll	=	(ScrollView) view.findViewById(R.id.mainScroll);
			// takeScreenShot reads this view's drawing cache, so caching must be on before the
			// email button is used.
			scroll.setDrawingCacheEnabled(true);
			initImageLoader();
			bookedHotel			=	(TextView) view.findViewById(R.id.bookedHotel);
			bookedDates			=	(TextView) view.findViewById(R.id.bookedDates);
			bookedGuest			=	(TextView) view.findViewById(R.id.bookedGuest);
			bookedHotelAdress	=	(TextView) view.findViewById(R.id.bookedHotelAdress);
			bookedHotelTel		=	(TextView) view.findViewById(R.id.bookedHotelTel);
			hotelRoomType		=	(TextView) view.findViewById(R.id.hotelRoomType);
			bookedNameWith		=	(TextView) view.findViewById(R.id.bookedNameWith);
			adultText			=	(TextView) view.findViewById(R.id.adultText);
			 bedType			=	(TextView) view.findViewById(R.id.bedType);
			tv_totalPrice		=	(TextView) view.findViewById(R.id.tv_totalPrice);
			 tv_collectedBy		=	(TextView) view.findViewById(R.id.tv_collectedBy);
			tv_roomRate			=	(TextView) view.findViewById(R.id.tv_roomRate);
			 tv_perPrice		=	(TextView) view.findViewById(R.id.tv_perPrice);
			tv_roomTax 			=	(TextView) view.findViewById(R.id.tv_roomTax);
			contentImageHotel	=	(ImageView) view.findViewById(R.id.contentImageHotel);
			 close				=	(ImageView) view.findViewById(R.id.close);
			HotelTermText		=	(TextView) view.findViewById(R.id.HotelTermText);
			wv_HotelPolicy		=	(TextView) view.findViewById(R.id.wv_HotelPolicy);
			HtmlSpanner spanner = new HtmlSpanner();

			// These two reads come before the guarded block below, so its catch does not cover
			// them.
			HotelTermText.setText(spanner.fromHtml(responce.getConfirmationResponce().getResponseData().getHotelResponse().getHotelInfo()));
			wv_HotelPolicy.setText(spanner.fromHtml(responce.getConfirmationResponce().getResponseData().getHotelResponse().getHotelServices()));
			// Trimming means a whitespace-only thumbnail is skipped and the image view keeps its
			// layout content; otherwise the tag asks for a 350×350 image with the default drawable
			// as placeholder and error image.
			if(!responce.getHotelImages().getThumbnail().trim().equalsIgnoreCase("")){
				ImageTag imageTag1 = imageTagFactory.build(responce.getHotelImages().getThumbnail(), getActivity());
			    contentImageHotel.setTag(imageTag1);
			    TravelApplication.getImageLoader().getLoader().load(contentImageHotel);
			}
	
			// swallow long clicks on the hotel info text
			HotelTermText.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			
			
			// Any exception in this block silently stops the filling of the remaining views, which
			// keep their layout text; the inner try blocks stop smaller failures from doing that.
			try {
				name	=	responce.getConfirmationResponce().getResponseData().getHotelResponse().getName();
				// Only the "&amp;" entity is turned back into "&"; other entities are shown as
				// they arrive.
				if(responce.getConfirmationResponce().getResponseData().getHotelResponse().getName().contains("&amp;")){
					
					// For example, "Sea &amp; Sun" becomes "Sea & Sun".
					name	=	responce.getConfirmationResponce().getResponseData().getHotelResponse().getName().replaceAll("&amp;", "&");
				}
				bookedHotel.setText(name);
				
				bookedDates.setText(Configuration.bookDateFormat(responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryStartDate(), getActivity())+ " to "+Configuration.bookDateFormat(responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryEndDate(), getActivity()));
				Configuration configuration = new Configuration(getActivity());
				// The night count comes from Configuration, not from the itinerary dates shown
				// above.
				bookedGuest.setText("1 Room " + configuration.getNoOfNights()+ " Nights");
				bookedHotelAdress.setText(responce.getConfirmationResponce().getResponseData().getHotelResponse().getAddress1());
				bookedHotelTel.setText("Tel: "+responce.getConfirmationResponce().getResponseData().getHotelResponse().getPhone()+" Fax: "+responce.getConfirmationResponce().getResponseData().getHotelResponse().getFax());
				hotelRoomType.setText(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoomDescription());
				// If no guest name can be read, only this line is left unset.
				try {
					bookedNameWith.setText("Reserved for "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getFirstName()+" "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getLastName());
				} catch (Exception e) {
				}
				// Starts at 0.0, so a failed parse or division shows "0.00" per night.
				Double  ratePerNight = 0.0, rateTotalNight;
				try {
					// For example, a nightly total of "300.00" over 3 nights gives 100.0, shown as
					// "100.00".
					rateTotalNight = Double.parseDouble(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getNightlyRateTotal());
					ratePerNight = rateTotalNight / configuration.getNoOfNights();
				} catch (Exception e) {
				}
				String ratePerNightText;
				try {
					// Always two decimals and no grouping; for example, 1234.5 gives "1234.50".
					DecimalFormat df = new DecimalFormat("####0.00");
					ratePerNightText	=		df.format(ratePerNight);
				} catch (Exception e) {
					ratePerNightText = String.valueOf(ratePerNight);					
				}
				Long AdultAddition = (long) 0, childAddition = (long) 0;			
				 // Walks every guest entry of the first room info, while the text below reads only
				 // entry 0.
				 for(int i=0;i<responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().size();i++){
					 AdultAddition = AdultAddition + responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(i).getNumberOfAdults();
						try {
							// Guarded on its own, so a failure reading the children count does not
							// end the loop or the outer block.
							childAddition	=	AdultAddition+ responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(i).getNumberOfChildren();
						} catch (Exception e) {
						}
							 
				 }
				 
				 adultText.setText(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getNumberOfAdults()+" Adults, "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getNumberOfChildren()+" Childs");
				 bedType.setText("Request for "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getBedTypeDescription());
				// The total and currency code are shown as strings exactly as received, with no
				// formatting.
				tv_totalPrice.setText("Total "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode()+" "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getTotal());
				tv_roomRate.setText(configuration.getNoOfNights()+" Nights "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode()+" "+ratePerNightText +" per Night");
				tv_perPrice.setText("Tax and surcharges "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode()+" "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getSurchargeTotal());
				tv_roomTax.setText("All price in "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode());
			} catch (Exception e) {
			}
	
			
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			 Button sendEmail = (Button) view.findViewById(R.id.sendEmail);
			sendEmail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// b stays null when the capture throws, and the email task is still started
					// with it.
					Bitmap b = null;
					try {
						b	=	takeScreenShot();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					new LongOperationEmailWithPdf(scroll,name,getActivity(),b).execute();
				}
			});
			// once laid out, enlarge the scroll view to its full content and cache its drawing
			ViewTreeObserver vto = scroll.getViewTreeObserver(); 
			// The scroll view's real size is known only after the first layout pass, so the resize
			// waits for this callback.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 

			        @Override 
			        public void onGlobalLayout() { 
			            // Removed first so the enlargement happens on the first layout only, not
			            // on every later pass.
			            scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
			            int totalHeight = scroll.getChildAt(0).getHeight();
			            int totalWidth = scroll.getChildAt(0).getWidth();
			            Log.v("", "Height "
								+ " and width::  "
								+ totalHeight + "  " + totalWidth);
			            // Lays out beyond the content by 100 px of width and 200 px of height; for
			            // example, a 1000×3000 child gives 1100×3200, and the cache is built at
			            // that size.
			            scroll.layout(0, 0, totalWidth+100, totalHeight+200);
			            scroll.buildDrawingCache(true);
			        } 
			    }); 

			
			
			
			
			return view;
		}
		
		/**
		 * Measures with UNSPECIFIED specs so the view takes its natural size, builds the drawing
		 * cache, copies it, and turns caching off again; the copy is taken first because disabling
		 * the cache frees it.
		 */
		private Bitmap loadBitmapFromView(View v) {

			v.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			Log.v("", "Height "
					+ " and width::  "
					+ v.getMeasuredHeight() + "  "
					+ v.getMeasuredWidth());

			v.setDrawingCacheEnabled(true);
		
			v.buildDrawingCache(true);
			
			Bitmap b = Bitmap.createBitmap(v
					.getDrawingCache());
			
			v.setDrawingCacheEnabled(false);
			return b;

		}

		
		
		
		// draws the scroll view page by page onto a bitmap three screens tall
		private Bitmap takeScreenShot()
		{
		    // Pages are as tall as the visible scroll view; for example, an 800 px high view gives
		    // an 800×3 = 2400 px bitmap with a white background.
		    int _WIDTH = scroll.getWidth();
		    int _HEIGHT = scroll.getHeight();
		    int count	=_HEIGHT;
		    int startScrollY = scroll.getScrollY();
		    Bitmap mainBitmap	=	Bitmap.createBitmap(_WIDTH, count*3, Bitmap.Config.ARGB_8888);
		    Canvas canvas	=	new Canvas(mainBitmap);
		    canvas.drawColor(Color.WHITE);
		    // The first page comes from the cache built by the layout listener, drawn at the top
		    // of the bitmap.
		    Bitmap b1	=	Bitmap.createBitmap(scroll.getDrawingCache(true));
		    Drawable d	=	new BitmapDrawable(getResources(),b1);
		    d.setBounds(0, 0, _WIDTH, _HEIGHT);
		    d.draw(canvas);
		    scroll.draw(canvas);
		    	// Exactly two more pages are drawn, each inside its own try so one failing page
		    	// does not stop the other.
		    	for(int i=0;i<2;i++){
		    try {
		    		scroll.scrollTo(0, count);
		    		Bitmap b2	=	Bitmap.createBitmap(scroll.getDrawingCache(true));
		    		Drawable d1	=	new BitmapDrawable(getResources(),b2);
		    		scroll.draw(canvas);
		    		// Each page's cached image is drawn into the band from count to count plus the
		    		// view height.
		    		d1.setBounds(0, count, _WIDTH, count + _HEIGHT);
		    		d1.draw(canvas);
				// With an 800 px page, the first pass scrolls to 800 and fills 800–1600, then
				// count becomes 1600 and the second pass fills 1600–2400.
				count	=	count+count;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		    	}
		    
		    // Restores the scroll position saved before capture, so the user sees the same spot
		    // afterwards.
		    scroll.scrollTo(0, startScrollY);
		    return mainBitmap;
		}
		/**
		 * Method to generate bitmap from view
		 */
		public Bitmap getBitmapFromView(View view, int totalHeight,
                int totalWidth) {
			
			// Draws the view's background, or plain white when it has none, then the view itself
			// onto a new bitmap of the given size; content beyond that size is clipped.
			Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnedBitmap);
			Drawable bgDrawable = view.getBackground();
			if (bgDrawable != null)
				bgDrawable.draw(canvas);
			else
				canvas.drawColor(Color.WHITE);
			view.draw(canvas);
			return returnedBitmap;
		}

		
		/**
		 * Must run before the thumbnail is loaded in onCreateView, since that uses
		 * imageTagFactory.
		 */
		protected void initImageLoader() {
			imageManager = TravelApplication.getImageLoader();
			imageTagFactory = createImageTagFactory();
			
		}
		/**
		 * Tags from this factory request 350×350 images and show the default image both while
		 * loading and on error.
		 */
		protected ImageTagFactory createImageTagFactory (){
			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
			imageTagFactory.setDefaultImageResId(R.drawable.default_image);
			imageTagFactory.setErrorImageId(R.drawable.default_image);
			imageTagFactory.setWidth(350);
			imageTagFactory.setHeight(350);
			return imageTagFactory;
		}
}
