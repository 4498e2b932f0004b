// Stand-in for the maker's ad page: the ad service is not rebuilt, so it shows nothing and lets the splash go on.
package com.obdera.baseui.activity.ad;

import android.content.Context;

public class AdPage {

	public AdPage(Context context, String url) {
	}

	public void show() {
	}

	public void dismiss() {
	}
}
