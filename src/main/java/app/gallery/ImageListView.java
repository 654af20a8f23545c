/*
 * View contract that displays image entities starting at a given position.
 */
package app.gallery;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import java.util.List;

import app.base.PresenterView;

public interface ImageListView extends PresenterView<ImageListPresenter> {
    void show(List<BaseFileEntity> files, int position);
}
