/*
 * Callbacks a download reports through: start, percent progress, saved path, or error text.
 */
package com.pritarel.edraw.commons.download;

public interface DownloadListener {
    void onStart();
    void onProgress(int progress);
    void onSuccess(String filePath);
    void onError(String msg);
}
