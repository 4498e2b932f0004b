/*
 * Builds a full-screen popup from the exit layout. Taps on its exit and cancel buttons go to one
 * shared listener, which tells them apart by view id.
 */
package com.obdera.zikao365.gcpj.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.zikao365.gcpj.R;

public class ExitPopupWindow extends PopupWindow {

    private View contentView;
    private Button exitButton, cancelButton;

    public ExitPopupWindow(Context context, View.OnClickListener listener) {
        super(context);

        // 载入布局
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflator.inflate(R.layout.popup_exit_player, null);

        // 定位控件
        exitButton = (Button) contentView.findViewById(R.id.bt_exit);
        cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);

        // 注册事件
        exitButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);

        // 设置窗口
        this.setContentView(contentView);
        // Both sizes match the parent, so the tinted background covers the whole screen behind the
        // buttons.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB 0x44000000 is black at alpha 0x44, about 27% opacity, which dims the screen under
        // the popup.
        ColorDrawable background = new ColorDrawable(0x44000000);
        this.setBackgroundDrawable(background);
    }
}
