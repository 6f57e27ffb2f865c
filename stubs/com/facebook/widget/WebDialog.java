/*
 * Stand-in: WebDialog of the Facebook SDK 3, a sharing service that is not rebuilt here. The feed
 * dialog shows the story's fields with Share and Cancel, and tells the listener which was chosen;
 * nothing leaves the machine. Like the SDK's, the builder refuses a session that is not open.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, final Bundle params, final OnCompleteListener listener) {
		super(context);
		setTitle("Facebook");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView story = new TextView(context);
		story.setText(params.getString("name") + "\n" + params.getString("caption") + "\n"
				+ params.getString("description") + "\n" + params.getString("link"));
		layout.addView(story);
		Button share = new Button(context);
		share.setText("Share");
		share.setOnClickListener(v -> {
			Bundle values = new Bundle();
			values.putString("post_id", String.valueOf(System.currentTimeMillis()));
			dismiss();
			if (listener != null) {
				listener.onComplete(values, null);
			}
		});
		layout.addView(share);
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> {
			dismiss();
			if (listener != null) {
				listener.onComplete(null, new FacebookOperationCanceledException());
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			if (session == null || !session.isOpened()) {
				throw new FacebookException("Attempted to use a Session that was not open.");
			}
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
