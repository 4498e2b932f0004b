/*
 * Decides from a fetched UpdateInfo whether an update is needed and, if so, passes the info to the
 * updater's handler to show the dialog. It then posts 7 to the UI handler for a forced update and
 * 8 otherwise; a failed check also posts 8.
 */
package com.obdera.startup.update;

import android.os.Message;

import com.obdera.framework.utils.DeviceUtil;
import com.obdera.framework.util.ToastUtils;

/**
 * Description:<br>
 * 处理检查更新结果 <br>
 */
class UpdateResultHandler implements UpdateCallback {

    final Updater updater;

    UpdateResultHandler(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void onSuccess(UpdateInfo info) {
        // 服务器版本号高于当前版本号时需要更新
        boolean status = false;
        if (info != null) {
            if (!"0".equals(info.getUpgradeType())) {
                int vcode = Integer.parseInt(info.getVersionCode());
                int cur_code = DeviceUtil.getVersionCode(updater.context);
                // An update is needed only when the type is not "0" and the server code is greater
                // than the installed code. For example, 15 against an installed 14 is needed,
                // while 14 against 14 is not.
                status = vcode > cur_code;
            }

            if (status == false && updater.source.equals("SETTING")) {
                ToastUtils.show(updater.context.getApplicationContext(), "已是最新版本");
            } else if(status){
                Message message = new Message();
                message.obj=info;
                message.what=11112;
                // handleMessage is called directly rather than sent, so the dialog is shown
                // synchronously on the calling thread.
                updater.handler.handleMessage(message);
            }
            if (updater.uiHandler != null) {

                if ("2".equals(info.getUpgradeType()) && status == true) {
                    // 强制更新
                    updater.uiHandler.sendEmptyMessage(7);
                } else {
                    // 无需强制更新
                    updater.uiHandler.sendEmptyMessage(8);
                }

            }
        }

    }

    @Override
    public void onFailure() {
        // 获取更新信息失败时按无需强制更新处理
        if (updater.uiHandler != null) {
            updater.uiHandler.sendEmptyMessage(8);
        }
    }

}
