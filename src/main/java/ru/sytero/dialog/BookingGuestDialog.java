/*
 * Builds a dialog that lists one row per room. The rooms come from the booked room list if one was
 * handed in, otherwise from the guest counts that Configuration holds. A bold header row, built
 * from the same row layout, is added first. Each room row then gets a guest summary and a label
 * ending in its 1-based room number. When the confirmation flag is set, each row also shows its
 * booking number, a coloured status and its own cancel button. For that reason every setter must
 * be called before the view is created. The per-room cancel button and the cancel-all link both
 * report to the cancel listener, passing the itinerary id.
 */
package ru.sytero.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingRoom;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.MultiCancelation;
import ru.sytero.database.model.RoomStatus;
import ru.sytero.interfaces.PososockInterface;

public class BookingGuestDialog extends DialogFragment implements View.OnClickListener {

	LinearLayout guestParent;
	private ImageView close;
	ImageView minus, plus;
	/**
	 * Reset in onCreateView to the number of room rows that were drawn.
	 */
	int minNoOfRooms = 1;
	int maxNoOfRooms = 8;
	private TextView tv_book_cancelAll; 
	/**
	 * Set through setNavigationFromConfirm. It picks the tablet width used in onResume and turns
	 * on the booking number, status and cancel columns in every row.
	 */
	private boolean isConfirmation=false;
	private PososockInterface.OnCancelRoomClickListner listner;

	public void setNavigationFromConfirm(boolean navFlag){
		isConfirmation=navFlag;
	}

	/**
	 * Each room row, in the order drawn; the header row is not included.
	 */
	private ArrayList<View> lastAddedView = new ArrayList<View>();
	private ArrayList<GuestList> noOfGuestList = new ArrayList<GuestList>();
	private List<BookingRoom> roomList = new ArrayList<BookingRoom>();
	/**
	 * These are read by room position i in getRoomView: bookingNoList gives row i its number, and
	 * bookStatusList gives its status when no RoomStatus objects were supplied.
	 */
	private List<String> bookingNoList= new ArrayList<String>();
	private List<String> bookStatusList =new ArrayList<String>();
	/**
	 * Matched against each row's booking number to find the cancellation number shown for a
	 * cancelled room. An entry whose confirmation number is empty matches every row.
	 */
	private List<MultiCancelation> bookcancNo= new ArrayList<MultiCancelation>();
	private List<RoomStatus> bookStatusObjList =new ArrayList<RoomStatus>();
	private Long itenararyID=0L;
	
	/**
	 * Codes compared in getRoomView to choose each row's status text and colour.
	 */
	private String CONFIRM="CF";
	private String CANCEL="CX";
	private String ERROR="ER";
	private String FAILED="DT";
	private String UNCONFIRM="UC";
	private String PENDING="PS";
	
	/**
	 * On a tablet the width comes from a dimension that depends on confirmation mode; on a phone
	 * the dialog fills the screen width. Either way the height wraps its content and the dialog is
	 * centred.
	 */
	@Override
	public void onResume() {
		Window window = getDialog().getWindow();
		int width=0;
		if(isConfirmation)
			width =  getResources().getDimensionPixelSize(R.dimen.fragment_region_Width);
		else
			width =  getResources().getDimensionPixelSize(R.dimen.fragment_lading_Search_Width_large);
		if (Configuration.isTablet(getActivity())) {
			window.setLayout(width, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		} else {
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		}

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requesting the no-title feature has to happen before the dialog's content is set, which
		// is why it comes ahead of inflating the layout.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.booking_guest, container, false);
		guestParent = (LinearLayout) view.findViewById(R.id.layout_guest);
		tv_book_cancelAll = (TextView)view.findViewById(R.id.tv_book_cancelAll);
		// The header goes in before any room row so it stays at the top of guestParent. If
		// building it throws, the error is swallowed and the rooms are still drawn.
		try {
			getHeaderView();
		} catch (Exception e) {}
		
		
		// Booked rooms take precedence over stored counts. For example, with 2 booked rooms, rows
		// 0 and 1 are drawn from them with labels ending " 1" and " 2", and Configuration is never
		// asked.
		if (roomList !=null && roomList.size() > 0) {
			minNoOfRooms = roomList.size();
			for (int i = 0; i <= roomList.size() - 1; i++) {
				getRoomView(null,i,roomList.get(i));
			}
		} else {
			// Fallback: the counts saved by Configuration, one GuestList per room. An empty result
			// draws only the header.
			noOfGuestList = Configuration.getNoOfRooms(getActivity());
			if (noOfGuestList.size() > 0) {
				minNoOfRooms = noOfGuestList.size();
				for (int i = 0; i <= noOfGuestList.size() - 1; i++) {
					getRoomView(noOfGuestList.get(i),i,null);
				}
			} 
		}

		close = (ImageView) view.findViewById(R.id.clodeDialogue);
		close.setOnClickListener(this);
		tv_book_cancelAll.setOnClickListener(this);
		return view;
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy. It must be set before the dialog
	 * is shown.
	 */
	public void setRoomList(List<BookingRoom> roomListBooked){
		this.roomList=roomListBooked;
	}
	
	/**
	 * Copies the numbers into a new list. If bookList is null, addAll throws, the exception is
	 * swallowed, and bookingNoList is left empty.
	 */
	public void setBookNumList(List<String> bookList){
		try {
			bookingNoList=new ArrayList<String>();
			bookingNoList.addAll(bookList);
		} catch (Exception e) {
		}
	}
	public void setBookStatusList(List<String> bookListStatus){
		this.bookStatusList=bookListStatus;
	}
	
	public void setBookCancelList(List<MultiCancelation> bookcancNo){
		this.bookcancNo=bookcancNo;
	}
	public void setBookStatus(List<RoomStatus> roomStatus){
		this.bookStatusObjList=roomStatus;
	}
	
	public void setCancelListner(PososockInterface.OnCancelRoomClickListner listner){
		this.listner=listner;
	}
	public void setItenararyID(Long itenararyID){
		this.itenararyID=itenararyID;
	}
	
	/**
	 * The header uses the room-row layout with bold column titles. In confirmation mode the cancel
	 * column is INVISIBLE rather than GONE, so it keeps its width and the titles line up with the
	 * rows below.
	 */
	private void getHeaderView() {
		View relative = LayoutInflater.from(getActivity()).inflate(
				R.layout.booking_guest_row, null);
		EditText et_searchAdultsPopup = (EditText) relative.findViewById(R.id.et_searchAdultsPopup);
		TextView tv_searchAdultsPopup = (TextView)relative.findViewById(R.id.tv_searchAdultsPopup);
		TextView tv_book_no = (TextView)relative.findViewById(R.id.tv_book_no);
		TextView tv_book_status = (TextView)relative.findViewById(R.id.tv_book_status);
		TextView tv_book_cancel = (TextView)relative.findViewById(R.id.tv_book_cancel);
		tv_book_status.setTypeface(null, Typeface.BOLD);
		tv_book_cancel.setTypeface(null, Typeface.BOLD);
		et_searchAdultsPopup.setTypeface(null, Typeface.BOLD);
		tv_searchAdultsPopup.setTypeface(null, Typeface.BOLD);
		tv_book_no.setTypeface(null, Typeface.BOLD);
		
		et_searchAdultsPopup.setText(R.string.adult_picker_title);
		tv_searchAdultsPopup.setText(R.string.roomssection);
		try {
			if(isConfirmation){
				tv_book_no.setVisibility(View.VISIBLE);
				tv_book_no.setText(Html.fromHtml(getString(R.string.room_confirm)));
				tv_book_status.setVisibility(View.VISIBLE);
				tv_book_cancel.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {}	
		guestParent.addView(relative);
	}
	
	/**
	 * Exactly one of noOfGuestItem and room is expected to be non-null. i is the room's position:
	 * it indexes the booking lists and also gives the 1-based label.
	 */
	private void getRoomView(final GuestList noOfGuestItem,final int i,final BookingRoom room) {
		View relative = LayoutInflater.from(getActivity()).inflate(
				R.layout.booking_guest_row, null);
		relative.setBackgroundColor(Color.WHITE);
		final EditText et_searchAdultsPopup = (EditText) relative.findViewById(R.id.et_searchAdultsPopup);
		final TextView tv_searchAdultsPopup = (TextView)relative.findViewById(R.id.tv_searchAdultsPopup);
		final TextView tv_book_no = (TextView)relative.findViewById(R.id.tv_book_no);
		final TextView tv_book_status = (TextView)relative.findViewById(R.id.tv_book_status);
		final TextView tv_book_cancelBtn = (TextView)relative.findViewById(R.id.tv_book_cancel);
		
		et_searchAdultsPopup.setTextColor(getResources().getColor(R.color.common_backround_dark));
		tv_searchAdultsPopup.setTextColor(getResources().getColor(R.color.common_backround_dark));
		tv_book_no.setTextColor(getResources().getColor(R.color.common_backround_dark));
		tv_book_status.setTextColor(getResources().getColor(R.color.common_backround_dark));
		
		try {
			if(isConfirmation){
				tv_book_no.setVisibility(View.VISIBLE);
				tv_book_status.setVisibility(View.VISIBLE);
				tv_book_cancelBtn.setVisibility(View.VISIBLE);
				// If bookingNoList has fewer than i+1 entries, this throws and the outer catch
				// skips the whole confirmation block, so the row shows no number or status.
				tv_book_no.setText(""+bookingNoList.get(i));
				
				String serverStatus ="";
				String cancellationNo ="";
				// When several RoomStatus entries match this row's booking number, the last one
				// wins. Without any RoomStatus objects, the status is read by position from
				// bookStatusList.
				if(bookStatusObjList !=null && bookStatusObjList.size()>0){
					for(RoomStatus rs:bookStatusObjList){
						if(rs.getConfirmationNumber().equals(String.valueOf(bookingNoList.get(i)))){
							serverStatus = rs.getReservationStatusCodes();
						}
					}
				}else{
					serverStatus=bookStatusList.get(i);
				}
				
				// The last matching MultiCancelation supplies the cancellation number. When there
				// are neither cancellation entries nor status objects, the status is read again by
				// position.
				if(bookcancNo !=null && bookcancNo.size()>0){
					for(MultiCancelation rs:bookcancNo){
						if(rs.getConfirmationNumber().equals("") || rs.getConfirmationNumber().equals(String.valueOf(bookingNoList.get(i)))){
							cancellationNo = rs.getCancellationNumber();
						}
					}
				}else if(bookStatusObjList ==null || bookStatusObjList.size()==0){
					serverStatus=bookStatusList.get(i);
				}
				// Code to text and colour: CF is green; CX, ER and DT are red; UC, PS and any
				// unknown code are orange, and an unknown code gets empty text. A CX row shows its
				// cancellation number in place of the booking number and hides its cancel button.
				String statusText="";
				if(serverStatus.equals(CONFIRM)){
					statusText =getString(R.string.billing_confirm_status);
					tv_book_status.setTextColor(getResources().getColor(R.color.booking_status_green));
				}else if (serverStatus.equals(CANCEL)){
					statusText =getString(R.string.billing_cancelstatus_text);
					try {
						tv_book_no.setText(""+cancellationNo);
					} catch (Exception e) {
					}
					tv_book_cancelBtn.setVisibility(View.INVISIBLE);
					tv_book_status.setTextColor(getResources().getColor(R.color.booking_status_red));
				}else if(serverStatus.equals(ERROR)){
					statusText =getString(R.string.billing_error_text);
					tv_book_status.setTextColor(getResources().getColor(R.color.booking_status_red));
				}else if(serverStatus.equals(FAILED)){
					statusText =getString(R.string.billing_fail_text);
					tv_book_status.setTextColor(getResources().getColor(R.color.booking_status_red));
				}else if(serverStatus.equals(UNCONFIRM)){
					statusText =getString(R.string.billing_unconfirm_text);
					tv_book_status.setTextColor(getResources().getColor(R.color.booking_status_orange));
				}else if(serverStatus.equals(PENDING)){
					statusText =getString(R.string.billing_pending_text);
					tv_book_status.setTextColor(getResources().getColor(R.color.booking_status_orange));
				}else{
					statusText ="";
					tv_book_status.setTextColor(getResources().getColor(R.color.booking_status_orange));
				}
				
				tv_book_status.setText(statusText);
				// Captured per row so each button reports its own booking number. The true flag
				// marks a single-room cancel, unlike the false sent by cancel-all in onClick.
				final String bookNo =bookingNoList.get(i);
				tv_book_cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listner.onCancelRoomClickListner(itenararyID, bookNo,true);
					}
				});
			}	
		} catch (Exception e) {}
		
		
		
		// GuestList holds its counts as strings, and they must parse as integers or parseInt
		// throws out of this method. Example: "2" adults and "1" child give the adult plural, ",
		// ", then the child plural; with "0" children only the adult part is kept.
		if(noOfGuestItem !=null){
			EditText selectedText = et_searchAdultsPopup;
			String noOfGuestsString = getResources().getQuantityString(R.plurals.noOfAdultsPlural,
					Integer.parseInt(noOfGuestItem.getNoOfAdults()), Integer.valueOf(Integer.parseInt(noOfGuestItem.getNoOfAdults())))
					+ ", "
					+ getResources().getQuantityString(R.plurals.noOfChildplural,
							Integer.parseInt(noOfGuestItem.getNoOfChild()),
							Integer.valueOf(Integer.parseInt(noOfGuestItem.getNoOfChild())),
							Integer.valueOf(Integer.parseInt(noOfGuestItem.getNoOfChild())));
			if (Integer.parseInt(noOfGuestItem.getNoOfChild()) == 0) {
				noOfGuestsString = getResources().getQuantityString(R.plurals.noOfAdultsPlural,
						Integer.parseInt(noOfGuestItem.getNoOfAdults()),
						Integer.valueOf(Integer.parseInt(noOfGuestItem.getNoOfAdults())));
			}
			selectedText.setText(noOfGuestsString);
			// Adds a space and the 1-based position to the label text from the layout, so index 0
			// gives "<label> 1".
			tv_searchAdultsPopup.setText(tv_searchAdultsPopup.getText()+" "+(i+1));
		}else{
			// The same summary, built from the BookingRoom's numeric counts.
			EditText selectedText = et_searchAdultsPopup;
			String noOfGuestsString = getResources().getQuantityString(R.plurals.noOfAdultsPlural,
					room.getNumberOfAdults().intValue(), Integer.valueOf(room.getNumberOfAdults().intValue()))+ ", "
					+ getResources().getQuantityString(R.plurals.noOfChildplural,
							room.getNumberOfChildren().intValue(),
							Integer.valueOf(room.getNumberOfChildren().intValue()),
							Integer.valueOf(room.getNumberOfChildren().intValue()));
			if (room.getNumberOfChildren().intValue() == 0) {
				noOfGuestsString = getResources().getQuantityString(R.plurals.noOfAdultsPlural,
						room.getNumberOfAdults().intValue(),
						Integer.valueOf(room.getNumberOfAdults().intValue()));
			}
			selectedText.setText(noOfGuestsString);
			tv_searchAdultsPopup.setText(tv_searchAdultsPopup.getText()+" "+(i+1));
		}
		
		lastAddedView.add(relative);
		guestParent.addView(relative);
	}

	/**
	 * setCancelListner must have been called before either cancel control is tapped. Cancel-all
	 * sends a null booking number together with false.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_book_cancelAll:
			listner.onCancelRoomClickListner(itenararyID, null,false);
			break;
		case R.id.clodeDialogue:
			dismiss();
			break;

		default:
			break;
		}
	}
}
