/*
 * Receives the current main entry list and a changed position; loadEntries passes -1 after a full
 * rebuild.
 */
package app.main;

import com.alvilin.newfilebrowser.activity.main.entity.BaseMainEntity;

import app.base.PresenterView;

import java.util.List;

/**
 * Main View
 */

public interface MainView extends PresenterView<MainCallback> {

    void updateView(List<BaseMainEntity> entries, int position);
}
