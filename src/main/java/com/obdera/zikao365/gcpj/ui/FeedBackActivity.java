/*
 * Collects a phone number and feedback text, checks the text, and sends both through
 * FeedBackSubmitter when the device is online. buildFormData encodes the check result in the map
 * size: one message entry under KEY_INFO when the text fails, or phone and content entries when it
 * passes. submitFeedback branches on that size. The back key, the title bar's left button and a
 * left-to-right swipe all close the screen with the same exit animation.
 */
package com.obdera.zikao365.gcpj.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.ToastUtils;
import com.obdera.startup.feedback.entity.FeedBackRequest;
import com.obdera.startup.feedback.task.FeedBackSubmitter;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.util.SwipeDetector;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseModelActivity {

    public static String KEY_INFO = "info";

    public static String KEY_PHONE = "phone";

    public static String KEY_CONTENT = "content";

    /**
     * 输入电话
     */
    private EditText phoneEditText;

    private EditText contentEditText;

    private Map<String, String> formData = new HashMap<String, String>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.feedback_layout);
    }

    @Override
    protected void initData() {
        titleBar.getTitleView().setText("意见反馈");
        titleBar.getRightButton().setBackgroundResource(R.drawable.submit_selector);
    }

    @Override
    protected void findViews() {
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        contentEditText = (EditText) findViewById(R.id.contentEditText);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();

            }
        });

    }
    
    @Override
    protected void initViews() {
    	
    }

    /**
     * 提交
     */
    final void submitFeedback() {
        // When offline, nothing is built and only a network toast shows. formData is replaced on
        // every attempt, so no result from an earlier try remains.
        if (NetUtil.isConnected(this)) {
            formData = buildFormData();
            if (formData.size() > 1) {
                new FeedBackSubmitter(context)
                        .submit(new FeedBackRequest(formData
                                .get(KEY_CONTENT), formData.get(KEY_PHONE)));
            } else {
            	ToastUtils.showMessage(context, formData.get(KEY_INFO));
            }
        } else {
        	ToastUtils.showMessage(context, "请检查您的网络连接");
        }
    }

    /**
     * 构建表单数据
     */
    public Map<String, String> buildFormData() {
        Map<String, String> form = new HashMap<String, String>();
        String phone = getPhone();
        String content = getContent();

        // Length checks use the text after trimming and removing spaces, so "ab cd" becomes
        // "abcd", 4 characters, and fails the minimum of 6. Lengths from 6 to 300 pass. The phone
        // is not checked and may be empty.
        if (TextUtils.isEmpty(content)) {
            form.put(KEY_INFO, "请填写反馈信息，谢谢您的支持");
        } else if (300 < content.length()) {
            form.put(KEY_INFO, "内容字数不能大于300个");
        }else if (6 > content.length()){
        	form.put(KEY_INFO, "内容字数不能小于6个");
        }else {
            form.put(KEY_PHONE, phone);
            form.put(KEY_CONTENT, content);
        }
        return form;

    }

    public String getPhone() {

        // Removes every space, inner ones included, after trimming; other whitespace inside the
        // text, such as tabs, stays.
        String phone = phoneEditText.getEditableText().toString().trim();
        if (phone.contains(" ")) {
            phone = phone.replace(" ", "");
        }
        return phone;
    }

    public String getContent() {
        String msg = contentEditText.getEditableText().toString().trim();
        if (msg.contains(" ")) {
            msg = msg.replace(" ", "");
        }
        return msg;
    }

    /***
     * 关闭当前Activity
     */
    final void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.anim_right_in);
    }

    /**
     * 处理手势事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a left-to-right swipe acts, and a handled swipe is consumed before child views see
        // it.
        if (SwipeDetector.handleSwipe(ev, new SwipeDetector.SwipeCallback() {

            @Override
            public void swipeUpToDown() {

            }

            @Override
            public void swipeLeftToRight() {
                closeActivity();
            }

            @Override
            public void swipeRightToLeft() {

            }

            @Override
            public void swipeDownToUp() {

            }
        })) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按钮事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed after the screen closes.
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            closeActivity();
        }

        return isBack ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {

    }

}
