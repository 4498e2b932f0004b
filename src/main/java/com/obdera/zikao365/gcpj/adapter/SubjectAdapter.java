/*
 * Backs the course tab's expandable list directly from the subject objects: group i is
 * subjects[i], and its children are read from that subject's getDetails list each time they are
 * needed. Editing a subject's details and then calling notifyDataSetChanged therefore updates the
 * rows. Groups use CourseGroupHolder and children use CourseItemHolder, each reused only when the
 * recycled view carries a matching tag. setData swaps the whole list; ids are positions.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.widget.CourseGroupHolder;
import com.obdera.zikao365.gcpj.widget.CourseItemHolder;

import java.util.List;

/**
 * Course tab list: each subject is a group, and its courses (the subject's details) are the
 * children.
 */
public class SubjectAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CourseCatalog> subjects;

    public SubjectAdapter(Context context, List<CourseCatalog> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    public void setData(List<CourseCatalog> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list shows as empty, but the other methods assume subjects is set.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A subject whose details list is null shows as a group with no children.
        List<CourseDetail> details = subjects.get(groupPosition).getDetails();
        return details == null ? 0 : details.size();
    }

    @Override
    public CourseCatalog getGroup(int groupPosition) {
        return subjects.get(groupPosition);
    }

    @Override
    public CourseDetail getChild(int groupPosition, int childPosition) {
        return subjects.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are only the child index, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseGroupHolder holder;
        if (convertView != null && convertView.getTag() instanceof CourseGroupHolder) {
            holder = (CourseGroupHolder) convertView.getTag();
        } else {
            holder = new CourseGroupHolder(context);
        }
        holder.setPosition(groupPosition, 0);
        // The open state picks the arrow, so it is set before setData redraws the row.
        holder.setSelected(isExpanded);
        holder.setData(getGroup(groupPosition), null);
        return holder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CourseItemHolder holder;
        if (convertView != null && convertView.getTag() instanceof CourseItemHolder) {
            holder = (CourseItemHolder) convertView.getTag();
        } else {
            holder = new CourseItemHolder(context);
        }
        holder.setPosition(groupPosition, childPosition);
        // The course goes into the child slot with null for the group, the reverse of the group
        // rows.
        holder.setData(null, getChild(groupPosition, childPosition));
        return holder.getView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are clickable, so the host's child click listener receives course taps.
        return true;
    }
}
