/*
 * Keeps a cursor over a mixed list in which CwareChapter pages are separated by String entries,
 * and exposes the current page's urls, name and types. Navigation moves the raw index and skips a
 * single separator. updateStatus picks the play url for the current page from a download state, a
 * mode and stored preferences. It writes that url back to the page and sets the page's media type.
 */
package com.obdera.zikao365.gcpj.player;

import com.obdera.framework.util.PathUtils;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.entity.CwareChapter;

import java.util.ArrayList;
import java.util.List;

public class PageList {

    /**
     * pageCount is the full list size, separators included, so it bounds raw indexes rather than
     * counting pages. stringCount is the number of String separators.
     */
    public int pageCount = 0;
    public int stringCount = 0;

    /***
     * 当前页面
     */
    private CwareChapter current;
    /***
     * 当前位置索引
     */
    private int index;
    /***
     * 下载状态
     */
    private int downloadState = -1;
    /***
     * 播放地址选取方式
     */
    private int mode;
    /***
     * 页面列表
     */
    private List items;

    /**
     * Order matters here. assignItemsCountStrings stores the list first, so assignItems then sees
     * a non-null field and returns its size. Example: the list ["Ch1", p1, p2] with defaultPage 1
     * gives stringCount 1, pageCount 3 and current p1. A defaultPage that points at a separator or
     * falls outside the list leaves current null.
     */
    public PageList(int defaultPage, ArrayList videoList) {
        index = defaultPage;
        items = videoList;
        stringCount = assignItemsCountStrings(items);
        pageCount = assignItems(items);
        current = getItem(index);
    }

    public String getFormattedVideoId() {
        return (current != null) ? PathUtils.format(current.getVideoId()) : "";
    }

    public String getHdUrl() {
        return (current != null) ? current.getHdUrl() : "";
    }

    public String getVideoUrl() {
        return (current != null) ? current.getVideoUrl() : "";
    }

    public String getAudioUrl() {
        return (current != null) ? current.getAudioUrl() : "";
    }

    public String getCurrentName() {
        return (current != null) ? current.getName() : "";
    }

    /**
     * Unlike the url getters, these throw if there is no current page.
     */
    public int getShowType() {
        return current.getShowType();
    }

    public int getVideoType() {
        return current.getVideoType();
    }

    public String getPaperUrl() {
        return current.getPaperUrl();
    }

    public String getVideoPath() {
        return current.getPlayUrl();
    }

    /***
     * 得到视频信息实体
     *
     * @param position
     * @return
     */
    public CwareChapter getItem(int position) {
        CwareChapter item = null;
        // Returns null for a null list, for an index outside 0 to pageCount − 1, or for a String
        // separator entry.
        if (items != null & position > -1) {
            if (position < pageCount) {
                Object val = items.get(position);
                if (!(val instanceof String)) {
                    item = (CwareChapter) val;
                }
            }
        }
        return item;
    }


    public CwareChapter getCurrent() {
        return current;
    }

    /***
     * 得到保存路径
     *
     * @return
     */
    public String getSavePath() {
        return (current != null) ? current.getSavePath() : "";
    }

    /**
     * 设置媒体类型
     *
     * @param mediaType
     */
    public void setMediaType(int mediaType) {
        if (current != null) {
            current.setMediaType(mediaType);
        }
    }

    /**
     * Skips at most one separator, and moves only when a page lies there.
     */
    public boolean moveToPrevious() {
        // Moves only when getPrevious finds a page. It repeats the same step, so index lands on
        // exactly that page.
        boolean value = true;
        if (items != null & getPrevious() != null) {
            this.index--;
            if (items.get(index) instanceof String)
                index--;
            current = getItem(index);
        } else {
            value = false;
        }
        return value;
    }

    public CwareChapter getPrevious() {
        int tmp = index;
        CwareChapter value = null;
        // Example: with [p0, "Ch2", p1] and index 2, tmp steps to 1, finds a separator, and steps
        // to 0, so p0 is returned. A leading separator can push tmp to −1, where getItem returns
        // null.
        if (items != null & (tmp > 0)) {
            tmp--;
            if (items.get(tmp) instanceof String)
                tmp--;
            value = getItem(tmp);
        }
        return value;
    }

    public CwareChapter getNext() {
        int tmp = index;
        CwareChapter value = null;
        // Mirrors getPrevious. If the final entry is a separator, the second step reaches
        // pageCount, and getItem rejects it with null.
        if (items != null & (tmp < pageCount - 1)) {
            tmp++;
            if (items.get(tmp) instanceof String)
                tmp++;
            value = getItem(tmp);
        }
        return value;
    }

    public boolean moveToNext() {
        boolean value = true;
        if (items != null & getNext() != null) {
            index++;
            if (items.get(index) instanceof String)
                index++;
            current = getItem(index);
        } else {
            value = false;
        }
        return value;
    }

    /**
     * Both compare the raw list index with the ends of the list. A page counts as first or last
     * only when it sits at position 0 or at size − 1.
     */
    public boolean isLast() {
        return index == pageCount - 1;
    }

    public boolean isFirst() {
        return index == 0;
    }

    /**
     * Replaces the list only when one is already stored. With no stored list it leaves the field
     * untouched and returns 0.
     */
    public int assignItems(List items) {
        int count = 0;
        if (this.items != null) {
            this.items = items;
            count = this.items.size();
        }
        return count;
    }

    /**
     * Stores a non-null list and counts its String entries. A null argument leaves the field
     * unchanged and returns 0.
     */
    public int assignItemsCountStrings(List items) {
        int count = 0;
        if (items != null) {
            this.items = items;
            for (Object s : this.items) {
                if (s instanceof String) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 设置状态并更新当前页面的播放地址
     */
    public void updateStatus(int downloadState, int mode) {
        // Mode 0 with download state −1 chooses video or audio by the media-check preference,
        // where 0 means video. Mode 0 with any other state uses that state as the media type and
        // plays the video url. Mode 1 forces audio and mode 2 forces video. Example: mode 2, play
        // type "1" and an empty HD url store the plain video url with media type 0.
        this.mode = mode;
        this.setDownloadState(downloadState);
        String value = null;
        if (this.mode == 0) {
            if (downloadState == -1) {
                value = (PreferenceStore.getInstance().getMediaCheck() == 0) ? pickVideoUrl() : pickAudioUrl();
            } else {
                setMediaType(downloadState);
                value = getVideoUrl();
            }
        } else if (this.mode == 1) {
            value = pickAudioUrl();
        } else if (this.mode == 2) {
            value = pickVideoUrl();
        }
        // Requires a current page. Any mode other than 0, 1 or 2 leaves value null, and that null
        // is stored as the play url.
        current.setPlayUrl(value);
    }

    /**
     * Choosing audio also marks the current page with media type 1.
     */
    private String pickAudioUrl() {
        String val = getAudioUrl();
        setMediaType(1);
        return val;
    }

    private String pickVideoUrl() {
        String value;
        // Play type "1" prefers the HD url and falls back to the video url when it is empty.
        if ("1".equals(PreferenceStore.getInstance().getPlayVideoType())) {
            value = getHdUrl();
            if (PathUtils.isEmpty(value)) {
                value = getVideoUrl();
            }
        } else {
            value = getVideoUrl();
        }
        setMediaType(0);
        return value;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
