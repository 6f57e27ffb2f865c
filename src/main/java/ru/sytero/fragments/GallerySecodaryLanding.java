/*
 * Shows one gallery as a landing card: a title, an optional "see all" count and a single preview
 * image. newInstance packs the gallery, a fallback image URL, a name and a phone flag into the
 * arguments; onCreateView reads them back, wires the subtitle, then calls setupView to load the
 * preview. Tapping the subtitle or the image opens the full gallery, GalleryLanding on phones and
 * GalleryActivity otherwise, passing the gallery id and name as extras.
 */
package ru.sytero.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import ru.sytero.GalleryActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.Gallery;
import ru.sytero.smarphones.GalleryLanding;

public class GallerySecodaryLanding extends FragmentBase {

	private String name;
	private TextView groupNameSubTitle;
	private Gallery gallery;
	/**
	 * Fallback preview URL from the arguments; it is replaced by the gallery's first image URL
	 * when one exists.
	 */
	private String defaultImageString = "";
	/**
	 * Chooses which activity opens the full gallery.
	 */
	private boolean isSmartPhone = false;
	
	/**
	 * The keys written here must match the ones read in onCreateView; the gallery travels as a
	 * Serializable.
	 */
	public static GallerySecodaryLanding newInstance(Gallery gallery,
			String Thumbnail, String name, boolean isSmartPhone) {
		GallerySecodaryLanding pageFragment = new GallerySecodaryLanding();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", gallery);
		bundle.putString("detail_default_iMage", Thumbnail);
		bundle.putString("detail_item_name", name);
		bundle.putBoolean("isPhone", isSmartPhone);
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

		// The local view is the same object the base class stores in its view field, which
		// setupView uses.
		View view = super.onCreateView(inflater, container,
				savedInstanceState, R.layout.detail_secondary_image);
		gallery = (Gallery) getArguments().getSerializable("extra_region");
		defaultImageString = getArguments().getString("detail_default_iMage");
		isSmartPhone = getArguments().getBoolean("isPhone");
		name = getArguments().getString("detail_item_name");

		groupNameSubTitle = (TextView) view
				.findViewById(R.id.groupNameSubTitle);

		getTextView(R.id.groupName).setText(name);

		// The subtitle counts all images, so five images show " (see all 5)". With no gallery or
		// no image list, the subtitle keeps the visibility set in the layout.
		if (gallery != null && gallery.getImages() != null) {
			try {
				groupNameSubTitle.setVisibility(View.VISIBLE);
				groupNameSubTitle.setText(" (see all "
						+ gallery.getImages().size() + ")");

				groupNameSubTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (gallery != null) {
							
							if(isSmartPhone) {
								Intent intent = new Intent(getActivity(), GalleryLanding.class);
									intent.putExtra("extra_region", gallery.getId());
									intent.putExtra("detail_item_name", name);
							
							
								startActivity(intent);
							} else {
								
								Intent intent = new Intent(getActivity(), GalleryActivity.class);
								intent.putExtra("extra_region", gallery.getId());
								intent.putExtra("detail_item_name", name);
								startActivity(intent);
							}

						}
					}
				});
			} catch (Exception e) {
			}
		}

		// This runs last, after gallery and name are set, because setupView reads both.
		setupView();

		return view;
	}

	@Override
	public void setupView() {
		ImageView img = (ImageView) view.findViewById(R.id.image);
		TextView nameTV = (TextView) view.findViewById(R.id.ItemName);

		nameTV.setText(name);

		// Any failure here, such as a null gallery or an empty image list, keeps the URL taken
		// from the arguments.
		try {
			defaultImageString = gallery.getImages().get(0).getImage();
		} catch (Exception e) {

		}

		// The preview uses a non-blank URL first, then the gallery's default image, else the
		// placeholder. A null gallery with an empty fallback throws in the else branch and lands
		// in the outer catch, which sets the placeholder. A null fallback URL fails at trim and
		// ends the same way.
		try {
			if (!defaultImageString.trim().equalsIgnoreCase("")) {
				ImageTag tag = imageTagFactoryLanding.build(
						defaultImageString, getActivity());

				// The tag carries the URL and size from the landing factory, and load works from
				// the tag on the view, so it must be set first.
				img.setTag(tag);
				TravelApplication.getImageLoader().getLoader().load(img);

			} else {
				if (gallery.getDefaultImage() != null) {

					try {
						Log.v("ImageFragment",
								"ImageUrl in Fragment "
										+ gallery.getDefaultImage().getImage());

						ImageTag tag = imageTagFactoryLanding.build(gallery
								.getDefaultImage().getImage(), getActivity());

						img.setTag(tag);
						TravelApplication.getImageLoader().getLoader()
								.load(img);
					} catch (Exception e) {
					
						img.setImageResource(R.drawable.default_image);
					}

				} else {
					img.setImageResource(R.drawable.default_image);
				}
			}
		} catch (Exception e) {
			img.setImageResource(R.drawable.default_image);
		}
		
		// Same navigation as the subtitle click, so the image also opens the full gallery when a
		// gallery was supplied.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gallery != null) {
					
					if(isSmartPhone) {
						Intent intent = new Intent(getActivity(), GalleryLanding.class);
							intent.putExtra("extra_region", gallery.getId());
							intent.putExtra("detail_item_name", name);
					
					
						startActivity(intent);
					} else {
						
						Intent intent = new Intent(getActivity(), GalleryActivity.class);
						intent.putExtra("extra_region", gallery.getId());
						intent.putExtra("detail_item_name", name);
						startActivity(intent);
					}

				}
			}
		});

	}

}
