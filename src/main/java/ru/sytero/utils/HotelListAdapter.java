/*
 * Binds OfferRequestRelatedHotels entries to hotel rows showing a thumbnail, a TripAdvisor rating
 * graphic, a star rating, the name and a currency-prefixed low rate. getView reuses recycled rows
 * through a ViewHolder kept in the view tag. It then hands both images to the application-wide
 * novoda loader: it builds an ImageTag for each URL, stores it as the ImageView's tag, and calls
 * load on that view, which takes the URL from the tag. Each tag must therefore be set before its
 * load call.
 */
package ru.sytero.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.UserProfileHotelBookingDates;

public class HotelListAdapter extends ArrayAdapter<OfferRequestRelatedHotels> {
	int layoutResourceId;
	Context mContext;
	List<OfferRequestRelatedHotels> data = null;
	private HotelFilterResponce Listresponce;
	ImageTagFactory imageTagFactory;
	HotelImageLoader imageLoaderBack;
	Activity acivity;

	List<UserProfileHotelBookingDates> bookingDatelistdone = new ArrayList<UserProfileHotelBookingDates>();
	List<UserProfileHotelBookingDates> bookingcancellistdone = new ArrayList<UserProfileHotelBookingDates>();

	public HotelListAdapter(Context context, int layoutResourceId, List<OfferRequestRelatedHotels> data,
			Activity activity,ImageTagFactory tagFactory,HotelFilterResponce Listresponce) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = data;
		this.acivity = activity;
		this.imageTagFactory = tagFactory;
		this.imageLoaderBack = new HotelImageLoader(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflator = LayoutInflater.from(mContext);
			convertView = inflator.inflate(R.layout.hotel_filter_row, parent, false);

			holder.iv_hotelImg = (ImageView) convertView.findViewById(R.id.iv_hotelImg);
			holder.nameOfHotel = (TextView) convertView.findViewById(R.id.nameOfHotel);
			holder.star_ratingBar = (RatingBar) convertView.findViewById(R.id.star_ratingBar);
		    holder.ta_ratingBar = (ImageView) convertView.findViewById(R.id.ta_ratingBar);
		    holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		    // The tag is rebuilt on every bind so a recycled row carries this position's URL
		    // rather than the previous row's.
		    ImageTag tag = imageTagFactory.build(data.get(position).getThumbnail(),acivity);
			holder.iv_hotelImg.setTag(tag);
			
			// TripAdvisor rating graphic for the hotel's rating
			ImageTag ratingTag = imageTagFactory.build("http://www.tripadvisor.com/img/cdsi/img2/ratings/traveler/"+data.get(position).getTripAdvisorRating()+"-12345-4.gif",acivity);
			// The rating is inserted as text into the file name, so a rating printed as 4.5
			// requests .../4.5-12345-4.gif.
			holder.ta_ratingBar.setTag(ratingTag);
		    
			// If starting the thumbnail load throws, the row falls back to default_image; a
			// failure on the rating graphic below is ignored.
			try{
			TravelApplication.getImageLoader().getLoader().load(holder.iv_hotelImg);
				
		    }catch(Exception e){
			holder.iv_hotelImg.setImageResource(R.drawable.default_image);
		 }
			try{
		    TravelApplication.getImageLoader().getLoader().load(holder.ta_ratingBar);
			}catch(Exception e){
				
			}
		// The boxed hotel rating is unboxed with doubleValue and narrowed to float for the
		// RatingBar; the price text is the currency, a space, then the low rate, such as "USD
		// 120".
		holder.star_ratingBar.setRating((float) data.get(position).getHotelRating().doubleValue());
		holder.nameOfHotel.setText(data.get(position).getName());
		holder.tv_price.setText(data.get(position).getPropertyCurrency()+" "+data.get(position).getLowRate());
		
		
		return convertView;
	}

	/**
	 * Holds the five child views looked up once per inflated row.
	 */
	class ViewHolder {
		ImageView iv_hotelImg;
		ImageView ta_ratingBar;
		TextView nameOfHotel;
		RatingBar star_ratingBar;
		TextView tv_price;
		

	}
}
