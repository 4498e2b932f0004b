package com.obdera.zikao365.gcpj.player;

import android.content.Context;

import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.PageExtra;

/**
 * Records answers and play progress through PaperDao. Every method except hasRecord swallows
 * exceptions, so callers never see a failure.
 */
public class AnswerStore {

	private String cwareId;
	private String uid;
	private String cwId;
	private String sid;

	/***
	 * 记录答案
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
	 * @param paperId
	 * @param position
	 * @param time
	 */
	public void savePosition(String paperId, int position, String time) {
		try {
			PaperDao.savePlayPosition(paperId, cwareId, position,
					uid, time, PageExtra.getProvinceCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 视频第一次播放保存播放时间
	 * 
	 * @param paperId
	 * @param startdatetime
	 */
	public void saveIfAbsent(String paperId, String startdatetime) {
		if (!hasRecord(paperId)) {
			try {
				// The record starts at position 0. Whether one exists is checked through
				// hasRecord, which can throw.
				PaperDao.insertPlayRecord(paperId, cwareId, 0, uid, sid,
						startdatetime, PageExtra.getProvinceCode());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 查询视频播放的时间
	 * 
	 * @param paperId
	 * @return
	 */
	public int queryPosition(String paperId) {
		// Returns 0 when the query fails.
		int count = 0;
		try {
			count = PaperDao.queryPlayPosition(paperId, cwareId,
					uid, PageExtra.getProvinceCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 保存播放视频时间
	 * 
	 * @param mediaId
	 * @param seconds
	 * @param cover
	 * @param forumId
	 * @param province
	 */
	public void saveProgress(String mediaId, int seconds, String cover,
			String forumId, String province) {
		try {
			PaperDao.addStudyTime(mediaId, cwId, seconds,
					uid, sid, cover, forumId, province);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 判断是否有这视频的播放记录
	 * 
	 * @param paperId
	 * @return
	 */
	public boolean hasRecord(String paperId) {
		return PaperDao.hasPlayRecord(paperId, cwareId,
				uid, PageExtra.getProvinceCode());
	}

}
