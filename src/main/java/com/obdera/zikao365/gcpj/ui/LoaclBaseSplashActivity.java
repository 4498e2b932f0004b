/*
 * Runs a splash screen that either waits a delay or shows a server-supplied ad page, then calls
 * the subclass's startApp(). initData() posts the delay timer and starts an ad request, a startup
 * report and an update check. The ad parser and the updater both report back through one handler
 * with message codes. Each handled message cancels the pending timeoutTask and usually reposts it,
 * so the countdown restarts with the current splashDelay. The timedOut flag, set when the timer
 * fires, makes late ad responses drop out.
 */
package com.obdera.zikao365.gcpj.ui;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.analytics.model.AppRunInfo;
import com.obdera.analytics.model.PlatformType;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.ad.AdPage;
import com.obdera.framework.crypto.SignUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.net.task.StartupReportTask;
import com.obdera.startup.update.Updater;
import com.obdera.startup.record.LaunchRecorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashActivity的基类，子类需实现startApp()
 */
public abstract class LoaclBaseSplashActivity extends BaseActivity {
	/** 启动信息上报任务 */
	private StartupReportTask startupTask;

	/** 广告页网络地址 */
	private String adUrl = "";
	/** 广告页停留时间 */
	private String stayTime = "";
	/** 平台来源 */
	private String platformSource = "";
	/** 广告页 */
	private AdPage adHelper;
	/** 请求广告页面是否超时 */
	public boolean timedOut = false;
	/** 默认的广告延时 */
	public static int splashDelay = 3000;
	/** 处理广告加载结果 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// Any pending timer is removed before a message is handled, so a result never
				// leaves two posted copies of timeoutTask and startApp() runs once per post.
				handler.removeCallbacks(timeoutTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				// 得到网络地址
				try {
					// stayTime is in seconds, so "5" gives 5000 ms, and a non-integer value falls
					// back to 3000. splashDelay is static, so the new value also holds for later
					// instances in this process.
					splashDelay = Integer.parseInt(stayTime) * 1000;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					splashDelay = 3000;
				}
				// The ad is shown before the timer is reposted, so it stays up for the stay time
				// until timeoutTask dismisses it and calls startApp().
				adHelper = new AdPage(context, adUrl);
				adHelper.show();
				scheduleSplash();
				Logger.info(TAG, "广告页加载成功");
				break;

			case 0:
				// Message 0 covers every case where no ad is shown, and the current splashDelay is
				// simply waited again.
				scheduleSplash();
				Logger.info(TAG, "广告页加载失败");
				break;
			case 7:
				Logger.info(TAG, "强制升级，不走后面流程");
				// For message 7 no timer is posted again, so this class never calls startApp() and
				// the startup flow stops here.
				handler.removeCallbacks(timeoutTask);
				break;
			case 8:
				Logger.info(TAG, "非强制升级，继续后面流程");
				// Message 8 restarts the countdown from the moment the update check answers.
				scheduleSplash();
				break;
			default:
				scheduleSplash();
				break;
			}
		}
	};
	/** 延时结束后跳转首页 */
	private Runnable timeoutTask = new Runnable() {

		@Override
		public void run() {
			// 请求广告时间过长，不加载了
			timedOut = true;
			// adHelper is non-null only after message 1 has shown an ad, so a timeout without an
			// ad goes straight to startApp().
			if (adHelper != null)
				adHelper.dismiss();
			// 跳过广告
			startApp();
		}

	};

	/**
	 * 延时启动，默认延时3秒，可重写此方法进行自定义
	 */
	protected void scheduleSplash() {
		try {
			if(handler!=null){
				handler.postDelayed(timeoutTask, splashDelay);
			}else{
				handler.postDelayed(timeoutTask, splashDelay);
			}
		} catch (Exception e) {
			// If posting the timer throws, startApp() runs at once so the app still moves on.
			startApp();
		}
	}

	/**
	 * 跳到首页面：创建应用的APP需实现此方法
	 */
	protected abstract void startApp();

	@Override
	protected void initData() {
		// 默认平台来源
		setPlatformSource("1");
		// 记录启动信息
		recordLaunch();
		// 网络可用时请求广告
		if (NetUtil.isConnected(context)) {
			// Without a connection no ad request is made, and only the timer leads on to
			// startApp().
			requestAdvertisement();
		}
		// 延时启动
		scheduleSplash();
		// 启动上报
		reportStartup();
		// 检查更新：结果以消息7（强制升级）或8（继续）交给handler
		new Updater(context, handler, "SPLASH").checkUpdate();
	}

	/** 禁止点击返回键 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 记录启动
	 */
	private void recordLaunch() {
		// Builds one entry per launch, such as identifier#formatted-time, for the shared
		// LaunchRecorder instance.
		String launchTime = AppUtil.getAppIdentifier(context) + "#" + DateUtils.format(new Date());
		LaunchRecorder.getInstance().addRecord(launchTime);
	}

	/**
	 * 获取广告页
	 */
	protected void requestAdvertisement() {
		String appKey = AppUtil.getAppKey(context);
		String version = AppUtil.getVersionName(context);
		String time = DateUtils.format(new Date());
		if (StringUtil.isEmpty(platformSource)) {
			Logger.warn(TAG,
					"platformSource为空，广告页无法获取，请在SplashActivity中重写setPlatformSource()方法，传入平台ID");
		}
		// The signature covers appKey, platformSource, version and time, joined in that order with
		// a fixed suffix, matching the parameters sent. An empty platformSource only causes a
		// warning and is still sent.
		String pkey = SignUtil.sign(appKey + platformSource + version + time + "YOUR_PKEY_SALT");

		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("platformSource", platformSource);
		params.put("version", version);
		params.put("time", time);
		params.put("appkey", appKey);
		// 拼接广告页地址
		String adRequestUrl = StringUtil.buildUrl("https://ads.example/analysisApi/getAdvertisePage.shtm", params);

		// The request goes through the application's Volley queue. A failure only logs, leaving
		// the posted timer to start the app.
		StringRequest request = new StringRequest(adRequestUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A response that arrives after the timer has fired is dropped, so an ad never
				// appears over the main screen that startApp() has already opened.
				if (!timedOut) {
					Logger.info(TAG, "请求广告页成功，取消延迟启动，等待加载广告页...");
					if (timeoutTask != null && handler != null) {
						handler.removeCallbacks(timeoutTask);
					}
					parseAdResponse(response);
				} else {
					Logger.info(TAG, "请求广告页成功，但时间过长，不加载");
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.info(TAG, "请求广告页失败");
			}
		});

		BaseApplication.getInstance().addToRequestQueue(request);
	}

	private void parseAdResponse(String response) {
		JSONObject resObj;
		try {
			resObj = new JSONObject(response);
			// Only code "1" can lead to an ad. Any other code, a missing advertisePageInfo or
			// unparsable JSON sends message 0.
			String code = resObj.getString("code");
			if (code.equals("1")) {
				if (resObj.has("advertisePageInfo")) {
					String adPageInfo = resObj.optString("advertisePageInfo");
					// The literal text "null" is treated like an empty value.
					if (StringUtil.isEmpty(adPageInfo) || "null".equals(adPageInfo)) {
						/** 直接跳过广告，直接进行后面的事情 */
						handler.sendEmptyMessage(0);
						return;
					}
					// If advertisePageInfo is not a JSON object this throws, and the catch below
					// sends message 0.
					JSONObject adpageJson = resObj.getJSONObject("advertisePageInfo");
					// adUrl and stayTime are fields, so a key absent here keeps any earlier value.
					if (adpageJson.has("url")) {
						adUrl = adpageJson.optString("url");
					}
					if (adpageJson.has("stayTime")) {
						stayTime = adpageJson.optString("stayTime");
					}
					// 有广告地址，有停留时间
					if (!StringUtil.isEmpty(adUrl) && !StringUtil.isEmpty(stayTime)) {
						// 展示广告
						handler.sendEmptyMessage(1);
					} else {
						// 无广告，继续启动流程
						handler.sendEmptyMessage(0);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	/** 设置平台来源 */
	protected void setPlatformSource(String platformSource) {
		this.platformSource = platformSource;
	}

	/** 启动项上报 */
	private void reportStartup() {
		// 得到系统应用内的run数据
		AppRunInfo instance;
		// A report is built and started only when the platform source is "1"; any other value
		// returns without one.
		if ("1".equals(platformSource)) {
			instance = new AppRunInfo(this, PlatformType.ANDROID_MOBILE);
		} else if (!"1".equals(platformSource)) {
			return;
		} else {
			instance = new AppRunInfo(this, PlatformType.ANDROID_MOBILE);
		}
		List<AppRunInfo> arrayList = new ArrayList<AppRunInfo>();
		arrayList.add(instance);
		// 创建启动上报的信息
		String asJson = buildReportJson(arrayList);
		// 进行上报
		startupTask = new StartupReportTask(asJson, context);
		startupTask.start();
	}

	/** 打包启动上报信息 */
	public String buildReportJson(List<AppRunInfo> logs) {
		JSONObject root = new JSONObject();
		JSONObject phoneObject = new JSONObject();
		JSONObject temp = new JSONObject();
		// Device fields come from the first entry only, so an empty list throws here, outside the
		// try.
		AppRunInfo firstLog = logs.get(0);
		// 存放APP统计的数组
		JSONArray apprunArray = new JSONArray();
		try {
			phoneObject.put("brand", firstLog.getBrand());
			phoneObject.put("deviceid", firstLog.getDeviceId());
			phoneObject.put("platform", firstLog.getPlatform());
			phoneObject.put("resolution", firstLog.getResolution());
			phoneObject.put("version", firstLog.getVersion());
			root.put("phone", phoneObject);
			// 遍历所有log信息
			for (AppRunInfo log : logs) {
				// Each log adds one apprun entry; reportStartup() passes a single entry.
				temp = new JSONObject();
				temp.put("appversion", log.getAppVersion());
				temp.put("network", log.getNetwork());
				temp.put("operatorer", log.getOperator());
				temp.put("runtime", log.getRuntime());
				temp.put("uid", log.getUid());
				apprunArray.put(temp);
			}
			root.put("apprun", apprunArray);
		} catch (JSONException e) {
			// A JSONException stops filling, and the partly built root is still returned.
			e.printStackTrace();
		}
		return root.toString();
	}
}
