package com.obdera.zikao365.gcpj.player;

import android.content.Context;

import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.PageExtra;

/**
 * Records play positions and study time through PaperDao. Every method except hasRecord swallows
 * exceptions, so callers never see a failure.
 */
public class AnswerStore {

	private String cwareId;
	private String uid;
	private String cwId;
	private String sid;

	/***
	 * 记录播放进度和学习时间
	 * 
	 * @param context
	 * @param uid
	 * @param cwId
	 * @param cwareId
	 * @param sid
	 */
	public AnswerStore(Context context, String uid, String cwId,
			String cwareId, String sid) {
		this.uid = uid;
		this.cwId = cwId;
		this.cwareId = cwareId;
		this.sid = sid;
	}

	/***
	 * 保存播放位置
	 * 
	 * @param videoId
	 * @param position
	 * @param time
	 */
	public void savePosition(String videoId, int position, String time) {
		try {
			PaperDao.savePlayPosition(videoId, cwareId, position,
					uid, time, PageExtra.getProvinceCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 视频第一次播放保存播放时间
	 * 
	 * @param videoId
	 * @param startdatetime
	 */
	public void saveIfAbsent(String videoId, String startdatetime) {
		if (!hasRecord(videoId)) {
			try {
				// The record starts at position 0. Whether one exists is checked through
				// hasRecord, which can throw.
				PaperDao.insertPlayRecord(videoId, cwareId, 0, uid, sid,
						startdatetime, PageExtra.getProvinceCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 查询视频播放的时间
	 * 
	 * @param videoId
	 * @return
	 */
	public int queryPosition(String videoId) {
		// Returns 0 when the query fails.
		int position = 0;
		try {
			position = PaperDao.queryPlayPosition(videoId, cwareId,
					uid, PageExtra.getProvinceCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	/**
	 * 保存播放视频时间
	 * 
	 * @param videoId
	 * @param seconds
	 * @param cover
	 * @param forumId
	 * @param province
	 */
	public void saveProgress(String videoId, int seconds, String cover,
			String forumId, String province) {
		try {
			PaperDao.addStudyTime(videoId, cwId, seconds,
					uid, sid, cover, forumId, province);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 判断是否有这视频的播放记录
	 * 
	 * @param videoId
	 * @return
	 */
	public boolean hasRecord(String videoId) {
		return PaperDao.hasPlayRecord(videoId, cwareId,
				uid, PageExtra.getProvinceCode());
	}

}
