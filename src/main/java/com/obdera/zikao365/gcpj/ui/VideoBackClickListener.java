package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import com.obdera.zikao365.gcpj.R;

/**
 * Back button of the chapter screen; closes it like the back key.
 */
class VideoBackClickListener implements View.OnClickListener {
    final VideoActivity<?> activity;

    VideoBackClickListener(VideoActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called after finish: no enter animation, and anim_right_in as the exit transition.
        activity.overridePendingTransition(0, R.anim.anim_right_in);
    }
}
