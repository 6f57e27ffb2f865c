/*
 * Shows a room's pictures and marks which of seven amenity icons apply to the room. Data comes in
 * through the arguments bundle built by newInstance and read in onCreate, or directly through
 * setImageData. setupView then draws the layout, either on first creation or later through
 * updateImageFragment. It shows one image with a full-screen button, or a scrolling list when the
 * gallery holds more than one image. Taps open GalleryLanding with the gallery id and name, and
 * list taps also pass the row index. onLoadRoomChangeListner first forwards amenity lists to a
 * second listener, then updates the icons on the view's thread.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.RoomAminitiesListName;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.GalleryLanding;

public class DetailHotelImageRooms extends FragmentBase implements PososockInterface.OnLoadRoomChangeListner {
	private Gallery gallery;
	/**
	 * Starts empty so setupView's blank check passes before any arguments are read. A blank value
	 * means the gallery's own default image is used instead.
	 */
	private String defaultImageString = "";
	private String name;
	private PososockInterface.OnLoadRoomChangeListner listner;

	/**
	 * The bundle keys here must match the ones onCreate reads back. Thumbnail and name become
	 * defaultImageString and name.
	 */
	public static DetailHotelImageRooms newInstance(Gallery gallery, String Thumbnail, String name, PososockInterface.OnLoadRoomChangeListner changelistner) {

	
		DetailHotelImageRooms pageFragment = new DetailHotelImageRooms();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", gallery);
		bundle.putString("detail_default_iMage", Thumbnail);
		bundle.putString("detail_item_name", name);
		// The listener belongs to this instance only. It is not stored in the bundle, so it is not
		// restored from the arguments.
		pageFragment.listner = changelistner;
		pageFragment.setArguments(bundle);

		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are read only while gallery and name are both still null. Values already set
		// through setImageData are therefore not overwritten by the bundle.
		if (args != null && gallery == null && name == null) {
			gallery = (Gallery) args.getSerializable("extra_region");
			defaultImageString = args.getString("detail_default_iMage", "");
			name = args.getString("detail_item_name");
		}
	}

	/**
	 * Only replaces the fields. Nothing on screen changes until updateImageFragment runs setupView
	 * again.
	 */
	public void setImageData(Gallery gallery, String Thumbnail, String name) {
		this.gallery = gallery;
		defaultImageString = Thumbnail;
		this.name = name;
	}

	/**
	 * The task does no background work. It is used only so that setupView runs in onPostExecute,
	 * on the UI thread.
	 */
	public void updateImageFragment(){
		new SetUpViewTask().execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setupView needs the inflated layout, so it runs after this call. Its exceptions are
		// swallowed, so the view is returned even if filling it fails part way.
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.details_image_fragment);
		try {
			setupView();
		}catch (Exception e) {

		}
		return view;
	}

	@Override
	public void setupView() {
		ImageTag imageTag;
		ImageView img = (ImageView) view.findViewById(R.id.image);
	    TextView nameTV = (TextView) view.findViewById(R.id.ItemName);
		nameTV.setText(name);
		// The image source is chosen in order: a non-blank thumbnail, then the gallery's default
		// image, then the bundled placeholder. For example, a thumbnail of "  " trims to "" and
		// falls through to the gallery.
		if (!defaultImageString.trim().equalsIgnoreCase("")) {
			imageTag = imageTagFactory.build(defaultImageString, getActivity());
			img.setTag(imageTag);
			TravelApplication.getImageLoader().getLoader().load(img);
		} else if (gallery != null && gallery.getDefaultImage() != null) {
			try {
				imageTag = imageTagFactory.build(gallery.getDefaultImage().getImage(), getActivity());
				img.setTag(imageTag);
				TravelApplication.getImageLoader().getLoader().load(img);
			}
			catch(Exception e){
				// If building the tag or reading the gallery image throws, the placeholder is
				// shown instead.
				img.setImageResource(R.drawable.default_image);
			}

		} else {
			img.setImageResource(R.drawable.default_image);
		}

		try {
			// Without a gallery the button is hidden, because its click handler does nothing when
			// gallery is null.
			if (gallery == null) {
				getImageView(R.id.seeFullScreenBtn).setVisibility(View.GONE);
			} else {
				getImageView(R.id.seeFullScreenBtn).setVisibility(View.VISIBLE);
			}
		}
		catch(Exception e){

		}

		try {
			// Exactly one image keeps the single view and its button. Two or more switch to the
			// list and hide both. For example, a gallery of 3 images shows a list of 3 rows.
			if (gallery != null && gallery.getImages() != null && gallery.getImages().size() > 1) {
				getListView(R.id.detail_image_list).setVisibility(View.VISIBLE);
				getImageView(R.id.seeFullScreenBtn).setVisibility(View.GONE);
				img.setVisibility(View.GONE);
			getListView(R.id.detail_image_list).setAdapter(new GalleryListAdapter());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Registered in every case. Both handlers check gallery, and neither passes an INDEX
		// extra, unlike showFullScreen.
		getImageView(R.id.seeFullScreenBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gallery != null) {
					Intent intent = new Intent(getActivity(), GalleryLanding.class);
					intent.putExtra("extra_region", gallery.getId());
					intent.putExtra("detail_item_name", name);
					startActivity(intent);
				}
			}
		});

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gallery != null) {
					Intent intent = new Intent(getActivity(), GalleryLanding.class);
					intent.putExtra("extra_region", gallery.getId());
					intent.putExtra("detail_item_name", name);
					startActivity(intent);
				}
			}
		});
	}


	/**
	 * Every method reads gallery.getImages() at call time, so the rows follow the current gallery
	 * field.
	 */
	public class GalleryListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gallery.getImages().size();
		}

		@Override
		public Object getItem(final int position) {
			return gallery.getImages().get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			GalleryListAdapter.ViewHolder holder;
			// A new row is inflated and its views cached in a holder stored as the row's tag.
			// Recycled rows take the holder back from that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					rowView = LayoutInflater.from(getActivity()).inflate(R.layout.phone_gallery_row, parent, false);
					holder.fullScreen = (ImageView) rowView.findViewById(R.id.seeFullScreenBtn);
					holder.image = (ImageView) rowView.findViewById(R.id.image);
					holder.img_progress = (ProgressBar) rowView.findViewById(R.id.img_progress);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			} try {
			Picasso pica = Picasso.with(getActivity().getApplicationContext());
			// The progress bar is hidden when the load succeeds or fails.
			final ProgressBar progess = holder.img_progress;
				// Shown on every bind, since a recycled row may still have it hidden from an
				// earlier load.
				holder.img_progress.setVisibility(View.VISIBLE);
			pica.load(gallery.getImages().get(position).getImage())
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

				// Listeners are set again on each bind, so a recycled row opens the position it
				// now shows, not the one it showed before.
				final int pos = position;
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFullScreen(pos);
					}
				});

				holder.fullScreen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFullScreen(pos);
					}
				});
			}
			catch(Exception e){

			}
			return rowView;
		}
		/**
		 * Same launch as the single-image handlers, plus INDEX set to the tapped row's position.
		 */
		protected void showFullScreen(int pos) {
			if (gallery != null) {
				Intent intent = new Intent(getActivity(), GalleryLanding.class);
				intent.putExtra("extra_region", gallery.getId());
				intent.putExtra("detail_item_name", name);
				intent.putExtra("INDEX", pos);
				startActivity(intent);
			}
		}

		class ViewHolder {
			ImageView image;
			ImageView fullScreen;
			ProgressBar img_progress;
		}
	}

	@Override 
	public void onLoadRoomChangeListner(final List<RoomAminitiesListName> roomAminityList) {
		try {
			// The list goes to the listener, when one is set, before any icon work.
			if (listner != null) {
				listner.onLoadRoomChangeListner(roomAminityList);
			}
			// Posting to the view runs the icon changes on its UI thread, whatever thread
			// delivered the list.
			view.post(new Runnable() { 
				public void run() { 
					try {
						ImageView aminity1,aminity2,aminity3,aminity4,aminity5,aminity6,aminity7;

						aminity1 = getImageView(R.id.aminities1);
						aminity2 = getImageView(R.id.aminities2);
						aminity3 = getImageView(R.id.aminities3);
						aminity4 = getImageView(R.id.aminities4);
						aminity5 = getImageView(R.id.aminities5);
						aminity6 = getImageView(R.id.aminities6);
						aminity7 = getImageView(R.id.aminities7);

						// All seven icons are reset to their disabled drawables first, so icons
						// lit for an earlier list do not carry over.
						aminity1.setImageResource(R.drawable.ac_desable);
						aminity2.setImageResource(R.drawable.bar_desable);
						aminity3.setImageResource(R.drawable.ami_24_desable);
						aminity4.setImageResource(R.drawable.food_desable);
						aminity5.setImageResource(R.drawable.gym_desable);
						aminity6.setImageResource(R.drawable.pool_desable);
						aminity7.setImageResource(R.drawable.internet_desable);
						if(roomAminityList!=null) {
							// Each amenity is checked against seven keyword arrays. A
							// case-insensitive substring match lights that icon. Icons are only
							// ever switched on inside the loop, so any one match among all the
							// amenities is enough. For example, if the internet array holds
							// "wifi", an amenity named "Free WiFi" lowercases to "free wifi",
							// contains the keyword, and lights icon seven.
							for (int i = 0; i < roomAminityList.size(); i++) {
							
								// The keyword arrays are loaded again from resources for every
								// amenity in the list.
								final List<String> stringListAminitiesAC =
										Arrays.asList(getResources().getStringArray(R.array.amanities_ac));
								for (int j = 0; j < stringListAminitiesAC.size(); j++) {
									if (roomAminityList.get(i).getAmenity().toLowerCase()
											.contains(stringListAminitiesAC.get(j).toLowerCase())) {
										aminity1.setImageResource(R.drawable.ac);
									}
								}
								final List<String> stringListAminitiesBar =
										Arrays.asList(getResources().getStringArray(R.array.amanities_bar));
								for (int j = 0; j < stringListAminitiesBar.size(); j++) {
									if (roomAminityList.get(i).getAmenity().toLowerCase()
											.contains(stringListAminitiesBar.get(j).toLowerCase())) {
										aminity2.setImageResource(R.drawable.bar);
									}
								}


								final List<String> stringListAminities24Hr =
										Arrays.asList(getResources().getStringArray(R.array.amanities_24_Hour_check_in));
								for (int j = 0; j < stringListAminities24Hr.size(); j++) {
									if (roomAminityList.get(i).getAmenity().toLowerCase()
											.contains(stringListAminities24Hr.get(j).toLowerCase())) {
										aminity3.setImageResource(R.drawable.ami_24);
									}
								}

								final List<String> stringListAminitiesGym =
										Arrays.asList(getResources().getStringArray(R.array.amanities_Gym));
								for (int j = 0; j < stringListAminitiesGym.size(); j++) {
									if (roomAminityList.get(i).getAmenity().toLowerCase()
											.contains(stringListAminitiesGym.get(j).toLowerCase())) {
										// Gym is checked before food, but the order has no effect,
										// because each check only sets its own icon.
										aminity5.setImageResource(R.drawable.gym);
									}
								}
								final List<String> stringListAminitiesfood =
										Arrays.asList(getResources().getStringArray(R.array.aminities_food));
								for (int j = 0; j < stringListAminitiesfood.size(); j++) {
									if (roomAminityList.get(i).getAmenity().toLowerCase()
											.contains(stringListAminitiesfood.get(j).toLowerCase())) {
										aminity4.setImageResource(R.drawable.food);
									}
								}
								final List<String> stringListAminitiespool =
										Arrays.asList(getResources().getStringArray(R.array.amanities_swimming_pool));
								for (int j = 0; j < stringListAminitiespool.size(); j++) {
									if (roomAminityList.get(i).getAmenity().toLowerCase()
											.contains(stringListAminitiespool.get(j).toLowerCase())) {
										aminity6.setImageResource(R.drawable.pool);
									}
								}
								final List<String> stringListAminitiesInternet =
										Arrays.asList(getResources().getStringArray(R.array.aminities_Internet));
								for (int j = 0; j < stringListAminitiesInternet.size(); j++) {
									if (roomAminityList.get(i).getAmenity().toLowerCase()
											.contains(stringListAminitiesInternet.get(j).toLowerCase())) {
										aminity7.setImageResource(R.drawable.internet);
									}
								}
							}
						}
					}
					catch(Exception e){

					}
				}
			}); 
		}
		catch(Exception e){

		}
	}


	// Rebuilds the view on the UI thread once the background step has finished.
	private class SetUpViewTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... resp) {
			return "";  
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Failures while redrawing are swallowed, so the view keeps whatever state it had.
				setupView();  
			}
			catch(Exception e){

			}
		}
	}
}
