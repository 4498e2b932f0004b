package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import android.widget.ExpandableListView;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;

/**
 * A tapped course opens its chapters, subject to the subject's expiry date and the course being opened.
 */
class CourseChildClickListener implements ExpandableListView.OnChildClickListener {
    final CourseActivity<?> activity;

    CourseChildClickListener(CourseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition indexes subjects directly, so this list must follow the adapter's group
        // order.
        CourseCatalog subject = activity.subjects.get(groupPosition);
        activity.openVideo(subject, subject.getDetails().get(childPosition));
        // true marks the click as handled, so the list takes no default action.
        return true;
    }
}
