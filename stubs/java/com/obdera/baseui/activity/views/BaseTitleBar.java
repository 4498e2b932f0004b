// Stand-in for the maker's baseui title bar base: a view built by the app with back, title and action parts.
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class BaseTitleBar {

	protected Context context;

	protected Button backButton;

	protected Button actionButton;

	protected TextView titleView;

	private View view;

	public BaseTitleBar(Context context) {
		this.context = context;
	}

	/** Builds the bar and sets backButton, titleView and actionButton. */
	public abstract View createView();

	public View getView() {
		if (view == null) {
			view = createView();
		}
		return view;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Button getLeftButton() {
		return backButton;
	}

	public Button getRightButton() {
		return actionButton;
	}

	public void setBarBackground(int resId) {
		getView().setBackgroundResource(resId);
	}

	public void showLeftButton() {
		backButton.setVisibility(View.VISIBLE);
	}
}
