/*
 * Binds a list of Item objects to list rows, each showing the item's image and its name rendered
 * from HTML. getView reuses recycled rows through a ViewHolder kept in the view tag, shows a
 * progress bar, and starts a Picasso load whose callback hides the bar. Rows are read from the
 * data list by position.
 */
package ru.sytero.smartphones.viewadapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import ru.sytero.R;
import ru.sytero.database.model.Item;
import ru.sytero.utils.HotelImageLoader;

public class LandingPagesAdapter extends ArrayAdapter<Item> {
	int layoutResourceId;
	Context mContext;
	List<Item> data = null; 
	ImageTagFactory imageTagFactory;
	HotelImageLoader imageLoaderBack;
	Activity acivity;
	boolean flagSelectedRegion = false;
	int positionOfSelectedItem = 0;
	public LandingPagesAdapter(Context context, int layoutResourceId, List<Item> data,Activity activity,ImageTagFactory tagFactory) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.data = data;
		this.acivity = activity;
		this.imageTagFactory = tagFactory;
		imageLoaderBack = new HotelImageLoader(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// child views are looked up once; a recycled row takes its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflator = LayoutInflater.from(mContext);
			convertView = inflator.inflate(R.layout.launcher_content_layout, parent, false);

			holder.iv_ContentImage = (ImageView) convertView.findViewById(R.id.contentImage);
			holder.tv_contentTitle = (TextView) convertView.findViewById(R.id.contentTitle);
		    holder.subCategoryImag=(ImageView)convertView.findViewById(R.id.subCategoryImage);
		    holder.progessBar=(ProgressBar)convertView.findViewById(R.id.progessBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the progress bar stays visible until the image load ends
		final ProgressBar progess=holder.progessBar;
		// Visibility is reset on every bind because a recycled row may still have the bar hidden
		// by an earlier load.
		progess.setVisibility(View.VISIBLE);
		try{
		Picasso pica=com.squareup.picasso.Picasso.with(mContext.getApplicationContext());
		// default_image covers both the pending and the failed state, and both callbacks hide the
		// bar, so the bar is shown only while a load is outstanding.
		pica.load(data.get(position).getImage()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(holder.iv_ContentImage, new Callback() {
			            @Override
			            public void onSuccess() {
			                  progess.setVisibility(View.GONE);
			            }
			 
			            @Override
			            public void onError() {
			                  progess.setVisibility(View.GONE);
			           }
		});
		}
		catch(Exception e){
		
		}
		// This runs even if starting the image load threw, because that exception is discarded;
		// markup in the name is rendered rather than shown as text.
		holder.tv_contentTitle.setText(Html.fromHtml(data.get(position).getName()));
		
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_ContentImage;
		TextView tv_contentTitle;
		ImageView subCategoryImag;
		TextView tv_priceRange;
		ProgressBar progessBar;
		
		
	}

}
