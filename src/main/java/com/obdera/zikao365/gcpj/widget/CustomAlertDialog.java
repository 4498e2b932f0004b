/*
 * Two-button prompt dialog that sets its layout and stretches its window to the display width.
 * setTitle and setButtons look up views in the content view, so they work only after the dialog is
 * created, which is why DialogHelper calls show first.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;

/**
 * 自定义提示框
 * 
 */
public class CustomAlertDialog extends BaseDialog {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void initContent() {
		setContentView(R.layout.custom_aler_dialog);
	}
	

	@Override
	public void initViews() {

		Window dialogWindow = this.getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Only the width is changed here: it becomes the full display width, and the window is
		// centered.
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.CENTER);

	}

	/**
	 * 统一设置两个按钮的属性
	 * 
	 * @param lis
	 * @param name1
	 * @param name2
	 */
	public void setButtons(View.OnClickListener lis, String name1, String name2) {
		// name1 labels the cancel button and name2 the call button. One listener serves both, so
		// it must tell them apart by view id, as CallClickListener and ExitClickListener do.
		Button cancleBtn = ((Button) findViewById(R.id.cancel));
		cancleBtn.setText(name1);
		cancleBtn.setOnClickListener(lis);

		Button callBtn = ((Button) findViewById(R.id.call));
		callBtn.setText(name2);
		callBtn.setOnClickListener(lis);
	}

	/**
	 * 设置提示内容
	 * 
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Writes the text into the desc view instead of the window title.
		TextView view = (TextView) this.findViewById(R.id.desc);
		view.setText(title);

	}

}
