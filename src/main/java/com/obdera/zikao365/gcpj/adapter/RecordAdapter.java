/*
 * Backs an expandable list of study records in which every record is both group i and the single
 * child of group i. Group rows use CourseGroupHolder, with the expanded state passed as selected
 * before the data. The child row binds the same CourseCatalog into a RecordChildHolder as its
 * group data. setData swaps the list and redraws it; ids are positions.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.widget.CourseGroupHolder;
import com.obdera.zikao365.gcpj.widget.RecordChildHolder;

import java.util.List;

/**
 * Study record list: each course record is a group row with its name, and its one child row
 * shows the record's totals; getChild returns the record itself.
 */
public class RecordAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CourseCatalog> records;

    public RecordAdapter(Context context, List<CourseCatalog> records) {
        this.context = context;
        this.records = records;
    }

    public void setData(List<CourseCatalog> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list shows as empty; every other method assumes records is set.
        return records == null ? 0 : records.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at 1 even for a record with nothing to show, so every group expands to exactly one
        // totals row.
        return 1;
    }

    @Override
    public CourseCatalog getGroup(int groupPosition) {
        return records.get(groupPosition);
    }

    @Override
    public CourseCatalog getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because 0 is the only child.
        return records.get(groupPosition);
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
        RecordChildHolder holder;
        if (convertView != null && convertView.getTag() instanceof RecordChildHolder) {
            holder = (RecordChildHolder) convertView.getTag();
        } else {
            holder = new RecordChildHolder(context);
        }
        // Both positions are passed; childPosition is always 0 here.
        holder.setPosition(groupPosition, childPosition);
        // The record goes into the group slot, with null for the child slot.
        holder.setData(getChild(groupPosition, childPosition), null);
        return holder.getView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets the host react to taps on the totals row.
        return true;
    }
}
