/*
 * Callbacks for a download's start, integer progress, failure with an error message, and finish.
 */
package com.zalsalia.person.fireworksconvergence.export.callback;

public interface DownloadListener {

    void onStartDownload();

    void onProgress(int progress);

    void onFail(String error);

    void onFinishDownload();

}
