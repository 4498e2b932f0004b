package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import android.widget.AdapterView;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.PageExtra;

/**
 * A tapped chapter is played, after the network and wifi-only checks of checkNetworkAndPlay. The list's pull header
 * takes the first positions, so they are subtracted.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoActivity<?> activity;

    VideoItemClickListener(VideoActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions: with one header, tapping position 3 plays videoList index
        // 2.
        int index = position - activity.videoListView.getHeaderViewsCount();
        // Taps on a header or footer row, or before the list has loaded, are ignored.
        if (index < 0 || activity.videoList == null || index >= activity.videoList.size()) {
            return;
        }
        // The forum id is looked up at tap time for the current province, member and course.
        String cwareForumID = PaperDao.getForumId(PageExtra.getProvinceCode(), PageExtra.getMemberId(),
                activity.cware.getCourseId());
        activity.checkNetworkAndPlay(index, activity.videoList, activity.cware, cwareForumID,
                activity.cware.getCourseId());
    }
}
