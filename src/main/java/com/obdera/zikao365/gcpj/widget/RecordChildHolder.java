/*
 * Study-record child row for the group CourseCatalog. It shows the course minutes, the study time
 * stored locally for the current member and province, the listen count with a label chosen by
 * where the entry came from, and the last study time. Any exception while filling the row is
 * printed, and the fields not yet written keep their previous text.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.util.DateUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.StudyItem;

import java.util.Date;

public class RecordChildHolder extends BaseItemView<CourseCatalog, StudyItem> {
	TextView totalTimeView;
	TextView lastUpdateView;
	TextView loginNumView;
	TextView localStudyView;
    TextView localTipView;

	public RecordChildHolder(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.record_child_item, null);
		totalTimeView = (TextView) view.findViewById(R.id.totalTime);//总时长
		lastUpdateView = (TextView) view.findViewById(R.id.last_updateTime);//最后学习时间
		loginNumView = (TextView) view.findViewById(R.id.loginNum);//登陆次数
		localStudyView = (TextView) view.findViewById(R.id.localStudyTime);//本地学习时长
        localTipView = (TextView) view.findViewById(R.id.tv_local);
		return view;
	}

	@Override
	public void updateView() {
		CourseCatalog data = getGroup();
		try {

			// instanceof is false for null, so a row with no group is left untouched.
			if (data instanceof CourseCatalog) {
				totalTimeView.setText(data.getMinutes() + "分钟");
                // Read from PaperDao on every refresh, keyed by member, course id and province.
                int userTime = PaperDao.getStudyTime(PageExtra.getMemberId(), data.getId(),PageExtra.getProvinceCode());
                // The value is shown in whole minutes once it reaches 60, otherwise in seconds:
                // 150 shows 2分钟 with the remainder dropped, and 45 shows 45秒.
                String time = userTime / 60 > 0 ? (userTime / 60) + "分钟" : userTime + "秒";
				localStudyView.setText(time);
                // Entries from the server show the general count label; the others show the local count
                // label.
                if (data.fromServer) {
                    localTipView.setText("听课次数:");
                } else {
                    localTipView.setText("本地听课次数:");
                }
				loginNumView.setText(data.getListenCount() + "次");
				String lastUpdate = data.getLastUpdate();
				// An empty lastUpdate shows the current time, round-tripped through the same format so
				// both branches display alike. A null lastUpdate goes to the else branch.
				if ("".equals(lastUpdate)) {
					// 没有记录时显示当前时间
					lastUpdateView.setText(DateUtils.toDisplayString(DateUtils.parseDate(DateUtils
                            .formatDate(new Date()))));
				} else {
					// If parsing throws, the catch below swallows it and lastUpdateView keeps its
					// previous text.
					lastUpdateView.setText(DateUtils.toDisplayString(DateUtils
                            .parseDate(lastUpdate)));
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
