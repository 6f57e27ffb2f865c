/*
 * Shows a place's photos. With exactly one image it loads that image into a single ImageView;
 * otherwise it hides that view and fills a list through GalleryListAdapter. newInstance stores the
 * PlcaesDetailMaster in the arguments, and onCreateView reads it and calls setUpGallery, which
 * then attaches the tap handlers through setupView. Taps on an image or a full-screen button open
 * PlacesGalleryPhones with the same place detail, and taps in the list also pass the tapped index.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.novoda.imageloader.core.model.ImageTag;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.PlaceImage;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.PlacesGalleryPhones;

public class PlaceImageFragment extends FragmentBase {
	
	
	private List<PlaceImage> gallery = new ArrayList<PlaceImage>();
	private PlcaesDetailMaster placeDetail ;
	
	public static PlaceImageFragment newInstance(PlcaesDetailMaster placeDetail) {
        
		PlaceImageFragment pageFragment = new PlaceImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_region", placeDetail);
        pageFragment.setArguments(bundle);        
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                
    }
    
    
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.detail_region_image_fragment);
        // The argument is the one stored by newInstance. A null placeDetail leaves the image area
        // unset.
        placeDetail =  (PlcaesDetailMaster)getArguments().getSerializable("extra_region");
        
        // Hides the parts of the shared layout that this screen does not use.
        getRelativeLayout(R.id.rl_bottomFooter).setVisibility(View.GONE) ;
        getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
        getImageView(R.id.yahoo_logo).setVisibility(View.GONE);
        getTextView(R.id.ItemNameToday).setVisibility(View.INVISIBLE);
        getRelativeLayout(R.id.flikrLayout).setVisibility(View.GONE);
        
        if (placeDetail!=null){
            try {
                setUpGallery(placeDetail);
            }catch (Exception ex){
            }
        }
        
                
        return view;
    }
        
    
    
    public void setUpGallery(PlcaesDetailMaster placeToSet) {
    
        placeDetail = placeToSet ;
    	// Nulls along this chain are not caught here; they throw to the catch in onCreateView.
    	gallery = placeDetail.getResponce().getPlacesDetail().getPlaceDetail().getPlaceImages() ;

    	try {

    
	    // Exactly one image uses the single image view. Zero or several images use the list, so an
	    // empty gallery shows an empty list, and a null gallery throws here into the outer catch.
	    if ( gallery.size() == 1 ){

            try {
                // A null or blank URL loads nothing and leaves the image view as it was laid out.
                if (gallery.get(0).getPlaceImage()!=null && !gallery.get(0).getPlaceImage().trim().equalsIgnoreCase("")) {
                    ImageTag tag = imageTagFactory.build(gallery.get(0).getPlaceImage(), getActivity());

                    // The preview is 150 by 100 and uses the same URL as the full image.
                    tag.setPreviewHeight(100);
                    tag.setPreviewWidth(150);
                    tag.setPreviewUrl( gallery.get(0).getPlaceImage() );
                    getImageView(R.id.image).setTag(tag);
                    TravelApplication.getImageLoader().getLoader()
                            .load(getImageView(R.id.image));

                } else if (gallery.get(0).getPlaceImage()!=null && !gallery.get(0).getPlaceImage().trim().equalsIgnoreCase("")) {
                    ImageTag tag = imageTagFactory.build(gallery.get(0).getPlaceImage(), getActivity());

                    tag.setPreviewHeight(100);
                    tag.setPreviewWidth(150);
                    tag.setPreviewUrl(gallery.get(0).getPlaceImage() );
                    getImageView(R.id.image).setTag(tag);
                    TravelApplication.getImageLoader().getLoader()
                            .load(getImageView(R.id.image));
                }
            }catch (Exception ex ){
            }
	    }
	    else{
	    	// Several images get one list row each, each with its own full-screen button.
	    	getImageView(R.id.image).setVisibility(View.GONE);
	    	getListView(R.id.detail_image_list).setVisibility(View.VISIBLE);
	    	getListView(R.id.detail_image_list).setAdapter(new GalleryListAdapter());
            
	    }
    	}catch( Exception ex){
    		
    	}

        // Runs even if the gallery setup above threw, so the tap handlers are still attached.
        try {
            setupView();
        } catch (Exception e) {
        }
    }

	@Override
	public void setupView() {
		
		// Opens the gallery without an INDEX extra, unlike taps on list rows.
		getImageView(R.id.seeFullScreenBtn).setOnClickListener(new OnClickListener() {
    		public void onClick(View v)
    		{
    			if (gallery!=null)
    			{
    				Intent intent = new Intent(getActivity(),PlacesGalleryPhones.class);
                    intent.putExtra("extra_region", placeDetail);
    				startActivity(intent);
    			}
    		}
    		});
		
		getImageView(R.id.image).setOnClickListener(new OnClickListener() {
    		public void onClick(View v)
    		{
    			if (gallery!=null)
    			{
    				Intent intent = new Intent(getActivity(),PlacesGalleryPhones.class);
                    intent.putExtra("extra_region", placeDetail);
    				startActivity(intent);
    			}
    		}
    		});
		
	}

	public class GalleryListAdapter extends BaseAdapter{

		
		public GalleryListAdapter()
		{
		}
		
		
		@Override
		public int getCount() {			
			// The list is shown only after gallery.size() has succeeded, so gallery is not null
			// here.
			return gallery.size();
		}

		@Override
		public Object getItem(int position) {
			return gallery.get(position);
		}

		@Override
		public long getItemId(int position) {			
			// A row's position doubles as its id.
			return position;
		}

				@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			
			// A row is inflated only when no recycled view is given; the holder is stored as the
			// view's tag, so recycled rows skip the findViewById calls.
			if (convertView==null)
			{
				holder = new ViewHolder();

                try{
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.phone_gallery_row,parent,false);

                holder.fullScreen = (ImageView) convertView.findViewById(R.id.seeFullScreenBtn);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

                holder.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);

                }catch(Exception ex){
                    ex.printStackTrace();
                }

                convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			try
			{

                // Final copy for the callback. The spinner is shown on every bind and hidden when
                // the load succeeds or fails.
                final  ProgressBar progess = holder.img_progress ;
                holder.img_progress.setVisibility(View.VISIBLE);
                Picasso pica = Picasso.with(getActivity().getApplicationContext());
                // Picasso shows default_image while loading and on failure. Loading into the same
                // ImageView replaces any earlier request for a recycled row.
                pica.load(gallery.get(position).getPlaceImage())
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(holder.image, new Callback() {
                            @Override
                            public void onSuccess() {
                                progess.setVisibility(View.GONE);
                            }
                            @Override
                            public void onError() {
                                progess.setVisibility(View.GONE);
                            }
                        });

                final int pos = position ;
                // Both the image and its full-screen button open the gallery at this row's index.
                holder.image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFullScreen(pos);
                    }
                });
                holder.fullScreen.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFullScreen(pos);
                    }
                });

			}catch(Exception e)
			{	
	    		
			}
		

				return convertView;
			
		}
		
		/**
		 * Caches a row's views between recycles.
		 */
		class ViewHolder{
			ImageView fullScreen;
			ImageView image ;
            ProgressBar img_progress ;
		}

		
		
		/**
		 * Opens PlacesGalleryPhones with the place detail and the tapped image index under INDEX.
		 */
		protected void setFullScreen(int pos) {

			if (gallery!=null)
			{
				Intent intent = new Intent(getActivity(),PlacesGalleryPhones.class);
                intent.putExtra("extra_region", placeDetail);
				intent.putExtra("INDEX",pos);
				startActivity(intent);
			}
			
		}
		
	}
	
}
