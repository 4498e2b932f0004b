/*
 * Converts an old-format paper on a background thread. It reads the whole stream into a string and
 * passes it, with the courseware URL, save path and the imageapi property, to OldPaperParser. It
 * then downloads each image in the returned map and writes the returned html to paper.xml with the
 * StorageUtils password.
 */
package com.obdera.zikao365.gcpj.download;

import com.obdera.classroom.cdelplayer.paper.OldPaperParser;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.ImageDownloader;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class OldPaperParseThread extends Thread {
    final PaperDownloader downloader;
    final InputStream stream;

    OldPaperParseThread(PaperDownloader downloader, InputStream stream) {
        this.downloader = downloader;
        this.stream = stream;
    }

    @Override
    public void run() {
        String api = AppConfig.getInstance().getProperties().getProperty("imageapi");
        String oldPaper = StreamUtils.readString(stream);
        HashMap<String, Object> result = OldPaperParser
                .parse(oldPaper, downloader.cwareUrl, downloader.savePath, api);
        // A null result from the parser means nothing is written and no images are fetched.
        if (result != null) {
            String html = (String) result.get("html");
            HashMap<String, String> map = (HashMap<String, String>) result.get("map");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ImageDownloader.download(entry.getKey(), entry.getValue());
            }
            // 将讲义保存到本地
            FileUtils.writeFile(downloader.savePath + File.separator + "paper.xml", html, StorageUtils.getPassword(downloader.context));
        }
    }
}
