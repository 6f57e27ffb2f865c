/*
 * Manages the app's SQLite database through OrmLite. The constructor seeds the database file from
 * a bundled asset on a fresh install. onCreate and onUpgrade make sure every entity table exists
 * and add the version-32 columns, and lazily cached Dao getters back every later read and write.
 * Most other methods keep the pinboard: TravelBoard rows are pins that point at a PinboardGroup
 * through group_type; most delete paths queue a DeleteUpdatePinboard row for later upload; the
 * online*, settle and deleteArraysOf* methods bring local rows in line with server replies.
 * Offline-cache methods store fetched response text per region, property, place or event, and most
 * failures are logged or swallowed rather than thrown.
 */
package ru.sytero.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Airport;
import ru.sytero.database.model.AustreliaStates;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.BookingResponse;
import ru.sytero.database.model.Booking_Hotel_Images;
import ru.sytero.database.model.CanadaState;
import ru.sytero.database.model.CountryCodes;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.LandingPageItem;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.OfflineEventContent;
import ru.sytero.database.model.OfflineItems;
import ru.sytero.database.model.OfflinePlacesContent;
import ru.sytero.database.model.OfflineProperty;
import ru.sytero.database.model.OfflineRegionContent;
import ru.sytero.database.model.PinBoardDummyGroup;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PinboardOwnerInfo;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionTracking;
import ru.sytero.database.model.RegionType;
import ru.sytero.database.model.TopActivity;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.database.model.USStates;
import ru.sytero.database.model.WebPages;
import ru.sytero.fragments.pinboards.model.DeleteItemDAO;
import ru.sytero.fragments.pinboards.model.DeleteUpdatePinboard;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;
import ru.sytero.utils.FileUtil;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	// name of the database file 
	private static final String DATABASE_NAME = "ru.sytero.database";
	/**
	 * Passed to the superclass; onUpgrade has a branch only for newVersion 32, so raising this
	 * number needs a matching case there or the upgrade only re-runs onCreate.
	 */
	private static final int DATABASE_VERSION = 32;

	/**
	 * Seeds the database before OrmLite first opens it. The superclass constructor only records
	 * the name and version, and the file is not opened until a Dao is first used, so a file copied
	 * here is what SQLiteOpenHelper then opens and checks against DATABASE_VERSION.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			String destPath = context.getApplicationInfo().dataDir
					+ "/databases";
		Log.v("LOG",destPath);
			File f = new File(destPath);
			// The copy is keyed on the databases directory rather than on the file, so it runs
			// only when that directory is missing. If the directory exists but the file does not,
			// nothing is copied and onCreate later builds empty tables.
			if (!f.exists()) {
				f.mkdirs();
				File outputFile = new File(destPath, DATABASE_NAME);
				outputFile.createNewFile();
				
				// Copy the bundled database from the assets
				String DatabaseFile = "sytero-en.db";
				InputStream in = context.getAssets().open(DatabaseFile);
				OutputStream out = new FileOutputStream(outputFile);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read returns -1 at end of stream. If a read or
				// write throws, control jumps to the IOException catch and the output file keeps
				// whatever bytes were already written.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer,0,length);
				}
				in.close();
				out.close();
			}
			
			new Configuration(context).isFirstTimeRunning();
			// Runs on every construction, so the flag reads false until onUpgrade sets it true
			// when the opened file's version is older than DATABASE_VERSION.
			new Configuration(context).setISDatabaseUpdated(false);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("TAG","ioexeption");
			e.printStackTrace();
		}
		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.d(getClass().getSimpleName(), "databaseHelper onCreate");
			TableUtils.createTableIfNotExists(connectionSource,RegionType.class);
			TableUtils.createTableIfNotExists(connectionSource,Airport.class);
			TableUtils.createTableIfNotExists(connectionSource,Image.class);
			TableUtils.createTableIfNotExists(connectionSource,Gallery.class);
			TableUtils.createTableIfNotExists(connectionSource,Region.class);
			TableUtils.createTableIfNotExists(connectionSource,Property.class);
			TableUtils.createTableIfNotExists(connectionSource,RegionTracking.class);
			TableUtils.createTableIfNotExists(connectionSource,TravelBoard.class);
			TableUtils.createTableIfNotExists(connectionSource,LandingPageItem.class);
			TableUtils.createTableIfNotExists(connectionSource,PinboardGroup.class);
			TableUtils.createTableIfNotExists(connectionSource,PinBoardDummyGroup.class);
			TableUtils.createTableIfNotExists(connectionSource,CountryCodes.class);
			TableUtils.createTableIfNotExists(connectionSource,CanadaState.class);
			TableUtils.createTableIfNotExists(connectionSource,USStates.class);
			TableUtils.createTableIfNotExists(connectionSource,AustreliaStates.class);
			TableUtils.createTableIfNotExists(connectionSource,OfflineItems.class);
			TableUtils.createTableIfNotExists(connectionSource,WebPages.class);
			TableUtils.createTableIfNotExists(connectionSource,TopActivity.class);
			TableUtils.createTableIfNotExists(connectionSource,LandingShopSelectionDAO.class);
			TableUtils.createTableIfNotExists(connectionSource,OfflineRegionContent.class);
			TableUtils.createTableIfNotExists(connectionSource,OfflinePlacesContent.class);
			TableUtils.createTableIfNotExists(connectionSource,OfflineEventContent.class);
			TableUtils.createTableIfNotExists(connectionSource,PlacesDetailDescriptionBreak1.class);
			TableUtils.createTableIfNotExists(connectionSource,EventMainList.class);
			TableUtils.createTableIfNotExists(connectionSource,OfflineProperty.class);
			TableUtils.createTableIfNotExists(connectionSource,MyBookings.class);
			TableUtils.createTableIfNotExists(connectionSource,DeleteUpdatePinboard.class);
			TableUtils.createTableIfNotExists(connectionSource,PinboardOwnerInfo.class);
		} catch (SQLException e) {
			Log.e(getClass().getSimpleName(), "Error during creating database:", e);
		}
		catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Some other exception (database):", e);
		}
	}
	
	/**
	 * Lazily filled Dao cache, one field per entity; each stays null until its getter below first
	 * runs and is then reused.
	 */
	Dao<Airport, Long> airportDao;
	Dao<Property, Long> propertyDao;
	Dao<CountryCodes, Long> country;
	Dao<AustreliaStates, Long> austreliaStates;
	Dao<OfflineItems, Long> offlineItems;
	Dao<WebPages, Long> webPages;
	Dao<TopActivity, Long> topActivity;
	Dao<LandingShopSelectionDAO, Long> shopselection;
	Dao<OfflineRegionContent, Long> offlineRegionContent;
	Dao<OfflinePlacesContent, Long> offlinePlacesContent;
	Dao<PlacesDetailDescriptionBreak1, Long> placesTraking;
	Dao<EventMainList, Long> eventsTraking;
	Dao<OfflineProperty, Long> offlinePropertyContent;
	Dao<MyBookings, Long> myBookings;
	Dao<DeleteUpdatePinboard, Long> deleteUpdate;
	Dao<OfflineEventContent, Long> offlineEventContent;
	Dao<PinboardOwnerInfo, Long> pinboardOwner;
	Dao<CanadaState, Long> canadaState;
	Dao<USStates, Long> uSStates;
	Dao<Gallery, Long> galleryDao;
	Dao<Region, Long> regionDao;
	Dao<Image, Long> imageDao;
	Dao<RegionTracking, Long> regionTrackingDao;
	Dao<TravelBoard, Long> travelBoardDao;	
	Dao<RegionType, Long> regionTypeDao;
	Dao<LandingPageItem, Long> landingPageItemDao;
	Dao<PinboardGroup, Long> pinboardGroup;
	Dao<PinBoardDummyGroup, Long> pinBoardDummyGroup;
	private Context ctx;
	/**
	 * These RuntimeExceptionDao wrappers are set only by updateDAOs, so they stay null unless the
	 * version-32 upgrade path has run; updateFromVersion1 depends on that order.
	 */
	RuntimeExceptionDao<TravelBoard, Long> travelDao;
	RuntimeExceptionDao<PinboardGroup, Long> pinDao;
	RuntimeExceptionDao<Region, Long> daoRegionRuntime;
	RuntimeExceptionDao<Property, Long> daoPropertyRuntime;
	RuntimeExceptionDao<PlacesDetailDescriptionBreak1, Long> daoPlacesRuntime;
	RuntimeExceptionDao<EventMainList, Long> daoEventRuntime;
	
	

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(getClass().getSimpleName(), "databaseHelper onUpgrade()");
			
			switch (newVersion)
			{
			case 32:
				updateDAOs(connectionSource);
				updateFromVersion1();
				
				break;
				
			}
			
			// Runs after the ALTER statements so tables that did not exist before the upgrade are
			// created with the full current schema.
			onCreate(db, connectionSource);
			
			(new Configuration(ContentActivity.contentActivityRef)).setISDatabaseUpdated(true);
			(new Configuration(ContentActivity.contentActivityRef)).setUserDetail("NULL",
					"NULL");
		}
		catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Some other exception (database):", e);
		}
	}
	
	/**
	 * Adds the sync columns to TravelBoard and PinboardGroup, and a details_text column to four
	 * content tables. Each ALTER goes through a RuntimeExceptionDao, so an SQLite error such as a
	 * column that already exists arrives as an unchecked exception. That exception lands in the
	 * enclosing catch and skips every later statement in the same try block. The two blocks are
	 * separate so the details_text columns are still attempted when the first group fails.
	 */
	private void updateFromVersion1() {
		
		try{
			
			travelDao.executeRaw("ALTER TABLE `TravelBoard` ADD COLUMN is_uploaded BOOLEAN DEFAULT 0;");
			travelDao.executeRaw("ALTER TABLE `TravelBoard` ADD COLUMN userid CHAR(50);");
			travelDao.executeRaw("ALTER TABLE `TravelBoard` ADD COLUMN pined_item_id CHAR(50);");
			travelDao.executeRaw("ALTER TABLE `TravelBoard` ADD COLUMN timestamp CHAR(50);");
			
			pinDao.executeRaw("ALTER TABLE `PinboardGroup` ADD COLUMN is_uploaded BOOLEAN DEFAULT 0;");
			pinDao.executeRaw("ALTER TABLE `PinboardGroup` ADD COLUMN is_default BOOLEAN DEFAULT 0;");
			pinDao.executeRaw("ALTER TABLE `PinboardGroup` ADD COLUMN is_private BOOLEAN DEFAULT 1;");
			pinDao.executeRaw("ALTER TABLE `PinboardGroup` ADD COLUMN timestamp CHAR(50);");
			// The default is fixed when this statement is built, so every existing row gets the
			// same migration-time milliseconds value in autofield.
			pinDao.executeRaw("ALTER TABLE `PinboardGroup` ADD COLUMN autofield VARCHAR DEFAULT "+System.currentTimeMillis()+";");
			pinDao.executeRaw("ALTER TABLE `PinboardGroup` ADD COLUMN ownerId CHAR(50);");
			
			// Turns group _id 1 into the default MY_PINNED_ITEMS group that the add*ToPinboard
			// methods look up through is_default. It has its own try so a failure here does not
			// skip the table creation and delete that follow.
			try{
				UpdateBuilder<PinboardGroup, Long> updateBuilder = pinDao.updateBuilder();
				updateBuilder.where().eq("_id",1);
				updateBuilder.updateColumnValue("group_name","MY_PINNED_ITEMS");
				updateBuilder.updateColumnValue("is_default",true);
	            updateBuilder.update();
			}catch (Exception e) {
			}
			// connectionSource here is the field inherited from OrmLiteSqliteOpenHelper; both sync
			// tables are created before the pinboard code can queue deletes into them.
			TableUtils.createTableIfNotExists(connectionSource,DeleteUpdatePinboard.class);
			TableUtils.createTableIfNotExists(connectionSource,PinboardOwnerInfo.class);
			
			// Removes row _id 2 only when it also carries the name Mybookings, so a different
			// group that happens to hold id 2 is kept.
			DeleteBuilder<PinboardGroup, Long> deleteBuilder = getPinboardGroupDao().deleteBuilder();
			deleteBuilder.where()
					.eq("_id", 2)
					.and()
					.eq("group_name","Mybookings");
			deleteBuilder.delete();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		try{
			
			// All four ALTERs share one try whose catch is empty, so the first failure, for
			// example a column that already exists, silently skips the remaining ones.
			daoRegionRuntime.executeRaw("ALTER TABLE `Region` ADD COLUMN details_text VARCHAR;");
			daoPropertyRuntime.executeRaw("ALTER TABLE `Property` ADD COLUMN details_text VARCHAR;");
			daoEventRuntime.executeRaw("ALTER TABLE `Events` ADD COLUMN details_text VARCHAR;");
			daoPlacesRuntime.executeRaw("ALTER TABLE `Places` ADD COLUMN details_text VARCHAR;");
			
			
		}catch (Exception e) {
		}
	}

	/**
	 * Builds the Dao objects the migration needs and wraps them in RuntimeExceptionDao so that
	 * executeRaw throws unchecked exceptions. The two try blocks are independent: a failure
	 * creating the pinboard Daos still lets the content Daos be built, and the reverse.
	 */
	public void updateDAOs(ConnectionSource connectionSource) {
		try {
			Dao<TravelBoard, Long> dao = (Dao<TravelBoard, Long>) DaoManager.createDao(connectionSource, TravelBoard.class);
			travelDao = new RuntimeExceptionDao<TravelBoard, Long>(dao);
			
			
			Dao<PinboardGroup, Long> daoPinboard = (Dao<PinboardGroup, Long>) DaoManager.createDao(connectionSource, PinboardGroup.class);
			pinDao = new RuntimeExceptionDao<PinboardGroup, Long>(daoPinboard);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		try {
			Dao<Region, Long> daoRegion = (Dao<Region, Long>) DaoManager.createDao(connectionSource, Region.class);
			daoRegionRuntime = new RuntimeExceptionDao<Region, Long>(daoRegion);
			
			
			Dao<Property, Long> daoProperty = (Dao<Property, Long>) DaoManager.createDao(connectionSource, Property.class);
			daoPropertyRuntime = new RuntimeExceptionDao<Property, Long>(daoProperty);
			
			Dao<EventMainList, Long> daoEvent = (Dao<EventMainList, Long>) DaoManager.createDao(connectionSource, EventMainList.class);
			daoEventRuntime = new RuntimeExceptionDao<EventMainList, Long>(daoEvent);
			
			Dao<PlacesDetailDescriptionBreak1, Long> daoPlaces = (Dao<PlacesDetailDescriptionBreak1, Long>) DaoManager.createDao(connectionSource, PlacesDetailDescriptionBreak1.class);
			daoPlacesRuntime = new RuntimeExceptionDao<PlacesDetailDescriptionBreak1, Long>(daoPlaces);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Each getter here follows the same lazy pattern: on the first call it asks the inherited
	 * getDao for the entity's Dao and caches it in the field, and later calls return the cached
	 * instance. SQLException from getDao reaches the caller and leaves the field null, so the next
	 * call tries again.
	 */
	public Dao<Property, Long> getPropertyDao() throws SQLException {
		if (propertyDao == null)
			propertyDao = getDao(Property.class);
		return propertyDao;
	}
	
	public Dao<CountryCodes, Long> getCountryDao() throws SQLException {
		if (country == null)
			country = getDao(CountryCodes.class);
		return country;
	}
	
	public Dao<AustreliaStates, Long> getAustreliaCodeDao() throws SQLException {
		if (austreliaStates == null)
			austreliaStates = getDao(AustreliaStates.class);
		return austreliaStates;
	}
	
	public Dao<OfflineItems, Long> getOfflineItemDao() throws SQLException {
		if (offlineItems == null)
			offlineItems = getDao(OfflineItems.class);
		return offlineItems;
	}
	
	public Dao<WebPages, Long> getWebPageItemDao() throws SQLException {
		if (webPages == null)
			webPages = getDao(WebPages.class);
		return webPages;
	}
	
	public Dao<TopActivity, Long> getTopActivityItemDao() throws SQLException {
		if (topActivity == null)
			topActivity = getDao(TopActivity.class);
		return topActivity;
	}
	
	public Dao<LandingShopSelectionDAO, Long> getShopItemDao() throws SQLException {
		if (shopselection == null)
			shopselection = getDao(LandingShopSelectionDAO.class);
		return shopselection;
	}
	
	public Dao<OfflineRegionContent, Long> getOfflineRegionItemDao() throws SQLException {
		if (offlineRegionContent == null)
			offlineRegionContent = getDao(OfflineRegionContent.class);
		return offlineRegionContent;
	}
	
	public Dao<OfflinePlacesContent, Long> getOfflinePlaceItemDao() throws SQLException {
		if (offlinePlacesContent == null)
			offlinePlacesContent = getDao(OfflinePlacesContent.class);
		return offlinePlacesContent;
	}
	public Dao<PlacesDetailDescriptionBreak1, Long> getPlaceItemDao() throws SQLException {
		if (placesTraking == null)
			placesTraking = getDao(PlacesDetailDescriptionBreak1.class);
		return placesTraking;
	}
	public Dao<EventMainList, Long> getEventItemDao() throws SQLException {
		if (eventsTraking == null)
			eventsTraking = getDao(EventMainList.class);
		return eventsTraking;
	}
	
	public Dao<OfflineProperty, Long> getOfflinePropertyDao() throws SQLException {
		if (offlinePropertyContent == null)
			offlinePropertyContent = getDao(OfflineProperty.class);
		return offlinePropertyContent;
	}
	
	public Dao<MyBookings, Long> getmyBookingsDao() throws SQLException {
			if (myBookings == null)
				myBookings = getDao(MyBookings.class);
		return myBookings;
	}
	public Dao<DeleteUpdatePinboard, Long> getDeleteUpdatePinDao() throws SQLException {
		if (deleteUpdate == null)
			deleteUpdate = getDao(DeleteUpdatePinboard.class);
		return deleteUpdate;
	}
	public Dao<PinboardOwnerInfo, Long> getPinboardOwnerDao() throws SQLException {
		if (pinboardOwner == null)
			pinboardOwner = getDao(PinboardOwnerInfo.class);
		return pinboardOwner;
	}
	public Dao<OfflineEventContent, Long> getOfflineEventItemDao() throws SQLException {
		if (offlineEventContent == null)
			offlineEventContent = getDao(OfflineEventContent.class);
		return offlineEventContent;
	}
	
	public Dao<CanadaState, Long> getCanadaCodeDao() throws SQLException {
		if (canadaState == null)
			canadaState = getDao(CanadaState.class);
		return canadaState;
	}
	
	public Dao<USStates, Long> getUSCodeDao() throws SQLException {
		if (uSStates == null)
			uSStates = getDao(USStates.class);
		return uSStates;
	}
	
	public Dao<Gallery, Long> getGalleryDao() throws SQLException {
		if (galleryDao == null)
			galleryDao = getDao(Gallery.class);
		return galleryDao;
	}
	
	public Dao<Region, Long> getRegionDao() throws SQLException {
		if (regionDao == null)
			regionDao = getDao(Region.class);
		return regionDao;
	}
	
	public Dao<Image, Long> getImageDao() throws SQLException {
		if (imageDao == null)
			imageDao = getDao(Image.class);
		return imageDao;
	}
	
	public Dao<RegionTracking, Long> getRegionTrackingDao() throws SQLException {
		if (regionTrackingDao == null)
			regionTrackingDao = getDao(RegionTracking.class);
		return regionTrackingDao;
	}
	
	public Dao<TravelBoard, Long> getTravelBoardDao() throws SQLException {
		if (travelBoardDao == null)
			travelBoardDao = getDao(TravelBoard.class);
		return travelBoardDao;
	}
	
	public Dao<RegionType, Long> getRegionTypeDao() throws SQLException {
		if (regionTypeDao == null)
			regionTypeDao = getDao(RegionType.class);
		return regionTypeDao;
	}	
	
	public Dao<LandingPageItem, Long> getLandingPageItemDao() throws SQLException {
		if (landingPageItemDao == null)
			landingPageItemDao = getDao(LandingPageItem.class);
		return landingPageItemDao;
	}
	
	public Dao<PinboardGroup, Long> getPinboardGroupDao() throws SQLException {
		if (pinboardGroup == null)
			pinboardGroup = getDao(PinboardGroup.class);
		return pinboardGroup;
	}

	public Dao<PinBoardDummyGroup, Long> getPinboardDummyGroupDao()
			throws SQLException {
		if (pinBoardDummyGroup == null)
			pinBoardDummyGroup = getDao(PinBoardDummyGroup.class);
		return pinBoardDummyGroup;
	}

	/**
	 * createOrUpdate inserts the owner, or overwrites the row with the same id if one exists.
	 * Every exception is printed and dropped, so the caller cannot tell whether the write
	 * happened.
	 */
	public void addUser(PinboardOwnerInfo owner) {
		
		try {
			getPinboardOwnerDao().createOrUpdate(owner);
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates a local, not yet uploaded pin for a region id with occurrence count 0 in the current
	 * default group. It is always an insert, so pinning the same region twice gives two rows.
	 */
	public void addToPinboard(Long id, String category,Long shopId,String UserID){				
		Log.d(getClass().getSimpleName(), "add item id = " + id);							
				
		TravelBoard pinboard = new TravelBoard();
		pinboard.setParentId(null);
		pinboard.setRegionId(id);
		pinboard.setOccurance_count(0L);
		pinboard.setCategory(category);
		pinboard.setShop_id(shopId);
		
		pinboard.setUserId(UserID);
		
		List<PinboardGroup> list = new ArrayList<PinboardGroup>();
		
		try{
			// New pins go into the default group
			list = getPinboardGroupDao().queryBuilder().where().eq("is_default", true).query();
			pinboard.setGroup_type(list.get(0).getId());
		}catch (Exception e) {
		}
		
		try {
			this.getTravelBoardDao().create(pinboard);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Booking pins always get category booking, which the move, delete and online-group methods
	 * test for. Their group is the first one named booking; if there is none, the lookup error is
	 * swallowed and the pin is created without a group assigned here.
	 */
	public void addBookingsToPinboard(Long id, String category,Long shopId){				
		Log.d(getClass().getSimpleName(), "add item id = " + id);							
				
		TravelBoard pinboard = new TravelBoard();
		pinboard.setParentId(null);
		pinboard.setRegionId(id);
		pinboard.setOccurance_count(0L);
		pinboard.setCategory("booking");
		pinboard.setShop_id(shopId);
		List<PinboardGroup> list = new ArrayList<PinboardGroup>();
		
		try{
			// Here the group is found by the literal name booking rather than by the default flag.
			list = getPinboardGroupDao().queryBuilder().where().eq("group_name", "booking").query();
			pinboard.setGroup_type(list.get(0).getId());
		}catch (Exception e) {
		}
		
		try {
			this.getTravelBoardDao().create(pinboard);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores a confirmed booking with group type 2 and uses the itinerary id as region_id.
	 * addPinBookingsToDB and the delete methods later find the booking by that same region_id. The
	 * property, rate and full response are kept as serialized text. Only the insert is inside the
	 * try, so a null anywhere in the getter chain on rateResponce throws to the caller.
	 */
	public void addBookingsToDB(BookingConfirmationResponce rateResponce,Property prop,BookingRateInfo rate,Long shopId){								
				
		MyBookings booking = new MyBookings();
		
		booking.setBookName(prop.getName());
		booking.setBookGroupType(2L);
		booking.setImageUrl(prop.getImage());
		booking.setRegionId(rateResponce.getConfirmationResponce().getResponseData().getBookingResponce1().getItineraryId());
		booking.setShopID(shopId);
		booking.setBookProperty(FileUtil.serializeObject(prop));
		booking.setBookRate(FileUtil.serializeObject(rate));
		booking.setBookResponce(FileUtil.serializeObject(rateResponce));
		
		
		try {
			this.getmyBookingsDao().create(booking);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds a BookingConfirmationResponce from a pin booking reply and writes it, with the
	 * property and rate, into the existing MyBookings row whose region_id equals the itinerary id.
	 * Since it is an update, nothing is stored when no such row exists. Both outer catches are
	 * empty, so a null anywhere in the reply chain ends the method silently.
	 */
	public void addPinBookingsToDB(PinBookingResponce responce,Property prop,BookingRateInfo rate,Long shopId,Long Group_id){								
		try{
			try{
				BookingConfirmationResponce confirmationResponce=new BookingConfirmationResponce();
				Booking_Hotel_Images images=new Booking_Hotel_Images();
				images.setImage(responce.getResponseData().getBookingDetails().getHotelImages().getImage());
				images.setThumbnail(responce.getResponseData().getBookingDetails().getHotelImages().getThumbnail());
				confirmationResponce.setHotelImages(images);
				
				BookingResponse bResponce=new BookingResponse();
				// The rebuilt response is marked success, so code that reads booking_responce back
				// sees it the same way as a live confirmation.
				bResponce.setCallStatus("success");
				bResponce.setResponseData(responce.getResponseData().getBookingDetails());
				
				confirmationResponce.setConfirmationResponce(bResponce);
				
				
				try {
					UpdateBuilder<MyBookings, Long> updateBuilder = getmyBookingsDao().updateBuilder();
					updateBuilder.where().eq("region_id",responce.getResponseData().getBookingDetails().getBookingResponce1().getItineraryId());
					updateBuilder.updateColumnValue("name",prop.getName());
					updateBuilder.updateColumnValue("group_type",Group_id);
					updateBuilder.updateColumnValue("image_url",prop.getImage());
					updateBuilder.updateColumnValue("booked_property",FileUtil.serializeObject(prop));
					updateBuilder.updateColumnValue("rateInfo",FileUtil.serializeObject(rate));
					updateBuilder.updateColumnValue("booking_responce",FileUtil.serializeObject(confirmationResponce));
		            updateBuilder.update();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}catch (Exception e) {
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * Same as addToPinboard, but the pin is keyed by a string places_id instead of region_id; the
	 * places and events methods below match on places_id.
	 */
	public void addPlacesEventToPinboard(String id, String category,Long shopId,String UserID){				
		Log.d(getClass().getSimpleName(), "add item id = " + id);							
				
		TravelBoard pinboard = new TravelBoard();
		pinboard.setParentId(null);
		pinboard.setPlacesId(id);
		pinboard.setOccurance_count(0L);

		pinboard.setCategory(category);
		pinboard.setShop_id(shopId);
		pinboard.setUserId(UserID);
		
		List<PinboardGroup> list = new ArrayList<PinboardGroup>();
		
		try{
			list = getPinboardGroupDao().queryBuilder().where().eq("is_default", true).query();
			pinboard.setGroup_type(list.get(0).getId());
		}catch (Exception e) {
		}
		
		try {
			this.getTravelBoardDao().create(pinboard);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The given id is the primary key, so createOrUpdate replaces an earlier page stored under the
	 * same id.
	 */
	public void addWebViewData(Long id, String tittle,String url){				
		Log.d(getClass().getSimpleName(), "add item id = " + id);							
		WebPages webPage = new WebPages();
		webPage.setId(id);
		webPage.setPage_url(url);
		webPage.setPageTitle(tittle);
		
		try {
			this.getWebPageItemDao().createOrUpdate(webPage);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Finds pages by TitleName, bound through SelectArg so quotes in a title need no escaping, and
	 * rewrites their primary key to id. Every page with that title gets the same id.
	 */
	public void updateWebViewData(Long id, String tittle,String url){				
		
		try {
			SelectArg titleArg = new SelectArg(tittle);
			UpdateBuilder<WebPages, Long> updateBuilder = getWebPageItemDao().updateBuilder();
			updateBuilder.where().eq("TitleName",titleArg);
			updateBuilder.updateColumnValue("_id",id);			
            updateBuilder.update();
            
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Web-page pins keep the page title in the name column via setRegionName.
	 * updateOnlineWebPageToPinboard and updateToWebviewPinboardCount match on that column.
	 */
	public void addWebPageToPinboard(Long id, String category,String  TitleName,Long shopId,String UserID){				
		Log.d(getClass().getSimpleName(), "add item id = " + id);							
				
		TravelBoard pinboard = new TravelBoard();
		pinboard.setParentId(null);
		pinboard.setRegionName(TitleName);
		pinboard.setRegionId(id);
		pinboard.setOccurance_count(0L);

		pinboard.setCategory(category);
		pinboard.setShop_id(shopId);
		pinboard.setUserId(UserID);
		
		List<PinboardGroup> list = new ArrayList<PinboardGroup>();
		
		try{
			list = getPinboardGroupDao().queryBuilder().where().eq("is_default", true).query();
			pinboard.setGroup_type(list.get(0).getId());
		}catch (Exception e) {
		}
		
		try {
			this.getTravelBoardDao().create(pinboard);
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Stores a pin that already exists on the server: it is marked uploaded and carries the
	 * server's pinned item id and timestamp. A non-numeric Groupid fails Long.valueOf, the catch
	 * swallows it, and the pin keeps TravelBoard's default group.
	 */
	public void addOnlineWebPageToPinboard(Long id, String category,String  TitleName,Long shopId,String UserID,String pinnedItemId,String TimeStamp,String Groupid){				
		Log.d(getClass().getSimpleName(), "add item id = " + id);							
				
		TravelBoard pinboard = new TravelBoard();
		pinboard.setParentId(null);
		pinboard.setRegionName(TitleName);
		pinboard.setRegionId(id);
		pinboard.setOccurance_count(0L);

		pinboard.setCategory(category);
		pinboard.setShop_id(shopId);
		pinboard.setUserId(UserID);
		pinboard.setPinnedItemId(pinnedItemId);
		pinboard.setUploaded(true);
		pinboard.setTimestamp(TimeStamp);
		
		try{			
			long group_type = Long.valueOf(Groupid);
			pinboard.setGroup_type(group_type);
		}catch (Exception e) {
		}
		
		try {
			this.getTravelBoardDao().createOrUpdate(pinboard);			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Matches rows by group and title and fills in the server's user id and pinned item id.
	 * group_type and name are written back with the same values they were matched on.
	 */
	public void updateOnlineWebPageToPinboard(Long id, String category,String  TitleName,Long shopId,String UserID,String pinnedItemId,String TimeStamp,String Groupid){				
		
		try{
			
			UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
			
			SelectArg titleArg = new SelectArg(TitleName);
			updateBuilder.where().eq("group_type",Groupid)
			.and().eq("name",titleArg);
			
            updateBuilder.updateColumnValue("group_type",Groupid);
            updateBuilder.updateColumnValue("userid",UserID);
            updateBuilder.updateColumnValue("pined_item_id",pinnedItemId);
            updateBuilder.updateColumnValue("name",titleArg);
            updateBuilder.update();
            
        }catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the passed count plus one, not an SQL increment, so the caller must pass the current
	 * value: a passed 3 becomes 4 in every row with that region id and title. A null count fails
	 * when unboxed and throws to the caller, because only SQLException is caught.
	 */
	public void updateToWebviewPinboardCount(Long id, Long ocurance_count, String TitleName){
		try {
			
			UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
			updateBuilder.where().eq("region_id",id)
					.and()
					.eq("name",TitleName);
            updateBuilder.updateColumnValue("ocurance_count",ocurance_count+1);
            updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The row is keyed by the item id and tagged with the current shop from Configuration;
	 * createOrUpdate overwrites an earlier cache for the same id.
	 */
	public void addToOfflineBoard(final Long id, final String category, String responce, Context context){				
		Log.d(getClass().getSimpleName(), "add item id = " + id);							
				
		OfflineItems offlinepinboard = new OfflineItems();
		offlinepinboard.setId(id);
		offlinepinboard.setItemType(category);
		
		offlinepinboard.setShop_id(new Configuration(context).getCurrentShopId());
		offlinepinboard.setResponceContent(responce);
		
		
		try {
			this.getOfflineItemDao().createOrUpdate(offlinepinboard);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null cache key stores the whole region response as a new or replaced record. A non-null
	 * key writes the response into one column of the existing row: for example, the key wthr
	 * updates whether_data for that _id. Because that path is an update, it changes nothing when
	 * no row has the id yet. A key that matches no branch leaves the builder with no SET column,
	 * and the resulting error is swallowed by the generic catch.
	 */
	public void addRegiontoOfflineBoard(Long id, String catcheKey, String responce, Context context){
		if(catcheKey != null) {	
			
				
				try {
				UpdateBuilder<OfflineRegionContent, Long> updateBuilder = getOfflineRegionItemDao().updateBuilder();

				if(catcheKey.equals("wiki")){
					updateBuilder.where().eq("_id",id);
					// The response is bound through SelectArg rather than placed into the SQL
					// text, so large or quoted payloads go in unchanged.
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("wiki_data",responceArg);
				} else if(catcheKey.equals("wthr")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("whether_data",responceArg);
				}else if(catcheKey.equals("pnts")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("poi_data",responceArg);
				}else if(catcheKey.equals("htls")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("hotel_data",responceArg);
				}else if(catcheKey.equals("plcs")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("places_data",responceArg);
				}else if(catcheKey.equals("evnt")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("event_data",responceArg);
				}
				
	            updateBuilder.update();
				
			}catch (SQLException e) {
				e.printStackTrace();
			}catch (Exception e) {
			}
				
			
			
		}else {
			
			OfflineRegionContent offlineregion = new OfflineRegionContent();
			
			 offlineregion.setId(id);
			 offlineregion.setRegionData(responce);			 
			 offlineregion.setShopId(new Configuration(context).getCurrentShopId());
			 
			 try {
				this.getOfflineRegionItemDao().createOrUpdate(offlineregion);
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same scheme as addRegiontoOfflineBoard for hotel properties, with its own key set: expd,
	 * pois, htls, plcs and evnt. Only a null key creates the row.
	 */
	public void addPropertytoOfflineBoard(Long id, String catcheKey, String responce, Context context){
		if(catcheKey != null) {	
			
				
				try {
				UpdateBuilder<OfflineProperty, Long> updateBuilder = getOfflinePropertyDao().updateBuilder();

				if(catcheKey.equals("expd")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("expedia_data",responceArg);
				}else if(catcheKey.equals("pois")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("poi_data",responceArg);
				}else if(catcheKey.equals("htls")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("hotel_data",responceArg);
				}else if(catcheKey.equals("plcs")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("places_data",responceArg);
				}else if(catcheKey.equals("evnt")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("event_data",responceArg);
				}
				
	            updateBuilder.update();
				
			}catch (SQLException e) {
				e.printStackTrace();
			}catch (Exception e) {
			}
				
			
			
		}else {
			
			OfflineProperty offlineProperty = new OfflineProperty();
			
			 offlineProperty.setId(id);
			 offlineProperty.setHotelRegionData(responce);			 
			 offlineProperty.setShopId(new Configuration(context).getCurrentShopId());
			 
			 try {
				this.getOfflinePropertyDao().createOrUpdate(offlineProperty);
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
				
	/**
	 * Places ids are strings. The keyed path updates poi_data, hotel_data or event_data on an
	 * existing row, for the keys pnts, htls and evnt.
	 */
	public void addPlacestoOfflineBoard(String id, String catcheKey, String responce, Context context){
		
		if(catcheKey !=null) {
			
			try {
				UpdateBuilder<OfflinePlacesContent, Long> updateBuilder = getOfflinePlaceItemDao().updateBuilder();

				if(catcheKey.equals("pnts")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("poi_data",responceArg);		
				}else if(catcheKey.equals("htls")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("hotel_data",responceArg);
				}else if(catcheKey.equals("evnt")){
					
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.where().eq("_id",id);
					updateBuilder.updateColumnValue("event_data",responceArg);
				}
				
	            updateBuilder.update();
				
			}catch (SQLException e) {
				e.printStackTrace();
			}catch (Exception e) {
				
			}
			
		} else {
			
			// With no key, the code first looks up whether a record with this id exists; if that
			// lookup fails, the list stays empty and a new record is created below.
			List<OfflinePlacesContent> listOfPLaces=new ArrayList<OfflinePlacesContent>();
			try {
				listOfPLaces=getOfflinePlaceItemDao().queryBuilder().where().eq("_id",id).query();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
			if(listOfPLaces.size()>0){
				
				try{
					UpdateBuilder<OfflinePlacesContent, Long> updateBuilder = getOfflinePlaceItemDao().updateBuilder();							
					updateBuilder.where().eq("_id",id);
		            updateBuilder.update();
	            
				}catch (Exception e) {
				}
				
			} else {
				
				// Reached only when no row has this id, so the region data for a place is written
				// when its record is first created.
				OfflinePlacesContent offlineplace = new OfflinePlacesContent();
				
				 offlineplace.setId(id);
				 offlineplace.setRegionData(responce);			 
				 offlineplace.setShopId(new Configuration(context).getCurrentShopId());
				 
				 try {
					this.getOfflinePlaceItemDao().createOrUpdate(offlineplace);
					
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}						
		}
	}

	/**
	 * Events use the keys pnts, htls and plcs. A null key creates or replaces the whole record
	 * through createOrUpdate.
	 */
	public void addEventtoOfflineBoard(String id, String catcheKey, String responce, Context context){
		
		if(catcheKey !=null) {
			
			try {
				
				UpdateBuilder<OfflineEventContent, Long> updateBuilder = getOfflineEventItemDao().updateBuilder();

			   if(catcheKey.equals("pnts")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("poi_data",responceArg);		
				}else if(catcheKey.equals("htls")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("hotel_data",responceArg);
				}else if(catcheKey.equals("plcs")){
					updateBuilder.where().eq("_id",id);
					SelectArg responceArg = new SelectArg(responce);
					updateBuilder.updateColumnValue("places_data",responceArg);
				}
				
	            updateBuilder.update();
				
			}catch (SQLException e) {
				e.printStackTrace();
			}catch (Exception e) {
				
			}
			
		} else {
			
			OfflineEventContent offlineEvent = new OfflineEventContent();
			
			 offlineEvent.setId(id);
			 offlineEvent.setRegionData(responce);			 
			 offlineEvent.setShopId(new Configuration(context).getCurrentShopId());
			 
			 try {
				this.getOfflineEventItemDao().createOrUpdate(offlineEvent);
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
		
			
		}
	}
	
	/**
	 * Moves a region pin from oldGrID to group_id and then starts the pinboard upload through the
	 * host activity. Nothing at all happens when the target is group 2, which addBookingsToDB uses
	 * for bookings. If the pin is already in the target group, no row moves, but the upload is
	 * still started. The context must be a BaseActivity or the cast throws.
	 */
	public void updatePinboardGroup(Long id, Long group_id, Long oldGrID, Context con){								
		
		List<TravelBoard> list = new ArrayList<TravelBoard>();
		
		if(group_id != 2){
		
		//list check's whether a pinboard item is already exists in the selected group or not
		try{
			//Select if value of a pinboard item is available in selected group
			list = getTravelBoardDao().queryBuilder().
					where().eq("region_id", id).
					and().eq("group_type", group_id).
					query();
		}catch (Exception e) {
		}
		
		try{
			// An empty list means the target group has no pin for this region, so moving it cannot
			// create a duplicate there. Booking pins are excluded from the move.
			if(list.size() == 0){
				UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
				
				updateBuilder.where().eq("region_id",id)
						.and().eq("group_type",oldGrID)
						.and().ne("category", "booking");
				
	            updateBuilder.updateColumnValue("group_type",group_id);
	            updateBuilder.update();
            }
			
			try{
				TravelBoard trva=getTravelBoardDao().queryBuilder().where().eq("group_type", oldGrID).and().eq("region_id", id).query().get(0);
				trva.getCategory().equals("Webview");
			}catch (Exception e) {
			}
			
			
			
			((BaseActivity) con).uploadPinboardService();

			
		}catch (SQLException e) {
			e.printStackTrace();
		}		
		
		
		
		}
						
	}
	
	/**
	 * Unlike the region version, this has no group-2 check, and the update matches on places_id
	 * alone. So every pin with this places id moves to group_id, whatever group it is in, once the
	 * target group holds none.
	 */
	public void updatePinboardPLacesEventGroup(String id, Long group_id,Long oldGrID,Context con){									
					
		List<TravelBoard> list = new ArrayList<TravelBoard>();
		
		try{
			try{
				//Select if value of a pinboard item is available in selected group	
				list = getTravelBoardDao().queryBuilder().
							where().eq("places_id", id).
							and().eq("group_type", group_id).
							query();
						
			}catch (Exception e) {
			}
			
			if(list.size() == 0){
				UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();									
				updateBuilder.where().eq("places_id", id);
	            updateBuilder.updateColumnValue("group_type",group_id);
	            updateBuilder.update();
			}
			
			((BaseActivity) con).uploadPinboardService();
			
		}catch (SQLException e) {
			e.printStackTrace();
		}
						
	}
	
	/**
	 * Runs through callBatchTasks so all deletions go through one batch. For each region id, it
	 * deletes the first matching pin in the group, queues a Delete record copied from that pin for
	 * upload, and deletes every MyBookings row with the same region_id. An id with no pin in the
	 * group leaves the list empty, so nothing is deleted or queued for it, but its bookings are
	 * still removed.
	 */
	public void deletePinboardItems(final ArrayList<Long> checkedItems,final Long groupID) throws SQLException, Exception{		
		
		getTravelBoardDao().callBatchTasks(new Callable<Void>() {			
			@Override
			public Void call() throws Exception {
				
				List<TravelBoard> list = null;
				for (int i = 0; i < checkedItems.size(); i++) {
					try{
						 list = getTravelBoardDao().queryBuilder().where()
							.eq("region_id", checkedItems.get(i))
							.and()
							.eq("group_type", groupID)
							.query();
					 
					 getTravelBoardDao().deleteById(list.get(0).getId());
						
						
					}catch (Exception e) {
					}
					
					// Record the deletion so it can be synced later
					try{
						
						// The queued record is built from the in-memory row fetched above, so the
						// copy still works after that row has been deleted.
						DeleteUpdatePinboard deletePin=new DeleteUpdatePinboard();
						deletePin.setCategory(list.get(0).getCategory());
						deletePin.setGroup_type(list.get(0).getGroup_type());
						deletePin.setItem(true);
						deletePin.setOperationToperform("Delete");
						deletePin.setRegionId(list.get(0).getRegionId());
						deletePin.setShop_id(list.get(0).getShop_id());
						deletePin.setUploaded(list.get(0).isUploaded());
						deletePin.setOccurance_count(list.get(0).getOccurance_count());
						deletePin.setUserId(list.get(0).getUserId());
						deletePin.setPinnedItemId(list.get(0).getPinnedItemId());
						
						getDeleteUpdatePinDao().create(deletePin);
						

					}catch (Exception e) {
						e.printStackTrace();
					}
					
					try{
						List<MyBookings> listBooKing = getmyBookingsDao().queryBuilder().where()
							.eq("region_id", checkedItems.get(i))
							.query();
					 
							getmyBookingsDao().delete(listBooKing);
					 
					}catch (Exception e) {
					}
				}
				return null;
			}
		});		
	}
	

	/**
	 * Web-page pins are matched by pined_item_id, within the group and category webpage. Booking
	 * rows are still removed by region_id using the same checked value.
	 */
	public void deleteWebViewPinboardItems(final ArrayList<Long> checkedItems,final Long groupID) throws SQLException, Exception{
						
		getTravelBoardDao().callBatchTasks(new Callable<Void>() {			
			@Override
			public Void call() throws Exception {
				
				List<TravelBoard> list = null;
				for (int i = 0; i < checkedItems.size(); i++) {
					try{
						 list = getTravelBoardDao().queryBuilder().where()
							.eq("pined_item_id", checkedItems.get(i))
							.and()
							.eq("group_type", groupID)
							.and()
							.eq("category", "webpage")
							.query();
					 
					 getTravelBoardDao().deleteById(list.get(0).getId());
					}catch (Exception e) {
					}
					
					try{
						
						DeleteUpdatePinboard deletePin=new DeleteUpdatePinboard();
						deletePin.setCategory(list.get(0).getCategory());
						deletePin.setGroup_type(list.get(0).getGroup_type());
						deletePin.setItem(true);
						deletePin.setOperationToperform("Delete");
						deletePin.setRegionId(list.get(0).getRegionId());
						deletePin.setShop_id(list.get(0).getShop_id());
						deletePin.setUploaded(list.get(0).isUploaded());
						deletePin.setOccurance_count(list.get(0).getOccurance_count());
						deletePin.setUserId(list.get(0).getUserId());
						deletePin.setPinnedItemId(list.get(0).getPinnedItemId());
						
						getDeleteUpdatePinDao().create(deletePin);
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					try{
						List<MyBookings> listBooKing = getmyBookingsDao().queryBuilder().where()
							.eq("region_id", checkedItems.get(i))
							.query();
					 
							getmyBookingsDao().delete(listBooKing);
					 
					}catch (Exception e) {
					}
				}
				return null;
			}
		});		
	}
	
	/**
	 * Matches booking pins by region id in any group, then queues the Delete record and removes
	 * the related MyBookings rows, as the other delete methods do. Failures in the queue step are
	 * not printed.
	 */
	public void deletePinboardandBookItems(final ArrayList<Long> checkedItems) throws SQLException, Exception{
				
		getTravelBoardDao().callBatchTasks(new Callable<Void>() {			
			@Override
			public Void call() throws Exception {
				
				List<TravelBoard> list = null;
				for (int i = 0; i < checkedItems.size(); i++) {
					try{
						 list = getTravelBoardDao().queryBuilder().where()
							.eq("region_id", checkedItems.get(i))
							.and()
							.eq("category", "booking")
							.query();
					 
							 getTravelBoardDao().deleteById(list.get(0).getId());
					}catch (Exception e) {
					}
					
					try{
						
						DeleteUpdatePinboard deletePin=new DeleteUpdatePinboard();
						deletePin.setCategory(list.get(0).getCategory());
						deletePin.setGroup_type(list.get(0).getGroup_type());
						deletePin.setItem(true);
						deletePin.setOperationToperform("Delete");
						deletePin.setRegionId(list.get(0).getRegionId());
						deletePin.setShop_id(list.get(0).getShop_id());
						deletePin.setUploaded(list.get(0).isUploaded());
						deletePin.setOccurance_count(list.get(0).getOccurance_count());
						deletePin.setUserId(list.get(0).getUserId());
						deletePin.setPinnedItemId(list.get(0).getPinnedItemId());
						
						getDeleteUpdatePinDao().create(deletePin);
						
					}catch (Exception e) {
					}
					
					try{
						List<MyBookings> listBooKing = getmyBookingsDao().queryBuilder().where()
							.eq("region_id", checkedItems.get(i))
							.query();
					 
							getmyBookingsDao().delete(listBooKing);
					 
					}catch (Exception e) {
					}
				}
				return null;
			}
		});		
	}
	
	
	/**
	 * An id that has no matching pin is skipped, and the remaining ids are still processed.
	 * One "Delete" entry is recorded for each deleted pin, copied from that pin.
	 */
	public void deletePinboardEventPLacesItems(final ArrayList<String> checkedItems,final Long groupID) throws SQLException, Exception{
		
		getTravelBoardDao().callBatchTasks(new Callable<Void>() {			
			@Override
			public Void call() throws Exception {
				
				List<TravelBoard> list = null;
				
				for (int i = 0; i < checkedItems.size(); i++) {
				try {
					
										
						 list = getTravelBoardDao().queryBuilder().where()
								.eq("places_id", checkedItems.get(i))
								.and().eq("group_type", groupID)
								.query();			 			 
						 getTravelBoardDao().deleteById(list.get(0).getId());	
					
				} catch (Exception e) {

				}
				
				
				
				try{
					
					DeleteUpdatePinboard deletePin=new DeleteUpdatePinboard();
					deletePin.setCategory(list.get(0).getCategory());
					deletePin.setGroup_type(list.get(0).getGroup_type());
					deletePin.setItem(true);
					deletePin.setOperationToperform("Delete");
					// Place and event pins are keyed by places_id, so this is copied into the
					// record instead of a region id. This method deletes no MyBookings rows.
					deletePin.setPlacesId(list.get(0).getPlacesId());
					deletePin.setShop_id(list.get(0).getShop_id());
					deletePin.setUploaded(list.get(0).isUploaded());
					deletePin.setOccurance_count(list.get(0).getOccurance_count());
					deletePin.setUserId(list.get(0).getUserId());
					deletePin.setPinnedItemId(list.get(0).getPinnedItemId());
					
					getDeleteUpdatePinDao().create(deletePin);
					
				}catch (Exception e) {
				}
				}
				
				return null;
			}
		});		
	}
	
	/**
	 * Removes the first pin for each places id without queuing a Delete record. There is no try
	 * inside the loop, so an id with no pin throws IndexOutOfBoundsException, ends the loop and
	 * reaches the caller.
	 */
	public void deleteBookingsItems(final ArrayList<String> checkedItems) throws SQLException, Exception{
		
		getTravelBoardDao().callBatchTasks(new Callable<Void>() {			
			@Override
			public Void call() throws Exception {

				
				for (int i = 0; i < checkedItems.size(); i++) {
					List<TravelBoard> list = getTravelBoardDao().queryBuilder().where()
						.eq("places_id", checkedItems.get(i))
						.query();
				 
						 getTravelBoardDao().deleteById(list.get(0).getId());
				}
				return null;
			}
		});		
	}

	/**
	 * Deletes every pin in the group, queues one group-level Delete record, and removes the group
	 * row unless its id is 2. Any exception from the batch is swallowed, and
	 * deleteItemPinboardService(true) is still called on the context, which must be a
	 * BaseActivity.
	 */
	public void deletePinboardGroup(final Long groupID, final Context c) throws SQLException, Exception{
						
		try {
			getTravelBoardDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {

					final ArrayList<Long> checkedItems=new ArrayList<Long>();

					List<TravelBoard> list = getTravelBoardDao().queryBuilder().where().eq("group_type", groupID).query();					
					for (int i = 0; i < list.size(); i++) {
						// Place and event pins are removed with one bulk delete on group plus
						// category. Later place or event pins in the same loop run the same delete
						// and match nothing. Other pins are deleted by id, and a pin with a null
						// category throws here and ends the batch.
						if (list.get(i).getCategory().equals("place") || list.get(i).getCategory().equals("event")) {
							try {
								DeleteBuilder<TravelBoard, Long> deleteBuilder = getTravelBoardDao().deleteBuilder();
								Where<TravelBoard, Long> where = deleteBuilder.where();
								where.and(where.eq("group_type", groupID),
										where.or(where.eq("category", "place"), where.eq("category", "event")));
								getTravelBoardDao().delete(deleteBuilder.prepare());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						} else {
							getTravelBoardDao().deleteById(list.get(i).getId());
						}

					}
					
					// Record the group deletion so it can be synced later
					try{
											
						// A group deletion is marked with item false and carries the group id in
						// pinnedItemId. deleteSelectedItem and settleDeleteQueue decide by that
						// field whether the record leaves the queue.
						DeleteUpdatePinboard deletePin=new DeleteUpdatePinboard();
						deletePin.setPinnedItemId(String.valueOf(groupID));
						deletePin.setItem(false);
						deletePin.setOperationToperform("Delete");
						deletePin.setCategory("");
						deletePin.setPlacesId("");
						
						deletePin.setShop_id(new Configuration(c).getCurrentShopId());
						deletePin.setUploaded(true);
						deletePin.setOccurance_count(0L);
						
						try{
							deletePin.setUserId(new Configuration(c).getUserIdSaved());
						}catch (Exception e) {
						}
						
						
						getDeleteUpdatePinDao().create(deletePin);
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					if(groupID != 2){
						DeleteBuilder<PinboardGroup, Long> deleteBuilder = getPinboardGroupDao().deleteBuilder();
						deleteBuilder.where().eq("_id", groupID);
						getPinboardGroupDao().delete(deleteBuilder.prepare());
					}
					
					return null;
				}
				
			});
		} catch (Exception e2) {
		}				
		
		((BaseActivity) c).deleteItemPinboardService(true);
		
	}
	
	/**
	 * Changes only the group row itself; is_uploaded is not touched here.
	 */
	public void updatePinboardGroupName(String groupName, Long group_id,boolean isPrivate){		
		try {
			UpdateBuilder<PinboardGroup, Long> updateBuilder = getPinboardGroupDao().updateBuilder();
			updateBuilder.where().eq("_id",group_id);
            updateBuilder.updateColumnValue("group_name",groupName);
            updateBuilder.updateColumnValue("is_private",isPrivate);
            updateBuilder.update();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updatePinboardDummyGroupName(String groupName, Long group_id){								
		try {
			UpdateBuilder<PinBoardDummyGroup, Long> updateBuilder = getPinboardDummyGroupDao().updateBuilder();
			updateBuilder.where().eq("_id",group_id);
            updateBuilder.updateColumnValue("dummy_group_name",groupName);
            updateBuilder.update();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every pin with this region id, in any group, gets the passed count plus one; for example,
	 * passing 0 stores 1.
	 */
	public void updateToPinboardCount(Long id, Long ocurance_count) {
		try {
			
			UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
			updateBuilder.where().eq("region_id",id);
            updateBuilder.updateColumnValue("ocurance_count",ocurance_count+1);
            updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rule as updateToPinboardCount, applied to all pins with this places id.
	 */
	public void updateToPinboardPlacesEventCount(String id, Long ocurance_count){
		try {
			
			UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
			updateBuilder.where().eq("places_id",id);
            updateBuilder.updateColumnValue("ocurance_count",ocurance_count+1);
            updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks a fixed path under the app's data directory and returns true only if SQLite can open
	 * it read-only. NO_LOCALIZED_COLLATORS lets a file without the android_metadata locale table
	 * still open. The handle is closed at once, so the result only tells the caller whether the
	 * file can be opened.
	 */
	public static boolean checkDataBase(String path){
		SQLiteDatabase checkDB = null;
		String myPath = "/data/data/ru.sytero/databases/"+DATABASE_NAME;
	
    	try{
    		checkDB = SQLiteDatabase.openDatabase(myPath, null,
    				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    		Log.d("DB Helper", "db exists");
    	}catch(SQLiteException e){
    		Log.d("DB Help", "db doesn't exist" );
    	}
    	if(checkDB != null){
    		checkDB.close();
    	}
    	return checkDB != null;
    }
    
	/**
	 * Copies the asset sytero.db to sytero.db in the databases directory, overwriting any file
	 * already there. This is not the file the helper opens, which is DATABASE_NAME, nor the asset
	 * the constructor copies.
	 */
	public static void copyDataBase(String path, Context c) throws IOException{
		//Open your local db as the input stream
		InputStream myInput = c.getAssets().open("sytero.db");
		// Path of the db to write
		String outFileName = "/data/data/ru.sytero/databases/sytero.db";
		// extract the dir path
			String outDirName = "/data/data/ru.sytero/databases/";
			File file = new File(outDirName);
			// Creates the databases directory first, because FileOutputStream cannot create
			// missing parent directories.
			if (!file.exists()) {
				file.mkdirs();
			}

		OutputStream myOutput = new FileOutputStream(outFileName);
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Loops until read returns -1, copying 1024 bytes at a time; the output is flushed and
		// closed before the input.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void CopytxtfileTodb(Context con){
	}
	

	/**
	 * Applied after the server gives a locally created group its id. The group row's _id changes
	 * from oldGrID to group_id and the group is marked uploaded; then its non-booking pins are
	 * moved to the new id and marked uploaded. The update in the loop is the same bulk statement
	 * each time, so the first pass moves every matching pin and later passes match nothing.
	 */
	public void updateOnlineGroup(Long group_id, Long oldGrID){								
		try {
			UpdateBuilder<PinboardGroup, Long> updateBuilder = getPinboardGroupDao().updateBuilder();
			updateBuilder.where().eq("_id",oldGrID);
            updateBuilder.updateColumnValue("_id",group_id);
            updateBuilder.updateColumnValue("is_uploaded",true);
            updateBuilder.update();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		List<TravelBoard> list = new ArrayList<TravelBoard>();
		
		try{
			list = getTravelBoardDao().queryBuilder().
					where().eq("group_type", oldGrID).
					query();
		}catch (Exception e) {
		}
		
		if(list.size() > 0){
		for (int i = 0; i < list.size(); i++) {
			try{
				
				UpdateBuilder<TravelBoard, Long> updateBuilderTrvel = getTravelBoardDao().updateBuilder();
				updateBuilderTrvel.where().eq("group_type",oldGrID)
						.and().ne("category", "booking");
				
	            updateBuilderTrvel.updateColumnValue("group_type",group_id);
	            updateBuilderTrvel.updateColumnValue("is_uploaded",true);
	            updateBuilderTrvel.update();
				
			}catch (SQLException e) {
				e.printStackTrace();
			}
		}
	 }		
	}
	
	/**
	 * Both Long.valueOf and Integer.parseInt need a numeric id, and a non-numeric one throws
	 * NumberFormatException to the caller. Id 1 is stored as not uploaded, as the local default
	 * group; any other id counts as already on the server. autofield gets the current time in
	 * milliseconds.
	 */
	public void addGroupToPinBoard(String nameOfGroup, String id, boolean isPrivate, boolean isDefault,String tstamp,String OwnerId) {
		PinboardGroup pGroup = new PinboardGroup();

		pGroup.setGroup_name(nameOfGroup);
		Log.v("", "GroupID:: "+id);
		pGroup.setId(Long.valueOf(id));
		pGroup.setPrivate(isPrivate);
		pGroup.setOwnerId(OwnerId);
		pGroup.setAutoFiled(String.valueOf(System.currentTimeMillis()));		
		/**
		 * MY_BOOKINGS is never the default group
		 */
		if(nameOfGroup.equals("MY_BOOKINGS")){
			pGroup.setDefault(false);
		}else{
			pGroup.setDefault(isDefault);
		}
		
		pGroup.setTimestamp(tstamp);
		
		if(Integer.parseInt(id) == 1){
			pGroup.setUploaded(false);
		}else{
			pGroup.setUploaded(true);
		}
		
		try {
			this.getPinboardGroupDao().create(pGroup);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With isToUpdateDefaultGroup set, the local default group at _id 1 is renumbered to the
	 * server id; otherwise the row with that id is updated. In both cases the name, flags and
	 * timestamp are overwritten and the group is marked uploaded.
	 */
	public void updateGroupToPinBoard(String nameOfGroup, String id, boolean isPrivate, boolean isDefault, boolean isToUpdateDefaultGroup,String tstamp) {
		
		List<PinboardGroup> listAll= new ArrayList<PinboardGroup>();
		
		try{
			
		listAll=  getPinboardGroupDao().queryBuilder().
			where().eq("_id",id).
			query();
			
		}catch (Exception e) {
		}
			
		try {
			
			UpdateBuilder<PinboardGroup, Long> updateBuilder = getPinboardGroupDao().updateBuilder();
			if(isToUpdateDefaultGroup){
				updateBuilder.where().eq("_id",1);
		        updateBuilder.updateColumnValue("_id",id);
			}else{
				updateBuilder.where().eq("_id",id);
			}
            updateBuilder.updateColumnValue("group_name",nameOfGroup);
            updateBuilder.updateColumnValue("is_default",isDefault);
            updateBuilder.updateColumnValue("is_private",isPrivate);
            updateBuilder.updateColumnValue("is_uploaded",true);
            updateBuilder.updateColumnValue("timestamp",tstamp);
            updateBuilder.update();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Creates a pin that already exists on the server, marked uploaded with the server's group,
	 * pinned item id and timestamp. A non-numeric groupType throws NumberFormatException to the
	 * caller, because only SQLException is caught.
	 */
	public void addOnlineItemToPinboard(Long id, String category,Long shopId, String groupType,String UserID,String pinnedItemid,String timestamp) {
		Log.d(getClass().getSimpleName(), "add item id = " + id);

		TravelBoard pinboard = new TravelBoard();
		pinboard.setParentId(null);
		pinboard.setRegionId(id);
		pinboard.setOccurance_count(0L);

		pinboard.setCategory(category);
		pinboard.setShop_id(shopId);
		
		pinboard.setUploaded(true);
		pinboard.setTimestamp(timestamp);
		pinboard.setUserId(UserID);
		pinboard.setGroup_type(Long.valueOf(groupType));
		pinboard.setPinnedItemId(pinnedItemid);
		
		try {
			this.getTravelBoardDao().create(pinboard);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
/**
 * Places counterpart of addOnlineItemToPinboard, keyed by places_id; the same
 * NumberFormatException from groupType reaches the caller.
 */
public void addOnlinePlacesEventToPinboard(String id, String category,Long shopId, String groupType,String UserID,String pinnedItemid,String timestamp) {
		
		Log.d(getClass().getSimpleName(), "add item id = " + id);
		
        TravelBoard pinboard = new TravelBoard();
        pinboard.setParentId(null);
        pinboard.setPlacesId(id);
        pinboard.setOccurance_count(0L);
        pinboard.setCategory(category);
        pinboard.setShop_id(shopId);
        pinboard.setTimestamp(timestamp);
		pinboard.setGroup_type(Long.valueOf(groupType));
		pinboard.setUserId(UserID);
		pinboard.setUploaded(true);
	
		pinboard.setPinnedItemId(pinnedItemid);
	
		try {
		    this.getTravelBoardDao().create(pinboard);
		    
		    
		} catch (SQLException e) {
		    e.printStackTrace();
		}
}


	/**
	 * Updates every pin with this region id in any group to the server's category, group, user,
	 * pinned item id and timestamp, and marks them uploaded.
	 */
	public void updateOnlineItemToPinboard(Long id, String category,
			Long shopId, String groupType, String UserID, String pinnedItemid,
			String timestamp) {
		
		try {
			
			UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
			
			updateBuilder.where().eq("region_id",id);
			
			
            updateBuilder.updateColumnValue("category", category); 
			updateBuilder.updateColumnValue("timestamp", timestamp);
			updateBuilder.updateColumnValue("is_uploaded", true);
			updateBuilder.updateColumnValue("userid", UserID);
			updateBuilder.updateColumnValue("group_type", Long.valueOf(groupType));
			updateBuilder.updateColumnValue("pined_item_id", pinnedItemid);
			
            updateBuilder.update();
            
            
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves every pin, bookings included, from groupType to idToset; the group rows themselves are
	 * not changed.
	 */
	public void updateDefaultStticGroup(Long groupType,Long idToset){
		try {
			
			UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
			
			updateBuilder.where().eq("group_type",groupType);
            updateBuilder.updateColumnValue("group_type",idToset);
            updateBuilder.update();
            
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Places counterpart of updateOnlineItemToPinboard, except that every exception is swallowed,
	 * including NumberFormatException from a non-numeric groupType.
	 */
	public void updateOnlinePlacesEventToPinboard(String id, String category,
			Long shopId, String groupType, String UserID, String pinnedItemid,
			String timestamp) {
		
		Log.d(getClass().getSimpleName(), "add item id = " + id);
		
		try {
			
			UpdateBuilder<TravelBoard, Long> updateBuilder = getTravelBoardDao().updateBuilder();
			updateBuilder.where().eq("places_id",id);	
			updateBuilder.updateColumnValue("category", category); 
			updateBuilder.updateColumnValue("timestamp", timestamp);
			updateBuilder.updateColumnValue("is_uploaded", true);
			updateBuilder.updateColumnValue("userid", UserID);
			updateBuilder.updateColumnValue("group_type", Long.valueOf(groupType));
			updateBuilder.updateColumnValue("pined_item_id", pinnedItemid);
			
            updateBuilder.update();
            
		}catch (Exception e) {
		}		
	}
	
	/**
	 * Settles the deletions sent to the server. When the reply lists items it could not remove,
	 * those are passed to deleteSelectedItem; otherwise the rows sent leave the queue. With no reply
	 * the queue is kept and sent again on a later run.
	 */
	public void settleDeleteQueue(DeleteItemDAO reply, List<DeleteUpdatePinboard> sent) throws SQLException {
		if (reply == null) {
			return;
		}
		// A reply without a pinboard deleted-items part throws NullPointerException to the caller,
		// and the queue is left as it was.
		List<String> notRemoved = reply.getPinboarddeletedItems().getNotRemovedPinboardItems();
		if (notRemoved != null && notRemoved.size() > 0) {
			deleteSelectedItem(notRemoved);
		} else {
			// Deletes exactly the rows that were sent, so records queued after the upload started
			// stay for the next run.
			getDeleteUpdatePinDao().delete(sent);
		}
	}
	
	/**
	 * Rebuilds TravelBoard empty by dropping and creating the table, then cuts the groups down in
	 * queryForAll order. For example, groups 1 (default), 5 (not default) and 7 (default) leave
	 * only 1. MyBookings is then dropped and recreated in its own try, so it is cleared even if
	 * the group cleanup failed.
	 */
	public void clearTravelBoardTable() {
		try {
			
			TableUtils.dropTable(connectionSource, TravelBoard.class, true);
			TableUtils.createTable(connectionSource, TravelBoard.class);
			
			List<PinboardGroup> groupList=getPinboardGroupDao().queryForAll();
			List<PinboardGroup> groupListDefault=new ArrayList<PinboardGroup>();
			
			// Keep only the first default group
			for(PinboardGroup s:groupList){
				if(!s.isDefault()){
														
								DeleteBuilder<PinboardGroup, Long> deleteBuilder = getPinboardGroupDao().deleteBuilder();
								deleteBuilder.where().eq("_id", s.getId());
								getPinboardGroupDao().delete(deleteBuilder.prepare());
										
				}else{
					groupListDefault.add(s);
					try{
						if(groupListDefault.size() > 1){
								DeleteBuilder<PinboardGroup, Long> deleteBuilder = getPinboardGroupDao().deleteBuilder();
								deleteBuilder.where().eq("_id", s.getId());
								getPinboardGroupDao().delete(deleteBuilder.prepare());
						}
					}catch (Exception e) {
					}
				}
			}
			
		} catch (Exception e) {
		}
		
		try {
			TableUtils.dropTable(connectionSource, MyBookings.class, true);
			TableUtils.createTable(connectionSource, MyBookings.class);			
		} catch (Exception e) {
		}
		
		Log.v("","Current Status:::  Delted2");
		
		
	}
	
	/**
	 * Returns the MY_PINNED_ITEMS group to its local state: id 1, not uploaded, default, private
	 * and timestamp 0. addGroupToPinBoard uses the same id-1 rule, and deleteArraysOfGroupid's
	 * checks match on that name.
	 */
	public void clearAllGroups() {
		try {
			UpdateBuilder<PinboardGroup, Long> updateBuilder = getPinboardGroupDao().updateBuilder();
			updateBuilder.where().eq("group_name","MY_PINNED_ITEMS");
			updateBuilder.updateColumnValue("_id", 1);
			updateBuilder.updateColumnValue("is_uploaded", false);
            updateBuilder.updateColumnValue("is_default", true);
            updateBuilder.updateColumnValue("is_private", true);
            updateBuilder.updateColumnValue("timestamp", 0);
            updateBuilder.update();
			
		} catch (Exception e) {
		}
	}	
	
	/**
	 * Empties TravelBoard by dropping and recreating it; groups and bookings are left alone.
	 */
	public void clearPins() {
		try {
			TableUtils.dropTable(connectionSource, TravelBoard.class, true);
			TableUtils.createTable(connectionSource, TravelBoard.class);
			Log.v("", "SizeAfetrDelete::: "+getTravelBoardDao().queryForAll().size());
		} catch (Exception e) {
		}
	}	
	
	/**
	 * Keeps only the queued records whose pined_item_id is in the list and deletes all others. For
	 * example, a queue a, b, c with list b leaves just b to be sent again. Group-level records
	 * hold the group id there, so they stay only when that id is listed.
	 */
	public void deleteSelectedItem(List<String> list){
		try{
			DeleteBuilder<DeleteUpdatePinboard, Long> deleteBuilder = getDeleteUpdatePinDao().deleteBuilder();
			deleteBuilder.where().notIn("pined_item_id", list);
			getDeleteUpdatePinDao().delete(deleteBuilder.prepare());
				
		}catch (Exception e) {
		}		
	}
	
	/**
	 * Deletes uploaded pins in the group whose pined_item_id is not in the server's list; pins
	 * with is_uploaded 0 have not reached the server yet and are kept. For a list a, b and group
	 * 7, the SQL ends "not in (?,?)" with the arguments 7, a, b. The group is bound as the first
	 * argument, so it must come before the ids.
	 */
	public void deleteArraysOfid(List<String> list,String grouptype){
		try{	
			StringBuilder query =new StringBuilder();
			query.append("delete from TravelBoard where group_type =? and is_uploaded =1 "
					+ " and pined_item_id not in (");
			for (int i = 0; i < list.size(); i++) {
				 query.append("?");
				 if (i < list.size() - 1) {
					 query.append(",");
				 }
			 }
			 query.append(")");
			 Log.v("Query", "Query "+query.toString()+"  "+Arrays.toString(list.toArray(new String[list.size()])));
			 String[] args = new String[list.size() + 1];
			 args[0] = grouptype;
			 for (int i = 0; i < list.size(); i++) {
				 args[i + 1] = list.get(i);
			 }
			 	getTravelBoardDao().executeRaw(query.toString(), args);
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Deletes uploaded, non-default groups whose ids are missing from the server's list, then
	 * repairs the default MY_PINNED_ITEMS group. If the first delete fails, the method returns
	 * before the repair step.
	 */
	public void deleteArraysOfGroupid(List<String> list){
		try{	
			StringBuilder query =new StringBuilder();
			query.append("delete from PinboardGroup where is_default =0 and is_uploaded =1 and _id not in (");
			for (int i = 0; i < list.size(); i++) {
				 query.append("?");
				 if (i < list.size() - 1) {
					 query.append(",");
				 }
			 }
			 query.append(")");
			 Log.v("Query", "Query Group"+query.toString()+"  "+Arrays.toString(list.toArray(new String[list.size()])));
			 getPinboardGroupDao().executeRaw(query.toString(),list.toArray(new String[list.size()]));
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// Make sure exactly one default "MY_PINNED_ITEMS" group is left
		try{
			List<PinboardGroup> pinBoardGroup=getPinboardGroupDao().queryBuilder().where().eq("is_default", true)
					.and().eq("group_name","MY_PINNED_ITEMS").query();
			// With no such group, it is re-added with id 1, which addGroupToPinBoard stores as not
			// uploaded. With exactly two, the uploaded default groups missing from the server's
			// list are deleted.
			if(pinBoardGroup.size() == 0){
				addGroupToPinBoard("MY_PINNED_ITEMS", "1", true, true,"","NULL");
			}else if(pinBoardGroup.size() == 2){
				
				StringBuilder query =new StringBuilder();
				query.append("delete from PinboardGroup where is_default =1 and is_uploaded =1 and _id not in (");
				for (int i = 0; i < list.size(); i++) {
					 query.append("?");
					 if (i < list.size() - 1) {
						 query.append(",");
					 }
				 }
				 query.append(")");
				 Log.v("Query", "Query Group"+query.toString()+"  "+Arrays.toString(list.toArray(new String[list.size()])));
				 getPinboardGroupDao().executeRaw(query.toString(),list.toArray(new String[list.size()]));
			}
		}catch (Exception e) {
		}
	}
	
}
