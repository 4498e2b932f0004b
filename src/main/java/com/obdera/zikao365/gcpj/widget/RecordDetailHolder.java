/*
 * updateView fills the row from the group CourseInfo: its name and a scored or not-scored label.
 * With no group, both texts are left as they were.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.CourseInfo;

/**
 * Row that shows a knowledge point's name and whether it scored.
 */
public class RecordDetailHolder extends BaseItemView<CourseInfo, Object> {
    TextView nameView;
    TextView scoreView;

    public RecordDetailHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.record_detail_item, null);
        nameView = (TextView) view.findViewById(R.id.name);
        scoreView = (TextView) view.findViewById(R.id.score);
        return view;
    }

    @Override
    public void updateView() {
        CourseInfo data = getGroup();
        if (data != null) {
            nameView.setText(data.getName());
            // 分数
            if ("1".equals(data.getScore())) {
                scoreView.setText("已得分");
            } else {
                scoreView.setText("未得分");
            }
        }
    }
}
