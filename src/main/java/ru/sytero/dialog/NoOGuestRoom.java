/*
 * Lets the user pick how many rooms to book, from 1 to 8, and the adults and children in each,
 * then saves the choice and tells a listener. noOfGuestList and lastAddedView are kept in step:
 * entry i of each belongs to room i, and rows are only appended or removed at the end. Tapping a
 * row opens the guest picker for that room, and the picker's answer comes back through
 * onSearchGuestClickListner, which writes into the row recorded at tap time. The list and that row
 * index survive a rotation through onSaveInstanceState and are read back in onCreateView.
 */
package ru.sytero.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.GuestList;
import ru.sytero.interfaces.PososockInterface.OnSearchClickListner;
import ru.sytero.interfaces.PososockInterface.OnSearchGuestClickListner;

public class NoOGuestRoom extends DialogFragment implements OnClickListener, OnSearchGuestClickListner {
    /**
     * Despite its name this is the current room count. It starts at the saved list size, moves
     * between 1 and maxNoOfRooms as the buttons are pressed, and guest_input shows it.
     */
    int minNoOfRooms = 1;
    int maxNoOfRooms = 8;
    /**
     * Inflated row views in display order. Index i is the row for noOfGuestList entry i, so the
     * last one is what the minus button removes.
     */
    private ArrayList<View> lastAddedView = new ArrayList<View>();
    private EditText editTextToChange = null;
    private ArrayList<GuestList> noOfGuestList = new ArrayList<GuestList>();
    /**
     * Index of the room last tapped, used to replace that entry in noOfGuestList when the picker
     * answers.
     */
    private int lastClickedPosition = 0;
    LinearLayout guestParent;
    private ScrollView guestScroll;
    ImageView plus, minus;
    private TextView done;
    private OnSearchClickListner updateListner;
    EditText guest_input;
    /**
     * Captured in onResume and reused by the plus and minus buttons to resize the dialog.
     */
    private Window window = null;
    /**
     * Passed as the window width on tablets, read from dialog_width_room.
     */
    private int height = 0;
    /**
     * Window height used while only one room is shown; two or more rooms use the
     * fragment_lading_Search_Width dimension instead.
     */
    private int heightLower = 0;


    public NoOGuestRoom() {
    }

    public NoOGuestRoom(OnSearchClickListner con) {
        this.updateListner = con;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.rounded_room_widget);
        View view = inflater.inflate(R.layout.guest_selection,
                container, false);
        guestParent = (LinearLayout) view.findViewById(R.id.layout_guest);
        guestScroll = (ScrollView) view.findViewById(R.id.guestScroll);
        guest_input = (EditText) view.findViewById(R.id.guest_input);
        minus = (ImageView) view.findViewById(R.id.decrement);
        plus = (ImageView) view.findViewById(R.id.increment);
        done = (TextView) view.findViewById(R.id.done);

        // A dialog restored after a rotation gets its listener back from its target fragment; one
        // whose listener was an activity or a child fragment has none.
        if (updateListner == null) {
            updateListner = (OnSearchClickListner) getTargetFragment();
        }
        // The saved rooms (or, in a restored dialog, the rooms being set) give the starting count
        // and rows. With an empty list the count stays at 1 and one default row is built.
        noOfGuestList = savedInstanceState != null ? (ArrayList<GuestList>) savedInstanceState.getSerializable("rooms")
                : Configuration.getNoOfRooms(getActivity());
        if (noOfGuestList.size() > 0) {
            guest_input.setText("" + noOfGuestList.size());
            minNoOfRooms = noOfGuestList.size();
            for (int i = 0; i <= noOfGuestList.size() - 1; i++) {
                getRoomView(noOfGuestList.get(i), i);
            }
        } else {
            GuestList guest = new GuestList();
            guest.setNoOfAdults("1");
            guest.setNoOfChild("0");
            noOfGuestList.add(guest);
            getRoomView(guest, 0);
        }
        // A restored dialog's guest picker result goes to the row that was tapped.
        if (savedInstanceState != null) {
            lastClickedPosition = savedInstanceState.getInt("lastClickedPosition");
            editTextToChange = (EditText) lastAddedView.get(lastClickedPosition).findViewById(R.id.et_searchAdultsPopup);
        }
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        done.setOnClickListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView, so a recreated dialog rebuilds the rows being edited instead
        // of the rooms stored in Configuration.
        outState.putSerializable("rooms", noOfGuestList);
        outState.putInt("lastClickedPosition", lastClickedPosition);
    }

    @Override
    public void onResume() {
        // Sizing is done once the dialog is showing, and the plus and minus buttons repeat the
        // same rules. Tablets get a fixed width and phones wrap the content width; one room uses
        // heightLower, two or more use the taller dimension.
        window = getDialog().getWindow();
        height = getResources().getDimensionPixelSize(R.dimen.dialog_width_room);
        heightLower = getResources().getDimensionPixelSize(R.dimen.dialog_height_room);
        if (Configuration.isTablet(getActivity())) {
            window.setLayout(height, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            try {
                if (noOfGuestList.size() == 1) {
                    window.setLayout(height, heightLower);
                } else {
                    int Lower = getResources().getDimensionPixelSize(R.dimen.fragment_lading_Search_Width);
                    window.setLayout(height, Lower);
                }
            } catch (Exception e) {
            }
        } else {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            if (noOfGuestList.size() == 1) {
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, heightLower);
            } else {
                int Lower = getResources().getDimensionPixelSize(R.dimen.fragment_lading_Search_Width);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, Lower);
            }
        }
        super.onResume();
    }


    /**
     * Builds one room row from a guest entry and appends it to both the scroll layout and
     * lastAddedView; i is the zero-based room index. Counts are stored as strings, so a
     * non-numeric count makes parseInt throw here.
     */
    private void getRoomView(GuestList noOfGuestItem, int i) {
        View relative = LayoutInflater.from(getActivity()).inflate(R.layout.guest_selection_row, null);
        final EditText et_searchAdultsPopup = (EditText) relative.findViewById(R.id.et_searchAdultsPopup);
        TextView tv_searchAdultsPopup = (TextView) relative.findViewById(R.id.tv_searchAdultsPopup);
        final EditText selectedText = et_searchAdultsPopup;
        // For 2 adults and 1 child the text is the adults plural, a comma, then the children
        // plural; with 0 children only the adults part is kept.
        String noOfGuestsString = getResources().getQuantityString(
                R.plurals.noOfAdultsPlural,
                Integer.parseInt(noOfGuestItem.getNoOfAdults()),
                Integer.parseInt(noOfGuestItem.getNoOfAdults()))
                + ", "
                + getResources().getQuantityString(
                R.plurals.noOfChildplural,
                Integer.parseInt(noOfGuestItem.getNoOfChild()),
                Integer.parseInt(noOfGuestItem.getNoOfChild()),
                Integer.parseInt(noOfGuestItem.getNoOfChild()));
        if (Integer.parseInt(noOfGuestItem.getNoOfChild()) == 0) {
            noOfGuestsString = getResources().getQuantityString(
                    R.plurals.noOfAdultsPlural,
                    Integer.parseInt(noOfGuestItem.getNoOfAdults()),
                    Integer.parseInt(noOfGuestItem.getNoOfAdults()));
        }
        et_searchAdultsPopup.setText(noOfGuestsString);
        // Appends the 1-based room number to the label text from the layout, so index 0 shows
        // number 1.
        tv_searchAdultsPopup.setText(tv_searchAdultsPopup.getText() + " " + (i + 1));
        // Captured per row so each click listener opens the picker for its own room, not for
        // whichever room was added last.
        final int pos = i;
        et_searchAdultsPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the picker opens, so that its answer, which arrives later
                // through onSearchGuestClickListner, lands on this row.
                editTextToChange = selectedText;
                lastClickedPosition = pos;
                callFragment(NoOGuestRoom.this, pos, noOfGuestList.get(pos));
            }
        });
        lastAddedView.add(relative);
        guestParent.addView(relative);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decrement:
                // At one room the minus button does nothing, so the dialog never has zero rooms.
                if (minNoOfRooms > 1) {
                    // Example: at 3 rooms this gives 2, the height stays the taller one, and the
                    // third row and entry are dropped; going from 2 to 1 shrinks the window to
                    // heightLower.
                    minNoOfRooms -= 1;
                    try {
                        if (Configuration.isTablet(getActivity())) {
                            if (minNoOfRooms > 1) {
                                int Lower = getResources().getDimensionPixelSize(R.dimen.fragment_lading_Search_Width);
                                window.setLayout(height, Lower);
                            } else {
                                window.setLayout(height, heightLower);
                            }
                        } else {
                            if (minNoOfRooms > 1) {
                                int Lower = getResources().getDimensionPixelSize(R.dimen.fragment_lading_Search_Width);
                                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, Lower);
                            } else {
                                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, heightLower);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The row view and the list entry are removed together from the end, keeping
                    // the two lists aligned.
                    guestParent.removeView(lastAddedView.get(lastAddedView.size() - 1));
                    lastAddedView.remove(lastAddedView.size() - 1);
                    noOfGuestList.remove(noOfGuestList.size() - 1);
                }
                break;
            case R.id.increment:
                // Example: at 8 rooms the plus button is ignored; at 2 it gives 3 and appends room
                // index 2.
                if (minNoOfRooms < maxNoOfRooms) {
                    minNoOfRooms += 1;
                    try {
                        if (Configuration.isTablet(getActivity())) {
                            if (minNoOfRooms > 1) {
                                int Lower = getResources().getDimensionPixelSize(R.dimen.fragment_lading_Search_Width);
                                window.setLayout(height, Lower);
                            } else {
                                window.setLayout(height, heightLower);
                            }
                        } else {
                            if (minNoOfRooms > 1) {
                                int Lower = getResources().getDimensionPixelSize(R.dimen.fragment_lading_Search_Width);
                                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, Lower);
                            } else {
                                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, heightLower);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // New rooms default to one adult and no children, the same as the first room
                    // of an empty list.
                    GuestList guest = new GuestList();
                    guest.setNoOfAdults("1");
                    guest.setNoOfChild("0");
                    noOfGuestList.add(guest);
                    getRoomView(guest, minNoOfRooms - 1);
                    // Posted so the scroll runs after the new row has been laid out; scrolling at
                    // once could stop short of it.
                    guestScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            guestParent.setPadding(0, 0, 0, 0);
                            guestScroll.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });


                }
                break;
            case R.id.done:
                // The rooms are saved and the listener notified before dismissing, so the listener
                // reads the new list. A restored dialog without a listener only saves them.
                new Configuration(getActivity()).setRooms(getActivity(), noOfGuestList);
                if (updateListner != null) {
                    updateListner.onSearchClickListner();
                }
                dismiss();
                break;

            default:
                break;
        }
        // Runs for every button, including after dismiss on Done.
        guest_input.setText("" + minNoOfRooms);
    }

    /**
     * Opens the guest picker for one room. listner receives the picker's answer, and this dialog
     * is also set as its target fragment, a link the FragmentManager keeps across recreation.
     */
    public void callFragment(OnSearchGuestClickListner listner, int position, GuestList guest) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AdultPickerDialogue d = new AdultPickerDialogue(listner, position,
                guest);
        d.setTargetFragment(this, 0);
        d.show(fm, "adultPicker");
    }

    /**
     * Picker answer for the room at lastClickedPosition. The update is skipped only when both
     * counts are -1, and a count that is not a number throws before the list is touched; the
     * exception is swallowed.
     */
    @Override
    public void onSearchGuestClickListner(GuestList guest) {
        try {
            int adults = Integer.parseInt(guest.getNoOfAdults());
            int child = Integer.parseInt(guest.getNoOfChild());
            if (adults != -1 || child != -1) {
                String noOfGuestsString = getResources().getQuantityString(
                        R.plurals.noOfAdultsPlural, adults, adults)
                        + ", "
                        + getResources().getQuantityString(
                        R.plurals.noOfChildplural, child, child,
                        child);
                if (child == 0) {
                    noOfGuestsString = getResources().getQuantityString(
                            R.plurals.noOfAdultsPlural, adults,
                            adults);
                    // With no children the child ages are reset to zero, so stale ages are not
                    // saved with the room.
                    guest.setAllChildAge(0, 0, 0);
                }

                // Replaces the entry at the same index, so the room stays aligned with its row
                // view.
                noOfGuestList.remove(lastClickedPosition);
                noOfGuestList.add(lastClickedPosition, guest);

                editTextToChange.setText("" + noOfGuestsString);
            }
        } catch (Exception e) {
        }

    }
}
