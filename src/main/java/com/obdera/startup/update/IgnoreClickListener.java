/*
 * Handles the ignore button of the update dialog. For upgrade type "2" it exits the app. For any
 * other type it records the skipped version code, the current time and an ignore flag, then shows
 * a toast. In every case the updater is released afterwards, which clears its dialog.
 */
package com.obdera.startup.update;

import android.view.View;

import com.obdera.framework.log.Logger;
import com.obdera.framework.utils.ExitUtils;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.startup.config.StartupConfig;
import com.obdera.startup.pref.StartupPreference;

class IgnoreClickListener implements View.OnClickListener {
    final Updater updater;

    IgnoreClickListener(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View view) {
        updater.dialog.dismiss();
        if (updater.updateInfo != null) {
            if ("2".equals(updater.updateInfo.getUpgradeType())) {// 忽略的情况下，强制升级直接退出
                Logger.info("Updater", updater.context.getString(R.string.update_force));
                ExitUtils.exitApp(updater.context);
            } else {
                // The version code must be numeric text or parseInt throws. The stored skip code
                // only grows: a stored 12 with an offered 10 stays 12.
                int versionCodeTemp = Integer.parseInt(updater.updateInfo.getVersionCode());
                if (StartupConfig.getInstance().getSkipVersionCode() < versionCodeTemp) {
                    StartupConfig.getInstance().setSkipVersionCode(versionCodeTemp);
                }
                StartupPreference.getInstance().writeUpdateTime(UpdateTimeUtil.getCurrentTime());
                // 记录已忽略升级
                StartupPreference.getInstance().writeIgnore(true);

                ToastUtils.show(updater.context, "忽略后仍可在设置中手动升级");
            }
        }
        updater.release();
    }
}
