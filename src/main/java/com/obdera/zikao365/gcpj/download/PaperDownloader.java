/*
 * Downloads a lecture paper and its time points into savePath for one download task. The
 * constructor looks up the province and sends the new-format request at once; its listener starts
 * NewPaperParseThread, which either saves the paper or, on code "2", calls requestOldPaper. The
 * old path chains OldPaperResponseListener, OldPaperParseThread and requestOldTimepoints. Each
 * request is skipped with no callback when NetUtil reports no connection.
 */
package com.obdera.zikao365.gcpj.download;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.o;
import com.obdera.download.core.DownloadTask;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.HashUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.PathUtils;
import com.obdera.framework.util.StreamUtils;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.Province;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 讲义下载器
 */
public class PaperDownloader {
    /**
     * context, cwareUrl and savePath are package-private so the listeners and parse threads in
     * this package can read them.
     */
    Context context;
    String cwareUrl;
    String savePath;
    private DownloadTask downloadTask;
    private Province province;

    public PaperDownloader(Context context, String cwareUrl, DownloadTask downloadTask, String savePath) {
        this.context = context;
        this.cwareUrl = cwareUrl;
        this.downloadTask = downloadTask;
        this.savePath = savePath;
        // Looked up before requestNewPaper runs, because every request URL is taken from this
        // province.
        province = PaperDao.getProvince(PageExtra.getProvinceCode());
        requestNewPaper();
    }

    final void requestOldPaper() {
        Logger.info("DownloadPaper", "请求旧讲义");
        if (NetUtil.isConnected(context)) {
            Map<String, String> map = new HashMap<String, String>();
            String timestamp = DateUtils.format(new Date());
            // The key hashes a fixed prefix, the node id and the timestamp that is also sent as
            // Ptime, so Pkey and Ptime must come from the same timestamp value.
            String key = HashUtils.digest("YOUR_PKEY_SECRET" + PathUtils.toStr(downloadTask.getNodeId()) + timestamp);
            map.put("Pkey", key);
            map.put("Ptime", timestamp);
            map.put("NodeID", PathUtils.toStr(downloadTask.getNodeId()));
            map.put("CwareUrl", cwareUrl);
            String url = PathUtils.buildUrl(province.getOldPaperUrl(), map);
            o request = new o(Request.Method.GET, url,
                    new OldPaperResponseListener(this), new OldPaperErrorListener(this, url)
            );
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    final void requestOldTimepoints() {
        Logger.info("DownloadPaper", "请求旧时间点");
        if (NetUtil.isConnected(context)) {
            Map<String, String> map = new HashMap<String, String>();
            String timestamp = DateUtils.format(new Date());
            // Built the same way as in requestOldPaper; only the base URL and the listeners
            // differ.
            String key = HashUtils.digest("YOUR_PKEY_SECRET" + PathUtils.toStr(downloadTask.getNodeId()) + timestamp);
            map.put("Pkey", key);
            map.put("Ptime", timestamp);
            map.put("NodeID", PathUtils.toStr(downloadTask.getNodeId()));
            map.put("CwareUrl", cwareUrl);
            String url = PathUtils.buildUrl(province.getOldTimeUrl(), map);
            o request = new o(url, new OldTimepointResponseListener(this), new OldTimepointErrorListener(this, url));
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    private void requestNewPaper() {
        Logger.info("DownloadPaper", "请求新讲义");
        if (NetUtil.isConnected(context)) {
            String nodeId = PathUtils.toStr(downloadTask.getNodeId());
            String cwareId = downloadTask.getCwareId();
            String timestamp = DateUtils.format(new Date());
            // Here the courseware id, node id and timestamp come first with a fixed suffix last,
            // and the string is hashed with md5 rather than digest.
            String md5key = cwareId + nodeId + timestamp + "YOUR_KEY_SECRET";
            String key = HashUtils.md5(md5key);
            Map<String, String> map = new HashMap<String, String>();
            map.put("cwareID", cwareId);
            map.put("id", nodeId);
            map.put("keytime", timestamp);
            map.put("key", key);
            String url = PathUtils.buildUrl(province.getNewPaperUrl(), map);
            o request = new o(Request.Method.GET, url,
                    new NewPaperResponseListener(this), new NewPaperErrorListener(this, url)
            );
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    final void parseOldPaper(InputStream inputStream) {
        if (inputStream != null) {
            new OldPaperParseThread(this, inputStream).start();
        }
    }

    /**
     * Writes the text unchanged on whichever thread delivered the response, passing null in place
     * of a password.
     */
    final void saveOldTimepoints(InputStream inputStream) {
        if (inputStream != null) {
            String timepointString = StreamUtils.readString(inputStream);
            FileUtils.writeFile(savePath + File.separator + "timepoint.xml", timepointString, null);
        }
    }

    final void parseNewPaper(InputStream inputStream) {
        if (inputStream != null) {
            new NewPaperParseThread(this, inputStream).start();
        }
    }


    /**
     * 将讲义中的图片地址都换成本地地址
     */
    public static HashMap<String, Object> replaceImageUrls(String paper, String savePath) {
        // Returns the rewritten text under "html" and a map from each remote image URL to its
        // local path under "map".
        HashMap<String, Object> result = new HashMap<String, Object>();
        HashMap<String, String> map = new HashMap<String, String>();
        String regex = "[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']";
        Pattern pattern = Pattern.compile(regex);
        // The matcher keeps scanning the original text, because each replacement builds a new
        // string and does not shift its positions.
        Matcher matcher = pattern.matcher(paper);
        while (matcher.find()) {
            String url = matcher.group(1);
            String path;
            if (map.get(url) != null && map.get(url) != "") {
                path = map.get(url);
            } else {
                String imgName = savePath + "/" + HashUtils.md5(url) + ".gif";
                map.put(url, imgName);
                path = imgName;
            }
            // replace swaps every occurrence at once, so a URL appearing twice is rewritten on its
            // first match and its second match changes nothing.
            paper = paper.replace(matcher.group(1), path);
        }
        result.put("html", paper);
        result.put("map", map);
        return result;
    }
}
