/*
 * Static entry points that build a CustomAlertDialog, show it, and only then set its text and
 * buttons, because those views exist only after show. The call dialog wires CallClickListener.
 * showConfirm wires ExitClickListener, so any message passed to it leads to an app exit from the
 * button labelled 退出.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.content.Intent;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.cwarepackage.download.DownloadService;
import com.obdera.framework.app.AppExitManager;
import com.obdera.zikao365.gcpj.R;

public class DialogHelper {

	/**
	 * 显示拨打电话对话框
	 * 
	 * @param context
	 */
	public static void showCallDialog(final Context context) {
		final CustomAlertDialog dialog = new CustomAlertDialog(context,
				R.style.MyDialogStyle);
		dialog.show();
		dialog.setTitle("需要拨打客服电话?");
		dialog.setButtons(new CallClickListener(context, dialog), "取消",
				"拨打");
	}

    /**
     * 显示提示信息
     *
     * @param context
     * @param message
     */

    public static void showConfirm(final Context context, String message) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context,
                R.style.MyDialogStyle);
        dialog.show();
        dialog.setTitle(message);
        dialog.setButtons(new ExitClickListener(context, dialog), "取消",
                "退出");
    }

    /**
     * 显示退出确认框
     *
     * @param context
     */
    public static void showExitConfirm(final Context context) {
        showConfirm(context, "您真的要退出吗?");

	}

	/**
	 * Finishes every activity in the application's stack, stops the download service, then hands
	 * over to AppExitManager. The application object must be a BaseApplication, or the cast fails.
	 */
	static void exitApp(Context context) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        app.getActivityStack().finishAll();
        context.stopService(new Intent(context, DownloadService.class));
        AppExitManager.getInstance().exit();

	}

}
