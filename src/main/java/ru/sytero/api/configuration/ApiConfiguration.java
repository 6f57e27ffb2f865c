/*
 * Holds the string constants used to build requests. Endpoint URLs are formed by appending a path
 * to API_URL2. Query fragments start with "&" so they can follow a first parameter. Bare names
 * serve as parameter or field keys. Endpoints ending in "=" take a value appended directly, which
 * the matching fragments then extend. For example, OFFER_REQUEST_URL + "42" +
 * OFFER_REQUEST_ARRIVAL_DATE + d yields API_URL2 followed by offers?regionId=42&arrivalDate=d.
 * API_URL2 ends with "/", so each path is concatenated with no separator of its own.
 */
package ru.sytero.api.configuration;

public class ApiConfiguration {
    /**
     * The system property sytero.api.url, when set, replaces this (the API stand-in in stubs/ sets
     * it). Read when the class initializes, so API_URL2 and the URLs built on it are not constants.
     */
    public static final String API_URL2 = System.getProperty("sytero.api.url", "https://prod.travel-api.example/api/v3/");
    /**
     * A separate fixed base that does not follow the property behind API_URL2, and none of the
     * constants here are built on it.
     */
    public static final String API_URL3 = "https://guide.travel-api.example/";
    /**
     * Every endpoint below that starts from API_URL2 is computed once from whatever base that
     * field received, so all of them change together.
     */
    public static final String SESSION_URL = API_URL2 + "session";
    public static final String USER_LOGIN = API_URL2 + "user/login";
    public static final String USER_PROFILE = API_URL2
            + "user/profile";
    public static final String USER_LOGOUT = API_URL2
            + "user/logout";
    /**
     * Ends with "=" so the region id goes straight after it; further parameters such as
     * OFFER_REQUEST_ARRIVAL_DATE, OFFER_REQUEST_DEPARTURE_DATE, OFFER_REQUEST_ROOM and
     * OFFER_REQUEST_LIMIT carry their own leading "&".
     */
    public static final String OFFER_REQUEST_URL = API_URL2
            + "offers?regionId=";
    public static final String OFFER_REQUEST_BREAKING_API_DESCRIPTION = API_URL2
            + "hotel/details?hotelId=";
    /**
     * Ends with "/" rather than "=", so whatever is appended becomes a further path segment, not a
     * query value.
     */
    public static final String USER_FORGOT_PASSWORD = API_URL2
            + "forget-password/1/";
    public static final String IS_USER_REGISTERED = API_URL2
            + "user/check?email=";
    public static final String OFFER_REQUEST_DESCRIPTION = API_URL2
            + "offer?hotelId=";
    public static final String USER_REGISTRATION = API_URL2
            + "user/register";
    public static final String USER_PROFILE_UPDATE = API_URL2
            + "user/update";
    public static final String BOOKING_URL = API_URL2
            + "hotel/reservation";
    public static final String BOOKING_PAYMENT_TYPEURL = API_URL2
            + "hotel/payments?hotelId=";
    public static final String BOOKING_REFUND = API_URL2
            + "reservation/refund";
    public static final String BOOKING_STATUS_CALL = API_URL2
            + "reservation/status?id=";
    public static final String BOOKING_CANCEL = API_URL2
            + "reservation/cancel";
    /**
     * PINBOARD_OWNER, PINBOARD_OWNER_PIN and PINBOARD_PUBLIC reuse this same path and differ only
     * in which query parameter is opened after "?".
     */
    public static final String PINBOARD_COMMONURL = API_URL2
            + "pinboards";
    public static final String PINBOARD_OWNER = API_URL2
            + "pinboards?email=";
    public static final String PINBOARD_OWNER_PIN = API_URL2
            + "pinboards?pinboardId=";
    public static final String PINBOARD_PUBLIC = API_URL2
            + "pinboards?q=";
    public static final String PINBOARD_SERVER_GET = API_URL2
            + "user/pinboardlist";
    public static final String PINBOARD_REMOVE_ITEM = API_URL2
            + "user/removepinboarditem";
    public static final String PINBOARD_REMOVE_GROUP = API_URL2
            + "user/removepinboard";
    public static final String PINBOARD_SERVER_SYNC = API_URL2
            + "user/savepinboard";
    public static final String PINBOARD_BOOK_ITEM = API_URL2
            + "user/bookings";
    /**
     * These values are plain names, not URLs, so they are usable as keys rather than as request
     * addresses.
     */
    public static final String MESSAGE_COUNTER = "MESSAGE-COUNTER";
    public static final String ROW_ID = "ROW-ID";
    public static final String TOKEN = "TOKEN";
    public static final String USER_AGENT = "AGENT";
    /**
     * The one-argument System.getProperty has no default, so this is null when http.agent is
     * unset; like API_URL2 it is fixed once at class initialization.
     */
    public static final String USER_AGENT_VALUE = System
            .getProperty("http.agent");
    public static final String PINBOARD_JSON = "pinboards";
    public static final String PINBOARD_GROUPS = "pinboardIds";
    public static final String PINBOARD_ITEM = "pinboardItems";
    public static final String PINBOARD_ITENARARY = "itineraryNumber";

    // login &signup
    public static final String USERSESSIONId = "sessionId";
    public static final String PINBOARD_ID = "pinboardId";
    public static final String PINBOARD_LOGED_USER = "loggedUserId";
    public static final String PINBOARD_USER = "userId";
    public static final String PINBOARD_USERID = "userId";
    public static final String USER_EMAIL = "email";
    public static final String USER_PASSWORD = "password";

    /**
     * The card and contact names here repeat the strings of the BOOKING_ keys below, such as
     * "creditCardNumber" and "postalCode", as separate constants.
     */
    public static final String UPDATE_SESSION = "sessionId";
    public static final String UPDATE_FIRST_NAME = "firstName";
    public static final String UPDATE_LAST_NAME = "lastName";
    public static final String UPDATE_EMAIL = "email";
    public static final String UPDATE_HOMEPH = "homePhone";
    public static final String UPDATE_WORKPH = "workPhone";
    public static final String UPDATE_CCNUMBER = "creditCardNumber";
    public static final String UPDATE_CC_TYPE = "creditCardType";
    public static final String UPDATE_CCEXPMONTH = "creditCardExpirationMonth";
    public static final String UPDATE_CCEXPYEAR = "creditCardExpirationYear";
    public static final String UPDATE_COMPANYNAME = "companyName";
    public static final String UPDATE_COUNTRY_CODE = "countryCode";
    public static final String UPDATE_EXTENSION = "extension";
    public static final String UPDATE_ADDRESS1 = "address1";
    public static final String UPDATE_ADDRESS2 = "address2";
    public static final String UPDATE_ADDRESS3 = "address3";
    public static final String UPDATE_CITY = "city";
    public static final String UPDATE_STATE_PROVI = "stateProvinceCode";
    public static final String UPDATE_POSTAL_CODE = "postalCode";
    public static final String UPDATE_FAX = "faxPhone";
    public static final String UPDATE_EMAIL2 = "email2";
    public static final String UPDATE_EMAIL3 = "email3";
    public static final String LOGIN_METHODE = "login";
    public static final String REGISTER_METHODE = "register";

    // booking Basic Parameters;
    public static final String BOOKING_hotelId = "hotelId";
    public static final String BOOKING_arrivalDate = "arrivalDate";
    public static final String BOOKING_departureDate = "departureDate";
    public static final String BOOKING_rateKey = "rateKey";
    public static final String BOOKING_rateCode = "rateCode";
    public static final String BOOKING_room1BedTypeId = "room1BedTypeId";
    public static final String BOOKING_room1SmokingPreference = "room1SmokingPreference";
    public static final String BOOKING_room1 = "room1";
    public static final String BOOKING_room1FirstName = "room1FirstName";
    public static final String BOOKING_room1LastName = "room1LastName";
    public static final String BOOKING_roomTypeCode = "roomTypeCode";
    public static final String BOOKING_chargeableRate = "chargeableRate";

    // Availability to Booking hotel Paramerter tpo passed to API
    public static final String BOOKING_creditCardType = "creditCardType";
    public static final String BOOKING_creditCardNumber = "creditCardNumber";
    public static final String BOOKING_creditCardIdentifier = "creditCardIdentifier";
    public static final String BOOKING_creditCardExpirationMonth = "creditCardExpirationMonth";
    public static final String BOOKING_creditCardExpirationYear = "creditCardExpirationYear";
    public static final String BOOKING_firstName = "firstName";
    public static final String BOOKING_lastName = "lastName";
    public static final String BOOKING_email = "email";
    public static final String BOOKING_homePhone = "homePhone";
    public static final String BOOKING_workPhone = "workPhone";
    public static final String BOOKING_address1 = "address1";
    public static final String BOOKING_city = "city";
    public static final String BOOKING_stateProvinceCode = "stateProvinceCode";
    public static final String BOOKING_countryCode = "countryCode";
    public static final String BOOKING_postalCode = "postalCode";
    public static final String BOOKING_ITERNITY_ID = "id";
    public static final String BOOKING_CONF_NO = "confirmationNumber";

    // GENERIC URL COMMON

    public static final String LANDING_PAGE_API = API_URL2 + "generic_landing_page?";
    public static final String LANDING_PARENT = "&parent=";
    public static final String LANDING_SHOP_ID = "&shopId=";
    /**
     * The bare name for shopId, kept next to the "&shopId=" fragment above, which is only usable
     * inside a query string.
     */
    public static final String LANDING_SHOP_ID_Text = "shopId";
    public static final String LANDING_DateFag = "&dateFlag=";
    public static final String LANDING_DateFag2 = "dateFlag=";
    /**
     * Carries the fixed value "all", so appending it alone completes the parameter, unlike
     * OFFER_REQUEST_LIMIT, which still needs a number.
     */
    public static final String LANDING_LIMIT = "&limit=all";


    //PLACES API
    public static final String PLACES_DETAIL_BREAK_URL = API_URL2 + "places/details?id=";
    public static final String PLACES_API_FILTER = API_URL2 + "places/all?shopId=";

    // REGION API

    public static final String REGION_DETAIL_BREAK_URL = API_URL2 + "region/details?id=";
    public static final String REGION_DETAIL_URL = API_URL2 + "region?id=";

    //EVENT API

    public static final String EVENT_API_DESCRIPTION = API_URL2 + "event_details?id=";
    public static final String EVENT_API_FILTER = API_URL2 + "event/all?shopId=";

    //HOTEL SEARCH
    public static final String SEARCH_LOCATION_URL = API_URL2 + "city/near?lat=";
    public static final String SEARCH_DESTINATION_URL = API_URL2 + "places/search?q=";
    public static final String SEARCH_LONGITUDE = "&long=";

    //Hotel Availability
    public static final String OFFER_REQUEST_ARRIVAL_DATE = "&arrivalDate=";
    public static final String OFFER_REQUEST_DEPARTURE_DATE = "&departureDate=";
    public static final String OFFER_REQUEST_ROOM = "&room1=";

    public static final String CHANGE_PASSWORD = API_URL2 +"change/password";

    public static final String OFFER_REQUEST_LIMIT = "&limit=";

    // MAP parent type

    public static final String MAP_RADIUS_URL = API_URL2 + "map/points?lat=";
    public static final String MAP_RADIUS_OTHER_URL = API_URL2 + "map/externalpoints?lat=";
    public static final String MAP_RADIUS_Long = "&lon=";
    public static final String MAP_RADIUS_Rad = "&rad=";

    // pagination

    public static final String SEQUENCE = "&sequence=";
    public static final String SEQUENCE_String = "&sequenceString=";

    /**
     * Unlike the rate and star fragments after it, this has no "&" or "=", so it is a bare key and
     * not a query fragment.
     */
    public static final String IMAGEEXIST_KEY = "imageexist";
    public static final String MINRATE_KEY = "&minRate=";
    public static final String MAXRATE_KEY = "&maxRate=";
    public static final String SUPPLY_KEY = "&supplierType=";
    public static final String MINSTARRATE_KEY = "&minStarRating=";
    public static final String MAXSTARRATE_KEY = "&maxStarRating=";
    /**
     * Starts with "/" and opens its own "?", so it belongs after a bare path, not after a URL that
     * already has a query.
     */
    public static final String FORMAT = "/?format=json";
    public static final String LANGUAGE_KEY = "language";
    public static final String LOCALE = "locale";
    /**
     * LOCALE and LOCALE_KEY hold the same string "locale". LOCALE_DEFAULT is a value, not a key.
     */
    public static final String LOCALE_DEFAULT = "English";
    public static final String LOCALE_KEY = "locale";
    public static final String PROFILEIMG_KEY = "profileImage";
    public static final String GENDER_KEY = "gender";
    public static final String DESCRIPTION_KEY = "userDescription";

    /**
     * All six regionId endpoints end in "=", so the region id is appended first and any paging,
     * rate or cache fragments follow it.
     */
    public static final String Load_MORE_HOTELS =API_URL2+ "hotels?regionId=";
    public static final String Load_MORE_HOTELS_Filter =API_URL2+ "region/hotels?regionId=";
    public static final String Load_MORE_HOTELS_Filter_OFFLINE =API_URL2+ "region/offlinehotels?regionId=";
    public static final String Load_MORE_SUBREGIONS = API_URL2+ "region_sub?regionId=";
    public static final String Load_MORE_POI =API_URL2+ "region/poi?regionId=";
    public static final String Load_MORE_MAP_POINTS =API_URL2+ "region/points?regionId=";


    /**
     * A fixed external base, independent of API_URL2, that starts with http rather than https. A
     * rating image address is formed as TRIP_ADV_URL + rating + TRIP_ADV_URL2.
     */
    public static final String TRIP_ADV_URL = "http://www.tripadvisor.com/img/cdsi/img2/ratings/traveler/";
    public static final String TRIP_ADV_URL2 = "-12345-4.gif";


    // CACHE
    public static final String CATCHE_KEY = "&cacheKey=";
    public static final String CATCHE_LOCATION = "&cacheLocation=";
    public static final String POSTPAID_CATCHE_KEY = "&cachePostpaidKey=";
    public static final String POSTPAID_CATCHE_LOCATION = "&cachePostpaidLocation=";
    public static final String PREPAID_CATCHE_KEY = "&cachePrepaidKey=";
    public static final String PREPAID_CATCHE_LOCATION = "&cachePrepaidLocation=";
}
