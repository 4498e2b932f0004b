/*
 * Hands each response, cast to an InputStream, to handleQuestions together with the point id fixed
 * when the request was built, so responses for different points stay apart.
 */
package com.obdera.zikao365.gcpj.download;

import com.android.volley.Response;

import java.io.InputStream;

class PointTkResponseListener implements Response.Listener {
    final PointTkDownloader downloader;
    final String pointId;

    PointTkResponseListener(PointTkDownloader downloader, String pointId) {
        this.downloader = downloader;
        this.pointId = pointId;
    }

    @Override
    public void onResponse(Object response) {
        onQuestionsReceived((InputStream) response);
    }

    public void onQuestionsReceived(InputStream inputStream) {
        // 解析下载到的题库信息
        downloader.handleQuestions(pointId, inputStream);
    }
}
