/*
 * Logs a failed point-question request under the DownloadPointTK tag; the point id is not logged
 * and the request is not retried.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.framework.log.Logger;

class PointTkErrorListener implements Response.ErrorListener {
    final PointTkDownloader downloader;

    PointTkErrorListener(PointTkDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("DownloadPointTK", error.toString());
    }
}
