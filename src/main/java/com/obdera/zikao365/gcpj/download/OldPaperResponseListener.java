/*
 * On an old-paper response, starts parsing on a separate thread and then requests the old
 * timepoints at once, so the two run independently and timepoint.xml may be written before
 * paper.xml.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;

import java.io.InputStream;

class OldPaperResponseListener implements Response.Listener {
    final PaperDownloader downloader;

    OldPaperResponseListener(PaperDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onResponse(Object response) {
        onOldPaperReceived((InputStream) response);
    }

    public void onOldPaperReceived(InputStream inputStream) {
        downloader.parseOldPaper(inputStream);
        downloader.requestOldTimepoints();
    }
}
