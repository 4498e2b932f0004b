/*
 * Logs a failed new-paper request under the DownloadPaper tag together with the requested URL; it
 * starts no retry and no fallback to the old paper.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.framework.log.Logger;

class NewPaperErrorListener implements Response.ErrorListener {
    final PaperDownloader downloader;
    final String url;

    NewPaperErrorListener(PaperDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("DownloadPaper", error.toString());
        Logger.error("DownloadPaper", "新讲义url=" + url);
    }
}
