/*
 * Logs a failed old-paper request and its URL under the DownloadPaper tag; since only a successful
 * response triggers the timepoint request, none is sent after this.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.framework.log.Logger;

class OldPaperErrorListener implements Response.ErrorListener {
    final PaperDownloader downloader;
    final String url;

    OldPaperErrorListener(PaperDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("DownloadPaper", error.toString());
        Logger.error("DownloadPaper", "旧讲义url=" + url);
    }
}
