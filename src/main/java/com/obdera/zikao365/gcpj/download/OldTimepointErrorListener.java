/*
 * Logs a failed old-timepoint request and its URL under the DownloadPaper tag; timepoint.xml is
 * not written, and the separately parsed paper.xml is unaffected.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.framework.log.Logger;

class OldTimepointErrorListener implements Response.ErrorListener {
    final PaperDownloader downloader;
    final String url;

    OldTimepointErrorListener(PaperDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("DownloadPaper", error.toString());
        Logger.error("DownloadPaper", "旧时间点url=" + url);
    }
}
