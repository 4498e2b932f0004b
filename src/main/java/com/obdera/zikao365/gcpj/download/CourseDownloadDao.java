/*
 * Keeps course_download rows through the shared DatabaseHelper, keyed by courseware id and video
 * id; uid is stored on insert but used as a filter only when updating the save directory.
 */
package com.obdera.zikao365.gcpj.download;

import android.database.Cursor;

import com.obdera.framework.db.DatabaseHelper;

public class CourseDownloadDao {

    /**
     * 添加课程下载的记录
     *
     * @param cwareID   课件ID
     * @param videoId   课程包下的videoId编号
     * @param mediaType 下载的类型
     * @param uid       用户ID
     * @param saveDir   保存路径
     */
    public static void insertRecord(String cwareID, String videoId, int mediaType, String uid, String saveDir) {

        // The array order must follow the column list; isdownload always starts as "0" on insert.
        Object[] params = new Object[]{cwareID, videoId, mediaType, uid, saveDir, "0"};
        DatabaseHelper.getInstance()
                .execSQL(
                        "insert into course_download (cwareID,videoid,mediatype,uid,saveDir,isdownload) values (?,?,?,?,?,?)", params);
    }

    /**
     * 更新文件保存路径
     */
    public static void updateSaveDir(String cwareID, String videoId, String uid, String saveDir) {
        Object[] params = new Object[]{saveDir, cwareID, videoId, uid};
        // Any exception is printed and dropped, so callers cannot tell that the update failed.
        try {
            DatabaseHelper.getInstance().execSQL("update course_download set saveDir = ? where cwareID=? and videoid = ? and uid = ?", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据课件id和视频id查询保存路径
     */
    public static String querySaveDir(String cwareID, String videoId) {
        String[] params = new String[]{cwareID, videoId};
        Cursor cursor = DatabaseHelper.getInstance().rawQuery("select saveDir from course_download where cwareID = ? and videoid = ?", params);
        String saveDir = null;
        // Only the first matching row is read, and uid is not part of the filter; with no match
        // the result stays null.
        if (cursor.moveToNext()) {
            saveDir = cursor.getString(0);
        }
        cursor.close();
        return saveDir;
    }

    /**
     * 删除记录
     *
     * @param cwareID 课件ID
     * @param videoId 课程包下的videoId编号
     */
    public static void deleteRecord(String cwareID, String videoId) {
        Object[] params = new Object[]{cwareID, videoId};
        // Removes every matching row, whatever its uid.
        DatabaseHelper.getInstance().execSQL("delete from course_download where cwareID =? and videoid = ?", params);
    }

}
