/*
 * Base for the app's dialogs. onCreate first calls initContent, where a subclass sets its content
 * view. It then calls initViews, which can look up views in that content, and only after both does
 * it call super.onCreate.
 */
package com.obdera.zikao365.gcpj.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 基本的公用类型的dialog
 */
public abstract class BaseDialog extends Dialog implements DialogInterface {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initContent();
		initViews();
		super.onCreate(savedInstanceState);
	}

	/** 设置dialog内容视图 */
	public abstract void initContent();

	/** 初始化 */
	public abstract void initViews();
}
