/*
 * Opens the download screen for the tapped course, passing its course and subject.
 */
package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tapped course of the download list opens its download screen.
 */
class DownloadChildClickListener implements ExpandableListView.OnChildClickListener {
    final DownloadCoursesActivity activity;

    DownloadChildClickListener(DownloadCoursesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // subjects and cwaresBySubject are filled together, so one groupPosition picks matching
        // entries; returning true marks the click handled.
        activity.openDownloadVideo(activity.cwaresBySubject.get(groupPosition).get(childPosition),
                activity.subjects.get(groupPosition));
        return true;
    }
}
