/*
 * Lets the user rename a pinboard group and switch it between private and public. The stored name
 * is URL-decoded and rendered as HTML before it is shown, and the group's row is read through the
 * database helper to preset the two toggle labels. The confirm button, the keyboard Done action
 * and IME_NULL all pass the typed name, the group id and the chosen flag to the host
 * PinBoardActivity's renameGroupPinBoard, then close the dialog. A blank name shows a toast
 * instead. The name and id survive re-creation through the saved state, while the helper comes
 * from setHelper or, after a restore, from the host activity.
 */
package ru.sytero.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ru.sytero.PinBoardActivity;
import ru.sytero.R;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.PinboardGroup;

public class RenameFragmentDialogue extends DialogFragment {

	EditText etGroup;
	TextView privateGr;
	TextView publicGr;
	private boolean isPrivate = true;
	private String decodedName = "";
	private String previousGroupName;
	private Long groupId;
	private DatabaseHelper helper;
	private boolean wasPrivate = true;

	/**
	 * Keeps the raw stored name and the id; these are written to the saved state because
	 * re-creation uses the no-argument constructor.
	 */
	public RenameFragmentDialogue(String groupName, Long groupID) {
		this.previousGroupName = groupName;
		this.groupId = groupID;
	}

	public RenameFragmentDialogue() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on restore: the fields come back from the bundle, and the helper is taken from the
		// host, which must be a PinBoardActivity.
		if (savedInstanceState != null) {
			previousGroupName = savedInstanceState.getString("previousGroupName");
			groupId = (Long) savedInstanceState.getSerializable("groupId");
			helper = ((PinBoardActivity) getActivity()).getHelper();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("previousGroupName", previousGroupName);
		// A Long is stored as a Serializable so the boxed value comes back with the same type,
		// null included.
		outState.putSerializable("groupId", groupId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.rounded_white_backround);

		// The no-title feature has to be requested before content is inflated into the dialog
		// window.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.add_group_dialog_view, container);
		getDialog().setTitle(
				getResources().getString(R.string.add_group_title));

		etGroup = (EditText) view.findViewById(R.id.et_groupName);

		// Falls back to the raw name if decoding throws, as for a typed name with a bare '%'.
		decodedName = previousGroupName;
		try {
			decodedName = URLDecoder.decode(previousGroupName, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		// The name is URL-decoded and then rendered as HTML, so "a%26amp%3Bb" becomes "a&amp;b"
		// and is shown as "a&b".
		etGroup.setText(Html.fromHtml(decodedName));

		etGroup.setHint(getResources().getString(R.string.renamehint));
		etGroup.setSelectAllOnFocus(true);
		Button addGroup = (Button) view.findViewById(R.id.addGroup);
		privateGr = (TextView) view.findViewById(R.id.tv_Private);
		publicGr = (TextView) view.findViewById(R.id.tv_Public);

		try {
			// Takes the first row whose _id matches. Any failure is swallowed here, including no
			// matching row (get(0) throws) or an unset helper. In that case both labels stay
			// unselected and isPrivate keeps its default of true.
			PinboardGroup group = helper.getPinboardGroupDao().queryBuilder().where().eq("_id", groupId).query().get(0);
			
			if(group.isPrivate()){
				privateGr.setSelected(true);
				privateGr.setFocusable(true);
				publicGr.setFocusable(false);
				publicGr.setSelected(false);
				isPrivate = true;
			}
			else {
				privateGr.setSelected(false);
				privateGr.setFocusable(false);
				publicGr.setFocusable(true);
				publicGr.setSelected(true);
				isPrivate = false;
			}
		}
		catch(Exception e){
			
		}
		// Records the flag as it was on opening, so the confirm button can tell whether privacy
		// changed.
		wasPrivate = isPrivate;
		
		addGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try{
					InputMethodManager mgr = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard first; any failure here is ignored so the rename
					// still goes ahead.
					mgr.hideSoftInputFromWindow(etGroup.getWindowToken(), 0);
				}catch(Exception e){}

				String groupName = etGroup.getText().toString();
				if (groupName.trim().length() != 0) {
					// Compares against the same rendering shown at open. For example, a stored
					// "a%26amp%3Bb" shows as "a&b". If the user leaves "a&b" and keeps the same
					// privacy, the dialog closes without calling renameGroupPinBoard.
					if (!groupName.equals(Html.fromHtml(decodedName).toString()) || isPrivate != wasPrivate)
						((PinBoardActivity) getActivity()).renameGroupPinBoard(
								groupName, groupId, isPrivate);
					dismiss();
				} else {
					((PinBoardActivity) getActivity())
							.makeToastShort(getResources().getString(
									R.string.group_text_alert));
				}

			}
		});

		// The two labels act as a radio pair: selecting one clears the other and sets isPrivate to
		// match.
		privateGr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				privateGr.setSelected(true);
				privateGr.setFocusable(true);
				publicGr.setFocusable(false);
				publicGr.setSelected(false);
				isPrivate = true;

			}
		});

		publicGr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				privateGr.setSelected(false);
				privateGr.setFocusable(false);
				publicGr.setFocusable(true);
				publicGr.setSelected(true);
				isPrivate = false;

			}
		});

		etGroup.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Done and IME_NULL take the same path. Unlike the button, they rename without the
				// unchanged-name check. Returning true consumes the event.
				if (EditorInfo.IME_ACTION_DONE == actionId) {

					String groupName = etGroup.getText().toString();
					if (groupName.trim().length() != 0) {
						((PinBoardActivity) getActivity())
								.renameGroupPinBoard(groupName, groupId,
										isPrivate);
						dismiss();
					} else {
						((PinBoardActivity) getActivity())
								.makeToastShort(getResources().getString(
										R.string.group_text_alert));
					}
					handled = true;
				} else if (actionId == EditorInfo.IME_NULL) {
					String groupName = etGroup.getText().toString();
					if (groupName.trim().length() != 0) {
						((PinBoardActivity) getActivity())
								.renameGroupPinBoard(groupName, groupId,
										isPrivate);
						dismiss();
					} else {
						((PinBoardActivity) getActivity())
								.makeToastShort(getResources().getString(
										R.string.group_text_alert));
					}
					handled = true;
				}
				return handled;
			}
		});

		return view;
	}
	
	/**
	 * Needs to be called before the view is created on a fresh show, since onCreate sets the
	 * helper only on restore.
	 */
	public void setHelper(DatabaseHelper db){
		this.helper = db;
	}
}
