/*
 * Shows one video entry, taken from the CwareChapter passed as the group. createView inflates the
 * video_item layout and keeps its four widgets. updateView asks PaperDao for the download state
 * and the saved play position, then fills in the download icon, watched percentage, name and
 * length.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.framework.util.TimeUtil;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.entity.PageExtra;

public class VideoItemView extends BaseItemView<CwareChapter, Object> {

	TextView nameText;
	ImageView downStateView;
	TextView lengthText, percentText;

	public VideoItemView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View v = LayoutInflater.from(context).inflate(R.layout.video_item, null);
		nameText = (TextView) v.findViewById(R.id.name);
		downStateView = (ImageView) v.findViewById(R.id.downState);
		lengthText = (TextView) v.findViewById(R.id.length);
		percentText = (TextView) v.findViewById(R.id.percent_time);
		return v;
	}

	@Override
	public void updateView() {
		CwareChapter video = getGroup();
		// If any lookup throws, the remaining steps are skipped and the length text is cleared, so
		// the name may keep its earlier text.
		try {
			int state = PaperDao.instance.getDownloadState(video.getCwareId(), video.getVideoId());
			// The download icon is hidden only when the DAO returns -1.
			if (state != -1) {
				downStateView.setVisibility(View.VISIBLE);
			} else {
				downStateView.setVisibility(View.GONE);
			}
			int progress = PaperDao.instance.queryPlayPosition(video.getVideoId(), video.getCwareId(), PageExtra.getMemberId(), PageExtra.getProvinceCode());
			// Integer division truncates the stored position to whole seconds before it becomes a
			// float, e.g. 90500 gives 90.0.
			float watchTime = progress / 1000;
			// Shown only for a started, unfinished video of nonzero length; e.g. 90 s of 300 s
			// gives round(300) / 10 = 30.0%.
			if (progress > 0 && video.getLength() != 0 && watchTime < video.getLength()) {
				// watched share of the total length, with one decimal place
				double perTime = Math.round(watchTime / video.getLength() * 1000) / 10.0;
				percentText.setVisibility(View.VISIBLE);
				percentText.setText(perTime + "%");
			} else {
				percentText.setVisibility(View.GONE);
			}

			nameText.setText(video.getName());
			lengthText.setText(TimeUtil.formatSeconds(video.getLength()) + "''");
		} catch (Exception e) {
			lengthText.setText("");
			e.printStackTrace();
		}
	}

}
