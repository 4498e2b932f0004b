package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Download tab list: subjects that have downloads as groups, their courses as children. The
 * subject last played (videoPosId) gets the "last played" icon.
 */
public class DownloadCourseAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<CourseCatalog> subjects;
    private ArrayList<List<CourseDetail>> cwaresBySubject;
    private String videoPosId;

    public DownloadCourseAdapter(Context context, ArrayList<CourseCatalog> subjects,
                                 ArrayList<List<CourseDetail>> cwaresBySubject, String videoPosId) {
        this.context = context;
        this.subjects = subjects;
        this.cwaresBySubject = cwaresBySubject;
        this.videoPosId = videoPosId;
    }

    @Override
    public int getGroupCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        GroupHolder holder;
        if (convertView != null && convertView.getTag() instanceof GroupHolder) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_group_item, null);
            holder = new GroupHolder();
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_left);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        }
        CourseCatalog subject = getGroup(groupPosition);
        if (videoPosId != null && videoPosId.equals(subject.getTitle())) {
            holder.playIcon.setImageResource(R.drawable.course_listicon_play_last);
        } else {
            holder.playIcon.setImageResource(R.drawable.course_listicon_play_normal);
        }
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.arrow_down);
        } else {
            holder.arrowView.setImageResource(R.drawable.course_list_arrow_normal);
        }
        holder.nameView.setText(subject.getCover());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder holder;
        if (convertView != null && convertView.getTag() instanceof ChildHolder) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_child_item, null);
            holder = new ChildHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        holder.nameView.setText(getChild(groupPosition, childPosition).getTeacher());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupHolder {
        ImageView playIcon;
        TextView nameView;
        ImageView arrowView;
    }

    static class ChildHolder {
        TextView nameView;
    }
}
