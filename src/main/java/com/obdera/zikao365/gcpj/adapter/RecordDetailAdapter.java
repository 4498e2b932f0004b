/*
 * Lists one course's point results, with each CourseInfo row drawn by a RecordDetailHolder created
 * through BaseListAdapter's item-view hook.
 */
package com.obdera.zikao365.gcpj.adapter;

import android.content.Context;

import com.obdera.zikao365.gcpj.entity.CourseInfo;
import com.obdera.zikao365.gcpj.widget.BaseItemView;
import com.obdera.zikao365.gcpj.widget.RecordDetailHolder;

import java.util.List;

/**
 * Point results of one course on the record detail screen.
 */
public class RecordDetailAdapter extends BaseListAdapter<CourseInfo> {

    private Context context;

    public RecordDetailAdapter(Context context, List<CourseInfo> items) {
        super(items);
        this.context = context;
    }

    @Override
    protected BaseItemView createItemView() {
        // BaseListAdapter calls this only when the offered view's tag is not a BaseItemView.
        return new RecordDetailHolder(context);
    }
}
