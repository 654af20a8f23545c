/*
 * Takes a freshly loaded file list, passes it through the presenter's CacheHolder filter, sorts
 * the result in place with the presenter's comparator, and hands it to the presenter's view.
 */
package app.filelist;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import java.util.Collections;
import java.util.List;

import app.net.listener.ListenerHandle;

public class FileListFilter implements ListenerHandle {
    public final FileListPresenterImpl presenter;

    public FileListFilter(FileListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onFilesLoaded(List<BaseFileEntity> files) {
        files = presenter.fileManager.filter(files);
        Collections.sort(files, presenter.fileComparator);
        presenter.view.updateData(files);
    }
}
