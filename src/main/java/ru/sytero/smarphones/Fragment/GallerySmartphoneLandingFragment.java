/*
 * Shows a gallery's images on a phone screen. With no images it shows a default picture, with one
 * image it shows a single view loaded through the application's image loader, and with several it
 * shows a list whose rows load through Picasso. The arguments stored by newInstance are read in
 * onCreateView, which picks the case. Tapping a list row opens GalleryLanding at that row's index.
 */
package ru.sytero.smarphones.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import java.util.List;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.GalleryLanding;

public class GallerySmartphoneLandingFragment extends FragmentBase {

	private List<Image> gallery;
	private String defaultImageString = "";
	private boolean isSmartPhone = false;
	private String name;
	private TextView groupNameSubTitle;
	private Gallery galleryObj;

	public GallerySmartphoneLandingFragment() {

	}

	public static GallerySmartphoneLandingFragment newInstance(
			Gallery gallery, String Thumbnail, String name, boolean isSmartPhone) {
		GallerySmartphoneLandingFragment pageFragment = new GallerySmartphoneLandingFragment();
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
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.gallery_landing_smartphone);
		// The gallery is read from the arguments on every view creation, so a recreated view shows
		// the same images.
		galleryObj = (Gallery) getArguments().getSerializable(
				"extra_region");
		gallery = galleryObj.getImages();
		defaultImageString = getArguments().getString(
				"detail_default_iMage");
		isSmartPhone = getArguments().getBoolean("isPhone");
		name = getArguments().getString("detail_item_name");
		groupNameSubTitle = (TextView) view.findViewById(R.id.groupNameSubTitle);
		try {

			if (gallery != null && gallery.size() > 0) {
				if (gallery.size() == 1) {
					// A URL that is null or blank after trimming falls through to the default
					// picture and is never handed to the loader.
					if (gallery.get(0).getImage() != null
							&& !gallery.get(0).getImage().trim()
									.equalsIgnoreCase("")) {
						try {
							Log.v("ImageFragment",
									"ImageUrl in Fragment "
											+ gallery.get(0).getImage());

							// The tag carries the URL and the preview settings. The loader reads
							// the tag from the view, so setTag must come before load.
							ImageTag tag = imageTagFactory.build(
									gallery.get(0).getImage(), getActivity());
							tag.setPreviewHeight(100);
							tag.setPreviewWidth(150);
							tag.setPreviewUrl(gallery.get(0).getImage());
							getImageView(R.id.image).setTag(tag);
							TravelApplication.getImageLoader().getLoader()
									.load(getImageView(R.id.image));
						} catch (Exception e) {
							// Any failure while building the tag or starting the load leaves the
							// default picture in place.
							getImageView(R.id.image)
									.setImageResource(R.drawable.default_image);
						}
					} else if (gallery.get(0).getImage() != null
							&& !gallery.get(0).getImage().trim()
									.equalsIgnoreCase("")) {

						ImageTag tag = imageTagFactory.build(
								gallery.get(0).getImage(), getActivity());
						tag.setPreviewHeight(100);
						tag.setPreviewWidth(150);
						tag.setPreviewUrl(gallery.get(0).getImage());
						getImageView(R.id.image).setTag(tag);
						TravelApplication.getImageLoader().getLoader()
								.load(getImageView(R.id.image));

					} else {
						getImageView(R.id.image).setImageResource(
								R.drawable.default_image);
					}
				} else {

					getListView(R.id.detail_image_list).setVisibility(
							View.VISIBLE);
					// Each row loads its own image, so no single image is loaded in this case.
					getListView(R.id.detail_image_list)
							.setAdapter(new GalleryListAdapter());
				}
			} else {
				// A null or empty image list shows the default picture and also hides the
				// full-screen button.
				getImageView(R.id.image).setImageResource(
						R.drawable.default_image);
				getImageView(R.id.seeFullScreenBtn).setVisibility(View.GONE);

			}
		} catch (Exception e) {
		}

		return view;
	}

	@Override
	public void setupView() {

	}

	/**
	 * Holds one row's views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView image;
		ImageView fullScreen;
		ProgressBar img_progress;
	}

	public class GalleryListAdapter extends BaseAdapter {

		public GalleryListAdapter() {

		}

		@Override
		public int getCount() {
			// Reads the list captured in onCreateView. The adapter is created only when that list
			// holds two or more images.
			return gallery.size();
		}

		@Override
		public Object getItem(int position) {
			return gallery.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A null convertView means a new row is inflated. Otherwise the holder saved on the
			// recycled row is reused.
			if (convertView == null) {

				holder = new ViewHolder();
				try {
					LayoutInflater inflater = LayoutInflater
							.from(getActivity());

					convertView = inflater.inflate(R.layout.phone_gallery_row,
							parent, false);

					holder.fullScreen = (ImageView) convertView
							.findViewById(R.id.seeFullScreenBtn);
					holder.image = (ImageView) convertView
							.findViewById(R.id.image);
					holder.img_progress = (ProgressBar) convertView
							.findViewById(R.id.img_progress);
					// Rows hide their own full-screen button; tapping the image opens the full
					// view instead.
					holder.fullScreen.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();

				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				final ProgressBar progess = holder.img_progress;
				// The spinner is shown on every bind because a recycled row may have hidden it.
				// The load hides it again when it succeeds or fails.
				holder.img_progress.setVisibility(View.VISIBLE);

				Picasso pica = Picasso.with(getActivity()
						.getApplicationContext());
				// The default picture shows while the image loads and stays if the load fails.
				// Both callbacks hide the spinner captured for this row.
				pica.load(gallery.get(position).getImage())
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

				// The copy is captured by the click listener and sent as INDEX, so GalleryLanding
				// receives the tapped image's position.
				int pos = position;
				holder.image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (gallery != null) {
							Intent intent = new Intent(getActivity(),
									GalleryLanding.class);
							// Only the gallery's id goes into this extra, under the same key that
							// newInstance uses for the whole gallery object.
							intent.putExtra("extra_region",
									galleryObj.getId());
							intent.putExtra("INDEX", pos);
							intent.putExtra("detail_item_name",
									name);
							startActivity(intent);
						}
					}
				});
			} catch (Exception e) {
			}
			return convertView;
		}
	}
}
