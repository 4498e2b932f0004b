package com.obdera.zikao365.gcpj.ui;

import android.view.View;

/**
 * Retry button of the error view on the course screen; reloads the subjects from the server.
 */
class NetErrorRetryListener implements View.OnClickListener {
    final CourseActivity<?> activity;

    NetErrorRetryListener(CourseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same reload as a pull on the course list.
        activity.refreshData();
    }
}
