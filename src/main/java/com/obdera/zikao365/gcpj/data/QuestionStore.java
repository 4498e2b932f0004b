package com.obdera.zikao365.gcpj.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.obdera.framework.db.DatabaseHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtils;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.CourseInfo;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.entity.ResourceInfo;
import com.obdera.zikao365.gcpj.entity.StudyItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local store of the app: all reads and writes of the app's tables (see assets/schema.sql).
 */
public class QuestionStore {

	/**
	 * Static access to the tables. All SQL takes its values as bound parameters.
	 */
	public static class PaperDao {

		/** Some callers reach the static methods through this instance. */
		public static final PaperDao instance = new PaperDao();

		/**
		 * Each call fetches the shared helper, so the class keeps no connection of its own.
		 */
		private static DatabaseHelper db() {
			return DatabaseHelper.getInstance();
		}

		private static String now() {
			return DateUtils.format(new Date());
		}

		/** First column of the first row as a string, or null when there is no row. */
		private static String queryString(String sql, String[] args) {
			// Each query helper closes its cursor in finally, so an exception while reading cannot
			// leave the cursor open.
			Cursor cursor = db().rawQuery(sql, args);
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}

		/** First column of the first row as an int, or def when there is no row or it is null. */
		private static int queryInt(String sql, String[] args, int def) {
			Cursor cursor = db().rawQuery(sql, args);
			try {
				// SQL aggregates such as sum return one row holding null when nothing matches.
				// That null yields def, not 0 from getInt.
				return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : def;
			} finally {
				cursor.close();
			}
		}

		private static boolean exists(String sql, String[] args) {
			Cursor cursor = db().rawQuery(sql, args);
			try {
				return cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}

		/**
		 * Turns null into "" so that callers and JSON fields never get null.
		 */
		private static String notNull(String s) {
			return s == null ? "" : s;
		}

		// ---------------------------------------------------------------- users

		/** The saved user with this member id, or null. */
		public static ResourceInfo getUserInfo(String uid) {
			Cursor cursor = db().rawQuery(
					"select memberid, password, fullname, province from users where memberid = ?",
					new String[] { uid });
			try {
				return cursor.moveToFirst() ? readUser(cursor) : null;
			} finally {
				cursor.close();
			}
		}

		/** Every user that has logged in on this device. */
		public static List<ResourceInfo> getLocalUsers() {
			List<ResourceInfo> users = new ArrayList<ResourceInfo>();
			Cursor cursor = db().rawQuery("select memberid, password, fullname, province from users", null);
			try {
				while (cursor.moveToNext()) {
					users.add(readUser(cursor));
				}
			} finally {
				cursor.close();
			}
			return users;
		}

		private static ResourceInfo readUser(Cursor cursor) {
			ResourceInfo user = new ResourceInfo();
			user.setMemberId(cursor.getString(0));
			user.setPassword(cursor.getString(1));
			user.setFullName(cursor.getString(2));
			user.setProvince(cursor.getString(3));
			return user;
		}

		public static boolean hasUser(String memberId) {
			// Only existence is checked; no columns are read.
			return exists("select 1 from users where memberid = ?", new String[] { memberId });
		}

		/** Stores the user, the password already encrypted. */
		public static void insertUser(ResourceInfo user) {
			db().execSQL("insert into users (memberid, password, fullname, province) values (?, ?, ?, ?)",
					new Object[] { user.getMemberId(), user.getPassword(), user.getFullName(), user.getProvince() });
		}

		public static void updateUser(String memberId, String province, String password) {
			db().execSQL("update users set province = ?, password = ? where memberid = ?",
					new Object[] { province, password, memberId });
		}

		// ---------------------------------------------------------------- provinces

		/** The province with this code, or null. */
		public static Province getProvince(String code) {
			Cursor cursor = db().rawQuery(
					"select code, name, loginurl, pointurl, oldpaperurl, newpaperurl, oldtimeurl from provinces where code = ?",
					new String[] { code });
			try {
				return cursor.moveToFirst() ? readProvince(cursor) : null;
			} finally {
				cursor.close();
			}
		}

		/** All stored provinces in the server's order. */
		public static List<Province> getProvinces() {
			List<Province> provinces = new ArrayList<Province>();
			Cursor cursor = db().rawQuery(
					"select code, name, loginurl, pointurl, oldpaperurl, newpaperurl, oldtimeurl from provinces order by seq",
					null);
			try {
				while (cursor.moveToNext()) {
					provinces.add(readProvince(cursor));
				}
			} finally {
				cursor.close();
			}
			return provinces;
		}

		private static Province readProvince(Cursor cursor) {
			Province province = new Province();
			province.setCode(cursor.getString(0));
			province.setName(cursor.getString(1));
			province.setLoginUrl(cursor.getString(2));
			province.setPointUrl(cursor.getString(3));
			province.setOldPaperUrl(cursor.getString(4));
			province.setNewPaperUrl(cursor.getString(5));
			province.setOldTimeUrl(cursor.getString(6));
			return province;
		}

		/** Replaces the stored provinces with these. */
		public static void saveProvinces(List<Province> provinces) {
			android.database.sqlite.SQLiteDatabase database = db().getDatabase();
			// Inside the transaction the delete and all the inserts apply together. If anything
			// throws before setTransactionSuccessful, endTransaction rolls back and the old
			// provinces stay.
			database.beginTransaction();
			try {
				database.execSQL("delete from provinces");
				for (int i = 0; i < provinces.size(); i++) {
					Province p = provinces.get(i);
					// seq is the list index, which is what getProvinces orders by, so the server's
					// order is kept.
					database.execSQL("insert or replace into provinces (code, name, loginurl, pointurl, oldpaperurl, "
							+ "newpaperurl, oldtimeurl, seq) values (?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] { p.getCode(), p.getName(), p.getLoginUrl(), p.getPointUrl(), p.getOldPaperUrl(),
									p.getNewPaperUrl(), p.getOldTimeUrl(), i });
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		// ---------------------------------------------------------------- subjects and courses

		/** The user's subjects with their courses, in the server's order. */
		public static List<CourseCatalog> getSubjects(String uid, String province) {
			List<CourseCatalog> subjects = new ArrayList<CourseCatalog>();
			Cursor cursor = db().rawQuery("select subjectid, name, expiredate, isnewquestion from subjects "
					+ "where uid = ? and province = ? order by seq", new String[] { uid, province });
			try {
				while (cursor.moveToNext()) {
					CourseCatalog subject = new CourseCatalog();
					subject.setId(cursor.getString(0));
					subject.setName(cursor.getString(1));
					subject.setDescription(cursor.getString(2));
					subject.setIsNewQuestion(cursor.getString(3));
					subjects.add(subject);
				}
			} finally {
				cursor.close();
			}
			// Courses are read only after the subjects cursor is closed, with one query per
			// subject.
			for (CourseCatalog subject : subjects) {
				subject.setDetails(getCourses(uid, province, subject.getId()));
			}
			return subjects;
		}

		private static final String COURSE_COLUMNS = "c.cwid, c.cwareid, c.name, c.level, c.courseid, c.cwareurl, c.cover, c.forumid";

		private static ArrayList<CourseDetail> getCourses(String uid, String province, String subjectId) {
			ArrayList<CourseDetail> courses = new ArrayList<CourseDetail>();
			Cursor cursor = db().rawQuery("select " + COURSE_COLUMNS + " from courses c where c.uid = ? and c.province = ? "
					+ "and c.subjectid = ? order by c.seq", new String[] { uid, province, subjectId });
			try {
				while (cursor.moveToNext()) {
					courses.add(readCourse(cursor));
				}
			} finally {
				cursor.close();
			}
			return courses;
		}

		private static CourseDetail readCourse(Cursor cursor) {
			CourseDetail course = new CourseDetail();
			course.setCwId(cursor.getString(0));
			course.setCwareId(cursor.getString(1));
			course.setName(cursor.getString(2));
			course.setLevel(cursor.getString(3));
			course.setCourseId(cursor.getString(4));
			course.setCwareUrl(cursor.getString(5));
			course.setCover(cursor.getString(6));
			course.setForumId(cursor.getString(7));
			return course;
		}

		/**
		 * Replaces the user's subjects and courses with these (subject: description the expiry date,
		 * details its courses).
		 */
		public static void saveSubjects(String uid, String province, List<CourseCatalog> subjects) {
			android.database.sqlite.SQLiteDatabase database = db().getDatabase();
			database.beginTransaction();
			try {
				database.execSQL("delete from subjects where uid = ? and province = ?", new Object[] { uid, province });
				database.execSQL("delete from courses where uid = ? and province = ?", new Object[] { uid, province });
				// seq runs on across subjects and is not reset per subject. For example, subjects
				// with 2 and 3 courses get 0–1 and 2–4. getCourses orders within a subject, so
				// each subject keeps its order.
				int seq = 0;
				for (int i = 0; i < subjects.size(); i++) {
					CourseCatalog s = subjects.get(i);
					database.execSQL("insert or replace into subjects (uid, province, subjectid, name, expiredate, "
							+ "isnewquestion, seq) values (?, ?, ?, ?, ?, ?, ?)",
							new Object[] { uid, province, s.getId(), s.getName(), s.getDescription(), s.getIsNewQuestion(), i });
					List<CourseDetail> courses = s.getDetails();
					// A subject whose details are null stores no courses.
					for (int j = 0; courses != null && j < courses.size(); j++) {
						CourseDetail c = courses.get(j);
						database.execSQL("insert or replace into courses (uid, province, subjectid, courseid, cwid, "
								+ "cwareid, name, level, cwareurl, cover, forumid, seq) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								new Object[] { uid, province, s.getId(), c.getCourseId(), c.getCwId(), c.getCwareId(),
										c.getName(), c.getLevel(), c.getCwareUrl(), c.getCover(),
										c.getForumId(), seq++ });
					}
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		/**
		 * The course played last by the user while it is open (level "1") and its subject's end date
		 * (yyyy-MM-dd) is not past, else null; with its lastVideoId set.
		 */
		public static CourseDetail getLastCware(String uid, String province) {
			// The inner query picks the single latest play record, and only then are level and
			// date checked. If that latest course is closed or expired, the result is null; an
			// older record is not used. The rowid tie-break prefers the later insert when two
			// records share an updatetime.
			Cursor cursor = db().rawQuery("select * from (select " + COURSE_COLUMNS + ", p.videoid, s.expiredate "
					+ "from play_records p "
					+ "join courses c on c.cwareid = p.cwareid and c.uid = p.uid and c.province = p.province "
					+ "join subjects s on s.subjectid = c.subjectid and s.uid = c.uid and s.province = c.province "
					+ "where p.uid = ? and p.province = ? order by p.updatetime desc, p.rowid desc limit 1) "
					+ "where level = ? and expiredate > ?",
					new String[] { uid, province, "1", DateUtils.format(new Date()).substring(0, 10) });
			try {
				if (cursor.moveToFirst()) {
					CourseDetail course = readCourse(cursor);
					// Column 8 is p.videoid, since COURSE_COLUMNS fills indexes 0 to 7.
					course.setLastVideoId(cursor.getString(8));
					return course;
				}
				return null;
			} finally {
				cursor.close();
			}
		}

		/** Subject id of the course played last by the user, or "" when nothing was played. */
		public static String getLastPlayId(String uid, String province) {
			return notNull(queryString("select c.subjectid from play_records p "
					+ "join courses c on c.cwareid = p.cwareid and c.uid = p.uid and c.province = p.province "
					+ "where p.uid = ? and p.province = ? order by p.updatetime desc, p.rowid desc limit 1",
					new String[] { uid, province }));
		}

		/** Forum id of the user's course, or "". */
		public static String getForumId(String province, String uid, String courseId) {
			return notNull(queryString("select forumid from courses where province = ? and uid = ? and courseid = ?",
					new String[] { province, uid, courseId }));
		}

		/** cwID (resource number) of the courseware, or null. */
		public static String queryCwId(String cwareId) {
			// A cwareId can occur once per user and province. limit 1 takes whichever row comes
			// first.
			return queryString("select cwid from courses where cwareid = ? limit 1", new String[] { cwareId });
		}

		/** Url of the courseware (its lecture papers), or null. */
		public static String queryCwareUrl(String cwareId) {
			return queryString("select cwareurl from courses where cwareid = ? limit 1", new String[] { cwareId });
		}

		// ---------------------------------------------------------------- videos and downloads

		/** Replaces the courseware's videos with these, in this order. */
		public static void saveVideos(String cwareId, String cwId, List<CwareChapter> videos) {
			android.database.sqlite.SQLiteDatabase database = db().getDatabase();
			database.beginTransaction();
			try {
				// The delete and inserts share a transaction, so a failed save keeps the old video
				// list.
				database.execSQL("delete from videos where cwareid = ?", new Object[] { cwareId });
				for (int i = 0; i < videos.size(); i++) {
					CwareChapter v = videos.get(i);
					database.execSQL("insert or replace into videos (cwareid, cwid, chapterid, chaptername, videoid, name, "
							+ "hdurl, url, audiourl, paperurl, mediaurl, length, showtype, seq) "
							+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] { cwareId, cwId, v.getChapterId(), v.getChapterName(), v.getVideoId(), v.getName(),
									v.getHdUrl(), v.getVideoUrl(), v.getAudioUrl(), v.getPaperUrl(), v.getMediaUrl(),
									v.getLength(), v.getShowType(), i });
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		/**
		 * The courseware's videos with their download state. path is the storage root the app
		 * downloads to; each downloaded row carries its own full save folder.
		 */
		public static ArrayList<CwareChapter> getVideos(String cwareId, String path) {
			ArrayList<CwareChapter> videos = new ArrayList<CwareChapter>();
			// The left join keeps videos that have no download row; their d columns are null.
			// group by yields one row per video.
			Cursor cursor = db().rawQuery("select v.cwareid, v.chapterid, v.chaptername, v.videoid, v.name, v.hdurl, v.url, "
					+ "v.audiourl, v.paperurl, v.mediaurl, v.length, v.showtype, d.isdownload, d.saveDir, d.mediatype, "
					+ "d.size, d.downloadsize from videos v left join course_download d "
					+ "on d.cwareID = v.cwareid and d.videoid = v.videoid where v.cwareid = ? group by v.videoid order by v.seq",
					new String[] { cwareId });
			try {
				while (cursor.moveToNext()) {
					CwareChapter v = new CwareChapter();
					v.setCwareId(cursor.getString(0));
					v.setChapterId(cursor.getString(1));
					v.setChapterName(cursor.getString(2));
					v.setVideoId(cursor.getString(3));
					v.setName(cursor.getString(4));
					v.setHdUrl(cursor.getString(5));
					v.setVideoUrl(cursor.getString(6));
					v.setAudioUrl(cursor.getString(7));
					v.setPaperUrl(cursor.getString(8));
					v.setMediaUrl(cursor.getString(9));
					v.setLength(cursor.getInt(10));
					v.setShowType(cursor.getInt(11));
					// When column 12 is null there is no download row, so the download fields keep
					// their defaults.
					if (!cursor.isNull(12)) {
						boolean done = cursor.getInt(12) == 1;
						// a row that is not finished can be resumed
						v.setDownloadStatus(done ? 1 : 4);
						v.setSavePath(cursor.getString(13));
						// Column 14 fills the download mode for every download row, but fills the
						// media type only once the download has finished.
						v.setDownloadMode(cursor.getInt(14));
						v.setSize(cursor.getInt(15));
						v.setDownloadSize(cursor.getInt(16));
						v.setVideoType(done ? 1 : 0);
						if (done) {
							v.setMediaType(cursor.getInt(14));
						}
					}
					videos.add(v);
				}
			} finally {
				cursor.close();
			}
			return videos;
		}

		/** Media type (0 video, 1 audio) of the finished download of the video, or -1 when not downloaded. */
		public static int getDownloadState(String cwareId, String videoId) {
			// -1 also covers a video whose download row exists but has not finished.
			return queryInt("select mediatype from course_download where cwareID = ? and videoid = ? and isdownload = 1",
					new String[] { cwareId, videoId }, -1);
		}

		/** Number of the courseware's videos that finished downloading. */
		public static int getDownloadedCount(String cwareId) {
			// distinct counts a video once, even if it has several download rows.
			return queryInt("select count(distinct videoid) from course_download where cwareID = ? and isdownload = 1",
					new String[] { cwareId }, 0);
		}

		/** Number of videos of the courseware. */
		public static int getVideoCount(String cwareId) {
			return queryInt("select count(*) from videos where cwareid = ?", new String[] { cwareId }, 0);
		}

		/** Number of download rows (started or finished) of the courseware. */
		public static int queryTotalCount(String cwareId) {
			return queryInt("select count(distinct videoid) from course_download where cwareID = ?",
					new String[] { cwareId }, 0);
		}

		/** Marks the video's download row as started again from nothing. */
		public static void updateDownloading(String cwareId, String videoId) {
			// Both the progress and the finished flag are reset, so the video counts as unfinished
			// again. Only existing rows change; none is added.
			db().execSQL("update course_download set isdownload = 0, downloadsize = 0 where cwareID = ? and videoid = ?",
					new Object[] { cwareId, videoId });
		}

		// ---------------------------------------------------------------- play records

		/** Stores the play position (ms) of the video. */
		public static void savePlayPosition(String videoId, String cwareId, int position, String uid, String time,
				String province) {
			// This only updates the record. When no record exists, nothing changes;
			// insertPlayRecord creates it.
			db().execSQL("update play_records set position = ?, updatetime = ? "
					+ "where videoid = ? and cwareid = ? and uid = ? and province = ?",
					new Object[] { position, time, videoId, cwareId, uid, province });
		}

		public static void insertPlayRecord(String videoId, String cwareId, int position, String uid, String sid,
				String startTime, String province) {
			// updatetime starts equal to starttime, so a new record ranks by its start in
			// getLastCware and getLastPlayId.
			db().execSQL("insert into play_records (uid, province, cwareid, videoid, position, sid, starttime, updatetime) "
					+ "values (?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { uid, province, cwareId, videoId, position, sid, startTime, startTime });
		}

		/** Saved play position (ms) of the video, 0 when there is none. */
		public static int queryPlayPosition(String videoId, String cwareId, String uid, String province) {
			return queryInt("select position from play_records where videoid = ? and cwareid = ? and uid = ? "
					+ "and province = ?", new String[] { videoId, cwareId, uid, province }, 0);
		}

		public static boolean hasPlayRecord(String videoId, String cwareId, String uid, String province) {
			return exists("select 1 from play_records where videoid = ? and cwareid = ? and uid = ? and province = ?",
					new String[] { videoId, cwareId, uid, province });
		}

		// ---------------------------------------------------------------- study time (seconds played)

		/** Adds seconds of study of the video, to be uploaded. */
		public static void addStudyTime(String videoId, String cwId, int seconds, String uid, String sid,
				String cover, String forumId, String province) {
			// Each call adds a new row, and the rows are summed later. updatetime is the moment of
			// saving.
			db().execSQL("insert into study_time (uid, province, cwid, videoid, seconds, sid, cover, forumid, updatetime) "
					+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { uid, province, cwId, videoId, seconds, sid, cover, forumId, now() });
		}

		/** Seconds studied and not yet uploaded in the user's course. */
		public static int getStudyTime(String uid, String courseId, String province) {
			// The sum is null when no rows match, and queryInt turns that into 0.
			return queryInt("select sum(seconds) from study_time where uid = ? and province = ? and cwid in "
					+ "(select cwid from courses where courseid = ? and uid = ? and province = ?)",
					new String[] { uid, province, courseId, uid, province }, 0);
		}

		public static boolean hasStudyTime(String uid) {
			return exists("select 1 from study_time where uid = ?", new String[] { uid });
		}

		public static void clearStudyTime(String uid) {
			// This removes all of the user's rows in every province.
			db().execSQL("delete from study_time where uid = ?", new Object[] { uid });
		}

		/** The study time to upload, a JSON array ("" when there is none). */
		public static String getStudyTimeContent(String uid) {
			Cursor cursor = db().rawQuery("select cwid, videoid, seconds, forumid, updatetime from study_time "
					+ "where uid = ?", new String[] { uid });
			try {
				// The "" return covers both no rows and a JSONException. Callers cannot tell these
				// cases apart.
				JSONArray array = new JSONArray();
				while (cursor.moveToNext()) {
					array.put(new JSONObject().put("cwId", cursor.getString(0)).put("videoId", cursor.getString(1))
							.put("seconds", cursor.getInt(2)).put("forumId", notNull(cursor.getString(3)))
							.put("time", cursor.getString(4)));
				}
				// When there are no rows, the result is "", not "[]".
				return array.length() == 0 ? "" : array.toString();
			} catch (JSONException e) {
				return "";
			} finally {
				cursor.close();
			}
		}

		// ---------------------------------------------------------------- listening (login) records

		/** Time of the user's last listening record of the course, "" when there is none. */
		public static String queryLastLoginTime(String uid, String courseId, String province) {
			return notNull(queryString("select max(logintime) from login_records where uid = ? and courseid = ? "
					+ "and province = ?", new String[] { uid, courseId, province }));
		}

		/** Records that the user started listening to the course now. */
		public static void saveLoginRecord(String uid, String courseId, String cwareKey, String forumId,
				String province) {
			// logintime is the current time, and each call adds a row. The count of rows is the
			// local listening count.
			db().execSQL("insert into login_records (uid, province, courseid, cwarekey, forumid, logintime) "
					+ "values (?, ?, ?, ?, ?, ?)", new Object[] { uid, province, courseId, cwareKey, forumId, now() });
		}

		public static boolean hasLoginRecord(String uid) {
			return exists("select 1 from login_records where uid = ?", new String[] { uid });
		}

		public static void clearLoginRecord(String uid) {
			db().execSQL("delete from login_records where uid = ?", new Object[] { uid });
		}

		/** The listening records to upload, a JSON array ("" when there is none). */
		public static String getLoginRecordContent(String uid) {
			Cursor cursor = db().rawQuery("select courseid, cwarekey, forumid, logintime from login_records "
					+ "where uid = ?", new String[] { uid });
			try {
				JSONArray array = new JSONArray();
				while (cursor.moveToNext()) {
					array.put(new JSONObject().put("courseId", cursor.getString(0))
							.put("cwareKey", notNull(cursor.getString(1))).put("forumId", notNull(cursor.getString(2)))
							.put("time", cursor.getString(3)));
				}
				return array.length() == 0 ? "" : array.toString();
			} catch (JSONException e) {
				return "";
			} finally {
				cursor.close();
			}
		}

		// ---------------------------------------------------------------- test records

		/** Stores the user's result ("1" right, "0" wrong) on the question. */
		public static void saveAnswer(CourseInfo question, String uid, String result, String time, String province,
				String courseId) {
			// pointid is looked up from the stored question. It is null when no question with this
			// tid is stored, and it reaches the upload as "".
			db().execSQL("insert into test_records (uid, province, courseid, questionid, pointid, result, answertime) "
					+ "values (?, ?, ?, ?, (select pointid from questions where tid = ?), ?, ?)",
					new Object[] { uid, province, courseId, question.getTid(), question.getTid(), result, time });
		}

		public static boolean hasTestRecord(String uid) {
			return exists("select 1 from test_records where uid = ?", new String[] { uid });
		}

		public static void clearTestRecord(String uid) {
			db().execSQL("delete from test_records where uid = ?", new Object[] { uid });
		}

		/** The test records to upload, a JSON array ("" when there is none). */
		public static String getTestRecordContent(String uid) {
			Cursor cursor = db().rawQuery("select courseid, questionid, pointid, result, answertime from test_records "
					+ "where uid = ?", new String[] { uid });
			try {
				JSONArray array = new JSONArray();
				while (cursor.moveToNext()) {
					array.put(new JSONObject().put("courseId", notNull(cursor.getString(0)))
							.put("questionId", cursor.getString(1)).put("pointId", notNull(cursor.getString(2)))
							.put("result", cursor.getString(3)).put("time", cursor.getString(4)));
				}
				return array.length() == 0 ? "" : array.toString();
			} catch (JSONException e) {
				return "";
			} finally {
				cursor.close();
			}
		}

		// ---------------------------------------------------------------- study records (server)

		/** The user's study records as last loaded from the server (fromServer false: shown as local). */
		public static List<CourseCatalog> getStudyRecords(String uid, String province) {
			List<CourseCatalog> records = new ArrayList<CourseCatalog>();
			Cursor cursor = db().rawQuery("select courseid, name, minutes, listencount, lastupdate from study_records "
					+ "where uid = ? and province = ? order by seq", new String[] { uid, province });
			try {
				while (cursor.moveToNext()) {
					CourseCatalog record = new CourseCatalog();
					record.setId(cursor.getString(0));
					record.setName(cursor.getString(1));
					record.setMinutes(cursor.getInt(2));
					// A null lastupdate becomes "".
					record.setLastUpdate(notNull(cursor.getString(4)));
					records.add(record);
					// The stored server count is raised by the user's local listening records of
					// the course, so listens not yet uploaded are included too.
					record.setListenCount(cursor.getInt(3) + queryInt("select count(*) from login_records where uid = ? "
							+ "and courseid = ?", new String[] { uid, record.getId() }, 0));
				}
			} finally {
				cursor.close();
			}
			return records;
		}

		/** Replaces the user's study records with these (id the course id, lastUpdate the last study
		 * time). */
		public static void saveStudyRecords(String uid, String province, List<CourseCatalog> records) {
			android.database.sqlite.SQLiteDatabase database = db().getDatabase();
			database.beginTransaction();
			try {
				database.execSQL("delete from study_records where uid = ? and province = ?", new Object[] { uid, province });
				for (int i = 0; i < records.size(); i++) {
					CourseCatalog r = records.get(i);
					database.execSQL("insert into study_records (uid, province, courseid, name, minutes, listencount, "
							+ "lastupdate, seq) values (?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] { uid, province, r.getId(), r.getName(), r.getMinutes(), r.getListenCount(),
									r.getLastUpdate(), i });
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		/**
		 * Summary of the user's course: type "1" (local, not yet uploaded) and type "4" (from the
		 * server), each with its listening count and study minutes.
		 */
		public static List<StudyItem> getStudyItems(String courseId, String uid) {
			List<StudyItem> items = new ArrayList<StudyItem>();
			StudyItem local = new StudyItem();
			local.setType("1");
			local.setListenCount(String.valueOf(queryInt("select count(*) from login_records where uid = ? and courseid = ?",
					new String[] { uid, courseId }, 0)));
			// Seconds are turned into whole minutes by integer division; for example, 150 s gives
			// 2 and 59 s gives 0.
			local.setMinutes(String.valueOf(queryInt("select sum(seconds) from study_time where uid = ? and cwid in "
					+ "(select cwid from courses where courseid = ? and uid = ?)",
					new String[] { uid, courseId, uid }, 0) / 60));
			items.add(local);
			Cursor cursor = db().rawQuery("select listencount, minutes from study_records where uid = ? and courseid = ?",
					new String[] { uid, courseId });
			try {
				// The server item is added only when a stored record exists, so the list holds one
				// or two items, with local first.
				if (cursor.moveToFirst()) {
					StudyItem server = new StudyItem();
					server.setType("4");
					server.setListenCount(String.valueOf(cursor.getInt(0)));
					server.setMinutes(String.valueOf(cursor.getInt(1)));
					items.add(server);
				}
			} finally {
				cursor.close();
			}
			return items;
		}

		// ---------------------------------------------------------------- point results (server)

		/** The user's point results of the course as last loaded: name, score "1" when scored. */
		public static List<CourseInfo> getPointResults(String uid, String courseId) {
			List<CourseInfo> results = new ArrayList<CourseInfo>();
			Cursor cursor = db().rawQuery("select name, score from point_results where uid = ? and courseid = ? "
					+ "order by seq", new String[] { uid, courseId });
			try {
				while (cursor.moveToNext()) {
					CourseInfo info = new CourseInfo();
					info.setName(cursor.getString(0));
					info.setScore(cursor.getString(1));
					results.add(info);
				}
			} finally {
				cursor.close();
			}
			return results;
		}

		/** Replaces the user's point results of the course (pointIds[i] belongs to results[i]). */
		public static void savePointResults(String uid, String courseId, List<String> pointIds,
				List<CourseInfo> results) {
			android.database.sqlite.SQLiteDatabase database = db().getDatabase();
			database.beginTransaction();
			try {
				database.execSQL("delete from point_results where uid = ? and courseid = ?", new Object[] { uid, courseId });
				// pointIds needs at least as many entries as results. Otherwise get throws, the
				// transaction rolls back, and the old results stay.
				for (int i = 0; i < results.size(); i++) {
					database.execSQL("insert into point_results (uid, courseid, pointid, name, score, seq) "
							+ "values (?, ?, ?, ?, ?, ?)", new Object[] { uid, courseId, pointIds.get(i),
									results.get(i).getName(), results.get(i).getScore(), i });
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		// ---------------------------------------------------------------- knowledge points

		/** Replaces the points of the resource: each row videoId, pointId, pointName, time (s). */
		public static void savePoints(String cwId, List<String[]> points) {
			android.database.sqlite.SQLiteDatabase database = db().getDatabase();
			database.beginTransaction();
			try {
				database.execSQL("delete from points where cwid = ?", new Object[] { cwId });
				for (String[] p : points) {
					database.execSQL("insert into points (cwid, videoid, pointid, pointname, pointtime) "
							+ "values (?, ?, ?, ?, ?)", new Object[] { cwId, p[0], p[1], p[2], Integer.valueOf(p[3]) });
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		/** Ids of the video's knowledge points. */
		public static ArrayList<Integer> queryPointIds(String videoId, String cwId) {
			// The filter and order match getQuestionPoints, so index i of both lists describes the
			// same point.
			return queryInts("select pointid from points where videoid = ? and cwid = ? order by pointtime",
					new String[] { videoId, cwId });
		}

		/** Times (s) in the video at which a quiz opens. */
		public static ArrayList<Integer> getQuestionPoints(String videoId, String cwId) {
			return queryInts("select pointtime from points where videoid = ? and cwid = ? order by pointtime",
					new String[] { videoId, cwId });
		}

		/** Id of the point at this time (s) of the video, or "". */
		public static String getQuestionPointId(String videoId, String time, String cwId) {
			return notNull(queryString("select pointid from points where videoid = ? and pointtime = ? and cwid = ?",
					new String[] { videoId, time, cwId }));
		}

		/** Time (s) of the point in the video, -1 when it is not there. */
		public static int queryQuestionTime(String videoId, String pointId, String cwId) {
			return queryInt("select pointtime from points where videoid = ? and pointid = ? and cwid = ?",
					new String[] { videoId, pointId, cwId }, -1);
		}

		private static ArrayList<Integer> queryInts(String sql, String[] args) {
			ArrayList<Integer> values = new ArrayList<Integer>();
			Cursor cursor = db().rawQuery(sql, args);
			try {
				while (cursor.moveToNext()) {
					values.add(cursor.getInt(0));
				}
			} finally {
				cursor.close();
			}
			return values;
		}

		// ---------------------------------------------------------------- questions

		/** Ids of the stored questions of the point. */
		public static ArrayList<Integer> getQuestionIds(String pointId) {
			// order by id keeps the question order stable between calls.
			return queryInts("select id from questions where pointid = ? order by id", new String[] { pointId });
		}

		/** The stored question with this id, or null. */
		public static CourseInfo getQuestion(int id) {
			Cursor cursor = db().rawQuery("select pointname, forumid, pointnum, tid, type, content, answer, analysis, "
					+ "optioncount from questions where id = ?", new String[] { String.valueOf(id) });
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				CourseInfo q = new CourseInfo();
				q.setName(cursor.getString(0));
				q.setForumId(cursor.getString(1));
				q.setPointNum(cursor.getString(2));
				q.setTid(cursor.getString(3));
				q.setType(cursor.getString(4));
				q.setContent(cursor.getString(5));
				q.setAnswer(cursor.getString(6));
				q.setAnalysis(cursor.getString(7));
				q.setOptionCount(cursor.getString(8));
				return q;
			} finally {
				cursor.close();
			}
		}

		/** Whether a question with this TID is stored. */
		public static boolean isQuestionExist(String tid) {
			return exists("select 1 from questions where tid = ?", new String[] { tid });
		}

		public static void insertQuestion(CourseInfo q, String pointId) {
			// insert or ignore skips a row that would break a uniqueness constraint, so an
			// existing question stays unchanged.
			db().execSQL("insert or ignore into questions (tid, pointid, pointname, forumid, pointnum, type, content, "
					+ "answer, analysis, optioncount) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { q.getTid(), pointId, q.getName(), q.getForumId(), q.getPointNum(), q.getType(),
							q.getContent(), q.getAnswer(), q.getAnalysis(), q.getOptionCount() });
		}
	}

	/**
	 * Records one run of the app (time and version) in the app_runs table.
	 */
	public static class StatisticsTask implements Runnable {
		private final Context context;

		public StatisticsTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			// If the version lookup fails, the version stays "" and the run is still recorded.
			String version = "";
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// String.valueOf turns a null versionName into the text "null".
				version = String.valueOf(info.versionName);
			} catch (Exception e) {
				Logger.error("StatisticsTask", String.valueOf(e));
			}
			DatabaseHelper.getInstance().execSQL("insert into app_runs (runtime, version) values (?, ?)",
					new Object[] { DateUtils.format(new Date()), version });
		}
	}
}
