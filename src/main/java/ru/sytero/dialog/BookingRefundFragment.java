/*
 * Shows the refund that a cancellation would give and lets the user confirm or back out.
 * onCreateView reads the quote, itinerary id, session, currency and optional room booking details
 * from the arguments, then shows the formatted amount and the server message. Confirm starts
 * CancelBookingAsynckTask with these values and the completion listener and then closes at once.
 * The other button only closes the dialog.
 */
package ru.sytero.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ru.sytero.R;
import ru.sytero.asynctask.CancelBookingAsynckTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.CancelResponceDAO;
import ru.sytero.interfaces.PososockInterface;

public class BookingRefundFragment extends DialogFragment {

	private PososockInterface.OnBookingCancelCompletedListner boolingCancelListner;
	private CancelResponceDAO refundResponce ;
	private String sessionId;
	private Long iternity ;
	private Button bookCancel;
	private Button bookConfirm;
	private String CurrencyCode="";
	private String bookId;
	private boolean isRoom;
	
	/**
	 * Used by the framework when it recreates the fragment; in that case every value comes from
	 * the arguments.
	 */
	public BookingRefundFragment() {
	}

	/**
	 * The quote, the booking's ids and the currency (and setRoomBookID's) are kept in the
	 * arguments, so a dialog restored after a rotation has them too.
	 */
	public BookingRefundFragment(CancelResponceDAO responce, Long iternityId, String sessionID,
			PososockInterface.OnBookingCancelCompletedListner listner,String currency) {
		this.boolingCancelListner=listner;
		Bundle args = new Bundle();
		args.putSerializable("responce", responce);
		args.putSerializable("iternity", iternityId);
		args.putString("sessionId", sessionID);
		args.putString("currency", currency);
		setArguments(args);
	}
	
	/**
	 * Writes into the bundle that the full constructor created. The default constructor sets no
	 * arguments, so this call needs the full one first.
	 */
	public void setRoomBookID(String bookId,boolean isRoom){
		getArguments().putString("bookId", bookId);
		getArguments().putBoolean("isRoom", isRoom);
	}
	TextView tv_refund_Amount,tv_refund_message;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view =null;
		view = inflater.inflate(R.layout.refund_layout, container);
			refundResponce = (CancelResponceDAO) getArguments().getSerializable("responce");
			iternity = (Long) getArguments().getSerializable("iternity");
			sessionId = getArguments().getString("sessionId");
			CurrencyCode = getArguments().getString("currency");
			// If setRoomBookID was never called, the missing keys make bookId null and isRoom
			// false.
			bookId = getArguments().getString("bookId");
			isRoom = getArguments().getBoolean("isRoom");
			// A dialog restored after a rotation gets its listener back from its target fragment,
			// the booking confirmation that opens it.
			if (boolingCancelListner == null) {
				boolingCancelListner = (PososockInterface.OnBookingCancelCompletedListner) getTargetFragment();
			}
			// Everything except digits and dots is stripped before formatting, so "EUR 1,234.50"
			// becomes "1234.50". If stripping throws, the raw string is passed on to
			// getPriceFromat.
			String refundAmmount = refundResponce.getServerResponce().getRefundAmount();   
			try {
				refundAmmount = getFormatNumPrice(refundAmmount);
			} catch (Exception e) {
			} 	
			tv_refund_Amount = (TextView)view.findViewById(R.id.tv_refund_Amount);
			tv_refund_Amount.setText( getResources().getString(R.string.billing_refund_text)+" "+Configuration.getPriceFromat(refundAmmount, getActivity(),CurrencyCode));
			tv_refund_message =(TextView)view.findViewById(R.id.tv_refund_message);
			tv_refund_message.setText(refundResponce.getServerResponce().getMessage());
			bookCancel =(Button)view.findViewById(R.id.bookCancel);
			bookConfirm =(Button)view.findViewById(R.id.bookConfirm);
			bookCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			bookConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog closes without waiting; the task's result goes to
					// boolingCancelListner. bookId and isRoom are passed exactly as read from the
					// arguments.
					new CancelBookingAsynckTask(getActivity(), iternity, boolingCancelListner, sessionId,true,bookId,isRoom).execute();
					dismiss();
				}
			});
			
		return view;
	}
	
	private String getFormatNumPrice(String price) {
		return price.replaceAll("[^\\d.]", "");
	}

}
