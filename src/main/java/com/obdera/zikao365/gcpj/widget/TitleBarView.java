/*
 * Title bar built from the titlebar layout. createView inflates it and fills the back button,
 * title and action button fields inherited from BaseTitleBar.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.util.ViewUtils;
import com.obdera.zikao365.gcpj.R;

/**
 * 自定义标题栏
 */
public class TitleBarView extends BaseTitleBar {

    public TitleBarView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View v = View.inflate(context, R.layout.titlebar, null);
        backButton = (Button) v.findViewById(R.id.backButton);
        titleView = (TextView) v.findViewById(R.id.titlebarTextView);
        actionButton = (Button) v.findViewById(R.id.actionButton);
        // Expands the back button's touch area by 100 on each side, so taps near it also count.
        ViewUtils.expandTouchArea(backButton, 100,100,100,100);
        return v;
    }

}
