/*
 * Binds LandingShopSelectionDAO entries to rows showing a shop icon and a shop name rendered from
 * HTML, and highlights one row as the selected shop. Rows are recycled through a ViewHolder stored
 * in the view tag. Icons load by setting a novoda ImageTag on the ImageView before calling the
 * application-wide loader. The highlight state lives in flagSelectedRegion and
 * positionOfSelectedItem, which getView both reads and writes, so the chosen row depends on the
 * order in which rows are bound.
 */
package ru.sytero.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.LandingShopSelectionDAO;

public class ShopSelectionListAdapter extends ArrayAdapter<LandingShopSelectionDAO> {
	int layoutResourceId;
	Context mContext;
	List<LandingShopSelectionDAO> data = null; 
	ImageTagFactory imageTagFactory;
	HotelImageLoader imageLoaderBack;
	Activity acivity;
	boolean flagSelectedRegion = false;
	int positionOfSelectedItem = 0;
	private String locale = "";

	public ShopSelectionListAdapter(Context context, int layoutResourceId, List<LandingShopSelectionDAO> data,Activity activity,ImageTagFactory tagFactory,String locale) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = data;
		this.acivity = activity;
		this.imageTagFactory = tagFactory;
		this.locale = locale;
		imageLoaderBack = new HotelImageLoader(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflator = LayoutInflater.from(mContext);
			convertView = inflator.inflate(R.layout.shop_selection_list, parent, false);

			holder.iv_CountryImg = (ImageView) convertView.findViewById(R.id.image);
			holder.tv_ShopName = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
		
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		ImageTag tag = imageTagFactory.build(data.get(position).getShopIcon(), acivity);
		holder.iv_CountryImg.setTag(tag);
		
		try{
			TravelApplication.getImageLoader().getLoader().load(holder.iv_CountryImg);
		}catch(Exception e){
			// If starting the icon load throws, default_image is shown instead.
			holder.iv_CountryImg.setImageResource(R.drawable.default_image);
		}
		
		try{
			TravelApplication.getImageLoader().getLoader().load(holder.iv_CountryImg);
		}catch(Exception e){
		}
		
		holder.tv_ShopName.setText(Html.fromHtml(data.get(position).getShopName()));
		// highlight the first shop matching the current locale
		if((locale.equalsIgnoreCase(data.get(position).getShop_locale()) && !flagSelectedRegion)
				|| (flagSelectedRegion && positionOfSelectedItem == position)){
			// Until a row is selected, the first bound row whose shop locale equals locale
			// (ignoring case) wins and sets the flag; after that only the recorded position is
			// highlighted. Example: with locale "ru" and rows en, ru, ru bound in order, row 1 is
			// highlighted and row 2 stays plain.
			convertView.setBackgroundColor(Color.parseColor("#80aec1f3"));
			holder.tv_ShopName.setTextColor(Color.RED);
			flagSelectedRegion=true;
			positionOfSelectedItem = position;
		}else{
			// Both colours are reset on unhighlighted rows because a recycled view may still carry
			// the highlight from another position.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_ShopName.setTextColor(mContext.getResources().getColor(R.color.common_backround));
		}
			
		     
		
		return convertView;
	}

	class ViewHolder {
		ImageView iv_CountryImg;
		TextView tv_ShopName;
	}
}
