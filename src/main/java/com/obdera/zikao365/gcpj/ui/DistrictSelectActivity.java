/*
 * Loads the province list with DistrictLoader and shows it in a pull-to-refresh list, with an
 * error view and retry when loading fails. The first request runs from initViews with the loader's
 * initial params. A failed mode 1 result falls back to retryLoad, which asks for mode 0 when
 * online and shows a network error when offline. Mode 1 data arrives as the province list itself,
 * while mode 0 data is a list whose first element is a map carrying a status code and the
 * provinces. The refreshing and hasData flags decide whether a result ends a pull refresh or the
 * full loading view, and whether a failure may hide the list.
 */
package com.obdera.zikao365.gcpj.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.DistrictAdapter;
import com.obdera.zikao365.gcpj.data.loader.DistrictLoader;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.widget.DialogHelper;

import java.util.List;
import java.util.Map;

public class DistrictSelectActivity<S> extends BaseModelActivity implements
		com.obdera.framework.net.task.OnQueryResultListener {
	XListView districtListView;
	private DistrictLoader<S> districtLoader;
	private ApiRequest districtType;
	boolean refreshing = false;// 标志是否是刷新操作
	/**
	 * Once true, a later failure leaves the shown list in place instead of swapping in the error
	 * view.
	 */
	private boolean hasData = false;// 是否已经获取到数据
	private DistrictAdapter districtAdapter;
	private XListView.RefreshListener pullListener = new DistrictPullListener(
			this);
	private LinearLayout ringUpLayout;
	private View.OnClickListener retryClickListener = new DistrictRetryClickListener(
			this);
	private View.OnClickListener ringUpClickListener = new DistrictRingUpClickListener(
			this);

	@Override
	protected void initContentView() {
		setContentView(R.layout.district_select_layout);
	}

	@Override
	protected void initData() {
		districtType = RequestType.District;
		districtLoader = new DistrictLoader<S>(districtType, this);
	}

	@Override
	protected void findViews() {
		titleBar.getTitleView().setText("地区选择");
		titleBar.setBarBackground(R.drawable.topblue);
		titleBar.getTitleView().setTextColor(Color.WHITE);
		titleBar.getLeftButton().setVisibility(View.INVISIBLE);
		titleBar.getRightButton().setVisibility(View.INVISIBLE);

		districtListView = (XListView) findViewById(R.id.districtListView);
		ringUpLayout = (LinearLayout) findViewById(R.id.ringUpLayout);
		districtListView.setPullLoadEnable(false);
		districtListView.setPullRefreshEnable(true);
	}

	@Override
	protected void setListeners() {
		districtListView.setRefreshListener(pullListener, 1001);
		errorView.setRetryListener(retryClickListener);
		ringUpLayout.setOnClickListener(ringUpClickListener);
	}

	@Override
	protected void initViews() {
		showLoading();
		loadData();
	}

	@Override
	protected void release() {

	}

	private void loadData() {
		// No mode is set before this first call, so it runs with the loader's initial params;
		// retries set mode 0 explicitly.
		districtLoader.execute();
	}

	final void retryLoad() {
		if (com.obdera.framework.util.NetUtil.isNetworkAvailable(context)) {
			hideErrorView();
			districtLoader.setParams(new int[] { 0 });
			districtLoader.execute();
		} else {
			// When offline, the list is replaced by the error view even if provinces are already
			// shown.
			hideLoading();
			districtListView.setVisibility(View.GONE);
			showErrorView();
			errorView.setMessage("网络中断，请连接网络");
		}
	}

	private void showProvinces(List<Province> provinces) {
		districtListView.setVisibility(View.VISIBLE);
		// The adapter and its province click listener are created once; later results only swap
		// the data.
		if (districtAdapter == null) {
			districtAdapter = new DistrictAdapter(context, provinces);
			districtListView.setAdapter(districtAdapter);
			districtAdapter
					.setOnProvinceClickListener(new DistrictItemClickListener(this));
		} else {
			districtAdapter.setData(provinces);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean shouldConsume = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never closes the screen directly: it opens an exit confirmation and the key is
			// consumed.
			DialogHelper.showExitConfirm(context);
		} else {
			shouldConsume = super.onKeyDown(keyCode, event);
		}

		return shouldConsume;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onQueryResult(RequestResult result) {
		if (result.getMode() == 1) {
			if (result.isSuccess()) {
				List districtList = result.getData();
				// A null list leaves the refresh state, the loading view and hasData untouched.
				if (districtList != null) {
					hasData = true;
					if (refreshing) {
						districtListView.stopRefresh();
						refreshing = false;
					} else {
						hideLoading();
						districtListView.stopRefresh();
					}
					showProvinces(districtList);
				}
			} else {
				hasData = false;
				// A failed mode 1 load clears hasData and retries in mode 0, so a successful retry
				// still fills the list.
				retryLoad();
			}

		} else if (result.getMode() == 0) {
			hideLoading();
			if (result.isSuccess()) {
				if (refreshing) {
					districtListView.stopRefresh();
					refreshing = false;
				} else {
					hideLoading();
				}
				List list = result.getData();
				if (list != null) {
					// Only the first element is read, and its "code" decides the outcome. "0"
					// shows the Provinces entry and "-1" shows a not-found toast. Any other code
					// shows the error view only when nothing has loaded yet.
					Map map = (Map) list.get(0);
					String code = (String) map.get("code");
					if ("0".equals(code)) {
						List<Province> provinces = (List<Province>) map
								.get("Provinces");
						showProvinces(provinces);
					} else if ("-1".equals(code)) {
						ToastUtils.showText(context, "找不到地区");
					} else {
						if (!hasData) {
							districtListView.setVisibility(View.GONE);
							showErrorView();
							errorView.setMessage("数据加载失败");
						}
					}
				}
			} else {
				// A failed pull refresh only ends the refresh and shows a toast; a failed plain
				// load shows the error view unless data was loaded before.
				if (refreshing) {
					districtListView.stopRefresh();
					refreshing = false;
					ToastUtils.showText(context, "更新失败");
				} else {
					hideLoading();
					if (!hasData) {
						districtListView.setVisibility(View.GONE);
						showErrorView();
						errorView.setMessage("数据加载失败");
					}
				}
			}

		}
	}

}
