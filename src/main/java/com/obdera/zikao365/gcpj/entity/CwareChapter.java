/*
 * Serializable holder for one courseware video: its ids, names, play and lecture urls, media kind
 * and download progress, with plain getters and setters that store what they are given without
 * checks. Nothing here chooses a url or moves the download state; other code sets these fields and
 * reads them back, so every rule about values lives in that code.
 */
package com.obdera.zikao365.gcpj.entity;

/**
 * One video (chapter) of a courseware, with its play and download state.
 */
public class CwareChapter implements java.io.Serializable {

	/**
	 * A fixed value lets stored copies still deserialize after compatible field changes; changing
	 * it makes old serialized chapters fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String videoId; // video id
	private String cwareId; // courseware id
	private String chapterId; // chapter id
	private String chapterName; // chapter name
	private String name; // shown name of the video
	private String hdUrl;
	private String videoUrl;
	private String audioUrl;
	/**
	 * Nothing in this class fills this from the three urls above; the setter stores whatever
	 * string the caller passes.
	 */
	private String playUrl; // the HD, video or audio url chosen for playing
	private String paperUrl; // lecture url
	private String mediaUrl; // download url of the media
	private String downloadUrl;
	private String savePath; // folder of the downloaded video
	private int showType; // 0 lecture mode, else video mode
	private int videoType; // 1 when downloaded
	/**
	 * For example, a value of 90 is a video one and a half minutes long.
	 */
	private int length; // in seconds
	private int mediaType; // 0 video, 1 audio
	/**
	 * A plain int with no range check, so a code outside 0 to 4 is stored as given.
	 */
	private int downloadStatus; // 0 none, 1 done, 2 waiting, 3 timeout, 4 error/paused
	private int downloadMode;
	private int size;
	private int downloadSize;
	/**
	 * Not transient, so serializing a chapter also writes this task when it is non-null, which
	 * then needs DownloadTask to be Serializable or writeObject throws NotSerializableException.
	 */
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

	public String getHdUrl() {
		return hdUrl;
	}

	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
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

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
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

	/**
	 * The task has a setter but no getter in this class, so it can be stored here but is not read
	 * back through it.
	 */
	public void setDownloadTask(com.obdera.download.core.DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

}
