/*
 * Callbacks a download reports: start, byte progress, saved file path, error or cancel.
 */
package i.f.a.e.f.download;

public interface DownloadListener {
    void onStart();
    void onProgress(long current, long full);
    void onComplete(String filePath);
    void onError();
    void onCancelled();
}
