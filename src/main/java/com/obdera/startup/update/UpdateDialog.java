/*
 * Update prompt dialog inflated from update_layout with its theme style. The constructor looks up
 * the version, description, update and close views and stores them in a ViewHolder, which callers
 * fill and wire through getViewHolder.
 */
package com.obdera.startup.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;

/**
 * 升级提示窗口(布局update_layout)：版本号、新版本描述、更新按钮、关闭按钮
 */
public class UpdateDialog extends Dialog {

	public static class ViewHolder {
		public TextView versionView;
		public TextView descriptionView;
		public Button updateButton;
		public View cancelButton;
	}

	private final ViewHolder holder = new ViewHolder();

	public UpdateDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.update_layout);
		holder.versionView = (TextView) findViewById(R.id.update_version);
		holder.descriptionView = (TextView) findViewById(R.id.update_message);
		holder.updateButton = (Button) findViewById(R.id.update_btn);
		holder.cancelButton = findViewById(R.id.update_close);
	}

	public ViewHolder getViewHolder() {
		return holder;
	}

	/** 是否可用返回键或点击窗口外关闭 */
	public void setDismissible(boolean dismissible) {
		setCancelable(dismissible);
		setCanceledOnTouchOutside(dismissible);
	}

	/** 强制升级：不提供关闭按钮 */
	public void setForceUpdate() {
		// Only hides the close view; pair it with setDismissible(false) so that Back and outside
		// taps cannot close the dialog either.
		holder.cancelButton.setVisibility(View.GONE);
	}
}
