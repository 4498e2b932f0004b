/*
 * updateView reads the child CourseDetail, sets its name and picks the text color by level. With
 * no child, the row keeps whatever it showed before.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.CourseDetail;

/**
 * Child row of the course list that shows the name of one CourseDetail.
 */
public class CourseItemHolder extends BaseItemView<Object, CourseDetail> {
    TextView nameView;

    public CourseItemHolder(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.course_child_item, null);
        nameView = (TextView) view.findViewById(R.id.name);
        return view;
    }

    @Override
    public void updateView() {
        CourseDetail courseDetail = getChild();
        if (courseDetail != null) {
            // Only the level string "1" gets the darker gray; any other level, null included, gets
            // the lighter one, because equals is called on the literal.
            if ("1".equals(courseDetail.getLevel())) {
                nameView.setTextColor(Color.parseColor("#585858"));
            } else {
                nameView.setTextColor(Color.parseColor("#b9b9b9"));
            }

            nameView.setText(courseDetail.getName());

        }
    }

}
