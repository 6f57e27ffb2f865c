package com.belneza;

import android.content.DialogInterface;
import android.view.View;

import java.util.Date;

/**
 * The project's calendar dialog. It is the served Caldroid dialog
 * (com.roomorama.caldroid.CaldroidFragment, "dialogTitle", "month" and "year" arguments) that
 * reports to the project's CaldroidListener: a tapped date goes to onSelectDate, and closing the
 * dialog calls onSearch, so the range picked so far is taken.
 */
public class CaldroidFragment extends com.roomorama.caldroid.CaldroidFragment {

	private CaldroidListener listener;

	public CaldroidFragment() {
	}

	public void setCaldroidListener(final CaldroidListener listener) {
		this.listener = listener;
		setCaldroidListener(new com.roomorama.caldroid.CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				listener.onSelectDate(date, view);
			}

			@Override
			public void onLongClickDate(Date date, View view) {
				listener.onLongClickDate(date, view);
			}

			@Override
			public void onChangeMonth(int month, int year) {
				listener.onChangeMonth(month, year);
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onSearch();
		}
	}
}
