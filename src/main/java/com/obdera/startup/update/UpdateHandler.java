/*
 * Receives message 11112 carrying an UpdateInfo, stores it on the updater and shows the update
 * dialog. When the source is "SPLASH", the dialog appears only if UpdateTimeUtil.isUpdateTime
 * accepts the migrate time; for any other source it always appears.
 */
package com.obdera.startup.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final Updater updater;

    UpdateHandler(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11112) {
            updater.updateInfo = (UpdateInfo) msg.obj;
            String description = updater.updateInfo.getDescription();
            String version = updater.updateInfo.getVersionName();
            long migrateTime = 0;

            String migrateTimeText = updater.updateInfo.getMigrateTime();
            if (migrateTimeText != null && !migrateTimeText.equals("")) {
                // A null or empty migrate time is passed as 0; non-numeric text makes parseLong
                // throw.
                migrateTime = Long.parseLong(updater.updateInfo.getMigrateTime());

            }
            // 启动页更新
            if (updater.source.equals("SPLASH")) {// 启动页更新
                if (UpdateTimeUtil.isUpdateTime(migrateTime)) {
                    updater.showUpdateDialog(description, version);
                }
            } else {// 设置页更新
                updater.showUpdateDialog(description, version);
            }

        }
    }
}
