/*
 * Screen operations the file list presenter drives: show sorted entries, report an error, and
 * close the page.
 */
package app.filelist;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import java.util.List;

import app.base.PresenterView;

public interface FileListView extends PresenterView<FileListPresenter> {
    void updateData(List<BaseFileEntity> files);
    void showError();

    void finish();
}
