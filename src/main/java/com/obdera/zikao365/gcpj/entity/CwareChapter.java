package com.obdera.zikao365.gcpj.entity;

/**
 * One video (chapter) of a courseware, with its play and download state.
 */
public class CwareChapter implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String videoId; // video id
	private String cwareId; // courseware id
	private String chapterId; // chapter id
	private String chapterName; // chapter name
	private String name; // shown name of the video
	private String rawTitle; // video id as used for play records and papers
	private String title; // HD video url
	private String summary; // video url
	private String pageName; // audio url
	private String pageTitle; // url chosen for playing
	private String paperUrl; // lecture url
	private String mediaUrl; // download url of the media
	private String downloadUrl;
	private String savePath; // folder of the downloaded video (also read as path and note)
	private int showType; // 0 lecture mode, else video mode (also read as pageId)
	private int videoType; // 1 when downloaded (also read as duration)
	private int chapterNo; // length in seconds
	private int status; // 0 video, 1 audio
	private int downloadStatus; // 0 none, 1 done, 2 waiting, 3 timeout, 4 error/paused
	private int downloadMode;
	private int size;
	private int downloadSize;
	private com.obdera.download.core.DownloadTask downloadTask;

	/** marked in the download list */
	public boolean isSelect;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRawTitle() {
		return rawTitle;
	}

	public void setRawTitle(String rawTitle) {
		this.rawTitle = rawTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPaperUrl() {
		return paperUrl;
	}

	public void setPaperUrl(String paperUrl) {
		this.paperUrl = paperUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getPath() {
		return savePath;
	}

	public String getNote() {
		return savePath;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getPageId() {
		return showType;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getDuration() {
		return videoType;
	}

	public int getChapterNo() {
		return chapterNo;
	}

	public void setChapterNo(int chapterNo) {
		this.chapterNo = chapterNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getDownloadMode() {
		return downloadMode;
	}

	public void setDownloadMode(int downloadMode) {
		this.downloadMode = downloadMode;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setDownloadTask(com.obdera.download.core.DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

}
