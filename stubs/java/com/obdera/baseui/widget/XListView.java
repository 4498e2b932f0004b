// Stand-in for the maker's XListView: a ListView with a pull-to-refresh header and a footer.
package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class XListView extends ListView {

	/** Told when the user pulls the list down far enough and lets go. */
	public interface RefreshListener {
		void onRefresh();
	}

	private final PullRefreshHelper helper;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new PullRefreshHelper(this);
	}

	/** id names this list's stored last-refresh time. */
	public void setRefreshListener(final RefreshListener listener, int id) {
		helper.setRefresher(new PullRefreshHelper.Refresher() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		}, id);
	}

	public void setPullRefreshEnable(boolean enable) {
		helper.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		helper.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		helper.stopRefresh();
	}

	public void resetHeader() {
		helper.resetHeader();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (helper.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
