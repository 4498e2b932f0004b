// Stand-in for the maker's download library: callbacks of DownloadManager, run on its download threads.
package com.obdera.download.core;

import java.io.File;

public interface DownloadListener {
    /** Bytes of the file received so far. */
    void onProgress(DownloadTask downloadTask, int downloadSize);

    /** Total size of the file, once the server reports it. */
    void onSizeUpdate(DownloadTask downloadTask, int size);

    /** The file is complete and was processed by onFileReady. */
    void onFinish(DownloadTask downloadTask);

    /** Called with the complete file before onFinish; returns true when processing it failed. */
    boolean onFileReady(File sourceFile, DownloadTask downloadTask);

    /** Asked before and while downloading; false stops every download (for example mobile network not allowed). */
    boolean isDownloadAllowed();
}
