/*
 * Backs an expandable list with two parallel lists: subjects[i] is group i, and
 * cwaresBySubject.get(i) holds its children. Both lists must therefore share the same order, with
 * one child-list entry for every subject. Group rows use CourseGroupHolder, with the expanded
 * state passed as selected. Child rows inflate download_child_item once per row view and show the
 * course name. Ids are plain positions, which is why hasStableIds is false.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.widget.CourseGroupHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Download tab list: subjects that have downloads as groups (drawn as the course list draws them,
 * the subject last played with its own icon), their courses as children.
 */
public class DownloadCourseAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<CourseCatalog> subjects;
    private ArrayList<List<CourseDetail>> cwaresBySubject;

    public DownloadCourseAdapter(Context context, ArrayList<CourseCatalog> subjects,
                                 ArrayList<List<CourseDetail>> cwaresBySubject, String lastPlayId) {
        this.context = context;
        this.subjects = subjects;
        this.cwaresBySubject = cwaresBySubject;
    }

    @Override
    public int getGroupCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null entry shows the subject with no children, but cwaresBySubject must still be as
        // long as subjects, or get throws.
        List<CourseDetail> cwares = cwaresBySubject.get(groupPosition);
        return cwares == null ? 0 : cwares.size();
    }

    @Override
    public CourseCatalog getGroup(int groupPosition) {
        return subjects.get(groupPosition);
    }

    @Override
    public CourseDetail getChild(int groupPosition, int childPosition) {
        return cwaresBySubject.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseGroupHolder holder;
        // A recycled view is reused only when its tag is a CourseGroupHolder; otherwise a new
        // holder is made and its view is returned.
        if (convertView != null && convertView.getTag() instanceof CourseGroupHolder) {
            holder = (CourseGroupHolder) convertView.getTag();
        } else {
            holder = new CourseGroupHolder(context);
        }
        holder.setPosition(groupPosition, 0);
        holder.setSelected(isExpanded);
        holder.setData(getGroup(groupPosition), null);
        return holder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder holder;
        // The tag test keeps a view of another row type from being reused here; the holder is
        // stored as the tag on first inflation, so later calls skip findViewById.
        if (convertView != null && convertView.getTag() instanceof ChildHolder) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_child_item, null);
            holder = new ChildHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        holder.nameView.setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are clickable, so the host's child click listener fires for course rows.
        return true;
    }

    static class ChildHolder {
        TextView nameView;
    }
}
