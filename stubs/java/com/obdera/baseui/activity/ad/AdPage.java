// Stand-in for the maker's ad page: shows the ad address full screen in a WebView until dismissed.
package com.obdera.baseui.activity.ad;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class AdPage {

	private final Context context;

	private final String url;

	private Dialog dialog;

	public AdPage(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void show() {
		WebView webView = new WebView(context);
		webView.loadUrl(url);
		dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(webView);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
