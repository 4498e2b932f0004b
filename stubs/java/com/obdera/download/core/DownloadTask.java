// Stand-in for the maker's download library: one queued download, identified by course and video.
package com.obdera.download.core;

import java.io.Serializable;

public class DownloadTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String cwareId;
    private final String videoId;
    private String url;
    private String savePath;

    public DownloadTask(String cwareId, String videoId) {
        this.cwareId = cwareId;
        this.videoId = videoId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    /** The course node the lecture paper and timepoints belong to: the video's node. */
    public String getNodeId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadTask)) {
            return false;
        }
        DownloadTask other = (DownloadTask) o;
        return same(cwareId, other.cwareId) && same(videoId, other.videoId);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (cwareId == null ? 0 : cwareId.hashCode()) + (videoId == null ? 0 : videoId.hashCode());
    }

    @Override
    public String toString() {
        return "DownloadTask[" + cwareId + "/" + videoId + "]";
    }
}
