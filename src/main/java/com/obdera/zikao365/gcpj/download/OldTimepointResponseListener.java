/*
 * Passes the timepoint response, cast to an InputStream, to saveOldTimepoints, which skips a null
 * stream and otherwise writes the text to timepoint.xml without a password.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;

import java.io.InputStream;

class OldTimepointResponseListener implements Response.Listener {
    final PaperDownloader downloader;

    OldTimepointResponseListener(PaperDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onResponse(Object response) {
        onOldTimepointsReceived((InputStream) response);
    }

    public void onOldTimepointsReceived(InputStream inputStream) {
        downloader.saveOldTimepoints(inputStream);
    }
}
