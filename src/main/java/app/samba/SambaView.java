/*
 * Receives the full share list to show each time the presenter is notified.
 */
package app.samba;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import app.base.PresenterView;

import java.util.List;

public interface SambaView extends PresenterView<SambaContract> {
    void updateMountDevices(List<BaseFileEntity> devices);
}
