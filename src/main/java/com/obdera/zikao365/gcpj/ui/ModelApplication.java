/*
 * Application startup: after the base setup it clears the uid, caches the app key in AppConstants
 * and initialises screen measurements. It also turns off debug mode in the courseware and player
 * settings, and starts a statistics task on a new thread. Configuration is loaded from
 * "config.properties".
 */
package com.obdera.zikao365.gcpj.ui;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.CwarePackageSettings;
import com.obdera.framework.async.TaskRunnable;
import com.obdera.framework.util.ConfigLoader;
import com.obdera.framework.util.StorageUtils;
import com.obdera.zikao365.gcpj.config.AppConstants;
import com.obdera.zikao365.gcpj.data.QuestionStore.StatisticsTask;
import com.obdera.zikao365.gcpj.util.ScreenUtils;

public class ModelApplication extends BaseApplication {
	@Override
	protected void initConfig() {
	}

	@Override
	protected void initCrashHandler() {
	}


	@Override
	public void onCreate() {
		super.onCreate();
		initAppStatics();
		ScreenUtils.init(this);
		CwarePackageSettings.getInstance().setDebugMode(false);
		PlayerSettings.getInstance().setDebugMode(false);
		StatisticsTask task = new StatisticsTask(this);
		// Runs on its own thread, so onCreate returns without waiting for the statistics task.
		new Thread(new TaskRunnable(task)).start();
	}

	//加载config文件
	@Override
	protected void loadConfigFile() {
		ConfigLoader.getInstance().load(context, "config.properties");
	}

	private void initAppStatics() {
		uid = "";
		// Cached here so other code can read the key through AppConstants.appKey.
		AppConstants.appKey = StorageUtils.getAppKey(context);
	}
}
