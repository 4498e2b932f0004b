// Stand-in for the maker's pull-to-refresh list parts: header and footer built in code, shared by XListView and EListView.
package com.obdera.baseui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PullRefreshHelper {

	interface Refresher {
		void onRefresh();
	}

	private static final String PREFS = "pull_refresh_times";
	/** A pull moves the header by this part of the finger's way. */
	private static final float PULL_RATIO = 1.8f;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private final Context context;
	private final ListView list;

	private final LinearLayout headerContainer;
	private final int headerHeight;
	private final TextView hintView;
	private final TextView timeView;
	private final ProgressBar headerProgress;

	private final LinearLayout footerContainer;

	private boolean pullRefreshEnable = true;
	private int state = STATE_NORMAL;
	private float lastY = -1;
	private int id;
	private Refresher refresher;

	PullRefreshHelper(ListView list) {
		this.list = list;
		this.context = list.getContext();
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		int progressSize = (int) (30 * density);
		content.addView(headerProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		hintView = new TextView(context);
		hintView.setTextColor(Color.GRAY);
		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(12);
		texts.addView(hintView);
		texts.addView(timeView);
		content.addView(texts);

		headerContainer = new LinearLayout(context);
		headerContainer.setGravity(Gravity.BOTTOM);
		headerContainer.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		// The list measures a header of height 0 by its content, so the header is a wrapper whose
		// child, the container, gets the visible height (0 at rest: nothing shows).
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		list.addHeaderView(header, null, false);

		TextView footerText = new TextView(context);
		footerText.setText("查看更多");
		footerText.setTextColor(Color.GRAY);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
		footerContainer = new LinearLayout(context);
		footerContainer.addView(footerText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		list.addFooterView(footerContainer, null, false);
		setState(STATE_NORMAL);
	}

	void setRefresher(Refresher refresher, int id) {
		this.refresher = refresher;
		this.id = id;
		showRefreshTime();
	}

	void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			resetHeader();
		}
	}

	/** The footer shows only while loading more is enabled. */
	void setPullLoadEnable(boolean enable) {
		footerContainer.getChildAt(0).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Shows the header as refreshing; the caller loads by itself. */
	void startRefresh() {
		if (pullRefreshEnable) {
			setState(STATE_REFRESHING);
			setVisibleHeight(headerHeight);
		}
	}

	/** Ends a refresh: the time of this list's last refresh is stored and the header closes. */
	void stopRefresh() {
		if (state == STATE_REFRESHING) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
			prefs().edit().putString("refresh_" + id, time).apply();
			showRefreshTime();
		}
		resetHeader();
	}

	void resetHeader() {
		setState(STATE_NORMAL);
		setVisibleHeight(0);
		lastY = -1;
	}

	/** Returns true when the event moved the header and must not go on to the list. */
	boolean onTouchEvent(MotionEvent ev) {
		if (!pullRefreshEnable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (state != STATE_REFRESHING && list.getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight(Math.max(0, (int) (getVisibleHeight() + deltaY / PULL_RATIO)));
				setState(getVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
				list.setSelection(0);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (state == STATE_READY) {
				setState(STATE_REFRESHING);
				setVisibleHeight(headerHeight);
				if (refresher != null) {
					refresher.onRefresh();
				}
				return true;
			} else if (state == STATE_NORMAL && getVisibleHeight() > 0) {
				setVisibleHeight(0);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void setState(int newState) {
		state = newState;
		headerProgress.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (newState == STATE_READY) {
			hintView.setText("松开刷新数据");
		} else if (newState == STATE_REFRESHING) {
			hintView.setText("正在加载...");
		} else {
			hintView.setText("下拉刷新");
		}
	}

	private int getVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}

	private void showRefreshTime() {
		String time = prefs().getString("refresh_" + id, null);
		timeView.setText(time == null ? "尚未刷新" : "最后更新：" + time);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
