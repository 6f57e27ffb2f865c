/*
 * Shows the first image of a place's gallery and opens PlacesGalleryActivity with the whole place
 * record when the image, the full-screen icon or the gallery button is tapped. newInstance stores
 * the record under "extra_region". onCreateView hides the footer, progress bar, logo and other
 * views, and when a record is present it calls setUpGallery. setUpGallery takes the image list
 * from the nested response, loads image 0 through the application's image loader, then calls
 * setupView to wire the clicks. It is public and replaces both region and gallery, so it can also
 * be called later with another record.
 */
package ru.sytero.fragments.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.PlacesGalleryActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.PlaceImage;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.fragments.FragmentBase;

public class DetailPlacesImageFragment extends FragmentBase {

	private List<PlaceImage> gallery = new ArrayList<PlaceImage>();
	private PlcaesDetailMaster region;
	private TextView groupNameSubTitle;
	 
	public static DetailPlacesImageFragment newInstance(PlcaesDetailMaster placesDetail) {
		DetailPlacesImageFragment pageFragment = new DetailPlacesImageFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region",placesDetail);
		pageFragment.setArguments(bundle); 
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,R.layout.detail_region_image_fragment); 
		region =  (PlcaesDetailMaster)getArguments().getSerializable("extra_region");
		getRelativeLayout(R.id.rl_bottomFooter).setVisibility(View.GONE);
		getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
		getImageView(R.id.yahoo_logo).setVisibility(View.GONE); 
		getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
		getRelativeLayout(R.id.flikrLayout).setVisibility(View.GONE); 
		// groupName starts invisible and is shown only when a record was passed in.
		getTextView(R.id.groupName).setVisibility(View.INVISIBLE);  
		if(region!= null){
			getTextView(R.id.groupName).setVisibility(View.VISIBLE);
			// If reading the nested image list throws, setUpGallery stops before setupView and no
			// click handlers are set.
			try {
				setUpGallery(region);
			} catch (Exception e) {
			}
		}
		return view;
	}

	public void setUpGallery(PlcaesDetailMaster regiontoSet) {
		getTextView(R.id.groupName).setVisibility(View.VISIBLE);
		this.region = regiontoSet; 
		this.gallery = this.region.getResponce().getPlacesDetail().getPlaceDetail().getPlaceImages();
		groupNameSubTitle = (TextView) view.findViewById(R.id.groupNameSubTitle);
		try {
			// An empty list makes get(0) throw. The catch skips the image, and setupView still
			// runs below.
			if(gallery.get(0).getPlaceImage()!=null && !gallery.get(0).getPlaceImage().trim().equalsIgnoreCase(""))
			{
				Log.v("","Region Main Image "+String.valueOf(gallery.get(0)));
				ImageTag tag = imageTagFactory.build(gallery.get(0).getPlaceImage(), getActivity());
				// Builds a 150 x 100 preview from the same URL as the full image.
				tag.setPreviewHeight(100); 
				tag.setPreviewWidth(150); 
				tag.setPreviewUrl(gallery.get(0).getPlaceImage());
				getImageView(R.id.image).setTag(tag);
				TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.image));
			} else if(gallery.get(0).getPlaceImage()!=null && !gallery.get(0).getPlaceImage().trim().equalsIgnoreCase(""))
			{
				ImageTag tag = imageTagFactory.build(gallery.get(0).getPlaceImage(), getActivity());
				tag.setPreviewHeight(100); 
				tag.setPreviewWidth(150); 
				tag.setPreviewUrl(gallery.get(0).getPlaceImage());
				getImageView(R.id.image).setTag(tag);
				TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.image));
			}} catch (Exception e) {
			}
		try {
			setupView();
		} catch (Exception e) {
		}
	}	
	@Override
	public void setupView() {
		getImageView(R.id.seeFullScreenBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image and the full-screen icon only need a non-null list, while the gallery
				// button below also needs at least one image.
				if(gallery!=null)
				{
					Intent intent = new Intent(getActivity(), PlacesGalleryActivity.class); 
					intent.putExtra("extra_region",region);
					startActivity(intent);
				}
			}
		});
		getImageView(R.id.image).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(gallery!=null)
				{
					Intent intent = new Intent(getActivity(), PlacesGalleryActivity.class); 
					intent.putExtra("extra_region",region);
					startActivity(intent);
				}
			}
		});


		getButton(R.id.btn_see_gallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(gallery!=null && gallery.size()!=0)
				{
					Intent intent = new Intent(getActivity(), PlacesGalleryActivity.class); 
					intent.putExtra("extra_region",region);
					startActivity(intent);
				}
			}
		});

		// The subtitle is hidden whenever setupView runs.
		groupNameSubTitle.setVisibility(View.GONE); 

	} 
}
