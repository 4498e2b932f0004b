/*
 * Group row of the course list: createView builds it and updateView refreshes it from the group
 * CourseCatalog. Each refresh reads the last played id for the current member and province, and a
 * row whose id matches gets the last-played icon. It also picks the arrow from the selection state
 * and the child list, then shows the name.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.PageExtra;

public class CourseGroupHolder extends BaseItemView<CourseCatalog, Object> {
    ImageView playIcon;
    TextView nameView;
    ImageView arrowView;
    String currentPlayId = "";

    public CourseGroupHolder(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.course_group_item, null);
        playIcon = (ImageView) view.findViewById(R.id.iv_left);
        nameView = (TextView) view.findViewById(R.id.name);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        return view;
    }

    @Override
    public void updateView() {
        CourseCatalog subject = getGroup();
        if (subject != null) {
            // The id is read again on every refresh, so a row redrawn after playback shows the
            // newest last-played entry.
            currentPlayId = PaperDao.getLastPlayId(PageExtra.getMemberId(), PageExtra.getProvinceCode());
            // The last play id is compared with the id and not with the shown text, which comes
            // from getName.
            if (currentPlayId.equals(subject.getId())) {
                playIcon.setImageResource(R.drawable.course_listicon_play_last);
            } else {
                playIcon.setImageResource(R.drawable.course_listicon_play_normal);
            }
            // 列表位置右侧图片
            if (isSelected() && subject.getDetails() != null && !subject.getDetails().isEmpty()) {
                arrowView.setImageResource(R.drawable.arrow_down);
            } else {
                arrowView.setImageResource(R.drawable.course_list_arrow_normal);
            }

            nameView.setText(subject.getName());
        }
    }
}
