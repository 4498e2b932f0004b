/*
 * Progress dialog whose layout is set in initContent. initViews starts the rotation animation on
 * its image once the dialog is created. setMessage changes the text and needs the dialog already
 * created so that the view can be found.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.util.TutorialAnimator;

/**
 * 自定义的加载进度提示框
 * 
 * 
 */

public class LoadingDialog extends BaseDialog {

	private Context context;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public void initContent() {
		setContentView(R.layout.custom_progress_dialog);
	}

	@Override
	public void initViews() {
		ImageView iv = (ImageView) this.findViewById(R.id.loadingImageView);
		TutorialAnimator.playRotate(context, iv);
	}

	public void setMessage(CharSequence message) {
		TextView tv = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
		tv.setText(message);
	}
}
