/*
 * Hands the response, cast to an InputStream, to the downloader, which starts a
 * NewPaperParseThread for it unless the stream is null.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;

import java.io.InputStream;

class NewPaperResponseListener implements Response.Listener {
    final PaperDownloader downloader;

    NewPaperResponseListener(PaperDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onResponse(Object response) {
        onNewPaperReceived((InputStream) response);
    }

    public void onNewPaperReceived(InputStream inputStream) {
        downloader.parseNewPaper(inputStream);
    }
}
