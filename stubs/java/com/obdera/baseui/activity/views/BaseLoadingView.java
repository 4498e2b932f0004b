// Stand-in for the maker's baseui loading view base: a view built by the app with an icon, a spinner and a message.
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BaseLoadingView {

	protected Context context;

	protected ImageView loadingIcon;

	protected ProgressBar progressBar;

	protected TextView loadingText;

	private View view;

	public BaseLoadingView(Context context) {
		this.context = context;
	}

	/** Builds the view and sets loadingIcon, progressBar and loadingText. */
	public abstract View createView();

	public View getView() {
		if (view == null) {
			view = createView();
		}
		return view;
	}

	public TextView getMessageView() {
		getView();
		return loadingText;
	}
}
