package com.obdera.zikao365.gcpj.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框Util
 */
public class DialogUtil {

	/**
	 * 显示对话框
	 * 
	 * @param context
	 * @param title
	 * @param items
	 * @param checkedItemPosition
	 * @param callback
	 */
	public static void showSingleChoice(Context context, CharSequence title,
			String[] items, int checkedItemPosition, ChoiceListener callback) {
		// 对话框
		new AlertDialog.Builder(context).setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(items, checkedItemPosition, new ChoiceClickListener(callback))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 选择后回调接口
	 */
	public interface ChoiceListener {
		/**
		 * Receives the index of the tapped item, starting at 0.
		 */
		void onItemSelected(int position);
	}
}
