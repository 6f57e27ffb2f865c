/*
 * Static helpers for a travel app: building and showing dialogs, turning web pages and bitmaps
 * into JPEG and PDF files, building HTML fragments of places, events and hotels for sharing,
 * measuring distances, and serialising objects to bytes. Most methods cast the passed Context to
 * one of the app's activity classes, so callers must pass a matching activity. The snapshot
 * methods write a JPEG first and then hand its path to ImageToPdf or ImageToPdfWebPage. The HTML
 * builders call calculateDistance for each row. Several methods read or change static state in
 * Configuration and ContentActivity, such as the back-stack lists, the login buttons and the
 * pinboard shop flag.
 */
package ru.sytero.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.LandmarkRegionDAO;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;

/**
 * Suppresses the lint warnings about SimpleDateFormat without an explicit locale and about
 * locale-dependent case changes, both of which appear in this class.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class FileUtil {
	
	public static final String OUTPUT_DIR = "sytero";
	public static final String OUTPUT_DIR2 = "syteroImages";
	public static final String OUTPUT_NAME_FOR_PDF = "email.pdf";
	// Fragments of map URLs that a caller joins in order. The static base ends in "center=", and
	// each later fragment starts with "&". The marker fragment ends in "%7C", the encoded '|'
	// separator, so a location has to follow it.
	public static final String GOOGLESTATICURL = "http://maps.googleapis.com/maps/api/staticmap?center=";
	public static final String GOOGLESTATICURL2 = "&size=600x333&markers=color:red%7Clabel:A%7C";
	public static final String GOOGLESTATICURL3 = "&maptype=roadmap&zoom=14&sensor=false";
	public static final String GOOGLEDINAMICURL = "https://maps.google.com/maps?q=";
	public static final String GOOGLEDINAMICURL2 = "&maptype=roadmap&zoom=14&sensor=false";
	
	
	  public static void backupDatabase2(String dbname) throws IOException { 
      //Open your local db as the input stream
	  String inFileName =  "/data/data/ru.sytero/databases/ru.sytero.database";
      // The source path is fixed and does not depend on dbname. dbname only names the copy, which
      // is written as "<dbname>.db" in the root of external storage and replaces any file already
      // there.
      File dbFile = new File(inFileName);
      // Open the empty db as the output stream
      try (FileInputStream fis = new FileInputStream(dbFile);
           OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+dbname+".db")) {

      // Transfer bytes from the input file to the output file
      byte[] buffer = new byte[1024];
      int length;
      // read returns -1 at end of stream, which ends the loop. A zero-length read also ends it,
      // which cannot happen with a non-empty buffer. Both streams are closed by
      // try-with-resources, even if a write fails.
      while ((length = fis.read(buffer))>0){
          output.write(buffer, 0, length);
      }

      output.flush();
      }
	  }
	
	
	/**
	 * This method checks if the service is running when call this method
	 * @param serviceName 
	 * @param context
	 * @return
	 */
	public static boolean isServiceRunning(String serviceName, Context context) {
        // Asks for up to Integer.MAX_VALUE running services, which in effect means all of them.
        // The first service whose class name matches serviceName, ignoring case, returns true.
        // serviceName must be a fully qualified class name, since getClassName returns one.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        	if (serviceName.equalsIgnoreCase(service.service.getClassName())) {
        		Log.e("Sytero","SERVICE RUNNING :: "+serviceName);
                return true;
            }
        }
        return false;
    }
	
	/*
	 * get the drawable id named after the given text
	 */
	public static int getImageRelatedToFileType(Context context, String text) {
		// Spaces are removed before the lookup, so "Bed Breakfast" looks up the drawable
		// "BedBreakfast". getIdentifier returns 0 when no resource has that name.
		text = text.replaceAll(" ", "");
	    return context.getResources().getIdentifier(text, "drawable", context.getPackageName());
	}
	
	
	
	public static int getStringRelatedToType(Context context, String text) {
		int res = 0;
		// Same lookup as getImageRelatedToFileType but for string resources. A null text throws
		// inside the try, so it returns 0, the same value as a name that is not found.
		try {
			text = text.replaceAll(" ", "");
			String baseName = text;
			Log.v("", "StringToConvert "+ baseName);
			res = context.getResources().getIdentifier(baseName, "string", context.getPackageName());
		} catch (Exception e) {
			
		}
	   
	    return res;
	}
	
	
	/*
	 * get String without bracket and space
	 */
	public static String getStringwithoutBracket(Context context, String text) {
			String convertableString = "";
		try {
			// Worked example: "New York (NY-1)" loses its spaces to become "NewYork(NY-1)". Then
			// "(" is dropped, "-" becomes "_" and ")" is dropped, giving "NewYorkNY_1", which is
			// lowercased to "newyorkny_1". If text is null the first step throws and the method
			// returns the initial empty value.
			convertableString = text.replaceAll(" ", "");
			convertableString = convertableString.replaceAll("\\(", "");
			convertableString = convertableString.replaceAll("-", "_");
			convertableString = convertableString.replaceAll("\\)", "");
			convertableString = convertableString.toLowerCase();
		} catch (Exception e) {

		}

		return convertableString;
	}
	
	
	
	/*
	 * get the drawable id related to the hotel category
	 */
	public static int getHotelImageRelatedToFileType(Context context, int category) {
		String imageName = "";
		// Maps category codes 1 to 6 to fixed drawable names. Any other code leaves the name
		// empty, so no category drawable is named. The resource lookup is done twice, once for the
		// log and once for the return value.
		switch(category) {
		case 1:
			imageName = "hotel";
			break;
		case 2:
			imageName = "suite";
			break;
		case 3:
			imageName = "resort";
			break;
		case 4:
			imageName = "vacation_renta_condo";
			break;
		case 5:
			imageName = "bed_breakfast";
			break;
		case 6:
			imageName = "all_inclusive";
			break;
		}
		Log.v("GetIdentifier", "MyImage"+context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
	    return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
	}
	
	
	/*
	 * Dialogue for Search fragment
	 */
	public static void createDialogue(final Context c, final List<LandmarkRegionDAO> list, final PososockInterface.OnSelectDialogueItemListner listner) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(c);
		builderSingle.setTitle(c.getResources().getString(R.string.search_dialogue_title));

		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(c, R.layout.landmark_dialogue);
		for(int i=0;i<list.size();i++)
		{
			// Only the first five regions are offered. They are added in list order, so the
			// position of a tapped row is also its index in list, which the click handler relies
			// on.
			if(i<5) {
				arrayAdapter.add(list.get(i).getRegionNameLong());
			}
		}
		// With an empty list the dialog still opens, showing an alert title and a single "no
		// result" row. The click handler's size check keeps that row from reading from the empty
		// list.
		if(list.size() == 0) {
			builderSingle.setTitle(c.getString(R.string.alert_string));
			arrayAdapter.add(c.getString(R.string.no_result_string));
		}

		builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// the "no result" entry has no region behind it
				if (which < list.size()) {
					listner.onSelectDialogueItemListner(list.get(which).getRegionID());
				}
			}

		});
		builderSingle.show();
	}

	/*
	 * Dialogue for Language selection 
	 */
	public static void createDialogueLanguageSelection(final Context c, final PososockInterface.OnSelectLanguageDialogueItemListner listner) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(c);
		builderSingle.setIcon(R.drawable.ic_launcher);
		builderSingle.setTitle(c.getResources().getString(R.string.language_dialogue_title));

		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(c, R.layout.landmark_dialogue);
		// The language array is read from resources again on every pass. It fills the adapter in
		// resource order.
		for (int i = 0; i < c.getResources().getStringArray(R.array.my_languagedroDown).length; i++) {
			arrayAdapter.add(c.getResources().getStringArray(R.array.my_languagedroDown)[i]);
		}

		// Cancelling finishes the whole screen, so c must be a ContentActivity or the cast throws.
		// Tapping a language runs an empty handler and calls no listener.
		builderSingle.setNegativeButton(c.getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((ContentActivity) c).finish();

			}
		});

		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		});
		// Back and outside taps cannot close the dialog, so the user must tap a row or the cancel
		// button.
		builderSingle.setCancelable(false);
		builderSingle.show();
	}
	
	
	
	
	/*
	 * Dialogue for Shop selection
	 */
	public static void createDialogueShopSelection(final Context c, final PososockInterface.OnSelectLanguageDialogueItemListner listner, final List<LandingShopSelectionDAO> listOfShop, final Activity activity, ImageTagFactory tagFactory, String locale) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(c);
		
		builderSingle.setTitle(c.getResources().getString(R.string.language_dialogue_title));

		// Rows are drawn by ShopSelectionListAdapter from listOfShop. Its positions match
		// listOfShop indices, which the click handler uses.
		final ShopSelectionListAdapter adapter =  new ShopSelectionListAdapter(c, R.layout.search_list_item_categories, listOfShop, activity ,tagFactory , locale);

		builderSingle.setNegativeButton(c.getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling finishes the activity, so c must be a BaseActivity.
				dialog.dismiss();
				((BaseActivity) c).finish();
			}
		});

		builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes the tapped shop object itself, not its index, to the listener.
				listner.onSelectLanguageDialogueItemListner(listOfShop.get(which));
			}

		});
		builderSingle.setCancelable(false);
		builderSingle.show();
	}
	
	
	
	/*
	 * get the current country and locale from the device location
	 */
	
	public static void createDialogueLocationSelection(final Context c, final PososockInterface.OnSelectLocationDialogueListner listner, final Activity activity) {
		// Runs on the UI thread because it shows Toasts and hides the progress dialog. The
		// Geocoder lookup below also runs on that thread and blocks it until it returns.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try
				{
					LocationManager locationManager;
					String provider;
					Location location;
					locationManager = (LocationManager)c.getSystemService(Context.LOCATION_SERVICE);
					// c is cast to LocationListener and registered for GPS updates (at least 1000
					// ms and 1 m apart), so c must implement LocationListener. The registration
					// stays in place after this method returns.
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 1000, 1, (LocationListener) c);
					provider = LocationManager.GPS_PROVIDER;
					location = locationManager.getLastKnownLocation(provider);

					// When GPS has no last fix, network updates are requested and the network
					// provider's last fix is used. A failure here is ignored and location may stay
					// null.
					if(location == null)
					{
						try
						{
							locationManager.requestLocationUpdates(
									LocationManager.NETWORK_PROVIDER, 20000, 1, (LocationListener) c);
							provider = LocationManager.NETWORK_PROVIDER;
							location = locationManager.getLastKnownLocation(provider);
						}
						catch(Exception ee)
						{
						}
					}
					Geocoder geo = new Geocoder(c);
					List<Address> list = new ArrayList<Address>();
					try {
						// If location is still null, getLatitude throws a NullPointerException
						// that is caught here. list then stays an empty ArrayList, the "location
						// error" Toast is shown, and the listener still runs with the default
						// values.
						list = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Defaults used when geocoding gives nothing: the country of the app's current
					// configuration locale, and the fixed locale "en_US". A geocoded address
					// replaces both with its own country code and locale.
					String countryCode = c.getResources().getConfiguration().locale.getCountry();
					String countryLocale = "en_US";
					try
					{
						if(list != null)
						{
							if(list.size() > 0)
							{
								countryCode= list.get(0).getCountryCode();
								countryLocale = list.get(0).getLocale().toString();
							}


							else
							{
								Toast.makeText(c,c.getString(R.string.loaction_error), Toast.LENGTH_SHORT).show();

							}
						}
						else
						{
							Toast.makeText(c,c.getString(R.string.loaction_error), Toast.LENGTH_SHORT).show();

						}
					}
					catch(Exception e)
					{
					}
				
					((BaseActivity) c).hideProgressDialogWithMsg();
					// Reached on every path that does not throw out of the outer try, and always
					// reports true. Failure shows up only as the default country and locale. If
					// the outer try throws, the progress dialog is hidden and the listener is
					// never called.
					listner.onSelectLocationDialogueListner(true , countryCode , countryLocale);

				}
				catch(Exception ee)
				{
					((BaseActivity) c).hideProgressDialogWithMsg();

				}
			}
		});
	}
	
	
	/*
	 * Validate the Email id
	 */
	public final static boolean isValidEmail(CharSequence target) {
		// Returns false for null. Otherwise the whole sequence must match Android's built-in email
		// address pattern.
		if (target == null)
			return false;
		else
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}	
	
	
	/*
	 * validate the password 
	 */
	
	
	public final static boolean isValidPasswords(CharSequence target) {
		boolean valid = true;
		if (target != null) {
			// Three lookaheads need at least one uppercase letter, one letter that is not
			// uppercase, and one digit, in any order. For example, "Abcdefg1" passes, while
			// "abcdefg1" fails because it has no uppercase letter.
			String regex = "^(?=.*?\\p{Lu})(?=.*?[\\p{L}&&[^\\p{Lu}]])(?=.*?\\d).*$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(target);
			if (!m.find()) {
				 valid = false;
			}
			// Checked separately from the pattern. A string that matches all three lookaheads is
			// still rejected when it has fewer than 8 chars, for example "Abc1".
			if (target.length() < 8) {
				valid = false;
			}

		} else {
			 valid = false;
		}
		return valid;
		
	}
	
	
	/*
	 * Download the image from the url
	 */
	
	public static Drawable drawableFromUrl(String url) throws IOException {
		Bitmap scaled;
		BitmapDrawable d = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		try
		{
			// Opens a plain HTTP connection and decodes the whole response body as a bitmap. Any
			// failure is printed, including a body that does not decode, and leads to a null
			// return.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();
			input = connection.getInputStream();

			Bitmap b = BitmapFactory.decodeStream(input);
			// Always scales to 50 by 50 pixels without filtering, whatever the source aspect
			// ratio.
			scaled = Bitmap.createScaledBitmap(b, 50, 50, false);

			d = new BitmapDrawable(scaled);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Null when any step above failed. The stream and connection are released in finally in
		// both cases.
		return d;



	}
	
	
	/*
	 * code for file operation
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			// Copies in 1024-byte chunks until read returns -1. Exceptions are swallowed, so a
			// failed copy cannot be told apart from a complete one. Neither stream is flushed or
			// closed here, so the caller keeps ownership of both.
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}
	
	// True as soon as any known network is CONNECTED or CONNECTING. A missing ConnectivityManager,
	// a null info array or any exception all give false.
	public static boolean isNetworkAvailable(Context context) {
		Context mContext = context;
		boolean isOnline = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
			} else {
				// Retrieve all known connectivity managers
				NetworkInfo[] netInfo = cm.getAllNetworkInfo();
				if (netInfo != null)
					for (int i = 0; i < netInfo.length; i++)
						if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
								|| netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
							isOnline = true;
							break;

						}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOnline;
	}
	
	
	/*
	 * Custom Dialog for all
	 */
	public static void CustomDialog(Context context, String title,
			String message) {
		AlertDialog alertDialog;
		try {
			// The title argument is not shown, and the dialog requests no title bar before show().
			// Any exception, such as a context that cannot host a dialog, is swallowed and nothing
			// is displayed.
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The message is parsed as HTML, so markup in it is rendered and a blank line is added
			// above and below. A plain-text message with "<" or "&" may be read as markup.
			alertDialog.setMessage(Html.fromHtml("<br />" + message + "<br />"));
			alertDialog.setButton(context.getString(R.string.ok_string),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		} catch (Exception ex) {
		}
	}
	
	
	// Confirmation dialog that shows only the message. OK calls listner with the isPublicEvent
	// flag it was given, and Cancel only closes the dialog.
	public static void showYesNoDialog(Context context,String tlt,String message,final boolean isPublicEvent,final PososockInterface.OnIconClicked listner)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setMessage(message);

	    alertDialog.setPositiveButton(context.getResources().getString(R.string.ok_string),  new DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface dialog, int id) {
	       // The listener runs before the dialog is dismissed.
	       listner.onIconClickedListner(isPublicEvent);
	       dialog.dismiss();
	       }               
	    });

	    alertDialog.setNegativeButton(context.getResources().getString(R.string.cancel),  new DialogInterface.OnClickListener() {

	        public void onClick(DialogInterface dialog, int id) {
	       

	            dialog.dismiss();
	           
	        }
	    });

	    AlertDialog alert = alertDialog.create();
	    alert.show();
	    // The size is changed after show(), once the dialog's window exists. Phones keep the
	    // default width.
	    if(Configuration.isTablet(context))
    	{
    		 Resources r = context.getResources();
    		 int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r.getDimension(R.dimen.fragment_viewRate_Width), r.getDisplayMetrics());
    			DisplayMetrics dm = new DisplayMetrics();
    	 		dm = context.getResources().getDisplayMetrics();
    			// The window is set to half the screen width in pixels, for example 640 px on a
    			// screen 1280 px wide. The height wraps the content.
    			int halfWidth = dm.widthPixels/2;
		     	alert.getWindow().setLayout(halfWidth,LayoutParams.WRAP_CONTENT);
    	}

	}
	
	
	
	// Same dialog as CustomDialog, but OK also finishes the given activity after dismissing.
	public static void CustomDialogWithFinishActivity(Context context,
			String title, String message , final Activity activity) {
		AlertDialog alertDialog;
		try {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setMessage(Html.fromHtml("<br />" + message + "<br />"));
			alertDialog.setButton(context.getString(R.string.ok_string),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							activity.finish();
						}
					});
			alertDialog.show();
		} catch (Exception ex) {
		}
	}
	
	/*
	 * dialog for fragment finish
	 */
	
	public static void CustomDialogWithFinishFragment(final Context context,
			String title, String message , final Activity activity) {
		AlertDialog alertDialog;
		try {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setMessage(Html.fromHtml("<br />" + message + "<br />"));
			alertDialog.setButton(context.getString(R.string.ok_string),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// context must be a BaseActivityPhones, since its fm field supplies
							// the fragment manager.
							FragmentManager fm = ((BaseActivityPhones)context).fm;
								// Pops only when more than one entry is on the back stack, so the
								// first fragment is never popped by this dialog.
								if(fm.getBackStackEntryCount()>1)
								{
									fm.popBackStackImmediate();
								}
							dialog.dismiss();

							
						}
					});
			alertDialog.show();
		} catch (Exception ex) {
		}
	}
	
	
	
	public static void setFragmentStackDropdown(Context context)
	{
		try
		{
				// Replaces the shared QuickAction on ContentActivity with a new one built from the
				// static back-stack lists. Any failure, for example while resolving an icon, is
				// swallowed and can leave the popup partly filled.
				ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
				// Walks the entries from last to first, so the most recent entry appears at the
				// top. Each item id is its list index plus one.
				for (int i = Configuration.BACKSTACK_ENTRIES.size()-1; i >=0; i--) {
					ActionItem nextItem;
					int divider = 0;
					// A divider of 2 is set only on the entry at index 1, the last item added
					// before index 0, and only when there is more than one entry.
					if (i == 1 && Configuration.BACKSTACK_ENTRIES.size() > 1) {
						divider = 2;
					}
					// BACKSTACK_ENTRIES_ICON runs in parallel with BACKSTACK_ENTRIES and must be
					// at least as long. An icon value of 0 means an item with no drawable.
					if (Configuration.BACKSTACK_ENTRIES_ICON.get(i) != 0) {
						nextItem = new ActionItem((i + 1), Configuration.BACKSTACK_ENTRIES.get(i),context.getResources().getDrawable(Configuration.BACKSTACK_ENTRIES_ICON.get(i)), divider);
					} else {
						nextItem = new ActionItem((i + 1), Configuration.BACKSTACK_ENTRIES.get(i), divider);
					}
					ContentActivity.quickAction.addActionItem(nextItem);
				}
				ContentActivity.quickAction.setOnActionItemClickListener((ContentActivity) ContentActivity.contentActivityRef);
		}
		catch(Exception e)
		{
			
		}
	}
	
	public static void setBackStackEntryUI(String name, String subclass,
			int icon, Context context)
	{
		// Caps the lists. With 6 entries, index 1 is removed and the new name appended, so there
		// are 6 again. Index 0 is never removed here, so the oldest entry stays at the bottom of
		// the popup.
		if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
			Configuration.BACKSTACK_ENTRIES.remove(1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
		}

		Configuration.BACKSTACK_ENTRIES.add(name);
		// Always stores 0 as the icon, so entries added here appear in setFragmentStackDropdown
		// without a drawable.
		Configuration.BACKSTACK_ENTRIES_ICON.add(0);
	}
	
	public static void setupLoginLogout(Button bLogin, Button bLogout, Context context)
	{
		// Sets up each login button only once. A button already registered in Configuration keeps
		// its current text and logout visibility, even if the user has since logged in or out.
		if(!Configuration.getLoginButton().contains(bLogin))
		{
			List<String> list = new Configuration(context).getUserDetail();
			// The literal "NULL" in the first user-detail field marks a signed-out user. Any other
			// value clears the login label and shows the logout button.
			if (!list.get(0).equals("NULL")) {
				bLogin.setText("");
				bLogout.setVisibility(View.VISIBLE);
			}else {
				bLogin.setText(context.getResources().getString(R.string.login_btn_text));
				bLogout.setVisibility(View.GONE);
			}
			Configuration.setLoginButton(bLogin);
		}
		if(!Configuration.getLogoutButton().contains(bLogout))
		{
			Configuration.setLogoutButton(bLogout);
		}
	}
	
	
	// Writes a single-page PDF at output with the image file at path. The page size comes from the
	// bitmap in memory rather than from the file. Errors are printed, and output is returned
	// either way, so the file may be missing or incomplete.
	public static String ImageToPdfWebPage(String path, String output,Bitmap bit) {
		try {
			Document document = new Document();
 
			PdfWriter.getInstance(document, new FileOutputStream(output));
 
			int wid = 0;
			int heig = 0;
			 Bitmap bitmapPreScale = bit;
		    	        
			 
			 try
 			{
				 // Adds a margin of 50 units to the width and 100 to the height. A bitmap of 1000
				 // by 2000 gives a page of 1050 by 2100. If bit is null both stay 0.
				 wid = bitmapPreScale.getWidth()+50;
					heig = bitmapPreScale.getHeight()+100;
 			}
 			catch(Exception ee)
 			{
 			  
 			}
			Rectangle r = new Rectangle(wid, heig);
			document.setPageSize(r);
			
			document.open();
 
			Image image = Image.getInstance(path);
			
			document.add(image);
 
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the path passed in, not a sign of success.
		return output;
	}
	
	// Like ImageToPdfWebPage, but the page size comes from decoding the image file itself, with
	// the same 50 and 100 margins. An OutOfMemoryError while decoding is caught and the size stays
	// 0 by 0.
	public static String ImageToPdf(String path, String output) {
		FileOutputStream fos = null;
		try {
			Document document = new Document();
 
			fos = new FileOutputStream(output);
			PdfWriter.getInstance(document, fos);
 
			int wid = 0;
			int heig = 0;
			 Bitmap bitmapPreScale;
			 try
			 {
		        	   bitmapPreScale = BitmapFactory.decodeFile(path);
		        	   wid = bitmapPreScale.getWidth()+50;
		        	   heig = bitmapPreScale.getHeight()+100;
		        	        
			 }
			 catch(OutOfMemoryError e)
			 {
				 e.printStackTrace();
			 }
			catch(Exception ee)
			 {
			
			}
			Rectangle r = new Rectangle(wid, heig);
			document.setPageSize(r);
			
			
			document.open();
 
			Image image = Image.getInstance(path);
			
			document.add(image);
 
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The output stream is closed in finally, even when building the document failed.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return output;
	}
	

	// Captures the whole WebView content into a bitmap, saves it as a JPEG named after the page
	// title, and converts that JPEG into "<title>_Ticket.pdf". All failures are swallowed.
	public static void takeSnapOfWebview(WebView MyWebView) {
		try {
			MyWebView.setDrawingCacheEnabled(true);
		} catch(Exception e) {
			
		}
		try {
			Picture picture = MyWebView.capturePicture();
			// The bitmap is as large as the whole captured page, not just the visible part, at 4
			// bytes per pixel.
			Bitmap b = Bitmap.createBitmap(picture.getWidth(),
					picture.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);

			picture.draw(c);
			FileOutputStream fos = null;
			try {
				File syteroDirectory = new File("mnt/sdcard/syteroOffline");
				if (!syteroDirectory.exists()) {
					syteroDirectory.mkdirs();
				}
				// The path is relative ("mnt/..." with no leading slash), so it is resolved
				// against the process's working directory. The title is used as it is, with no
				// replacement of characters.
				fos = new FileOutputStream("mnt/sdcard/syteroOffline/" + MyWebView.getTitle()+".jpg");
				if (fos != null) {
					b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				}
			} catch (Exception e) {
			}
			
			// The PDF step runs even if writing the JPEG failed. ImageToPdf then prints its own
			// error.
			ImageToPdf("mnt/sdcard/syteroOffline/" + MyWebView.getTitle()+".jpg", "mnt/sdcard/syteroOffline/" + MyWebView.getTitle() + "_Ticket.pdf");
			
			
			b = null;
			MyWebView.setDrawingCacheEnabled(false);

		} catch (Exception e) {
		}
	}
	
	
	
public static void takeSnapOfWebviewEmail(WebView MyWebView, String nameOFWebView) {
		
	try {
		MyWebView.setDrawingCacheEnabled(true);
	} catch(Exception e) {
	}
	String s = nameOFWebView;
	// Replaces characters that are awkward in file names with "_" and then removes spaces. For
	// example, "Trip: Paris/Rome" becomes "Trip_ Paris_Rome" and then "Trip_Paris_Rome".
	s = s.replaceAll("[|?*<\":>+\\[\\]/']", "_");
	s = s.replaceAll(" ", "");
	
	try {
		
		Picture picture = MyWebView.capturePicture();
		Bitmap b = null;
			try {
				// createBitmap throws for a zero-sized picture, for example a page that has not
				// been laid out. The fixed-size fallback is used in that case.
				b = Bitmap.createBitmap(picture.getWidth(),
					picture.getHeight(), Bitmap.Config.ARGB_8888);
			} catch(Exception e) {
			}
			if(b == null) {
				b = getBitmapFromView(picture);
			}
		Canvas c = new Canvas(b);

		picture.draw(c);
		FileOutputStream fos = null;
		
		// Both the JPEG and the PDF go into Configuration.SDCARD_PATH_PDF, and the directory is
		// created if needed. Existing files with the same name are overwritten.
		File syteroDirectory = new File(Configuration.SDCARD_PATH_PDF);
		try {
			if (!syteroDirectory.exists()) {
				syteroDirectory.mkdirs();
			}
			File MyImageFile = new File(syteroDirectory,s+".jpg");
			if(!MyImageFile.exists())
            {
                MyImageFile.createNewFile();
            }
			Log.v("FiletoImage  ", "Image:: "+" " + Configuration.SDCARD_PATH_PDF +"/"+ s +".jpg");
			fos = new FileOutputStream(MyImageFile);
			if (fos != null) {
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
		}
		
		// An empty PDF file is created first. ImageToPdf then writes over it at the same path.
		File storagePathFileforPDf = new File(syteroDirectory,s+".pdf");
		if(!storagePathFileforPDf.exists())
        {
			storagePathFileforPDf.createNewFile();
        }
		Log.v("FiletoPdf  ", "pdf: "+" " + Configuration.SDCARD_PATH_PDF +"/"+  s +".pdf");
		ImageToPdf(Configuration.SDCARD_PATH_PDF +"/"+  s + ".jpg", Configuration.SDCARD_PATH_PDF +"/"+  s +".pdf");
		
		MyWebView.setDrawingCacheEnabled(false);

	
} catch(OutOfMemoryError e) {
	// An OutOfMemoryError from the full-page createBitmap is not caught by the inner catch,
	// because it is not an Exception. It ends up here, and no files are written.
	e.printStackTrace();
}
	catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
// Same steps as takeSnapOfWebviewEmail, with the same file naming. The PDF is made with
// ImageToPdfWebPage, so the page size comes from the bitmap already in memory instead of decoding
// the JPEG again.
public static void takeSnapOfWebviewPage(WebView MyWebView, String nameOFWebView) {
	
	try {
		MyWebView.setDrawingCacheEnabled(true);
	} catch(Exception e) {
	}
	String s = nameOFWebView;
	s = s.replaceAll("[|?*<\":>+\\[\\]/']", "_");
	s = s.replaceAll(" ", "");
	
	try {
		
		Picture picture = MyWebView.capturePicture();
		Bitmap b = null;
			try {
				b = Bitmap.createBitmap(picture.getWidth(),
					picture.getHeight(), Bitmap.Config.ARGB_8888);
			} catch(Exception e) {
			}
			if(b == null) {
				b = getBitmapFromView(picture);
			}
		Canvas c = new Canvas(b);

		picture.draw(c);
		FileOutputStream fos = null;
		
		File syteroDirectory = new File(Configuration.SDCARD_PATH_PDF);
		try {
			if (!syteroDirectory.exists()) {
				syteroDirectory.mkdirs();
			}
			File MyImageFile = new File(syteroDirectory,s+".jpg");
			if(!MyImageFile.exists())
            {
                MyImageFile.createNewFile();
            }
			Log.v("FiletoImage  ", "Image:: "+" " + Configuration.SDCARD_PATH_PDF +"/"+ s +".jpg");
			fos = new FileOutputStream(MyImageFile);
			if (fos != null) {
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			}
		} catch (Exception e) {
		}
		
		File storagePathFileforPDf = new File(syteroDirectory,s+".pdf");
		if(!storagePathFileforPDf.exists())
        {
			storagePathFileforPDf.createNewFile();
        }
		Log.v("FiletoPdf  ", "pdf: "+" " + Configuration.SDCARD_PATH_PDF +"/"+  s +".pdf");
		ImageToPdfWebPage(Configuration.SDCARD_PATH_PDF +"/"+  s + ".jpg", Configuration.SDCARD_PATH_PDF +"/"+  s +".pdf",b);
		
		MyWebView.setDrawingCacheEnabled(false);

	
}
	catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
			  public static Bitmap getBitmapFromView(Picture picture) {
		               PictureDrawable pictureDrawable=new PictureDrawable(picture);
		               // Draws the picture onto a fixed-size canvas, whatever the picture's own
		               // size. Content beyond the canvas is clipped, and unused areas stay
		               // transparent, which JPEG output shows as black.
		               Bitmap bitmap=Bitmap.createBitmap(1200,3900, Bitmap.Config.ARGB_8888);
		               Canvas canvas = new Canvas(bitmap);
		               canvas.drawPicture(pictureDrawable.getPicture());

		               return bitmap;
		  }
	
	// Saves bit as "<name>.jpg" in the offline folder and returns the path of the PDF made from
	// it. The value comes from ImageToPdf, which returns the path even when conversion failed.
	public static String takeSnapOfLayout(String nameOfTicket, Bitmap bit) {
		try {
			String fileImg = "mnt/sdcard/syteroOffline/"+nameOfTicket+".jpg";
			String fileImgPDF = "mnt/sdcard/syteroOffline/"+nameOfTicket+".pdf";
			FileOutputStream fos = null;
			try {
				File syteroDirectory = new File("mnt/sdcard/syteroOffline");
				if (!syteroDirectory.exists()) {
					syteroDirectory.mkdirs();
				}
				fos = new FileOutputStream(fileImg);
				if (fos != null) {
					bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even if the JPEG write failed. The empty string is returned only if something
			// outside the inner try throws.
			return ImageToPdf(fileImg, fileImgPDF);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

	}

	
	/*
	 * Convert the view to the bitmap
	 */
	
	
	public static Bitmap loadBitmapFromView(View v, int width, int height) {

	    // Returns the view's current drawing cache. The width and height arguments do not affect
	    // the result.
	    return v.getDrawingCache();
	 }
	
	/*
	 * these methods is used for measure the distance between two location using the 
	 * latitude and longitude
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		  // calculateDistance with a unit other than "K" or "M": the result is in statute miles.
		  return calculateDistance(lat1, lon1, lat2, lon2, "");
		}
	// this function help to measure the distance between two location 
	private static double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private static double rad2deg(double rad) {
		return (rad * 180 / Math.PI);
	}
	
	
	/*
	 * Save the image to Sd card
	 */
	public static void saveImageToSdCard(String urlImg) throws IOException {
		
		

	    // A malformed URL is printed and thrown again to the caller. Other I/O failures pass
	    // straight through because the method throws IOException.
	    URL url = null;
		try {
			url = new URL(urlImg);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		}
	    InputStream input = null;
		try {
			input = url.openStream();

			/* Open a file on the SDcard. If file doesnt exists, the file is created. */
		    File storagePath = Environment.getExternalStorageDirectory();
		    // Every call writes to the same "myImage.png" in the root of external storage,
		    // replacing the previous image. The bytes are copied as they are, so the file keeps
		    // the source's real format whatever its extension.
		    OutputStream output = new FileOutputStream (new File(storagePath,"myImage" + ".png"));

		        try {
		        /* Using a byte array to read/write. */
		            byte[] buffer = new byte[1024];
		            int bytesRead = 0;
		            // read returns -1 at end of stream, which ends the loop. Both streams are
		            // closed in finally blocks, the output first.
		            while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
		                output.write(buffer, 0, bytesRead);
		            }
		        } finally {
		            output.close();
		        }
		    } finally {
		        if (input != null) {
		            input.close();
		        }
		    }
	}
	
	
	/*
	 * Create the HTML data for the POI
	 */
	
	public static String createHTMLPOIContent(List<OfferRequestRelatedPOI> relatedPOI, Context con, int navigateFrom,double  latTodistance, double longToDistance) {
		// Builds an HTML list: a header resource, one row per POI, and a footer resource. An empty
		// list gives just the header followed by the footer.
		String htmlPOIS = "";
		String POISHtml = "";
		
		String roomHtmlHeader = con.getResources().getString(R.string.POI_header);
		// navigateFrom 0 to 3 replaces the placeholder text "Point of Interest" with the region,
		// hotel, place or event title. Any other value leaves the header text unchanged.
		switch (navigateFrom) {
		  case 0:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_region));
		    break;
		  case 1:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_hotel));
		    break;
		  case 2:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_place));
		    break;
		  case 3:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_event));
		    break;
		}
		
		// Works on the header as modified above. The template's small caption text is replaced as
		// well.
		roomHtmlHeader = roomHtmlHeader.replaceAll("Header small", con.getResources().getString(R.string.c_poi));
		String roomHtmlFooter = con.getResources().getString(R.string.roomList_footer);
		
		for(int i = 0 ;i<relatedPOI.size();i++)
		{
			// Even rows use one row template and odd rows the other, so the shared HTML alternates
			// between two row styles.
			if((i%2) == 0)
			{
				POISHtml = con.getResources().getString(R.string.roomList_html);
			}
			else
			{
				POISHtml = con.getResources().getString(R.string.roomList2_html);
			}

			// quoteReplacement stops "$" or "\" in a name from being read as group references by
			// replaceAll.
			String roomHtml2 = POISHtml.replaceAll("---RoomName---", Matcher.quoteReplacement(relatedPOI.get(i).getName()));
			float distanceValue = 0;
			try
				{
				 // Distance in kilometres from the given point. If reading the coordinates or
				 // computing the distance throws, the row shows 0.
				 distanceValue = (float) calculateDistance(latTodistance,longToDistance,relatedPOI.get(i).getCenterLatitudeSmall(),relatedPOI.get(i).getCenterLongtitudeSmall(), "K");
				}
			catch(Exception ee)
			{
			
			}
			 // "#0.##" keeps at least one integer digit and at most two decimals, with no trailing
			 // zeros. 3.14159 gives "3.14", 0.5 gives "0.5" and 12.0 gives "12".
			 DecimalFormat f = new DecimalFormat("#0.##");
			htmlPOIS+=roomHtml2.replaceAll("---Price---", f.format(distanceValue)+" "+con.getString(R.string.distance_unit));
		}
				return roomHtmlHeader+htmlPOIS+roomHtmlFooter;
	}
	

	/*
	 * Create the HTML data for Main Place
	 */
	public static String createHTMLPlacesContent(List<Places> placeListToShare, Context con, int navigateFrom,double  latTodistance, double longToDistance) {
		// Same steps as createHTMLPOIContent for Places rows. navigateFrom 4 also selects a
		// "similar places" header title.
		String htmlPOIS = "";
		String POISHtml = "";
		
		String roomHtmlHeader = con.getResources().getString(R.string.POI_header);
		switch (navigateFrom) {
		  case 0:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_region));
		    break;
		  case 1:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_hotel));
		    break;
		  case 2:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_place));
		    break;
		  case 3:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.poi_event));
		    break;
		  case 4:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Point of Interest", con.getResources().getString(R.string.other_places_similer));
		    break;
		}
		
		roomHtmlHeader = roomHtmlHeader.replaceAll("Header small", con.getResources().getString(R.string.c_poi));
		String roomHtmlFooter = con.getResources().getString(R.string.roomList_footer);
		
		for(int i = 0 ;i<placeListToShare.size();i++)
		{
			if((i%2) == 0)
			{
				POISHtml = con.getResources().getString(R.string.roomList_html);
			}
			else
			{
				POISHtml = con.getResources().getString(R.string.roomList2_html);
			}

			String roomHtml2 = POISHtml.replaceAll("---RoomName---", Matcher.quoteReplacement(placeListToShare.get(i).getPlaceName()));
			float distanceValue = 0;
			try
				{
				 distanceValue = (float) calculateDistance(latTodistance,longToDistance,placeListToShare.get(i).getPlaceLatitude(),placeListToShare.get(i).getPlaceLongitude(), "K");
				}
			catch(Exception ee)
			{
			
			}
			 DecimalFormat f = new DecimalFormat("#0.##");
			htmlPOIS+=roomHtml2.replaceAll("---Price---", f.format(distanceValue)+" "+con.getString(R.string.distance_unit));
		}
				return roomHtmlHeader+htmlPOIS+roomHtmlFooter;
	}
	
	
	/*
	 * Create the HTML data for the Event
	 */
	public static String createHTMLEventContent(List<EventMainList> eventListToShare, Context con, int navigateFrom) {
		// Event rows put the localised event start date in the price slot instead of a distance.
		// The header replaces "Events" for navigateFrom 0 to 2, and this header has no
		// small-caption replacement.
		String htmlPOIS = "";
		String POISHtml = "";
		
		String roomHtmlHeader = con.getResources().getString(R.string.event_header);
		
		switch (navigateFrom) {
		  case 0:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Events", con.getResources().getString(R.string.event_region));
		    break;
		  case 1:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Events", con.getResources().getString(R.string.event_hotel));
		    break;
		  case 2:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Events", con.getResources().getString(R.string.event_place));
		    break;

		}
		
		String roomHtmlFooter = con.getResources().getString(R.string.roomList_footer);
		
		for(int i = 0 ;i<eventListToShare.size();i++)
		{
			if((i%2) == 0)
			{
				POISHtml = con.getResources().getString(R.string.roomList_html);
			}
			else
			{
				POISHtml = con.getResources().getString(R.string.roomList2_html);
			}

			String roomHtml2 = POISHtml.replaceAll("---RoomName---", Matcher.quoteReplacement(eventListToShare.get(i).getEventTitle()));
		
			// The date is not quoted with quoteReplacement, unlike the names.
			htmlPOIS+=roomHtml2.replaceAll("---Price---", ""+Configuration.convertStringDateToLocaleFormat(eventListToShare.get(i).getEventStartDate(), con));
		}
				return roomHtmlHeader+htmlPOIS+roomHtmlFooter;
	}
	
	/*
	 * Create the HTML data for the Region Places
	 */
	public static String createHTMLRegionPlacesContent(List<Places> placeListToShare, Context con, int navigateFrom,double  latTodistance, double longToDistance) {
		// Place rows with distances like createHTMLPlacesContent, built on the places header. Only
		// navigateFrom 0 changes the "Places nearby" title.
		String htmlPOIS = "";
		String POISHtml = "";
		
		String roomHtmlHeader = con.getResources().getString(R.string.places_header);
		switch (navigateFrom) {
		  case 0:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Places nearby", con.getResources().getString(R.string.other_places));
		    break;
		}
		roomHtmlHeader = roomHtmlHeader.replaceAll("Header small", con.getResources().getString(R.string.c_poi));
		String roomHtmlFooter = con.getResources().getString(R.string.roomList_footer);
		
		for(int i = 0 ;i<placeListToShare.size();i++)
		{
			if((i%2) == 0)
			{
				POISHtml = con.getResources().getString(R.string.roomList_html);
			}
			else
			{
				POISHtml = con.getResources().getString(R.string.roomList2_html);
			}

			String roomHtml2 = POISHtml.replaceAll("---RoomName---", Matcher.quoteReplacement(placeListToShare.get(i).getPlaceName()));
			float distanceValue = 0;
			try
				{
				 distanceValue = (float) calculateDistance(latTodistance,longToDistance,placeListToShare.get(i).getPlaceLatitude(),placeListToShare.get(i).getPlaceLongitude(), "K");
				}
			catch(Exception ee)
			{
			
			}
			 DecimalFormat f = new DecimalFormat("#0.##");
			htmlPOIS+=roomHtml2.replaceAll("---Price---", f.format(distanceValue)+" "+con.getString(R.string.distance_unit));
		}
				return roomHtmlHeader+htmlPOIS+roomHtmlFooter;
	}
	
	
	/*
	 * Create the HTM data for the Hotel
	 */
	
	public static String createHTMLHotelContent(List<OfferRequestRelatedHotels> eventListToShare, Context con, int navigateFrom) {
		// Hotel rows show each hotel's total price, formatted in its property currency and without
		// decimals.
		String htmlPOIS = "";
		String POISHtml = "";
		
		String roomHtmlHeader = con.getResources().getString(R.string.hotel_header);
		// Cases 0, 2 and 3 replace "Hotels". Value 1, like any other value, keeps the header text
		// unchanged.
		switch (navigateFrom) {
		  case 0:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Hotels", con.getResources().getString(R.string.hotel_region));
		    break;
		  case 2:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Hotels", con.getResources().getString(R.string.hotel_place));
		    break;
		  case 3:
			  roomHtmlHeader = roomHtmlHeader.replaceAll("Hotels", con.getResources().getString(R.string.hotel_event));
		    break;
		}
		String roomHtmlFooter = con.getResources().getString(R.string.roomList_footer);
		
		for(int i = 0 ;i<eventListToShare.size();i++)
		{
			if((i%2) == 0)
			{
				POISHtml = con.getResources().getString(R.string.roomList_html);
			}
			else
			{
				POISHtml = con.getResources().getString(R.string.roomList2_html);
			}

			String roomHtml2 = POISHtml.replaceAll("---RoomName---", Matcher.quoteReplacement(eventListToShare.get(i).getName()));
			
			String price = ""; 
			try
			{
			price= Configuration.getPriceFromatWithoutDecimal(eventListToShare.get(i).getTotal(), con, eventListToShare.get(i).getPropertyCurrency());
			// A "$" in the replacement text of replaceAll is read as a group reference and would
			// throw. The HTML entity renders the same symbol without that problem.
			if(price.contains("$")){
				price = price.replace("$", "&#36;");
			}
			// The append sits inside the try, so a hotel whose price cannot be formatted is left
			// out of the output entirely.
			htmlPOIS += roomHtml2.replaceAll("---Price---", price);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

		}
				return roomHtmlHeader+htmlPOIS+roomHtmlFooter;
	}
	
	public static String getTravellingDetail(Context con)
	{
		String NoofAdult = "";
        String NoOFRomm = "";
        String NoOFChild = "";
        String TravelDtail = "";
        String noOfNite = "";
        
        // Builds a one-line summary of the current search from the static values in Configuration.
        // The shape is "<start> to <end> (N nights), adults (rooms)", and a children count is
        // added before the rooms when there are any.
        int noOfChild = Configuration.getNoOfChild();
        // The first two entries of getStartDate are read as millisecond timestamps for the start
        // and end dates. Fewer than two entries throws to the caller.
        String startDate = Configuration.stringToDateProfile(new Date(Configuration.getStartDate().get(0)));
        String endDate = Configuration.stringToDateProfile(new Date(Configuration.getStartDate().get(1)));
        NoofAdult = con.getResources().getQuantityString(R.plurals.noOfAdultsPlural, Configuration.getNoOfAdult(), Configuration.getNoOfAdult());
        NoOFRomm = con.getResources().getQuantityString(R.plurals.noOfRoomplural, Configuration.getNoOfRooms(con).size(), Configuration.getNoOfRooms(con).size());
        noOfNite = con.getResources().getQuantityString(R.plurals.noOfnight, Configuration.getNoOfNights(), Configuration.getNoOfNights());

         // The room count is the size of the rooms list, and each plural form chooses its wording
         // by its count, for example "1 room" and "2 rooms".
         if (noOfChild == 0) {
             TravelDtail =  startDate +" "+con.getString(R.string.to)+" "+endDate+" "+"(" +noOfNite+")"+", "+ NoofAdult + " (" + NoOFRomm  + ")";
         } else {
             // The child count is passed twice as a format argument, so the plural string may use
             // it in two places.
             NoOFChild = con.getResources().getQuantityString(R.plurals.noOfChildplural, Configuration.getNoOfChild(), Configuration.getNoOfChild() ,Configuration.getNoOfChild());
             TravelDtail = startDate +" "+con.getString(R.string.to)+" "+endDate+" "+"(" +noOfNite+")"+", "+ NoofAdult + ", " + NoOFChild + " ("+NoOFRomm+")";
         }

        return TravelDtail;
	}
	
	
	
	public static String getUserDetail(Context con)
	{
		
		    // Returns the registered user's first and last fields (indices 2 and 3) joined by a
		    // space.
		    String UserName = "";

	        try {
	            // "NULL" in field 2 marks no registered user. It gives an empty name, and so does
	            // any exception such as a list that is too short.
	            if (!new Configuration(con).getUserRegisteredUserInfo().get(2).equals("NULL")) {
	                UserName = new Configuration(con).getUserRegisteredUserInfo().get(2) + " " + new Configuration(con).getUserRegisteredUserInfo().get(3);
	            } else {
	            	UserName =  "";
	            }
	            
	        } catch (Exception e) {

	        }
	        return UserName;
	}
	
	
	/*
	 * code for read inputStream 
	 */
	
	
	public static String convertStreamToString(java.io.InputStream is)
            throws java.io.IOException {
        // Reads the whole stream as UTF-8 in chunks of 2048 chars.
        java.io.StringWriter sw = new java.io.StringWriter();
        char[] buffer = new char[2 * 1024];
        try {
            java.io.Reader reader = new java.io.BufferedReader(
                    new java.io.InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sw.write(buffer, 0, n);
            }
        } finally {
            // The input stream is closed even when reading fails, so the caller must not reuse it.
            is.close();
        }
        return sw.toString();
    }
	
	
	// Deletes only the direct children of a directory, and keeps the directory itself. A null
	// argument or a plain file does nothing.
	public static void delete(File f) {
		if (f != null) {
			if (f.isDirectory()) {
				String[] children = f.list();
				for (int i = 0; i < children.length; i++) {
					File child = new File(f, children[i]);
					// File.delete does not remove a non-empty subdirectory. Such children are
					// skipped without notice because the result is ignored.
					child.delete();
				}
			}
		}
	}
	
	/*
	 * Format the date and time for the list
	 */
	
	public static String formatDateList(String longDate, Context con) {
		// Turns a "yyyy-MM-dd HH:mm:ss" UTC timestamp into the device's local date format and time
		// format, on two lines.
		String FormatedDate = "";
		if (longDate != null) {

			SimpleDateFormat df;
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The input is read as UTC, and formatting uses the device's default time zone, so the
			// shown time is shifted to local time.
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date myDate = null;

			try {
				myDate = df.parse(longDate);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception x) {
				x.printStackTrace();
			}
			try {
				java.text.DateFormat dateFormat = DateFormat
						.getDateFormat(con);

				java.text.DateFormat timeFormat = DateFormat
						.getTimeFormat(con);

				// If parsing failed, myDate is null and this line throws. That is caught and gives
				// an empty string, as a null input does.
				FormatedDate = dateFormat.format(myDate.getTime()) + "\n"
						+ timeFormat.format(myDate.getTime());
			} catch (Exception e) {
				e.printStackTrace();
				FormatedDate = "";
			}
		}
		return FormatedDate;
	}
	
	
	/*
	 * Serialize the data for storage 
	 */
	
	public static byte[] serializeObject(Object o)
    {
        // Uses standard Java serialisation, so o and everything it refers to must be Serializable.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            ObjectOutput out = new ObjectOutputStream(bos);   
            out.writeObject(o);
            out.close();
 
            // Get the bytes of the serialized object
            return bos.toByteArray();
            
        }
        catch(IOException ioe)
        {
            Log.e("serializeObject", "error", ioe);
 
            // Any IOException, including NotSerializableException, is logged and gives null
            // instead of a partial array.
            return null;
        }
    }
	
	
	/*
	 * get the information after de-serialize the data
	 */
	
	public static Object deserializeObject(byte[] b)
    {
        try
        {
            // Reverses serializeObject. Callers cast the result to the expected type.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
            Object object = in.readObject();
            in.close();
            
            return object;
        }
        catch(ClassNotFoundException cnfe)
        {
            Log.e("deserializeObject", "class not found error", cnfe);
 
            return null;
        }
        catch(IOException ioe)
        {
            Log.e("deserializeObject", "io error", ioe);
 
            return null;
        }
    }
	
	
	
	/*
	 * 
	 * code for calculating distance
	 */
	
	public static double calculateDistance( double lat1, double lon1, double lat2, double lon2, String unit) {
		double dist = 0.0;
		try
		{
	    // Spherical law of cosines. dist is first the cosine of the central angle between the two
	    // points.
	    double theta = lon1 - lon2;
	    dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
	    // Rounding can push the cosine a little above 1 for identical or very close points.
	    // Math.acos would then return NaN, so it is clamped to 1.
	    if (dist > 1.0) {
	        dist = 1.0;
	    }
	    dist = Math.acos(dist);
	    dist = rad2deg(dist);
	    // Degrees of arc become statute miles at 60 nautical miles per degree times 1.1515 miles
	    // per nautical mile. Worked example: (0,0) to (0,1) gives an angle of 1 degree, so 69.09
	    // miles, which "K" turns into about 111.19 km.
	    dist = dist * 60 * 1.1515;
	    // Callers in this class pass the literal "K", so their results are in kilometres. "M"
	    // gives nautical miles.
	    if (unit == "K") {
	        dist = dist * 1.609344;
	    } else if (unit == "M") {
	        dist = dist * 0.8684;
	    }
		}
		catch(Exception e)
		{
			
		}
	    return dist;
	}
	
	
	
	/*
	 * Asks the user to switch to the shop of a pinboard region item.
	 * On confirmation the shop and its locale are set as current
	 * and the region details are shown.
	 */
	
	public static void  setUpPinboardRegionAlert(final Context context,final Long regionId,final long shopId,final String nameTosave,final LandingShopSelectionDAO shop, final ImageTagFactory imageTagFactory, final ImageView imageView) {
		// Asks whether to switch to the pinboard item's shop. "No" only closes the dialog. "Yes"
		// saves the shop and its locale in Configuration and opens the region. On tablets context
		// must be both an ActivityWithToolbar and a BaseActivity, and on phones a
		// BaseActivityPhones.
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
			builderSingle.setTitle("Sytero");
			builderSingle.setMessage(context.getResources().getString(R.string.item_alert1)+shop.getShopName()+context.getResources().getString(R.string.item_alert2));
			builderSingle.setNegativeButton(context.getResources().getString(R.string.no_string), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builderSingle.setPositiveButton(context.getResources().getString(R.string.yes_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Saves the shop's locale as the last language, makes it the current shop, and
					// sets the shared flag that records a shop change from a pinboard item.
					Configuration con = new Configuration(context);
					con.setLastLanguage(shop.getShop_locale());
					con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
					Configuration.isShopChangedFromPinBoardItem = true;
					// Tablets update the toolbar's shop button and icon in place. Failures there
					// are ignored, so the detail screen still opens.
					if(Configuration.isTablet(context))
					{
						try
						{
							if (!shop.getShopName().equals("NULL")){
								((ActivityWithToolbar) context).getButton(R.id.shopSelection).setText(Html.fromHtml(shop.getShopName()));
							    ImageTag tag = imageTagFactory.build(con.getCurrentShopImage(), context);
							    ((ActivityWithToolbar) context).getImageView(R.id.shopicon).setTag(tag);
							    // The icon tag is set on the toolbar view, but the loader is asked
							    // to load into the imageView argument.
							    TravelApplication.getImageLoader().getLoader().load(imageView);
							   
							}
						}
						catch(Exception e){
							
						}
						try
						{
							// Saves the region as the last search and turns off current-location
							// mode, so later searches start from this region.
							Configuration conf = new Configuration(context);
							conf.setLastSearchText(nameTosave);
							conf.setLastSearchPid(regionId);
							conf.setIsCurrentLocation(false);
							}
						catch(Exception ee)
						{
							
						}
						((BaseActivity) context).showRegionOfferDetailFragmentContent(regionId, true);
					}
					else
					{
						// The phone path runs the same shop-saving calls a second time.
						con.setLastLanguage(shop.getShop_locale());
						con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
						Configuration.isShopChangedFromPinBoardItem = true;
						try
						{
							if (!shop.getShopName().equals("NULL")){
								// A saved user id other than "NULL" selects navigation menu set 1,
								// and no saved user selects set 0. The drawer adapter is then
								// refreshed.
								if(!new Configuration(context).getUserIdSaved().equals("NULL"))
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(1);
							  	}
							  	else
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(0);
							  	}
								((BaseActivityPhones)context).notifyAdapter();
							}
						}
						catch(Exception e){
							
						}
						((BaseActivityPhones) context).showRegionAllDetailFragment(regionId, true);
					}

				}
			});
			builderSingle.setCancelable(false);
			builderSingle.show();

		}
	
	
	
	/*
	 * Asks the user to switch to the shop of a pinboard property item.
	 * On confirmation the shop and its locale are set as current
	 * and the property details are shown.
	 */
	
	public static void  setUpPinboardPropertyAlert(final Context context,final Long regionId,final long shopId,final String nameTosave,final LandingShopSelectionDAO shop, final ImageTagFactory imageTagFactory, final ImageView imageView) {
		// Same shop-switch flow as setUpPinboardRegionAlert, but opens the property for regionId.
		// The dates come from the first two timestamps in Configuration.getStartDate, which must
		// both exist. The last-search values are not saved here.
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
			builderSingle.setTitle("Sytero");
			builderSingle.setMessage(context.getResources().getString(R.string.item_alert1)+shop.getShopName()+context.getResources().getString(R.string.item_alert2));
			builderSingle.setNegativeButton(context.getResources().getString(R.string.no_string), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builderSingle.setPositiveButton(context.getResources().getString(R.string.yes_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Configuration con = new Configuration(context);
					con.setLastLanguage(shop.getShop_locale());
					con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
					Configuration.isShopChangedFromPinBoardItem = true;
					if(Configuration.isTablet(context))
					{
						try
						{
							if (!shop.getShopName().equals("NULL")){
								((ActivityWithToolbar) context).getButton(R.id.shopSelection).setText(Html.fromHtml(shop.getShopName()));
							    ImageTag tag = imageTagFactory.build(con.getCurrentShopImage(), context);
							    ((ActivityWithToolbar) context).getImageView(R.id.shopicon).setTag(tag);
							    TravelApplication.getImageLoader().getLoader().load(imageView);
							}
						}
						catch(Exception e){
							
						}
						
						((BaseActivity) context).showofferDescriptionContent(regionId, Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))), Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))),true);
					}
					else
					{
						con.setLastLanguage(shop.getShop_locale());
						con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
						Configuration.isShopChangedFromPinBoardItem = true;
						try
						{
							if (!shop.getShopName().equals("NULL")){
								if(!new Configuration(context).getUserIdSaved().equals("NULL"))
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(1);
							  	}
							  	else
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(0);
							  	}
								((BaseActivityPhones)context).notifyAdapter();
							}
						}
						catch(Exception e){
							
						}
						((BaseActivityPhones) context).showPropertyAllDetails(regionId, Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))), Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))),true);
						
					}

				}
			});
			builderSingle.setCancelable(false);
			builderSingle.show();

		}
	
	
	
	/*
	 * Asks the user to switch to the shop of a pinboard place item.
	 * On confirmation the shop and its locale are set as current
	 * and the place details are shown.
	 */
	
	public static void  setUpPinboardPlacesAlert(final Context context,final String placesID,final long shopId,final String nameTosave,final LandingShopSelectionDAO shop, final ImageTagFactory imageTagFactory, final ImageView imageView) {
		// Same shop-switch flow, opening the place with the string id placesID. null is passed as
		// the second argument to the detail call.
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
			builderSingle.setTitle("Sytero");
			builderSingle.setMessage(context.getResources().getString(R.string.item_alert1)+shop.getShopName()+context.getResources().getString(R.string.item_alert2));
			builderSingle.setNegativeButton(context.getResources().getString(R.string.no_string), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builderSingle.setPositiveButton(context.getResources().getString(R.string.yes_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Configuration con = new Configuration(context);
					con.setLastLanguage(shop.getShop_locale());
					con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
					Configuration.isShopChangedFromPinBoardItem = true;
					if(Configuration.isTablet(context))
					{
						try
						{
							if (!shop.getShopName().equals("NULL")){
								((ActivityWithToolbar) context).getButton(R.id.shopSelection).setText(Html.fromHtml(shop.getShopName()));
							    ImageTag tag = imageTagFactory.build(con.getCurrentShopImage(), context);
							    ((ActivityWithToolbar) context).getImageView(R.id.shopicon).setTag(tag);
							    TravelApplication.getImageLoader().getLoader().load(imageView);
							}
						}
						catch(Exception e){
							
						}
						
						((BaseActivity) context).showPlacesDetailFragmentContent(placesID, null,true);
					}
					else
					{
						con.setLastLanguage(shop.getShop_locale());
						con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
						Configuration.isShopChangedFromPinBoardItem = true;
						try
						{
							if (!shop.getShopName().equals("NULL")){
								if(!new Configuration(context).getUserIdSaved().equals("NULL"))
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(1);
							  	}
							  	else
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(0);
							  	}
								((BaseActivityPhones)context).notifyAdapter();
							}
						}
						catch(Exception e){
							
						}
						((BaseActivityPhones) context).showPlacesDeatilsPhone(placesID, null, true);
					}

				}
			});
			builderSingle.setCancelable(false);
			builderSingle.show();

		}
	
	
	
	/*
	 * Asks the user to switch to the shop of a pinboard event item.
	 * On confirmation the shop and its locale are set as current
	 * and the event details are shown.
	 */
	
	public static void  setUpPinboardEventAlert(final Context context,final String placesID,final long shopId,final String nameTosave,final LandingShopSelectionDAO shop, final ImageTagFactory imageTagFactory, final ImageView imageView) {
		// Same shop-switch flow as setUpPinboardPlacesAlert, but opens the event screen for the
		// given id.
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
			builderSingle.setTitle("Sytero");
			builderSingle.setMessage(context.getResources().getString(R.string.item_alert1)+shop.getShopName()+context.getResources().getString(R.string.item_alert2));
			builderSingle.setNegativeButton(context.getResources().getString(R.string.no_string), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builderSingle.setPositiveButton(context.getResources().getString(R.string.yes_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Configuration con = new Configuration(context);
					con.setLastLanguage(shop.getShop_locale());
					
					con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
					Configuration.isShopChangedFromPinBoardItem = true;
					if(Configuration.isTablet(context))
					{
						try
						{
							if (!shop.getShopName().equals("NULL")){
								((ActivityWithToolbar) context).getButton(R.id.shopSelection).setText(Html.fromHtml(shop.getShopName()));
							    ImageTag tag = imageTagFactory.build(con.getCurrentShopImage(), context);
							    ((ActivityWithToolbar) context).getImageView(R.id.shopicon).setTag(tag);
							    TravelApplication.getImageLoader().getLoader().load(imageView);
							}
						}
						catch(Exception e){
							
						}
						
						((BaseActivity) context).showEventDetailFragmentContent(placesID, null,true);
					}
					else
					{
						con.setLastLanguage(shop.getShop_locale());
						con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
						Configuration.isShopChangedFromPinBoardItem = true;
						try
						{
							if (!shop.getShopName().equals("NULL")){
								if(!new Configuration(context).getUserIdSaved().equals("NULL"))
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(1);
							  	}
							  	else
							  	{
							  		((BaseActivityPhones)context).setNavigationMenues(0);
							  	}
								((BaseActivityPhones)context).notifyAdapter();
							}
						}
						catch(Exception e){
							
						}
						((BaseActivityPhones) context).showEventDeatilsPhone(placesID, null, true);
					}

				}
			});
			builderSingle.setCancelable(false);
			builderSingle.show();

		}
	
	
	
	/*
	 * Asks the user to switch to the shop of a pinboard booking item.
	 * On confirmation the shop and its locale are set as current
	 * and the stored booking confirmation is shown.
	 */
	
	public static void  setUpPinboardBookingAlert(final Context context,final Long regionId,final long shopId,final String nameTosave,final LandingShopSelectionDAO shop, final ImageTagFactory imageTagFactory, final ImageView imageView,final DatabaseHelper helper) {
		// Same shop-switch flow, then shows the booking confirmation saved for regionId. The three
		// stored byte blobs are read back with deserializeObject.
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
			builderSingle.setTitle("Sytero");
			builderSingle.setMessage(context.getResources().getString(R.string.item_alert1)+shop.getShopName()+context.getResources().getString(R.string.item_alert2));
			builderSingle.setNegativeButton(context.getResources().getString(R.string.no_string), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builderSingle.setPositiveButton(context.getResources().getString(R.string.yes_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Configuration con = new Configuration(context);
					con.setLastLanguage(shop.getShop_locale());
					con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
					Configuration.isShopChangedFromPinBoardItem = true;
					
					
					if(Configuration.isTablet(context))
					{
						try
						{
							if (!shop.getShopName().equals("NULL")){
								((ActivityWithToolbar) context).getButton(R.id.shopSelection).setText(Html.fromHtml(shop.getShopName()));
							    ImageTag tag = imageTagFactory.build(con.getCurrentShopImage(), context);
							    ((ActivityWithToolbar) context).getImageView(R.id.shopicon).setTag(tag);
							    TravelApplication.getImageLoader().getLoader().load(imageView);
							}
						}
						catch(Exception e){
							
						}
						try
						{
							
							 // Only the first booking with this region_id is used. An empty result
							 // throws IndexOutOfBoundsException, which is caught and printed, and
							 // no screen is shown.
							 List<MyBookings> bookList = helper.getmyBookingsDao().queryBuilder().where().eq("region_id", regionId).query();
				                
				                ((BaseActivity) context).showBookingConfirmationFragment((BookingConfirmationResponce) FileUtil.deserializeObject(bookList.get(0).getBookResponce()), (Property) FileUtil.deserializeObject(bookList.get(0).getBookProperty()), "", (BookingRateInfo) FileUtil.deserializeObject(bookList.get(0).getBookRate()), true);
		                	
						}
		                catch (SQLException e) {
		                    e.printStackTrace();
		                }
		                catch (Exception ee) {
		                	ee.printStackTrace();
		                }
					}
					else
					{
						con.setLastLanguage(shop.getShop_locale());
						con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
						Configuration.isShopChangedFromPinBoardItem = true;
						try
						{
							
							 // On phones the query runs before the menu update, so a failed query
							 // also leaves the navigation menu unchanged.
							 List<MyBookings> bookList = helper.getmyBookingsDao().queryBuilder().where().eq("region_id", regionId).query();
				                if (!shop.getShopName().equals("NULL")) {
				                	
				                	if (!new Configuration(context).getUserIdSaved().equals("NULL")) {
								  		((BaseActivityPhones) context).setNavigationMenues(1);
								  		
								  	} else {
								  		((BaseActivityPhones) context).setNavigationMenues(0);
								  	}
								    ((BaseActivityPhones) context).notifyAdapter();
				                }
				                ((BaseActivityPhones) context).showBookingConfirmPhone((BookingConfirmationResponce) FileUtil.deserializeObject(bookList.get(0).getBookResponce()), (Property) FileUtil.deserializeObject(bookList.get(0).getBookProperty()), "", (BookingRateInfo) FileUtil.deserializeObject(bookList.get(0).getBookRate()), true);
							
						}
						catch(Exception e){
							
						}
					}

				}
			});
			builderSingle.setCancelable(false);
			builderSingle.show();

		}
	
	
	/*
	 * this function is used when shop not exist for that region;
	 * on confirmation the pinboard item is deleted and the activity finished
	 */
	public static void  setUpShopNotExistAlert(final Context context,final Long regionId,final DatabaseHelper helper,final Activity activity, final Long groupId) {
		// Offers to remove a pinboard item whose shop no longer exists. "Yes" deletes the entry
		// for regionId in groupId and then finishes activity. "No" keeps both.
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
			builderSingle.setTitle("Sytero");
			builderSingle.setMessage(context.getResources().getString(R.string.shop_not_exist_alert));
			builderSingle.setNegativeButton(context.getResources().getString(R.string.no_string), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builderSingle.setPositiveButton(context.getResources().getString(R.string.yes_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try
					{
						ArrayList<Long> listOFIdToDelete = new ArrayList<Long>(); 
                     	 listOFIdToDelete.add(regionId);
                          helper.deletePinboardItems(listOFIdToDelete, groupId);
					}
					catch(NumberFormatException ne)
					{
						ne.printStackTrace();
					}
					catch(SQLException se)
					{
						se.printStackTrace();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					// Runs whether or not the delete succeeded, so the screen always closes after
					// "Yes".
					activity.finish();
					

				}
			});
			builderSingle.setCancelable(false);
			builderSingle.show();

		}
	
	
	
	/*
	 * this function is used when shop not exist for that event;
	 * on confirmation the pinboard event item is deleted, the server told, and the activity finished
	 */
	public static void  setUpShopNotExistEventAlert(final Context context,final DatabaseHelper helper,final Activity activity, final String eventPlaceID,final Long groupId) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
			builderSingle.setTitle("Sytero");
			builderSingle.setMessage(context.getResources().getString(R.string.shop_not_exist_alert));
			builderSingle.setNegativeButton(context.getResources().getString(R.string.no_string), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builderSingle.setPositiveButton(context.getResources().getString(R.string.yes_string), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try
					{
						
						// Event and place pinboard entries are keyed by string ids, so they are
						// deleted with a separate helper call.
						ArrayList <String> listOFIdToDelete = new ArrayList<String>(); 
                     	 listOFIdToDelete.add(eventPlaceID);
                          // The activity's pinboard service call runs only when the local delete
                          // did not throw.
                          helper.deletePinboardEventPLacesItems(listOFIdToDelete, groupId);
                          ((BaseActivity) activity).deleteItemPinboardService(false);
                         
					}
					catch(NumberFormatException ne)
					{
						ne.printStackTrace();
					}
					catch(SQLException se)
					{
						se.printStackTrace();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					try
					{
						// Also guarded, so a failure while finishing is printed instead of thrown
						// out of the click handler.
						activity.finish();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				

				}
			});
			builderSingle.setCancelable(false);
			builderSingle.show();

		}
	
	
	/*
	 * Print the log
	 */
	public static void showLog(Context c, String message) {

		// Uses the app's package name as the log tag.
		Log.v(c.getApplicationContext().getPackageName(), message);
	}
	
	
	// The activity's Application must be a TravelApplication, because it supplies the tracker.
	public static void googleAnalytics(Activity activity, String screenName, String fragTitle) {
		Tracker t = ((TravelApplication) activity.getApplication()).getTracker();
		// The screen name stays set on the shared tracker and is attached to later hits too,
		// including those from googleAnalyticsSearch.
		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
		// Sends three hits in order: a screen view, a timing hit with the fixed value 10000, and
		// an event in category "<screenName> Event" with fragTitle as the action.
		t.send(new HitBuilders.TimingBuilder().setValue(10000).build());
		t.send(new HitBuilders.EventBuilder().setCategory(screenName+" Event").setAction(fragTitle).build());
	}
	
	// Sends one event in category "Search", with the action and the search phrase as label.
	// screenName is not sent, so the hit carries whatever screen name the tracker already holds.
	public static void googleAnalyticsSearch(Activity activity, String screenName, String searchAction, String searchPhrase) {
		Tracker t = ((TravelApplication) activity.getApplication()).getTracker();
		t.send(new HitBuilders.EventBuilder().setCategory("Search").setAction(searchAction).setLabel(searchPhrase).build());
	}
	
}
