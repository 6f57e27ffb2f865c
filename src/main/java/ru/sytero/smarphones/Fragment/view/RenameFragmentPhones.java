package ru.sytero.smarphones.Fragment.view;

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
import java.util.List;

import ru.sytero.R;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.smarphones.SmartContentActivity;

/**
 * Dialog that edits a pinboard group's name and privacy. It hands the result to
 * SmartContentActivity.renameGroupPinBoard, so it must be hosted by that activity.
 */
public class RenameFragmentPhones extends DialogFragment {

	EditText etGroup;
	private Long groupId;
	private String previousGroupName;
	private DatabaseHelper helper;
	private boolean isPrivate = true;
	private boolean wasPrivate = true;
	TextView privateGr;
	TextView publicGr;
	private String tlt="";

	public RenameFragmentPhones() {
	}

	/**
	 * groupName is the stored name, which may be URL-encoded and contain HTML entities. groupID is
	 * the row id used to look up the group's privacy. Both are kept in the arguments, so a dialog
	 * restored after a rotation has them too.
	 */
	public RenameFragmentPhones(String groupName, Long groupID) {
		Bundle args = new Bundle();
		args.putString("groupName", groupName);
		args.putSerializable("groupId", groupID);
		setArguments(args);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawableResource(
				R.drawable.rounded_white_backround);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View v = inflater.inflate(R.layout.add_group_dialog_view,
				container);
		getDialog().setTitle(
				getResources().getString(R.string.add_group_title));
		etGroup = (EditText) v.findViewById(R.id.et_groupName);
		previousGroupName = getArguments().getString("groupName");
		groupId = (Long) getArguments().getSerializable("groupId");
		
		// Start from the raw name so the field still has text if decoding fails.
		tlt=previousGroupName;
		try {
			// Stored names may be URL-encoded. For example, "My+trip%21" decodes to "My trip!",
			// because '+' becomes a space. A typed name with a bare '%' doesn't decode.
			tlt=URLDecoder.decode(previousGroupName,"UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Entities such as "&amp;" show as "&". The button compares against this same conversion,
		// so both must stay in step.
		etGroup.setText(Html.fromHtml(tlt));
		etGroup.setHint(getResources().getString(R.string.renamehint));
		etGroup.setSelectAllOnFocus(true);

		Button b = (Button) v.findViewById(R.id.addGroup);
		privateGr = (TextView) v.findViewById(R.id.tv_Private);
		publicGr = (TextView) v.findViewById(R.id.tv_Public);
		// A dialog restored after a rotation has had no setHelper call, so it takes the host
		// activity's helper.
		if (helper == null) {
			helper = ((SmartContentActivity) getActivity()).getHelper();
		}
		try {
			List<PinboardGroup> privacyItems = helper.getPinboardGroupDao()
					.queryBuilder().where().eq("_id", groupId)
					.query();
			// The lookup is by id, so only the first row is read. If there is no row, get(0)
			// throws and is swallowed like any other failure.
			PinboardGroup item = privacyItems.get(0);
			// Selected and focusable are always set as a pair, so exactly one toggle looks chosen.
			if (item.isPrivate()) {
				privateGr.setSelected(true);
				privateGr.setFocusable(true);
				publicGr.setFocusable(false);
				publicGr.setSelected(false);
				isPrivate = true;
			} else {
				privateGr.setSelected(false);
				privateGr.setFocusable(false);
				publicGr.setFocusable(true);
				publicGr.setSelected(true);
				isPrivate = false;
			}
		} catch (Exception e1) {

		}
		wasPrivate = isPrivate;
		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Hiding the keyboard is best effort; a failure here must not stop the rename.
				try {
					InputMethodManager mgr = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(etGroup.getWindowToken(), 0);
				} catch (Exception e) {

				}

				String groupName = etGroup.getText().toString();
				// A blank or whitespace-only name gets a toast and keeps the dialog open.
				if (groupName.trim().length() != 0) {
					// Unchanged text and privacy skip the rename call, but the dialog still closes.
					if(!groupName.equals(Html.fromHtml(tlt).toString()) || isPrivate != wasPrivate){
					((SmartContentActivity) getActivity()).renameGroupPinBoard(
							groupName, groupId, isPrivate);
					}
					dismiss();
				} else {
					((SmartContentActivity) getActivity())
							.makeToastShort(getResources().getString(
									R.string.group_text_alert));
				}

			}
		});

		privateGr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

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
		// Done and a bare Enter (IME_NULL) apply the same non-blank rule as the button. Unlike the
		// button, they call renameGroupPinBoard even when the text is unchanged.
		etGroup.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {

				boolean handled = false;
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					String groupName = etGroup.getText().toString();
					if (groupName.trim().length() != 0) {
						((SmartContentActivity) getActivity())
								.renameGroupPinBoard(groupName, groupId,
										isPrivate);
						dismiss();
					} else {
						((SmartContentActivity) getActivity())
								.makeToastShort(getResources().getString(
										R.string.group_text_alert));
					}
					// Returning true consumes the action so the editor does not handle it again.
					handled = true;
				} else if (actionId == EditorInfo.IME_NULL) {
					// Capture soft enters in a singleLine EditText that is the
					// last
					// EditText.
					String groupName = etGroup.getText().toString();
					if (groupName.trim().length() != 0) {
						((SmartContentActivity) getActivity())
								.renameGroupPinBoard(groupName, groupId,
										isPrivate);
						dismiss();
					} else {
						((SmartContentActivity) getActivity())
								.makeToastShort(getResources().getString(
										R.string.group_text_alert));
					}
					handled = true;
				}
				return handled;

			}
		});
		return v;

	}

	/**
	 * onCreateView reads the group's privacy through this helper; without it, it uses the host
	 * activity's.
	 */
	public void setHelper(DatabaseHelper db) {
		helper = db;
	}
}
