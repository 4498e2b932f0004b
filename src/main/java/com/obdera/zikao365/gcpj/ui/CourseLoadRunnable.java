package com.obdera.zikao365.gcpj.ui;

import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import java.util.ArrayList;
import java.util.List;

/**
 * Background load of the download tab: the user's local subjects, each with the courses that have download rows;
 * subjects without such a course are left out. Fills the activity's fresh lists, then tells its handler.
 */
class CourseLoadRunnable implements Runnable {
    final DownloadCoursesActivity activity;

    CourseLoadRunnable(DownloadCoursesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<CourseCatalog> localSubjects = PaperDao.getSubjects(PageExtra.getMemberId(), PageExtra.getProvinceCode());
        if (localSubjects != null) {
            for (CourseCatalog subject : localSubjects) {
                List<CourseDetail> cwares = new ArrayList<CourseDetail>();
                if (subject.getDetails() != null) {
                    for (CourseDetail cware : subject.getDetails()) {
                        // Only courses with at least one download row are kept.
                        if (PaperDao.queryTotalCount(cware.getCwareId()) > 0) {
                            cwares.add(cware);
                        }
                    }
                }
                if (!cwares.isEmpty()) {
                    // The two adds happen together, so subjects and cwaresBySubject stay
                    // index-aligned: entry i of one belongs to entry i of the other.
                    activity.subjects.add(subject);
                    activity.cwaresBySubject.add(cwares);
                }
            }
        }
        // Sent even when nothing was found or getSubjects returned null, so updateView always
        // runs.
        activity.handler.sendEmptyMessage(0);
    }
}
