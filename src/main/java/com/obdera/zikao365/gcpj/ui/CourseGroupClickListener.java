package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Remembers the tapped subject; the list then opens or closes it as usual.
 */
class CourseGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CourseActivity<?> activity;

    CourseGroupClickListener(CourseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        activity.selectedIndex = groupPosition;
        // false lets the list expand or collapse the group itself; true would block that.
        return false;
    }
}
