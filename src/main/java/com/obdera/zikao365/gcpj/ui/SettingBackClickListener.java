package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import com.obdera.zikao365.gcpj.R;

/**
 * Back button of the settings screen; closes it like the back key.
 */
class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Must follow finish to take effect. The first argument 0 means no enter animation.
        activity.overridePendingTransition(0, R.anim.anim_right_in);
    }
}
