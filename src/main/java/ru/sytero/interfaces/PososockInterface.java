/*
 * Collects callback contracts as public interfaces nested in a holder class that has no fields or
 * methods of its own, so callers name them as PososockInterface.OnSomething. Each interface
 * declares a single method through which an implementer receives a loaded result object, a user
 * selection or a UI event. Several interfaces take the same parameter types yet stay distinct
 * types, so one class can implement both and still receive each kind of result through its own
 * method. Interfaces nested in a class are implicitly static, so none of them needs an instance of
 * the holder.
 */
package ru.sytero.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.List;

import ru.sytero.database.model.AllEventFilterMaster;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingStatusResponce;
import ru.sytero.database.model.CancelResponceDAO;
import ru.sytero.database.model.ChangePasswordDAO;
import ru.sytero.database.model.EventDetailsMaster;
import ru.sytero.database.model.FilterItems;
import ru.sytero.database.model.FilterPlacesObj;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.database.model.LandingPageDAO;
import ru.sytero.database.model.LandingShopResponceDAO;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.LandmarkRegionDAO;
import ru.sytero.database.model.LoginResponce;
import ru.sytero.database.model.OfferPaymentTypes;
import ru.sytero.database.model.OfferRequestDescription;
import ru.sytero.database.model.OfferResponce;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionDetails;
import ru.sytero.database.model.RoomAminitiesListName;
import ru.sytero.database.model.SearchByLocation;
import ru.sytero.database.model.SeeMorePOIs;
import ru.sytero.database.model.SeeMoreRadiusPoints;
import ru.sytero.database.model.UserExistanceDAO;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;

public class PososockInterface {

    public interface OnChangeCompletedListner {
        public void onChangePasswordListner(ChangePasswordDAO responce);
    }

    public interface OnLoadMoreRegionsCompletedListner {
        public void onLoadMoreRegionsCompletedListner(SeeMorePOIs seemorePOI);
    }

    public interface OnForgotCompletedListner {
        public void onForgotCompletedListner(String responce);
    }

    public interface OnShopLoadCompletedListner {
        public void onShopLoadCompletedListner(LandingShopResponceDAO response);
    }

    public interface OnLoadSecodoryPageCompletedListner {
        public void onLoadSecondoryCompletedListner(LandingPageDAO response);
    }

    public interface OnEmailAuthCompletedListner {
        /**
         * Both credentials arrive as separate plain Strings, email first and password second;
         * because they share a type, swapping them at a call site still compiles.
         */
        public void onEmailAuthCompletedListner(String email, String password);
    }

    public interface OnEmailSendingTextListner {
        public void onEmailSendingTextListner(String mailingText);
    }

    public interface OnPaymentTypesCompletedListner {
        public void onPaymentTypesCompletedListner(OfferPaymentTypes offerPaymentTypes);
    }

    public interface OnEventFilterCompletedListner {
        public void onEventFilterCompletedListner(AllEventFilterMaster response);
    }

    public interface OnPlacesFilterCompletedListner {
        public void onPlacesFilterCompletedListner(FilterPlacesObj response);
    }

    public interface OnPlacesDescriptionCompletedListner {
        /**
         * The boolean travels with the details so one method can serve two loading paths that the
         * caller tells apart; OnEventDescriptionCompletedListner below has the same shape.
         */
        public void onPlacesDescriptionCompletedListner(PlcaesDetailMaster eventdescription, boolean isLoadMore);
    }

    public interface OnEventDescriptionCompletedListner {
        public void onEventDescriptionCompletedListner(EventDetailsMaster eventdescription, boolean isLoadMore);
    }

    public interface OnLoadMapEventCompletedListner {
        public void onLoadMapEventCompletedListner(SeeMoreRadiusPoints pretitlePOIs);
    }

    public interface OnLoadMapRadiusCompletedListner {
        /**
         * Takes the same SeeMoreRadiusPoints type as OnLoadMapEventCompletedListner above, so a
         * class implementing both learns which path delivered the result only from which method
         * runs.
         */
        public void onLoadMapRadiusCompletedListner(SeeMoreRadiusPoints pretitlePOIs);
    }

    public interface OnAuthCompletedListner {
        public void onAuthCompletedListner(String token);
    }

    public interface OnRegionDescriptionCompletedListner {
        public void onRegionDescriptionCompletedListner(RegionDetails transportationOption, boolean isLoadmore);
    }

    public interface OnOfferRequestCompletedListner {
        public void onOfferRequestCompletedListner(OfferResponce transportationOption);
    }

    public interface OnLoadMoreCompletedListner {
        public void onLoadMoreCompletedListner(OfferResponce responce);
    }

    public interface OnSearchCompletedListner {
        public void onSearchCompletedListner(List<LandmarkRegionDAO> model);
    }

    public interface OnBookingStatusListner {
        public void onBookingStatusListner(BookingStatusResponce model);
    }

    public interface OnPlacesDataUpdateListner {
        public void onPlacesDataUpdateListner(List<FilterItems> model, List<Places> list);
    }

    public interface OnLoadMoreHotelFilterCompletedListner {
        public void onLoadMoreHotelFilterCompletedListner(HotelFilterResponce response);
    }

    public interface OnHotelFilterCompletedListner {
        /**
         * Adds the hotel name next to the response, whereas OnLoadMoreHotelFilterCompletedListner
         * passes only the response.
         */
        public void onHotelFilterCompletedListner(HotelFilterResponce response, String hotelname);
    }

    public interface OnLoadRoomChangeListner {
        public void onLoadRoomChangeListner(List<RoomAminitiesListName> itemList);
    }

    public interface OnSearchClickListner {
        public void onSearchClickListner();
    }

    public interface OnGroupContentRefeshListener {
        public void onGroupContentRefeshListener();
    }

    public interface OnSelectDialogueItemListner {

        /**
         * The id is a boxed Long, so it may be null and unboxing it then throws
         * NullPointerException; compare ids with equals, since == compares references outside the
         * small cached range.
         */
        public void onSelectDialogueItemListner(Long id);
    }

    public interface OnSearchGuestClickListner {

        public void onSearchGuestClickListner(GuestList guest);
    }

    public interface OnSelectLocationDialogueListner {

        /**
         * The boolean comes first, then both coordinates as Strings, so numeric use needs parsing,
         * for example with Double.parseDouble, which throws NumberFormatException on malformed
         * text.
         */
        public void onSelectLocationDialogueListner(boolean isLocation, String Lat, String Long);
    }

    public interface OnSelectLanguageDialogueItemListner {
        public void onSelectLanguageDialogueItemListner(LandingShopSelectionDAO itemId);
    }

    public interface OnShowReaderViewListner {

        public void onShowReaderViewListner(String url, String category, String status, Property property);

    }


    public interface OnShowRegionLoadListner {

        /**
         * Four String arguments come in a row (url, title, category, status); since they share a
         * type, passing them out of order compiles without error.
         */
        public void onShowRegionLoadListner(String url, String title, String category, String status, Region property);

    }

    public interface OnShowRoomListListner {

        public void onShowRoomListListner(View view);

    }

    public interface OnIconClicked {

        public void onIconClickedListner(boolean value);

    }

    public interface OnCancelRoomClickListner {

        public void onCancelRoomClickListner(Long roomId, String roomName, boolean status);

    }

    public interface OnShowConfirmBookReaderViewListner {
        public void onShowConfirmBookReaderViewListner(BookingConfirmationResponce bookingResponce, Property property);
    }

    public interface OnItemBookingListner {
        public void onItemBookingListner(PinBookingResponce bookingResponce, Property property);
    }

    public interface OnBookingDateChangeListner {
        /**
         * Check-in comes before check-out, both as Strings; an implementation must spell the
         * method exactly as onnBookingDateChangeListner to override it.
         */
        public void onnBookingDateChangeListner(String check_in, String check_out);
    }

    public interface OnBookingCompleteListner {
        public void onBookingCompleteListner(BookingConfirmationResponce bookingResponce, Property property);
    }

    public interface OnBookingCancelCompletedListner {
        /**
         * Takes the cancel response, an offer id, a boxed Long status that may be null, two
         * booleans and a date String; the two booleans share a type, so their positions must be
         * kept straight at every call.
         */
        public void onBookingCancelCompletedListner(CancelResponceDAO transportationOption, String OfferId, Long status, boolean isChecked, String ForCancelledDate, boolean isCanceled);
    }

    public interface OnBookingDeatailLoadListner {
        public void onBookingDeatailLoadListner(UserProfileDAO userProfile, String status);
    }

    public interface OnUserExistLoadListner {
        public void onUserExistLoadListner(UserExistanceDAO userExistance);
    }

    public interface OnProfileLoadListner {


        public void onProfileLoadListner(UserProfileDAO userProfile, String email);
    }

    public interface OnLoginCompleteListner {

        /**
         * Besides the login result it hands over an OnBookingDeatailLoadListner, so the
         * implementer can report a later profile load back through that second callback.
         */
        public void onLoginCompleteListner(String user_id, LoginResponce loginResponce, boolean isGplus, OnBookingDeatailLoadListner callback);


    }

    public interface OnWebViewLoadListner {

        public void onWebViewLoadListner(WebView webview, Region region);

    }

    public interface OnWebPageChangeListner {

        /**
         * Passes the WebView and ProgressBar themselves, so implementers can update them directly;
         * Android views may be touched only on the main thread.
         */
        public void onWebPageChangeListner(String url, WebView webview, ProgressBar progressbar);
    }

    public interface OnAddToPinCompletedListner {

        public void onAddToPinCompletedListner();

        /**
         * Same name and method as the top-level OnDescriptionCompletedListner below, but a
         * different type, OnAddToPinCompletedListner.OnDescriptionCompletedListner; an object of
         * one cannot be passed where the other is expected, so the intended one must be imported.
         */
        public interface OnDescriptionCompletedListner {
            public void onDescriptionCompletedListner(OfferRequestDescription eventdescription);
        }
    }

    public interface OnPhotopickListner {
        public void onPhotopickListner(Bitmap photo);
    }

    public interface OnDescriptionCompletedListner {
        public void onDescriptionCompletedListner(OfferRequestDescription eventdescription);
    }

    public interface OnBackroundImageLoadListner {
        public void onBackroundImageLoadListner(Drawable d);
    }

    public interface OnLocationCompletedListner {
        public void onLocationCompletedListner(SearchByLocation eventdescription);
    }

}
