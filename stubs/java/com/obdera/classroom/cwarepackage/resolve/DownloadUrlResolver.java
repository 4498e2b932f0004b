// Stand-in for the maker's courseware-package library: the URL a chapter is downloaded from.
package com.obdera.classroom.cwarepackage.resolve;

import com.obdera.zikao365.gcpj.entity.CwareChapter;

public class DownloadUrlResolver {
    /**
     * The download URL of a chapter for a download mode (0 video, 1 audio). The courses served here
     * carry one media file per chapter, used for both modes. A relative media address is put after
     * prefix. Returns "" when the chapter has no media yet.
     */
    public static String resolve(CwareChapter video, int mode, String prefix) {
        String url = video == null ? null : video.getMediaUrl();
        if (url == null || url.trim().length() == 0) {
            return "";
        }
        url = url.trim();
        if (url.indexOf("://") < 0 && prefix != null) {
            url = prefix + url;
        }
        return url;
    }
}
