package com.obdera.zikao365.gcpj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.zikao365.gcpj.widget.BaseItemView;

import java.util.List;

/**
 * List adapter whose rows are BaseItemView instances: each row view carries its item view as tag,
 * and the item at a position is handed to it as the group data.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Replaces the shown items and redraws the list.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Creates the item view of one row.
     */
    protected abstract BaseItemView createItemView();

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem is never reached with null items.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemView itemView;
        // A recycled row is reused only when its tag is a BaseItemView; any other view gets a
        // fresh item view.
        if (convertView != null && convertView.getTag() instanceof BaseItemView) {
            itemView = (BaseItemView) convertView.getTag();
        } else {
            itemView = createItemView();
        }
        // Flat list: the position is the group position, child position 0, and child data null.
        itemView.setPosition(position, 0);
        itemView.setData(getItem(position), null);
        return itemView.getView();
    }
}
