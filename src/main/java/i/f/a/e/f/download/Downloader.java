/*
 * Contract for downloading a URL into a file path and for cancelling that download.
 */
package i.f.a.e.f.download;

public interface Downloader {
    void download(String url, String path, DownloadListener listener);
    void cancel();
}
