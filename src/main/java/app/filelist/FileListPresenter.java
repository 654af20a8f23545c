/*
 * Contract for the file list presenter, whose only operation releases its resources.
 */
package app.filelist;

public interface FileListPresenter {
    void destroy();
}
