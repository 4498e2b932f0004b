/*
 * Builds the loading screen in code instead of from XML. The RelativeLayout root holds a text
 * label centered in it, and above that label a smaller layout where a static icon and a spinning
 * progress bar share the same center. The icon, bar and label are inherited fields that this
 * method fills.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.util.ScreenUtils;

/**
 * 自定义加载view
 */
public class LoadingView extends BaseLoadingView {

    private RelativeLayout rootLayout;

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // The root must exist before initViews, which adds its children to it.
        rootLayout = new RelativeLayout(context);
        initViews(context);
        return rootLayout;
    }

    private void initViews(Context context) {
        RelativeLayout iconLayout = new RelativeLayout(context);
        iconLayout.setId(869);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 1999 is the id set on loadingText below, so the icon block sits directly above the
        // label. RelativeLayout resolves the rule at layout time, so the label can be added
        // afterwards.
        iconParams.addRule(RelativeLayout.ABOVE,1999);
        iconLayout.setLayoutParams(iconParams);

        RelativeLayout.LayoutParams loadImgParams = new RelativeLayout.LayoutParams(
                dipToPx(40), dipToPx(40));
        loadImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingIcon = new ImageView(context);
        loadingIcon.setImageResource(R.drawable.common_load);
        loadingIcon.setLayoutParams(loadImgParams);
        iconLayout.addView(loadingIcon);

        // The 60 dp bar is larger than the 40 dp icon, and both are centered in iconLayout, so the
        // bar surrounds the icon's area.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                dipToPx(60), dipToPx(60));
        progressBar = new ProgressBar(context);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminateDrawable(ScreenUtils.getDrawable(R.drawable.progress_rotate));
        progressBar.setId(899);
        iconLayout.addView(progressBar);

        loadingText = new TextView(context);
        loadingText.setId(1999);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textParams.topMargin = dipToPx(15);
        textParams.leftMargin = dipToPx(15);
        loadingText.setLayoutParams(textParams);
        loadingText.setTextColor(Color.parseColor("#CCCCCC"));
        loadingText.setText("加载中...");
        rootLayout.addView(iconLayout);
        rootLayout.addView(loadingText);

    }

    /**
     * Truncates toward zero: with ScreenUtils.scale at 1.5, 40 dip becomes 60 px and 15 dip
     * becomes 22 px.
     */
    public int dipToPx(int dip) {
        return (int) (dip * ScreenUtils.scale);
    }
}
