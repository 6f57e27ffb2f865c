/*
 * Shows an item's detail header: its name, a main image, and buttons that open GalleryActivity for
 * the item's gallery. It also lights up seven amenity icons from a list of room amenities.
 * newInstance packs the gallery, thumbnail and name into the arguments and keeps the change
 * listener in a static field. onCreate copies the arguments into fields, and setImageData can
 * replace those fields later. updateImageFragment redraws by running setupView on the main thread
 * 200 ms after an empty background task. Amenity callbacks go first to the static listener, and
 * then the icons are updated through a post on the fragment's view.
 */
package ru.sytero.fragments.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.util.Arrays;
import java.util.List;

import ru.sytero.GalleryActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.RoomAminitiesListName;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;

/**
 * Detail image fragment that is also an amenity listener, so that it can forward each amenity list
 * and then redraw its own amenity icons.
 */
public class DetailsImageFragment extends FragmentBase implements PososockInterface.OnLoadRoomChangeListner {
    private String name;

    private Gallery gallery;
    /**
     * Static, so every instance shares one listener, and each newInstance call replaces it for all
     * of them.
     */
    private static PososockInterface.OnLoadRoomChangeListner listner;
	/**
	 * Starts empty so the trim() check in setupView falls through to the gallery's default image
	 * until a thumbnail is supplied.
	 */
	private String defaultImageString="";
    /**
     * Stores the arguments in the bundle; setupView reads the fields, which onCreate fills from the
     * bundle and setImageData replaces.
     */
    public static DetailsImageFragment newInstance(Gallery gallery, String Thumbnail, String name, PososockInterface.OnLoadRoomChangeListner changelistner) {
        final DetailsImageFragment pageFragment = new DetailsImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_region", gallery);
	    bundle.putString("detail_default_iMage", Thumbnail);
        bundle.putString("detail_item_name", name);
        // The listener goes into the static field rather than the bundle, so the listener from the
        // latest newInstance call is the one every instance forwards to.
        listner=changelistner;
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each null or empty check keeps values that setImageData has already set. For
            // example, after setImageData(g, "a.jpg", "Room") and before onCreate, the thumbnail
            // stays "a.jpg" and the bundle value is ignored.
            if (gallery == null) gallery = (Gallery) args.getSerializable("extra_region");
            if (name == null) name = args.getString("detail_item_name");
            String thumb = args.getString("detail_default_iMage");
            if (thumb != null && "".equals(defaultImageString)) defaultImageString = thumb;
        }
    }

	/**
	 * Only replaces the fields and does not redraw; call updateImageFragment afterwards to show
	 * the new values.
	 */
	public void setImageData(Gallery gallery, String Thumbnail, String name) {
		this.gallery = gallery;
		this.defaultImageString = Thumbnail;
		this.name = name;
	}

	/**
	 * Redraws through SetUpViewTask, which calls setupView on the main thread after a 200 ms
	 * delay.
	 */
	public void updateImageFragment() {
		new SetUpViewTask().execute();
	}

    private TextView groupNameSubTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The layout is inflated by the base class; setupView reads its views through the
        // inherited view field, not through this local variable.
        view = super.onCreateView(inflater, container, savedInstanceState, R.layout.details_image_fragment);
	    try {
            groupNameSubTitle = (TextView) view.findViewById(R.id.groupNameSubTitle);
            if (gallery != null) {
                if (gallery.getImages() != null) {
                    try {
                        groupNameSubTitle.setVisibility(View.VISIBLE);
                        // With 12 images the label reads " (see all 12)". Any exception here is
                        // swallowed, so setupView still runs.
                        groupNameSubTitle.setText(" (see all " + gallery.getImages().size() + ")");
                    } catch (Exception e) {
                    }
                }
            }

            setupView();
        }
        catch (Exception ex)
        {}
	    return view;
    }

    @Override
    public void setupView() {

        ImageView img = (ImageView) view.findViewById(R.id.image);
        TextView nameTV = (TextView) view.findViewById(R.id.ItemName);

        nameTV.setText(name);
	    // The value is trimmed before the comparison, so a thumbnail of only spaces counts as
	    // empty and falls through to the gallery's own default image.
	    if (!defaultImageString.trim().equalsIgnoreCase("")) {
		    ImageTag tag = imageTagFactory.build(defaultImageString, getActivity());
		    img.setTag(tag);
			 TravelApplication
						 .getImageLoader()
						 .getLoader()
						 .load(img);
	    }
	    else {
		    if (gallery != null && gallery.getDefaultImage() != null) {
			    try {
				    // Any exception while the tag is built or the image is loaded, such as a
				    // missing image path, shows the bundled default drawable instead.
				    ImageTag tag = imageTagFactory.build(gallery.getDefaultImage().getImage(), getActivity());
				    img.setTag(tag);
					 TravelApplication
								 .getImageLoader()
								 .getLoader()
								 .load(img);
			    } catch (Exception ex) {
				    img.setImageResource(R.drawable.default_image);
			    }
		    } else {
			    img.setImageResource(R.drawable.default_image);
		    }
	    }

        // This runs after onCreateView has set the count text, so each render hides the subtitle,
        // but its click handler is still attached.
        groupNameSubTitle.setVisibility(View.GONE);
        groupNameSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gallery != null) {
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    // Here "extra_region" carries only the gallery id. The bundle key of the same
                    // name in newInstance carries the whole Gallery object.
                    intent.putExtra("extra_region", gallery.getId());
                    intent.putExtra("detail_item_name", name);
                    startActivity(intent);
                }
            }
        });

        // All four click targets (subtitle, gallery button, full-screen icon and main image) start
        // the same GalleryActivity intent, and each does nothing when gallery is null.
        getButton(R.id.btn_see_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gallery != null) {
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("extra_region", gallery.getId());
                    intent.putExtra("detail_item_name", name);
                    startActivity(intent);
                }
            }
        });

	    try {
		    // With no gallery there is nothing to open, so both gallery entry points are hidden.
		    if (gallery == null) {
			    getImageView(R.id.seeFullScreenBtn).setVisibility(View.GONE);
			    getButton(R.id.btn_see_gallery).setVisibility(View.GONE);
		    } else {
			    getImageView(R.id.seeFullScreenBtn).setVisibility(View.VISIBLE);
			    getButton(R.id.btn_see_gallery).setVisibility(View.VISIBLE);
		    }
	    } catch (Exception ex) {
	    }

        getImageView(R.id.seeFullScreenBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gallery != null) {
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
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
                    Intent intent = new Intent(getActivity(), GalleryActivity.class);
                    intent.putExtra("extra_region", gallery.getId());
                    intent.putExtra("detail_item_name", name);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onLoadRoomChangeListner(final List<RoomAminitiesListName> roomAminityList) {
        try {
            // The list is forwarded before the icons are drawn. If no listener was ever set, this
            // call throws, and the catch at the end skips the icon update.
            listner.onLoadRoomChangeListner(roomAminityList);
            // Posting to the view runs the icon changes on the UI thread, whatever thread
            // delivered the list.
            view.post(new Runnable() {
                @Override
                public void run() {

                    ImageView aminity1 = getImageView(R.id.aminities1);
                    ImageView aminity2 = getImageView(R.id.aminities2);
                    ImageView aminity3 = getImageView(R.id.aminities3);
                    ImageView aminity4 = getImageView(R.id.aminities4);
                    ImageView aminity5 = getImageView(R.id.aminities5);
                    ImageView aminity6 = getImageView(R.id.aminities6);
                    ImageView aminity7 = getImageView(R.id.aminities7);
                    // Every icon is first reset to its disabled drawable, so a category lit by an
                    // earlier list goes dark when the new list no longer matches it.
                    aminity1.setImageResource(R.drawable.ac_desable);
                    aminity2.setImageResource(R.drawable.bar_desable);
                    aminity3.setImageResource(R.drawable.ami_24_desable);
                    aminity4.setImageResource(R.drawable.food_desable);
                    aminity5.setImageResource(R.drawable.gym_desable);
                    aminity6.setImageResource(R.drawable.pool_desable);
                    aminity7.setImageResource(R.drawable.internet_desable);
                    if (roomAminityList != null) {
                        // Each amenity is checked against every category's string array with a
                        // case-insensitive substring test. For example, if the internet array held
                        // "wifi", an amenity "Free WiFi" would enable aminity7. One amenity can
                        // enable several categories.
                        for (int i = 0; i < roomAminityList.size(); i++) {
                            List<String> stringListAminitiesAC = Arrays.asList(getResources().getStringArray(R.array.amanities_ac));
                            for (int j = 0; j < stringListAminitiesAC.size(); j++) {
                                if (roomAminityList.get(i).getAmenity().toLowerCase().contains(stringListAminitiesAC.get(j).toLowerCase())) {
                                    aminity1.setImageResource(R.drawable.ac);
                                }
                            }

                            List<String> stringListAminitiesBar = Arrays.asList(getResources().getStringArray(R.array.amanities_bar));
                            for (int j = 0; j < stringListAminitiesBar.size(); j++) {
                                if (roomAminityList.get(i).getAmenity().toLowerCase().contains(stringListAminitiesBar.get(j).toLowerCase())) {
                                    aminity2.setImageResource(R.drawable.bar);
                                }
                            }
                            // The checks are not in layout order: aminity3 is the 24-hour check-in
                            // icon, aminity5 is the gym, and aminity4 is food (checked further
                            // down).
                            List<String> stringListAminities24Hr = Arrays.asList(getResources().getStringArray(R.array.amanities_24_Hour_check_in));
                            for (int j = 0; j < stringListAminities24Hr.size(); j++) {
                                if (roomAminityList.get(i).getAmenity().toLowerCase().contains(stringListAminities24Hr.get(j).toLowerCase())) {
                                    aminity3.setImageResource(R.drawable.ami_24);
                                }
                            }

                            List<String> stringListAminitiesGym = Arrays.asList(getResources().getStringArray(R.array.amanities_Gym));
                            for (int j = 0; j < stringListAminitiesGym.size(); j++) {
                                if (roomAminityList.get(i).getAmenity().toLowerCase().contains(stringListAminitiesGym.get(j).toLowerCase())) {
                                    aminity5.setImageResource(R.drawable.gym);
                                }
                            }
                            List<String> stringListAminitiesfood = Arrays.asList(getResources().getStringArray(R.array.aminities_food));

                            for (int j = 0; j < stringListAminitiesfood.size(); j++) {
                                if (roomAminityList.get(i).getAmenity().toLowerCase().contains(stringListAminitiesfood.get(j).toLowerCase())) {
                                    aminity4.setImageResource(R.drawable.food);
                                }
                            }

                            List<String> stringListAminitiespool = Arrays.asList(getResources().getStringArray(R.array.amanities_swimming_pool));

                            for (int j = 0; j < stringListAminitiespool.size(); j++) {
                                if (roomAminityList.get(i).getAmenity().toLowerCase().contains(stringListAminitiespool.get(j).toLowerCase())) {
                                    aminity6.setImageResource(R.drawable.pool);
                                }
                            }
                            List<String> stringListAminitiesInternet = Arrays.asList(getResources().getStringArray(R.array.aminities_Internet));

                            for (int j = 0; j < stringListAminitiesInternet.size(); j++) {
                                if (roomAminityList.get(i).getAmenity().toLowerCase().contains(stringListAminitiesInternet.get(j).toLowerCase())) {
                                    aminity7.setImageResource(R.drawable.internet);
                                }
                            }
                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Does no background work; it only delays setupView so that it runs on the main thread after
     * the task completes.
     */
    private class SetUpViewTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... resp) {
			// The result is not used; onPostExecute schedules the redraw whatever this returns.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
            try {
                // Re-run the view setup shortly after, on the main thread
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exceptions are swallowed, so a redraw that throws, for example while
                            // the fragment has no view, leaves the screen as it was.
                            setupView();
                        } catch (Exception e) {
                        }
                    }
                }, 200L);

            }catch (Exception e)
            {}
		}

	}

}
