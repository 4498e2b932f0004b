// Stand-in for the maker's classroom player library: reads a new-format lecture paper (JSON: code, paper HTML, time list).
package com.obdera.classroom.cdelplayer.paper;

import com.obdera.framework.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The new paper address answers {"code":"1","paper":"HTML","timelist":[{"pageid":"ID","time":"65"},...]},
 * or {"code":"2"} when the chapter's paper is in the old format.
 */
public class PaperParser {
    private static final String TAG = "PaperParser";

    /**
     * "code" (String; "0" when the answer cannot be read), and with code "1" also "paper" (String,
     * the HTML) and "timelist" (List of PaperTimeList.Point).
     */
    public static Map<String, Object> parse(InputStream stream) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("code", "0");
        try {
            JSONObject json = new JSONObject(readString(stream));
            result.put("code", json.optString("code", "0"));
            result.put("paper", json.optString("paper", ""));
            List<PaperTimeList.Point> list = new ArrayList<PaperTimeList.Point>();
            JSONArray array = json.optJSONArray("timelist");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String pageId = item.optString("pageid", "");
                    if (pageId.length() > 0) {
                        list.add(new PaperTimeList.Point(pageId, PaperTimeList.parseTime(item.optString("time", "0"))));
                    }
                }
            }
            result.put("timelist", list);
        } catch (Exception e) {
            Logger.error(TAG, "paper not readable: " + e);
        }
        return result;
    }

    /** Writes the time list of a parsed paper as timepoint XML (the same file the old format stores). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void writeTimepoints(List timelist, File file) {
        String xml = new PaperTimeList((List<PaperTimeList.Point>) timelist).toXml();
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(xml.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "write " + file + " failed: " + e);
        }
    }

    static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
