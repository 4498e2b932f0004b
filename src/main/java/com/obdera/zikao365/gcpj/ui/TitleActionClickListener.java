package com.obdera.zikao365.gcpj.ui;

import android.content.Intent;
import android.view.View;
import com.obdera.zikao365.gcpj.R;

/**
 * Right title button of the course screen; opens the settings, whose logout answers RESULT_OK (see onActivityResult).
 */
class TitleActionClickListener implements View.OnClickListener {
    final CourseActivity<?> activity;

    TitleActionClickListener(CourseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Request code 0 is what onActivityResult receives; the settings screen's logout answers
        // RESULT_OK to it.
        activity.startActivityForResult(new Intent(activity, SettingActivity.class), 0);
        // When this screen sits in a parent activity, the transition is set on that parent;
        // otherwise none is set.
        if (activity.getParent() != null) {
            activity.getParent().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
        }
    }
}
