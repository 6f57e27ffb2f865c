/*
 * Sends the app's requests to its REST server with Apache HttpClient and turns each JSON reply
 * into a model object with Gson. Callers take the one instance from getClientInstance, which
 * builds the shared client. Each public query builds a URL or form body and passes it to a private
 * helper. The helper adds the common headers, including a TOKEN that MCrypt makes from the device
 * id, and reads the whole reply as one string. Several queries retry once after a POST to session
 * when the server reports no session, and detail replies are also kept for offline use. Parse
 * failures mostly give null or a placeholder whose call status is fail.
 */
package ru.sytero.api.request;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.api.configuration.ApiConfiguration;
import ru.sytero.asynctask.EventToDatabaseservice;
import ru.sytero.asynctask.PlacesToDatabseService;
import ru.sytero.asynctask.PropertyToDatabaseService;
import ru.sytero.asynctask.RegionToDatabaseService;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.AllEventFilterMaster;
import ru.sytero.database.model.BookingErrorCheck;
import ru.sytero.database.model.BookingStatusResponce;
import ru.sytero.database.model.CancelResponceDAO;
import ru.sytero.database.model.ChangePasswordDAO;
import ru.sytero.database.model.EventDetailsMaster;
import ru.sytero.database.model.FilterPlacesObj;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.database.model.LandingPageDAO;
import ru.sytero.database.model.LandingShopResponceDAO;
import ru.sytero.database.model.LoginResponce;
import ru.sytero.database.model.OfferPaymentTypes;
import ru.sytero.database.model.OfferStatusReuestDescription;
import ru.sytero.database.model.OfferstatusResponce;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.database.model.ProfileUpdateResponce;
import ru.sytero.database.model.PublicPinboardsObj;
import ru.sytero.database.model.RegionStatusDetail;
import ru.sytero.database.model.SearchByLocation;
import ru.sytero.database.model.SearchDestinationDAO;
import ru.sytero.database.model.SeeMorePOIs;
import ru.sytero.database.model.SeeMoreRadiusPoints;
import ru.sytero.database.model.UserExistanceDAO;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.encryption.MCrypt;
import ru.sytero.fragments.pinboards.model.DeleteItemDAO;
import ru.sytero.fragments.pinboards.model.GetOnLinePinboard;
import ru.sytero.fragments.pinboards.model.PInboardToServer;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;
import ru.sytero.fragments.view.BookingStatusConfirmationResponce;

/**
 * Meant to be reached through getClientInstance. The class has only the implicit public
 * constructor, and an instance made with new keeps client null until RequestManagerImplClient has
 * run, so any request helper would then throw NullPointerException.
 */
public class RequestManagerImpl {
	/**
	 * Client that the request helpers send through. RequestManagerImplClient sets it once, with
	 * the TLS socket factory and 60 s timeouts, or with a plain DefaultHttpClient if that setup
	 * throws.
	 */
	private DefaultHttpClient client;
	/**
	 * Second client, built lazily by getHttpClient with longer timeouts and cached here; the
	 * request helpers send through client, not this one.
	 */
	private HttpClient httpClient;
	/**
	 * Singleton slot, filled on the first getClientInstance call and guarded by that method's
	 * class lock.
	 */
	private static RequestManagerImpl requestManagerImpl = null;
   /**
    * Hex TOKEN from the most recent helper that encrypted the device id; being static, it is
    * shared across the process. executeSession and executeCancelBooking send this stored value
    * instead of encrypting again, so they depend on an earlier request having set it; until then
    * it is null.
    */
   public static String encripted=null;
	/**
	 * Start of every request URL, read at each request: the system property sytero.api.url when
	 * set (the API stand-in in stubs/ sets it to its own address), else the server below.
	 */
	private static String apiUrl() {
		return System.getProperty("sytero.api.url", "https://api.travel-booking.example/api/v3/");
	}


	
	/**
	 * Returns the cached httpClient, building it on first use with a 100 000 ms (100 s) connect
	 * timeout and a 150 000 ms (150 s) read timeout.
	 */
	private HttpClient getHttpClient() throws ClientProtocolException,IOException {
		if (httpClient != null) {
			return httpClient;
		}
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 100000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 150000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		// Cached in the field, so every later call returns this same object and the timeouts are
		// applied only once.
		httpClient = new DefaultHttpClient(httpParameters);

		return httpClient;
	}
	
	/**
	 * GET helper behind most read queries: sends query with the shared header set and returns the
	 * reply body as one string. Throws IOException when execute returns null and passes client
	 * failures on to the caller; the finally block closes the reader whether or not reading
	 * succeeded.
	 */
	private String executeOffers(String query,Context con) throws ClientProtocolException,IOException {
		BufferedReader in = null;

		try {
			// Only spaces are escaped, e.g. New York becomes New%20York; other characters that are
			// not legal in a URI make the HttpGet constructor throw IllegalArgumentException.
			query = query.replaceAll(" ", "%20");
			Log.v("", "Requested Url:: " + query);
			
			
			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {

				// The Context must be a BaseActivity to supply the device id. A ClassCastException
				// or an encryption failure is printed and leaves encrypted null, and the request
				// still goes out with that TOKEN value.
				String UDID = ((BaseActivity) con).getUDId();

				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Publishes the token for executeSession and executeCancelBooking, which do not build
			// their own.
			encripted = encrypted;
			
			// One Configuration built from the context supplies the message counter, the user
			// detail and the saved user id for this request.
			Configuration coniguration = new Configuration(con);
			HttpGet httpGet = new HttpGet(query);
			// ROW-ID comes from a static on MCrypt and MESSAGE-COUNTER from Configuration; both
			// are read at the moment the request is built.
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(coniguration.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));
			try{
			// sessionId is sent only when the stored user detail list has at least two entries,
			// index 1 holding the session. Any exception while reading it is ignored, and the
			// request then goes out without that header.
			if (coniguration.getUserDetail() != null
					&& coniguration.getUserDetail().size() > 1) {
				httpGet.setHeader("sessionId", coniguration.getUserDetail()
						.get(1));
			}
			}catch(Exception e){
				
			}
			// userId is left off when the saved value is the literal text NULL; a null return from
			// getUserIdSaved would throw NullPointerException out of this method.
			if (!coniguration.getUserIdSaved().equals("NULL")) {
				httpGet.setHeader("userId", coniguration.getUserIdSaved());
			}

			// Sends through the shared client, so RequestManagerImplClient must already have run;
			// getClientInstance makes sure of that.
			HttpResponse response = client.execute(httpGet);

			// Turns a null response into IOException, so callers see one failure type for a
			// missing reply.
			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			// readLine drops line breaks, so a reply sent as the two lines {"a": and 1} comes back
			// as {"a":1}; Gson does not need the breaks.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();

		} finally {
			// Closing the reader also closes the entity stream; a failure while closing is only
			// printed and does not replace the result or the exception already in flight.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * POSTs email, password and the current shop id as a URL-encoded form to the login or register
	 * path that executeLoginQuery chooses; no sessionId or userId header is added.
	 */
	private String executeLoginRequest(String query, String email,
			String password,Context con)
			throws ClientProtocolException, IOException {

		BufferedReader in = null;
		try {
			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {

				String UDID = ((BaseActivity) con).getUDId();

				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			HttpPost httpGet = new HttpPost(query);
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(new Configuration(con)
							.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));

			// shopId is read from Configuration here, so it reflects the shop selected at the
			// moment of the call.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs
					.add(new BasicNameValuePair("shopId", String
							.valueOf(new Configuration(con)
									.getCurrentShopId())));
			httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = client.execute(httpGet);

			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * POSTs oldPwd and newPwd for the signed-in user. The session goes in an upper-case SESSIONID
	 * header, not the sessionId header used by the other helpers in this class.
	 */
	private String executeChangePasswordRequest(String query, String oldPasswod,
			String newpassword,Context con)
			throws ClientProtocolException, IOException {

		BufferedReader in = null;
		try {
			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {

				String UDID = ((BaseActivity) con).getUDId();

				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			HttpPost httpGet = new HttpPost(query);
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(new Configuration(con)
							.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			// There is no size check here, unlike executeOffers: if the stored user detail has
			// fewer than two entries, get(1) throws IndexOutOfBoundsException, and changePassword
			// does not catch it.
			String sessionID=new Configuration(con).getUserDetail().get(1);
			httpGet.setHeader("SESSIONID",
					sessionID);
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("oldPwd", oldPasswod));
			nameValuePairs.add(new BasicNameValuePair("newPwd", newpassword));
			httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = client.execute(httpGet);

			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Email and shop id travel in the URL path that executeForgotQuery builds.
	 */
	private String executeForgotPasswordRequest(String query, String email,
			Context con)
			throws ClientProtocolException, IOException {

		BufferedReader in = null;
		try {
			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {

				String UDID = ((BaseActivity) con).getUDId();

				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			HttpPost httpGet = new HttpPost(query);
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(new Configuration(con)
							.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));

			 // The POST has no entity, so the server receives an empty body.
			 HttpResponse response = client.execute(httpGet);

			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	
	/**
	 * POSTs an empty body to user/logout, with the given session id in the sessionId header.
	 */
	private String executeLooOutRequest(String query,
			String sessionID,Context con) throws ClientProtocolException,
			IOException {

		BufferedReader in = null;
		try {
			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {

				String UDID = ((BaseActivity) con).getUDId();

				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			HttpPost httpGet = new HttpPost(query);

			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(new Configuration(con)
							.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("sessionId", sessionID);
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));

			HttpResponse response = client.execute(httpGet);

			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();

		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * POSTs email and shop id with the caller's session id in the sessionId header.
	 */
	private String executeUserProfileRequest(String query, String email,
			String sessionID,Context con) throws ClientProtocolException,
			IOException {

		BufferedReader in = null;
		try {
			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {

				String UDID = ((BaseActivity) con).getUDId();

				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			HttpPost httpGet = new HttpPost(query);

			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(new Configuration(con)
							.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("sessionId", sessionID);
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("shopId", String
					.valueOf(new Configuration(con).getCurrentShopId())));

			httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = client.execute(httpGet);

			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			String result = sb.toString();
			// The full reply is logged in chunks and the same string is returned to the caller.
			longInfo(result);
			return result;

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
	/**
	 * Logs text in pieces of at most 4000 characters by recursing on the remainder, so each entry
	 * stays under logcat's length limit. For example, 9000 characters log as 4000, 4000, then 1000
	 * with a leading space. A null text throws NullPointerException, and several callers wrap the
	 * call in try/catch.
	 */
	private void longInfo(String text) {
		   if(text.length() > 4000) {
		       Log.v("",""+ text.substring(0, 4000));
		       longInfo(text.substring(4000));
		   } else
			   Log.v("", " "+text);
		}

	/**
	 * Builds and POSTs the hotel reservation form. postParams is read by fixed index, 0 to 26,
	 * plus 27 when isAuthtoAdd is true, so a shorter list throws IndexOutOfBoundsException. guest
	 * holds one entry per room. Session id and user id come from Configuration, not from
	 * parameters.
	 */
	private String executeBooking(String query, Context con,List<String> postParams,boolean  isAuthtoAdd,ArrayList<GuestList> guest)
			throws ClientProtocolException, IOException {  
		
		BufferedReader in = null;
		try {
			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {
	
				String UDID = ((BaseActivity) con).getUDId();
	
				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			
			
			Configuration confi = new Configuration(con);
			HttpPost httpGet = new HttpPost(query);
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(new Configuration(con)
							.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			// The session header is read without a size check, unlike executeOffers, so a user
			// detail list shorter than two entries throws here.
			httpGet.setHeader("sessionId", confi.getUserDetail()
					.get(1));
			httpGet.setHeader("userId", confi.getUserIdSaved());
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));
			  // Pairs go in a fixed order: hotel and rate data, per-room guest data, room 1 lead
			  // guest fields, contact, card, address, then shop and locale.
			  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(postParams.size()+guest.size()); 
			ArrayList<NameValuePair> guestData = new ArrayList<NameValuePair>(postParams.size()+guest.size());
			
	
			 // Indices 0 to 6 hold hotel id, arrival and departure dates, rate key, room type
			 // code, rate code and chargeable rate, each sent as given.
			 nameValuePairs.add(new BasicNameValuePair("hotelId",postParams.get(0)));
			 nameValuePairs.add(new BasicNameValuePair("arrivalDate",postParams.get(1)));
			 nameValuePairs.add(new BasicNameValuePair("departureDate",postParams.get(2)));
			 nameValuePairs.add(new BasicNameValuePair("rateKey",postParams.get(3)));
			 nameValuePairs.add(new BasicNameValuePair("roomTypeCode",postParams.get(4)));
			 nameValuePairs.add(new BasicNameValuePair("rateCode",postParams.get(5)));
			 nameValuePairs.add(new BasicNameValuePair("chargeableRate",postParams.get(6)));
			 
			 // One pass per room. An exception inside a pass, such as a non-numeric child count,
			 // is swallowed and only that room's occupancy pair is lost; pairs already added
			 // earlier in the pass stay.
			 for(int i=0;i<guest.size();i++) {
				 try {
					String key = "room"+(i+1);
					String curVoucher = "";
				
						// Rooms after the first also get FirstName, LastName and BedTypeId fields.
						// All are filled from indices 8, 9 and 10, the values later sent for room
						// 1, so with three rooms room2 and room3 both carry the index 8 first
						// name.
						if(i!=0){
							String firstName = "room"+(i+1)+"FirstName";
							
						 String lastName = "room"+(i+1)+"LastName";
						 String bedType ="room"+(i+1)+"BedTypeId";
						 String val_curVoucher = postParams.get(8);
						 nameValuePairs.add(new BasicNameValuePair(firstName,val_curVoucher));
						 val_curVoucher = postParams.get(9);
						 nameValuePairs.add(new BasicNameValuePair(lastName,val_curVoucher));
						 val_curVoucher = postParams.get(10);
						 nameValuePairs.add(new BasicNameValuePair(bedType,val_curVoucher));
				
						}	
					
					String childAge = "";
					// The child count is parsed from text. A count of 1, 2 or 3 appends that many
					// ages; any other number, including 0 or 4, appends none.
					int childnumber = Integer.parseInt(guest.get(i).getNoOfChild());
					 switch(childnumber)
					 {
					 case 1:
					  childAge = "," + guest.get(i).getChildAge1();
					    
					  break;
					 case 2:
					  childAge = "," + guest.get(i).getChildAge1();
			          childAge+= "," + guest.get(i).getChildAge2();
					    
					  break;
					 case 3:
					  childAge = "," + guest.get(i).getChildAge1();
			          childAge+= "," + guest.get(i).getChildAge2();
			          childAge+= "," + guest.get(i).getChildAge3();
					    
					  break;
					 default:
							
					  break;
					 }

					key = "room"+(i+1);
					// Occupancy is the adult count followed by the child ages, e.g. 2 adults with
					// children aged 4 and 9 in the first room give room1=2,4,9.
					curVoucher = guest.get(i).getNoOfAdults()+childAge;
				
					 nameValuePairs.add(new BasicNameValuePair(key,curVoucher));
				 }
				 catch(Exception e)
				 {
					 
				 }
			 }
			 // Room 1 name, bed type and smoking preference (indices 8 to 11) are added after the
			 // loop, so they follow every roomN pair in the body.
			 String val_curVoucher = postParams.get(8);
			 nameValuePairs.add(new BasicNameValuePair("room1FirstName",val_curVoucher));
			 val_curVoucher = postParams.get(9);
			 nameValuePairs.add(new BasicNameValuePair("room1LastName",val_curVoucher));
			 val_curVoucher = postParams.get(10);
			 nameValuePairs.add(new BasicNameValuePair("room1BedTypeId",val_curVoucher));
			 val_curVoucher = postParams.get(11);
			 nameValuePairs.add(new BasicNameValuePair("room1SmokingPreference",val_curVoucher));
			 
			 
			 // Booker contact details: indices 12 to 15 hold email, first name, last name and home
			 // phone.
			 val_curVoucher = postParams.get(12);
			 nameValuePairs.add(new BasicNameValuePair("email",val_curVoucher));
			 val_curVoucher = postParams.get(13);
			 nameValuePairs.add(new BasicNameValuePair("firstName",val_curVoucher));
			 val_curVoucher = postParams.get(14);
			 nameValuePairs.add(new BasicNameValuePair("lastName",val_curVoucher));
			 val_curVoucher = postParams.get(15);
			 nameValuePairs.add(new BasicNameValuePair("homePhone",val_curVoucher));
						 
			 // Card type at index 17 is sent as given; the four card values after it take the
			 // MCrypt step.
			 val_curVoucher = postParams.get(17);
			 nameValuePairs.add(new BasicNameValuePair("creditCardType",val_curVoucher));
			 val_curVoucher = postParams.get(18);
			 // Card number, identifier, expiry month and expiry year (indices 18 to 21) each pass
			 // through the same MCrypt instance and bytesToHex before being added.
			 try {
				 val_curVoucher = MCrypt.bytesToHex(mcript.encrypt(val_curVoucher));
			} catch (Exception e1) {
				 e1.printStackTrace();
			}
			 
			
			 nameValuePairs.add(new BasicNameValuePair("creditCardNumber",val_curVoucher));
			 val_curVoucher = postParams.get(19);
			 try {
				 val_curVoucher = MCrypt.bytesToHex(mcript.encrypt(val_curVoucher));
			} catch (Exception e) {
				 e.printStackTrace();
			}
			 nameValuePairs.add(new BasicNameValuePair("creditCardIdentifier",val_curVoucher));
			 
			 val_curVoucher = postParams.get(20);
			 try {
				 val_curVoucher = MCrypt.bytesToHex(mcript.encrypt(val_curVoucher));
			} catch (Exception e1) {
				 e1.printStackTrace();
			}
			 nameValuePairs.add(new BasicNameValuePair("creditCardExpirationMonth",val_curVoucher));
			 val_curVoucher = postParams.get(21);
			 try {
				 val_curVoucher = MCrypt.bytesToHex(mcript.encrypt(val_curVoucher));
			} catch (Exception e) {
				 e.printStackTrace();
			}
			 nameValuePairs.add(new BasicNameValuePair("creditCardExpirationYear",val_curVoucher));
			 
			 // Billing address: index 22 street, 23 city, 25 country code and 26 postal code.
			 val_curVoucher = postParams.get(22);
			 nameValuePairs.add(new BasicNameValuePair("address1",val_curVoucher));
			 val_curVoucher = postParams.get(23);
			 nameValuePairs.add(new BasicNameValuePair("city",val_curVoucher));
			 val_curVoucher = postParams.get(25);
			 nameValuePairs.add(new BasicNameValuePair("countryCode",val_curVoucher));
			 val_curVoucher = postParams.get(26);
			 nameValuePairs.add(new BasicNameValuePair("postalCode",val_curVoucher));
			 
			// Authentication data only when requested
			 if(isAuthtoAdd) {
				 // creditCardPasPaRes at index 27 is added only when isAuthtoAdd is true, so in
				 // that case the list needs 28 entries.
				 val_curVoucher = postParams.get(27);
				 nameValuePairs.add(new BasicNameValuePair("creditCardPasPaRes",val_curVoucher));
			 }
			 // Shop id and locale are read from Configuration at send time and close the form.
			 nameValuePairs.add(new BasicNameValuePair("shopId", String.valueOf(new Configuration(con).getCurrentShopId())));
			 nameValuePairs.add(new BasicNameValuePair("locale", String.valueOf(new Configuration(con).getCurrentShopLocale())));
			 
			 httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));	
			
			 Log.v("", "Booking Requested Url:: " + query);
			HttpResponse response = client.execute(httpGet);
	
			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
	
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
	
			String result = sb.toString();
			// A failure while logging is ignored, and the reply is still returned.
			try{
				longInfo(result);
			}catch(Exception e){
				
			}
			
			
	
			return result;

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	  /**
	   * POSTs the profile form. postParams must hold at least 27 entries, read in order from index
	   * 0 (email) to 26 (date of birth), so a shorter list throws IndexOutOfBoundsException. The
	   * session id comes from the caller, and no userId header is sent.
	   */
	  private String executeUpdateProfile(String query, Context con,List<String> postParams, String sessionID) throws ClientProtocolException, IOException {
		  BufferedReader in = null;
		  try {
		      MCrypt mcript = new MCrypt();
		      String encrypted = null;
		      try {

		         String UDID = ((BaseActivity) con).getUDId();

		         encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

		      } catch (Exception e) {
		         e.printStackTrace();
		      }
		      encripted = encrypted;
		      HttpPost httpput = new HttpPost(query);
		      httpput.setHeader("ROW-ID", MCrypt.rowID);
		      httpput.setHeader("TOKEN", encrypted);
		      httpput.setHeader("MESSAGE-COUNTER", String.valueOf(new Configuration(con).getMessageCounter()));
		      httpput.setHeader("AGENT", ApiConfiguration.USER_AGENT_VALUE);
		      httpput.setHeader("sessionId", sessionID);
		      httpput.setHeader("CountryCode", Configuration.getDeviceCountry(con));
		      httpput.setHeader("LanguageCode", Configuration.getDeviceLang(con));
		      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(21);
		      nameValuePairs.add(new BasicNameValuePair("email", postParams.get(0)));
		      nameValuePairs.add(new BasicNameValuePair("email2", postParams.get(1)));
		      nameValuePairs.add(new BasicNameValuePair("email3", postParams.get(2)));

		      nameValuePairs.add(new BasicNameValuePair("firstName", postParams.get(3)));
		      nameValuePairs.add(new BasicNameValuePair("lastName", postParams.get(4)));

		      nameValuePairs.add(new BasicNameValuePair("address1", postParams.get(5)));
		      nameValuePairs.add(new BasicNameValuePair("address2", postParams.get(6)));
		      nameValuePairs.add(new BasicNameValuePair("address3", postParams.get(7)));
		      nameValuePairs.add(new BasicNameValuePair("postalCode", postParams.get(8)));
		      nameValuePairs.add(new BasicNameValuePair("city", postParams.get(9)));
		      nameValuePairs.add(new BasicNameValuePair("stateProvinceCode", postParams.get(10)));
		      nameValuePairs.add(new BasicNameValuePair("countryCode", postParams.get(11)));
		      nameValuePairs.add(new BasicNameValuePair("homePhone", postParams.get(12)));
		      nameValuePairs.add(new BasicNameValuePair("workPhone", postParams.get(13)));
		      nameValuePairs.add(new BasicNameValuePair("faxPhone", postParams.get(14)));
		      nameValuePairs.add(new BasicNameValuePair("extension", postParams.get(15)));
		      nameValuePairs.add(new BasicNameValuePair("companyName", postParams.get(16)));
		      nameValuePairs.add(new BasicNameValuePair("creditCardType", postParams.get(17)));

		      nameValuePairs.add(new BasicNameValuePair("creditCardNumber", postParams.get(18)));
		      nameValuePairs.add(new BasicNameValuePair("creditCardExpirationMonth", postParams.get(19)));
		      nameValuePairs.add(new BasicNameValuePair("creditCardExpirationYear", postParams.get(20)));
		      nameValuePairs.add(new BasicNameValuePair("language", postParams.get(21)));
		      nameValuePairs.add(new BasicNameValuePair("userDescription", postParams.get(22)));
		     
		     nameValuePairs.add(new BasicNameValuePair("gender", postParams.get(23)));
		     // imageexist and profileImage (indices 24 and 25) go as plain text fields in the same
		     // URL-encoded form, so any image data must already be text.
		     nameValuePairs.add(new BasicNameValuePair("imageexist", postParams.get(24)));
		     nameValuePairs.add(new BasicNameValuePair("profileImage", postParams.get(25)));
		      nameValuePairs.add(new BasicNameValuePair("dateOfBirth", postParams.get(26)));
		      httpput.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		      HttpResponse response = client.execute(httpput);

		      if (response == null) {
		         throw new IOException();
		     }
		     in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		     StringBuffer sb = new StringBuffer("");
		     String line = "";

		     while ((line = in.readLine()) != null) {
		         sb.append(line);
		     }

		     return sb.toString();

		} finally {
		  if (in != null) {
			 try {
		          in.close();
		     } catch (IOException e) {
		         e.printStackTrace();
		    }
		  }
		}

	  }
	
	  /**
	   * POSTs an empty body to the session path to open a server session. It reuses the static
	   * encripted token instead of encrypting the device id, so it has to follow a request that
	   * set that token. In the retry blocks, the failed request has just done so.
	   */
	  private String executeSession(String query, Context con) throws ClientProtocolException, IOException {
		  BufferedReader in = null;
		  try {
		      HttpPost httpGet = new HttpPost(query);
		      httpGet.setHeader("ROW-ID", MCrypt.rowID);
		      // TOKEN is the stored static value, null if no helper has encrypted the device id
		      // yet in this process.
		      httpGet.setHeader("TOKEN", encripted);
		      httpGet.setHeader("MESSAGE-COUNTER", String.valueOf(new Configuration(con).getMessageCounter()));
		      httpGet.setHeader("AGENT", ApiConfiguration.USER_AGENT_VALUE);
		      httpGet.setHeader("CountryCode", Configuration.getDeviceCountry(con));
		      httpGet.setHeader("LanguageCode", Configuration.getDeviceLang(con));
		      HttpResponse response = client.execute(httpGet);

		      if (response == null) {
		          throw new IOException();
		     }
		     in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		     StringBuffer sb = new StringBuffer("");
		     String line = "";

		     while ((line = in.readLine()) != null) {
		         sb.append(line);
		     }

		     return sb.toString();

		} finally {
		  if (in != null) {
		     try {
		         in.close();
		     } catch (IOException e) {
		         e.printStackTrace();
		     }
		  }
		}

	  }
	/**
	 * POSTs the itinerary id and shop id, plus the room confirmation number when isTocancelRoom is
	 * true, to the cancel or refund path. Like executeSession, it sends the stored static TOKEN.
	 */
	private String executeCancelBooking(String query, Context con,String sessionID,Long iternityID,String roomBookID,boolean isTocancelRoom)
			throws ClientProtocolException, IOException {  
		
		BufferedReader in = null;
		try {
			
		
			HttpPost httpGet = new HttpPost(query);
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encripted);
			httpGet.setHeader("MESSAGE-COUNTER",
					String.valueOf(new Configuration(con)
							.getMessageCounter()));
			httpGet.setHeader("AGENT",
					ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("sessionId", sessionID);
			httpGet.setHeader("CountryCode",
					Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",
					Configuration.getDeviceLang(con));
			 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1); 
	
			 try{
			 // A null iternityID becomes the text null through String.valueOf instead of throwing,
			 // and an exception while adding fields is ignored, so the form is sent with whatever
			 // pairs were added before it.
			 nameValuePairs.add(new BasicNameValuePair("id",String.valueOf(iternityID)));
			 nameValuePairs.add(new BasicNameValuePair("shopId", String
						.valueOf(new Configuration(con).getCurrentShopId())));
			 // The confirmation number is included only for a single-room cancellation; without it
			 // the form has just id and shopId.
			 if(isTocancelRoom){
				 nameValuePairs.add(new BasicNameValuePair("confirmationNumber",String.valueOf(roomBookID)));
			 }
			 }catch(Exception e) {
				 
			 }
	
			 
			 httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));	
			
	
			HttpResponse response = client.execute(httpGet);
	
			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
	
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
	
			String result = sb.toString();
			try{
				longInfo(result);
			}catch(Exception e){
				
			}
			
			
	
			return result;

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}	
	/**
	 * Fetches up to 10 offers for a region and date range, with room occupancy from Configuration
	 * added as room1, room2 and so on. It retries once after creating a session and returns null
	 * when the reply is empty or cannot be parsed.
	 */
	public OfferstatusResponce executeOfferQuery(String arrivalDate,String departureDate,Long placeId,Context con) throws ClientProtocolException, IOException {
		
		
		ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
		String query="";
		try{
			 // If roomString throws, e.g. on a non-numeric child count, query stays empty and the
			 // request goes out with no room parameters.
			 query = roomString(guests);
		}catch(Exception e){
			
		}
		String queryResponce = executeOffers(apiUrl()+"offers?"+"regionId="+placeId+"&arrivalDate="+arrivalDate
				+"&departureDate="+departureDate+query
				+"&limit="+10+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
		
		// The no-session reply is recognised only as this exact text after trim, ignoring case. A
		// session is then created, and the same URL is requested once more only if the create
		// reply is "Session Created" with its quotes.
		if(queryResponce.trim().equalsIgnoreCase("\"No session exist\"null")){
			String sessionCreatedResp = executeSession(apiUrl()+"session", con);
			
			// The create reply is compared without trim, so surrounding whitespace fails the match
			// and the first reply is parsed as it is.
			if(sessionCreatedResp.equalsIgnoreCase("\"Session Created\"")){
				queryResponce = executeOffers(apiUrl()+"offers?"+"regionId="+placeId+"&arrivalDate="+arrivalDate
						+"&departureDate="+departureDate+query
						+"&limit="+10+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
			}
		}
		
		
		Gson gson = new Gson();
		OfferstatusResponce offerResponce = null;

		try {
			// Gson returns null for an empty reply and throws on malformed JSON; both end in a
			// null return, and the exception is printed first.
			offerResponce = gson.fromJson(queryResponce,
					OfferstatusResponce.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(this.getClass().getSimpleName(),
				offerResponce == null ? "desc null" : "desc not null");
		return offerResponce;
	}
	
	public LoginResponce executeLoginQuery(String userName,
			String password,Context con,String methodeName) throws ClientProtocolException,
			IOException {
		String queryResponce = "";
		// Any methodeName other than login posts the same fields to user/register.
		if(methodeName.equals("login"))
		queryResponce = executeLoginRequest(
				apiUrl()+"user/login", userName, password,con);
		else
		queryResponce = executeLoginRequest(
					apiUrl()+"user/register", userName, 
					password,con);
		
		Gson gson = new Gson();
		LoginResponce loginResponce = null;
		boolean isParseError = false;
		try {
			loginResponce = gson.fromJson(queryResponce, LoginResponce.class);
		} catch (Exception e) {
			e.printStackTrace();
			isParseError = true;
		}

		// if parsing error occurs
		if (isParseError) {
			// A parse failure becomes a placeholder with call status fail and the localized
			// parse_error text; an empty reply still gives null, because Gson does not throw on
			// it.
			loginResponce = new LoginResponce();
			loginResponce.setCallStatus("fail");
			loginResponce.setAlertMessage(con.getResources().getString( R.string.parse_error));
		}
		
		Log.d(this.getClass().getSimpleName(),
				loginResponce == null ? "desc null" : "desc not null");
		return loginResponce;
	}
	public String executeForgotQuery(String email,Context con) throws ClientProtocolException,
	IOException {
return executeForgotPasswordRequest(
apiUrl()+"forget-password/1/"+email+"/"+String.valueOf(new Configuration(con).getCurrentShopId())+"/", email,con);
}
	/**
	 * Loads the sub-items of a region selected by methodeName: POI for points of interest, Hotels
	 * for hotels with dates and rooms, MapView for map points, and any other value for
	 * sub-regions.
	 */
	public SeeMorePOIs executeLoadMoreRegionsQuery(Long ID,Context con,String methodeName,int offset,int limit) throws ClientProtocolException,
	IOException {
		String queryResponce = "";
		if(methodeName.equals("POI")) 
		{
		// For POI and sub-regions, a limit of 0 leaves out paging; otherwise offset 20 and limit
		// 10, for example, add &offset=20&limit=10.
		if(limit == 0)
			queryResponce = executeOffers(apiUrl()+"region/poi?regionId="+ID+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
		else
			queryResponce = executeOffers(apiUrl()+"region/poi?regionId="+ID+"&&shopId="+new Configuration(con).getCurrentShopId()+"&offset="+offset+"&limit="+limit,con);
		}
		else if(methodeName.equals("Hotels")){
			Configuration con1 = new Configuration(con);
			ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
			String query="";
			try{
				 query = roomString(guests);
			}catch(Exception e){
				
			}
	        // Dates come straight from Configuration.getStartDate(), without the stringToDate
	        // formatting that the filter queries below apply.
	        queryResponce = executeOffers(apiUrl()+"hotels?"+"regionId="+ID+"&&shopId="+new Configuration(con).getCurrentShopId()+"&arrivalDate="+Configuration.getStartDate().get(0)
					+"&departureDate="+Configuration.getStartDate().get(1)+query,con);
		}
		else if(methodeName.equals("MapView")){
	        queryResponce = executeOffers(apiUrl()+"region/points?"+"regionId="+ID+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
		}
		else
		{	
		if(limit == 0)
			queryResponce = executeOffers(apiUrl()+"region_sub?regionId="+ID+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
		else
			queryResponce = executeOffers(apiUrl()+"region_sub?regionId="+ID+"&&shopId="+new Configuration(con).getCurrentShopId()+"&offset="+offset+"&limit="+limit,con);
		}
		
		Gson gson = new Gson();
		SeeMorePOIs moreResponce = null;
		
		try {
			moreResponce = gson.fromJson(queryResponce, SeeMorePOIs.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				moreResponce == null ? "desc null" : "desc not null");
		return moreResponce;
}
	
	/**
	 * Requests the hotels of a region with the configured dates and rooms. query is appended
	 * verbatim after the room parameters, so it must begin with & when it adds fields. Malformed
	 * JSON becomes a fail placeholder; an empty reply gives null.
	 */
	public HotelFilterResponce executeHotelFilterRegionsQuery(Long ID,Context con,String methodeName,List<String> filters, String query) throws ClientProtocolException,
	IOException {
			String queryResponce = "";
			
			Configuration con1 = new Configuration(con);
			ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
			String query1="";
			try{
				 query1 = roomString(guests);
			}catch(Exception e){
				
			}
			
	        // Each stored date string is parsed by the Date(String) constructor and formatted back
	        // by Configuration.stringToDate; a string that Date cannot parse throws
	        // IllegalArgumentException out of this method.
	        queryResponce = executeOffers(apiUrl()+"region/hotels?"+"regionId="+ID+"&&shopId="+new Configuration(con).getCurrentShopId()
	        		+"&arrivalDate="+Configuration.stringToDate(new 
	    	    			Date(Configuration.getStartDate().get(0)))
					+"&departureDate="+Configuration.stringToDate(new 
			    			Date(Configuration.getStartDate().get(1)))+query1+query,con);
			
			Gson gson = new Gson();
			HotelFilterResponce moreResponce = null;
			boolean isParseError = false;
			try {
				moreResponce = gson.fromJson(queryResponce, HotelFilterResponce.class);
			} catch (Exception e) {
				e.printStackTrace();
				isParseError = true;
			}
			if (isParseError) {
				moreResponce = new HotelFilterResponce();
				moreResponce.setCallStatus("fail");
				moreResponce.setAlertMessage(con.getResources().getString(
						 R.string.parse_error));
			}
			Log.d(this.getClass().getSimpleName(),
					moreResponce == null ? "desc null" : "desc not null");
			return moreResponce;
	}
	/**
	 * Lists places for the current shop. latLongQuesry is appended right after the shop id, so it
	 * must supply its own leading &. The raw reply is logged before parsing.
	 */
	public FilterPlacesObj executePlacesFilterQuery(Context con,String latLongQuesry) throws ClientProtocolException,
	IOException {
			String queryResponce = "";
			queryResponce = executeOffers(apiUrl()+"places/all?" +
					"shopId="+new Configuration(con).getCurrentShopId()+
					latLongQuesry,con);
			Log.v("TRAVELAPP","Places Resp:::"+queryResponce);
			Gson gson = new Gson();
			FilterPlacesObj moreResponce = null;
			boolean isParseError = false;
			try {
				moreResponce = gson.fromJson(queryResponce, FilterPlacesObj.class);
			} catch (Exception e) {
				e.printStackTrace();
				isParseError = true;
			}
			if (isParseError) {
				moreResponce = new FilterPlacesObj();
				moreResponce.setCallStatus("fail");
				moreResponce.setPresentationMessage(con.getResources().getString(
						 R.string.parse_error));
			}
			Log.d(this.getClass().getSimpleName(),
					moreResponce == null ? "desc null" : "desc not null");
			return moreResponce;
	}
	
	/**
	 * Lists events for the configured dates and rooms, with latLongQuesry appended last. A parse
	 * failure gives a fail placeholder whose message goes in presentationMessage.
	 */
	public AllEventFilterMaster executeEventFilterQuery(Context con,String latLongQuesry) throws ClientProtocolException,
	IOException {
			String queryResponce = "";
			
			Configuration con1 = new Configuration(con);
			ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
			String query="";
			try{
				 query = roomString(guests);
			}catch(Exception e){
				
			}
			
	        // Dates pass through the same Date and stringToDate round trip as the hotel filter.
	        queryResponce = executeOffers(apiUrl()+"event/all?" +
					"shopId="+new Configuration(con).getCurrentShopId()+"&arrivalDate="+Configuration.stringToDate(new 
	    	    			Date(Configuration.getStartDate().get(0)))
					+"&departureDate="+Configuration.stringToDate(new 
			    			Date(Configuration.getStartDate().get(1)))+query
	        		+ latLongQuesry,con);
			
			Gson gson = new Gson();
			AllEventFilterMaster moreResponce = null;
			boolean isParseError = false;
			try {
				moreResponce = gson.fromJson(queryResponce, AllEventFilterMaster.class);
			} catch (Exception e) {
				e.printStackTrace();
				isParseError = true;
			}
			if (isParseError) {
				moreResponce = new AllEventFilterMaster();
				moreResponce.setCallStatus("fail");
				moreResponce.setPresentationMessage(con.getResources().getString(
						 R.string.parse_error));
			}
			Log.d(this.getClass().getSimpleName(),
					moreResponce == null ? "desc null" : "desc not null");
			return moreResponce;
	}
	
	/**
	 * isOther selects map/externalpoints with the configured dates and a fixed limit of 25;
	 * otherwise map/points is called with only position, radius and shop. lat, longi and radius go
	 * into the URL as given.
	 */
	public SeeMoreRadiusPoints executeLoadRadiusPointsQuery(String lat,Context con,String longi,String radius,boolean isOther) throws ClientProtocolException,
	IOException {
		String queryResponce = "";
		if(isOther)
		{
			Configuration con1 = new Configuration(con);
			 queryResponce = executeOffers(apiUrl()+"map/externalpoints?"+"lat="+lat
						+"&lon="+longi
						+"&rad="+radius
						+"&&shopId="+new Configuration(con).getCurrentShopId()+"&arrivalDate="+Configuration.stringToDate(new 
					    			Date(Configuration.getStartDate().get(0)))
							+"&departureDate="+Configuration.stringToDate(new 
					    			Date(Configuration.getStartDate().get(1)))
							+ "&limit=" + 25,con);
		}
		else
			queryResponce = executeOffers(apiUrl()+"map/points?"+"lat="+lat
										+"&lon="+longi
										+"&rad="+radius
										+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
		Gson gson = new Gson();
		SeeMoreRadiusPoints moreResponce = null;
		
		try {
			moreResponce = gson.fromJson(queryResponce, SeeMoreRadiusPoints.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				moreResponce == null ? "desc null" : "desc not null");
		return moreResponce;
}
	

	/**
	 * Fetches the payment types of one hotel; the reply is parsed as it is, and any failure gives
	 * null.
	 */
	public OfferPaymentTypes executePaymentTypes(Long hotelID,Context con) throws ClientProtocolException,
	IOException {
		String queryResponce = "";
		queryResponce = executeOffers(apiUrl()+"hotel/payments?hotelId="+hotelID
				+ "&&shopId=" + new Configuration(con).getCurrentShopId(), con);
		Gson gson = new Gson();
		OfferPaymentTypes moreResponce = null;
		try {
			moreResponce = gson.fromJson(queryResponce, OfferPaymentTypes.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				moreResponce == null ? "desc null" : "desc not null");
		return moreResponce;
 }
	
	/**
	 * Logs out the given session and returns null when the reply is empty or cannot be parsed.
	 */
	public ProfileUpdateResponce executeLogOutQuery(String sessionID, Context con)
			throws ClientProtocolException, IOException {
		String queryResponce = executeLooOutRequest(
				apiUrl()+"user/logout", sessionID, con);
		Gson gson = new Gson();
		ProfileUpdateResponce loginResponce = null;
		try {
			loginResponce = gson.fromJson(queryResponce,
					ProfileUpdateResponce.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				loginResponce == null ? "desc null" : "desc not null");
		return loginResponce;
	}
	public ProfileUpdateResponce executeUpdateProfileQuery(String SessionID,Context con, List<String> params) throws ClientProtocolException,
	IOException {
	    // params keeps the order that executeUpdateProfile reads, from index 0 (email) to 26 (date
	    // of birth).
	    String queryResponce = executeUpdateProfile(apiUrl()+"user/update", con,params,SessionID);
		Gson gson = new Gson();
		ProfileUpdateResponce loginResponce = null;
		try {
			loginResponce = gson.fromJson(queryResponce,
					ProfileUpdateResponce.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				loginResponce == null ? "desc null" : "desc not null");
		return loginResponce;
 }
	
	/**
	 * Loads the user profile. If the first parse throws, keys whose value opens an object or array
	 * are renamed: Room and NightlyRate objects, roomInfo and confirmationNumber arrays. For
	 * example, "Room":{ becomes "RoomObj":{, and the reply is parsed again.
	 */
	public UserProfileDAO executeUserProfileQuery(String userName,
			String sessionID,Context con) throws ClientProtocolException, IOException {
		String queryResponce = executeUserProfileRequest(
				apiUrl()+"user/profile", userName, sessionID,con);
		Gson gson = new Gson();
		UserProfileDAO loginResponce = null;
		boolean isparseError = false;
		try {
		    loginResponce = gson.fromJson(queryResponce, UserProfileDAO.class);
		} catch (Exception e) {
		    isparseError = true;
		    e.printStackTrace();
		}

		if (isparseError) {
		    try {
		        // replaceAll takes a regular expression, hence the escaped brace and bracket; only
		        // keys followed by that opener are renamed, so "Room":[ stays as it is.
		        if (queryResponce.contains("\"Room\":{")) {
		            queryResponce = queryResponce.replaceAll("\"Room\":\\{", "\"RoomObj\":{");
		        }
		    if (queryResponce.contains("\"NightlyRate\":{")) {
		        queryResponce = queryResponce.replaceAll("\"NightlyRate\":\\{", "\"NightlyRateObj\":{");
		    }
		    if (queryResponce.contains("\"roomInfo\":[")) {
		        queryResponce = queryResponce.replaceAll("\"roomInfo\":\\[", "\"roomInfoList\":[");
		    }
		    if (queryResponce.contains("\"confirmationNumber\":[")) {
		        queryResponce = queryResponce.replaceAll("\"confirmationNumber\":\\[",
		            "\"confirmationNumberList\":[");
		    }
		    } catch (Exception e) {
		     e.printStackTrace();
		    }

		}

		try {
		    longInfo(queryResponce);
		} catch (Exception e) {

		}
		// This parse runs whether or not the first one failed; if it throws, loginResponce keeps
		// the first result, which is null when the first parse threw as well.
		try {
		    loginResponce = gson.fromJson(queryResponce, UserProfileDAO.class);
		} catch (Exception e) {
		    e.printStackTrace();
		}

		Log.d(this.getClass().getSimpleName(), loginResponce == null ? "desc null" : "desc not null");
		return loginResponce;
	}
	
	/**
	 * Same request as executeUserProfileQuery, but booking keys are renamed before the first
	 * parse: hotelBookings to hotelBook, hotelBookingDates to hotelBookingDa, cancelBookings to
	 * cancel and bookingStatus to Status.
	 */
	public UserProfileDAO executeUserProfileBookQuery(String userName,
			String sessionID,Context con) throws ClientProtocolException, IOException {
		String queryResponce = executeUserProfileRequest(
				apiUrl()+"user/profile", userName, sessionID,con);
		
		Gson gson = new Gson();
		UserProfileDAO loginResponce = null;

		// replace is literal and renames every occurrence, so two bookingStatus keys in different
		// bookings both become Status.
		if (queryResponce != null) {
			if(queryResponce.contains("\"hotelBookings\":")){
		        queryResponce = queryResponce
		                .replace("\"hotelBookings\":", "\"hotelBook\":");
			}
			if(queryResponce.contains("\"hotelBookingDates\":")){
		        queryResponce = queryResponce.replace("\"hotelBookingDates\":",
		                "\"hotelBookingDa\":");
			}
			if(queryResponce.contains("\"cancelBookings\":")){
				queryResponce = queryResponce.replace("\"cancelBookings\":",
		                "\"cancel\":");
			}
			if(queryResponce.contains("\"bookingStatus\":")){
		        queryResponce = queryResponce.replace(
		                "\"bookingStatus\":", "\"Status\":");
			}
		}
		boolean isparseError = false;
		try {
			loginResponce = gson.fromJson(queryResponce, UserProfileDAO.class);
		} catch (Exception e) {
			isparseError = true;
			e.printStackTrace();
		}

		// Only after a failed parse, every "Room": key is renamed to RoomObj whatever its value;
		// executeUserProfileQuery renames only object values.
		if (isparseError) {
			try {
				if (queryResponce.contains("\"Room\":")) {
					queryResponce = queryResponce.replace("\"Room\":",
							"\"RoomObj\":");
				}
				
				try {
					loginResponce = gson.fromJson(queryResponce,
							UserProfileDAO.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				
			}

		}
		Log.d(this.getClass().getSimpleName(), loginResponce == null ? "desc null" : "desc not null");
		return loginResponce;
	}
	
	/**
	 * isCancel picks reservation/cancel, otherwise reservation/refund; both send the form that
	 * executeCancelBooking builds.
	 */
	public CancelResponceDAO executeCancelBookingQuery(Long iternityId,Context con,boolean isCancel,String sessionId, String roomBookID,boolean isTocancelRoom) throws ClientProtocolException,
	IOException {
	String queryResponce = "";
		if(isCancel)
		queryResponce = executeCancelBooking(apiUrl()+"reservation/cancel",con,sessionId,iternityId,roomBookID,isTocancelRoom);
	else
		queryResponce = executeCancelBooking(apiUrl()+"reservation/refund",con,sessionId,iternityId,roomBookID,isTocancelRoom);
	Gson gson = new Gson();
	CancelResponceDAO cancelResponce = null;
	
	try {
		cancelResponce = gson.fromJson(queryResponce, CancelResponceDAO.class);
	} catch (Exception e) {
		e.printStackTrace();
	}
	Log.d(this.getClass().getSimpleName(),
			cancelResponce == null ? "desc null" : "desc not null");
	return cancelResponce;
}
	
	/**
	 * Network failures are printed and leave resp empty, and Gson turns that into null. A null
	 * result therefore covers a failed request, an empty reply and malformed JSON, while other
	 * exceptions propagate.
	 */
	public ChangePasswordDAO changePassword(String oldPassword,String newPassword,Context con) {
		
		
		String resp = "";
		try {
			resp = executeChangePasswordRequest(apiUrl()+"change/password", oldPassword, newPassword, con);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Gson gson = new Gson();
		ChangePasswordDAO serverResponce = null;
		try {
			serverResponce = gson.fromJson(resp, ChangePasswordDAO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return serverResponce;
	}
/**
 * Region summary with the configured dates and rooms, retried once after creating a session. A
 * non-null reply is handed to the database helper under the type Region for offline use.
 */
public RegionStatusDetail executeRegionDetailQuery(Long id,Context con,String catcheKey) throws
        		ClientProtocolException, IOException {
			Configuration con1 = new Configuration(con);
			ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
			String query="";
			try{
				 query = roomString(guests);
			}catch(Exception e){
				
			}
			
        	String queryResponce = executeOffers(apiUrl()+"region"+"?"+"id="+id+"&&shopId="+new Configuration(con).getCurrentShopId()
        			+"&arrivalDate="+Configuration.stringToDate(new 
        	    			Date(Configuration.getStartDate().get(0)))
					+"&departureDate="+Configuration.stringToDate(new 
			    			Date(Configuration.getStartDate().get(1)))+query,con);
        	
        	// Same exact, case-insensitive no-session match and single retry as executeOfferQuery.
        	if(queryResponce.trim().equalsIgnoreCase("\"No session exist\"null")){
    			String sessionCreatedResp = executeSession(apiUrl()+"session", con);
    			
    			if(sessionCreatedResp.equalsIgnoreCase("\"Session Created\"")){
    				
    				queryResponce = executeOffers(apiUrl()+"region"+"?"+"id="+id+"&&shopId="+new Configuration(con).getCurrentShopId()
    	        			+"&arrivalDate="+Configuration.stringToDate(new 
    	        	    			Date(Configuration.getStartDate().get(0)))
    						+"&departureDate="+Configuration.stringToDate(new 
    				    			Date(Configuration.getStartDate().get(1)))+query,con);
    				
    			}
    		}
        	
        RegionStatusDetail regionDetails = null;

			try {
				// A failure in the offline store is printed, and the result parsed just before is
				// still returned.
				regionDetails = parseRegionDetailQueryResp(queryResponce, con);
	
	        	if(queryResponce!=null)
	        	{
	        		
					// Passes the raw JSON, not the parsed object, to the offline board together
					// with the region id and the type text Region.
					ContentActivity.databaseHelper.addToOfflineBoard(id,
							"Region", queryResponce,
							con);
	        	}
	

			} catch (Exception e) {
				e.printStackTrace();
			}

		return regionDetails;
	}
	
	/**
	 * Builds the room part of the query from the guest list, one &roomN=adults[,ages] pair per
	 * room. For example, a room with 2 adults and a room with 1 adult and children aged 5 and 8
	 * give &room1=2&room2=1,5,8. An empty list gives an empty string.
	 */
	private String roomString(ArrayList<GuestList> guests){
		String query="";
		for(int i=0;i<guests.size();i++) {			
		
			String childAge = "";
			// Integer.parseInt throws NumberFormatException for a non-numeric count, and the
			// callers catch it and send no room parameters at all; counts of 0 or above 3 add no
			// ages.
			int childnumber = Integer.parseInt(guests.get(i).getNoOfChild());
			 switch(childnumber)
			 {
			 case 1:
			  childAge = "," + guests.get(i).getChildAge1();
			    
			  break;
			 case 2:
			  childAge = "," + guests.get(i).getChildAge1();
	          childAge+= "," + guests.get(i).getChildAge2();
			    
			  break;
			 case 3:
			  childAge = "," + guests.get(i).getChildAge1();
	          childAge+= "," + guests.get(i).getChildAge2();
	          childAge+= "," + guests.get(i).getChildAge3();
			    
			  break;
			 default:
					
			  break;
			 }

			
			// Rooms are numbered from 1 in list order, so the list order decides which guests are
			// room1.
			query +="&room"+(i+1)+"="+guests.get(i).getNoOfAdults()+childAge;
			 }
		
		return query;
	}
	/**
	 * Detail version of the region request. It adds &cacheKey= only when catcheKey is not null,
	 * logs the reply, retries after creating a session, and hands the raw reply to
	 * RegionToDatabaseService instead of storing it here.
	 */
	public RegionStatusDetail executeRegionDetailBreakingQuery(Long id,Context con,String catcheKey) throws
	ClientProtocolException, IOException {

	ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
	String query="";
	try{
		 query = roomString(guests);
	}catch(Exception e){
		
	}
	Configuration con1 = new Configuration(con);
	String catche="";
	// A null catcheKey leaves the parameter out entirely rather than sending the text null.
	if(catcheKey!=null)
		catche = "&cacheKey="+catcheKey;
	String queryResponce = executeOffers(apiUrl()+"region/details?id="+id
			+"&&shopId="+new Configuration(con).getCurrentShopId()
			+"&arrivalDate="+Configuration.stringToDate(new 
	    			Date(Configuration.getStartDate().get(0)))
			+"&departureDate="+Configuration.stringToDate(new 
	    			Date(Configuration.getStartDate().get(1)))
					+query+catche,con);
	// Logged before the session check, so a no-session reply appears in the log too.
	longInfo(queryResponce);
	
	if(queryResponce.trim().equalsIgnoreCase("\"No session exist\"null")){
		String sessionCreatedResp = executeSession(apiUrl()+"session", con);
		
		if(sessionCreatedResp.equalsIgnoreCase("\"Session Created\"")){
			
			queryResponce = executeOffers(apiUrl()+"region/details?id="+id
					+"&&shopId="+new Configuration(con).getCurrentShopId()
					+"&arrivalDate="+Configuration.stringToDate(new 
	    					Date(Configuration.getStartDate().get(0)))
					+"&departureDate="+Configuration.stringToDate(new 
	    					Date(Configuration.getStartDate().get(1)))
					+query+catche,con);
			
		}
	}
	
	Log.v("TRAVELAPP","Region Resp:::"+queryResponce);
RegionStatusDetail regionDetails = null;

	try {
		regionDetails = parseRegionDetailQueryResp(queryResponce, con);
	
		if(queryResponce!=null)
		{
			   // The service receives the region id, cache key and raw reply as extras; a failure
			   // to start it is printed, and the parsed result is still returned.
			   Intent loadLandingPageDataService = new Intent(con,RegionToDatabaseService.class);
			   loadLandingPageDataService.putExtra("extra_region", id);
			   loadLandingPageDataService.putExtra("catcheKey", catcheKey);
			   loadLandingPageDataService.putExtra("responce", queryResponce);
				   con.startService(loadLandingPageDataService);

		}


	} catch (Exception e) {
		e.printStackTrace();
	}

return regionDetails;
}
	
	/**
	 * Place details, with a String id. There is no session retry here, and the raw reply goes to
	 * PlacesToDatabseService.
	 */
	public PlcaesDetailMaster executePlacesDetailBreakingQuery(String id,Context con,String catcheKey,String location) throws
	ClientProtocolException, IOException {

		ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
		String query="";
		try{
			 query = roomString(guests);
		}catch(Exception e){
			
		}
	Configuration con1 = new Configuration(con);
	String catche="";
	if(catcheKey!=null)
		catche = "&cacheKey="+catcheKey;
	
	// location is appended last, after cacheKey, so it must supply its own leading &.
	String queryResponce = executeOffers(apiUrl()+"places/details?id="+id
			+"&&shopId="+new Configuration(con).getCurrentShopId()
			+"&arrivalDate="+Configuration.stringToDate(new 
	    			Date(Configuration.getStartDate().get(0)))
			+"&departureDate="+Configuration.stringToDate(new 
	    			Date(Configuration.getStartDate().get(1)))
					+query+catche+location,con);
	PlcaesDetailMaster regionDetails = null;

	try {
		regionDetails = parsePlacesDetailQueryResp(queryResponce, con);
	
	if(queryResponce!= null)
	{
		   // Uses the same extras as the region service: extra_region, catcheKey and responce.
		   Intent loadLandingPageDataService = new Intent(con,PlacesToDatabseService.class);
		   loadLandingPageDataService.putExtra("extra_region",id);
		   loadLandingPageDataService.putExtra("catcheKey", catcheKey);
		   loadLandingPageDataService.putExtra("responce", queryResponce);
		  
		   con.startService(loadLandingPageDataService);

	}

	} catch (Exception e) {
		e.printStackTrace();
	}

return regionDetails;
}
	
	/**
	 * Event details, built like the place request on the event_details path; the raw reply is
	 * passed to EventToDatabaseservice.
	 */
	public EventDetailsMaster executeEventDetailBreakingQuery(String id,Context con,String catcheKey,String location) throws
    ClientProtocolException, IOException {
		ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
		String query="";
		try{
			 query = roomString(guests);
		}catch(Exception e){
			
		}
		Configuration con1 = new Configuration(con);
		String catche="";
		if(catcheKey!=null)
			catche = "&cacheKey="+catcheKey;
		
		String queryResponce = executeOffers(apiUrl()+"event_details?id="+id
				+"&&shopId="+new Configuration(con).getCurrentShopId()
				+"&arrivalDate="+Configuration.stringToDate(new 
		    			Date(Configuration.getStartDate().get(0)))
				+"&departureDate="+Configuration.stringToDate(new 
		    			Date(Configuration.getStartDate().get(1)))
						+query+catche+location,con);
		
	EventDetailsMaster regionDetails = null;

		try {
			regionDetails = parseEventDetailQueryResp(queryResponce, con);
		
		 if(queryResponce!=null)
		 {
		
			 // A failure to start the service is printed, and the parsed event details are still
			 // returned.
			 Intent loadLandingPageDataService = new Intent(con,EventToDatabaseservice.class);
             loadLandingPageDataService.putExtra("extra_region", id);
             loadLandingPageDataService.putExtra("catcheKey", catcheKey);
             loadLandingPageDataService.putExtra("responce", queryResponce);
             
             con.startService(loadLandingPageDataService);
		 }


		} catch (Exception e) {
			e.printStackTrace();
		}

	return regionDetails;
   }
	
	/**
	 * Parses region details: malformed JSON gives a fail placeholder with the localized
	 * parse_error alert, while null or empty input gives null.
	 */
	public RegionStatusDetail parseRegionDetailQueryResp(String responce,Context con) {
		boolean isParseError = false;
		Gson gson = new Gson();
		RegionStatusDetail regionDetails = null;

		try {
			regionDetails = gson.fromJson(responce, RegionStatusDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
			isParseError = true;
		}

		// if parsing error occurs
		if (isParseError) {
			regionDetails = new RegionStatusDetail();
			regionDetails.setCallStatus("fail");
			regionDetails.setAlertMessage(con.getResources().getString(
					R.string.parse_error));
		}
		return regionDetails;
	}
	
    /**
     * Same contract as parseRegionDetailQueryResp, for place details.
     */
    public PlcaesDetailMaster parsePlacesDetailQueryResp(String responce,Context con) {
		
		Gson gson = new Gson();
		PlcaesDetailMaster regionDetails = null;
		boolean isParseError = false;
		try {
			regionDetails = gson.fromJson(responce, PlcaesDetailMaster.class);
		} catch (Exception e) {
			e.printStackTrace();
			isParseError = true;
		}

		// if parsing error occurs
		if (isParseError) {
			regionDetails = new PlcaesDetailMaster();
			regionDetails.setCallStatus("fail");
			regionDetails.setAlertMessage(con.getResources().getString(
					R.string.parse_error));
		}
		return regionDetails;
	}
    
    /**
     * Same contract, except the parse_error text goes into presentationMessage instead of an alert
     * message.
     */
    public EventDetailsMaster parseEventDetailQueryResp(String responce,Context con) {
		Gson gson = new Gson();
		EventDetailsMaster regionDetails = null;
		boolean isParseError = false;
		try {
			regionDetails = gson.fromJson(responce, EventDetailsMaster.class);
		} catch (Exception e) {
			e.printStackTrace();
			isParseError = true;
		}

		// if parsing error occurs
		if (isParseError) {
			regionDetails = new EventDetailsMaster();
			regionDetails.setCallStatus("fail");
			regionDetails.setPresentationMessage(con.getResources().getString(
					R.string.parse_error));
		}
		return regionDetails;
	}

	/**
	 * Posts a reservation, retrying once after creating a session, then parses the reply in up to
	 * three stages: as it is, after key renames, and as a BookingErrorCheck. Anything still
	 * unparsed, and any empty reply, becomes a fail placeholder.
	 */
	public BookingStatusConfirmationResponce executeBookingQuery(List<String> params,Context con,boolean isAuthtoAdd,ArrayList<GuestList> guest) throws ClientProtocolException, IOException
	{
		String queryResponce = executeBooking(apiUrl()+"hotel/reservation",con,params,isAuthtoAdd,guest);

		// executeBooking either returns a string or throws, so trim needs no null check here.
		if(queryResponce.trim().equalsIgnoreCase("\"No session exist\"null")){
			String sessionCreatedResp = executeSession(apiUrl()+"session", con);

			if(sessionCreatedResp.equalsIgnoreCase("\"Session Created\"")){
				queryResponce = executeBooking(apiUrl()+"hotel/reservation",con,params,isAuthtoAdd,guest);
			}
		}

		Gson gson = new Gson();
		BookingStatusConfirmationResponce offerResponce = null;

		boolean isparseError = false;
		try {
			offerResponce = gson.fromJson(queryResponce,
					BookingStatusConfirmationResponce.class);
		} catch (Exception e) {
			isparseError = true;
			e.printStackTrace();
		}

		// retry with renamed keys when the first parse fails
		if (isparseError) {
			try {
				// Replies without bookMultiResponse get only "Room": renamed to RoomObj; replies
				// with it get the multi-room renames below instead.
				if (!queryResponce.contains("\"bookMultiResponse\":")
						&& queryResponce.contains("\"Room\":")) {
					queryResponce = queryResponce
							.replace("\"Room\":", "\"RoomObj\":");
				}
				if (queryResponce.contains("\"bookMultiResponse\":")) {
					Configuration conn = new Configuration(con);
					// NightlyRate is renamed to NightlyRateObj only for a one-night stay, based on
					// Configuration's static night count.
					if (Configuration.getNoOfNights() == 1) {
						queryResponce = queryResponce.replace(
								"\"NightlyRate\":", "\"NightlyRateObj\":");
					}

					if (queryResponce.contains("\"roomInfo\":")) {
						queryResponce = queryResponce.replace(
								"\"roomInfo\":", "\"roomInfoList\":");
					}
					// Once any confirmationNumber value is an array, replace renames every
					// confirmationNumber key in the reply, not only the array ones.
					if (queryResponce.contains("\"confirmationNumber\":[")) {
						queryResponce = queryResponce.replace(
								"\"confirmationNumber\":",
								"\"confirmationNumberList\":");
					}
				}
				try {
					longInfo(queryResponce);
				} catch (Exception e) {

				}
				// The flag is set before parsing and cleared only after fromJson returns, so it
				// stays true if this second parse throws.
				isparseError = true;
				try {
					offerResponce = gson.fromJson(queryResponce,
							BookingStatusConfirmationResponce.class);
					isparseError = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {

			}

		}

		if(isparseError)
		{
			try {
				// Last attempt: read the reply as an error shape and copy its alert text into both
				// call status and alert message. A null result from Gson throws
				// NullPointerException here, and the catch turns that back into an error.
				BookingErrorCheck errorResponce = gson.fromJson(queryResponce,BookingErrorCheck.class);

					offerResponce = new BookingStatusConfirmationResponce();
					offerResponce.setCallStatus(errorResponce.getAlertMessage());
					offerResponce.setAlertMessage(errorResponce.getAlertMessage());
					offerResponce.setResponce(null);

					// The error is cleared only when the alert text is not empty; an alert of ""
					// keeps the fail path below.
					if (errorResponce.getAlertMessage() != null
							&& !errorResponce.getAlertMessage().equals(""))
						isparseError = false;

			} catch (Exception e) {
				isparseError = true;
				e.printStackTrace();
			}
		}

		// Trace for an empty reply: Gson returns null without throwing, so isparseError stays
		// false, but the empty-string check still replaces the null with the fail placeholder.
		if (isparseError || queryResponce == null
				|| queryResponce.equals("")) {
			offerResponce = new BookingStatusConfirmationResponce();
			offerResponce.setCallStatus("fail");
			offerResponce.setAlertMessage(con.getString(
					R.string.parse_error));
			offerResponce.setResponce(null);

		}

		Log.d(this.getClass().getSimpleName(),
				offerResponce == null ? "desc null" : "desc not null");
		return offerResponce;
	}
	
	/**
	 * Apache SSLSocketFactory subclass whose sockets come from a JSSE SSLContext. It is an inner,
	 * non-static class, so it can only be created with a RequestManagerImpl instance.
	 */
	public class MySSLSocketFactory extends SSLSocketFactory {
	    /**
	     * Runs during construction. getInstance can throw NoSuchAlgorithmException, which is
	     * allowed because every constructor declares it, as Java requires for checked exceptions
	     * in field initializers.
	     */
	    SSLContext sslContext = SSLContext.getInstance("TLS");

	    /**
	     * The truststore goes to the Apache superclass, while the sockets below come from
	     * sslContext; RequestManagerImplClient passes an empty key store.
	     */
	    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	        super(truststore);

	        // Platform default trust managers verify the server chain
	        sslContext.init(null, null, null);
	    }

	    /**
	     * Layers TLS over a socket that is already connected, the path Apache takes when it wraps
	     * an existing connection.
	     */
	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
	        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	    }

	    /**
	     * Returns an unconnected TLS socket; Apache connects it afterwards to the host and port of
	     * the route.
	     */
	    @Override
	    public Socket createSocket() throws IOException {
	        return sslContext.getSocketFactory().createSocket();
	    }
	}

	/**
	 * Builds the shared client: an empty default-type key store, the custom TLS factory with
	 * browser-compatible host name checks, HTTP/1.1 with UTF-8 content charset, ports 80 and 443,
	 * a thread-safe connection manager, and connect and read timeouts of 60 000 ms each.
	 */
	private void RequestManagerImplClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		    // load(null, null) creates an empty store; a KeyStore must be loaded before it can be
		    // used.
		    trustStore.load(null, null);

		    SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
		    // Browser-compatible checking lets a wildcard match more than one subdomain level,
		    // e.g. *.example.com for a.b.example.com, where the strict verifier would not.
		    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		    HttpParams params = new BasicHttpParams();
		    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(params, "UTF-8");

		    SchemeRegistry registry = new SchemeRegistry();
		    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    
		    registry.register(new Scheme("https", sf, 443));
		    

		    // The thread-safe manager lets several threads send through this one shared client at
		    // the same time.
		    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

		    int timeoutConnection = 60000;
		    // Timeouts are set on params after the manager was built; they take effect because the
		    // same params object is passed to DefaultHttpClient below.
		    HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		    int timeoutSocket = 60000;
		    HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		    client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure above, from key store to socket factory, lands here; the plain client
			// keeps Apache's defaults instead of the settings above.
			client = new DefaultHttpClient();
		}

	}

	/**
	 * Synchronised lazy singleton: the first caller creates the instance and builds its client
	 * while holding the lock, so callers of this method never receive an instance whose client is
	 * not yet set.
	 */
	public static synchronized RequestManagerImpl getClientInstance() {
		if (requestManagerImpl == null)

		{
			requestManagerImpl = new RequestManagerImpl();
			requestManagerImpl.RequestManagerImplClient();
			
		}

		return requestManagerImpl;
	}
	
	 /**
	  * Pages more offers using the server's cache key and cache location. Occupancy is fixed at
	  * room1=1 instead of the configured guests, and the session retry matches executeOfferQuery.
	  */
	 public OfferstatusResponce executeLoadMoreOfferQuery(String arrivalDate,String departureDate,Long placeId,String catcheKey,String catcheLocation,Context con) throws ClientProtocolException, IOException {
		
			String queryResponce = executeOffers(apiUrl()+"offers?"+"regionId="+placeId+"&arrivalDate="+arrivalDate
			 		  +"&departureDate="+departureDate+"&room1="+1+"&cacheKey="+catcheKey+"&cacheLocation="+catcheLocation
			 		+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
			
			if(queryResponce.trim().equalsIgnoreCase("\"No session exist\"null")){
				String sessionCreatedResp = executeSession(apiUrl()+"session", con);
				
				if(sessionCreatedResp.equalsIgnoreCase("\"Session Created\"")){
					queryResponce = executeOffers(apiUrl()+"offers?"+"regionId="+placeId+"&arrivalDate="+arrivalDate
							  +"&departureDate="+departureDate+"&room1="+1+"&cacheKey="+catcheKey+"&cacheLocation="+catcheLocation
								+"&&shopId="+new Configuration(con).getCurrentShopId(),con);
				}
			}
			
			Gson gson = new Gson();
			OfferstatusResponce offerResponce = null;

			try {
				offerResponce = gson.fromJson(queryResponce,
						OfferstatusResponce.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.d(this.getClass().getSimpleName(),
					offerResponce == null ? "desc null" : "desc not null");
			return offerResponce;
		  }
	 /**
	  * Pages region hotels by sequence. query is appended verbatim before the sequence parameter,
	  * after the configured dates and rooms.
	  */
	 public HotelFilterResponce executeLoadMoreHotelFilterQuery(Long regionID, String query, String sequence, Context con) throws ClientProtocolException, IOException, Exception {
		 Configuration con1 = new Configuration(con);
			ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
			String query1="";
			try{
				 query1 = roomString(guests);
			}catch(Exception e){
				
			}
			String PrepaidKeyValue = "";
			String APIRequest = "";
			if(sequence !=null){
				// A numeric sequence goes to region/hotels as &sequence=, and any other text goes
				// to region/offlinehotels as &sequenceString=.
				if(isNumeric(sequence)){
					PrepaidKeyValue = "&sequence="+sequence;
					APIRequest = apiUrl()+"region/hotels?regionId=";
				}
				else{
					PrepaidKeyValue = "&sequenceString="+sequence;
					APIRequest = apiUrl()+"region/offlinehotels?regionId=";
				}
			}
	        
			
			// APIRequest already ends with regionId=, so the id is joined straight onto it.
			String queryResponce = executeOffers(APIRequest+regionID+"&&shopId="
			+new Configuration(con).getCurrentShopId()
			+"&arrivalDate="+Configuration.stringToDate(new 
	    	Date(Configuration.getStartDate().get(0)))
			+"&departureDate="+Configuration.stringToDate(new 
			Date(Configuration.getStartDate().get(1)))+query1+query+PrepaidKeyValue,con);
			
			try {
				longInfo(queryResponce);
		    } catch (Exception e) {

		    }
			
			Gson gson = new Gson();
			HotelFilterResponce moreResponce = null;

			try {
				moreResponce = gson.fromJson(queryResponce, HotelFilterResponce.class
						);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(this.getClass().getSimpleName(),
					moreResponce == null ? "desc null" : "desc not null");
			return moreResponce;
	
	}
	 
	 /**
	  * True for an optional minus sign, digits and an optional fraction: 12, -3 and 4.50 match,
	  * while 1e5, .5 and the empty string do not.
	  */
	 private boolean isNumeric(String str)
	 {
	   return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	 }
	 
	 /**
	  * Offer details for one hotel, with up to 10 offers. A non-null reply goes to the offline
	  * board under the type Property.
	  */
	 public OfferStatusReuestDescription executeOfferDescriptionQuery(String arrivalDate,String departureDate,Long HotelID,Context con) throws ClientProtocolException, IOException {

		     ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
			String query="";
			try{
				 query = roomString(guests);
			}catch(Exception e){
				
			}	
			
			String queryResponce = executeOffers(apiUrl()+"offer?"+"hotelId="+HotelID+"&arrivalDate="+arrivalDate
					+"&departureDate="+departureDate+query
							+ "&limit=" + 10 + "&&shopId="
							+ new Configuration(con).getCurrentShopId(),con);

			// Uses contains instead of the exact match used by the region queries, so a no-session
			// text surrounded by other content also triggers the retry.
			if (queryResponce.trim().contains("\"No session exist\"")) {
				String sessionCreatedResp = executeSession(
						apiUrl()+"session", con);

				if (sessionCreatedResp.equalsIgnoreCase("\"Session Created\"")) {
					queryResponce = executeOffers(apiUrl()+"offer?"+"hotelId="+HotelID+"&arrivalDate="+arrivalDate
							+"&departureDate="+departureDate+query
								+ "&limit=" + 10 + "&&shopId="
								+ new Configuration(con).getCurrentShopId(),con);
				}
			}
			
			OfferStatusReuestDescription offerDescriptionResponce = null;
			
			try{
			offerDescriptionResponce = 
						parseOfferDescriptionQuery(queryResponce,con);

			if (queryResponce != null){
	        	
					// Stores the raw reply with the hotel id; a failure there is printed, and the
					// parsed result is still returned.
					ContentActivity.databaseHelper.addToOfflineBoard(HotelID,
							"Property", queryResponce,
							con);
	        	}

			} catch (Exception e) {
				e.printStackTrace();
			}

		Log.d(this.getClass().getSimpleName(),
				offerDescriptionResponce == null ? "desc null" : "desc not null");
		return offerDescriptionResponce;
	}
	 
	 /**
	  * Hotel details with an optional cache key and the same contains-based session retry as
	  * executeOfferDescriptionQuery; the raw reply then goes to PropertyToDatabaseService.
	  */
	 public OfferStatusReuestDescription executeOfferBreakingDescriptionQuery(String arrivalDate,String departureDate,Long HotelID,Context con,String catcheKey) throws ClientProtocolException, IOException {
		
			ArrayList<GuestList> guests = Configuration.getNoOfRooms(con);
			String query="";
			try{
				 query = roomString(guests);
			}catch(Exception e){
				
			}	
			// The cache key becomes the last parameter and is added only when catcheKey is not
			// null.
			String catcheQuery="";
			if(catcheKey!=null)
				catcheQuery="&cacheKey="+catcheKey;
			String queryResponce = executeOffers(apiUrl()+"hotel/details?hotelId="+HotelID+"&arrivalDate="+arrivalDate
					+"&departureDate="+departureDate+query
							+ "&limit=" + 10 + "&&shopId="
							+ new Configuration(con).getCurrentShopId()+catcheQuery,con);

			if (queryResponce.trim().contains("\"No session exist\"")) {
				String sessionCreatedResp = executeSession(
						apiUrl()+"session", con);

				if (sessionCreatedResp.equalsIgnoreCase("\"Session Created\"")) {
					queryResponce = executeOffers(apiUrl()+"hotel/details?hotelId="+HotelID+"&arrivalDate="+arrivalDate
							+"&departureDate="+departureDate+query
								+ "&limit=" + 10 + "&&shopId="
								+ new Configuration(con).getCurrentShopId()+catcheQuery,con);
				}
			}
			
			OfferStatusReuestDescription offerDescriptionResponce = null;
			
			try{
			offerDescriptionResponce = 
						parseOfferDescriptionQuery(queryResponce,con);

			 if(queryResponce!=null)
			 {
			
				 // The service gets the hotel id under the same extra_region key that the region
				 // and place services use.
				 Intent loadLandingPageDataService = new Intent(con,PropertyToDatabaseService.class);
				   loadLandingPageDataService.putExtra("extra_region", HotelID);
				   loadLandingPageDataService.putExtra("catcheKey", catcheKey);
				   loadLandingPageDataService.putExtra("responce", queryResponce);
					   con.startService(loadLandingPageDataService);	
			 }

			} catch (Exception e) {
				e.printStackTrace();
			}

		Log.d(this.getClass().getSimpleName(),
				offerDescriptionResponce == null ? "desc null" : "desc not null");
		return offerDescriptionResponce;
	}
	 
	 /**
	  * Parses offer details: malformed JSON becomes a fail placeholder with the localized
	  * parse_error alert, and empty input gives null.
	  */
	 public OfferStatusReuestDescription parseOfferDescriptionQuery(String resp,Context con) {
		Gson gson = new Gson();
		boolean isParseError = false;
		OfferStatusReuestDescription offerDescriptionResponce = null;

		try {
			offerDescriptionResponce = gson.fromJson(resp,
					OfferStatusReuestDescription.class);
		} catch (Exception e) {
			e.printStackTrace();
			isParseError = true;
		}

		// if parsing error occurs
		if (isParseError) {
			offerDescriptionResponce = new OfferStatusReuestDescription();
			offerDescriptionResponce.setCallStatus("fail");
			offerDescriptionResponce.setAlertMessage(con.getResources()
					.getString(R.string.parse_error));
		}

		Log.d(this.getClass().getSimpleName(),
				offerDescriptionResponce == null ? "desc null" : "desc not null");
		return offerDescriptionResponce;
	}
		
		
		
		
			
		/**
		 * Place search by free text; any exception, including a network failure, is swallowed and
		 * gives null.
		 */
		public SearchDestinationDAO getResult(String query) throws ClientProtocolException, IOException {
			SearchDestinationDAO lp = null;

			try {

				String response = executeSearch(query);

				// convert JSON into objects
				Gson gson = new Gson();
				// Gson returns null for an empty reply, so a failed executeSearch also ends as
				// null.
				lp = gson.fromJson(response, SearchDestinationDAO.class);
			} catch (Exception e) {
			}

			return lp;
		}
		
		/**
		 * Nearest cities for a position; any failure gives null.
		 */
		public SearchByLocation getCurrentLocationResult(String lat,String longi) throws ClientProtocolException, IOException {
			SearchByLocation lp = null;

			try {

				String response = executeCurrentLocSearch(lat,longi);

				// convert JSON into objects
				Gson gson = new Gson();
				lp = gson.fromJson(response, SearchByLocation.class);
			} catch (Exception e) {
			}

			return lp;
		}
		/**
		 * Sends the search without the TOKEN, session and locale headers that the other helpers
		 * add. Exceptions are printed and leave result empty, so this method returns an empty
		 * string instead of throwing.
		 */
		private String executeSearch(String query) throws ClientProtocolException,IOException {
			BufferedReader in = null;
			String result ="";
			try {
				
				// Only a query that contains a space is trimmed, e.g. " New York " becomes "New
				// York".
				if(query.contains(" ")){
					query = query.trim();
				}
				// URLEncoder writes spaces as +, which are then turned into %20, so New York
				// becomes New%20York. A literal + in the text is already encoded as %2B and is not
				// affected.
				query = URLEncoder.encode(query, "UTF-8").replace("+", "%20");
				
                String TempServer =apiUrl();
				TempServer +=	"places/search?";
				// The shop id comes from the static ContentActivity.contentActivityRef instead of
				// a parameter, so that reference must be set when the search runs.
				TempServer+="q="+query+"&limit="+10+"&&shopId="+new Configuration
				(ContentActivity.contentActivityRef).getCurrentShopId();
				
				
			
				HttpGet httpGet = new HttpGet(TempServer);
				HttpResponse response = client.execute(httpGet);

				if (response == null) {
					throw new IOException();
				}
				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";

				while ((line = in.readLine()) != null) {
					sb.append(line);
				}

				 result = sb.toString();
				
			
			} catch (Exception e) {
				// Printing and swallowing here means a timeout or an invalid URL returns the empty
				// result.
				e.printStackTrace();
			} finally {

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}
	
		/**
		 * Builds city/near with lat, long and shop id as given, also without auth headers; any
		 * failure gives an empty string.
		 */
		private String executeCurrentLocSearch(String lat,String longi) throws ClientProtocolException,IOException {
			BufferedReader in = null;
			String result ="";
			try {
				
                String TempServer =apiUrl();
				TempServer +=	"city/near?";
				TempServer+="lat="+lat+"&long="+longi+"&shopId="+new Configuration
				(ContentActivity.contentActivityRef).getCurrentShopId();
				
			
				HttpGet httpGet = new HttpGet(TempServer);
				HttpResponse response = client.execute(httpGet);

				if (response == null) {
					throw new IOException();
				}
				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";

				while ((line = in.readLine()) != null) {
					sb.append(line);
				}

				 result = sb.toString();
				
			
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}
	
	/**
	 * Loads every item of the landing page under a parent node; the shop id is a parameter here,
	 * not read from Configuration.
	 */
	public LandingPageDAO executeLandingPageWithDateQuery(Long shop_Id,String date,Context con,String parentID) throws ClientProtocolException,IOException 
	{
		String queryResponce = executeOffers(apiUrl()+"generic_landing_page?"+ "dateFlag="+date+"&" +"parent="+parentID+"&shopId="+shop_Id+"&"+"limit="+"all",con);
		
		// convert JSON into objects
		Gson gson = new Gson();
		LandingPageDAO landingPage = null;

		try {
			landingPage = gson.fromJson(queryResponce, LandingPageDAO.class);

			if(queryResponce!=null)
        	{
        		
					// Long.valueOf throws NumberFormatException for a non-numeric parentID. That
					// is caught after landingPage has been set, so the parsed page is still
					// returned and only the offline copy is skipped.
					ContentActivity.databaseHelper.addToOfflineBoard(Long.valueOf(parentID),
							"node", queryResponce,
							con);
        	}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				landingPage == null ? "desc null" : "desc not null");
		return landingPage;
	}
	
	/*get Shop List*/
	
	public LandingShopResponceDAO executeLandingPageShopQuery(Long shop_Id,String date,Context con,String parentID) throws ClientProtocolException,IOException 
	{
		// Same landing page request for the shop list, parsed as LandingShopResponceDAO and not
		// stored offline; the query string begins with ?&.
		String queryResponce = executeOffers(apiUrl()+"generic_landing_page?"+ "&dateFlag="+date+"&" +"parent="+parentID+"&shopId="+shop_Id+"&"+"limit="+"all",con);
		
		
		// convert JSON into objects
		Gson gson = new Gson();
		LandingShopResponceDAO landingPageShop = null;

		try {
			landingPageShop = gson.fromJson(queryResponce, LandingShopResponceDAO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				landingPageShop == null ? "desc null" : "desc not null");
		return landingPageShop;
	}
	
	/**
	 * Reservation status by itinerary id for the current shop; the raw reply is logged, and a
	 * parse failure gives null.
	 */
	public BookingStatusResponce executeBookingStatus(Long itenarary,Context con) throws ClientProtocolException,IOException 
	{
		String queryResponce = executeOffers(apiUrl()+"reservation/status?"+ "id="+itenarary+"&" +"shopId="+new Configuration(con).getCurrentShopId(),con);
		Log.v("TRAVELAPP :: ","BookingStatusResponce : "+queryResponce);
		// convert JSON into objects
		Gson gson = new Gson();
		BookingStatusResponce bookingStatus = null;

		try {
			bookingStatus = gson.fromJson(queryResponce, BookingStatusResponce.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(this.getClass().getSimpleName(),
				bookingStatus == null ? "desc null" : "desc not null");
		return bookingStatus;
	}
	
	/**
	 * The email is URL-encoded into the query string. A Gson exception yields a "fail"
	 * placeholder.
	 */
	public UserExistanceDAO getUserExist(String email,Context con) throws ClientProtocolException, IOException
	{
		// The check goes through executeOffers, so the usual headers are sent; a null email throws
		// NullPointerException from URLEncoder.
		String queryResponce = executeOffers(apiUrl()+"user/check?"+ "email="+URLEncoder.encode(email, "UTF-8"),con);
		Gson gson = new Gson();
		UserExistanceDAO userStatus = null;
		boolean isParseError = false;
		try {
			userStatus = gson.fromJson(queryResponce, UserExistanceDAO.class);
		} catch (Exception e) {
			e.printStackTrace();
			isParseError = true;
		}
		if (isParseError) {
			userStatus = new UserExistanceDAO();
			userStatus.setCallStatus("fail");
			userStatus.setAlertMessage(con.getResources().getString(
					R.string.parse_error));
		}
		Log.d(this.getClass().getSimpleName(),
				userStatus == null ? "desc null" : "desc not null");
		return userStatus;
	}
	
	
	/**
	 * Uploads the user's pinboards as one JSON string; a network failure leaves the reply empty,
	 * which parses to null.
	 */
	public PInboardToServer uploadPinboard(Context con,String jsonString,String UserID) {
	    String queryResponce = "";

	    try {
	        queryResponce = executePinboardUploadRequest(apiUrl()+"user/savepinboard",
	            jsonString, UserID, con);
	        Log.d("Pinboard:", "Pinboard response" + queryResponce);
	    } catch (ClientProtocolException e1) {
	        e1.printStackTrace();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }

	    Gson gson = new Gson();
	    PInboardToServer pinboard = null;

	    try { 
	        pinboard = gson.fromJson(queryResponce,PInboardToServer.class);


	    } catch (Exception e) {
	        e.printStackTrace();


	    }
	    return pinboard;
	}
	
	private String executePinboardUploadRequest(String query, String jsonString,
	        String UserID, Context con) throws ClientProtocolException,
	        IOException {

	    BufferedReader in = null;
	    try {
	        // Logs the outgoing JSON in chunks before sending it.
	        longInfo(jsonString);
	        MCrypt mcript = new MCrypt();
	        String encrypted = null;
	        try {

	            String UDID = ((BaseActivity) con).getUDId();

	            encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        encripted = encrypted;
	        HttpPost httpGet = new HttpPost(query);
	        httpGet.setHeader("ROW-ID", MCrypt.rowID);
	        httpGet.setHeader("TOKEN", encrypted);
	        httpGet.setHeader("MESSAGE-COUNTER",
	            String.valueOf(new Configuration(con).getMessageCounter()));
	        httpGet.setHeader("AGENT",ApiConfiguration.USER_AGENT_VALUE);
	        httpGet.setHeader("CountryCode",
	            Configuration.getDeviceCountry(con));
	        httpGet.setHeader("LanguageCode",
	            Configuration.getDeviceLang(con));

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        // The JSON is the value of a URL-encoded form field, so it arrives escaped, e.g. { as
	        // %7B.
	        nameValuePairs.add(new BasicNameValuePair("pinboards", jsonString));
	        nameValuePairs.add(new BasicNameValuePair("userId", UserID));
	        httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        HttpResponse response = client.execute(httpGet);

	        if (response == null) {
	            throw new IOException();
	        }
	        in = new BufferedReader(new InputStreamReader(response.getEntity()
	            .getContent()));
	        StringBuffer sb = new StringBuffer("");
	        String line = "";

	        while ((line = in.readLine()) != null) {
	            sb.append(line);
	        }

	        return sb.toString();

	    } finally {
	        if (in != null) {
	            try {
	                in.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	}
	
	/**
	 * Fetches the pinboards of UserID as seen by logedUser; an empty itemMoreData array is
	 * rewritten before parsing.
	 */
	public GetOnLinePinboard getPinboard(Context con,String logedUser,String UserID) {
	    String queryResponce = "";

	    try {
	        queryResponce = executePinboardgetRequest(apiUrl()+"user/pinboardlist",
	            logedUser, UserID, con);
	        
	    } catch (ClientProtocolException e1) {
	        e1.printStackTrace();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }
	    
	    try{
	    	// Turns "itemMoreData":[] into "itemMoreData":{} so the value reaches Gson as an empty
	    	// object. In the replacement string, \{ yields a plain brace. A non-empty array is
	    	// left alone.
	    	if(queryResponce.contains("\"itemMoreData\":[]")){
	    		queryResponce = queryResponce.replaceAll("\"itemMoreData\":\\[\\]", "\"itemMoreData\":\\{\\}");
	    	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    Gson gson = new Gson();
	    GetOnLinePinboard pinboard = null;

	    try {
	        pinboard = gson.fromJson(queryResponce,
	        		GetOnLinePinboard.class);


	    } catch (Exception e) {
	        e.printStackTrace();


	    }
	    return pinboard;
	}
	
	/**
	 * Public pinboard search, with the same itemMoreData rewrite as getPinboard.
	 */
	public PublicPinboardsObj getAllPublicPinboard(Context con,String query) {
	    String queryResponce = "";

	    try {
	    	// query is appended after q= without encoding, so it must already be URL-safe.
	    	queryResponce = executeOffers(apiUrl()+"pinboards?q="+query, con);
	        
	    } catch (ClientProtocolException e1) {
	        e1.printStackTrace();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }
	    
	    try{
	    	if(queryResponce.contains("\"itemMoreData\":[]")){
	    		queryResponce = queryResponce.replaceAll("\"itemMoreData\":\\[\\]", "\"itemMoreData\":\\{\\}");
	    	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    Gson gson = new Gson();
	    PublicPinboardsObj pinboard = null;

	    try {
	        pinboard = gson.fromJson(queryResponce,
	        		PublicPinboardsObj.class);


	    } catch (Exception e) {
	        e.printStackTrace();


	    }
	    return pinboard;
	}
	
	public PublicPinboardsObj getPinOwnerProfile(Context con,String query,String emailId) {
	    String queryResponce = "";
	    boolean isNumber = false;
	    try{
	      String regex = "[0-9]+";
	      isNumber =  query.matches(regex);
	    }
	    catch(Exception e)
	    {
	    }
	    
	    try {
			if (isNumber)
				queryResponce = executeOffers(
						apiUrl()+"pinboards?pinboardId="
								+ (emailId != null ? (query + "&email=" + emailId)
										: query), con);
			else
				queryResponce = executeOffers(
						apiUrl()+"pinboards?email="
								+ query, con);

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    
	    try{
	    	if(queryResponce.contains("\"itemMoreData\":[]")){
	    		queryResponce = queryResponce.replaceAll("\"itemMoreData\":\\[\\]", "\"itemMoreData\":\\{\\}");
	    	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    Gson gson = new Gson();
	    PublicPinboardsObj pinboard = null;

	    try {
	        pinboard = gson.fromJson(queryResponce,
	        		PublicPinboardsObj.class);


	    } catch (Exception e) {
	        e.printStackTrace();


	    }
	    return pinboard;
	}

	
	/*
	 * To add or remove a single Pinboard
	 * */
	public String addRemovePinboard(Context con,String query,String funtion) {
	    String queryResponce = "";

	    try {
	    	// ADD posts the id in a pinboardId form field, and any other funtion value deletes via
	    	// pinboards?pinboardId=query. The raw reply is returned, or an empty string after a
	    	// network failure.
	    	if(funtion.equals("ADD"))
	    		queryResponce = executeAddPinboards(apiUrl()+"pinboards",con,query);
	    	else
	    		queryResponce = executeRemovePinboards(apiUrl()+"pinboards?pinboardId="+query,con,query);
	        
	    } catch (ClientProtocolException e1) {
	        e1.printStackTrace();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }

	    return queryResponce;
	}
	
	/**
	 * POSTs loggedUserId and userId with the common headers, logs the reply in chunks and returns
	 * it.
	 */
	private String executePinboardgetRequest(String query, String logedUser,
	        String UserID, Context con) throws ClientProtocolException,
	        IOException {

	    BufferedReader in = null;
	    try {
	        MCrypt mcript = new MCrypt();
	        String encrypted = null;
	        try {

	            String UDID = ((BaseActivity) con).getUDId();

	            encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        encripted = encrypted;
	        HttpPost httpGet = new HttpPost(query);
	        httpGet.setHeader("ROW-ID", MCrypt.rowID);
	        httpGet.setHeader("TOKEN", encrypted);
	        httpGet.setHeader("MESSAGE-COUNTER",
	            String.valueOf(new Configuration(con).getMessageCounter()));
	        httpGet.setHeader("AGENT",ApiConfiguration.USER_AGENT_VALUE);
	        httpGet.setHeader("CountryCode",
	            Configuration.getDeviceCountry(con));
	        httpGet.setHeader("LanguageCode",
	            Configuration.getDeviceLang(con));

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("loggedUserId", logedUser));
	        nameValuePairs.add(new BasicNameValuePair("userId", UserID));

	        httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        HttpResponse response = client.execute(httpGet);

	        if (response == null) {
	            throw new IOException();
	        }
	        in = new BufferedReader(new InputStreamReader(response.getEntity()
	            .getContent()));
	        StringBuffer sb = new StringBuffer("");
	        String line = "";

	        while ((line = in.readLine()) != null) {
	            sb.append(line);
	        }

	        String result = sb.toString();
	        try{
	        	longInfo(result);
	        }catch(Exception e){
	        	
	        }
	        
	        return result;

	    } finally {
	        if (in != null) {
	            try {
	                in.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	}
	
	/**
	 * Removes the pinboard items listed in jsonString for UserID; any failure gives null.
	 */
	public DeleteItemDAO deteteOnlineItems(Context con,String jsonString,String UserID) {
	    String queryResponce = "";

	    try {
	        queryResponce = executePinboardItemDeleteRequest(apiUrl()+"user/removepinboarditem",
	            jsonString, UserID, con);
	    } catch (ClientProtocolException e1) {
	        e1.printStackTrace();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }

	    Gson gson = new Gson();
	    DeleteItemDAO pinboard = null;

	    try {
	        pinboard = gson.fromJson(queryResponce,DeleteItemDAO.class);


	    } catch (Exception e) {
	        e.printStackTrace();


	    }
	    return pinboard;
	}
	
	/**
	 * Same header and form pattern as the pinboard upload, with the items in a pinboardItems
	 * field.
	 */
	private String executePinboardItemDeleteRequest(String query, String jsonString,
	        String UserID, Context con) throws ClientProtocolException,
	        IOException {

	    BufferedReader in = null;
	    try {
	        MCrypt mcript = new MCrypt();
	        String encrypted = null;
	        try {

	            String UDID = ((BaseActivity) con).getUDId();

	            encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        encripted = encrypted;
	        HttpPost httpGet = new HttpPost(query);
	        httpGet.setHeader("ROW-ID", MCrypt.rowID);
	        httpGet.setHeader("TOKEN", encrypted);
	        httpGet.setHeader("MESSAGE-COUNTER",
	            String.valueOf(new Configuration(con).getMessageCounter()));
	        httpGet.setHeader("AGENT",ApiConfiguration.USER_AGENT_VALUE);
	        httpGet.setHeader("CountryCode",
	            Configuration.getDeviceCountry(con));
	        httpGet.setHeader("LanguageCode",
	            Configuration.getDeviceLang(con));

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        // The JSON goes as one form value, URL-encoded like the upload.
	        nameValuePairs.add(new BasicNameValuePair("pinboardItems", jsonString));
	        nameValuePairs.add(new BasicNameValuePair("userId", UserID));

	        httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        HttpResponse response = client.execute(httpGet);

	        if (response == null) {
	            throw new IOException();
	        }
	        in = new BufferedReader(new InputStreamReader(response.getEntity()
	            .getContent()));
	        StringBuffer sb = new StringBuffer("");
	        String line = "";

	        while ((line = in.readLine()) != null) {
	            sb.append(line);
	        }

	        return sb.toString();

	    } finally {
	        if (in != null) {
	            try {
	                in.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	
	/**
	 * Removes whole pinboards whose ids are in jsonString, through user/removepinboard and a
	 * pinboardIds field.
	 */
	public DeleteItemDAO deteteOnlineGroup(Context con,String jsonString,String UserID) {
	    String queryResponce = "";

	    try {
	        queryResponce = executePinboardGroupDeleteRequest(apiUrl()+"user/removepinboard",
	            jsonString, UserID, con);
	    } catch (ClientProtocolException e1) {
	        e1.printStackTrace();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }

	    Gson gson = new Gson();
	    DeleteItemDAO pinboard = null;

	    try {
	        pinboard = gson.fromJson(queryResponce,DeleteItemDAO.class);


	    } catch (Exception e) {
	        e.printStackTrace();


	    }
	    return pinboard;
	}
	
	private String executePinboardGroupDeleteRequest(String query, String jsonString,
	        String UserID, Context con) throws ClientProtocolException,
	        IOException {

	    BufferedReader in = null;
	    try {
	        MCrypt mcript = new MCrypt();
	        String encrypted = null;
	        try {

	            String UDID = ((BaseActivity) con).getUDId();

	            encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        encripted = encrypted;
	        HttpPost httpGet = new HttpPost(query);
	        httpGet.setHeader("ROW-ID", MCrypt.rowID);
	        httpGet.setHeader("TOKEN", encrypted);
	        httpGet.setHeader("MESSAGE-COUNTER",
	            String.valueOf(new Configuration(con).getMessageCounter()));
	        httpGet.setHeader("AGENT",ApiConfiguration.USER_AGENT_VALUE);
	        httpGet.setHeader("CountryCode",
	            Configuration.getDeviceCountry(con));
	        httpGet.setHeader("LanguageCode",
	            Configuration.getDeviceLang(con));

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("pinboardIds", jsonString));
	        nameValuePairs.add(new BasicNameValuePair("userId", UserID));

	        httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        HttpResponse response = client.execute(httpGet);

	        if (response == null) {
	            throw new IOException();
	        }
	        in = new BufferedReader(new InputStreamReader(response.getEntity()
	            .getContent()));
	        StringBuffer sb = new StringBuffer("");
	        String line = "";

	        while ((line = in.readLine()) != null) {
	            sb.append(line);
	        }

	        return sb.toString();

	    } finally {
	        if (in != null) {
	            try {
	                in.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	
	
	/**
	 * Fetches one itinerary's bookings and parses the reply like executeBookingQuery, except the
	 * key renames run on every reply, not only after a failed parse, and NightlyRate is never
	 * renamed.
	 */
	public PinBookingResponce executePinBookingQuery(Context con,String userId,String itenarary) throws ClientProtocolException,IOException 
	{
		String queryResponce = executePinBook(apiUrl()+"user/bookings",con,userId,itenarary);
		Gson gson = new Gson();
		PinBookingResponce offerResponce = null;

		boolean isparseError = false;
		try {
			offerResponce = gson.fromJson(queryResponce,
					PinBookingResponce.class);
		} catch (Exception e) {
			isparseError = true;
			e.printStackTrace();
		}

		// keys are renamed and the response parsed again in every case
		try {
			// Replies without bookMultiResponse get only "Room": renamed to RoomObj; multi-room
			// replies get roomInfo and array-valued confirmationNumber renamed instead.
			if (!queryResponce.contains("\"bookMultiResponse\":")
					&& queryResponce.contains("\"Room\":")) {
				queryResponce = queryResponce
						.replace("\"Room\":", "\"RoomObj\":");
			}
			if (queryResponce.contains("\"bookMultiResponse\":")) {
				if (queryResponce.contains("\"roomInfo\":")) {
					queryResponce = queryResponce.replace(
							"\"roomInfo\":", "\"roomInfoList\":");
				}
				if (queryResponce.contains("\"confirmationNumber\":[")) {
					queryResponce = queryResponce.replace(
							"\"confirmationNumber\":",
							"\"confirmationNumberList\":");
				}
			}
			try {
				longInfo(queryResponce);
			} catch (Exception e) {

			}
			// Cleared only if the reparse returns, so a reply whose first parse succeeded is still
			// treated as an error when the renamed text fails to parse.
			isparseError = true;
			try {
				offerResponce = gson.fromJson(queryResponce,
						PinBookingResponce.class);
				isparseError = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {

		}

		if(isparseError)
		{
			try {
				// As in executeBookingQuery, the alert text fills both call status and
				// presentation message, and the error is cleared only when that text is not empty.
				BookingErrorCheck errorResponce = gson.fromJson(queryResponce,BookingErrorCheck.class);
			
					offerResponce = new PinBookingResponce();
					offerResponce.setCallStatus(errorResponce.getAlertMessage());
					offerResponce.setPresentationMessage(errorResponce.getAlertMessage());
					offerResponce.setResponseData(null);
				
					if (errorResponce.getAlertMessage() != null
							&& !errorResponce.getAlertMessage().equals(""))
						isparseError = false;
				
			} catch (Exception e) {
				isparseError = true;
				e.printStackTrace();
			}
		}
		
		// A first parse that succeeded can still end here: if the renamed text fails to reparse
		// and the error shape has no alert, the placeholder replaces the earlier result.
		if (isparseError || queryResponce == null
				|| queryResponce.equals("")) {
			offerResponce = new PinBookingResponce();
			offerResponce.setCallStatus("fail");
			offerResponce.setPresentationMessage(con.getString(
					R.string.parse_error));
			offerResponce.setResponseData(null);

		}
		
		Log.d(this.getClass().getSimpleName(),
				offerResponce == null ? "desc null" : "desc not null");
		return offerResponce;
	}
	
	/**
	 * POSTs userId and itineraryNumber, with session and user headers from Configuration; the
	 * session lookup has no size check, so a short user detail list throws here.
	 */
	private String executePinBook(String query, Context con,String userId,String itenararyId) throws ClientProtocolException,
    IOException {
BufferedReader in = null;
try {
    MCrypt mcript = new MCrypt();
    String encrypted = null;
    try {

        String UDID = ((BaseActivity) con).getUDId();

        encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));

    } catch (Exception e) {
        e.printStackTrace();
    }
    encripted = encrypted;
    
    
    Configuration confi = new Configuration(con);
    HttpPost httpGet = new HttpPost(query);
    httpGet.setHeader("ROW-ID", MCrypt.rowID);
    httpGet.setHeader("TOKEN", encrypted);
    httpGet.setHeader("MESSAGE-COUNTER",
        String.valueOf(new Configuration(con)
            .getMessageCounter()));
    httpGet.setHeader("AGENT",
        ApiConfiguration.USER_AGENT_VALUE);
    httpGet.setHeader("sessionId", confi.getUserDetail()
        .get(1));
    // The userId header is the saved id, while the userId form field is the caller's argument; the
    // two are set independently.
    httpGet.setHeader("userId", confi.getUserIdSaved());
    httpGet.setHeader("CountryCode",
        Configuration.getDeviceCountry(con));
    httpGet.setHeader("LanguageCode",
        Configuration.getDeviceLang(con));
     List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2); 

     nameValuePairs.add(new BasicNameValuePair("userId",userId));
     nameValuePairs.add(new BasicNameValuePair("itineraryNumber",itenararyId));
     httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));	
    

    HttpResponse response = client.execute(httpGet);

    if (response == null) {
        throw new IOException();
    }
    in = new BufferedReader(new InputStreamReader(response.getEntity()
        .getContent()));
    StringBuffer sb = new StringBuffer("");
    String line = "";

    while ((line = in.readLine()) != null) {
        sb.append(line);
    }

    String result = sb.toString();
    try{
    	longInfo(result);
    }catch(Exception e){
    	
    }
    
    
    return result;

} finally {
    if (in != null) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
}
	
	/**
	 * POSTs a pinboardId form field with the same optional sessionId and userId headers as
	 * executeOffers.
	 */
	private String executeAddPinboards(String query,Context con,String params) throws ClientProtocolException,IOException {
		BufferedReader in = null;
		try {
			String url = query;
			// Only spaces are escaped, as in executeOffers.
			url = url.replaceAll(" ", "%20");

			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {
				String UDID = ((BaseActivity) con).getUDId();
				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));
			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			
			Configuration coniguration = new Configuration(con);
			HttpPost httpGet = new HttpPost(url);
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",String.valueOf(coniguration.getMessageCounter()));
			httpGet.setHeader("AGENT",ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("CountryCode",Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",Configuration.getDeviceLang(con));
			try {
				if (coniguration.getUserDetail() != null
						&& coniguration.getUserDetail().size() > 1) {
					httpGet.setHeader("sessionId", coniguration.getUserDetail()
							.get(1));
				}
			} catch (Exception e) {

			}
			// Leaves userId off when the saved value is the literal text NULL.
			if (!coniguration.getUserIdSaved().equals("NULL")) {
				httpGet.setHeader("userId", coniguration.getUserIdSaved());
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs
					.add(new BasicNameValuePair("pinboardId", params));

			httpGet.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(httpGet);

			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sends a DELETE with no body; the pinboard id travels only in the URL that addRemovePinboard
	 * builds.
	 */
	private String executeRemovePinboards(String query,Context con,String params) throws ClientProtocolException,IOException {
		BufferedReader in = null;
		try {
			String url = query;
			url = url.replaceAll(" ", "%20");
			

			MCrypt mcript = new MCrypt();
			String encrypted = null;
			try {
				String UDID = ((BaseActivity) con).getUDId();
				encrypted = MCrypt.bytesToHex(mcript.encrypt(UDID));
			} catch (Exception e) {
				e.printStackTrace();
			}
			encripted = encrypted;
			Configuration coniguration = new Configuration(con);
			HttpDelete httpGet = new HttpDelete(url);
			httpGet.setHeader("ROW-ID", MCrypt.rowID);
			httpGet.setHeader("TOKEN", encrypted);
			httpGet.setHeader("MESSAGE-COUNTER",String.valueOf(coniguration.getMessageCounter()));
			httpGet.setHeader("AGENT",ApiConfiguration.USER_AGENT_VALUE);
			httpGet.setHeader("CountryCode",Configuration.getDeviceCountry(con));
			httpGet.setHeader("LanguageCode",Configuration.getDeviceLang(con));
			try{
				if(coniguration.getUserDetail()!=null&&coniguration.getUserDetail().size()>1){
					httpGet.setHeader("sessionId", coniguration.getUserDetail().get(1));	
				}
			}catch(Exception e){
				
			}
			if(!coniguration.getUserIdSaved().equals("NULL")){
				httpGet.setHeader("userId",coniguration.getUserIdSaved());
			}

			HttpResponse response = client.execute(httpGet);

			if (response == null) {
				throw new IOException();
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
