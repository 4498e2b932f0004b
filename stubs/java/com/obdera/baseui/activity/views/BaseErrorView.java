// Stand-in for the maker's baseui error view base: a view built by the app with a message and a retry action.
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.widget.ErrorView;

public abstract class BaseErrorView {

	protected Context context;

	private View view;

	public BaseErrorView(Context context) {
		this.context = context;
	}

	public abstract View createView();

	public abstract void setMessage(CharSequence message);

	public abstract void setRetryListener(View.OnClickListener listener);

	public View getView() {
		if (view == null) {
			view = createView();
		}
		return view;
	}

	/**
	 * A tap on the error view outside its buttons hands the message it shows to the callback.
	 */
	public void setCallback(final ErrorView.ICallback callback) {
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.updateUI(findMessage(v));
			}
		});
	}

	private static String findMessage(View v) {
		if (v instanceof TextView && !(v instanceof Button)) {
			return String.valueOf(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				String message = findMessage(group.getChildAt(i));
				if (message != null) {
					return message;
				}
			}
		}
		return null;
	}
}
