// Stand-in for the maker's baseui BaseActivity: the hook order of every screen and the title bar / error / loading frame.
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;

public abstract class BaseActivity extends Activity {

	protected String TAG = getClass().getSimpleName();

	public Activity context;

	protected BaseTitleBar titleBar;

	protected BaseErrorView errorView;

	protected BaseLoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initContentView();
		initData();
		findViews();
		setListeners();
		initViews();
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	protected void initContentView() {
	}

	protected void initData() {
	}

	protected void findViews() {
	}

	protected void setListeners() {
	}

	protected void initViews() {
	}

	protected void release() {
	}

	/** The title bar above the content; none when null. */
	public BaseTitleBar createTitleBar() {
		return null;
	}

	/** The view shown over the content on an error; none when null. */
	public BaseErrorView createErrorView() {
		return null;
	}

	/** The view shown over the content while loading; none when null. */
	public BaseLoadingView createLoadingView() {
		return null;
	}

	/**
	 * Puts the title bar above the layout, and the error and loading views (hidden) over it.
	 */
	@Override
	public void setContentView(int layoutResID) {
		titleBar = createTitleBar();
		errorView = createErrorView();
		loadingView = createLoadingView();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (titleBar != null) {
			root.addView(titleBar.getView(), new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		FrameLayout body = new FrameLayout(this);
		root.addView(body, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		LayoutInflater.from(this).inflate(layoutResID, body, true);
		if (errorView != null) {
			View view = errorView.getView();
			view.setVisibility(View.GONE);
			body.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (loadingView != null) {
			View view = loadingView.getView();
			view.setVisibility(View.GONE);
			// Taps on the loading view do not reach the content below it.
			view.setClickable(true);
			body.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		super.setContentView(root);
	}

	protected void showLoading() {
		if (loadingView != null) {
			loadingView.getView().setVisibility(View.VISIBLE);
		}
	}

	protected void hideLoading() {
		if (loadingView != null) {
			loadingView.getView().setVisibility(View.GONE);
		}
	}

	protected void showErrorView() {
		if (errorView != null) {
			errorView.getView().setVisibility(View.VISIBLE);
		}
	}

	protected void hideErrorView() {
		if (errorView != null) {
			errorView.getView().setVisibility(View.GONE);
		}
	}

	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void showToastRes(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
