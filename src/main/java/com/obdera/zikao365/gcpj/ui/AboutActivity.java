/*
 * Shows the about screen: a version label read from the installed package info, a text block taken
 * from a string resource, and listeners on the title bar's left button and the call row. Every
 * touch event first goes to SwipeDetector with a SwipeBackListener, and when it reports the event
 * handled, the views never see it. The back key goes through finishWithAnimation, which runs the
 * exit transition after finish.
 */
package com.obdera.zikao365.gcpj.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.util.SwipeDetector;

public class AboutActivity extends BaseModelActivity {
	private TextView aboutTextView;
	private TextView versionTextView;
	private LinearLayout callLayout;
	@Override
	protected void initContentView() {
		setContentView(R.layout.about_layout);
	}

	@Override
	protected void initData() {
		titleBar.getTitleView().setText("关于我们");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void findViews() {
		versionTextView = (TextView) findViewById(R.id.version);
		aboutTextView = (TextView) findViewById(R.id.aboutText);
		callLayout = (LinearLayout) findViewById(R.id.callLayout);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeftButton().setOnClickListener(new AboutClickListener(this));
		callLayout.setOnClickListener(new CallClickListener(this));
	}

	@Override
	protected void initViews() {
		aboutTextView.setText("\t\t"
				+ getResources().getString(R.string.about_suggest1));
		versionTextView.setText("V " + this.getVersionName());
	}

	@Override
	protected void release() {
		
	}
	
	/**
	 * Returns an empty string when the package lookup throws, so the label then reads only the
	 * prefix "V ".
	 */
	private String getVersionName(){
		String version = "";
		try {
			version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	final void finishWithAnimation() {
		this.finish();
		// Called after finish so the transition applies to this activity's exit; an enter
		// animation of 0 means none.
		overridePendingTransition(0, R.anim.anim_right_in);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A new SwipeBackListener is built for every touch event; returning true stops delivery to
		// the child views.
		if (SwipeDetector.handleSwipe(ev, new SwipeBackListener(this))) {
			// true: do not further process
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed after the animated finish; every other key goes to the default
		// handling.
		boolean shouldConsume = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
		} else {
			shouldConsume = super.onKeyDown(keyCode, event);
		}
		return shouldConsume;
	}

}
