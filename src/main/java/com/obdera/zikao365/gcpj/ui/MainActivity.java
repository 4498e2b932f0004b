/*
 * Hosts the three-tab main screen. onCreate builds the tab bar view, resolves the current province
 * and assigns it to every RequestType value so later requests carry it, then attaches the tabs. A
 * tab click resets the bar and selects the matching index. Back always asks for confirmation, with
 * a different prompt when the member still has unsynced local records.
 */
package com.obdera.zikao365.gcpj.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.DownloadUris;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.widget.DialogHelper;
import com.obdera.zikao365.gcpj.widget.MainTabBar;

/**
 * 主界面 --- 模块TAB切换
 */
public class MainActivity extends TabActivity implements View.OnClickListener, DownloadUris {

	private MainTabBar tabHelper;
	private TabHost tabHost;
	/**
	 * Static and shared across screens; it stays "" when no province can be resolved.
	 */
	public static String currentProvinceName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		initProvince();
		initTabs();
	}

	private void initContent() {
		tabHelper = new MainTabBar();
		setContentView(tabHelper.createView(this));
	}

	/** 恢复扩展信息，用于RequestType的各种请求接口 **/
	private void initProvince() {
		// The intent extra from LoginActivity is tried first, then the province code saved in
		// PageExtra.
		Province extraProvince = (Province) getIntent().getParcelableExtra("extra_province");
		if (extraProvince == null) {
			extraProvince = PaperDao.getProvince(PageExtra.getProvinceCode());
		}
		if (extraProvince != null) {
			currentProvinceName = extraProvince.getName();
			// Every request type receives the same province object; if none was found the request
			// types keep their previous province.
			for (RequestType request : RequestType.values()) {
				request.province = extraProvince;
			}
		}
	}

	private void initTabs() {
		tabHost = getTabHost();
		tabHelper.setupTabs(tabHost);
		tabHelper.setTabClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is always consumed; whether the app exits is left to the dialog.
			isKeyDown = true;
			confirmExit();
		}
			break;
		default:
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;

	}

	public void confirmExit() {
		// Any of the three kinds of pending local data for the member selects the unsynced-records
		// warning instead of the plain exit prompt.
		boolean unStudyData = PaperDao.hasStudyTime(PageExtra.getMemberId());
		boolean unTestData = PaperDao.hasTestRecord(PageExtra.getMemberId());
		boolean unLoginData = PaperDao.hasLoginRecord(PageExtra.getMemberId());
		if (unStudyData || unTestData || unLoginData) {
			DialogHelper.showConfirm(this, "您有学习记录未同步,确定退出吗?");
		} else {
			DialogHelper.showExitConfirm(this);
		}

	}

	/** 选中tab栏(指定的position和当前动态拿到的position的值要对上) **/
	private void selectTab(int position) {
		tabHelper.selectTab(tabHost, position);
	}

	@Override
	public void onClick(View v) {
		// Tabs are reset before selecting; tab1 to tab3 map to positions 0 to 2, and any other id
		// only resets.
		tabHelper.resetTabs();
		switch (v.getId()) {
		case R.id.tab1: {
			selectTab(0);
			break;
		}
		case R.id.tab2: {
			selectTab(1);
			break;
		}
		case R.id.tab3: {
			selectTab(2);
			break;
		}

		default:
			break;
		}
	}
}
