/*
 * Parses a new-format paper response on its own thread and stores the result under the
 * downloader's savePath. With code "1" it rewrites image URLs to local paths, downloads each
 * image, writes paper.xml with a password from StorageUtils and writes the time list to
 * timepoint.xml. With code "2" it falls back to requesting the old paper through the downloader,
 * and any other code is only logged.
 */
package com.obdera.zikao365.gcpj.download;

import com.obdera.classroom.cdelplayer.paper.PaperParser;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.ImageDownloader;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewPaperParseThread extends Thread {
    final PaperDownloader downloader;
    final InputStream stream;

    NewPaperParseThread(PaperDownloader downloader, InputStream stream) {
        this.downloader = downloader;
        this.stream = stream;
    }

    @Override
    public void run() {
        // 解析返回信息
        Map<String, Object> results = PaperParser.parse(stream);
        String code = (String) results.get("code");
        if (code.equals("1")) {
            List list = (List) results.get("timelist");
            String paper = (String) results.get("paper");
            // The map pairs each remote image URL with the local file that the rewritten html now
            // points to, so each download must land at exactly that path.
            HashMap<String, Object> replacedResult = PaperDownloader.replaceImageUrls(paper, downloader.savePath);
            String html = (String) replacedResult.get("html");
            HashMap<String, String> map = (HashMap<String, String>) replacedResult
                    .get("map");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ImageDownloader.download(entry.getKey(), entry.getValue());
            }
            String password = StorageUtils.getPassword(downloader.context);
            // 将讲义保存到本地
            FileUtils.writeFile(downloader.savePath + File.separator + "paper.xml", html, password);
            String timepointPath = downloader.savePath + File.separator + "timepoint.xml";
            File timepointFile = new File(timepointPath);
            PaperParser.writeTimepoints(list, timepointFile);
        } else if (code.equals("2")) {// 返回的是旧讲义
            downloader.requestOldPaper();
        } else {
            Logger.error("DownloadPaper", "讲义下载失败");
        }
    }
}
