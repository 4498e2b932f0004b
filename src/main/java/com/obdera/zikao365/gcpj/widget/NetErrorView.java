/*
 * Network error screen built in code: a RelativeLayout with a retry button centered in it and,
 * above the button, a message label whose top compound drawable is the error icon. createView must
 * run before setMessage, setRetryListener or setIcon, because it creates the views they write to.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.util.ScreenUtils;

/**
 * 网络错误提示View
 */
public class NetErrorView extends BaseErrorView {

    private TextView messageView;
    private Button retryButton;

    public NetErrorView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        RelativeLayout errorLayout = new RelativeLayout(context);
        initMessage();
        errorLayout.addView(messageView);
        initRetry();
        errorLayout.addView(retryButton);
        return errorLayout;
    }

    private void initMessage() {
        messageView = new TextView(context);
        messageView.setText("网络中断,请连接网络");
        messageView.setTextColor(Color.parseColor("#CCCCCC"));
        // setIcon writes to messageView, so it has to come after messageView is created at the top
        // of this method.
        setIcon(R.drawable.load_err);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 1189 is the id given to retryButton in initRetry, so the message sits right above the
        // button. RelativeLayout resolves the rule at layout time, after both views are added.
        params.addRule(RelativeLayout.ABOVE, 1189);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageView.setCompoundDrawablePadding(dipToPx(15));
        messageView.setLayoutParams(params);
    }

    private void initRetry() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // With ScreenUtils.scale at 2.0, dipToPx(15) gives 30 px.
        params.topMargin = dipToPx(15);
        retryButton = new Button(context);
        retryButton.setText("重试");
        retryButton.setLayoutParams(params);
        retryButton.setBackgroundResource(R.drawable.error_retry_selector);
        retryButton.setId(1189);
        retryButton.setTextColor(Color.WHITE);

    }

    public void setIcon(int resId) {
        // Only the top drawable is set; the left, right and bottom ones are cleared to null.
        messageView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ScreenUtils.getDrawable(resId),null,null);
    }


    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    private int dipToPx(int dip) {
        return (int) (dip * ScreenUtils.scale);
    }
}
